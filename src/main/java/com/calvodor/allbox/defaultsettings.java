/*
 * Purges old messages, bills, calendar events, outbox items and surveys for each organization
 * using day limits from TabDataDeleteDays, then seeds default rows into five settings tables that
 * are still empty. All the work runs in the constructor. It opens its own DataBaseAdapter, passes
 * it to DeletedDatOrg for each purge, and uses convertDate to strip the time of day from the
 * current date. An exception outside the inner catches ends the constructor early and is only
 * printed, so the later steps are skipped.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ParseException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class defaultsettings {

	/*Default Settings::
	1)Delete data older than the configured number of days
	2)Default delete days table
	3)Gotit Table
	4)Alert Settings
	5)Dashboard sort and default colors
	 */
	@SuppressLint("SimpleDateFormat")
	public defaultsettings(Context context){
		try{
			DataBaseAdapter DataBaseAdapter = new DataBaseAdapter(context, "");
			DataBaseAdapter = DataBaseAdapter.open();
			Calendar c = Calendar.getInstance();
			
			// toGMTString gives day, short month, year, time and "GMT"; convertDate keeps only the
			// date part.
			String date = c.getTime().toGMTString(); 
			date=convertDate(date);
			SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
			
			
			try {
				// Parsing the date string back moves c to midnight local time on that day, so each
				// cutoff falls on a day boundary.
				c.setTime(df.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			int comparedate=0;
			Cursor cusore = DataBaseAdapter.getSqlQueryData(" SELECT * from TabDataDeleteDays where IsDeleted=0 ", null);
			if(cusore.getCount()>0){
			 do {
				 	// Reset for each row, so an empty or non-numeric VDays gives 0 and makes the
				 	// cutoff today.
				 	comparedate=0;
				 if(!cusore.getString(cusore.getColumnIndex("VDays")).equals("")){
					 try{
						 comparedate=Integer.parseInt(cusore.getString(cusore.getColumnIndex("VDays")));
					 }catch(Exception cdc){
						 
					 }
				 }
				 // Each row counts back from today, not from the previous row's cutoff
				 Calendar cutoff = (Calendar) c.clone();
				 // Example: VDays 30 puts the cutoff 30 days before today, and anything dated
				 // earlier is deleted.
				 cutoff.add(Calendar.DATE, -comparedate);  
				
				 

				 // yyyy-MM-dd matches the text that SQLite's Date() returns, so the comparisons in
				 // DeletedDatOrg are made on matching date text.
				 SimpleDateFormat dt1 = new SimpleDateFormat("yyyy-MM-dd");
				 
				   
				 
					   String compdate = dt1.format(cutoff.getTime());
					   // A row with OrgTabId "2" applies to every installed organization of
					   // OrgType '2'; any other row applies only to its own OrgId.
					   if(cusore.getString(cusore.getColumnIndex("OrgTabId")).equals("2")){
						   Cursor curorg1=DataBaseAdapter.getSqlQueryData(" SELECT O.OrgId,OrgType from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId  where OU.IsInstall='I' and O.OrgType='2' group by O.OrganizationName; ", null);
						   
					          if(curorg1.getCount()>0){
					           do {
						   DeletedDatOrg(context,compdate,curorg1.getString(curorg1.getColumnIndex("OrgId")),DataBaseAdapter);
					           }while(curorg1.moveToNext());
					          }
					   }else{
						   
						   DeletedDatOrg(context,compdate,cusore.getString(cusore.getColumnIndex("OrgId")),DataBaseAdapter);
					   }
					  
				 
				 
				 
				
		    }while(cusore.moveToNext());
		    
			}
			
			// Seeds a 365-day default only when the table is empty; existing rows are never
			// overwritten.
			Cursor DeafultData=DataBaseAdapter.getSqlQueryData(" SELECT * from TabDataDefualtDays ", null);
			if(DeafultData.getCount()<=0){
				ContentValues Values = new ContentValues();
	     		Values.put("AssDelId","0");//Id
	     		Values.put("OrgTabId","0");//Org/Tab id
	     		Values.put("OrgTabPageName","");//Org/Tabs Page Name
	     		Values.put("Day","365");//DeleteDays
	     		Values.put("VDays","365");//DeleteDays
	     		DataBaseAdapter.insertEntry("TabDataDefualtDays", Values);
	     		Values.clear();
			}
			
			// Seeds three tip rows, all with IsGotIt 0; dashboardsort checks the 'Sort' row.
			Cursor gotit=DataBaseAdapter.getSqlQueryData(" SELECT * from Gotittbl ", null);
			if(gotit.getCount()<=0){
				ContentValues Values = new ContentValues();
				Values.put("Type","Install");
				Values.put("IsGotIt","0");
				DataBaseAdapter.insertEntry("Gotittbl", Values);
				Values.clear();
				Values.put("Type","Dashboard");
				Values.put("IsGotIt","0");
				DataBaseAdapter.insertEntry("Gotittbl", Values);
				Values.clear();
				Values.put("Type","Sort");
				Values.put("IsGotIt","0");
				DataBaseAdapter.insertEntry("Gotittbl", Values);
				Values.clear();
			}
			//alert
			Cursor alertdt=DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings ", null);
			// Sync and BillSync alerts start off, and DataOnOff starts on.
			if(alertdt.getCount()<=0){
				ContentValues Values1 = new ContentValues();
				Values1.clear();
				Values1.put("Type","Sync");
				Values1.put("IsOn","0");
				DataBaseAdapter.insertEntry("AlertSettings", Values1);
				Values1.clear();
				Values1.put("Type","BillSync");
				Values1.put("IsOn","0");
				DataBaseAdapter.insertEntry("AlertSettings", Values1);
				Values1.clear();
				Values1.put("Type","DataOnOff");
				Values1.put("IsOn","1");
				DataBaseAdapter.insertEntry("AlertSettings", Values1);
				Values1.clear();
			}
			
			// Type "1" is the value dashboardsort saves for an A-Z sort.
			Cursor dataSort=DataBaseAdapter.getSqlQueryData(" SELECT * from DashboardSort ", null);
			if(dataSort.getCount()<=0){
				ContentValues Values1 = new ContentValues();
				Values1.put("Type","1");
				Values1.put("ISDone","0");
				DataBaseAdapter.insertEntry("DashboardSort", Values1);
				Values1.clear();
			}
			Cursor colorTab=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if(colorTab.getCount()<=0){
				ContentValues Values1 = new ContentValues();
				Values1.put("ActionBar","#E53935");
				Values1.put("TabColor","#D32F2F");
				Values1.put("TabSColor","#B71C1C");
				Values1.put("TextColor","#B71C1C");
				Values1.put("LineColor","#FFCDD2");
				Values1.put("ThirdTab","#C62828");
				DataBaseAdapter.insertEntry("DefaultColor", Values1);
				Values1.clear();
			}
			}catch(Exception ewqe){
				ewqe.printStackTrace();
			}
	}
	
	/**
	 * Deletes one organization's rows dated before compdate from six tables. Any exception stops
	 * the remaining deletes for that organization without being reported.
	 */
	void DeletedDatOrg(Context context,String compdate,String orgID,DataBaseAdapter DataBaseAdapter){
		
		try{
		Cursor curInbox= DataBaseAdapter.getSqlQueryData(" Delete from InboxMessage where  Date(MsgDate)< Date('"+compdate+"')  and OrgId ='"+orgID+"'  ", null);
		curInbox.getCount();
		 
		Cursor curBill= DataBaseAdapter.getSqlQueryData(" Delete from BillMessage where  Date(MsgDate)< Date('"+compdate+"')  and OrgId ='"+orgID+"' ", null);
		 curBill.getCount();
		 Cursor curCal= DataBaseAdapter.getSqlQueryData(" Delete  from CalenderEvent where  Date(EndDate)< Date('"+compdate+"')  and OrgId ='"+orgID+"'   ", null);
		 curCal.getCount();
		 
		Cursor curMsg= DataBaseAdapter.getSqlQueryData(" Delete from OutBoxMessage where  Date(MsgDate)< Date('"+compdate+"')  and OrgId ='"+orgID+"' ", null);
		curMsg.getCount();
		 // Options must be deleted before their questions, because the subquery finds them through
		 // SurveyQuestion rows that the next statement removes.
		 Cursor curQueOP= DataBaseAdapter.getSqlQueryData("Delete from SurveyQueOption where  QueId  in (select QueId from SurveyQuestion where  Date(EndDate)< Date('"+compdate+"')  and OrgId ='"+orgID+"')", null);
		curQueOP.getCount();
		Cursor curSurv= DataBaseAdapter.getSqlQueryData("Delete from SurveyQuestion where  Date(EndDate)< Date('"+compdate+"')  and OrgId ='"+orgID+"' ", null);
        curSurv.getCount();
        
		}catch(Exception dse){}
	}
	
	/**
	 * Turns a date string that starts with "dd MMM yyyy" into "dd-MMM-yyyy".
	 */
	@SuppressLint("SimpleDateFormat")
	String convertDate(String inputDate){
		    DateFormat theDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		    Date date = null;
		    try{
		        // DateFormat.parse(String) reads from the start and ignores trailing text, so the
		        // time and zone after the year are dropped.
		        date = theDateFormat.parse(inputDate);
		        
		    }catch(ParseException parseException){
		    	parseException.printStackTrace();
		    }catch(Exception exception){
		    	exception.printStackTrace();
		    }
		    // Uses the default locale for month names, as df in the constructor does, so the
		    // constructor's re-parse reads the same month text.
		    theDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
		return theDateFormat.format(date);
		
	}
}
