/*
 * Decides at launch whether to show the welcome screen or go straight to the menu, using one
 * "Welcome" row of the OneTimeCall table as a once-per-day marker. onCreate reads that row's date.
 * With no row, it inserts today and opens welcomescr. With a date from an earlier day, it rewrites
 * the row to today and opens welcomescr. Otherwise it starts background loading and opens
 * pokketslidemenu. Every path starts MyService if it is not already running and then finishes this
 * activity, and onDestroy stops the service through the intent kept in mServiceIntent.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class startingpoint extends Activity
{

	Intent mServiceIntent;
    /**
     * Built only so that its class can name the service in the start intent and in the running
     * check.
     */
    private MyService mSensorService;

	
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.startingpoint);
		
		Date TTdate = null;
		DataBaseAdapter dataBaseAdapter = null;
		dataBaseAdapter = new DataBaseAdapter(this.getApplicationContext(), "");
		dataBaseAdapter = dataBaseAdapter.open();
		// Any count above zero means a marker already exists, so this is not the first launch.
		Cursor curOrgd = dataBaseAdapter.getSqlQueryData(" SELECT TypeDate from OneTimeCall where Type='Welcome' ; ", null);
		if (curOrgd.getCount() >= 1) 
		{
			 String date = curOrgd.getString(curOrgd.getColumnIndex("TypeDate"));
			 // TypeDate may carry a midnight UTC time suffix; removing it leaves year-month-day
			 // text, which the split turns into the parts year, month, day.
			 String dateInString = date.replace("T00:00:00.000Z", "");
			 String[] dateInString1 = dateInString.split("-");
			 SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
			 Date parsedDate = null ;
				try 
				{
					// Reorders the parts into the dd-MM-yyyy pattern of dateFormatter. Passing the
					// month through Integer drops a leading zero, so a month part of 03 becomes 3,
					// which the pattern still accepts when parsing.
					parsedDate = dateFormatter.parse(dateInString1[2] + "-"+ Integer.toString(Integer.parseInt(dateInString1[1])) + "-" + dateInString1[0]);
				    
				} 
				catch (NumberFormatException e) 
				{
					e.printStackTrace();
				} 
				catch (ParseException e) 
				{
					e.printStackTrace();
				}
				
				
				Calendar c = Calendar.getInstance();
				 try 
				 {
					  // Today is rebuilt from Calendar fields, adding 1 because Calendar.MONTH
					  // counts from 0. It goes through the same formatter, so both dates sit at
					  // midnight and the comparison below works in whole days.
					  TTdate = dateFormatter.parse(c.get(Calendar.DATE)+ "-"+ Integer.toString(c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.YEAR));
				 
				 } 
				 catch (NumberFormatException e) 
				 {
					e.printStackTrace();
				 } 
				 catch (ParseException e) 
				 {
					e.printStackTrace();
				 }
				 
				
				 // The welcome screen is shown again once the stored date lies before today
				 if (parsedDate.before(TTdate)) 
				 {
					 
					  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					  
					  try 
					  {
						TTdate = dateFormatter.parse(c.get(Calendar.DATE)+ "-"+Integer.toString(c.get(Calendar.MONTH) + 1) + "-"+ c.get(Calendar.YEAR));
					  }
					  catch (NumberFormatException e) 
					  {
							e.printStackTrace();
					  } 
					  catch (ParseException e) 
					  {
							e.printStackTrace();
					   }
					    
					   // Stores today in yyyy-MM-dd form, the same form the first-run insert uses,
					   // so a later launch on the same day takes the menu branch.
					   Cursor curOrg = dataBaseAdapter.getSqlQueryData(" update OneTimeCall set TypeDate='" + sdf.format(TTdate.getTime()) + "'  where Type='Welcome' ; ", null);
					   curOrg.getCount();
					   
					   
					    
					    mSensorService = new MyService(this.getApplicationContext());
	                    mServiceIntent = new Intent(this.getApplicationContext(), mSensorService.getClass());
	                    if (!isMyServiceRunning(mSensorService.getClass())) 
	                    {
	                        startService(mServiceIntent);
	                    }
	                    
					    finish();
						Intent intents = new Intent(startingpoint.this,welcomescr.class);
						intents.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(intents);

				  }
				  else
				  {
					  	
					  	mSensorService = new MyService(this.getApplicationContext());
	                    mServiceIntent = new Intent(this.getApplicationContext(), mSensorService.getClass());
	                    if (!isMyServiceRunning(mSensorService.getClass())) 
	                    {
	                        startService(mServiceIntent);
	                    }
				  		// On a same-day launch, both async tasks are started with the application
				  		// context before the menu screen is opened with StartApp set to "1".
				  		defaultsettings  defsettings = new defaultsettings(getApplicationContext());
						Asyncdata callslide = new Asyncdata();
						callslide.execute(getApplicationContext());
						asyncorgdata callorgslide = new asyncorgdata();
						callorgslide.execute(getApplicationContext());
						finish();
						Intent intents = new Intent(startingpoint.this,pokketslidemenu.class);
						intents.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						intents.putExtra("StartApp", "1");
						startActivity(intents);

						
				  }
				 
		}
		else
		{
			
			mSensorService = new MyService(this.getApplicationContext());
            mServiceIntent = new Intent(this.getApplicationContext(), mSensorService.getClass());
            if (!isMyServiceRunning(mSensorService.getClass())) 
            {
                startService(mServiceIntent);
            }
			
			// First launch: the marker row is created with today's date, so any later launch on
			// the same day skips the welcome screen.
			ContentValues Values = new ContentValues();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			Calendar c = Calendar.getInstance();
			SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
			 try 
			 {
				  TTdate = dateFormatter.parse(c.get(Calendar.DATE)+ "-"+Integer.toString(c.get(Calendar.MONTH) + 1) + "-"+ c.get(Calendar.YEAR));
			 }
			 catch (NumberFormatException e) 
			 {
				e.printStackTrace();
			 } 
			 catch (ParseException e) 
			 {
				e.printStackTrace();
			 }
			 
			
			Values.put("Type","Welcome");
			Values.put("TypeDate",sdf.format(TTdate.getTime()));
			dataBaseAdapter.insertEntry("OneTimeCall", Values);
			
			Intent intents = new Intent(startingpoint.this,welcomescr.class);
			intents.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intents);
			finish();
			
		}
       
	}
	
	 /**
	  * Walks every running service that ActivityManager reports and compares fully qualified class
	  * names. It returns true at the first match and false when nothing matches, logging the
	  * result either way.
	  */
	 private boolean isMyServiceRunning(Class<?> serviceClass) {
	        ActivityManager manager = (ActivityManager) getSystemService(
	                Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	            if (serviceClass.getName().equals(service.service.getClassName())) {
	                Log.i ("isMyServiceRunning?" , true+"");
	                return true;
	            }
	        }
	        Log.i ("isMyServiceRunning?" , false+"");
	        return false;
	    }
	
	  @Override
	    protected void onDestroy() {
	        // Every path of onCreate sets mServiceIntent; the null check covers the case where
	        // onCreate did not get as far as building it.
	        if(mServiceIntent!=null)
	        stopService(mServiceIntent);
	        Log.i("MAINACT", "onDestroy!");
	        super.onDestroy();

	    }
	  
	
	
	
}
