package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodor.grid.DragableGridview;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home grid of the organizations whose OrganizationIU row has IsInstall='I'. Tapping a tile opens
 * that organization, a long press starts a multi-select uninstall mode, and while resumed a timer
 * reloads the grid when UpdateNotification asks for it.
 */
@SuppressLint("ResourceAsColor") public class dashboard extends Fragment {
	ActionMode mode1;
	DragableGridview mGrid;
	private ArrayList<OrgData> mItems = new ArrayList<OrgData>();
	AppsAdapter adapter;
	Handler handler;
	Timer timer;
	loadMoreListView Loaddata;
	ProgressBar progressBar;
	LinearLayout lmtError;
	ImageView imgError;
	View MView;
	Globledec globalData;
	ArrayList<String> list= new ArrayList<String>();
	DataBaseAdapter DataBaseAdapter;
	String DefImagePath;
	FragmentActivity activity;
	String ActionBarCol="",TabColor="",TabSColor="",TextColor="",LineColor="";
	@TargetApi(14)@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dashboard, container, false);
		DefImagePath="iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAYAAADj79JYAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABUBJREFUeNrsnWtS2lAYhkO4CA0IQbxOf+j/OrIDdQXaJbgC2xW0XYG6ApdguwLpCmqn/dtqvV8hFBgjF2neSCgoCYnkJJF874wTB5HkPH6+3znJOd8JcB7W9x8/l3AUxdRSJBxpv964byRxDPLBovZatVblCgUph+8X5t/kvNqmgIfgZhOJ+FJcEBbDoXA2HA7NRqNRLhgMWvqcRqPBybLM1Wr1g1q9tleuVL6WSuWc8kfY4/wuBfLq+cXltiQVC3fVapOV8Nk4B86Fc/oNcvbo5ESFXK/Xm04L58S5cQ24lmGP5l2WkfycyMc1DVXUI/FdXd/suxHNVqIe16gl6RdrHV6LaAsRn31JoFMHh4cb5XK5+VKFa0cb0BbPRzX+NZtDopbNeDPaf/3e//iSo9oo2tE2T1nI4dHxjpeToh1JFW103WJwAadn59+aPhHa6hp0eNvNTb7Q9JnQZsd9HSfEaK3pU6HtjkH3O+xBoQesevbrmZn9dFr0dv/UIeXzBen49HRuYf6NZPZ3eCuwxzOZXYL9X2ABJlYSqWngYiq1PT01mSXM3QITsLF9UDPM/Ww7+um2DY6QGIZxBMliRGomifL9fHtmenpHEATyjj4CI7Dq5+eGwJPJ0Q+ZsfQs4TQnsAKzZwHHv0cmnX5HGC1CV5gZWYsu8MmJiQ2ykudZC9hZAo5HTZgLQvieJ7DTe1zXc6SJG+/k3YPp+iZ/MJ4Zm+sb4XiCLaaSBHvQKFcY9poNwPfw7nWrs51ITwWGYGkIHNmVvNt2L8/qAk+nxfVIOEykbBJYgqku8IQQXyVM9uoxU74zWcbjAt16tVlg2pk8+Y5kuULJklnyXHkCPDoyQnbCSJ1sea13EnsVIzthJLDVeisqcKw8oN4J294KGOP7kGrsgrDo5AXcyzJ3f3vrKgQ+FuP4aNS55PnAeFONcKypoThkK42xGuFYwORodCmR5WR0eQJ4izGP24hRnzXelZ6Kwhisea2vSGLfH1cjnG5WOSew5jtX+JJYdw8j5mdekWzqMBACZxWqVqsLTp/UjwOf9nkjkYhEcedghCtffxz/K/tw4EMeTsB9AhyVdEjOCKx5rWwRib3AWrUUlC0isZXGWJ1biNn7NFOWrSqVChePxwPq/XAU5FIOs165uGa9zjVKpYE+I5hIcIFQyDPAW4wfeimofkYxyBh4i7EaAig1N57JeGaaBCIzJIpDBRyM2xGOun7VWo3CkFl3sKYybidNCGvHk8lRmpvCQMXiXymVSopdI0357u4zoWGjTrZt4BeXl1+oP86m/w227fzU+UOyFbZ20hXhavKslMlWbNZjpl3A8/nCFvVW7O2dgGlXl/fxm1CZcnJifIlwDa6Ly6vc1OTEsm6Et5LnFiVP25Ll1pNBXa8308LYwWV6YSx0ena2Rl4+mHeDYc/bFnq/RF5ur3cbRnjLy9/jHi7JmsAM7PR+rgscm1Rc5/ObhNCidyvMjDb44PuMkj7B/Amj+UQJZkbvMQSOAoiK+b8lazFnJWBlpWikrqiMnoNl9DShfjah7S2wMcvR9MyrgiStnZ1f0LPPRwITsDH7fir2O4CYFvvVkqhygmXc4/U7bDAAC1uSpIlIp4LtblTJpy0JHBZtuuESdNpWxgXRxknuRDttDeaGxdDmdy5FO23v6A542sDUJfC0Ra9bVkObULsb9b7aZj3gpchHqTlUP0NBLtSIQtkiq9WKMAFHlmV1TQ2WeWDlASbDGz1n9CVwvYSLIyrpdBbSadw3kjgG+WBRew2LTrU1pwrcnFfb9E+AAQBOMR/SwdpeZQAAAABJRU5ErkJggg==";
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		activity=getActivity();
		DataBaseAdapter=new DataBaseAdapter(view.getContext(),"");
		DataBaseAdapter= DataBaseAdapter.open();
		// An empty OrgIds means no organization is selected while the dashboard is showing. The
		// installservices dialog opened from Showdialog reads this value, so it gets an empty
		// OrgId here.
		Globledec.OrgIds="";
		// Showdialog runs before MView is set and only queries the database, so it needs
		// DataBaseAdapter opened just above.
		Showdialog(view);
		MView=view;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		ImageButton btnEvent = (ImageButton) view.findViewById(R.id.btnEvent);
		btnEvent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				list.clear();
				if(mode1!=null){
					mode1.finish();
				}
				Fragment fragment =new AllCalenderShow();
				Bundle args = new Bundle();
				fragment.setArguments(args);
				webservicecall com=new webservicecall();
				com.redfragment(fragment, getActivity(),globalData,getActivity().getActionBar().getTitle().toString());
			}
		});

		return view;
	}
	@Override
	public void onPause() {
		// The timer is recreated on every onResume, so cancelling it here stops the polling while
		// the fragment is not in front.
		if (timer != null){
		timer.cancel();
			
		}
		super.onPause();
	}
	@Override
	public void onResume() {
		// An empty id always takes the DefaultColor branch, so the dashboard uses the default
		// palette and not any organization's colors.
		resetdata("");
		webservicecall com=new webservicecall();
		com.settitle(MView.getContext(),getActivity(),"0","allbox",ActionBarCol);
		
		timer = new Timer();
		handler = new Handler();
	        // The first check runs 6000 ms after resume and then every 12000 ms. The query and
	        // reload are handed to the UI thread because they touch the views.
	        timer.schedule(new TimerTask(){
            @Override
            public void run() {
                handler.post(new Runnable (){
                    @Override
                    public void run() {
                    	getActivity().runOnUiThread(new Runnable (){
							@Override
							public void run() {
							try {
						    	Cursor curOrg = DataBaseAdapter.getSqlQueryData(" Select * FROM UpdateNotification where IsCall=1 ", null);
								// Only a row with IsCall=1 triggers a reload. loadMoreListView
								// resets IsCall to 0 at the end, so one flag gives one reload.
								if(curOrg.getCount()>0)
								{
									Loaddata = new loadMoreListView(MView);
									Loaddata.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
									new Void[0]);
								
								}
								}catch (Exception e) {
				
									e.printStackTrace();
								}
							}
                    		
                    	});
                    
							
                    }
                });
            }
            
        }, 6000, 12000);
		super.onResume();
	}

	@SuppressLint("InlinedApi")@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Any failure in the menu refresh or the version check is swallowed, so the grid below
		// still loads.
		try{
			((pokketslidemenu) getActivity()).refreshs("0");
			webservicecall com=new webservicecall();
		String getData = com.getchkappupdate(getActivity());
		
		if(!getData.equals("") && !getData.equals("null") && getData!=null)
		{
			
			int appversionCode=0;
			PackageInfo  pInfo = null;
			try {
				pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();}
			appversionCode = pInfo.versionCode;
			// getData is the store's version code as text. Example: "15" against an installed
			// versionCode of 14 shows the update dialog, while "14" does not.
			if(Integer.parseInt(getData)>appversionCode){
			Chkupdate();
			}
			
		}
		}catch (Exception e) {
		}
		Loaddata = new loadMoreListView(MView);
		Loaddata.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
		new Void[0]);
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" }) private void loadApps(View view)
	{

		   ImageButton btnEvent = (ImageButton) view.findViewById(R.id.btnEvent);
		btnEvent.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				list.clear();
				if(mode1!=null){
					mode1.finish();
				}
				Fragment fragment =new AllCalenderShow();
				Bundle args = new Bundle();
				fragment.setArguments(args);
				webservicecall com=new webservicecall();
				com.redfragment(fragment, getActivity(),globalData,getActivity().getActionBar().getTitle().toString());
			}
		});
	}
	
	/**
	 * Loads the installed organizations into mItems and binds them to the grid. All of the work is
	 * posted to the UI thread, so the database reads and view updates run there, not in
	 * doInBackground.
	 */
	private class loadMoreListView extends AsyncTask<Void, Void, Void> {
		View rootView;
		public loadMoreListView(View rootView) {
			this.rootView=rootView;
		}
		@Override
		protected void onPreExecute() {
			progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
			progressBar.setVisibility(View.VISIBLE);
		}
		@SuppressLint("SimpleDateFormat")@Override
		protected Void doInBackground(Void... params) {
			// This Runnable is queued on the main looper before onPostExecute is posted. The grid
			// is therefore filled before the progress bar is hidden.
			getActivity().runOnUiThread(new Runnable (){
				@Override
				public void run() {
					mItems.clear();
				
					 Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			    	 mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			    	 mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					 //Org sort
				    Cursor cursors=DataBaseAdapter.getSqlQueryData(" select * from  DashboardSort ",null);
				    // DashboardSort decides whether SortOrdId is renumbered. With no row, or with
				    // Type='1' and ISDone='0', every installed organization is renumbered. With
				    // ISDone='1' the stored order is kept.
				    if(cursors.getCount()>0){
				    	if(cursors.getString(cursors.getColumnIndex("Type")).equals("1") && cursors.getString(cursors.getColumnIndex("ISDone")).equals("0"))
				    	{
				    		Cursor	cursor=	DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId " +
				    				" where OU.IsInstall='I' " +
				    				"group by O.OrganizationName; ",null);
				    		if(cursor.getCount()>0){
				    		// Numbers follow the cursor's row order and start at 0. Three
				    		// organizations give SortOrdId 0, 1 and 2.
				    		int change=0;
				    		do {
				    			Cursor cur=DataBaseAdapter.getSqlQueryData(" update Organization set SortOrdId='"+change+"'" +
			    						"   where OrgId="+cursor.getString(cursor.getColumnIndex("OrgId"))+"; ",null);
							       cur.getCount();
							       change++;
				    		}while (cursor.moveToNext());
				    		   Cursor cur=DataBaseAdapter.getSqlQueryData(" update DashboardSort set Type='1',ISDone='1' ",null);
						       cur.getCount();
				    		}
				    	}
				    }else{
				    	Cursor	cursor=	DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId " +
	    				" where OU.IsInstall='I' " +
	    				"group by O.OrganizationName; ",null);
	    		if(cursor.getCount()>0){
	    		int change=0;
	    		do {
	    			Cursor cur=DataBaseAdapter.getSqlQueryData(" update Organization set SortOrdId='"+change+"'" +
    						"   where OrgId="+cursor.getString(cursor.getColumnIndex("OrgId"))+"; ",null);
				       cur.getCount();
				       change++;
	    		}while (cursor.moveToNext());
	    		}
	    		   Cursor cur=DataBaseAdapter.getSqlQueryData(" update DashboardSort set Type='1',ISDone='1' ",null);
			       cur.getCount(); 
				    	
				    }
		    	// Organizations listed in FirstBox are returned with SortOrdId 0 and New='1'. The
		    	// second branch excludes them, so each installed organization appears once, with
		    	// New='0' and its stored order.
		    	Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT IsImageUpload,O.OrgId as OrgId,0 as SortOrdId,OrgShortName,ImagePath,OrginalImagePath,'1' as New,O.IsSchool as IsSchool from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId inner join FirstBox F  on O.OrgId=F.OrgId " +
	    				" where OU.IsInstall='I' " +
	    				"group by O.OrganizationName " +
	    				"  union all" +
    					" SELECT IsImageUpload,O.OrgId as OrgId,SortOrdId,OrgShortName,ImagePath,OrginalImagePath,'0' as New,O.IsSchool as IsSchool from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId " +
	    				" where OU.IsInstall='I' and O.OrgId not in (SELECT OrgId from FirstBox)   " +
	    				" group by O.OrganizationName order by O.SortOrdId ASC; ",null);
		    	mGrid = (DragableGridview) rootView.findViewById(R.id.Grids);
		    	mGrid.setDragEnabled(false);
		    	lmtError=(LinearLayout) rootView.findViewById(R.id.lmtError);
		    	
		    	// With no installed organization the error layout is shown instead of the grid,
		    	// and mItems stays empty.
		    	if(cursor.getCount()>0)
		    	{   
		    		// The hint dialog is shown only while a Gotittbl row for 'Dashboard' still has
		    		// IsGotIt=0.
		    		Cursor cursordata=DataBaseAdapter.getSqlQueryData(" SELECT * from Gotittbl Where IsGotIt=0 and Type='Dashboard' ",null);
		    		if(cursordata.getCount()>0){
		    	        FragmentManager fm =getActivity().getSupportFragmentManager();
						showdailogmessage dialogFragment = new showdailogmessage("Uninstall Boxes","Hold to select the boxes and click the uninstall","button on the action bar to uninstall boxes",TextColor,TabColor,"Dashboard");   
						        dialogFragment.show(fm, "showdailogmessage");
		    		}
		    		mGrid.setVisibility(View.VISIBLE);
		    		lmtError.setVisibility(View.GONE);
		    		// count is the tile's badge: unread rows (IsNotificationRead=1) for this OrgId
		    		// summed over six tables. Example: 2 calendar events, 1 inbox message and 3
		    		// attendance rows give 6.
		    		int count=0;
		    		do {
		    		OrgData obj=new OrgData();
		    		try {
		    			
								Cursor cuscount=DataBaseAdapter.getSqlQueryData(" select count(Pkid) as cnts from CalenderEvent where IsNotificationRead=1 and OrgId= "+cursor.getString(cursor.getColumnIndex("OrgId"))+" ", null);
								if(cuscount.getCount()>=1)
							    {
									count=count+Integer.parseInt(cuscount.getString(cuscount.getColumnIndex("cnts")));
							    }
								cuscount=DataBaseAdapter.getSqlQueryData(" select count(Pkid) as cnts from InboxMessage  where IsNotificationRead=1 and OrgId= "+cursor.getString(cursor.getColumnIndex("OrgId"))+"  ", null);
								if(cuscount.getCount()>=1)
							    {
									count=count+Integer.parseInt(cuscount.getString(cuscount.getColumnIndex("cnts")));
							    }
								cuscount=DataBaseAdapter.getSqlQueryData(" select count(Pkid) as cnts from BillMessage  where IsNotificationRead=1 and OrgId= "+cursor.getString(cursor.getColumnIndex("OrgId"))+" ", null);
								if(cuscount.getCount()>=1)
							    {
									count=count+Integer.parseInt(cuscount.getString(cuscount.getColumnIndex("cnts")));
							    }
							    cuscount=DataBaseAdapter.getSqlQueryData(" select count(Pkid) as cnts from StudAtend where IsNotificationRead=1 and OrgId= "+cursor.getString(cursor.getColumnIndex("OrgId"))+" ", null);
								if(cuscount.getCount()>=1)
								{
									count=count+Integer.parseInt(cuscount.getString(cuscount.getColumnIndex("cnts")));
							    }
								cuscount=DataBaseAdapter.getSqlQueryData(" select count(Pkid) as cnts from VaultMessage  where IsNotificationRead=1 and OrgId= "+cursor.getString(cursor.getColumnIndex("OrgId"))+" ", null);
								if(cuscount.getCount()>=1)
							    {
									count=count+Integer.parseInt(cuscount.getString(cuscount.getColumnIndex("cnts")));
							    }
								// Surveys count only while active, not deleted, and either not yet
								// past EndDate or marked lifetime.
								cuscount=DataBaseAdapter.getSqlQueryData(" select count(Pkid) as cnts from SurveyQuestion  where IsNotificationRead=1 and OrgId= "+cursor.getString(cursor.getColumnIndex("OrgId"))+" "
								+" and IsActive='true' and IsDeleted='false' and (date(EndDate) >=date('now') or IsLifeTimeEvent=1)  ", null);
								if(cuscount.getCount()>=1)
							    {
									count=count+Integer.parseInt(cuscount.getString(cuscount.getColumnIndex("cnts")));
							    }
								
		    		} catch (Exception e) {
						e.printStackTrace();
					}
				    obj.setcounts(count);
				    // Resetting here keeps one organization's unread total from carrying into the
				    // next tile.
				    count=0;
		    		obj.setIsImageUpdate(cursor.getString(cursor.getColumnIndex("IsImageUpload")));
		    		obj.setOrgID(cursor.getString(cursor.getColumnIndex("OrgId")));
		    		obj.setIsSchool(cursor.getString(cursor.getColumnIndex("IsSchool")));
		    		// SortOrdId must parse as an integer. A non-numeric value throws here and
		    		// stops the load.
		    		obj.setposvalue(Integer.parseInt((cursor.getString(cursor.getColumnIndex("SortOrdId")))));
		    		obj.setOrgName(cursor.getString(cursor.getColumnIndex("OrgShortName")));
		    		if(!cursor.getString(cursor.getColumnIndex("ImagePath")).equals("")){
		    		obj.setImagePath(cursor.getString(cursor.getColumnIndex("ImagePath")));
		    		}else{
		    			obj.setImagePath("");
		    			}
		    		obj.setOrgImagePath(cursor.getString(cursor.getColumnIndex("OrginalImagePath")));
		    		obj.setIsSelected(false);
		    		obj.setIsImageD("1");
		    		obj.setIsNew(cursor.getString(cursor.getColumnIndex("New")));
		    		mItems.add(obj);	
				} while (cursor.moveToNext());
		    		
		    	}
		    	else
		    	{
		    		lmtError.setVisibility(View.VISIBLE);
		    		mGrid.setVisibility(View.GONE);
		    	}
      
		    	cursor.close();
		    	DisplayMetrics displaymetrics = new DisplayMetrics();
		    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		    	int height = displaymetrics.heightPixels;
		    	int width =  displaymetrics.widthPixels;
		    	adapter = new AppsAdapter(rootView,mItems,width,height,3,0);
	    		mGrid.setAdapter(adapter);
	    		mGrid.setChoiceMode(mGrid.CHOICE_MODE_MULTIPLE_MODAL);
	    		mGrid.setMultiChoiceModeListener(new MultiChoiceModeListener());
	    		mGrid.setDragEnabled(false);
				mGrid.setOnItemClickListener(new OnItemClickHandler());

				// FirstBox is emptied after every load, so New='1' shows only on the first load
				// after rows are added there.
				DataBaseAdapter.getSqlQueryData("  delete from  FirstBox ",null);
			    DataBaseAdapter.getSqlQueryData(" update UpdateNotification set IsCall=0 ",null);
				}
			});
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			progressBar.setVisibility(View.GONE);
			// Loaddata is the most recently started task, which is the one that has just finished
			// unless another load was started meanwhile.
			Loaddata.cancel(true);
		}
		
	}

	/**
	 * Opens the tapped organization in DashbordMovable. position indexes mItems, which matches the
	 * adapter's order.
	 */
	public class OnItemClickHandler implements AdapterView.OnItemClickListener {
		@SuppressLint("CommitTransaction") @Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{

			try {
				FragmentManager fm =getActivity().getSupportFragmentManager();
				 // Only one back-stack entry is popped before the replace.
				 if (fm.getBackStackEntryCount() > 0) {
					 fm.popBackStackImmediate();
				 }
				 pokketslidemenu parents = (pokketslidemenu) getActivity();
				 parents.refreshs(mItems.get(position).getOrgID());
				Bundle args = new Bundle();
				Fragment fragment=new DashbordMovable();
				
				
				args.putString("OrgId", mItems.get(position).getOrgID());
				args.putString("IsSchool", mItems.get(position).getIsSchool());
				args.putString("OrgName", mItems.get(position).getOrgName());
				args.putString("Type","");
				// Records the open organization globally, and onCreateView clears it on return to
				// the dashboard.
				Globledec.OrgIds=mItems.get(position).getOrgID();
				fragment.setArguments(args);
				getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.fadein, R.anim.fadeout).replace(
	                         R.id.content_frame, fragment).commit();
				Globledec.count=Globledec.count+1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Multi-select uninstall mode. list holds the OrgIds of the checked tiles and is the only
	 * source for the uninstall request.
	 */
	public class MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener 
	{
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// The mode starts from a first checked tile, so the title starts at one. Read and edit
			// are hidden, leaving only delete.
			mode.setTitle("Uninstall 1");
			// Kept so that the calendar button can end the mode and clear the selection.
			mode1=mode;
		    getActivity().getMenuInflater().inflate(R.menu.contextual_menu, menu);
		    menu.findItem(R.id.item_delete).setIcon(R.drawable.delete);
		    MenuItem READ=menu.findItem(R.id.item_read);
		    READ.setVisible(false);
		    MenuItem EDIT=menu.findItem(R.id.item_edit);
		    EDIT.setVisible(false);
		    return true;
		}
		
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		    menu.findItem(R.id.item_delete).setIcon(R.drawable.delete);
		    MenuItem READ=menu.findItem(R.id.item_read);
		    READ.setVisible(false);
		    MenuItem EDIT=menu.findItem(R.id.item_edit);
		    EDIT.setVisible(false);
		    return true;
		}
		
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		    switch (item.getItemId()) {
		        case R.id.item_delete:
		        try {
		        	
		        	String Orgids = "";
		        	for (String s : list) {
		        		Orgids+=s+",";
		        	}
		        	// Drops the trailing comma. Example: list ["12","7"] gives "12,7", which is
		        	// sent as OrgId and used in "OrgId in (12,7)".
		        	Orgids=Orgids.substring(0, Orgids.length()-1);
		        	final String Orgidss=Orgids;
		            final webservicecall com=new webservicecall();
		            String getData = com.CheckConnection(getActivity());
		    		// CheckConnection returns "1" when a connection is available. Anything else
		    		// shows the toast and sends nothing.
		    		if(getData.equals("1"))
		    		{
		    	        final Dialog dialog = new Dialog(getActivity(),android.R.style.Theme_Translucent);
		    			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);					
		    			dialog.setContentView(R.layout.popuploader);
		    	        dialog.show();
		            mSplashThread = new Thread() {
		        		@SuppressLint("HandlerLeak")
		        		private final Handler handler = new Handler() {
		        			public void handleMessage(Message msg) {
		        				String aResponse = msg.getData().getString(
		        						"message");
		        				if ((aResponse != null)) {
		        					// Every message that reaches the handler has already passed
		        					// threadMsg's non-empty check, so in practice a message always
		        					// reloads the grid and shows its text.
		        					if (aResponse!="") 
		        					{
		        					Loaddata = new loadMoreListView(MView);
		        					Loaddata.execute();
		        					Toast.makeText(getActivity(), aResponse,Toast.LENGTH_LONG).show();
		        					}
		        					else{
		        						Toast.makeText(
												getActivity(),
												"An unexpected error has occurred. Please try again",
												Toast.LENGTH_LONG).show();
			        					
		        					}
		        				} 
		        				
		        			}
		        		};
		        		public void run() {
		        			try {
		        			
		        				String jsonStr="";
		        				List<NameValuePair> params = new ArrayList<NameValuePair>();
		        				params.add(new BasicNameValuePair("Status", "U"));
		        				params.add(new BasicNameValuePair("SharedUserId",com.getUserId(getActivity())));
		        				params.add(new BasicNameValuePair("OrgId", Orgidss));
		        				jsonStr=com.CallApi(getResources().getString(R.string.azurestring)+"api/updateinstallunistallorg/", params);
		        			
		        					
		        					try {
		        						
		            					JSONObject jsonObj = new JSONObject(jsonStr);
		            					JSONArray UpdateIUs=null;
		            					UpdateIUs = jsonObj.getJSONArray("UpdateIU");
		            					if (UpdateIUs.length() > 0) {
		            						JSONObject c = UpdateIUs.getJSONObject(0);
		            						String UserId =c.getString("counts");
		            						
		            						// A "counts" value other than "0" or "" is taken as
		            						// success. Only then is IsInstall set to 'U' locally,
		            						// which removes those organizations from the next
		            						// load.
		            						if(!UserId.equals("0") && !UserId.equals(""))
		            						{
		            							String Status="";
 		            							Cursor curCategory = DataBaseAdapter.getSqlQueryData("UPDATE OrganizationIU  set IsInstall='U' where " +
												        "OrgId in ("+Orgidss+")",null);
												curCategory.getCount();
		            							Status="Uninstalled";
		            							threadMsg(Status);
		            						}
		            						else
		            						{
		            						threadMsg("An unexpected error has occurred. Please try again");
		            						}
		            						

		            					}
		            					else
		            					{
		            						threadMsg("An Error occurred not Updated");
		            					}
		        						 // The selection is cleared only when the response parses
		        						 // as JSON, whether or not the uninstall succeeded.
		        						 list.clear();
		            					} catch (JSONException e) {
		            						e.printStackTrace();
		            					}
		        			} catch (Exception e) {
		        				e.printStackTrace();
		        			}
		        			
		        			if (dialog != null && dialog.isShowing()) {
		        				dialog.dismiss();
		        			}
		        			
		        		}
		        		private void threadMsg(String msg) {
		        			// Empty messages are dropped, so the handler never receives one.
		        			if (!msg.equals(null) && !msg.equals("")) {
		        				Message msgObj = handler.obtainMessage();
		        				Bundle b = new Bundle();
		        				b.putString("message", msg);
		        				msgObj.setData(b);
		        				handler.sendMessage(msgObj);
		        			}
		        		}

		        	};
		        	mSplashThread.start();
		        }
		    		else{
		    			Toast.makeText(getActivity()," Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
		    		}
		            } catch (Exception e) {
		            	Toast.makeText(getActivity()," Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
		            }

		        	// The contextual bar is closed at once, while the request thread is still
		        	// running. onDestroyActionMode then clears the selection flags.
		        	mode.finish(); // Action picked, so close the CAB
		        	break;
		        default:
		        	
		        break;
		    }
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			
			// Clears every tile's selected flag and the OrgId list, so the next selection starts
			// empty.
			for(int j=0;j<mItems.size();j++){
	    		mItems.get(j).setIsSelected(false);
	    		}
	    		 list.clear();
		}
		@Override
		public void onItemCheckedStateChanged(ActionMode mode, int position,
		    long id, boolean checked) {
		    // getCheckedItemCount already includes this change. Checking a third tile gives 3 and
		    // the title "Uninstall 3".
		    final int selectCount = mGrid.getCheckedItemCount();
		    final String orgid = mItems.get(position).getOrgID();
		    if(checked){
		    	mItems.get(position).setIsSelected(true);
		    	adapter.notifyDataSetChanged();
		    	mGrid.invalidateViews();
		    	Drawable gre=getResources().getDrawable(R.drawable.holds);
		    	mItems.get(position).getimage().setBackgroundDrawable(gre);
		    	 // list.remove removes the first equal OrgId string. Each tile adds its id once
		    	 // per check, so the list mirrors the checked tiles.
		    	 list.add(orgid);
		    }else{
		    	mItems.get(position).getimage().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		    	mItems.get(position).setIsSelected(false);
		    	adapter.notifyDataSetChanged();
		    	mGrid.invalidateViews();
		    	 list.remove(orgid);
		    }
		    
		    switch (selectCount) {
		    case 1:
		    	mode.setTitle("Uninstall 1");
		        break;
		    default:
		      mode.setTitle("Uninstall "+selectCount);
		      break;
		    }
		}
	}
	
	/**
	 * Asks once about new service providers while any OrgpopUp row is unread. Either answer marks
	 * all rows read, so the prompt stops until a new unread row exists.
	 */
	@TargetApi(14)void Showdialog(View v)
	{
		Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgpopUp Where IsRead=0",null);
		if(cursor.getCount()>0)
		{
			 final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		     String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
		     Typeface TOpenSansRegular=  Typeface.createFromAsset(getActivity().getAssets(), OpenSansRegular);
		     TextView myMsg = new TextView(v.getContext());
		     myMsg.setTypeface(TOpenSansRegular);
		     myMsg.setTextColor(getResources().getColor(R.color.txtcolor));
		     myMsg.setTextSize(15);
		     myMsg.setText(Html.fromHtml("New Service Providers available.<br/> Would you like to see them?"));
		     myMsg.setTextColor (getResources().getColor(android.R.color.holo_red_dark));
		     myMsg.setGravity(Gravity.CENTER);
		     myMsg.setPadding(10, 20, 10, 20);
		     builder.setView(myMsg);
			 // The positive slot is labelled "No" and the negative slot "Yes". The onShow styling
			 // below targets both slots, so swapping them changes nothing visually.
			 builder.setPositiveButton("No", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int id) {
		        	Cursor cursor=DataBaseAdapter.getSqlQueryData(" Update OrgpopUp Set IsRead=1 ",null);
		        	cursor.getCount();
		        }
		      });
			 // Opens installservices with Color "1" and the current Globledec.OrgIds.
			 builder.setNegativeButton("Yes", new DialogInterface.OnClickListener() { 
			 public void onClick(DialogInterface dialog, int id){
				        	Cursor cursor=DataBaseAdapter.getSqlQueryData(" Update OrgpopUp Set IsRead=1 ",null);
				        	cursor.getCount();
				        	Bundle args = new Bundle();
				      	    FragmentTransaction ft =getActivity(). getSupportFragmentManager().beginTransaction();
				      	    installservices instser = new installservices();
				        	args.putString("Color","1");
							args.putString("OrgId", Globledec.OrgIds);
							instser.setArguments(args);
				        	instser.show(ft, "installservices");
				        	
                   }});
			 AlertDialog dialog = builder.create();
			 // getButton returns the buttons only once the dialog is shown, so the styling is
			 // applied in onShow.
			 dialog.setOnShowListener(new DialogInterface.OnShowListener() {

			     @SuppressLint("ResourceAsColor") @Override
			     public void onShow(DialogInterface dialog) {

			         Button b = ((AlertDialog) dialog)
			                 .getButton(AlertDialog.BUTTON_NEGATIVE);
			         Button c = ((AlertDialog) dialog)
			                 .getButton(AlertDialog.BUTTON_POSITIVE);
			         
			         b.setBackgroundColor(getResources().getColor(R.color.popbutton));
			         c.setBackgroundColor(getResources().getColor(R.color.popbutton));
			         b.setTextColor(getResources().getColor(R.color.white));
			         c.setTextColor(getResources().getColor(R.color.white));
			         b.setTextSize(20);
			         c.setTextSize(20);
			         b.invalidate();
			         c.invalidate();
			     }
			 });
			 // The dialog cannot be dismissed with back or an outside tap, so one of the two
			 // answers always marks the rows read.
			 dialog.setCancelable(false);
		     dialog.show();
		 	
		} 
	}
	
	/**
	 * Update prompt opened when the store's version code is higher than the installed one. Yes
	 * opens the store listing and No only closes the dialog.
	 */
	@SuppressWarnings("deprecation")
	void Chkupdate(){
		
		final Dialog dialog = new Dialog(getActivity());
	    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog.setCancelable(false);
	    dialog.setContentView(R.layout.versionupdate);
	    
	    Button btnYes = (Button) dialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) dialog.findViewById(R.id.btnNo);
        
        
        // setBackground exists only from API 16 (JELLY_BEAN), so older devices use the deprecated
        // setBackgroundDrawable.
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN){
			   float[] outerR = new float[] {1,1,1,1,1,1,1,1};
			   ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerR, null, null));
			   shape.getPaint().setColor(getResources().getColor(R.color.headercolor));
			   ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,ClipDrawable.HORIZONTAL);
			   btnYes.setBackgroundDrawable(clip);
		       btnNo.setBackgroundDrawable(clip);
			   btnYes.setBackgroundResource(R.drawable.buttonshape);
			   // The cast requires R.drawable.buttonshape to load as a GradientDrawable, meaning a
			   // shape drawable.
			   GradientDrawable drawable1 = (GradientDrawable)btnYes.getBackground();
			   drawable1.setColor(getResources().getColor(R.color.headercolor));
		  
			   GradientDrawable drawable2 = (GradientDrawable)btnNo.getBackground();
			   drawable2.setColor(getResources().getColor(R.color.headercolor));
		    } 
		    else {
		    	float[] outerR = new float[] {1,1,1,1,1,1,1,1};
			    ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(outerR, null, null));
			    shape.getPaint().setColor(getResources().getColor(R.color.headercolor));
			    ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT,ClipDrawable.HORIZONTAL);
		        btnYes.setBackground(clip);
		        btnNo.setBackground(clip);
		        btnYes.setBackgroundResource(R.drawable.buttonshape);
		  	   GradientDrawable drawable1 = (GradientDrawable)btnYes.getBackground();
		  	   drawable1.setColor(getResources().getColor(R.color.headercolor));
		  	   btnNo.setBackgroundResource(R.drawable.buttonshape);
		       GradientDrawable drawable2 = (GradientDrawable)btnNo.getBackground();
		       drawable2.setColor(getResources().getColor(R.color.headercolor));
		    }
	    
	    
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                 Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                 .setData(Uri.parse("market://details?id=com.calvodor.allbox"));
                 startActivity(goToMarket);
              
                dialog.dismiss();

            }
        });
	    dialog.show();
	}

	private Thread mSplashThread;
	/**
	 * Loads the five theme colors for an organization. A missing Type row leaves that field at its
	 * previous value. An empty id, or an id with no OrgColorPanel rows, falls back to the single
	 * DefaultColor row.
	 */
	void resetdata(String OrgIds )
	{
		if(!OrgIds.equals(""))
		{
			// OrgIds is spliced into the SQL unquoted, so it must be a numeric id.
			Cursor cur=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds,null);
		if(cur.getCount()>0)
		{
			// Type codes as read here: 1 action bar, 2 tab, 3 selected tab, 4 text, 5 line.
			cur=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=1",null);
			if(cur.getCount()>0)
			{
				ActionBarCol=cur.getString(cur.getColumnIndex("Color")) ;
			}
			cur=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=2",null);
			if(cur.getCount()>0)
			{
				TabColor=cur.getString(cur.getColumnIndex("Color")) ;
			}
			cur=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=3",null);
			if(cur.getCount()>0)
			{
				TabSColor=cur.getString(cur.getColumnIndex("Color")) ;
			}
			cur=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=5",null);
			if(cur.getCount()>0)
			{
				LineColor=cur.getString(cur.getColumnIndex("Color")) ;
			}
			cur=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=4",null);
			if(cur.getCount()>0)
			{
				TextColor=cur.getString(cur.getColumnIndex("Color")) ;
			}
		}else{
			cur=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
			if(cur.getCount()>0)
			{
				ActionBarCol=cur.getString(cur.getColumnIndex("ActionBar")) ;
				TabColor=cur.getString(cur.getColumnIndex("TabColor")) ;
				TabSColor=cur.getString(cur.getColumnIndex("TabSColor")) ;
				LineColor=cur.getString(cur.getColumnIndex("LineColor")) ;
				TextColor=cur.getString(cur.getColumnIndex("TextColor")) ;
				
			}
		}}else{
			Cursor cur=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
			if(cur.getCount()>0)
			{
				ActionBarCol=cur.getString(cur.getColumnIndex("ActionBar")) ;
				TabColor=cur.getString(cur.getColumnIndex("TabColor")) ;
				TabSColor=cur.getString(cur.getColumnIndex("TabSColor")) ;
				LineColor=cur.getString(cur.getColumnIndex("LineColor")) ;
				TextColor=cur.getString(cur.getColumnIndex("TextColor")) ;
				
			}
		}
		
	}
	
}
