/*
 * Shows, in a full-screen dialog, a grid of locally stored organizations whose OrganizationIU
 * status is 'U' or 'H', and installs the ones the user selects. onCreateView opens the database
 * adapter, fills the colour fields through resetdata and paints the header, and keeps the root
 * view in MView. onActivityCreated then calls loadApps, which builds mItems, binds the grid, and
 * closes the adapter. A long press starts a contextual action mode in which checked items add
 * their ids to list. The Install action sends the joined ids to a web API on a worker thread, then
 * marks the rows 'I' and reloads the grid or leaves the page.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodor.grid.DragableGridview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog fragment whose grid selection state lives in the shared fields mItems, list, adapter and
 * mGrid, used by both loadApps and the inner listener.
 */
public class installservices extends DialogFragment{
	/**
	 * The field has the same name as its type, so in an expression such as DataBaseAdapter.open()
	 * the name resolves to this field, not to the class.
	 */
	DataBaseAdapter DataBaseAdapter;	
	DragableGridview mGrid;	
	AppsAdapter adapter ;
	LinearLayout lmtError;
	TextView tv;
	/**
	 * ActionBarCol and TabSColor go through Color.parseColor, so they must hold valid colour
	 * strings before onCreateView and onActivityCreated use them; an empty string makes parseColor
	 * throw IllegalArgumentException.
	 */
	String DefImagePath,Colors="",ActionBarCol = "",TabColor="",TabSColor="",TextColor="",LineColor="";
	Globledec gdc;
	Intent i ; 
	/**
	 * Organization id taken from the arguments; it chooses whether resetdata reads OrgColorPanel
	 * rows or only DefaultColor.
	 */
	String  OrgIds="";
	/**
	 * Holds this fragment so the anonymous click listener and the worker's handler can dismiss it.
	 */
	DialogFragment f;
	/**
	 * Root view, set only when every step of onCreateView succeeds; loadApps is skipped while it
	 * is null.
	 */
	View MView;
	private Thread mSplashThread;
	/**
	 * Grid items rebuilt by loadApps; a grid position indexes this list directly in
	 * onItemCheckedStateChanged.
	 */
	private ArrayList<OrgData> mItems = new ArrayList<OrgData>();
	/**
	 * Org ids of the checked grid items, kept in step with check changes and cleared when the
	 * action mode ends.
	 */
	ArrayList<String> list = new ArrayList<String>();
	@Override
	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style is set before super.onCreateDialog so that the new Dialog is built with the
		// MyDialog theme.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return dialog;
	}
	@SuppressLint("InlinedApi")
	@Override
	public void onStart() {
		super.onStart();
        getDialog();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DefImagePath="iVBORw0KGgoAAAANSUhEUgAAAFwAAABcCAYAAADj79JYAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABUBJREFUeNrsnWtS2lAYhkO4CA0IQbxOf+j/OrIDdQXaJbgC2xW0XYG6ApdguwLpCmqn/dtqvV8hFBgjF2neSCgoCYnkJJF874wTB5HkPH6+3znJOd8JcB7W9x8/l3AUxdRSJBxpv964byRxDPLBovZatVblCgUph+8X5t/kvNqmgIfgZhOJ+FJcEBbDoXA2HA7NRqNRLhgMWvqcRqPBybLM1Wr1g1q9tleuVL6WSuWc8kfY4/wuBfLq+cXltiQVC3fVapOV8Nk4B86Fc/oNcvbo5ESFXK/Xm04L58S5cQ24lmGP5l2WkfycyMc1DVXUI/FdXd/suxHNVqIe16gl6RdrHV6LaAsRn31JoFMHh4cb5XK5+VKFa0cb0BbPRzX+NZtDopbNeDPaf/3e//iSo9oo2tE2T1nI4dHxjpeToh1JFW103WJwAadn59+aPhHa6hp0eNvNTb7Q9JnQZsd9HSfEaK3pU6HtjkH3O+xBoQesevbrmZn9dFr0dv/UIeXzBen49HRuYf6NZPZ3eCuwxzOZXYL9X2ABJlYSqWngYiq1PT01mSXM3QITsLF9UDPM/Ww7+um2DY6QGIZxBMliRGomifL9fHtmenpHEATyjj4CI7Dq5+eGwJPJ0Q+ZsfQs4TQnsAKzZwHHv0cmnX5HGC1CV5gZWYsu8MmJiQ2ykudZC9hZAo5HTZgLQvieJ7DTe1zXc6SJG+/k3YPp+iZ/MJ4Zm+sb4XiCLaaSBHvQKFcY9poNwPfw7nWrs51ITwWGYGkIHNmVvNt2L8/qAk+nxfVIOEykbBJYgqku8IQQXyVM9uoxU74zWcbjAt16tVlg2pk8+Y5kuULJklnyXHkCPDoyQnbCSJ1sea13EnsVIzthJLDVeisqcKw8oN4J294KGOP7kGrsgrDo5AXcyzJ3f3vrKgQ+FuP4aNS55PnAeFONcKypoThkK42xGuFYwORodCmR5WR0eQJ4izGP24hRnzXelZ6Kwhisea2vSGLfH1cjnG5WOSew5jtX+JJYdw8j5mdekWzqMBACZxWqVqsLTp/UjwOf9nkjkYhEcedghCtffxz/K/tw4EMeTsB9AhyVdEjOCKx5rWwRib3AWrUUlC0isZXGWJ1biNn7NFOWrSqVChePxwPq/XAU5FIOs165uGa9zjVKpYE+I5hIcIFQyDPAW4wfeimofkYxyBh4i7EaAig1N57JeGaaBCIzJIpDBRyM2xGOun7VWo3CkFl3sKYybidNCGvHk8lRmpvCQMXiXymVSopdI0357u4zoWGjTrZt4BeXl1+oP86m/w227fzU+UOyFbZ20hXhavKslMlWbNZjpl3A8/nCFvVW7O2dgGlXl/fxm1CZcnJifIlwDa6Ly6vc1OTEsm6Et5LnFiVP25Ll1pNBXa8308LYwWV6YSx0ena2Rl4+mHeDYc/bFnq/RF5ur3cbRnjLy9/jHi7JmsAM7PR+rgscm1Rc5/ObhNCidyvMjDb44PuMkj7B/Amj+UQJZkbvMQSOAoiK+b8lazFnJWBlpWikrqiMnoNl9DShfjah7S2wMcvR9MyrgiStnZ1f0LPPRwITsDH7fir2O4CYFvvVkqhygmXc4/U7bDAAC1uSpIlIp4LtblTJpy0JHBZtuuESdNpWxgXRxknuRDttDeaGxdDmdy5FO23v6A542sDUJfC0Ra9bVkObULsb9b7aZj3gpchHqTlUP0NBLtSIQtkiq9WKMAFHlmV1TQ2WeWDlASbDGz1n9CVwvYSLIyrpdBbSadw3kjgG+WBRew2LTrU1pwrcnFfb9E+AAQBOMR/SwdpeZQAAAABJRU5ErkJggg==";
		View views=inflater.inflate(R.layout.installservice, container, false);
		try {
			// Reads the theme's action bar height so the custom header gets the same height;
			// getDimension falls back to 0 when the attribute is missing.
			TypedArray styledAttributes = views.getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle(); 
			RelativeLayout linTopHeader=(RelativeLayout)views.findViewById(R.id.linTopHeader);
			linTopHeader.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mActionBarSize );
			linTopHeader.setLayoutParams(layoutParams);
			// A null arguments Bundle or a missing key leaves both values as "".
			f = this;
			
			ImageView imgBack=(ImageView)views.findViewById(R.id.imgBack);
			imgBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					f.dismiss();
				}
			});  
			
			// Both values are reset first so a reused instance does not keep values from earlier
			// arguments.
			Colors="";
			OrgIds="";
			Bundle b = getArguments();
			if(b!=null){
						if(b.getString("Color")!=null){
							Colors=b.getString("Color");
						}
						else{
							Colors="";
						}
						
						if(b.getString("OrgId")!=null){
							OrgIds=b.getString("OrgId");
						}
						else{
							OrgIds="";
						}
			}
			// On SDK levels above 9, replaces the thread policy with one that permits all
			// operations, so StrictMode does not flag disk or network work done on this thread.
			if (android.os.Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			// resetdata needs the open adapter, and it must run before ActionBarCol is parsed
			// below.
			DataBaseAdapter=new DataBaseAdapter(views.getContext(),"");
			DataBaseAdapter=DataBaseAdapter.open();
			resetdata();
				// Both branches do the same thing; if ActionBarCol is empty or malformed,
				// parseColor throws, the catch logs it, MView stays null, and loadApps never runs.
				if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));  
				} else {
					linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
				} 
				// Assigned last, so a non-null MView means all the steps above completed.
				MView=views;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return views;
	}
	@SuppressLint("InlinedApi")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// loadApps runs only when onCreateView got all the way through; otherwise the dialog shows
		// the bare layout.
		if(MView!=null){
			loadApps(MView);
		}
		if (getDialog() != null) {
			// On Lollipop and later, FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added and the
			// translucent status flag cleared so that setStatusBarColor takes effect; this call
			// sits outside any try, so TabSColor must parse.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
				getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
			}
		}
	}
	/**
	 * Builds one OrgData for each 'U' or 'H' organization that has at least one OrgpopUp row. It
	 * shows the grid in multi-choice mode when any item was added, and the error panel otherwise.
	 */
	private void loadApps(View view) {
		// Cleared because loadApps runs again after a successful install, and the old items would
		// otherwise stay in the grid.
		mItems.clear();
		// GROUP BY OU.OrgId yields one row per organization even when OrganizationIU has several
		// rows for it.
		Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='U' or  OU.IsInstall='H' group by OU.OrgId; ", null);
		mGrid = (DragableGridview) view.findViewById(R.id.Grids);
		lmtError = (LinearLayout) view.findViewById(R.id.lmtError);
		tv = (TextView) view.findViewById(R.id.texError);
		tv.setText("No boxes are\navailable to install");
		boolean ISShown = false;
		// The do/while reads the current row before moving, so it assumes the cursor comes back
		// already on its first row; the count check keeps an empty result out of the loop.
		if (cursor.getCount() > 0) {
			// While a Gotittbl row for Type 'Install' still has IsGotIt=0, a help popup explains
			// the hold-to-select gesture.
			Cursor cursorss=DataBaseAdapter.getSqlQueryData(" SELECT * from Gotittbl Where IsGotIt=0 and Type='Install'", null);
			if (cursorss.getCount() > 0) {
				FragmentManager fm = getActivity().getSupportFragmentManager();
				showdailogmessage dialogx = new showdailogmessage("Install Boxes","Hold to select the boxes and","click the Install button on the action bar to install the selected box",TextColor,TabColor,"Install");
				dialogx.show(fm, "showdailogmessage");
			}
			mGrid.setVisibility(View.VISIBLE);			    
				    lmtError.setVisibility(View.GONE);
				    do {
				    	// Organizations without an OrgpopUp row get no grid item.
				    	Cursor cursors=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgpopUp where OrgId=?", new String[] { cursor.getString(cursor.getColumnIndex("OrgId")) });
					    if(cursors.getCount() > 0){
					    	OrgData obj = new OrgData();
							obj.setIsImageUpdate(cursor.getString(cursor.getColumnIndex("IsImageUpload")));
							obj.setOrgID(cursor.getString(cursor.getColumnIndex("OrgId")));
							obj.setOrgName(cursor.getString(cursor.getColumnIndex("OrgShortName")));
							if(!cursor.getString(cursor.getColumnIndex("ImagePath")).equals("")){
								obj.setImagePath(cursor.getString(cursor.getColumnIndex("ImagePath")));
							}
							else{
								obj.setImagePath("");
							}
							// New items always start with IsImageD and IsNew set to "0".
							obj.setIsImageD("0");
							obj.setOrgImagePath(cursor.getString(cursor.getColumnIndex("OrginalImagePath")));
							obj.setIsNew("0");
							mItems.add(obj);
							ISShown=true;
					    }
					    else{
					    	// An organization without an OrgpopUp row keeps the boxes already
					    	// taken shown.
					    	ISShown=!mItems.isEmpty();
					    }
				    } while ((cursor.moveToNext()));
		}
		else {
			lmtError.setVisibility(View.VISIBLE);
			mGrid.setVisibility(View.GONE);
		}
		// The adapter is closed here, after loadApps has finished all its reads.
		cursor.close();
		DataBaseAdapter.close();
		// If no organization qualified, for example because none had an OrgpopUp row, the error
		// panel replaces the grid.
		if(ISShown==false){
			lmtError.setVisibility(View.VISIBLE);
			mGrid.setVisibility(View.GONE);
		}
		else{
			// Passes the screen's pixel width and height to AppsAdapter.
			DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int height = displaymetrics.heightPixels;
			int width = displaymetrics.widthPixels;
			adapter = new AppsAdapter(view, mItems,width,height,3,0);
			mGrid.setAdapter(adapter);
			// In multiple modal mode, a long press starts the action mode that
			// MultiChoiceModeListener drives.
			mGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
			mGrid.setMultiChoiceModeListener(new MultiChoiceModeListener());
		}
	}
	/**
	 * Sets the five colour fields. It uses the per-organization OrgColorPanel rows (Type 1 to 5)
	 * when any row exists, and falls back to the single DefaultColor row for each field still
	 * empty.
	 */
	void resetdata(){
		// Types map as 1 to ActionBarCol, 2 to TabColor, 3 to TabSColor, 5 to LineColor and 4 to
		// TextColor, and only the first row of each query is read. For example, an org with only
		// Type 1 and 4 rows takes those two from OrgColorPanel and the other three from
		// DefaultColor.
		if (OrgIds.equals("")==false) {
			Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=?", new String[] { OrgIds });
			if(cursor.getCount()>0){
		    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? and Type=1", new String[] { OrgIds });
		    	if(cursor.getCount()>0){ 
		    		ActionBarCol=cursor.getString(cursor.getColumnIndex("Color"));
		    	}
		    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? and Type=2", new String[] { OrgIds });
		    	if(cursor.getCount()>0){
		    		TabColor=cursor.getString(cursor.getColumnIndex("Color"));
		    	}
		    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? and Type=3", new String[] { OrgIds });
		    	if(cursor.getCount()>0){
		    		TabSColor=cursor.getString(cursor.getColumnIndex("Color"));
		    	}
		    	
		    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? and Type=5", new String[] { OrgIds });
		    	if(cursor.getCount()>0){
		    		LineColor=cursor.getString(cursor.getColumnIndex("Color"));
		    	}
		    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? and Type=4", new String[] { OrgIds });
		    	if(cursor.getCount()>0){
		    		TextColor=cursor.getString(cursor.getColumnIndex("Color"));
		    	}
			}
			// Any field still empty is filled from DefaultColor, which also covers an org with no
			// OrgColorPanel rows at all.
			if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")){
				    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
				    	if(cursor.getCount()>0){
				    		if(ActionBarCol.equals("")) ActionBarCol=cursor.getString(cursor.getColumnIndex("ActionBar"));
				    		if(TabColor.equals("")) TabColor=cursor.getString(cursor.getColumnIndex("TabColor"));
				    		if(TabSColor.equals("")) TabSColor=cursor.getString(cursor.getColumnIndex("TabSColor"));
				    		if(LineColor.equals("")) LineColor=cursor.getString(cursor.getColumnIndex("LineColor"));
				    		if(TextColor.equals("")) TextColor=cursor.getString(cursor.getColumnIndex("TextColor"));
				    	}
			}
		} else {
			// Without an OrgId, all five fields come from DefaultColor; if that table is empty,
			// they keep their earlier values, which are "" on the first call.
			Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
	    	if(cursor.getCount()>0){
	    		ActionBarCol=cursor.getString(cursor.getColumnIndex("ActionBar"));
	    		TabColor=cursor.getString(cursor.getColumnIndex("TabColor"));
	    		TabSColor=cursor.getString(cursor.getColumnIndex("TabSColor"));
	    		LineColor=cursor.getString(cursor.getColumnIndex("LineColor"));
	    		TextColor=cursor.getString(cursor.getColumnIndex("TextColor"));
	    	}
		}
	}
	/**
	 * Tracks checked grid items in list and mItems, keeps the action mode title in step, and runs
	 * the install request when the install action is clicked.
	 */
	public class MultiChoiceModeListener implements AbsListView.MultiChoiceModeListener {
		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			// A placeholder title; onItemCheckedStateChanged sets the real count.
			mode.setTitle("Install 1");
			getActivity().getMenuInflater().inflate(R.menu.contextual_menu, menu);
			return true;
		}
		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Reuses contextual_menu: item_delete gets the install icon and acts as the Install
			// action, while the read and edit items are hidden.
			MenuItem item_delete = menu.findItem(R.id.item_delete);
			item_delete.setIcon(R.drawable.install);
			MenuItem item_read = menu.findItem(R.id.item_read);
			item_read.setVisible(false);
			MenuItem item_edit = menu.findItem(R.id.item_edit);
			item_edit.setVisible(false);
			return true;
		}
		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			switch (item.getItemId()) {
			case R.id.item_delete:
				try{
					// Joins the ids, so list [7, 9] gives "7,9," and then "7,9" after the trim;
					// with an empty list, substring(0, -1) throws and the catch below shows the
					// connection toast.
					String Orgids="";
					  for (String s : list) {
						  Orgids+=s+",";
		               }
					  Orgids=Orgids.substring(0, Orgids.length()-1);
					  final String fOrgids=Orgids;
					    	
					    	 webservicecall com=new webservicecall();
								// The request goes ahead only when CheckConnection returns "1".
								if (com.CheckConnection(getActivity()).equals("1")) {
									// Translucent loader shown while the worker runs; run
									// dismisses it when it ends.
									final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent);
								    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								    dialog.setContentView(R.layout.popuploader);
									dialog.show();
									mSplashThread = new Thread(){
										@SuppressLint("HandlerLeak")
										private final Handler handler = new Handler() {
										    @Override
										    public void handleMessage(Message msg) {
										        Bundle data = msg.getData();
										        String aResponse = data.getString("message");
										        if ((null != aResponse)) {
										        	if(aResponse!=""){

												    	// After a success, it queries again: if installable
												    	// organizations remain, the grid is reloaded;
												    	// otherwise the host activity, which must be a
												    	// pokketslidemenu or the cast throws, is sent to
												    	// page 1 and the dialog closes.
												    	Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='U' or  OU.IsInstall='H' group by OU.OrgId; ", null);
												    	if (cursor.getCount() > 0) {
												    		loadApps(MView);
												    	}
												    	else{
												    		pokketslidemenu parents = (pokketslidemenu) getActivity();
															parents.RedirdtPage(1);
															f.dismiss();
												    	}
														Toast.makeText(getActivity(), aResponse, Toast.LENGTH_LONG).show();
										        	}
											        else{
											        	Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
										        	}
									            }
										    }
										};
										// Posts Status "I", the shared user id and the joined
										// OrgId list to api/updateinstallunistallorg/ under the
										// base URL from the azurestring resource.
										public void run() {
											try{
												 List<NameValuePair> params = new ArrayList<NameValuePair>();
												 params.add(new BasicNameValuePair("Status", "I"));
												 params.add(new BasicNameValuePair("SharedUserId",com.getUserId(getActivity())));
												 params.add(new BasicNameValuePair("OrgId", fOrgids));
												 String jsonStr=com.CallApi(getResources().getString(R.string.azurestring)+"api/updateinstallunistallorg/",params);
				         	               		 try {
				         		                            // The reply must contain an UpdateIU array; only its
				         		                            // first element's "counts" is read.
				         		                            JSONObject jsonObj = new JSONObject(jsonStr);
				         		                            ContentValues Values = new ContentValues();
				         		                            JSONArray UpdateIUs = jsonObj.getJSONArray("UpdateIU");
				         		                            if(UpdateIUs.length()>0){
				         		                            	JSONObject c = UpdateIUs.getJSONObject(0);
				         		                            	String counts=c.getString("counts");
				         		                            	// A counts value other than "0" or "" is treated as
				         		                            	// success.
				         		                            	if(counts.equals("0")==false && counts.equals("")==false){
								         		                           // This adapter, local to the block, shadows the
								         		                           // field and is closed after the local updates.
								         		                           DataBaseAdapter DataBaseAdapter = new DataBaseAdapter(getActivity().getApplicationContext(),"");
								         		                            DataBaseAdapter = DataBaseAdapter.open();
																			String[] cutorgid=fOrgids.split(",");
																			// Builds one placeholder per id, so three ids give
																			// "?,?,?", and the ids are bound as query arguments.
																			StringBuilder marks = new StringBuilder();
																			for (int k = 0; k < cutorgid.length; k++) {
																				if (k > 0) {
																					marks.append(',');
																				}
																				marks.append('?');
																			}
																			Cursor curCategory = DataBaseAdapter.getSqlQueryData("UPDATE OrganizationIU  set IsInstall='I' where OrgId in ("+marks+")", cutorgid);
								         	                        		// reading the cursor runs the update
								         	                        		curCategory.getCount();
								         		                            // One FirstBox row is inserted per id; Values is
								         		                            // reused, and its OrgId is overwritten on each pass.
								         		                            for (int i = 0; i < cutorgid.length; i++) {
								         	            	               			Values.put("OrgId",cutorgid[i]);
								         	            	               			DataBaseAdapter.insertEntry("FirstBox", Values);
								         	                        		}
								         	               		     		DataBaseAdapter.close(); 
								         	               		     		threadMsg("Box "+" Installed");
								         	               		     		
								   		         		           	 }
								         		           	 else{
								         		           		 // threadMsg ignores empty strings, so on this path
								         		           		 // no toast appears, though the loader is still
								         		           		 // dismissed.
								         		           		 threadMsg(""); 
								         		           	 }
				         		                            }
				         		                            else {
				         		                            	threadMsg("");
				         		                            }
				         		                            // The selection ids are cleared whenever the JSON
				         		                            // parses, whether or not counts signalled success.
				         		                            list.clear();
				         		                         }
				         		                         catch (JSONException e) {
				         		                        	threadMsg("");
				         		                            e.printStackTrace();
				         		                         }

				         	               		}
				         		                        	catch(Exception e){
				         		                        		threadMsg("");
				         								     e.printStackTrace();
				         		                        	}
										       // Runs after every outcome of the request, including
										       // exceptions, so the loader never stays on screen.
										       if ((null != dialog) && dialog.isShowing()) {
										       dialog.dismiss();
										      }
										}
										// Posts only non-empty messages to the UI-thread handler;
										// an empty message produces no callback at all.
										private void threadMsg(String msg) {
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
									Toast.makeText(getActivity(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
								}
								  
							}
							catch(Exception e){
								Toast.makeText(getActivity(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
							}
				        // Ending the mode triggers onDestroyActionMode, which clears list; the
				        // request is unaffected because fOrgids was built before this point.
				        mode.finish();
				break;
			}

			return true;
		}
       @Override
		public void onDestroyActionMode(ActionMode mode) {
    	   // Drops every selection flag and selected id so the next action mode starts empty.
    	   for (int j = 0; j < mItems.size(); j++) {
    		   mItems.get(j).setIsSelected(false);
                }
    	   list.clear();
		}
       @Override
		public void onItemCheckedStateChanged(ActionMode mode, int position,long id, boolean checked) {
          // The grid's count already includes this change.
          final int selectCount = mGrid.getCheckedItemCount();
          String orgid=mItems.get(position).getOrgID();
          if(checked){
			mItems.get(position).setIsSelected(true);
				adapter.notifyDataSetChanged();
				mGrid.invalidateViews();
				// Highlights the item's own image view with the hold drawable; unchecking restores
				// a white background.
				mItems.get(position).getimage().setBackgroundDrawable(getResources().getDrawable(R.drawable.holds));
    		  list.add(orgid);
          }
          else{
        	  mItems.get(position).getimage().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        	  mItems.get(position).setIsSelected(false);
    		  adapter.notifyDataSetChanged();
		      mGrid.invalidateViews();
    		  // remove(Object) drops the first matching id string.
    		  list.remove(orgid);
    		  
          }
          // The title always reads "Install N"; case 1 gives the same text as the default.
          switch (selectCount) {
          case 1:mode.setTitle("Install 1");
          	break;
          default:
        	  mode.setTitle("Install "+selectCount);
        	  break;
           }
       }  
	}  
}
