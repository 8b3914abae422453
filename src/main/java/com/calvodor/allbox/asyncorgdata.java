/*
 * Runs a background sync that pulls per-organization data from a web API into the local database
 * and then posts one summary notification. The overloaded doInBackground checks login state,
 * connection, user id and the DataOnOff alert setting, opens the shared DataBaseAdapter field, and
 * hands off to CallApiFunct. CallApiFunct compares, for each installed organization, the
 * per-feature stamps in Dsync (filled from the admin_getCorpSync reply in UpdateLatestData) with
 * those in DsyncOff (last applied) through ChkCallOrNot, then calls one fetch method per feature
 * with a comma-joined list of the orgs that are behind. Each fetch method sends the newest local
 * ModifyOn values, inserts or updates rows from the JSON reply, may raise the UpdateNotification
 * flag, and copies its Dsync stamp into DsyncOff so those orgs are not fetched again until the
 * server stamp moves. SendNotification runs last, counts IsRead=1 rows per organization and lowers
 * the flag.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v4.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An AsyncTask that takes its Context as the first execute argument and returns nothing; every web
 * call, database write and calendar insert in the methods below runs one after another on its
 * worker thread, so one pass can take as long as all feature requests together.
 */
@SuppressLint("SimpleDateFormat")
public class asyncorgdata   extends AsyncTask<Object, Void, Void> {

	/**
	 * One open database handle shared by every sync method. It is assigned and opened only in
	 * doInBackground(Context), so UpdateLatestData, CallApiFunct and the feature methods need that
	 * to have run first; while it is null their first query throws NullPointerException, which the
	 * nearest enclosing catch absorbs.
	 */
	DataBaseAdapter DataBaseAdapter;
	DataBaseALogin DataBaseAdapterA;
	InputStream is;
	public  File file;
	/**
	 * Runs one sync pass. The gates are checked in this order: getDetLogout must return "1",
	 * CheckConnection must return "1", and the stored user id must be neither empty nor "0". Only
	 * then is the database opened and the DataOnOff alert setting read; any value other than "1"
	 * there, or no row at all, ends the pass without touching the sync tables.
	 */
	@SuppressLint("SimpleDateFormat")
	protected void doInBackground(Context context){
		try
		{
			webservicecall ws=new webservicecall();

			if(ws.getDetLogout(context).equals("1")) {

				if(ws.CheckConnection(context).equals("1"))
				{
					String us=ws.getUserId(context);
					if(!us.equals("")&&!us.equals("0"))
					{
						// The empty second argument is passed as it stands; the value open()
						// returns replaces the field and is what every later query in this class
						// goes through.
						DataBaseAdapter=new DataBaseAdapter(context,"");
						DataBaseAdapter=DataBaseAdapter.open();

						// The row is read without a move call, here and throughout this class, so
						// getSqlQueryData is expected to hand back a cursor already placed on its
						// first row.
						Cursor cursor= DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings where Type='DataOnOff'",null);
						if(cursor.getCount()>0)
						{
							if(cursor.getString(cursor.getColumnIndex("IsOn")).equals("1"))
							{
								CallApiFunct(context);
							}
						}
					}
				}
				// Sets the process-wide default handler for uncaught exceptions. It is reached
				// whenever getDetLogout is "1", even when the connection or user checks fail, but
				// not when an earlier call in the block throws.
				Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context.getApplicationContext()));
			}

		} catch (Exception e) {
			// Any exception, including one thrown out of CallApiFunct, which has no catch of its
			// own, ends the pass here with a printed trace; nothing is retried until the task is
			// executed again.
			e.printStackTrace();

		}
	}

	/**
	 * Refreshes Dsync from the admin_getCorpSync endpoint and then runs CallApiFunct, so it is a
	 * full pass that starts from fresh server stamps. It uses the DataBaseAdapter field without
	 * opening it, so doInBackground(Context) or another opener must have run first.
	 */
	void UpdateLatestData(Context context)
	{
		try{
			webservicecall webservice=new webservicecall();
			List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>();
			String OrgIds="";
			// An organization counts as installed when it has an OrganizationIU row with
			// IsInstall='I'; grouping by OrgId gives one row per org even when several users or
			// sub-members installed it.
			Cursor curOrg=DataBaseAdapter.getSqlQueryData(" SELECT O.OrgId  from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' group by OU.OrgId; "	,null);
			if(curOrg.getCount()>=1)
			{
				do{
					// For installed orgs 12 and 15 the loop builds ",12,15"; the leading comma is
					// cut on the next step, leaving "12,15" for the request.
					OrgIds+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
				}while(curOrg.moveToNext());
			}
			// With no installed org the string is empty and substring(1, 0) throws
			// StringIndexOutOfBoundsException; the outer catch takes it, so no request is made and
			// CallApiFunct is not reached.
			OrgIds=OrgIds.substring(1, OrgIds.length());
			parametersOrgId.add(new  BasicNameValuePair("OrgId", OrgIds));
			parametersOrgId.add(new  BasicNameValuePair("UserId",webservice.getUserId(context)));
			parametersOrgId.add(new  BasicNameValuePair("IsAll","1")); 
			// The base address comes from the azurestring resource, and the path is appended to
			// it; every endpoint in this class is built the same way.
			String jsonStringOrgId =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/admin_getCorpSync/", parametersOrgId); 	

			// The reply is used only when it is non-null, non-empty and not the text "null";
			// otherwise Dsync keeps its old rows and the per-feature pass is skipped.
			if(jsonStringOrgId!=null&&!jsonStringOrgId.equals("")&&jsonStringOrgId!=null&&!jsonStringOrgId.equals("null")){

				JSONObject jsonObjects = new JSONObject(jsonStringOrgId); 
				JSONArray DynamicText = jsonObjects.getJSONArray("getAlbxAdmnSync"); 

				// Dsync is emptied only when the reply has at least one row, so an empty array
				// keeps the previous stamps and CallApiFunct still compares against them.
				if(DynamicText.length()>0)
				{
					String Query =" delete from Dsync ";
					// The delete goes through the same query helper as the selects; only its side
					// effect matters, and the count is not used afterwards.
					Cursor cursor = DataBaseAdapter.getSqlQueryData(Query,null);
					int Count=cursor.getCount();
				}

				// One ContentValues is reused for every row and cleared after each successful
				// insert, so a row starts with no columns left from the previous org.
				ContentValues Values = new ContentValues();	
				for(int i = 0; i <  DynamicText.length(); i++) 
				{
					// A row missing any of the 18 keys throws JSONException before its insert and
					// is skipped alone; the loop moves on to the next row.
					try {
						JSONObject c = DynamicText.getJSONObject(i);
						Values.put("OrgId",c.getString("OrgId"));
						Values.put("AlboxUColor",c.getString("AlboxUColor"));
						Values.put("Inbox",c.getString("Inbox"));
						Values.put("Survey",c.getString("Survey"));
						Values.put("Event",c.getString("Event"));
						Values.put("OvFileCat",c.getString("OvFileCat"));
						Values.put("AlbxAdmnDash",c.getString("AlbxAdmnDash"));
						Values.put("UserRole",c.getString("UserRole"));
						Values.put("StudAtend",c.getString("StudAtend"));
						Values.put("OrgUData",c.getString("OrgUData"));
						Values.put("InbxBill",c.getString("InbxBill"));
						Values.put("OutbReqCat",c.getString("OutbReqCat"));
						Values.put("WelcmScrn",c.getString("WelcmScrn"));
						Values.put("TabDays",c.getString("TabDays"));
						Values.put("OrgMenu",c.getString("OrgMenu"));
						Values.put("VaultMsg",c.getString("VaultMsg"));
						Values.put("UserVersionCode",c.getString("UserVersionCode"));
						Values.put("AdminVersionCode",c.getString("AdminVersionCode"));
						DataBaseAdapter.insertEntry("Dsync", Values);
						Values.clear();
					} catch (Exception e2) {
						e2.printStackTrace();
					} 
				}	
				// Runs only after Dsync holds the new stamps, because CallApiFunct reads Dsync for
				// every comparison it makes.
				CallApiFunct(context);
			}
		}
		catch(Exception e){e.printStackTrace();  }
	}	
	/**
	 * Decides which feature syncs run and for which organizations, then runs them and posts the
	 * notification. For every installed org that has a Dsync row, each feature whose DsyncOff
	 * stamp is older or absent gets that org id appended to its list; an org with no DsyncOff row
	 * is appended to all 13 lists. It has no catch, so an exception from ChkCallOrNot or a query
	 * here ends the whole pass in the caller.
	 */
	@SuppressLint("SimpleDateFormat")
	void CallApiFunct(Context context)
	{
		
		// Per-feature org lists, each built as ",a,b" and trimmed of its leading comma just before
		// its feature method is called.
		String AlboxUColorOrgId="",InboxOrgId="",SurveyOrgId="",EventOrgId="",AlbxAdmnDashOrgId="",StudAtendOrgId="",WelcmScrnOrgId="",OutbReqCatOrgId ="",
				InbxBillOrgId="",VaultMsgOrgId="",TabDaysOrgId="",OrgMenuOrgId="",OvFileCatOrgId="";   
		// Per-feature markers; a feature method runs only if at least one org set its marker to
		// "1" in the loop.
		String AlboxUColorCall="",InboxCall="",SurveyCall="",EventCall="",AlbxAdmnDashCall="",StudAtendCall="",WelcmScrnCall="",OutbReqCatCall ="",
		InbxBillCall="",VaultMsgCall="",TabDaysCall="",OrgMenuCall="",OvFileCatCall="";
		Cursor cursorCSO=null,cursorO=null;
		// Stamps read from DsyncOff, the values a feature method last copied in; they are reread
		// for each org, so after the loop they hold the last org's values.
		String AlboxUColorOff="",InboxOff="",SurveyOff="",EventOff="",AlbxAdmnDashOff="",StudAtendOff="",WelcmScrnOff="",OutbReqCatOff ="",
		InbxBillOff="",VaultMsgOff="",TabDaysOff="",OrgMenuOff="",OvFileCatOff="";
		// Stamps read from Dsync, the server values stored by UpdateLatestData, with the same
		// reread-per-org behavior as the DsyncOff set.
		String AlboxUColorO="",InboxO="",SurveyO="",EventO="",AlbxAdmnDashO="",StudAtendO="",WelcmScrnO="",OutbReqCatO ="",
		InbxBillO="",VaultMsgO="",TabDaysO="",OrgMenuO="",OvFileCatO="";
		AlboxUColorO="";

		// Same installed-org query as UpdateLatestData, one row per org.
		Cursor curOrg=DataBaseAdapter.getSqlQueryData(" SELECT O.OrgId,O.IsSchool from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' group by OU.OrgId; "	,null);
		// With no installed org nothing below runs, including SendNotification.
		if(curOrg.getCount()>=1)
		{
			do{ 

				cursorCSO=DataBaseAdapter.getSqlQueryData(" select * from DsyncOff where OrgId="+curOrg.getString(curOrg.getColumnIndex("OrgId"))+" ",null);
				cursorO=DataBaseAdapter.getSqlQueryData(" select * from Dsync where OrgId="+curOrg.getString(curOrg.getColumnIndex("OrgId")),null);
				// An org with no Dsync row joins no list at all, so it causes no fetch on this
				// pass whatever its DsyncOff holds.
				if(cursorO.getCount()>0)
				{

					AlboxUColorO=cursorO.getString(cursorO.getColumnIndex("AlboxUColor"));
					InboxO=cursorO.getString(cursorO.getColumnIndex("Inbox"));
					SurveyO=cursorO.getString(cursorO.getColumnIndex("Survey"));
					EventO=cursorO.getString(cursorO.getColumnIndex("Event"));
					AlbxAdmnDashO=cursorO.getString(cursorO.getColumnIndex("AlbxAdmnDash"));
					StudAtendO=cursorO.getString(cursorO.getColumnIndex("StudAtend"));
					WelcmScrnO=cursorO.getString(cursorO.getColumnIndex("WelcmScrn"));
					InbxBillO=cursorO.getString(cursorO.getColumnIndex("InbxBill"));
					VaultMsgO=cursorO.getString(cursorO.getColumnIndex("VaultMsg"));
					OutbReqCatO=cursorO.getString(cursorO.getColumnIndex("OutbReqCat"));
					TabDaysO=cursorO.getString(cursorO.getColumnIndex("TabDays"));
					OrgMenuO=cursorO.getString(cursorO.getColumnIndex("OrgMenu"));
					OvFileCatO=cursorO.getString(cursorO.getColumnIndex("OvFileCat")); 
					
					// When a DsyncOff row exists, each feature is decided by its own pair of
					// stamps; ChkCallOrNot returns "1" when the stored stamp is missing or older
					// than the server one.
					if(cursorCSO.getCount()>0)
					{
						AlboxUColorOff=cursorCSO.getString(cursorCSO.getColumnIndex("AlboxUColor"));
						InboxOff=cursorCSO.getString(cursorCSO.getColumnIndex("Inbox"));
						VaultMsgOff=cursorCSO.getString(cursorCSO.getColumnIndex("VaultMsg"));
						SurveyOff=cursorCSO.getString(cursorCSO.getColumnIndex("Survey"));
						EventOff=cursorCSO.getString(cursorCSO.getColumnIndex("Event"));
						AlbxAdmnDashOff=cursorCSO.getString(cursorCSO.getColumnIndex("AlbxAdmnDash"));
						StudAtendOff=cursorCSO.getString(cursorCSO.getColumnIndex("StudAtend"));
						WelcmScrnOff=cursorCSO.getString(cursorCSO.getColumnIndex("WelcmScrn"));
						InbxBillOff=cursorCSO.getString(cursorCSO.getColumnIndex("InbxBill"));
						OutbReqCatOff=cursorCSO.getString(cursorCSO.getColumnIndex("OutbReqCat"));
						TabDaysOff=cursorCSO.getString(cursorCSO.getColumnIndex("TabDays"));
						OrgMenuOff=cursorCSO.getString(cursorCSO.getColumnIndex("OrgMenu"));
						OvFileCatOff=cursorCSO.getString(cursorCSO.getColumnIndex("OvFileCat"));

						// Example: a stored AlboxUColor stamp one second older than the Dsync one
						// gives "1", so the marker is set and this org id is appended; equal
						// stamps give "0" and the org stays out of the color list.
						if(ChkCallOrNot(AlboxUColorOff,AlboxUColorO).equals("1")){AlboxUColorCall="1";AlboxUColorOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(InboxOff,InboxO).equals("1")){InboxCall="1";InboxOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));} 
						if(ChkCallOrNot(VaultMsgOff,VaultMsgO).equals("1")){VaultMsgCall="1";VaultMsgOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(InbxBillOff,InbxBillO).equals("1")){InbxBillCall="1";InbxBillOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(SurveyOff,SurveyO).equals("1")){SurveyCall="1";SurveyOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(EventOff,EventO).equals("1")){EventCall="1";EventOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(AlbxAdmnDashOff,AlbxAdmnDashO).equals("1")){AlbxAdmnDashCall="1";AlbxAdmnDashOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(StudAtendOff,StudAtendO).equals("1")){StudAtendCall="1";StudAtendOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(WelcmScrnOff,WelcmScrnO).equals("1")){WelcmScrnCall="1";WelcmScrnOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(OutbReqCatOff,OutbReqCatO).equals("1")){OutbReqCatCall="1";OutbReqCatOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(TabDaysOff,TabDaysO).equals("1")){TabDaysCall="1";TabDaysOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(OrgMenuOff,OrgMenuO).equals("1")){OrgMenuCall="1";OrgMenuOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}
						if(ChkCallOrNot(OvFileCatOff,OvFileCatO).equals("1")){OvFileCatCall="1";OvFileCatOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));}

					}
					else
					{
						// No DsyncOff row means no feature was ever applied for this org, so it is
						// queued for every feature without comparing. Example: org 12 behind only
						// on Inbox and org 15 with no DsyncOff row give InboxOrgId ",12,15" and
						// every other list ",15".
						AlboxUColorCall="1";AlboxUColorOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						InboxCall="1";InboxOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						VaultMsgCall="1";VaultMsgOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						InbxBillCall="1";InbxBillOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						SurveyCall="1";SurveyOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						EventCall="1";EventOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						AlbxAdmnDashCall="1";AlbxAdmnDashOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						StudAtendCall="1";StudAtendOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						WelcmScrnCall="1";WelcmScrnOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						OutbReqCatCall ="1";OutbReqCatOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						TabDaysCall="1";TabDaysOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						OrgMenuCall="1";OrgMenuOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
						OvFileCatCall="1";OvFileCatOrgId+=","+curOrg.getString(curOrg.getColumnIndex("OrgId"));

					}
				}

			}while(curOrg.moveToNext());

			// The feature methods run in this fixed order, one after another on this thread; each
			// catches its own exceptions, so a failed feature does not stop the ones after it.
			if(AlboxUColorCall.equals("1"))
			{
				// Trimming the leading comma turns ",12,15" into "12,15", the form every feature
				// method splits on "," to get its org ids back.
				AlboxUColorOrgId=AlboxUColorOrgId.substring(1, AlboxUColorOrgId.length());
				AllboxColor(context,AlboxUColorOff,AlboxUColorO,AlboxUColorOrgId);
			}
			if(InboxCall.equals("1"))
			{
				InboxOrgId=InboxOrgId.substring(1, InboxOrgId.length());
				InboxMessage(context,InboxOff,InboxO,InboxOrgId);
			}
			if(VaultMsgCall.equals("1"))
			{
			VaultMsgOrgId=VaultMsgOrgId.substring(1, VaultMsgOrgId.length());
			VaultMsg(context,VaultMsgOff,VaultMsgO,VaultMsgOrgId);
			}
			if(InbxBillCall.equals("1"))
			{
				InbxBillOrgId=InbxBillOrgId.substring(1, InbxBillOrgId.length());
				BillMessage(context,InbxBillOff,InbxBillO,InbxBillOrgId);
			}
			if(SurveyCall.equals("1"))
			{
				SurveyOrgId=SurveyOrgId.substring(1, SurveyOrgId.length());
				SurveyEvent(context,SurveyOff,SurveyO,SurveyOrgId);
			}
			if(EventCall.equals("1"))
			{
				EventOrgId=EventOrgId.substring(1, EventOrgId.length());
				CalenderEvent(context,EventOff,EventO,EventOrgId);
			}
			if(AlbxAdmnDashCall.equals("1"))
			{
				AlbxAdmnDashOrgId.substring(1, AlbxAdmnDashOrgId.length());
			}
			if(StudAtendCall.equals("1"))
			{
				StudAtendOrgId=StudAtendOrgId.substring(1, StudAtendOrgId.length());
			 // AtendanceData builds its request from every installed school organization, not from
			 // this list; the list it gets is used only for its DsyncOff update.
			 AtendanceData(context,StudAtendOff,StudAtendO,StudAtendOrgId);
			}
			if(WelcmScrnCall.equals("1"))
			{
				WelcmScrnOrgId=WelcmScrnOrgId.substring(1, WelcmScrnOrgId.length());
				WelcomeScreen(context,WelcmScrnOff,WelcmScrnO,WelcmScrnOrgId);
			}
			if(OutbReqCatCall.equals("1"))
			{
				OutbReqCatOrgId=OutbReqCatOrgId.substring(1, OutbReqCatOrgId.length());
				// CatDownd makes no connection check of its own; the one in
				// doInBackground(Context) is the only check before its request.
				CatDownd(context,OutbReqCatOff,OutbReqCatO,OutbReqCatOrgId);
			}
			if(TabDaysCall.equals("1"))
			{
				TabDaysOrgId=TabDaysOrgId.substring(1, TabDaysOrgId.length());
				DeletedDaysTabsData(context,TabDaysOff,TabDaysO,TabDaysOrgId);
			}
			if(OrgMenuCall.equals("1"))
			{
				OrgMenuOrgId=OrgMenuOrgId.substring(1, OrgMenuOrgId.length());
				OrgMenuURL(context,OrgMenuOff,OrgMenuO,OrgMenuOrgId);
			}
			if(OvFileCatCall.equals("1"))
			{
				OvFileCatOrgId=OvFileCatOrgId.substring(1, OvFileCatOrgId.length());
				GetOvFileCat(context,OvFileCatOff,OvFileCatO,OvFileCatOrgId);
			}
			// Runs after all feature methods, so it sees every UpdateNotification flag they raised
			// in this pass.
			SendNotification(context);
		}
	}
	
	/**
	 * Returns "1" when a feature must be fetched and "0" when it is current. Comp1 is the DsyncOff
	 * stamp and Comp2 the Dsync one; a null, empty or "null" value on either side forces "1"
	 * without parsing.
	 */
	@SuppressLint("SimpleDateFormat")
	String ChkCallOrNot(String Comp1,String Comp2)
	{
		if(Comp1==null||Comp2==null) return "1";
		if(Comp1.equals("")||Comp1.equals("null")||Comp2.equals("")||Comp2.equals("null")) return "1";
		// Both stamps must match this pattern, with a literal T, exactly three millisecond digits
		// and a literal Z; since the Z is matched as text, both are read in the device time zone
		// and shift the same way, so their order holds.
		String  TIMEZONE_DATE_TIME_FORMAT="yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" ; 
		Date parsedDate1 = null;
	 	Date parsedDate2 = null;
	 	try {
			 // A new formatter is built for each parse; SimpleDateFormat instances keep parse
			 // state, so sharing one across calls would need care.
			 SimpleDateFormat dateFormat1 = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT,Locale.US);
			  parsedDate1 = dateFormat1.parse(Comp1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	 	catch (android.net.ParseException e) {
	        System.out.println("printing date Exception ==> " + e.toString());
	        e.printStackTrace();
	 	} 

	 	try {
			 SimpleDateFormat dateFormat1 = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT,Locale.US);
			  parsedDate2 = dateFormat1.parse(Comp2);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		catch (android.net.ParseException e) {
	        System.out.println("printing date Exception ==> " + e.toString());
	        e.printStackTrace();
	    } 	
	 	// Strictly before: equal stamps give "0". If either parse failed its Date is still null
	 	// and this line throws NullPointerException, which reaches the caller since CallApiFunct
	 	// has no catch.
	 	return parsedDate1.before(parsedDate2)?"1":"0";
	}
	
	/**
	 * Fetches inbox messages for the given comma-joined orgs from GetInboxMessage and inserts the
	 * ones not yet stored. The request carries parallel lists in org order: each org's newest
	 * local ModifyOn or an empty slot, an IsAll mark of "0" when the org has local messages and
	 * "1" when it has none, and its installed user and sub-member ids. Stored matches are not
	 * changed.
	 */
	@SuppressLint("SimpleDateFormat")
	void InboxMessage(Context context,String InboxOff,String InboxO,String InboxOrgId)
	{
		try{
			webservicecall webservice=new webservicecall();
			// Without a connection the method returns at once and DsyncOff keeps the old stamp, so
			// these orgs are queued again on the next pass.
			if(webservice.CheckConnection(context).equals("1"))
			{
				String startc="",SubMemId="",IsAll="";
				// The split order fixes each org's position in every list sent below, and the
				// server pairs them up by that position.
				String[] orgidss= InboxOrgId.split(",");	
				String Userids="";
				String FUserids="";
				String sSubMemId="";
				if(orgidss.length>0)
				{
					for(int i=0;i<orgidss.length;i++)
					{
						Cursor curCategorys= DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM InboxMessage where OrgId="+orgidss[i]+" order by ModifyOn desc LIMIT 1",null);
						// Example: org 12 has messages with newest stamp S and org 15 has none;
						// startc becomes ",S," and IsAll ",0,1", which are trimmed to "S," and
						// "0,1".
						if(curCategorys.getCount()>=1){startc+=","+curCategorys.getString(curCategorys.getColumnIndex("ModifyOn"));IsAll+=","+"0";}
						else {startc+=","; IsAll+=","+"1";}

						// Grouping by UserId, SubmemId and OrgId sends each installed user and
						// sub-member pair once for this org.
						Cursor curCategory= DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId,OrgId FROM OrganizationIU where OrgId="+orgidss[i]+" and IsInstall='I' group by UserId,SubmemId,OrgId ",null);
						if(curCategory.getCount()>=1)
						{
							do{
								// A row whose UserId is empty or the text "null" is dropped
								// together with its SubmemId, so the user list and sub-member list
								// keep the same length.
								if(!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("")&&!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null")){
									FUserids+=","+curCategory.getString(curCategory.getColumnIndex("UserId"));
									sSubMemId+=","+curCategory.getString(curCategory.getColumnIndex("SubmemId"));
								}
							}while(curCategory.moveToNext());
						}
						// Within one org ids join with commas; orgs join with "*". Example: org 12
						// with users 7 and 9 (sub-members 1 and 2) and org 15 with user 7
						// (sub-member 3) give UserId "7,9*7" and SubMemId "1,2*3". An org with no
						// usable user adds no group, so the groups line up with the OrgId list
						// only when each org has one.
						if(!FUserids.equals("")){
							FUserids=FUserids.substring(1, FUserids.length());
							sSubMemId=sSubMemId.substring(1, sSubMemId.length());
							Userids+="*"+FUserids;
							SubMemId+="*"+sSubMemId;
						}
						// Reset per org so one org's ids do not carry into the next group.
						FUserids="";
						sSubMemId="";
					}
				}
				// If no org yielded a user, Userids is empty and substring(1, 0) throws; the outer
				// catch then ends the method before any request or DsyncOff update.
				Userids=Userids.substring(1, Userids.length());
				startc=startc.substring(1, startc.length());
				SubMemId=SubMemId.substring(1, SubMemId.length());
				IsAll=IsAll.substring(1, IsAll.length());
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new  BasicNameValuePair("IsAll",IsAll)); 
				parameters.add(new  BasicNameValuePair("OrgId", InboxOrgId)); 
				parameters.add(new  BasicNameValuePair("UserId", Userids)); 
				parameters.add(new  BasicNameValuePair("ModifyOn",startc)); 
				parameters.add(new  BasicNameValuePair("SubMemId", SubMemId)); 
				String jsonString = webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/GetInboxMessage/", parameters);
				// The reply must be a JSON object with a GetInboxMessage array; a null or
				// malformed reply throws here and skips the inserts, the flag and the DsyncOff
				// update.
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray CalenderEvent = jsonObj.getJSONArray("GetInboxMessage"); 
				ContentValues Values = new ContentValues();	
				for(int i = 0; i <  CalenderEvent.length(); i++) 
				{
					try {
						JSONObject c = CalenderEvent.getJSONObject(i);

						// A message counts as stored when MessageId, OrgId, UserId and SubMemId
						// all match, so the same message for another sub-member is inserted as its
						// own row.
						Cursor curDet= DataBaseAdapter.getSqlQueryData(" SELECT Pkid from InboxMessage where MessageId="+DatabaseUtils.sqlEscapeString(c.getString("MessageId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+" and UserId="+DatabaseUtils.sqlEscapeString(c.getString("UserId"))+" and SubMemId="+DatabaseUtils.sqlEscapeString(c.getString("SubMemId"))+" ",null);
						if(!(curDet.getCount()>0))
						{
							
							Values.put("MessageId",c.getString("MessageId"));
							Values.put("OrgId",c.getString("OrgId"));
							Values.put("catId",c.getString("CategoryId"));
							Values.put("CatName",c.getString("CategoryName"));
							Values.put("SubCatType",c.getString("SubCateType"));
							
							Values.put("SubCateTypeId",c.getString("SubCateTypeId"));
							Values.put("BillNo",c.getString("BillNo"));
							Values.put("SubMemId",c.getString("SubMemId"));
							
							Values.put("UserId",c.getString("UserId"));
							Values.put("Title",c.getString("Title"));
							Values.put("Detail",(c.getString("Detail")));
							Values.put("FileName",c.getString("FileName"));
							Values.put("FilePath",c.getString("FilePath"));
							Values.put("Tags",c.getString("Tags"));
							String date=(c.getString("MsgDate"));				
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
							// Only the day is kept: the exact midnight suffix is removed, the rest
							// is split on "-", and the month is lowered by one because Calendar
							// months count from 0. Month 03 in the text is set as Calendar month 2
							// and formats back as 03. If the time part is anything but
							// T00:00:00.000Z, the day piece keeps it, parseInt throws, and this
							// one message is skipped.
							String[] dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							Calendar newDate = Calendar.getInstance();
							newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							// The time of day that Calendar.getInstance carries does not show,
							// because the output pattern has only the date.
							Values.put("MsgDate",sdf.format(newDate.getTime()));

							Values.put("IsDeleted","0");
							// New rows get IsRead "1"; SendNotification counts IsRead=1 rows, so
							// each inserted message adds to the next notification count.
							Values.put("IsRead","1");
							Values.put("IsNotificationRead", "1") ;
							Values.put("RequestId", c.getString("RequestId")) ;
							Values.put("DueDate",c.getString("DueDate")) ;
							Values.put("Amount",c.getString("Amount")) ;
							date= c.getString("BillDates");
							// JSON null values read through getString come back as the text
							// "null", which is why the check compares with it; in that case
							// BillMonths is stored empty.
							if(date!=null&&!date.equals("null")){  
								dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
								newDate = Calendar.getInstance();
								newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
								Values.put("BillMonths",sdf.format(newDate.getTime())) ;}else Values.put("BillMonths","") ;
							// BillMonth is a label: SubCateTypeId "3" prefixes the bill date with
							// "Payment Reminder for ", "6" with "Payment Confirmation for ", and
							// any other id stores BillDate as it is.
							if(c.getString("SubCateTypeId").equals("3")) Values.put("BillMonth","Payment Reminder for "+c.getString("BillDate"));
								else if(c.getString("SubCateTypeId").equals("6")) Values.put("BillMonth","Payment Confirmation for "+c.getString("BillDate"));
								else Values.put("BillMonth",c.getString("BillDate")) ;
							Values.put("CreatedOn",c.getString("CreatedOn")) ;
							Values.put("ModifyOn",c.getString("ModifyOn")) ;
							Values.put("DtTime",c.getString("DtTime")) ;
							Values.put("GrpName",c.getString("GrpName"));
							Values.put("IsAll",c.getString("IsAll"));
							DataBaseAdapter.insertEntry("InboxMessage", Values);
						}
						Values.clear();
					} catch (Exception e) { e.printStackTrace(); } 
				}

				// The notification flag is raised whenever the reply had rows, even if every one
				// of them was already stored.
				if(CalenderEvent.length()>0)
				{
					// UpdateNotification serves as a one-flag table: every existing row is set to
					// IsRead=1, or a single row is inserted with IsRead 1 when there is none.
					// SendNotification posts only when such a row exists.
					Cursor curOrg=DataBaseAdapter.getSqlQueryData(" Select * FROM UpdateNotification " ,null);
					if(curOrg.getCount()>0)
					{
						int IsRead=1;
						String Query1=" update UpdateNotification set IsRead="+IsRead+" ";
						Cursor datacur1=DataBaseAdapter.getSqlQueryData(Query1,null);
						datacur1.getCount();
					}
					else
					{
						Values.put("IsRead",1);	
						DataBaseAdapter.insertEntry("UpdateNotification", Values);
						Values.clear();
					}
				}		
				// Copies this feature's Dsync stamp into DsyncOff for each requested org, updating
				// its row or inserting one that holds only this column and OrgId. From then on
				// ChkCallOrNot sees equal stamps and returns "0" until Dsync moves again.
				String[] stra = InboxOrgId.split(",");	
				for(int i = 0; i < stra.length; i++) 
				{
					Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
					if(cups.getCount()>0)
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set Inbox=(select Inbox from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
					}
					else
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (Inbox,OrgId) values ((select Inbox from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
					}
				}



			}}catch(Exception e){e.printStackTrace();  }
	}

	/**
	 * Fetches vault files for the given orgs from GetVaultMessageForApp and inserts the ones not
	 * yet stored in VaultMessage. It builds the same per-org ModifyOn, IsAll, user and sub-member
	 * lists as InboxMessage, adds five search fields sent empty, and marks VaultMsg in DsyncOff at
	 * the end.
	 */
	@SuppressLint("SimpleDateFormat")
	void VaultMsg(Context context,String VaultMsgOff,String VaultMsgO,String VaultMsgOrgId)
	{
		try{
			webservicecall webservice=new webservicecall();
			if(webservice.CheckConnection(context).equals("1"))
			{
				String startc="",SubMemId="",IsAll="";
				String[] orgidss= VaultMsgOrgId.split(",");	
				String Userids="";
				String FUserids="";
				String sSubMemId="";
				if(orgidss.length>0)
				{
					for(int i=0;i<orgidss.length;i++)
					{
						// The newest stored ModifyOn per org fills that org's slot in the ModifyOn
						// list; an org with no vault rows sends an empty slot and IsAll "1".
						Cursor curCategorys= DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM VaultMessage where OrgId="+orgidss[i]+" order by ModifyOn desc LIMIT 1",null);
						if(curCategorys.getCount()>=1){startc+=","+curCategorys.getString(curCategorys.getColumnIndex("ModifyOn"));IsAll+=","+"0";}
						else {startc+=","; IsAll+=","+"1";}

						Cursor curCategory= DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId,OrgId FROM OrganizationIU where OrgId="+orgidss[i]+" and IsInstall='I' group by UserId,SubmemId,OrgId ",null);
						if(curCategory.getCount()>=1)
						{
							do{
								// Rows with an empty or "null" UserId are dropped with their
								// SubmemId, keeping both lists the same length.
								if(!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("")&&!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null")){
									FUserids+=","+curCategory.getString(curCategory.getColumnIndex("UserId"));
									sSubMemId+=","+curCategory.getString(curCategory.getColumnIndex("SubmemId"));
								}

							}while(curCategory.moveToNext());
						}
						if(!FUserids.equals("")){
							FUserids=FUserids.substring(1, FUserids.length());
							sSubMemId=sSubMemId.substring(1, sSubMemId.length());
							// Orgs are separated by "*" and ids within an org by ",", as in
							// InboxMessage.
							Userids+="*"+FUserids;
							SubMemId+="*"+sSubMemId;
						}
						FUserids="";
						sSubMemId="";
					}
				}
				// With no usable user in any org, Userids is empty and this substring throws, so
				// the method ends before the request and DsyncOff stays behind.
				Userids=Userids.substring(1, Userids.length());
				startc=startc.substring(1, startc.length());
				SubMemId=SubMemId.substring(1, SubMemId.length());
				IsAll=IsAll.substring(1, IsAll.length());
				List<NameValuePair> parameters = new ArrayList<NameValuePair>();
				parameters.add(new  BasicNameValuePair("IsAll",IsAll)); 
				parameters.add(new  BasicNameValuePair("OrgId", VaultMsgOrgId)); 
				parameters.add(new  BasicNameValuePair("UserId", Userids)); 
				parameters.add(new  BasicNameValuePair("ModifyOn", startc)); 
				parameters.add(new  BasicNameValuePair("SubMemId", SubMemId)); 
				parameters.add(new  BasicNameValuePair("SearchType", "")); 
				parameters.add(new  BasicNameValuePair("StartDate", "")); 
				parameters.add(new  BasicNameValuePair("EndDate", "")); 
				parameters.add(new  BasicNameValuePair("SearchText", "")); 
				parameters.add(new  BasicNameValuePair("CatType", "")); 
				// The reply must hold a VaultMessageForApp array; anything else throws and skips
				// the rest of the method.
				String jsonString = webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/GetVaultMessageForApp/", parameters);
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray CalenderEvent = jsonObj.getJSONArray("VaultMessageForApp"); 
				ContentValues Values = new ContentValues();	
				for(int i = 0; i <  CalenderEvent.length(); i++) 
				{
					try {
						JSONObject c = CalenderEvent.getJSONObject(i);

						// Vault rows match on FileId and OrgId only, unlike inbox rows, so one
						// file is stored once per org whatever its SubMemId.
						Cursor curDet= DataBaseAdapter.getSqlQueryData(" SELECT Pkid from VaultMessage where FileId="+DatabaseUtils.sqlEscapeString(c.getString("FileId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+"; ",null);
						if(!(curDet.getCount()>0))
						{
							
							Values.put("FileId",c.getString("FileId"));
							Values.put("Title",c.getString("Title"));
							Values.put("FCatId",c.getString("FCatId"));
							Values.put("FCatName",c.getString("FCatName"));
							Values.put("Detail",(c.getString("Detail")));
							Values.put("FilePath",c.getString("FilePath"));
							Values.put("FileName",c.getString("FileName"));
							Values.put("SharingStatus",c.getString("SharingStatus"));
							Values.put("CatType",c.getString("CatType"));
							Values.put("CreatedOn",(c.getString("CreatedOn"))); 
							Values.put("SubMemId",c.getString("SubMemId")); 
							Values.put("ModifyOn",(c.getString("ModifyOn"))); 
							Values.put("OrgId",c.getString("OrgId"));
							Values.put("DtTime",(c.getString("DtTime"))); 
							// These flags are set only on insert; a file already stored keeps its
							// row unchanged even if the reply carries newer values.
							Values.put("IsDeleted","0");
							Values.put("IsRead","1");
							Values.put("IsNotificationRead","1");		
							Values.put("IsAll",c.getString("IsAll"));		
							Values.put("GrpName",c.getString("GrpName"));
							DataBaseAdapter.insertEntry("VaultMessage", Values);}
						Values.clear();
					} catch (Exception e) { e.printStackTrace(); } 
				}

				// The flag is raised for any reply rows, as in InboxMessage.
				if(CalenderEvent.length()>0)
				{
					Cursor curOrg=DataBaseAdapter.getSqlQueryData(" Select * FROM UpdateNotification " ,null);
					if(curOrg.getCount()>0)
					{
						int IsRead=1;
						String Query1=" update UpdateNotification set IsRead="+IsRead+" ";
						Cursor datacur1=DataBaseAdapter.getSqlQueryData(Query1,null);
						datacur1.getCount();
					}
					else
					{
						Values.put("IsRead",1);	
						DataBaseAdapter.insertEntry("UpdateNotification", Values);
						Values.clear();
					}
				}					
				// Marks VaultMsg applied in DsyncOff for each requested org.
				String[] stra = VaultMsgOrgId.split(",");	
				for(int i = 0; i < stra.length; i++) 
				{
					Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
					if(cups.getCount()>0)
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set VaultMsg=(select VaultMsg from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
					}
					else
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (VaultMsg,OrgId) values ((select VaultMsg from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
					}
				}


			}
		}catch(Exception e){e.printStackTrace();  }

	}

	/**
	 * Keeps the welcome text in DynamicWelcome in step with the getdynwelcomescreen endpoint. It
	 * is not limited to the given orgs: it sends only the newest stored ModifyOn, makes no
	 * connection check of its own, and drops any failure without a log.
	 */
	void WelcomeScreen(Context context,String WelcmScrnOff,String WelcmScrnO,String WelcmScrnOrgId)
	{
		try{ 
			String date="";
			// Ordering by date(ModifyOn) compares the day only, so among rows from the same day
			// the stamp picked is not fixed by this query; an empty table sends Date as an empty
			// string.
			Cursor curOrg=DataBaseAdapter.getSqlQueryData(" SELECT ModifyOn from DynamicWelcome order by date(ModifyOn) desc LIMIT 1; "	,null);
			if(curOrg.getCount()>=1)
			{
				date =curOrg.getString(curOrg.getColumnIndex("ModifyOn"));
			} 

			webservicecall webservice=new webservicecall();
			List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>();
			parametersOrgId.add(new  BasicNameValuePair("Date",date));  
			String jsonStringOrgId =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getdynwelcomescreen/", parametersOrgId); 
			JSONObject jsonObjects = new JSONObject(jsonStringOrgId); 
			JSONArray DynamicText = jsonObjects.getJSONArray("animationtext"); 
			ContentValues Values = new ContentValues();	
			for(int i = 0; i <  DynamicText.length(); i++) 
			{
				try {
					JSONObject c = DynamicText.getJSONObject(i);
					// The table is handled as one row: when it is empty the item is inserted,
					// otherwise the update below has no WHERE and rewrites every row. With several
					// items in the reply, the last one processed is what remains.
					Cursor curdet= DataBaseAdapter.getSqlQueryData("select LineFirst,LineSecond,LineThird,LineFourth FROM DynamicWelcome ",null);
					if(!(curdet.getCount()>0))
					{

						date=c.getString("ModifyOn");
						Values.put("LineFirst",c.getString("LineFirst"));
						Values.put("LineSecond",c.getString("LineSecond"));
						Values.put("LineThird",c.getString("LineThird"));
						Values.put("ModifyOn",date);
						Values.put("LineFourth",c.getString("LineFourth"));
						DataBaseAdapter.insertEntry("DynamicWelcome", Values);
					} 
					else
					{
						date=c.getString("ModifyOn");
						String sqry = " update DynamicWelcome set LineFirst="+DatabaseUtils.sqlEscapeString(c.getString("LineFirst"))+",LineSecond="+DatabaseUtils.sqlEscapeString(c.getString("LineSecond"))+",ModifyOn="+DatabaseUtils.sqlEscapeString(date)+",LineThird="+DatabaseUtils.sqlEscapeString(c.getString("LineThird"))+",LineFourth = "+DatabaseUtils.sqlEscapeString(c.getString("LineFourth"))+" ; ";
						DataBaseAdapter.getSqlQueryData(sqry,null);  
					}
					Values.clear();
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
			// Marks WelcmScrn applied for each org in the list, even though the request was not
			// made per org.
			String[] stra = WelcmScrnOrgId.split(",");	
			for(int i = 0; i < stra.length; i++) 
			{
				Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
				if(cups.getCount()>0)
				{
					Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set WelcmScrn=(select WelcmScrn from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
				}
				else
				{
					Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (WelcmScrn,OrgId) values ((select WelcmScrn from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
				}
			}

		}
		catch(Exception e){}
	}
	
	/**
	 * Fetches bills for the given orgs and stores new ones, optionally adding a device calendar
	 * event with a reminder for each. Stored bills get only IsPaid, ModifyOn and DtTime refreshed.
	 * While BillMessage is empty the request goes to getuserbilloneyearapp without a date list;
	 * once any bill is stored it goes to getuserbillapp with per-org dates.
	 */
	@SuppressLint("SimpleDateFormat")
	void BillMessage(Context context,String InbxBillOff,String InbxBillO,String InbxBillOrgId)
	{
		try{
			webservicecall webservice=new webservicecall();
			if(webservice.CheckConnection(context).equals("1"))
			{
				String startc="";
				String[] orgidss= InbxBillOrgId.split(",");	
				String Userids="";
				String FUserids="";
				String sSubMemId="";
				String SubMemId="";
				if(orgidss.length>0)
				{
					for(int i=0;i<orgidss.length;i++)
					{
						// Each org's newest stored ModifyOn fills its slot in the Date list; an
						// org with no bills sends an empty slot.
						Cursor curCategory= DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM BillMessage where OrgId="+orgidss[i]+" order by ModifyOn desc LIMIT 1",null);
						if(curCategory.getCount()>=1){startc+=","+curCategory.getString(curCategory.getColumnIndex("ModifyOn"));}
						else {startc+=",";}
						// The do-while reads before any count check, so an org with no installed
						// OrganizationIU row makes getString throw and the outer catch ends the
						// whole method.
						curCategory= DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId FROM OrganizationIU where OrgId="+orgidss[i]+" and IsInstall='I' ",null);
						do{
							if(!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("")&&!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null")){
								FUserids+=","+curCategory.getString(curCategory.getColumnIndex("UserId"));
								sSubMemId+=","+curCategory.getString(curCategory.getColumnIndex("SubmemId"));
							}
						}while(curCategory.moveToNext());
						if(!FUserids.equals("")){
							FUserids=FUserids.substring(1, FUserids.length());
							sSubMemId=sSubMemId.substring(1, sSubMemId.length());
							// Orgs are separated by "*" and ids within an org by ",", the same
							// layout as InboxMessage uses.
							Userids+="*"+FUserids;
							SubMemId+="*"+sSubMemId;
						}
						FUserids="";
						sSubMemId="";
					}
				}
				// With no usable user at all, substring(1, 0) throws here, so no request is sent
				// and DsyncOff keeps the old stamp.
				Userids=Userids.substring(1, Userids.length());
				SubMemId=SubMemId.substring(1, SubMemId.length());
				String jsonString="";
				if(!Userids.equals(""))
				{
				startc=startc.substring(1, startc.length());
				// Any stored bill, for any org, switches to the dated endpoint; the choice is made
				// for the whole table, not per org.
				Cursor curOrg=DataBaseAdapter.getSqlQueryData(" Select MessageId FROM BillMessage " ,null);
				List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>();
				if(!(curOrg.getCount()>0)) 
				{
					parametersOrgId.add(new  BasicNameValuePair("OrgId", InbxBillOrgId)); 
					parametersOrgId.add(new  BasicNameValuePair("UserId",Userids)); 
					parametersOrgId.add(new  BasicNameValuePair("SubMemId",SubMemId));  
					jsonString =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getuserbilloneyearapp/", parametersOrgId); 	
				}
				else
				{
					parametersOrgId.add(new  BasicNameValuePair("OrgId", InbxBillOrgId)); 
					parametersOrgId.add(new  BasicNameValuePair("UserId",Userids)); 					
					parametersOrgId.add(new  BasicNameValuePair("Date",startc));
					parametersOrgId.add(new  BasicNameValuePair("SubMemId",SubMemId));
					jsonString =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getuserbillapp/", parametersOrgId); 	
				}
				}
				boolean flag=false;
				JSONObject jsonObj = new JSONObject(jsonString);
				// The reply must hold a BillMessage array; anything else throws and skips the
				// inserts, the flag and the DsyncOff update.
				JSONArray CalenderEvent = jsonObj.getJSONArray("BillMessage"); 
				ContentValues Values = new ContentValues();	
				for(int i = 0; i <  CalenderEvent.length(); i++) 
				{
					try {
						JSONObject c = CalenderEvent.getJSONObject(i);
						// Bills match on MessageId and OrgId; a match takes the update branch at
						// the end of this block instead of an insert.
						Cursor curDet= DataBaseAdapter.getSqlQueryData(" SELECT Pkid from BillMessage where MessageId="+DatabaseUtils.sqlEscapeString(c.getString("MessageId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+"; ",null);
						if(!(curDet.getCount()>0))
						{
							// GrpName and IsAll are stored empty for bills, keeping the column set
							// in line with the inbox rows.
							Values.put("GrpName",""); 
							Values.put("IsAll",""); 
							Values.put("MessageId",c.getString("MessageId"));
							Values.put("DtTime",c.getString("DtTime"));
							Values.put("OrgId",c.getString("OrgId"));
							Values.put("catId",c.getString("CategoryId"));
							Values.put("CatName",c.getString("CategoryName"));
							Values.put("SubCatType",c.getString("SubCateType"));
							Values.put("BillNo",c.getString("BillNo"));
							Values.put("SubCateTypeId",c.getString("SubCateTypeId"));
							Values.put("FileName",c.getString("FileName"));
							Values.put("FilePath",c.getString("FilePath"));
							Values.put("Tags",c.getString("Tags"));
							
							String date=(c.getString("MsgDate"));				
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
							String[] dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							Calendar newDate = Calendar.getInstance();
							newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							Values.put("MsgDate",sdf.format(newDate.getTime()));
							
							Values.put("IsDeleted","0");
							// DueDate and BillDates go through the same midnight-suffix split as
							// MsgDate and need that exact form; otherwise parseInt throws and the
							// bill is skipped before its insert.
							date=(c.getString("DueDate"));
							dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							newDate = Calendar.getInstance();
							newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							Values.put("DueDate",sdf.format(newDate.getTime())); 
							Values.put("ModifyOn",c.getString("ModifyOn")); 
							Values.put("Amount",c.getString("Amount"));
							Values.put("VAmount","");
							Values.put("IsPaid",c.getString("IsPaid"));
							Values.put("RanNo",c.getString("RanUniqNo")); 
							Values.put("IsRead","1");
							Values.put("IsNotificationRead","1");
							Values.put("SubMemId",c.getString("SubMemId")); 
							date= c.getString("BillDates");  
								dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
								newDate = Calendar.getInstance();
								newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2])); 
							// BillMonth keeps the server text as it is, while BillMonths holds the
							// BillDates day as yyyy-MM-dd.
							Values.put("BillMonth",c.getString("BillDate")); 
							Values.put("BillMonths",sdf.format(newDate.getTime())) ;
							Values.put("MobileNo",c.getString("MobileNo"));
							Values.put("CreatedOn",c.getString("CreatedOn"));
							// With the BillSync setting on, a device calendar event is added; with
							// it off or missing, the bill is stored with CalEventId "0".
							Cursor cursor= DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings where Type='BillSync'",null);
							if(cursor.getCount()>0)
							{	
								if(cursor.getString(cursor.getColumnIndex("IsOn")).equals("1"))
								{
									date=c.getString("DueDate");
									Calendar dtStartDate = Calendar.getInstance();
									dateInString =  date.replace("T00:00:00.000Z", "").split("-");	
									// The start is 10:00 on the due day moved back two days with
									// Calendar.add, so month and year roll over: a due day of the
									// 1st starts two days earlier in the prior month. Seconds and
									// milliseconds stay those of the current time.
									if(dateInString.length>0){dtStartDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]), 10,00);
									dtStartDate.add(Calendar.DATE, -2);}

									String[] dateInString2 = date.replace("T00:00:00.000Z", "").split("-");
									Calendar dtEndDate = java.util.Calendar.getInstance();
									// The end is 10:00 on the due day itself. Example: for due day
									// D the event runs from D minus 2 at 10:00 to D at 10:00, 48
									// hours.
									if(dateInString2.length>0) dtEndDate.set(Integer.parseInt(dateInString2[0]), Integer.parseInt(dateInString2[1])-1, Integer.parseInt(dateInString2[2]),10,00);
									String OrgName=webservice.getOrgName(context,c.getString("OrgId"));
									ContentResolver cr = context.getContentResolver();
									ContentValues values = new ContentValues();
									values.put(Events.DTSTART, dtStartDate.getTimeInMillis());
									values.put(Events.DTEND, dtEndDate.getTimeInMillis());
									// The title is the org name from getOrgName followed by the
									// BillDate text; the description uses BillDate with "Bill :"
									// removed.
									values.put(Events.TITLE, OrgName+" "+ c.getString("BillDate") );
									values.put(Events.DESCRIPTION,"Please download your "+OrgName+" "+"bill of "+c.getString("BillDate").replace("Bill :", "")+" from allbox");
									// The event goes to the phone's calendar 1, as the Settings
									// switch puts the bills there.
									values.put(Events.CALENDAR_ID,1);
									values.put(Events.ALL_DAY, 0);
									values.put(Events.HAS_ALARM, 1);
									// The event zone is the device default, the same zone the
									// Calendar objects above used to build its times.
									values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
									Uri uri = cr.insert(Events.CONTENT_URI, values);
									// When the provider returns no URI the bill is still stored,
									// with CalEventId "0", and no reminder is added.
									if(uri==null){Values.put("CalEventId","0");
									DataBaseAdapter.insertEntry("BillMessage", Values); Values.clear();values.clear();}
									else{
									// The new event's id is the last path segment of the returned
									// URI; it is kept in CalEventId so the bill row refers to its
									// device event.
									long eventID = Long.parseLong(uri.getLastPathSegment());
									Values.put("CalEventId",eventID);	
									DataBaseAdapter.insertEntry("BillMessage", Values);
									Values.clear();values.clear();

									cr = context.getContentResolver();
									// The cleared ContentValues is reused for the reminder: an
									// alert 10 minutes before the event start, tied to the event
									// by EVENT_ID.
									values.put(Reminders.MINUTES, 10);  
									values.put(Reminders.EVENT_ID,  eventID);
									values.put(Reminders.METHOD, Reminders.METHOD_ALERT); 
									uri = cr.insert(Reminders.CONTENT_URI, values);
									values.clear();	}}
								else
								{ Values.put("CalEventId","0");	
								DataBaseAdapter.insertEntry("BillMessage", Values); Values.clear();}
							}
							else
							{
								Values.put("CalEventId","0");	
								DataBaseAdapter.insertEntry("BillMessage", Values); Values.clear();}
							// flag records that at least one new bill was inserted; only then is
							// the notification flag raised after the loop.
							flag=true;
						}
						else
						{
							// A stored bill gets only IsPaid, ModifyOn and DtTime from the reply;
							// its amounts, dates and any device event are left as they were.
							String Query =" update BillMessage set IsPaid="+DatabaseUtils.sqlEscapeString(c.getString("IsPaid"))+",ModifyOn="+DatabaseUtils.sqlEscapeString(c.getString("ModifyOn"))+",DtTime="+DatabaseUtils.sqlEscapeString(c.getString("DtTime"))+" " +
							" where MessageId="+DatabaseUtils.sqlEscapeString(c.getString("MessageId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"));
							Cursor cursor = DataBaseAdapter.getSqlQueryData(Query,null);
							int c11 = cursor.getCount();
								
						}
						Values.clear();
					} catch (Exception e)
					{
						e.printStackTrace();
					} 
				}	

				// Unlike the inbox sync, the flag rises only when some bill was new; updates alone
				// do not lead to a notification.
				if(CalenderEvent.length()>0&&flag==true)
				{
					Cursor curOrg=DataBaseAdapter.getSqlQueryData(" Select * FROM UpdateNotification " ,null);
					if(curOrg.getCount()>0)
					{
						int IsRead=1;
						String Query1=" update UpdateNotification set IsRead="+IsRead+" ";
						Cursor datacur1=DataBaseAdapter.getSqlQueryData(Query1,null);
						datacur1.getCount();
					}
					else
					{
						Values.put("IsRead",1);	
						DataBaseAdapter.insertEntry("UpdateNotification", Values);
						Values.clear();
					}
				}		
				// Marks InbxBill applied in DsyncOff for each requested org.
				String[] stra = InbxBillOrgId.split(",");	
				for(int i = 0; i < stra.length; i++) 
				{
					Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
					if(cups.getCount()>0)
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set InbxBill=(select InbxBill from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
					}
					else
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (InbxBill,OrgId) values ((select InbxBill from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
					}
				}
			}}catch(Exception e){e.printStackTrace();  }
	}
	/**
	 * Fetches organization events from getorgcalenderevent and stores new ones, optionally
	 * mirroring them into the device calendar. For events already stored it rewrites the local
	 * rows and, when a row holds a device event id, updates that device event too. The per-org
	 * request lists use the same layout as InboxMessage, with moddt in place of ModifyOn and
	 * without IsAll.
	 */
	@SuppressLint("SimpleDateFormat")
	void CalenderEvent(Context context,String EventOff,String EventO,String EventOrgId)
	{
		try{
			webservicecall webservice=new webservicecall();
			if(webservice.CheckConnection(context).equals("1"))
			{
				String startc="";
				String sSubMemId="";
				String SubMemId="";
				String[] orgidss= EventOrgId.split(",");	
				String Userids="";
				String FUserids="";
				if(orgidss.length>0)
				{
					for(int i=0;i<orgidss.length;i++)
					{
						// Only Type=1 rows, the type this method writes, give an org its newest
						// ModifyOn.
						Cursor curCategory= DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM CalenderEvent where OrgId="+orgidss[i]+" and Type=1 order by ModifyOn desc LIMIT 1",null);
						if(curCategory.getCount()>0){startc+=","+curCategory.getString(curCategory.getColumnIndex("ModifyOn"));}
						else {startc+=",";}

						// As in BillMessage, the do-while reads before any count check, so an org
						// with no installed row ends the method in the outer catch.
						curCategory= DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId FROM OrganizationIU where OrgId="+orgidss[i]+" and IsInstall='I' ",null);
						do{
							if(!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("")&&!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null")){
								FUserids+=","+curCategory.getString(curCategory.getColumnIndex("UserId"));
								sSubMemId+=","+curCategory.getString(curCategory.getColumnIndex("SubmemId"));
							}
						}while(curCategory.moveToNext());
						if(!FUserids.equals("")){
							FUserids=FUserids.substring(1, FUserids.length());
							sSubMemId=sSubMemId.substring(1, sSubMemId.length());
							Userids+="*"+FUserids;
							SubMemId+="*"+sSubMemId;
						}
						FUserids="";
						sSubMemId="";
					}}
				Userids=Userids.substring(1, Userids.length());
				SubMemId=SubMemId.substring(1, SubMemId.length());

				// With no usable user in any org, the Userids trim above has already thrown and
				// this point is not reached.
				startc=startc.substring(1, startc.length());
				List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>();
				parametersOrgId.add(new  BasicNameValuePair("OrgId", EventOrgId)); 
				parametersOrgId.add(new  BasicNameValuePair("moddt",startc));
				parametersOrgId.add(new  BasicNameValuePair("UserId",Userids));
				parametersOrgId.add(new  BasicNameValuePair("SubMemId",SubMemId)); 
				String jsonString =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getorgcalenderevent/", parametersOrgId); 	
				JSONObject jsonObj = new JSONObject(jsonString);
				boolean flag=false;
				// The reply must hold a CalenderEvent array; anything else throws and skips the
				// rest of the method.
				JSONArray CalenderEvent = jsonObj.getJSONArray("CalenderEvent"); 
				ContentValues Values = new ContentValues();	
				for(int i = 0; i <  CalenderEvent.length(); i++) 
				{
					try {	        					
						JSONObject c = CalenderEvent.getJSONObject(i);
						// An event counts as stored when EventId and OrgId match and either
						// SubMemId matches or the stored row has IsAll=1.
						Cursor cursoralr= DataBaseAdapter.getSqlQueryData(" SELECT * from CalenderEvent where EventId="+DatabaseUtils.sqlEscapeString(c.getString("EventId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+" and (SubMemId="+DatabaseUtils.sqlEscapeString(c.getString("SubMemId"))+" or IsAll=1 )",null);
						if(!(cursoralr.getCount()>0))
						{
							String date=(c.getString("StartDate"));				
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
							String[] dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							// Keeps the start date pieces for the device start time below, since
							// dateInString is reused for MsgDate.
							String[] dateInStringStart = dateInString;
							Calendar newDate = Calendar.getInstance();
							newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							Values.put("IsAll",c.getString("IsAll")); 
							Values.put("GrpName",c.getString("GrpName")); 
							Values.put("SubMemId",c.getString("SubMemId")); 
							Values.put("EventId",c.getString("EventId"));
							Values.put("OrgId",c.getString("OrgId"));
							Values.put("DtTime",c.getString("DtTime"));
							Values.put("Title",c.getString("Title"));
							Values.put("Description",c.getString("Description"));
							Values.put("Wheres",c.getString("Wheres"));
							Values.put("StartDate",sdf.format(newDate.getTime()));
							date=(c.getString("EndDate"));
							
							String[] dateInString2 = date.replace("T00:00:00.000Z", "").split("-");						 
							Calendar newDate2 = Calendar.getInstance();
							newDate2.set(Integer.parseInt(dateInString2[0]), Integer.parseInt(dateInString2[1])-1, Integer.parseInt(dateInString2[2]));
							Values.put("EndDate",sdf.format(newDate2.getTime())); 
							Values.put("StartTime",c.getString("StartTime"));
							Values.put("EndTime",c.getString("EndTime")); 
							Values.put("Type","1");
							Values.put("Rememberme","0");
							Values.put("IsRead","1");
							Values.put("IsNotificationRead","1");
							
							date=(c.getString("MsgDate"));
							dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							newDate = Calendar.getInstance();
							newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							Values.put("MsgDate",sdf.format(newDate.getTime()));
							
							Values.put("ModifyOn",c.getString("ModifyOn"));
							Values.put("CreatedOn",c.getString("CreatedOn")); 	 
							
							// convertTo24Hour turns StartTime such as "11:45 PM" into "23:45";
							// hour and minute join the start date pieces to form the device start.
							// A time it cannot parse makes it throw, and this event is skipped
							// before its insert.
							String[] dtStartTime =   convertTo24Hour(c.getString("StartTime")).split(":");
							Calendar dtStartDate = Calendar.getInstance();
							if(dtStartTime.length>0)dtStartDate.set(Integer.parseInt(dateInStringStart[0]), Integer.parseInt(dateInStringStart[1])-1, Integer.parseInt(dateInStringStart[2]),Integer.parseInt(dtStartTime[0]),Integer.parseInt(dtStartTime[1]) );

							dtStartTime =   convertTo24Hour(c.getString("EndTime")).split(":");
							Calendar dtEndDate = java.util.Calendar.getInstance();
							// The device end uses the EndDate pieces and EndTime, so an event can
							// end on a later day than it starts.
							if(dtStartTime.length>0)dtEndDate.set(Integer.parseInt(dateInString2[0]), Integer.parseInt(dateInString2[1])-1, Integer.parseInt(dateInString2[2]),Integer.parseInt(dtStartTime[0]),Integer.parseInt(dtStartTime[1]) );
								
							// The Sync setting decides whether new events go to the device
							// calendar; with it off or missing they are stored with CalEventId "0"
							// only.
							Cursor cursor= DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings where Type='Sync'",null);
							if(cursor.getCount()>0)
							{	
								if(cursor.getString(cursor.getColumnIndex("IsOn")).equals("1"))
								{
							ContentResolver cr = context.getContentResolver();
							ContentValues values = new ContentValues();
							values.put(Events.DTSTART, dtStartDate.getTimeInMillis());
							values.put(Events.DTEND, dtEndDate.getTimeInMillis());
							values.put(Events.TITLE, c.getString("Title"));
							values.put(Events.DESCRIPTION, c.getString("Description"));
							values.put(Events.EVENT_LOCATION, c.getString("Wheres"));
							values.put(Events.CALENDAR_ID, 1);
							values.put(Events.ALL_DAY, 0);
							values.put(Events.HAS_ALARM, 1);
							values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
							Uri uri = cr.insert(Events.CONTENT_URI, values);
							// A null URI stores the event with CalEventId "0" and no reminder.
							if(uri==null){Values.put("IsNotDeleteed","0");Values.put("CalEventId","0");
							DataBaseAdapter.insertEntry("CalenderEvent", Values); Values.clear();values.clear();}
							else{
							long eventID = Long.parseLong(uri.getLastPathSegment());
						
							// Every insert path stores IsNotDeleteed "0", and the update branch
							// below resets it to 0 as well.
							Values.put("IsNotDeleteed","0");
							Values.put("CalEventId",eventID);
							DataBaseAdapter.insertEntry("CalenderEvent", Values);
							
							Values.clear();values.clear();

							cr = context.getContentResolver();
							// The reminder is an alert 10 minutes before the start of the device
							// event just created.
							values.put(Reminders.MINUTES, 10);  
							values.put(Reminders.EVENT_ID,  eventID);
							values.put(Reminders.METHOD, Reminders.METHOD_ALERT); 
							uri = cr.insert(Reminders.CONTENT_URI, values);
							values.clear();}}
								else
								{Values.put("IsNotDeleteed","0");Values.put("CalEventId","0");
								DataBaseAdapter.insertEntry("CalenderEvent", Values); Values.clear();}
							}
							else
							{Values.put("IsNotDeleteed","0");Values.put("CalEventId","0");
							DataBaseAdapter.insertEntry("CalenderEvent", Values); Values.clear();}
							// Only new events set flag, so updates alone do not raise the
							// notification flag.
							flag=true;
						}
						else
						{
							// The three dates are parsed again from the reply so the update writes
							// normalized yyyy-MM-dd values like the insert path.
							String date=(c.getString("StartDate"));				
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
							String[] dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							Calendar StartDate = Calendar.getInstance();
							StartDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							
							date=(c.getString("EndDate"));
							String[] dateInString2 = date.replace("T00:00:00.000Z", "").split("-");						 
							Calendar EndDate = Calendar.getInstance();
							EndDate.set(Integer.parseInt(dateInString2[0]), Integer.parseInt(dateInString2[1])-1, Integer.parseInt(dateInString2[2]));
						
							date=(c.getString("MsgDate"));
							dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							Calendar MsgDate = Calendar.getInstance();
							MsgDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							
							// Looks up the first matching row's Pkid and keeps it only if its
							// CalEventId is not '0'; only such rows have a device event to update.
							Cursor cursorw= DataBaseAdapter.getSqlQueryData(" select CalEventId from CalenderEvent  where  CalEventId<>'0' and Pkid='"+cursoralr.getString(cursoralr.getColumnIndex("Pkid"))+"'",null);
							if(cursorw.getCount()>0)
							{
								ContentValues values = new ContentValues();
								values.put(Events.TITLE, c.getString("Title"));
								values.put(Events.ALL_DAY,0);
								// Updated device events take the event's StartTime and EndTime on
								// its start and end dates.
								String[] dtTime = convertTo24Hour(c.getString("StartTime")).split(":");
								StartDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dtTime[0])); StartDate.set(Calendar.MINUTE, Integer.parseInt(dtTime[1]));
								dtTime = convertTo24Hour(c.getString("EndTime")).split(":");
								EndDate.set(Calendar.HOUR_OF_DAY, Integer.parseInt(dtTime[0])); EndDate.set(Calendar.MINUTE, Integer.parseInt(dtTime[1]));
								values.put(Events.DTSTART,StartDate.getTimeInMillis());
								values.put(Events.DTEND, EndDate.getTimeInMillis());
								values.put(Events.DESCRIPTION, c.getString("Description"));
								values.put(Events.EVENT_LOCATION, c.getString("Wheres"));
								values.put(Events.HAS_ALARM, 1);
								values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
								Uri updateUri = null;
								// The device event is addressed by appending the stored CalEventId
								// to the Events URI; the returned row count is not read, so an
								// event removed from the device leads to an update of zero rows.
								updateUri = ContentUris.withAppendedId(Events.CONTENT_URI, Long.parseLong(cursorw.getString(cursorw.getColumnIndex("CalEventId"))));
								int rows = context.getContentResolver().update(updateUri, values, null, null);
								values.clear();
							}
							String Query="";
							// The local update matches on EventId and OrgId only, so every stored
							// copy of the event for that org, whatever its SubMemId, is rewritten,
							// including SubMemId and IsAll. IsRead and IsNotificationRead go to 1.
							Query =" update CalenderEvent set OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+",Title="+ DatabaseUtils.sqlEscapeString(c.getString("Title"))+",Description="+ DatabaseUtils.sqlEscapeString(c.getString("Description"))+",Wheres="+ DatabaseUtils.sqlEscapeString(c.getString("Wheres")) +",StartDate='"+ sdf.format(StartDate.getTime())+"',"
									+"EndDate='"+ sdf.format(EndDate.getTime())+"',StartTime="+ DatabaseUtils.sqlEscapeString(c.getString("StartTime"))+",EndTime="+DatabaseUtils.sqlEscapeString(c.getString("EndTime")) +",IsRead=1,IsNotificationRead=1,"
									+ "MsgDate='"+ sdf.format(MsgDate.getTime())+"',CreatedOn="+DatabaseUtils.sqlEscapeString(c.getString("CreatedOn")) +",ModifyOn="+DatabaseUtils.sqlEscapeString(c.getString("ModifyOn"))+",IsNotDeleteed=0,DtTime="+DatabaseUtils.sqlEscapeString(c.getString("DtTime"))+",GrpName="+ DatabaseUtils.sqlEscapeString(c.getString("GrpName"))+",IsAll="+ DatabaseUtils.sqlEscapeString(c.getString("IsAll"))+",SubMemId="+ DatabaseUtils.sqlEscapeString(c.getString("SubMemId")) +
									" where EventId="+DatabaseUtils.sqlEscapeString(c.getString("EventId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"));
									Cursor datacur1=DataBaseAdapter.getSqlQueryData(Query,null);
									datacur1.getCount();
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}

				if(CalenderEvent.length()>0&&flag==true)
				{
					Cursor curOrg=DataBaseAdapter.getSqlQueryData(" Select * FROM UpdateNotification " ,null);
					if(curOrg.getCount()>0)
					{
						int IsRead=1;
						String Query1=" update UpdateNotification set IsRead="+IsRead+" ";
						Cursor datacur1=DataBaseAdapter.getSqlQueryData(Query1,null);
						datacur1.getCount();
					}
					else
					{
						Values.put("IsRead",1);	
						DataBaseAdapter.insertEntry("UpdateNotification", Values);
						Values.clear();
					}
				}		
				// Marks Event applied in DsyncOff for each requested org.
				String[] stra = EventOrgId.split(",");	
				for(int i = 0; i < stra.length; i++) 
				{
					Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
					if(cups.getCount()>0)
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set Event=(select Event from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
					}
					else
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (Event,OrgId) values ((select Event from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
					}
				}
			} 
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Used by CalenderEvent for both start and end times; the result has two-digit hour and minute
	 * joined by ":", which the callers split on.
	 */
	public String convertTo24Hour(String Time)
	{
		// Parses with US AM/PM markers. Example: "02:30 PM" becomes "14:30". On a parse failure
		// d stays null and format throws NullPointerException to the caller.
		DateFormat f1 = new SimpleDateFormat("hh:mm a", Locale.US);
		Date d = null;
		try {
			d = f1.parse(Time);
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		DateFormat f2 = new SimpleDateFormat("HH:mm", Locale.US);
		String x = f2.format(d);
		return x;
	}

	/**
	 * Fetches survey questions for the given orgs and stores them with their answer options in
	 * SurveyQuestion and SurveyQueOption. A question with IsAll "1" is stored once for each local
	 * member of the org whose SharedType is 'M', each copy carrying that member's own answer;
	 * other questions are stored once with the reply's SubMemId. Stored questions are rewritten
	 * and their options upserted.
	 */
	@SuppressLint("SimpleDateFormat")
	void SurveyEvent(Context context,String SurveyOff,String SurveyO,String SurveyOrgId)
	{
		try
		{
			webservicecall webservice=new webservicecall();
			if(webservice.CheckConnection(context).equals("1"))
			{
				String startc="";
				String Userids="";
				String FUserids="";
				String sSubMemId="";
				String SubMemId="";
				String[] orgidss= SurveyOrgId.split(",");	 

				if(orgidss.length>0)
				{
					for(int i=0;i<orgidss.length;i++)
					{  
						Cursor curCategory= DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM SurveyQuestion where OrgId="+orgidss[i]+" order by ModifyOn desc LIMIT 1",null);
						if(curCategory.getCount()>=1){startc+=","+curCategory.getString(curCategory.getColumnIndex("ModifyOn"));}
						else {startc+=",";}

						// Only OrganizationIU rows with SharedType='M' go into UserIds; the
						// logged-in user id is sent separately as UserId.
						curCategory= DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId FROM OrganizationIU where OrgId="+orgidss[i]+" and IsInstall='I' and SharedType='M' ",null);
						do{
							if(!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("")&& !curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null")){
								FUserids+=","+curCategory.getString(curCategory.getColumnIndex("UserId"));
								sSubMemId+=","+curCategory.getString(curCategory.getColumnIndex("SubmemId"));
							}
						}while(curCategory.moveToNext());
						if(!FUserids.equals("")){
							FUserids=FUserids.substring(1, FUserids.length());
							sSubMemId=sSubMemId.substring(1, sSubMemId.length());
							Userids+="*"+FUserids;
							SubMemId+="*"+sSubMemId;
						}
						FUserids="";
						sSubMemId="";
					}}
				Userids=Userids.substring(1, Userids.length());
				SubMemId=SubMemId.substring(1, SubMemId.length());
				// The three lists are trimmed with substring, so with no usable user anywhere the
				// Userids trim throws first and the method ends before the request.
				startc=startc.substring(1, startc.length());
				List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>();
				parametersOrgId.add(new  BasicNameValuePair("OrgId", SurveyOrgId)); 
				parametersOrgId.add(new  BasicNameValuePair("moddt",startc));
				parametersOrgId.add(new  BasicNameValuePair("UserId",webservice.getUserId(context)));
				parametersOrgId.add(new  BasicNameValuePair("UserIds",Userids));
				parametersOrgId.add(new  BasicNameValuePair("SubMemId",SubMemId)); 
				String jsonString =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getsurveyquestionforapp/", parametersOrgId); 	
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray CalenderEvent = jsonObj.getJSONArray("SurveyQuestion");  
				ContentValues Values = new ContentValues();	
				ContentValues ValuesAns = new ContentValues();
				boolean flag=false;
				for(int i = 0; i <  CalenderEvent.length(); i++) 
				{
					try {	        					
						JSONObject c = CalenderEvent.getJSONObject(i); 
						// A question counts as stored when QueId and OrgId match and either
						// SubMemId matches or the row has IsAll=1.
						Cursor cursoralr= DataBaseAdapter.getSqlQueryData(" SELECT * from SurveyQuestion where QueId="+DatabaseUtils.sqlEscapeString(c.getString("QueId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+" and (SubMemId="+DatabaseUtils.sqlEscapeString(c.getString("SubMemId"))+" or IsAll=1 )",null);
						if(!(cursoralr.getCount()>0))
						{
							String date=(c.getString("StartDate"));				
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
							String[] dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							Calendar newDate = Calendar.getInstance();
							newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							Values.put("QueId",c.getString("QueId")); 
							Values.put("DtTime",c.getString("DtTime"));
							Values.put("OrgId",c.getString("OrgId"));
							String QueId=c.getString("QueId");
							Values.put("Question",c.getString("Question"));
							Values.put("StartDate",sdf.format(newDate.getTime())); 
							String Orgid=c.getString("OrgId");
							Calendar newDate2 = Calendar.getInstance();
							// Lifetime questions end 15 years from now: the current time is
							// printed with toLocaleString and parsed back with the pattern below;
							// if that parse fails, newDate2 still holds the current time, so the
							// stored day is the same either way, since only the date part is
							// written.
							if(c.getString("IsLifeTimeEvent").equals("1"))
							{try {
								SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a",Locale.US); 
								Date date1= new Date();
								try {
									newDate2.setTime(sdf1.parse(date1.toLocaleString()));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								newDate2.add(Calendar.YEAR, 15);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							}
							}
							else{
							date=(c.getString("EndDate"));
							String[] dateInString2 = date.replace("T00:00:00.000Z", "").split("-");						 
							newDate2.set(Integer.parseInt(dateInString2[0]), Integer.parseInt(dateInString2[1])-1, Integer.parseInt(dateInString2[2]));
							}
							Values.put("EndDate",sdf.format(newDate2.getTime())); 
							Values.put("Subject",c.getString("Subject")); 
							Values.put("IsRead","1");
							Values.put("ModifyOn",c.getString("ModifyOn"));
							Values.put("IsActive",c.getString("IsActive"));
							Values.put("IsDeleted",c.getString("IsDeleted"));
							Values.put("IsLifeTimeEvent",c.getString("IsLifeTimeEvent")); 
							Values.put("IsNotificationRead","1");
							Values.put("IsResultShow",c.getString("IsResultShow"));
							
							date=(c.getString("MsgDate"));
							dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							newDate = Calendar.getInstance();
							newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							Values.put("MsgDate",sdf.format(newDate.getTime()));
							// For an IsAll question one row is written per member; Values keeps
							// the shared columns, and the per-member columns are removed at the
							// start of each member.
							if(c.getString("IsAll").equals("1"))
							{
								Cursor  curCategory= DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId FROM OrganizationIU where OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+" and IsInstall='I' and SharedType='M' ",null);
								do{
									if(!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("")&& !curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null"))
									{
										Values.remove("IsAnswer");
										Values.remove("SubMemId");
										Values.remove("IsAll");
										
										// IsAnswer lists answers as "#option/submember" pieces.
										// Example: "#4/21#6/22" gives member 22 IsAnswer "#6/22"
										// and OptionId "6", while member 23 finds no piece and
										// gets IsAnswer "0" and an empty OptionId. A piece without
										// "/" throws, ending this question while rows already
										// written for earlier members stay.
										if(!c.getString("IsAnswer").equals("")&& !c.getString("IsAnswer").equals("null")&&c.getString("IsAnswer")!=null)
										{	
											String[] Submemid=c.getString("IsAnswer").split("#");
											boolean flh=false;
											for(int k=0;k<Submemid.length;k++)
											{
												if(!Submemid[k].equals("")&& !Submemid[k].equals("null")&&Submemid[k]!=null)
												{
													String[] Submemids=Submemid[k].split("/");
													if(Submemids[1].equals(curCategory.getString(curCategory.getColumnIndex("SubmemId"))))
													{Values.put("IsAnswer","#"+Submemids[0]+"/"+Submemids[1]);	flh=true;Values.put("OptionId",Submemids[0]);}
												}
											}
											if(flh==false){Values.put("IsAnswer","0");Values.put("OptionId","");}
										}
										else
										{
											Values.put("IsAnswer","0");
											Values.put("OptionId","");
										}
										// Answer lists options as "#id/text" pieces, and the empty
										// piece before the first "#" is skipped. Example:
										// "#1/Yes#2/No" writes options (1, Yes) and (2, No), here
										// once for each member.
										String[] Answer=c.getString("Answer").split("#");
										if(Answer.length>0)
										{
											for(int j=0;j<Answer.length;j++)
											{
												if(!Answer[j].equals(""))
												{
													String[] Answers=Answer[j].split("/");
													if(Answers.length>0&&!Answers[0].equals(""))
													{
														ValuesAns.put("QueId",QueId);
														ValuesAns.put("AnsId",Answers[0]);								
														ValuesAns.put("OrgId",Orgid);
														ValuesAns.put("Answer",Answers[1]);	
														ValuesAns.put("IsAll",c.getString("IsAll")); 
														ValuesAns.put("SubMemId",curCategory.getString(curCategory.getColumnIndex("SubmemId"))); 
														DataBaseAdapter.insertEntry("SurveyQueOption", ValuesAns);
														ValuesAns.clear();
													}
												}
											}
										}
										Values.put("SubMemId",curCategory.getString(curCategory.getColumnIndex("SubmemId")));
										Values.put("IsAll",c.getString("IsAll")); 
										Values.put("GrpName",c.getString("GrpName")); 
										DataBaseAdapter.insertEntry("SurveyQuestion", Values);
									}
								}while(curCategory.moveToNext());
							}
							else
							{
								// For a single-member question, IsAnswer is split on "#", its
								// first piece on "/", and that piece's first part becomes OptionId
								// and is paired with the reply's SubMemId; with no answer,
								// IsAnswer is "0" and OptionId is not set.
								if(!c.getString("IsAnswer").equals("")&& !c.getString("IsAnswer").equals("null")&&c.getString("IsAnswer")!=null)
								{		
									String[] Submemid=c.getString("IsAnswer").split("#");
									if(Submemid.length>0)
									{
										String[] Submemids=Submemid[0].split("/");
										Values.put("IsAnswer","#"+Submemids[0]+"/"+c.getString("SubMemId"));	
										Values.put("OptionId",Submemids[0]);
									}}
								else
								{
									Values.put("IsAnswer","0");
								}
								// Options are written once, with the reply's SubMemId and IsAll,
								// using the same "#id/text" layout as above.
								String[] Answer=c.getString("Answer").split("#");
								if(Answer.length>0)
								{
									for(int j=0;j<Answer.length;j++)
									{
										if(!Answer[j].equals(""))
										{
											String[] Answers=Answer[j].split("/");
											if(Answers.length>0&&!Answers[0].equals(""))
											{
												ValuesAns.put("QueId",QueId);
												ValuesAns.put("AnsId",Answers[0]);								
												ValuesAns.put("OrgId",Orgid);
												ValuesAns.put("Answer",Answers[1]);
												ValuesAns.put("SubMemId",c.getString("SubMemId")); 
												ValuesAns.put("IsAll",c.getString("IsAll"));
												DataBaseAdapter.insertEntry("SurveyQueOption", ValuesAns);
												ValuesAns.clear();
											}
										}
									}
								}
								Values.put("SubMemId",c.getString("SubMemId")); 
								Values.put("IsAll",c.getString("IsAll"));
								Values.put("GrpName",c.getString("GrpName")); 
								DataBaseAdapter.insertEntry("SurveyQuestion", Values);
							}
							// flag is set for each new question, whichever branch stored it.
							Values.clear(); flag=true;
						}
						else
						{
							String date=(c.getString("StartDate"));				
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
							String[] dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							Calendar newDate = Calendar.getInstance();
							newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							String QueId=c.getString("QueId");
							String Orgid=c.getString("OrgId");
							Calendar newDate2 = Calendar.getInstance();
							// Same 15-year end as for new questions.
							if(c.getString("IsLifeTimeEvent").equals("1"))
							{try {
								SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a",Locale.US); 
								Date date1= new Date();
								try {
									newDate2.setTime(sdf1.parse(date1.toLocaleString()));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								newDate2.add(Calendar.YEAR, 15);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							} catch (android.net.ParseException e) {
								e.printStackTrace();
							}
							}
							else{
							date=(c.getString("EndDate"));
							dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							newDate2.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							}
							// A missing answer is written as an empty IsAnswer on update, where
							// the insert path stores "0".
							String Ans="";
							if(!c.getString("IsAnswer").equals("")&& !c.getString("IsAnswer").equals("null")&&c.getString("IsAnswer")!=null)
								Ans=c.getString("IsAnswer");
							else
								Ans="";
							
							date=(c.getString("MsgDate"));
							dateInString =  date.replace("T00:00:00.000Z", "").split("-");						 
							Calendar newDate3 = Calendar.getInstance();
							newDate3.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]));
							
							String Query="";
							// The update matches QueId and OrgId, so every member copy of an IsAll
							// question receives the same IsAnswer text from the reply. Updated
							// questions get IsRead and IsNotificationRead 0, where new ones get 1,
							// so updates do not count in SendNotification.
							Query =" update SurveyQuestion set OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+",QueId="+ DatabaseUtils.sqlEscapeString(c.getString("QueId"))+",Question="+ DatabaseUtils.sqlEscapeString(c.getString("Question"))+",StartDate='"+ sdf.format(newDate.getTime())+"',"
									+"EndDate='"+ sdf.format(newDate2.getTime())+"',Subject="+DatabaseUtils.sqlEscapeString(c.getString("Subject")) +",IsAnswer="+DatabaseUtils.sqlEscapeString(Ans)+",IsRead=0,IsNotificationRead=0"
									+ ",ModifyOn="+DatabaseUtils.sqlEscapeString(c.getString("ModifyOn"))+",IsActive="+DatabaseUtils.sqlEscapeString(c.getString("IsActive"))+",IsDeleted="+DatabaseUtils.sqlEscapeString(c.getString("IsDeleted"))+",IsLifeTimeEvent="+DatabaseUtils.sqlEscapeString(c.getString("IsLifeTimeEvent"))+",MsgDate='"+ sdf.format(newDate3.getTime())+"',IsResultShow="+ DatabaseUtils.sqlEscapeString(c.getString("IsResultShow"))+",DtTime="+ DatabaseUtils.sqlEscapeString(c.getString("DtTime"))+",GrpName="+ DatabaseUtils.sqlEscapeString(c.getString("GrpName")) +
									" where QueId="+DatabaseUtils.sqlEscapeString(c.getString("QueId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+" ";
									Cursor datacur1=DataBaseAdapter.getSqlQueryData(Query,null);
									datacur1.getCount();

									ValuesAns.clear();
									String[] Answer=c.getString("Answer").split("#");
									if(Answer.length>0)
									{
										for(int j=0;j<Answer.length;j++)
										{
											if(!Answer[j].equals(""))
											{
												String[] Answers=Answer[j].split("/");
												if(Answers.length>0&&!Answers[0].equals(""))
												{
													// Options upsert on AnsId, OrgId and QueId; updated
													// options keep their SubMemId and IsAll, and options
													// inserted here are written without them.
													String QuerysCall = " SELECT * from SurveyQueOption where AnsId="+DatabaseUtils.sqlEscapeString(Answers[0])+" and OrgId="+DatabaseUtils.sqlEscapeString(Orgid)+" and QueId="+DatabaseUtils.sqlEscapeString(QueId);
													Cursor Callcursor = DataBaseAdapter.getSqlQueryData(QuerysCall,null);
													if(Callcursor.getCount()>0)
													{
														String QuerysCall1 = " update SurveyQueOption set OrgId="+DatabaseUtils.sqlEscapeString(Orgid)+",QueId="+DatabaseUtils.sqlEscapeString(QueId)+",Answer="+DatabaseUtils.sqlEscapeString(Answers[1])+" where OrgId="+DatabaseUtils.sqlEscapeString(Orgid)+" and AnsId="+DatabaseUtils.sqlEscapeString(Answers[0])+" and QueId="+DatabaseUtils.sqlEscapeString(QueId);
														Cursor Callcursor1 = DataBaseAdapter.getSqlQueryData(QuerysCall1,null);
														Callcursor1.getCount();
													}
													else
													{
														ValuesAns.put("QueId",QueId);
														ValuesAns.put("AnsId",Answers[0]);								
														ValuesAns.put("OrgId",Orgid);
														ValuesAns.put("Answer",Answers[1]);
														DataBaseAdapter.insertEntry("SurveyQueOption", ValuesAns);
														ValuesAns.clear();
													}
												}
											}
										}
									}
						}
						Values.clear();
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}	

				// The flag rises only if some question was new in this reply.
				if(CalenderEvent.length()>0&&flag==true)
				{
					Cursor curOrg=DataBaseAdapter.getSqlQueryData(" Select * FROM UpdateNotification " ,null);
					if(curOrg.getCount()>0)
					{
						int IsRead=1;
						String Query1=" update UpdateNotification set IsRead="+IsRead+" ";
						Cursor datacur1=DataBaseAdapter.getSqlQueryData(Query1,null);
						datacur1.getCount();
					}
					else
					{
						Values.put("IsRead",1);	
						DataBaseAdapter.insertEntry("UpdateNotification", Values);
						Values.clear();
					}
				}		
				// Marks Survey applied in DsyncOff for each requested org.
				String[] stra = SurveyOrgId.split(",");	
				for(int i = 0; i < stra.length; i++) 
				{
					Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
					if(cups.getCount()>0)
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set Survey=(select Survey from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
					}
					else
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (Survey,OrgId) values ((select Survey from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
					}
				}
			}}catch(Exception e){e.printStackTrace();  }
	} 


	/**
	 * Syncs organization menu links into OrgMenuUrls by MenuId and deletes the cached file of any
	 * link that is updated. The Date sent is the newest ModifyOn in the whole table, not per org,
	 * and the org list goes as one comma-joined value. No notification flag is raised for menus.
	 */
	@SuppressLint("SimpleDateFormat")
	void OrgMenuURL(Context context,String OrgMenuCatOff,String OrgMenuCatO,String OrgMenuOrgId)
	{
		try{
			webservicecall webservice=new webservicecall();
			if(webservice.CheckConnection(context).equals("1"))
			{
				String Date="";
				Cursor curOrg=DataBaseAdapter.getSqlQueryData(" SELECT ModifyOn from OrgMenuUrls order by ModifyOn desc LIMIT 1; "	,null);
				if(curOrg.getCount()>=1)
				{
					Date =curOrg.getString(curOrg.getColumnIndex("ModifyOn"));
				}  
				List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>();
				parametersOrgId.add(new  BasicNameValuePair("OrgId", OrgMenuOrgId)); 
				parametersOrgId.add(new  BasicNameValuePair("Date",Date)); 
				String jsonStringOrgId =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getorgmenuurl/", parametersOrgId); 	
				JSONObject jsonObjects = new JSONObject(jsonStringOrgId); 
				JSONArray DynamicText = jsonObjects.getJSONArray("MenuURL"); 
				ContentValues Values = new ContentValues();	
				for(int i =0; i <  DynamicText.length(); i++) 
				{
					try {
						JSONObject c = DynamicText.getJSONObject(i);
						// Menus match on MenuId alone, without OrgId.
						String Query=" SELECT Pkid from OrgMenuUrls where MenuId="+DatabaseUtils.sqlEscapeString(c.getString("MenuId"))+"; ";
						Cursor curOrgs=DataBaseAdapter.getSqlQueryData(Query ,null);
						if(!(curOrgs.getCount()>0))
						{
							Values.put("MenuId",c.getString("MenuId")); 
							Values.put("MenuName",c.getString("MenuName")); 
							Values.put("MenuURL",c.getString("MenuURL"));
							Values.put("OrgId",c.getString("OrgId"));
							Values.put("ModifyOn",c.getString("ModifyOn"));
							Values.put("IsActive",c.getString("IsActive"));
							Values.put("IsDeleted",c.getString("IsDeleted")); 
							DataBaseAdapter.insertEntry("OrgMenuUrls", Values); 
						}
						else
						{
							Query=" update OrgMenuUrls set MenuName="+ DatabaseUtils.sqlEscapeString(c.getString("MenuName"))+",MenuURL="+ DatabaseUtils.sqlEscapeString(c.getString("MenuURL"))+",ModifyOn="+DatabaseUtils.sqlEscapeString(c.getString("ModifyOn"))+",IsActive="+DatabaseUtils.sqlEscapeString(c.getString("IsActive")) +","
									+"IsDeleted="+ DatabaseUtils.sqlEscapeString(c.getString("IsDeleted"))+"  where MenuId="+DatabaseUtils.sqlEscapeString(c.getString("MenuId"));
							DataBaseAdapter.getSqlQueryData(Query,null);
							// Only the last name segment of MenuURL is used: a link ending in
							// "menu/page.html" maps to "page.html" in the app's Web folder.
							File file1 = new File(c.getString("MenuURL"));
							// The Web folder under external storage is created when storage is
							// mounted, so the path below has a parent directory.
							if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
								 File file= new File(Environment.getExternalStorageDirectory()+ File.separator + context.getResources().getString(R.string.app_name)+"/Web/");
								if (!file.exists()) file.mkdirs();
							}
							 File file= new File(Environment.getExternalStorageDirectory() 
									+ File.separator + context.getResources().getString(R.string.app_name)+"/Web/", file1.getName()) ; 
							// Deleting the cached copy of an updated menu removes the file saved
							// from its earlier content.
							if(file.exists())file.delete(); 
						}
						Values.clear(); 
					} catch (Exception e) { e.printStackTrace();}
				}


				// Marks OrgMenu applied in DsyncOff for each requested org.
				String[] stra = OrgMenuOrgId.split(",");	
				for(int i = 0; i < stra.length; i++) 
				{
					Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
					if(cups.getCount()>0)
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set OrgMenu=(select OrgMenu from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
					}
					else
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (OrgMenu,OrgId) values ((select OrgMenu from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
					}
				}

			}}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Syncs per-tab auto-delete day counts into TabDataDeleteDays keyed by AssDelId. Day holds the
	 * server value and VDays the value in effect, which follows the rule below. No notification
	 * flag is raised.
	 */
	@SuppressLint("SimpleDateFormat")
	void DeletedDaysTabsData(Context context,String TabDaysOff,String TabDaysO,String TabDaysOrgId)
	{
		try
		{
			webservicecall webservice=new webservicecall();
			if(webservice.CheckConnection(context).equals("1"))
			{
				String Dates="";
				Cursor curOrg=DataBaseAdapter.getSqlQueryData(" SELECT ModifyOn from TabDataDeleteDays order by ModifyOn desc LIMIT 1; "	,null);
				if(curOrg.getCount()>=1)
				{
					Dates =curOrg.getString(curOrg.getColumnIndex("ModifyOn"));
				}  
				List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>(); 
				parametersOrgId.add(new  BasicNameValuePair("Dates",Dates));  
				// The org list gets a trailing "0" entry: "12,15" is sent as "12,15,0".
				parametersOrgId.add(new  BasicNameValuePair("OrgId",TabDaysOrgId+","+"0")); 
				String jsonStringOrgId =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getautodeldatadays/", parametersOrgId); 	
				JSONObject jsonObjects = new JSONObject(jsonStringOrgId); 
				JSONArray DynamicText = jsonObjects.getJSONArray("autodeldata"); 
				ContentValues Values = new ContentValues();	
			       
				for(int i =0; i <  DynamicText.length(); i++) 
				{
					try {
						JSONObject c = DynamicText.getJSONObject(i); 
						String Isupdate="0";  
						// Isupdate is "1" when any row in the table, not only this AssDelId, has
						// IsUpdate=1; it is recomputed for each reply item.
						Cursor curOrg1=DataBaseAdapter.getSqlQueryData(" SELECT AssDelId,VDays,IsUpdate from TabDataDeleteDays where IsUpdate=1 ",null)	;
						if(curOrg1.getCount()>=1)
						{
							Isupdate =curOrg1.getString(curOrg1.getColumnIndex("IsUpdate"));
							if(Isupdate.equals("1"))
								Isupdate="1";
							else
								Isupdate="0";
						}
						else Isupdate="0";
						 
						 
						curOrg1=DataBaseAdapter.getSqlQueryData(" SELECT AssDelId,VDays from TabDataDeleteDays where AssDelId="+DatabaseUtils.sqlEscapeString(c.getString("AssDelId"))+"; "	,null); 
						if(curOrg1.getCount()>=1)
						{ 
							String VDays=curOrg1.getString(curOrg1.getColumnIndex("VDays")).toString();
							// Example with stored VDays 30: server Day 15 sets VDays 15; server
							// Day 45 keeps 30 when Isupdate is "1" and sets 45 when it is not. A
							// non-numeric Day or VDays throws and only this item is skipped.
							if(Integer.parseInt(c.getString("Day"))<=Integer.parseInt(VDays)) { VDays=c.getString("Day");}
							if(!Isupdate.equals("1"))   {VDays=c.getString("Day");}
							String Query=" update TabDataDeleteDays set VDays="+DatabaseUtils.sqlEscapeString(VDays)+",Day="+DatabaseUtils.sqlEscapeString(c.getString("Day"))+",ModifyOn="+DatabaseUtils.sqlEscapeString(c.getString("ModifyOn"))+",OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+",OrgName="+DatabaseUtils.sqlEscapeString(c.getString("OrgName"))+","
									+"IsDeleted="+DatabaseUtils.sqlEscapeString(c.getString("IsDeleted"))+"  where AssDelId="+DatabaseUtils.sqlEscapeString(c.getString("AssDelId"))+"; ";
							Cursor cursors=DataBaseAdapter.getSqlQueryData(Query,null); 
						}
						else 
						{
							// New rows start with VDays equal to Day and carry the table-wide
							// Isupdate value.
							Values.put("AssDelId",c.getString("AssDelId")); 
							Values.put("OrgTabId",c.getString("OrgTabId")); 
							Values.put("OrgName",c.getString("OrgName"));
							Values.put("OrgId",c.getString("OrgId")); 
							Values.put("IsDeleted",c.getString("IsDeleted")); 
							Values.put("OrgTabPageName",c.getString("OrgTabPageName")); 
							Values.put("Day",c.getString("Day")); 
							Values.put("VDays",c.getString("Day"));
							Values.put("IsUpdate",Isupdate);
							Values.put("ModifyOn",c.getString("ModifyOn"));  
							DataBaseAdapter.insertEntry("TabDataDeleteDays", Values); 
							Values.clear(); 
						} 
					} catch (Exception e) { e.printStackTrace();}
				}

				// Marks TabDays applied in DsyncOff for each requested org.
				String[] stra = TabDaysOrgId.split(",");	
				for(int i = 0; i < stra.length; i++) 
				{
					Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
					if(cups.getCount()>0)
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set TabDays=(select TabDays from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
					}
					else
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (TabDays,OrgId) values ((select TabDays from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
					}
				}

			}}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Posts one summary notification with a line per installed organization that has rows with
	 * IsRead=1, but only when some UpdateNotification row has IsRead=1. Afterwards every
	 * UpdateNotification row is set to IsRead=0 and IsCall=1, so the next pass posts again only if
	 * a sync raises the flag.
	 */
	@SuppressLint("SimpleDateFormat")
	void SendNotification(Context context)
	{try
	{
		Cursor curOrg=DataBaseAdapter.getSqlQueryData(" Select * FROM UpdateNotification where IsRead=1" ,null);
		if(curOrg.getCount()>0)
		{	
			// OrgNotif flags choose which tables count for each org: Cal, Inb (inbox and bills),
			// Sur, Atnd and Valt. The inner join leaves out orgs without an OrgNotif row.
			curOrg=DataBaseAdapter.getSqlQueryData(" SELECT O.OrgId,O.OrganizationName,ONC.Inb,ONC.Cal,ONC.Sur,ONC.Atnd,ONC.Valt from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId  inner join  OrgNotif ONC on ONC.OrgId=O.OrgId  where OU.IsInstall='I' group by OU.OrgId,O.OrganizationName,ONC.Inb,ONC.Cal,ONC.Sur,ONC.Atnd,ONC.Valt; "	,null);

			int count=0;
			if(curOrg.getCount()>=1)
			{

				Long when = Calendar.getInstance().getTimeInMillis();
				NotificationCompat.InboxStyle inboxStyle = null;
				
				inboxStyle = new NotificationCompat.InboxStyle();

				// Dismissing the notification fires this intent to nodisplay with DetectC "2";
				// tapping it opens pokketslidemenu with DetectN "1".
				Intent intentc = new Intent(context, nodisplay.class);
				intentc.putExtra("DetectC", "2"); 
				Intent intent = new Intent();
				intent = new Intent(context, pokketslidemenu.class);
				intent.putExtra("DetectN", "1");
				// CLEAR_TOP with SINGLE_TOP brings a running pokketslidemenu to the front instead
				// of stacking a new one; FLAG_UPDATE_CURRENT replaces the extras of a pending
				// intent with the same request code, and FLAG_ONE_SHOT lets it fire once.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				int NOTIFY = PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_ONE_SHOT;
				PendingIntent pIntent = PendingIntent.getActivity(context, 5, intent, NOTIFY);
				Uri sound = null;  
				long[] pattern = {0, 200, 500, 200}; 
				String iset="";
				// Sound comes from the RingTone row of Type 'All': IsSet "-3" uses the default
				// notification sound, "-4" builds the notification without a setSound call, and
				// other values use the row's Url. With no row the default sound is used.
				Cursor cursors= DataBaseAdapter.getSqlQueryData(" select * from RingTone  where Type='All' ",null);
				if(cursors.getCount()>0){	
					if(cursors.getString(cursors.getColumnIndex("IsSet")).equals("-3"))
					{ sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); iset="-3"; }
					else if(cursors.getString(cursors.getColumnIndex("IsSet")).equals("-4"))
					{iset="-4"; }
						else{sound=Uri.parse(cursors.getString(cursors.getColumnIndex("Url")));}}
				else
				{iset="-3"; sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);}
				NotificationCompat.Builder mBuilder = null;
				// The two builders differ only in setSound; both vibrate with the pattern 0, 200,
				// 500, 200 milliseconds, a start delay followed by on, off and on.
				if(iset.equals("-4"))
				{   		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);   		

				mBuilder = new NotificationCompat.Builder(context).setContentTitle("Allbox") .setContentText("Here's a new message from Allbox ")
						.setLargeIcon(largeIcon).setVibrate(pattern).setWhen(when).setAutoCancel(true).setDeleteIntent(PendingIntent.getActivity(context, 12, intentc,  PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT))
						.setContentIntent(pIntent);
				mBuilder.setSmallIcon(getNotificationIcon(mBuilder)); 
				}
				else
				{
					Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);               

					mBuilder = new NotificationCompat.Builder(context).setContentTitle("Allbox") .setContentText("Here's a new message from Allbox ")
							.setLargeIcon(largeIcon).setVibrate(pattern) .setSound(sound).setWhen(when).setAutoCancel(true).setDeleteIntent(PendingIntent.getActivity(context, 12, intentc,  PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT))
							.setContentIntent(pIntent);
					mBuilder.setSmallIcon(getNotificationIcon(mBuilder)); 
				}
				inboxStyle.setBigContentTitle("allbox");
				String ns = Context.NOTIFICATION_SERVICE; 
				NotificationManager notifyMgr = (NotificationManager) context.getSystemService(ns);     
				String OrgId="";

				do{

					if((curOrg.getString(curOrg.getColumnIndex("Cal")).equals("1")))
					{
						// Each count query aggregates without GROUP BY, so it returns one row even
						// with no match, and cnts is "0" then.
						Cursor cursor= DataBaseAdapter.getSqlQueryData(" select OrgId,count(pkid) cnts from CalenderEvent where IsRead=1 and OrgId= "+curOrg.getString(curOrg.getColumnIndex("OrgId"))+"",null);
						if(cursor.getCount()>=1)
						{
							count+=Integer.parseInt(cursor.getString(cursor.getColumnIndex("cnts")));
						} 
					}

					if((curOrg.getString(curOrg.getColumnIndex("Inb")).equals("1")))
					{
						// Inb adds two counts: inbox messages with IsDeleted=0 and all bills, both
						// limited to IsRead=1.
						Cursor cursor= DataBaseAdapter.getSqlQueryData(" select OrgId,count(pkid) cnts from InboxMessage  where IsRead=1 and OrgId= "+curOrg.getString(curOrg.getColumnIndex("OrgId"))+" and IsDeleted=0 ",null);
						if(cursor.getCount()>=1)
						{
							count+=Integer.parseInt(cursor.getString(cursor.getColumnIndex("cnts")));
						} 

						cursor= DataBaseAdapter.getSqlQueryData(" select OrgId,count(pkid) cnts from BillMessage  where IsRead=1 and OrgId= "+curOrg.getString(curOrg.getColumnIndex("OrgId"))+"",null);
						if(cursor.getCount()>=1)
						{
							count+=Integer.parseInt(cursor.getString(cursor.getColumnIndex("cnts")));
						} 
					}
					if((curOrg.getString(curOrg.getColumnIndex("Sur")).equals("1")))
					{
						Cursor cursor= DataBaseAdapter.getSqlQueryData(" select OrgId,count(pkid) cnts from SurveyQuestion  where IsRead=1 and OrgId= "+curOrg.getString(curOrg.getColumnIndex("OrgId"))+"",null);
						if(cursor.getCount()>=1)
						{
							count+=Integer.parseInt(cursor.getString(cursor.getColumnIndex("cnts")));
						} 
					}

					if((curOrg.getString(curOrg.getColumnIndex("Atnd")).equals("1")))
					{
						Cursor cursor= DataBaseAdapter.getSqlQueryData(" select OrgId,count(pkid) cnts from StudAtend  where IsRead=1 and OrgId= "+curOrg.getString(curOrg.getColumnIndex("OrgId"))+"",null);
						if(cursor.getCount()>=1)
						{
							count+=Integer.parseInt(cursor.getString(cursor.getColumnIndex("cnts")));
						} 
					}

					if((curOrg.getString(curOrg.getColumnIndex("Valt")).equals("1")))
					{
						Cursor cursor= DataBaseAdapter.getSqlQueryData(" select OrgId,count(pkid) cnts from VaultMessage  where IsRead=1 and OrgId= "+curOrg.getString(curOrg.getColumnIndex("OrgId"))+"",null);
						if(cursor.getCount()>=1)
						{
							count+=Integer.parseInt(cursor.getString(cursor.getColumnIndex("cnts")));
						} 
					}

					// Example: Cal on with 2 events and Inb on with 3 messages and 1 bill give the
					// line "<org name> 6"; an org whose total is 0 adds no line, and count is
					// reset for the next org.
					if(count!=0){
						OrgId=curOrg.getString(curOrg.getColumnIndex("OrganizationName"))+" ";
						OrgId+=Integer.toString(count);
						inboxStyle.addLine(OrgId);}
					// The same InboxStyle is set on each turn, so it carries every line added so
					// far; the notification is posted even when no org adds a line.
					mBuilder.setStyle(inboxStyle);  
					count=0;
				}while(curOrg.moveToNext()); 

				// Id 5 is used on both paths, so each post replaces the previous summary. Below
				// API 16 the older getNotification is used; from 16 on build() is used and, from
				// Lollipop, the color field is set on the result.
				if (Build.VERSION.SDK_INT < 16) notifyMgr.notify(5, mBuilder.getNotification()); 
				if(Build.VERSION.SDK_INT > 15) {
					Notification built = mBuilder.build();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) built.color = 0x008000;
					notifyMgr.notify(5, built);
				}
				// The flag is lowered only after posting; if anything above throws, it stays at 1
				// and the next pass tries again.
				DataBaseAdapter.getSqlQueryData(" update UpdateNotification set IsRead=0,IsCall=1 ",null);
			}}	
	}catch(Exception e){e.printStackTrace();}}


	private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
		// The accent color, 0x008000, is set on the built notification, as this builder has no setColor.
		return R.drawable.notificationicon;
	}

	/**
	 * Fetches attendance records for every installed school organization (IsSchool='1') from
	 * admin_getStudAtendDataNew, whatever org list it is given. Unknown InOutId and OrgId pairs
	 * are inserted with IsRead 1 and known ones updated with IsRead 0; the given list is used only
	 * to mark StudAtend in DsyncOff.
	 */
	void AtendanceData(Context context,String StudAtendOff,String StudAtendO,String StudAtendOrgId)
	{
		try{

			webservicecall webservice=new webservicecall();
			if(webservice.CheckConnection(context).equals("1"))
			{
				String startc="";
				String StudAtendOrgIds="";
				String sSubMemId="";
				String Flg="";
				String FUserids="";
				String SubMemId="";
				String Userids="";

				Cursor curCategory= DataBaseAdapter.getSqlQueryData("Select O.OrgId FROM Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where  OU.IsInstall='I' and O.IsSchool='1' group by O.OrgId;",null);
				if(curCategory.getCount()>0)
				{
					do{	    	        		
						StudAtendOrgIds+=","+curCategory.getString(curCategory.getColumnIndex("OrgId"));
						Cursor curCategorys=DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM StudAtend where OrgId="+curCategory.getString(curCategory.getColumnIndex("OrgId"))+" order by ModifyOn desc LIMIT 1",null);
						// Flg is "0" for a school with stored attendance and "1" for one without,
						// in the same position as its ModifyOn slot.
						if(curCategorys.getCount()>0){startc+=","+curCategorys.getString(curCategorys.getColumnIndex("ModifyOn")); Flg+=","+"0";}
						else {startc+=",";Flg+=","+"1";}

						// The outer query returns only schools with an installed OrganizationIU
						// row, and this query uses the same join and filters for one of them, so
						// the do-while has a first row to read.
						Cursor curCategoryss=DataBaseAdapter.getSqlQueryData("Select OU.UserId,OU.SubmemId FROM Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where  OU.IsInstall='I' and O.IsSchool='1' and O.OrgId="+curCategory.getString(curCategory.getColumnIndex("OrgId"))+" group by OU.UserId,OU.SubmemId;",null);
						do{	

							if(!curCategoryss.getString(curCategoryss.getColumnIndex("UserId")).equals("")&&!curCategoryss.getString(curCategoryss.getColumnIndex("UserId")).equals("null")){
								FUserids+=","+curCategoryss.getString(curCategoryss.getColumnIndex("UserId"));
								sSubMemId+=","+curCategoryss.getString(curCategoryss.getColumnIndex("SubmemId"));
							}
						}while(curCategoryss.moveToNext());

						if(!FUserids.equals("")){
							FUserids=FUserids.substring(1, FUserids.length());
							sSubMemId=sSubMemId.substring(1, sSubMemId.length());
							Userids+="*"+FUserids;
							SubMemId+="*"+sSubMemId;
						}
						FUserids="";
						sSubMemId="";

					}while(curCategory.moveToNext());
				}
				// Each list is trimmed only when non-empty, so with no school org the request
				// still goes out, with empty lists.
				if(!StudAtendOrgIds.equals(""))StudAtendOrgIds=StudAtendOrgIds.substring(1, StudAtendOrgIds.length());
				if(!Userids.equals(""))Userids=Userids.substring(1, Userids.length());
				if(!SubMemId.equals(""))SubMemId=SubMemId.substring(1, SubMemId.length());
				if(!startc.equals(""))startc=startc.substring(1, startc.length());
				if(!Flg.equals(""))Flg=Flg.substring(1, Flg.length()); 
				
				List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>();
				Calendar cdates = Calendar.getInstance();
			    // TblYear is the current four-digit year from the device clock.
			    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy");
			 
				parametersOrgId.add(new  BasicNameValuePair("TblYear",dateFormatter.format(cdates.getTime()))); 
				parametersOrgId.add(new  BasicNameValuePair("Month",""));
				parametersOrgId.add(new  BasicNameValuePair("Year","")); 
				parametersOrgId.add(new  BasicNameValuePair("UserId",Userids)); 
				parametersOrgId.add(new  BasicNameValuePair("SubMemId",SubMemId)); 
				parametersOrgId.add(new  BasicNameValuePair("OrgId",StudAtendOrgIds));
				parametersOrgId.add(new  BasicNameValuePair("Flg",Flg));  
				parametersOrgId.add(new  BasicNameValuePair("ModDt",startc)); 

				// The reply must hold a getStudAtendData array; anything else throws and skips the
				// rest of the method.
				String jsonString =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/admin_getStudAtendDataNew/", parametersOrgId); 	

				JSONObject jsonObj = new JSONObject(jsonString); 
				ContentValues Values = new ContentValues();	
				JSONArray DynamicText = jsonObj.getJSONArray("getStudAtendData"); 
				for(int i = 0; i <  DynamicText.length(); i++) 
				{
					try {	        					
						JSONObject c = DynamicText.getJSONObject(i);
						// Records match on InOutId and OrgId, but the update below also requires
						// SubMemId and UserId to match, so a record found here whose SubMemId or
						// UserId differs is neither inserted nor changed.
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" SELECT Pkid from StudAtend where InOutId="+DatabaseUtils.sqlEscapeString(c.getString("InOutId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+"; ",null);
						if(!(cursorAt.getCount()>0)){ 
							Values.put("InOutId",c.getString("InOutId"));
							Values.put("UserId",c.getString("UserId")); 
							Values.put("SubMemId",c.getString("SubMemId")); 
							Values.put("CheckIn",c.getString("CheckIn"));
							Values.put("CheckOut",c.getString("CheckOut")); 
							Values.put("ClassName",c.getString("Class"));
							Values.put("Division",c.getString("Division")); 
							Values.put("AttendDate",c.getString("AttendDate"));
							Values.put("CreatedOn", c.getString("CreatedOn")); 
							Values.put("ModifyOn",c.getString("ModifyOn")); 
							Values.put("OrgId",c.getString("OrgId")); 
							Values.put("Name",c.getString("Name")); 
							Values.put("DtTime",c.getString("DtTime")); 
							Values.put("CheckInTime",c.getString("CheckInTime")); 
							Values.put("CheckOutTime",c.getString("CheckOutTime")); 
							Values.put("IsRead","1"); 
							Values.put("IsNotificationRead", "1") ;
							DataBaseAdapter.insertEntry("StudAtend", Values);
							Values.clear();}
						else
						{
							// Updated records get IsRead 0 and IsNotificationRead 0, so they do
							// not count in SendNotification; only new records, stored with IsRead
							// 1, do.
							String Query = " update StudAtend set CheckIn="+DatabaseUtils.sqlEscapeString(c.getString("CheckIn"))+",CheckOut="+DatabaseUtils.sqlEscapeString(c.getString("CheckOut"))+",ModifyOn="+DatabaseUtils.sqlEscapeString(c.getString("ModifyOn"))+",CheckInTime="+DatabaseUtils.sqlEscapeString(c.getString("CheckInTime"))+",CheckOutTime = "+DatabaseUtils.sqlEscapeString(c.getString("CheckOutTime"))+",DtTime = "+DatabaseUtils.sqlEscapeString(c.getString("DtTime"))+",AttendDate = "+DatabaseUtils.sqlEscapeString(c.getString("AttendDate"))+",IsRead=0,IsNotificationRead=0 where InOutId="+DatabaseUtils.sqlEscapeString(c.getString("InOutId"))+" and SubMemId="+DatabaseUtils.sqlEscapeString(c.getString("SubMemId"))+" and UserId="+DatabaseUtils.sqlEscapeString(c.getString("UserId"))+" and OrgId= "+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+" ; ";
							Cursor datacur1=DataBaseAdapter.getSqlQueryData(Query,null);
							Values.clear();}

					} catch (Exception e) { e.printStackTrace();}
				}
				// The flag is raised for any reply rows, new or updated.
				if(DynamicText.length()>0)
				{
					Cursor curOrg=DataBaseAdapter.getSqlQueryData(" Select * FROM UpdateNotification " ,null);
					if(curOrg.getCount()>0)
					{
						int IsRead=1;
						String Query=" update UpdateNotification set IsRead="+IsRead+" ";
						Cursor datacur1=DataBaseAdapter.getSqlQueryData(Query,null);
						datacur1.getCount();
					}
					else
					{
						Values.put("IsRead",1);	
						DataBaseAdapter.insertEntry("UpdateNotification", Values);
						Values.clear();
					}
				}		
				// Uses the list passed in, not the school list sent in the request.
				String[] stra = StudAtendOrgId.split(",");	
				for(int i = 0; i < stra.length; i++) 
				{
					Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
					if(cups.getCount()>0)
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set StudAtend=(select StudAtend from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
					}
					else
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (StudAtend,OrgId) values ((select StudAtend from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
					}
				}

			}}catch(Exception e){e.printStackTrace();}
	} 

	/**
	 * Syncs color entries into OrgColorPanel keyed by ColorId. The request sends an empty OrgId
	 * and the newest stored ModifyOn as Dates, so it is not limited to the given orgs; the list is
	 * used only to mark AlboxUColor in DsyncOff. No notification flag is raised.
	 */
	void AllboxColor(Context context,String AlboxUColorOff,String AlboxUColorO,String AlboxUColorOrgId)
	{
		try{
			webservicecall webservice=new webservicecall();
			if(webservice.CheckConnection(context).equals("1"))
			{ 
				Cursor curOrg=DataBaseAdapter.getSqlQueryData(" SELECT ModifyOn from OrgColorPanel order by ModifyOn desc LIMIT 1; "	,null);
				String MDT="";
				if(curOrg.getCount()>=1)
				{
					MDT=curOrg.getString(curOrg.getColumnIndex("ModifyOn"));
				}
				List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>();
				parametersOrgId.add(new  BasicNameValuePair("OrgId", "")); 
				parametersOrgId.add(new  BasicNameValuePair("Dates", MDT)); 

				String jsonStringOrgId =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getupdatecolor/", parametersOrgId); 	

				JSONObject jsonObjects = new JSONObject(jsonStringOrgId); 
				JSONArray CalenderEvent = jsonObjects.getJSONArray("ColorDetail");
				ContentValues Values = new ContentValues();	
				for(int i = 0; i <  CalenderEvent.length(); i++) 
				{
					// A failing item is dropped without a log and the loop goes on with the next
					// one.
					try {
						JSONObject c = CalenderEvent.getJSONObject(i);
						Cursor curdet= DataBaseAdapter.getSqlQueryData("select ColorId FROM OrgColorPanel where ColorId ="+DatabaseUtils.sqlEscapeString(c.getString("ColorId")),null);
						if(!(curdet.getCount()>0))
						{
							Values.put("ColorId",c.getString("ColorId"));
							// Reply keys map to other column names: ColorType to Action, ColorCode
							// to Color and TypeId to Type.
							Values.put("Action",c.getString("ColorType"));
							Values.put("Color",c.getString("ColorCode"));
							Values.put("Type",c.getString("TypeId"));
							Values.put("OrgId",c.getString("OrgId"));
							Values.put("ModifyOn",c.getString("ModifyOn"));
							DataBaseAdapter.insertEntry("OrgColorPanel", Values);
							Values.clear();
						} 
						else
						{
							String Query =" update OrgColorPanel set Action="+DatabaseUtils.sqlEscapeString(c.getString("ColorType"))+",Color="+DatabaseUtils.sqlEscapeString(c.getString("ColorCode"))+",Type="+DatabaseUtils.sqlEscapeString(c.getString("TypeId"))+",OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+",ModifyOn="+DatabaseUtils.sqlEscapeString(c.getString("ModifyOn"))+"   where ColorId="+DatabaseUtils.sqlEscapeString(c.getString("ColorId"))+"; ";
							Cursor curOrgs=DataBaseAdapter.getSqlQueryData(Query,null);
							curOrgs.getCount();
						} 
					} catch (Exception e2) {  }
				}	
				// Marks AlboxUColor applied in DsyncOff for each requested org.
				String[] stra = AlboxUColorOrgId.split(",");	
				for(int i = 0; i < stra.length; i++) 
				{
					Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
					if(cups.getCount()>0)
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set AlboxUColor=(select AlboxUColor from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
					}
					else
					{
						Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (AlboxUColor,OrgId) values ((select AlboxUColor from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
					}
				}
			}}catch(Exception e){e.printStackTrace();  }
	}

	/**
	 * Syncs file categories into OvFileCat for the given orgs, matched on Id, type and OrgId,
	 * sending each org's newest stored ModifyOn in list order. No notification flag is raised.
	 */
	void GetOvFileCat(Context context,String OvFileCatOff,String OvFileCatO,String OvFileCatOrgId)
	{
		try{ 
			webservicecall webservice=new webservicecall();
			if(webservice.CheckConnection(context).equals("1"))
			{
				
				String startc="";
				String[] str = OvFileCatOrgId.split(",");	
				for(int i = 0; i < str.length; i++) 
				{
					Cursor curCategory= DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM OvFileCat where OrgId="+str[i]+" order by ModifyOn desc LIMIT 1",null);
					if(curCategory.getCount()>0){startc+=","+curCategory.getString(curCategory.getColumnIndex("ModifyOn"));}
					else {startc+=",";}
				}
				// Example: orgs 12 and 15 where only 12 has rows with newest stamp S give ",S,",
				// trimmed to "S,".
				startc=startc.substring(1, startc.length());
				List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>();
				parametersOrgId.add(new  BasicNameValuePair("OrgId", OvFileCatOrgId)); 
				parametersOrgId.add(new  BasicNameValuePair("Date", startc)); 

				String jsonStringOrgId =webservice.CallApi(context.getResources().getString(R.string.azurestring)+"/api/admin_getReportFileCateCombo/", parametersOrgId); 	

				JSONObject jsonObjects = new JSONObject(jsonStringOrgId); 
				JSONArray DynamicText = jsonObjects.getJSONArray("ReportFileCateCombo");
				ContentValues Values = new ContentValues();
				for(int i = 0; i <  DynamicText.length(); i++) 
				{
					try {
						JSONObject c = DynamicText.getJSONObject(i);
						// The reply key is lowercase type, stored in the Type column and used in
						// the match.
						Cursor curOrg=DataBaseAdapter.getSqlQueryData(" SELECT Pkid from OvFileCat where Id="+DatabaseUtils.sqlEscapeString(c.getString("Id"))+" and Type="+DatabaseUtils.sqlEscapeString(c.getString("type"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId")),null);
						if(!(curOrg.getCount()>0))
						{
							Values.put("Id",c.getString("Id")); 
							Values.put("CName",c.getString("CName")); 
							Values.put("OrgId",c.getString("OrgId"));
							Values.put("Type",c.getString("type"));
							Values.put("CatType",c.getString("CatType"));
							Values.put("IsActive",c.getString("IsActive"));
							Values.put("IsDeleted",c.getString("IsDeleted"));
							Values.put("ModifyOn",c.getString("ModifyOn"));
							Values.put("CreatedOn",c.getString("CreatedOn"));
							DataBaseAdapter.insertEntry("OvFileCat", Values);
							Values.clear();
						}
						else
						{
							String Query=" update OvFileCat set CName="+DatabaseUtils.sqlEscapeString(c.getString("CName"))+",CatType="+DatabaseUtils.sqlEscapeString(c.getString("CatType"))+",ModifyOn="+DatabaseUtils.sqlEscapeString(c.getString("ModifyOn"))+",CreatedOn="+DatabaseUtils.sqlEscapeString(c.getString("CreatedOn"))+",IsActive="+DatabaseUtils.sqlEscapeString(c.getString("IsActive"))+",IsDeleted="+DatabaseUtils.sqlEscapeString(c.getString("IsDeleted"))+" where Id="+DatabaseUtils.sqlEscapeString(c.getString("Id"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+" and Type="+DatabaseUtils.sqlEscapeString(c.getString("type"));
							Cursor curOrgs=DataBaseAdapter.getSqlQueryData(Query,null);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					} 
				}

				// DsyncOff is marked only when the reply had rows; an empty reply leaves the old
				// stamp, so these orgs are compared and requested again on the next pass.
				if(DynamicText.length()>0)
				{
					String[] stra = OvFileCatOrgId.split(",");	
					for(int i = 0; i < stra.length; i++) 
					{
						Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
						if(cups.getCount()>0)
						{
							Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set OvFileCat=(select OvFileCat from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
						}
						else
						{
							Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (OvFileCat,OrgId) values ((select OvFileCat from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
						}
					}
				}
			} }catch(Exception e){e.printStackTrace();  }

	}

	/**
	 * Syncs outbox request categories into Category for the given orgs. It makes no connection
	 * check of its own, and any failure, per item or overall, is dropped without a log. No
	 * notification flag is raised.
	 */
	void CatDownd(Context c,String OutbReqCatOff,String OutbReqCatO,String OutbReqCatOrgId)
	{
		try
		{
		String startc="";
		String[] orgidss= OutbReqCatOrgId.split(",");	
		int i;

		if(orgidss.length>0)
		{
			for(i=0;i<orgidss.length;i++)
			{
				// Takes the ModifyOn of the most recently inserted row (highest Pkid) for each
				// org, not the largest ModifyOn.
				Cursor curCategory= DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM Category where OrgId="+orgidss[i]+" order by Pkid desc LIMIT 1",null);
				if(curCategory.getCount()>=1){startc+=","+curCategory.getString(curCategory.getColumnIndex("ModifyOn"));}
				else {startc+=",";}
			}
		}    		
		// An empty org list leaves startc empty, and this substring throws, ending the method
		// silently.
		startc=startc.substring(1, startc.length());
		List<NameValuePair> parametersOrgId = new ArrayList<NameValuePair>();
		webservicecall webservice=new webservicecall();
		parametersOrgId.add(new  BasicNameValuePair("OrgId", OutbReqCatOrgId)); 
		parametersOrgId.add(new  BasicNameValuePair("Date", startc)); 

		String jsonStringOrgId =webservice.CallApi(c.getResources().getString(R.string.azurestring)+"/api/getoutboxrequesttype/", parametersOrgId); 			
		JSONObject jsonObj = new JSONObject(jsonStringOrgId);
		JSONArray CalenderEvent = jsonObj.getJSONArray("OutboxReqCatData"); 
		ContentValues Values = new ContentValues();	
		for( i = 0; i <  CalenderEvent.length(); i++) 
		{
			try {
				JSONObject cc = CalenderEvent.getJSONObject(i);
				// Categories match on CategoryId alone; an existing one is updated and takes the
				// reply's OrgId.
				Cursor curdet= DataBaseAdapter.getSqlQueryData("select CategoryId FROM Category where CategoryId ="+DatabaseUtils.sqlEscapeString(cc.getString("ReqCatId")),null);

				if(!(curdet.getCount()>0))
				{
					Values.put("CategoryId",cc.getString("ReqCatId"));
					Values.put("OrgId",cc.getString("OrgId"));
					Values.put("CategoryName",cc.getString("CategoryText"));
					// ModifyOn is stored with T replaced by a space and the .000Z suffix removed:
					// a time part "T10:15:00.000Z" becomes " 10:15:00". A stamp with other
					// millisecond digits keeps its suffix.
					Values.put("ModifyOn",cc.getString("ModifyOn").replace("T"," ").replace(".000Z", ""));
					DataBaseAdapter.insertEntry("Category", Values);
				} 
				else
				{
					String Query =" update Category set CategoryName="+DatabaseUtils.sqlEscapeString(cc.getString("CategoryText"))+",ModifyOn="+DatabaseUtils.sqlEscapeString(cc.getString("ModifyOn").replace("T"," ").replace(".000Z", ""))+",OrgId="+DatabaseUtils.sqlEscapeString(cc.getString("OrgId"))+"  where CategoryId="+DatabaseUtils.sqlEscapeString(cc.getString("ReqCatId"))+"; ";
					Cursor curOrgs=DataBaseAdapter.getSqlQueryData(Query,null);
				} 
				Values.clear();
			} catch (Exception e2) { } 
		}
		// Marks OutbReqCat applied in DsyncOff for each requested org.
		String[] stra = OutbReqCatOrgId.split(",");	
		for( i = 0; i < stra.length; i++) 
		{
			Cursor  cups= DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff where OrgId="+stra[i]+" ",null);
			if(cups.getCount()>0)
			{
				Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" Update DsyncOff set OutbReqCat=(select OutbReqCat from Dsync where OrgId="+stra[i]+" ) where OrgId="+stra[i]+" ",null); 
			}
			else
			{
				Cursor cursorAt=DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff (OutbReqCat,OrgId) values ((select OutbReqCat from Dsync where OrgId="+stra[i]+" ),"+stra[i]+")",null); 
			}
		}
		}catch(Exception e){	}

	} 

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private Notification buildForJellyBean(NotificationCompat.Builder builder){ 
		builder.setPriority(1);
		Notification notification = builder.build();
		return notification;
	} 

	@Override 
	protected void onPreExecute() {
		super.onPreExecute(); 
	}

	/**
	 * Framework entry point on the worker thread. params[0] must be a Context; calling execute
	 * with no argument or with another type throws here, and the catch ends the task with a
	 * printed trace. There is no result, so null is returned.
	 */
	@Override 
	protected Void doInBackground(Object... params) {   

		try {
			doInBackground((Context)params[0]); 
		} catch (java.lang.Exception e) { 
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute() {
		try {
			OutputStream os = new FileOutputStream(file);
			byte[] data = new byte[is.available()]; 
			is.read(data);
			os.write(data);
			is.close();
			os.close(); 
		} catch (IOException e) {
			e.printStackTrace(); 
		}
	}  


}
