/*
 * Helper methods shared by the app's screens. They build the action bar's custom title view from
 * the local Organization table, and read single values from the login and app SQLite databases.
 * They also forward POST-style calls to servicehandler, report network and screen-density state,
 * and swap fragments into R.id.content_frame. On logout they wipe the local tables and stop
 * MyService. Every database helper follows the same order: open an adapter, run one query, read
 * the cursor's current row into a String, then close the adapter, so callers never receive an open
 * cursor. Navigation keeps static Globledec.count and OrgTabs.exists up to date.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.apache.http.NameValuePair;

@SuppressLint("InflateParams")
public class webservicecall {
  Globledec gdc;

/**
 * Fills the activity's action bar with the tab_title layout and uses Title only as a mode switch.
 * When Title is empty, the Organization row for OrgId supplies the short name and a Base64 image.
 * When Title is not empty, the text shown stays empty and R.drawable.icon replaces the image.
 * Tapping either the text or the image loads a new dashboard fragment. The activity must have a
 * framework action bar and ActionBarCol must be a color string Color.parseColor accepts, such as
 * "#1A2B3C". Otherwise this throws.
 */
@SuppressWarnings("deprecation")
void settitle(final Context context,final FragmentActivity activity,final String OrgId,final String Title,final String ActionBarCol) {
	        String title="";
	
		  // open() returns the adapter to use, so its result replaces the reference rather than
		  // being ignored.
		  DataBaseAdapter DataBaseAdapter1= new DataBaseAdapter(context,"");
	      DataBaseAdapter1=DataBaseAdapter1.open();
	      Cursor cursor;
	      String ImagePath="";
	  	  if(Title.equals(""))
	  	  {
	      // OrgId is inserted unquoted, so it must already be a valid SQL literal; with OrgId "12"
	      // the query ends in "OrgId=12".
	      String sqlQuery = " SELECT * from Organization where  OrgId="+OrgId ;
	      cursor=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	  	  // With no matching row, ImagePath and title stay "", which leads to the built-in
	  	  // fallback image and a blank title below.
	  	  if(cursor.getCount()>0)
	      { 
	  	  // Values are read from the row the returned cursor is positioned on and copied into
	  	  // Strings, so the adapter can be closed later without losing them.
	  	  ImagePath = cursor.getString(cursor.getColumnIndex("ImagePath"));
	      title= cursor.getString(cursor.getColumnIndex("OrgShortName"));
	      }
	  	  }
	  	  else
	  	  {
	  		  // In the Title mode the passed text itself is never shown; the label is left empty.
	  		  title="";
	  	  }
	  	  
		  // getActionBar() returns the framework bar, not a support one; it is null when the
		  // activity's theme has none, and the next call would then throw.
		  ActionBar ab = activity.getActionBar();
	    
		  ab.show();
	  	  ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		  ab.setDisplayHomeAsUpEnabled(false);
		  ab.setDisplayShowHomeEnabled(false);
		  // Custom view on, built-in title off, so only the inflated tab_title content appears in
		  // the bar.
		  ab.setDisplayShowCustomEnabled(true);
		  ab.setDisplayShowTitleEnabled(false);
		  ab.setBackgroundDrawable(new ColorDrawable( Color.parseColor(ActionBarCol)));
		 
	        // Both fonts are loaded from the app's assets folder; createFromAsset fails if either
	        // path is missing there.
	        String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
	        String OpenLight = "fonts/OpenSans-Light.ttf";
	        
	        LayoutInflater inflator = LayoutInflater.from(activity);
	        // Inflated with no parent, which is why the class suppresses the InflateParams lint;
	        // the bar sizes it when setCustomView runs at the end.
	        View customView = inflator.inflate(R.layout.tab_title, null);
	        
	        Typeface tftext = Typeface.createFromAsset(activity.getAssets(), OpenSansRegular);
	        Typeface tfLight = Typeface.createFromAsset(activity.getAssets(), OpenLight);
	        
	        TextView titleTV = (TextView) customView.findViewById(R.id.action_custom_title);
	        // This bold light face is provisional; both branches below set the final typeface.
	        titleTV.setTypeface(tfLight,Typeface.BOLD);
	      
	        ImageView imgback = (ImageView) customView.findViewById(R.id.imgback);
	        
	        
	        // Fallback image, kept as Base64 text and used whenever the organization row gives no
	        // ImagePath.
	        String DefImagePath="iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAYAAADj79JYAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABUBJREFUeNrsnWtS2lAYhkO4CA0IQbxOf+j/OrIDdQXaJbgC2xW0XYG6ApdguwLpCmqn/dtqvV8hFBgjF2neSCgoCYnkJJF874wTB5HkPH6+3znJOd8JcB7W9x8/l3AUxdRSJBxpv964byRxDPLBovZatVblCgUph+8X5t/kvNqmgIfgZhOJ+FJcEBbDoXA2HA7NRqNRLhgMWvqcRqPBybLM1Wr1g1q9tleuVL6WSuWc8kfY4/wuBfLq+cXltiQVC3fVapOV8Nk4B86Fc/oNcvbo5ESFXK/Xm04L58S5cQ24lmGP5l2WkfycyMc1DVXUI/FdXd/suxHNVqIe16gl6RdrHV6LaAsRn31JoFMHh4cb5XK5+VKFa0cb0BbPRzX+NZtDopbNeDPaf/3e//iSo9oo2tE2T1nI4dHxjpeToh1JFW103WJwAadn59+aPhHa6hp0eNvNTb7Q9JnQZsd9HSfEaK3pU6HtjkH3O+xBoQesevbrmZn9dFr0dv/UIeXzBen49HRuYf6NZPZ3eCuwxzOZXYL9X2ABJlYSqWngYiq1PT01mSXM3QITsLF9UDPM/Ww7+um2DY6QGIZxBMliRGomifL9fHtmenpHEATyjj4CI7Dq5+eGwJPJ0Q+ZsfQs4TQnsAKzZwHHv0cmnX5HGC1CV5gZWYsu8MmJiQ2ykudZC9hZAo5HTZgLQvieJ7DTe1zXc6SJG+/k3YPp+iZ/MJ4Zm+sb4XiCLaaSBHvQKFcY9poNwPfw7nWrs51ITwWGYGkIHNmVvNt2L8/qAk+nxfVIOEykbBJYgqku8IQQXyVM9uoxU74zWcbjAt16tVlg2pk8+Y5kuULJklnyXHkCPDoyQnbCSJ1sea13EnsVIzthJLDVeisqcKw8oN4J294KGOP7kGrsgrDo5AXcyzJ3f3vrKgQ+FuP4aNS55PnAeFONcKypoThkK42xGuFYwORodCmR5WR0eQJ4izGP24hRnzXelZ6Kwhisea2vSGLfH1cjnG5WOSew5jtX+JJYdw8j5mdekWzqMBACZxWqVqsLTp/UjwOf9nkjkYhEcedghCtffxz/K/tw4EMeTsB9AhyVdEjOCKx5rWwRib3AWrUUlC0isZXGWJ1biNn7NFOWrSqVChePxwPq/XAU5FIOs165uGa9zjVKpYE+I5hIcIFQyDPAW4wfeimofkYxyBh4i7EaAig1N57JeGaaBCIzJIpDBRyM2xGOun7VWo3CkFl3sKYybidNCGvHk8lRmpvCQMXiXymVSopdI0357u4zoWGjTrZt4BeXl1+oP86m/w227fzU+UOyFbZ20hXhavKslMlWbNZjpl3A8/nCFvVW7O2dgGlXl/fxm1CZcnJifIlwDa6Ly6vc1OTEsm6Et5LnFiVP25Ll1pNBXa8308LYwWV6YSx0ena2Rl4+mHeDYc/bFnq/RF5ur3cbRnjLy9/jHi7JmsAM7PR+rgscm1Rc5/ObhNCidyvMjDb44PuMkj7B/Amj+UQJZkbvMQSOAoiK+b8lazFnJWBlpWikrqiMnoNl9DShfjah7S2wMcvR9MyrgiStnZ1f0LPPRwITsDH7fir2O4CYFvvVkqhygmXc4/U7bDAAC1uSpIlIp4LtblTJpy0JHBZtuuESdNpWxgXRxknuRDttDeaGxdDmdy5FO23v6A542sDUJfC0Ra9bVkObULsb9b7aZj3gpchHqTlUP0NBLtSIQtkiq9WKMAFHlmV1TQ2WeWDlASbDGz1n9CVwvYSLIyrpdBbSadw3kjgG+WBRew2LTrU1pwrcnFfb9E+AAQBOMR/SwdpeZQAAAABJRU5ErkJggg==";
	        
	        // Checking for empty or null b64 string
	        if (ImagePath == null || ImagePath.equals("")) {
	        	// Base64.DEFAULT accepts the standard alphabet with line breaks; if the bytes do
	        	// not form an image, decodeByteArray returns null and the ImageView ends up empty.
	        	byte[] decodedString = Base64.decode(DefImagePath, Base64.DEFAULT);
	    		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	    		imgback.setImageBitmap(decodedByte);
	        }
	        else
	        {
	        	// The stored ImagePath column is expected to hold Base64 image data in the same
	        	// form as the fallback.
	        	byte[] decodedString = Base64.decode(ImagePath, Base64.DEFAULT);
	    		Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
	    		imgback.setImageBitmap(decodedByte);	
	        }
	        titleTV.setText(title);
	        titleTV.setTextColor(Color.WHITE);
	        
	        // Organization mode gets 19sp text, 10px left padding and the light face; Title mode
	        // gets 23sp, the regular face, 5px padding and vertical centering.
	        if(Title.equals(""))
	  	    {
		        titleTV.setTextSize(19);
		        titleTV.setPadding(10, 0, 0, 0);
		        titleTV.setTypeface(tfLight);
	  	    }
	        else
	        {
	        	titleTV.setTextSize(23);
		        titleTV.setTypeface(tftext);
		        titleTV.setPadding(5, 0, 0, 0);
		        titleTV.setGravity(Gravity.CENTER_VERTICAL);  	
	        }
	        
	        if(!Title.equals(""))
	  	    {
	  	    	// In Title mode the app icon overwrites the bitmap decoded just above, and new
	  	    	// wrap-content params with a 13px left margin replace any params tab_title
	  	    	// declared for the image.
	  	    	imgback.setImageResource(R.drawable.icon);
	  	    	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
	  	          (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	  	          layoutParams.setMargins(13, 0, 0, 0);
	  	          // -1 equals RelativeLayout.TRUE, which turns the vertical-centering rule on.
	  	          layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
	  	          
	  	          imgback.setLayoutParams(layoutParams);
	  	          
	  	    }
	 
	        imgback.setVisibility(View.VISIBLE);
	     
	        
	        // Sets OrgTabs.exists to 1 and swaps a fresh dashboard into content_frame, then resets
	        // Globledec.count to 0, the same reset redfragmentFirst makes.
	        titleTV.setOnClickListener(new View.OnClickListener() {
                @Override
				@TargetApi(14)
                public void onClick(View v) {
                	OrgTabs.exists=1;
                	dashboard fragment = new dashboard();
              	  
              	    FragmentManager fragmentManager = activity.getSupportFragmentManager();
              	  
              	    fragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein,R.anim.fadeout).replace(R.id.content_frame, fragment, "").commit();
              	    Globledec.count=0;
                }
            });
 
	        // Same action as tapping the title, so the image and the text lead to the same place.
	        imgback.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("NewApi")
                public void onClick(View v) {
                	OrgTabs.exists=1;
                	dashboard fragment = new dashboard();
              	  
              	    FragmentManager fragmentManager = activity.getSupportFragmentManager();
              	  
              	    fragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein,R.anim.fadeout).replace(R.id.content_frame, fragment, "").commit();
              	    Globledec.count=0;
              	    
                }
            });
	        
	        // Closing here is possible because only copied Strings are used from now on; the
	        // custom view is attached last, after every child is set up.
	        DataBaseAdapter1.close();
	 		  ab.setCustomView(customView);
	}
	
	
	/**
	 * Returns the full OrganizationName column for OrgId, not the short name settitle shows, or ""
	 * when no row matches. OrgId goes unquoted into the SQL as in settitle.
	 */
	public String getOrgName(Context c,String OrgId){
		 String title="";
		 DataBaseAdapter DataBaseAdapter1= new DataBaseAdapter(c,"");
	      DataBaseAdapter1=DataBaseAdapter1.open();
	      Cursor cursor;
	    
	      String sqlQuery = " SELECT * from Organization where  OrgId="+OrgId ;
	      cursor=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	  	  if(cursor.getCount()>0)
	      { 
	      title= cursor.getString(cursor.getColumnIndex("OrganizationName"));
	      }
	  	  DataBaseAdapter1.close();
	  	  return title;
	}
	
	/**
	 * Returns EmailID from the Logins row the cursor is positioned on, or "" when the table is
	 * empty.
	 */
	public String getUserEmailId(Context context){
		 String EmailId="";
		 Cursor cursor1;
		 DataBaseALogin DataBaseALogin1= new DataBaseALogin(context,"");
		 DataBaseALogin1=DataBaseALogin1.open();
		 cursor1=DataBaseALogin1.getSqlQueryData("select * from Logins",null);
		 if(cursor1.getCount()>=1)
		 {
			 EmailId  = cursor1.getString(cursor1.getColumnIndex("EmailID"));
		 }
		 
		 DataBaseALogin1.close();
		 return EmailId;
	}
	
	/**
	 * Same lookup as getUserEmailId but for the UserId column; the adapter is closed in both
	 * branches before returning.
	 */
	public String getUserId(Context context){
		 String USerId="";
		 Cursor cursor1;
		 DataBaseALogin DataBaseALogin1= new DataBaseALogin(context,"");
		 DataBaseALogin1=DataBaseALogin1.open();
		 cursor1=DataBaseALogin1.getSqlQueryData("select * from Logins",null);
		 if(cursor1.getCount()>=1)
		 {
			 USerId  = cursor1.getString(cursor1.getColumnIndex("UserId"));
			 DataBaseALogin1.close();
		 }
		 else
		 {
		 DataBaseALogin1.close();
		 }
		 return USerId;
	}
	
	/**
	 * Joins Firstname and Lastname with one space, so "Ana" and "Diaz" give "Ana Diaz". With an
	 * empty table it returns "". Java concatenation turns a null column into the text "null", as
	 * in "null Diaz".
	 */
	public String getUserUserName(Context context){
		 String Name="";
		 Cursor cursor1;
		 DataBaseALogin DataBaseALogin1= new DataBaseALogin(context,"");
		 DataBaseALogin1=DataBaseALogin1.open();
		 cursor1=DataBaseALogin1.getSqlQueryData("select * from Logins",null);
		 if(cursor1.getCount()>=1)
		 {
			 Name= cursor1.getString(cursor1.getColumnIndex("Firstname"))+ " " + cursor1.getString(cursor1.getColumnIndex("Lastname"));
		 }
		 DataBaseALogin1.close();
		 return Name;
	}
	
	
	/**
	 * Returns UserVersionCode from one Dsync row, or "" when Dsync is empty, which is the case
	 * after ClearDB.
	 */
	public String getchkappupdate(Context context){
		 String UserVersionCode="";
		 Cursor cursor1;
		 DataBaseAdapter DataBaseAdapter1= new DataBaseAdapter(context,"");
		 DataBaseAdapter1=DataBaseAdapter1.open();
		 cursor1=DataBaseAdapter1.getSqlQueryData("select UserVersionCode from Dsync limit 1",null);
		 if(cursor1.getCount()>=1)
		 {
			 UserVersionCode = cursor1.getString(cursor1.getColumnIndex("UserVersionCode"));
		 }
		 DataBaseAdapter1.close();
		 
		 return UserVersionCode;
	}
	
	/**
	 * Returns the flag as text: "1" if LoginsD holds at least one row, "0" otherwise. Both clear
	 * methods empty LoginsD, so it reads "0" after them.
	 */
	public String getDetLogout(Context context){
		DataBaseALogin DataBaseALogin1= new DataBaseALogin(context,"");
		 DataBaseALogin1=DataBaseALogin1.open();
		 Cursor cursor;
		 cursor=DataBaseALogin1.getSqlQueryData("select * from LoginsD",null);
		 String value="0";
		 if(cursor.getCount()>=1)
         {
         	value="1";
         }  
		 DataBaseALogin1.close();
		 return value;
	}
	
	
	/**
	 * Hands the URL and form pairs to servicehandler.makeServiceCall with the fixed method code 2
	 * and returns its string unparsed. The call runs on the caller's thread.
	 */
	public String CallApi(String Url,List<NameValuePair> nameValuePairs)
	{
		servicehandler sh = new servicehandler();
		String jsonStr = sh.makeServiceCall(Url, 2, nameValuePairs);
		return jsonStr;		
	}
	
	/**
	 * Returns "1" when the active network's type is Wi-Fi, WiMAX or one of the five mobile types
	 * listed, and "0" for any other type or when there is no active network. Only the type is
	 * checked, not whether the network is actually connected.
	 */
	public String CheckConnection(Context context)	{
		ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        if (activeNetwork != null) 
        {
	        if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) 
	        {
	          return "1";
	        }  
	        else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) 
	        {
	           return "1";
	        }
	        else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_DUN) 
	        {
	           return "1";
	        }
	        else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI) 
	        {
	           return "1";
	        }
	        else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_MMS) 
	        {
	           return "1";
	        }
	        else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) 
	        {
	           return "1";
	        } 
	        else if (activeNetwork.getType() == ConnectivityManager.TYPE_WIMAX) 
	        {
	           return "1";
	        }
	        
	        else
	        {
	        // Types not listed above, such as Ethernet or Bluetooth, fall through to "0".
	        return "0";
	        }
        }
        else
        {
        return  "0";
        }
	}
	
    /**
     * Unlike CheckConnection, this accepts any network type and requires the CONNECTED state. It
     * scans every interface and returns true at the first connected one, or false if none is
     * connected or the service or list is null.
     */
    public boolean isNetworkAvailable(Activity act) {
    	 ConnectivityManager connectivity = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
    	  if (connectivity != null) 
    	  {
    	      NetworkInfo[] info = connectivity.getAllNetworkInfo();
    	      if (info != null) 
    	      {
    	          for (int i = 0; i < info.length; i++) 
    	          {
    	              if (info[i].getState() == NetworkInfo.State.CONNECTED)
    	              {
    	                  return true;
    	              }
    	          }
    	     }
    	 }
    	 return false;
    }
    
	/**
	 * Forward navigation: replaces whatever is in content_frame with the given fragment under Tag,
	 * using the fade animations, and adds one to Globledec.count. The gdc parameter is not read.
	 * Any exception thrown while committing is caught and discarded, so the caller is never told
	 * the swap failed.
	 */
	public void redfragment(Fragment fragment,FragmentActivity Act,Globledec gdc,String Tag)
	   {
			try
			{
	        // The count goes up before the transaction. If commit throws, for example with
	        // IllegalStateException after the activity saved its state, the count stays raised
	        // even though no fragment was shown.
	        Globledec.count++;
			FragmentManager fragmentManager = Act.getSupportFragmentManager();
	  	    fragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein,R.anim.fadeout).replace(R.id.content_frame, fragment,Tag).commit();
	   		}
	   		catch(NullPointerException e)
	  		{
	  			
	  		}
	  		catch(Exception  e)
	  		{
	  			 
	  		}
	   	   
	   }
	  /**
	   * Same replace as redfragment, but resets Globledec.count to 0, marking the new fragment as
	   * the start of a navigation chain.
	   */
	  public void redfragmentFirst(Fragment fragment,FragmentActivity Act,Globledec gdc,String Tag)
	   { 
		    try
		    {
	   		Globledec.count=0;
			FragmentManager fragmentManager = Act.getSupportFragmentManager();
	  	    fragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein,R.anim.fadeout).replace(R.id.content_frame, fragment,Tag).commit();
	   	   
		    }
	  		catch(NullPointerException e)
	  		{
	  			
	  		}
	  		catch(Exception  e)
	  		{
	  			 
	  		}
		}
	  /**
	   * Body identical to redfragmentFirst: the count is reset to 0 and the fragment replaces
	   * content_frame. Only the name differs for callers going back.
	   */
	  public void redfragmentBack(Fragment fragment,FragmentActivity Act,Globledec gdc,String Tag)
	   {
			try
			{
	   	    Globledec.count=0;
			
			FragmentManager fragmentManager = Act.getSupportFragmentManager();
			fragmentManager.beginTransaction().setCustomAnimations(R.anim.fadein,R.anim.fadeout).replace(R.id.content_frame, fragment,Tag).commit();
	   	 	}
	  		catch(NullPointerException e)
	  		{
	  			
	  		}
	  		catch(Exception  e)
	  		{
	  			 
	  		}
	   }
	  
	  /**
	   * Maps the display density factor to a bucket label with the raw factor appended, e.g. 2.0
	   * gives "xhdpi2.0" and 1.5 gives "hdpi1.5". Matches are exact float comparisons, so any
	   * factor not listed, such as 2.625 or 0.75, falls to "ldpi" plus the value, e.g.
	   * "ldpi2.625".
	   */
	  public String retdipstring(Context c)
	  {
		    String datafordpi="";
		 
		    float density = c.getResources().getDisplayMetrics().density;
		   if(density==4)
		   {
			    datafordpi="xxxhdpi"+density;
		    }
		   else if(density==3)
		   {
			    datafordpi="xxhdpi"+density;
		    }
		    else if(density==2)
		    {
		    	 datafordpi="xhdpi"+density;
		    }
		    else if(density==1.5)
		    {
		    	 datafordpi="hdpi"+density;
		    }
		    else if(density==1)
		    {
		    	 datafordpi="mdpi"+density;
		    }
		    else
		    {
		    	datafordpi="ldpi"+density;
		    } 
		  
		return datafordpi;
	  }

	  
	  /**
	   * Logout wipe for FragmentActivity callers. It empties the three login tables through
	   * DataBaseALogin, then the app tables through DataBaseAdapter, and stops MyService last.
	   * Compared with ClearDB it also clears OutBoxMessageNew, VaultMessage, OvFileCat and
	   * Dashboard, but leaves DsyncOff and Dsync in place, so getchkappupdate still returns the
	   * saved version code afterwards.
	   */
	  public void ClearDBg(Context c,FragmentActivity act)
		 {
			  DataBaseAdapter DataBaseAdapter1= new DataBaseAdapter(c,"");
		      DataBaseAdapter1=DataBaseAdapter1.open();
		      
			  DataBaseALogin DataBaseALogin1= new DataBaseALogin(c,"");
		      DataBaseALogin1=DataBaseALogin1.open();
		      String sqlQuery;
		      Cursor cursorlogin;
		      sqlQuery= "DELETE FROM Logins";
		      // Each DELETE is sent through the query method and the count is read and thrown
		      // away. If getSqlQueryData wraps a lazy raw query, reading the cursor is what makes
		      // the statement run, so the getCount calls should stay.
		      cursorlogin=DataBaseALogin1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM LoginsD";
		      cursorlogin=DataBaseALogin1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM LatestIMEINo" ;
		      cursorlogin=DataBaseALogin1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      // From here on the deletes go to the app database through DataBaseAdapter1 instead
		      // of the login database.
		      sqlQuery= "DELETE FROM Organization" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM DetectDownload" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM Category" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount(); 
		      sqlQuery= "DELETE FROM LinkEmail" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM Sharedemail" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		     
		      sqlQuery= "DELETE FROM OrgpopUp" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      
		      sqlQuery= "DELETE FROM CalenderEvent" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM InboxMessage" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM OutBoxMessage" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM OrganizationIU" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM SurveyQuestion" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM SurveyQueOption" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM TabDataDeleteDays" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM BillMessage" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM AlertSettings" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM DefaultColor" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM OrgMenuUrls" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM OneTimeCall" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM OrgColorPanel" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM UpdateNotification" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM DynamicWelcome" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM DashboardSort" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM CallMethod" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM FirstBox";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM UserTags";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM OrderSlip";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM OrderDetail";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM BillingAddress";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM PerCPayOption";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM RingTone";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM Gotittbl";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM StudAtend" ;
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      sqlQuery= "DELETE FROM OutBoxMessageNew";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM VaultMessage";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM OvFileCat";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      sqlQuery= "DELETE FROM Dashboard";
		      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
		      cursorlogin.getCount();
		      
		      // Only the cursor from the last DELETE is closed here, followed by the app adapter.
		      cursorlogin.close();
		      DataBaseAdapter1.close();
		      // The background service is stopped only after the tables are emptied; stopping a
		      // service that is not running does nothing.
		      act.stopService(new Intent(act, MyService.class));
		   
		 }
	 
	 /**
	  * Logout wipe for plain Activity callers, with the same three login tables and the same order
	  * of shared tables as ClearDBg. The final tables differ: this one clears DsyncOff and Dsync
	  * instead of OutBoxMessageNew, VaultMessage, OvFileCat and Dashboard.
	  */
	 public void ClearDB(Context c,Activity act)
	 {
		  DataBaseAdapter DataBaseAdapter1= new DataBaseAdapter(c,"");
	      DataBaseAdapter1=DataBaseAdapter1.open();
	      
		  DataBaseALogin DataBaseALogin1= new DataBaseALogin(c,"");
	      DataBaseALogin1=DataBaseALogin1.open();
	      String sqlQuery;
	      Cursor cursorlogin;
	      sqlQuery= "DELETE FROM Logins";
	      cursorlogin=DataBaseALogin1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM LoginsD";
	      cursorlogin=DataBaseALogin1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM LatestIMEINo" ;
	      cursorlogin=DataBaseALogin1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      // The remaining deletes run on the app database, in the same order as ClearDBg up to
	      // StudAtend.
	      sqlQuery= "DELETE FROM Organization";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM DetectDownload";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM Category";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount(); 
	      sqlQuery= "DELETE FROM LinkEmail";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM Sharedemail";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	     
	      sqlQuery= "DELETE FROM OrgpopUp";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      
	      sqlQuery= "DELETE FROM CalenderEvent";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM InboxMessage";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM OutBoxMessage";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM OrganizationIU";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM SurveyQuestion";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM SurveyQueOption";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM TabDataDeleteDays";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM BillMessage";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM AlertSettings";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM DefaultColor";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM OrgMenuUrls";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM OneTimeCall";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      sqlQuery= "DELETE FROM OrgColorPanel";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM UpdateNotification";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM DynamicWelcome";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM DashboardSort";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM CallMethod";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM FirstBox";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM UserTags";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM OrderSlip";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM OrderDetail";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM BillingAddress";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM PerCPayOption";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM RingTone";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM Gotittbl";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM StudAtend" ;
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      // Clearing DsyncOff and Dsync is what separates this from ClearDBg; afterwards
	      // getchkappupdate returns "".
	      sqlQuery= "DELETE FROM DsyncOff";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      sqlQuery= "DELETE FROM Dsync";
	      cursorlogin=DataBaseAdapter1.getSqlQueryData(sqlQuery,null);
	      cursorlogin.getCount();
	      
	      
	      // As in ClearDBg, only the final cursor and the app adapter are closed before the
	      // service is stopped.
	      cursorlogin.close();
	      DataBaseAdapter1.close();
	      act.stopService(new Intent(act, MyService.class));
	
	 }
}
