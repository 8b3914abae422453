/*
 * Runs a background sync that, when the device is connected and a user id is stored, refreshes
 * local SQLite tables from a remote JSON web API. The AsyncTask entry point passes its first
 * argument as a Context to the overload, which opens the shared DataBaseAdapter field and then
 * calls the helpers in order: UpdateLatestData, the once-per-day active-user report, then LinkMail
 * and SharedMail. UpdateLatestData replaces the Dsync rows and hands off to CallApiFunct.
 * CallApiFunct uses ChkCallOrNot to compare the newest Dsync OrgUData with the value last saved in
 * DsyncOff, and calls UpdateOUI only when the Dsync value is newer. Every helper reads the
 * DataBaseAdapter field, so each one may only run after the Context overload has opened it.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only the first execute argument is read, cast to Context; the task reports no progress and
 * produces no result value.
 */
public class Asyncdata extends AsyncTask<Object, Void, Void>{

	
	/**
	 * The field has the same name as its type, so Java resolves an expression such as
	 * DataBaseAdapter.open() to this field, not to a static member of the class.
	 */
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Source stream whose bytes the no-argument onPostExecute copies into file.
	 */
	InputStream is;
		DataBaseALogin DataBaseAdapterA;
		
		/**
		 * Does the whole sync on the worker thread, and does nothing unless CheckConnection
		 * returns "1" and the user id is neither empty nor "0". Every exception falls through to
		 * the final catch. A failure part way therefore keeps the table writes already made and
		 * skips every later step, including the email downloads.
		 */
		@SuppressLint("SimpleDateFormat") 
		protected void doInBackground(Context context) {
			try 
			{
				
				webservicecall api=new webservicecall();
				// CheckConnection reports connectivity as the string "1", not as a boolean.
				if(api.CheckConnection(context).equals("1")){
					String USerIds=api.getUserId(context);
					if(!USerIds.equals("") && !USerIds.equals("0")){
						DataBaseAdapter = new DataBaseAdapter(context,"");
						// open returns the adapter to use, and it is assigned back to the field
						// that all helpers share.
						DataBaseAdapter = DataBaseAdapter.open();
						// The first row is read straight after getCount without moving the cursor,
						// so this code relies on the cursor already sitting on its first row. The
						// same cursor is read again later to gate the email downloads.
						Cursor cursordataonoff=DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings where Type='DataOnOff'", null);	
						if(cursordataonoff.getCount()>0)
						{
							if(cursordataonoff.getString(cursordataonoff.getColumnIndex("IsOn")).equals("1")){
								// permitAll clears every thread-policy check on this thread before
								// the network and disk work in UpdateLatestData. The check skips
								// devices at API level 9 and below.
								if (Build.VERSION.SDK_INT > 9) 
				                {
				                   StrictMode.ThreadPolicy policy = new  StrictMode.ThreadPolicy.Builder().permitAll().build();
				                   StrictMode.setThreadPolicy(policy); 
				                }
								UpdateLatestData(context);
							}
						}
						// The single OneTimeCall row of Type 'Active' holds the day the user was
						// last reported active. With no row, the else branch reports the user and
						// creates the row.
						Cursor curOrgd = DataBaseAdapter.getSqlQueryData(" SELECT TypeDate from OneTimeCall where Type='Active' ; ", null);
						if(curOrgd.getCount()>=1){
							// Report the user as active again only when the stored date is before today
							String ActiveCallDate=curOrgd.getString(curOrgd.getColumnIndex("TypeDate"));
							// Strips a midnight UTC suffix if one is present. The value this
							// method writes is plain yyyy-MM-dd, so replace changes nothing for it
							// and the split yields [year, month, day].
							String sdateInString[] = ActiveCallDate.replace("T00:00:00.000Z","").split("-");
							SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd-MM-yyyy");
							Date FNDate = null;
							try {
								// Rebuilds the parts in day-month-year order to match dd-MM-yyyy.
								// Passing the month through Integer.parseInt turns a part such as
								// "03" into "3", which the lenient pattern still accepts.
								FNDate = dateFormatter2.parse(sdateInString[2] +"-"+Integer.toString(Integer.parseInt(sdateInString[1]))+"-"+sdateInString[0]);
							} catch(NumberFormatException e) {
								e.printStackTrace();
							} catch (ParseException e) {
								e.printStackTrace();
							} 
							Calendar cal = Calendar.getInstance();
							Date TTdate = null;
							try {
								// Building today from Calendar fields and parsing it again drops
								// the time of day. before() therefore compares whole days, both
								// taken in the default time zone.
								TTdate = dateFormatter2.parse(cal.get(Calendar.DATE)+"-"+Integer.toString(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.YEAR));
							} catch(NumberFormatException e) {
								e.printStackTrace();
							} catch (ParseException e) {
								e.printStackTrace();
							} 
							
							// If the stored date could not be parsed, FNDate stays null. The
							// exception this causes here is caught by the outer handler, which
							// skips the rest of the run.
							if(FNDate.before(TTdate)){
								List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
								nameValuePairs.add(new BasicNameValuePair("UserId", api.getUserId(context)));
								// The base URL comes from the azurestring resource. The reply must
								// be a JSON object holding an ActiveUsers array, or the outer
								// catch ends the run.
								String jsonstr=api.CallApi(context.getResources().getString(R.string.azurestring)+"/api/insertactiveuser/", nameValuePairs);

								JSONObject jsonObj = new JSONObject(jsonstr);
								JSONArray CalenderEvent = jsonObj.getJSONArray("ActiveUsers");
								for (int j = 0; j < CalenderEvent.length(); j++) {
									try{
										JSONObject c = CalenderEvent.getJSONObject(j);
										// The stored day moves forward only when the server
										// confirms with Detect "1", so a report that is not
										// confirmed is sent again on the next run.
										if(c.getString("Detect").equals("1")){
											SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" , Locale.US);
											Date TTdates = null;
											try {
												TTdates = dateFormatter2.parse(cal.get(Calendar.DATE)+"-"+Integer.toString(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.YEAR));
											} catch(NumberFormatException e) {
												e.printStackTrace();
											} catch (ParseException e) {
												e.printStackTrace();
											} 
											// The update is issued through the query helper.
											// Calling getCount on the returned cursor steps the
											// statement if the cursor is lazily evaluated.
											Cursor curOrg = DataBaseAdapter.getSqlQueryData(" update OneTimeCall set TypeDate='"+sdf.format(TTdates.getTime())+"'  where Type='Active' ; ", null);
											curOrg.getCount();
										}
									}catch(Exception ex){}
								}
							}
						}
						else{
							// First report for this install: each array element with Detect "1"
							// inserts its own OneTimeCall row dated today.
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
							nameValuePairs.add(new BasicNameValuePair("UserId", api.getUserId(context)));
							String jsonstr=api.CallApi(context.getResources().getString(R.string.azurestring)+"/api/insertactiveuser/", nameValuePairs);

							JSONObject jsonObj = new JSONObject(jsonstr);
							JSONArray CalenderEvent = jsonObj.getJSONArray("ActiveUsers");
							for (int j = 0; j < CalenderEvent.length(); j++) {
								try{
									JSONObject c = CalenderEvent.getJSONObject(j);
									if(c.getString("Detect").equals("1")){

										ContentValues Values = new ContentValues();
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" , Locale.US);
										Calendar cal = Calendar.getInstance();
										SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd-MM-yyyy");
										Date TTdate = null;
										try {
											TTdate = dateFormatter2.parse(cal.get(Calendar.DATE)+"-"+Integer.toString(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.YEAR));
										} catch(NumberFormatException e) {
											e.printStackTrace();
										} catch (ParseException e) {
											e.printStackTrace();
										} 
										Values.put("Type","Active");

										// Stored as yyyy-MM-dd with Locale.US, the same form the
										// update branch writes and the date check above splits on
										// "-".
										Values.put("TypeDate",sdf.format(TTdate.getTime()));
										DataBaseAdapter.insertEntry("OneTimeCall",Values);   
									}
								}
								
								catch(Exception ex){}
							}
						}
						
						
						// Same DataOnOff gate as the first step, read again from the cursor that
						// was kept open.
						if(cursordataonoff.getCount()>0)
						{
							if(cursordataonoff.getString(cursordataonoff.getColumnIndex("IsOn")).equals("1")){
								Cursor DetectDownload=DataBaseAdapter.getSqlQueryData("select * FROM DetectDownload",null);
								if(DetectDownload.getCount()>0){
									// A DetectDownload flag of "0" means the list has not been
									// downloaded yet. LinkMail and SharedMail set their flag to 1
									// only after storing a non-empty list, so an empty reply is
									// retried on the next run.
									if(DetectDownload.getString(DetectDownload.getColumnIndex("LinkEmail")).equals("0")){
											LinkMail(context);
									}
									if(DetectDownload.getString(DetectDownload.getColumnIndex("SharedEmail")).equals("0")){
										SharedMail(context);
									}
								}
								DetectDownload.close();
							}
						}
					}
				}
				
			    // Installed on every run that reaches this point, even without a connection, but
			    // not when an earlier step threw.
			    Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context.getApplicationContext()));	
			}
			catch(Exception ex){ ex.printStackTrace(); }
			System.gc();
		}
		/**
		 * Sends the ids of organizations marked installed ('I') to admin_getCorpSync and rebuilds
		 * Dsync from the reply. When no organization is installed, it skips the server call and
		 * runs UpdateOUI with empty markers.
		 */
		void UpdateLatestData(Context context){
			webservicecall api=new webservicecall();
			try 
			{
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String OrgIds="";
				Cursor curOrg = DataBaseAdapter.getSqlQueryData(" SELECT O.OrgId  from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' group by OU.OrgId; ", null);
				if(curOrg.getCount()>=1){
					do{
						// Each id is prefixed with a comma, and the substring below drops the
						// first one. For ids 4 and 9, ",4,9" becomes "4,9".
						OrgIds += "," + curOrg.getString(curOrg.getColumnIndex("OrgId"));
					}while (curOrg.moveToNext());
					OrgIds=OrgIds.substring(1,OrgIds.length());
					nameValuePairs.add(new BasicNameValuePair("OrgId",OrgIds));
					nameValuePairs.add(new BasicNameValuePair("UserId",api.getUserId(context)));
					nameValuePairs.add(new BasicNameValuePair("IsAll","1"));
					String jsonstr=api.CallApi(context.getResources().getString(R.string.azurestring)+"/api/admin_getCorpSync/", nameValuePairs);
					// A null, empty or literal "null" reply leaves Dsync untouched and skips
					// CallApiFunct, so no organization pull happens on this run.
					if(jsonstr== null || jsonstr.equals("") || jsonstr== null || jsonstr.equals("null"))
					{
					}
					else{
									JSONObject jsonObj = new JSONObject(jsonstr);
									// Getting JSON Array node
									JSONArray DynamicText = jsonObj.getJSONArray("getAlbxAdmnSync");
									// Dsync is cleared only when the reply has rows, so an empty
									// array keeps the previous settings.
									if(DynamicText.length()>0){
										Cursor cursor = DataBaseAdapter.getSqlQueryData(" delete from Dsync ", null);
										cursor.getCount();
									}
									ContentValues Values = new ContentValues();
									// One ContentValues is reused and cleared after each insert. A
									// row missing any key throws inside the inner try and is
									// skipped without stopping the loop.
									for (int i = 0; i < DynamicText.length(); i++) {
										try{
										  JSONObject c = DynamicText.getJSONObject(i);
										  Values.put("OrgId",c.getString("OrgId"));
										  Values.put("AlboxUColor",c.getString("AlboxUColor"));
										  Values.put("Inbox",c.getString("Inbox"));
										  Values.put("VaultMsg",c.getString("VaultMsg"));						  
										  Values.put("Survey",c.getString("Survey"));
										  Values.put("Event",c.getString("Event"));
										  Values.put("AlbxAdmnDash",c.getString("AlbxAdmnDash"));
										  Values.put("OvFileCat",c.getString("OvFileCat"));	
										  Values.put("StudAtend",c.getString("StudAtend"));
										  Values.put("OrgUData",c.getString("OrgUData"));
										  Values.put("InbxBill",c.getString("InbxBill"));
										  Values.put("OutbReqCat",c.getString("OutbReqCat"));
										  Values.put("WelcmScrn",c.getString("WelcmScrn"));
										  Values.put("TabDays",c.getString("TabDays"));
										  Values.put("OrgMenu",c.getString("OrgMenu"));
										  Values.put("UserVersionCode",c.getString("UserVersionCode"));
										  Values.put("AdminVersionCode",c.getString("AdminVersionCode"));
										  DataBaseAdapter.insertEntry("Dsync",Values);
										  Values.clear();
										}
										catch(Exception ex){ 	ex.printStackTrace();}
									}	
									// Runs after any parsed reply, including an empty array, and
									// compares against whatever Dsync now holds.
									CallApiFunct(context);
							}
				}
				else{
				UpdateOUI(context,"","");
				}
			}catch(Exception ex){ ex.printStackTrace(); }
		}
		/**
		 * Decides whether to pull organization records. If Dsync is empty, it calls UpdateOUI with
		 * both markers empty. If Dsync has a value but DsyncOff is empty, it calls. If both have
		 * values, it calls only when ChkCallOrNot finds the saved value older. Sorting OrgUData
		 * text in descending order picks the latest timestamp, because strings in one fixed
		 * ISO-style format sort in time order.
		 */
		@SuppressLint("SimpleDateFormat")
		void CallApiFunct(Context context){
			String OrgUDataCall="";
			String OrgUDataOff="";
			String OrgUDataO="";
			Cursor cursorCSO=DataBaseAdapter.getSqlQueryData(" select OrgUData from DsyncOff order by OrgUData Desc limit 1 ", null);
		   Cursor cursorO=DataBaseAdapter.getSqlQueryData(" select OrgUData  from Dsync  order by OrgUData Desc limit 1 ", null);
		   if(cursorO.getCount()>0){
			   OrgUDataO=cursorO.getString(cursorO.getColumnIndex("OrgUData"));
			   if(cursorCSO.getCount()>0){
				   OrgUDataOff=cursorCSO.getString(cursorCSO.getColumnIndex("OrgUData"));
				   if(ChkCallOrNot(OrgUDataOff,OrgUDataO).equals("1")){
					   OrgUDataCall="1";
				   }
			   }
			   else{
				   OrgUDataCall="1";
			   }
		   }
		   else{
			   // Both markers are still empty here, so UpdateOUI ends by saving an empty OrgUData
			   // in DsyncOff.
			   UpdateOUI(context,OrgUDataOff,OrgUDataO);   
		   }
		   if(OrgUDataCall.equals("1")){
			   UpdateOUI(context,OrgUDataOff,OrgUDataO);
		   }
		}
		/**
		 * Returns "1" when Comp1 is strictly earlier than Comp2, or when either is null, empty or
		 * "null". It returns "0" when Comp1 is equal or later. For example, times ending
		 * T10:00:00.000Z against T11:00:00.000Z on the same day give "1", and two equal strings
		 * give "0".
		 */
		@SuppressLint("SimpleDateFormat")
		String ChkCallOrNot(String Comp1,String Comp2){
			String Retudt="1";
			
			if(Comp1==null || Comp2==null){
				Retudt="1";
			}
			else if(Comp1.equals("") || Comp1.equals("null") || Comp2.equals("") || Comp2.equals("null")){
				Retudt="1";
			}
			else{
							Date Dfn = null;
							Date Dsql= null;
							// The quoted 'Z' is matched as a literal letter, so both values are
							// read in the default time zone, which keeps the comparison
							// consistent.
							String TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
						    try {
						    	Dfn = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT,Locale.US).parse(Comp1);
					   		} catch (ParseException e) {
					   			e.printStackTrace();
					   		}
							try {
							    	Dsql = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT,Locale.US).parse(Comp2);
						   		} catch (ParseException e) {
						   			e.printStackTrace();
						   		}
							
							// If either parse failed, the null date throws here. The exception
							// reaches UpdateLatestData's catch, and UpdateOUI is not called.
							if(Dfn.before(Dsql)){
								Retudt="1";
							}
							else{
								Retudt="0";
							}
			}
			return Retudt;	
		}
		/**
		 * Renumbers SortOrdId from 0 in alphabetical order of OrganizationName. For names B, A, C
		 * it writes A=0, B=1, C=2. Because of the group by, only one OrgId per distinct name is
		 * renumbered.
		 */
		void setascorder(){

			try {
				Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O     group by O.OrganizationName order by O.OrganizationName; ", null);
				if(cursor.getCount()>0){
				int count=0;
				do {
				Cursor curOrgs = DataBaseAdapter.getSqlQueryData(" update Organization set SortOrdId='"+count+"'   where OrgId=?; ", new String[]{cursor.getString(cursor.getColumnIndex("OrgId"))});
				count=count+1;
				curOrgs.getCount();
				}
				while (cursor.moveToNext());
			}
			} catch (Exception e) {
					e.printStackTrace();
				}
			}
		
		/**
		 * Fetches organization records changed since the newest local RecUpdateDt. It then inserts
		 * new organizations or updates existing ones, syncs OrganizationIU, OrgpopUp and
		 * LatestIMEINo, and finally stores OrgUDataO in DsyncOff. That store is the marker
		 * CallApiFunct compares against next time.
		 */
		void UpdateOUI(Context context,String OrgUDataOff,String OrgUDataO){
			try{
				String dateLng="";
				// date() orders by calendar day only. When Organization is empty, dateLng stays
				// "", and that empty value is sent as Date.
				Cursor curOrg = DataBaseAdapter.getSqlQueryData(" SELECT RecUpdateDt from Organization order by date(RecUpdateDt) desc LIMIT 1; ", null);
				if(curOrg.getCount()>=1){
					dateLng = curOrg.getString(curOrg.getColumnIndex("RecUpdateDt"));
				}
				// Notification settings copied to every new organization come from the first
				// OrgNotif row with IsSingleUpdate=1. With no such row, only Inb is on.
				Cursor curSingle = DataBaseAdapter.getSqlQueryData(" SELECT Inb,Cal,Sur,Atnd,Valt,IsSingleUpdate from OrgNotif where IsSingleUpdate=1  LIMIT 1; ", null);
				String IsSingleUpdate="",Inb="",Cal="",Sur="",Atnd="",Valt="";
				if(curSingle.getCount()>=1){
					IsSingleUpdate = curSingle.getString(curSingle.getColumnIndex("IsSingleUpdate"));
					Inb = curSingle.getString(curSingle.getColumnIndex("Inb"));
					Cal = curSingle.getString(curSingle.getColumnIndex("Cal"));
					Sur = curSingle.getString(curSingle.getColumnIndex("Sur"));
					Atnd = curSingle.getString(curSingle.getColumnIndex("Atnd"));
					Valt = curSingle.getString(curSingle.getColumnIndex("Valt"));
				}
				else{
					IsSingleUpdate="1";
					Inb="1";
					Cal="0";
					Sur="0";
					Atnd="0";
					Valt="0";
				}
				
				webservicecall api=new webservicecall();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("UserId",api.getUserId(context)));
				nameValuePairs.add(new BasicNameValuePair("Date",dateLng));
				String jsonstr=api.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getorganizerrec/", nameValuePairs);
				// The reply is not checked for null here. A missing or non-JSON reply throws to
				// the final catch, which also skips the DsyncOff update, so the pull is attempted
				// again on the next run.
				JSONObject jsonObj = new JSONObject(jsonstr);
				// Getting JSON Array node
				JSONArray CalenderEvent = jsonObj.getJSONArray("Organizer");
				String IMEINo="";
				ContentValues Values = new ContentValues();    
				for (int i = 0; i < CalenderEvent.length(); i++) {
					try{
						  JSONObject c = CalenderEvent.getJSONObject(i);
						  // An existing OrgId selects the update branch, and a missing one selects
						  // the insert branch.
						  Cursor curdet = DataBaseAdapter.getSqlQueryData("select OrgId,ImgUpdateDt FROM Organization where OrgId =?",new String[]{c.getString("OrgId")});
						  if(!(curdet .getCount()>0)){
							  String d = c.getString("RecUpdateDt");
							  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" , Locale.US);
							  // Server timestamps are split by hand. "T" separates date from time,
							  // and "." is turned into ":" so that "08:30:15.250Z" gives [08, 30,
							  // 15, 250Z], of which the first three are used. The zone suffix is
							  // ignored, and the fields are set as local time.
							  String[] dateInString1 =d.split("T");
							  String[] dateInString = dateInString1[0].split("-");
							  String dd=dateInString1[1].replace(".",":");
							  String[] dateInStringhrmin = dd.split(":");
							  Calendar  newDate = Calendar.getInstance();
							  // Calendar months are zero-based, hence the minus 1. Milliseconds
							  // stay at the current time, but the yyyy-MM-dd HH:mm:ss output has
							  // no millisecond field.
							  newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]), Integer.parseInt(dateInStringhrmin[0]), Integer.parseInt(dateInStringhrmin[1]), Integer.parseInt(dateInStringhrmin[2]));
							  
							  d = c.getString("ImgUpdateDt");
							  dateInString1 =d.split("T");
							  dateInString = dateInString1[0].split("-");
							  dd=dateInString1[1].replace(".",":");
							  dateInStringhrmin = dd.split(":");
							  Calendar  newDateImg = Calendar.getInstance();
							  newDateImg.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]), Integer.parseInt(dateInStringhrmin[0]), Integer.parseInt(dateInStringhrmin[1]), Integer.parseInt(dateInStringhrmin[2]));
							  newDateImg.set(Calendar.MILLISECOND,0);
							   Values.put("OrgId",c.getString("OrgId"));
							   Values.put("OrganizationName",c.getString("OrganizationName"));
							   Values.put("IsSchool",c.getString("IsSchool"));
							   Values.put("ImagePath","");  
							   Values.put("ImgUpdateDt",sdf.format(newDateImg.getTime()));
							   Values.put("RecUpdateDt",sdf.format(newDate.getTime()));
							   Values.put("OrginalImagePath",c.getString("ImagePath"));
							   Values.put("IsImageUpload","0");
							   Values.put("OrgShortName",c.getString("OrgShortName"));
							   Values.put("IsBilEdtAllow",c.getString("IsBilEdtAllow"));
							   Values.put("IsAllowCharge",c.getString("IsAllowCharge"));
								   Values.put("OrgType",c.getString("OrgType"));
							   // The first DashboardSort row's Type chooses how SortOrdId is
							   // assigned for the new organization.
							   Cursor cursors = DataBaseAdapter.getSqlQueryData(" select * from  DashboardSort ", null);
						   	if(cursors.getCount()>0){
						   		if(cursors.getString(cursors.getColumnIndex("Type")).equals("1")){
						   			// -1 is a placeholder; setascorder then renumbers every
						   			// organization alphabetically, the new one included.
						   			Values.put("SortOrdId",-1);
						   			DataBaseAdapter.insertEntry("Organization",Values); 
						   			setascorder();
						   		}
						   		else if(cursors.getString(cursors.getColumnIndex("Type")).equals("3")){

									// With an empty Organization table, Type "3" starts at SortOrdId 0.
									Cursor curOrgs = DataBaseAdapter.getSqlQueryData(" SELECT SortOrdId from Organization order by SortOrdId desc LIMIT 1; ", null);
									// Appends after the highest value: a top SortOrdId of 4 gives
									// the new row 5.
									if(curOrgs.getCount()>=1){
										String ordid= curOrgs.getString(curOrgs.getColumnIndex("SortOrdId"));
										int lastcount = Integer.parseInt(ordid);	
										Values.put("SortOrdId",lastcount+1);
							   			DataBaseAdapter.insertEntry("Organization",Values); 	
									}
									else{
										Values.put("SortOrdId",0);
										DataBaseAdapter.insertEntry("Organization",Values);
									}
						   		}
						   	}
							else{
								// With no DashboardSort row the organization is appended. An empty
								// table leaves lastcount at -1, so the first organization gets 0.
								Cursor curdets = DataBaseAdapter.getSqlQueryData("select SortOrdId FROM Organization order by SortOrdId  desc LIMIT 1;",null);
								int lastcount =-1;
								if(curdets .getCount()>0){
								String ordid= curdets.getString(curdets.getColumnIndex("SortOrdId"));
								lastcount = Integer.parseInt(ordid);	
								}
								Values.put("SortOrdId",lastcount+1);
						   		DataBaseAdapter.insertEntry("Organization",Values); 
							}
							
						   
						   // Values is cleared and reused for the per-organization OrgNotif row,
						   // keyed by OrgId.
						   Values.clear();
						   Values.put("OrgId",c.getString("OrgId"));
						   Values.put("Inb",Inb);
						   Values.put("Cal",Cal);
						   Values.put("Sur",Sur);
						   Values.put("Atnd",Atnd);
						   Values.put("Valt",Valt);
						   Values.put("IsSingleUpdate",IsSingleUpdate);
						   DataBaseAdapter.insertEntry("OrgNotif",Values); 
						   Values.clear();
						  }
						  else{
							   // Existing organization: the server ImgUpdateDt is parsed with
							   // milliseconds zeroed so it can be compared to the second with the
							   // stored value.
							   String d = c.getString("ImgUpdateDt");
							   SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss" , Locale.US);
							   String[] dateInString1 =d.split("T");
							   String[] dateInString = dateInString1[0].split("-");
							   String dd=dateInString1[1].replace(".",":");
							   String[] dateInStringhrmin = dd.split(":");
							   Calendar  newDate = Calendar.getInstance();
							   newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]), Integer.parseInt(dateInStringhrmin[0]), Integer.parseInt(dateInStringhrmin[1]), Integer.parseInt(dateInStringhrmin[2]));
							   newDate.set(Calendar.MILLISECOND,0);
							   
							  String ImgUpdateDt = curdet.getString(curdet.getColumnIndex("ImgUpdateDt"));
							  // The stored ImgUpdateDt has the yyyy-MM-dd HH:mm:ss form written by
							  // this method. Splitting on the space, then on "-" and ":", gives
							  // the date and time fields, and replace finds nothing to strip in
							  // that form.
							  String sdateInString[] = ImgUpdateDt.replace("T00:00:00.000Z","").split(" ");
							  String sxStringDate[] = sdateInString[0].replace("T00:00:00.000Z","").split("-");
							  String hrmin[] = sdateInString[1].split(":");
							  Calendar  newDatePrev = Calendar.getInstance();
							  newDatePrev.set(Integer.parseInt(sxStringDate[0]), Integer.parseInt(sxStringDate[1])-1, Integer.parseInt(sxStringDate[2]), Integer.parseInt(hrmin[0]), Integer.parseInt(hrmin[1]), Integer.parseInt(hrmin[2]));
							  newDatePrev.set(Calendar.MILLISECOND,0);

								 d = c.getString("RecUpdateDt");
								  
								 dateInString1 =d.split("T");
								 dateInString = dateInString1[0].split("-");
								  dd=dateInString1[1].replace(".",":");
								  String[] dateInStringhrmin1 = dd.split(":");
								  Calendar  newDater = Calendar.getInstance();
								  newDater.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]), Integer.parseInt(dateInStringhrmin1[0]), Integer.parseInt(dateInStringhrmin1[1]), Integer.parseInt(dateInStringhrmin1[2]));
								  
							   Values.put("OrganizationName",c.getString("OrganizationName"));
							   // Only a newer server image time resets IsImageUpload to '0'. Both
							   // updates rewrite the name, both dates and the other flags.
							   if(newDatePrev.before(newDate)){
							   	Cursor curOrgs = DataBaseAdapter.getSqlQueryData(" update Organization set OrganizationName=?,ImgUpdateDt=?,RecUpdateDt=?,IsImageUpload='0',OrgShortName=?,IsAllowCharge = ?,OrgType=?,IsBilEdtAllow=?,IsSchool=?   where OrgId=?; ", new String[]{c.getString("OrganizationName"),sdf.format(newDate.getTime()),sdf.format(newDater.getTime()),c.getString("OrgShortName"),c.getString("IsAllowCharge"),c.getString("OrgType"),c.getString("IsBilEdtAllow"),c.getString("IsSchool"),c.getString("OrgId")});
								}
								else
								{
									Cursor curOrgs = DataBaseAdapter.getSqlQueryData(" update Organization set OrganizationName=?,ImgUpdateDt=?,RecUpdateDt=?,OrgShortName=?,IsAllowCharge = ?,OrgType=?,IsBilEdtAllow=?,IsSchool=?  where OrgId= ?; ", new String[]{c.getString("OrganizationName"),sdf.format(newDate.getTime()),sdf.format(newDater.getTime()),c.getString("OrgShortName"),c.getString("IsAllowCharge"),c.getString("OrgType"),c.getString("IsBilEdtAllow"),c.getString("IsSchool"),c.getString("OrgId")});
								}
								
								Values.clear();
						  }
						  
					 // OrganizationIU rows are keyed by OrgId, UserId and SubmemId together. A new
					 // combination is inserted, and an existing one has IsInstall and EmailID
					 // refreshed.
					 Cursor curOrguiu = DataBaseAdapter.getSqlQueryData("select OrgId FROM OrganizationIU where OrgId =? and UserId=? and SubmemId=? ",new String[]{c.getString("OrgId"),c.getString("UserId"),c.getString("SubmemId")});
					 if(!(curOrguiu .getCount()>0)){
						   	    Values.put("OrgId", c.getString("OrgId"));
						   	    // IMEINo is overwritten for every record, so the last record
						   	    // processed decides what is stored.
						   	    IMEINo= c.getString("IMEINo");
							    Values.put("IsInstall",c.getString("IsInstall"));
							    Values.put("SharedType",c.getString("SharedType"));
								Values.put("UserId", c.getString("UserId"));
								Values.put("SubmemId", c.getString("SubmemId"));
								Values.put("EmailID", c.getString("EmailId"));
								DataBaseAdapter.insertEntry("OrganizationIU",Values);
								Values.clear();
				          } 
					 else{
							Cursor curOrgs = DataBaseAdapter.getSqlQueryData(" update OrganizationIU set IsInstall=?,SubmemId=?,EmailID=? where OrgId =? and UserId=? and SubmemId=? ", new String[]{c.getString("IsInstall"),c.getString("SubmemId"),c.getString("EmailId"),c.getString("OrgId"),c.getString("UserId"),c.getString("SubmemId")});
							IMEINo= c.getString("IMEINo");		
					}
					 // OrgpopUp gets a row only the first time an organization is seen: IsRead 0
					 // when IsInstall is "H", otherwise 1. Later runs never change it.
					 Cursor OrgpopUp = DataBaseAdapter.getSqlQueryData("select OrgId FROM OrgpopUp where OrgId =?",new String[]{c.getString("OrgId")});
					 if(!(OrgpopUp .getCount()>0)){
				   	    Values.put("OrgId", c.getString("OrgId"));
					    Values.put("IsInstall",c.getString("IsInstall"));
					    if(c.getString("IsInstall").equals("H")){
					    Values.put("IsRead",0);	
					    }
					    else{
					    Values.put("IsRead",1);	
					    }
					    DataBaseAdapter.insertEntry("OrgpopUp",Values);
						Values.clear();
					 }
					}
					 catch(Exception ex){}
				}
				// LatestIMEINo in the separate login database is emptied and given one row, and
				// the login adapter is opened and closed within this block.
				if(!IMEINo.equals("")){
					DataBaseALogin DataBaseALoginl = new DataBaseALogin(context,"");
					DataBaseALoginl = DataBaseALoginl.open();
					 Cursor curLogins = DataBaseALoginl.getSqlQueryData("DELETE FROM LatestIMEINo", null);
					 curLogins.getCount();
					 curLogins.close();
					 Values.put("IMEINo",IMEINo);
					 DataBaseALoginl.insertEntry("LatestIMEINo",Values);
					 DataBaseALoginl.close();
				}		
				// Any organization with no OrganizationIU row gets one with IsInstall "H", so each
				// Organization row ends with at least one OrganizationIU row.
				Cursor curOrganization =DataBaseAdapter.getSqlQueryData("select OrgId FROM Organization where OrgId not in (select OrgId from OrganizationIU)",null);
				if(curOrganization .getCount()>=1){
					do{
				    Values.put("OrgId",curOrganization.getString(curOrganization.getColumnIndex("OrgId")));
				    Values.put("IsInstall","H");
					DataBaseAdapter.insertEntry("OrganizationIU",Values);
					Values.clear();
				}
				while (curOrganization.moveToNext());}
				curOrganization.close();
				
				// DsyncOff holds a single marker row: it is updated if present, otherwise created
				// with OrgId 0.
				Cursor cursor = DataBaseAdapter.getSqlQueryData(" select * from  DsyncOff ", null);
				if(cursor.getCount()>0){
				DataBaseAdapter.getSqlQueryData(" Update DsyncOff set OrgUData=?", new String[]{OrgUDataO});
				}
				else{
				DataBaseAdapter.getSqlQueryData(" insert  into  DsyncOff(OrgUData,OrgId)values(?,0)", new String[]{OrgUDataO});
				}
				
			}
			catch(Exception ex){}
		}
		
		/**
		 * Replaces the LinkEmail table with the server's linkemail list for this user. The table
		 * is cleared only when the list is non-empty, so an empty reply keeps the old rows. Rows
		 * are stored with Isdeleted 0, and the server field stype is saved as Type.
		 */
		void LinkMail(Context context){
			try{
				webservicecall api=new webservicecall();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("UserId",api.getUserId(context)));
				String jsonstr=api.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getlinkemaildata/", nameValuePairs);
				JSONObject jsonObj = new JSONObject(jsonstr);
				// Getting JSON Array node
				JSONArray CalenderEvent = jsonObj.getJSONArray("linkemail");
				if(CalenderEvent.length()>0){
					Cursor curCategory = DataBaseAdapter.getSqlQueryData("DELETE FROM LinkEmail",null);
					curCategory.getCount();
				}
				ContentValues Values = new ContentValues();    
				for (int i = 0; i < CalenderEvent.length(); i++) {
					try{
						  JSONObject c = CalenderEvent.getJSONObject(i);
						 Values.put("UserId", c.getString("UserId"));
						 Values.put("EmailID", c.getString("EmailID"));
						 Values.put("Type", c.getString("stype"));
						 Values.put("Isdeleted", 0);
						 DataBaseAdapter.insertEntry("LinkEmail",Values);
						 Values.clear();
					}
					catch(Exception ex){}
				 	}
				// The DetectDownload flag is set only after a non-empty list was stored, so the
				// next run skips this download.
				if(CalenderEvent.length()>0){
					Cursor curCategory = DataBaseAdapter.getSqlQueryData(" update  DetectDownload set LinkEmail=1 ",null);
					curCategory.getCount();
					curCategory.close();
				}
			}catch(Exception ex){ ex.printStackTrace(); }
		}
		
		/**
		 * Replaces the Sharedemail table with the server's sharedrequest list. As in LinkMail, an
		 * empty list leaves the table and the DetectDownload flag unchanged, so the download is
		 * retried.
		 */
		void SharedMail(Context context){
			try{
				webservicecall api=new webservicecall();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("UserId",api.getUserId(context)));
				String jsonstr=api.CallApi(context.getResources().getString(R.string.azurestring)+"/api/getsharedmaildata/", nameValuePairs);
				JSONObject jsonObj = new JSONObject(jsonstr);
				// Getting JSON Array node
				JSONArray CalenderEvent = jsonObj.getJSONArray("sharedrequest");
				
				ContentValues Values = new ContentValues();   
				if(CalenderEvent.length()>0){
					Cursor curCategory = DataBaseAdapter.getSqlQueryData("DELETE FROM Sharedemail",null);
					curCategory.getCount();
				}
				// One bad element is skipped by the inner catch. It leaves the already inserted
				// rows in place and does not stop the flag update below.
				for (int i = 0; i < CalenderEvent.length(); i++) {
					try{
						JSONObject c = CalenderEvent.getJSONObject(i);
						Values.put("SharedUserId",c.getString("SharedUserId"));
						Values.put("EmailId",c.getString("EmailId"));
						Values.put("OrgId",c.getString("OrgId"));
						Values.put("SubMemId",c.getString("SubMemId"));
						DataBaseAdapter.insertEntry("Sharedemail",Values);
						Values.clear();
					}
					catch(Exception ex){}
				}
				
				if(CalenderEvent.length()>0){
				Cursor curCategory = DataBaseAdapter.getSqlQueryData(" update  DetectDownload set SharedEmail=1 ",null);
				curCategory.getCount();
				curCategory.close();
				}
			}catch(Exception ex){ ex.printStackTrace(); }
		}
	    
        /**
         * Destination that the no-argument onPostExecute writes the bytes from is into.
         */
        public File file;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * AsyncTask's worker-thread entry. A missing or non-Context first argument throws inside
         * the try and is only printed, and the method always returns null.
         */
        @Override
        protected Void doInBackground(Object...prm) {
        	try{
            doInBackground((Context) prm[0]);
        	}catch(Exception ex){ex.printStackTrace();}
            return null;
        }

        protected void onPostExecute() {
            try {
                // Copies is into file with one read sized by available(), then closes both
                // streams. An IOException is printed, and any stream still open stays open.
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
