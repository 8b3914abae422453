/*
 * Runs a navigation-drawer screen for one box, whose id comes from Globledec.OrgIds, and its
 * search dialog. onCreate opens the database. It then calls resetdata, which loads five colour
 * strings from OrgColorPanel or DefaultColor, and refreshs, which builds the drawer rows (a
 * circular profile picture with the user's name, then nine actions) and hands TextColor and
 * TabColor to the drawer adapter. A drawer tap goes through DrawerItemClickListener to SelectItem,
 * which maps the row position to a fragment, dialog or activity. The search menu item builds a
 * dialog that collects category, text, date range and on/off, then opens one of four search dialog
 * fragments. onDateSet writes picked dates into the fields that dialog registers in FromTDate and
 * ToTDate, so the dialog must have been built before a date can be set.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implementing OnDateSetListener lets the date pickers created in the search dialog report back to
 * onDateSet on this activity.
 */
@SuppressLint("CutPasteId")
public class OrgTabs extends FragmentActivity implements DatePickerDialog.OnDateSetListener {
	private DrawerLayout mDrawerLayout;
	/**
	 * Static, so each onCreate replaces the one toggle shared by every instance; onPostCreate and
	 * onConfigurationChanged act on whichever toggle was created last.
	 */
	private static ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Points at the search dialog's "from" field once that dialog has been built; onDateSet writes
	 * into it, and it is null before the first search dialog.
	 */
	private EditText FromTDate;
	private EditText ToTDate;
	/**
	 * The field has the same name as its type, so inside this class a call such as
	 * DataBaseAdapter.getSqlQueryData resolves to this field and not to a static member of the
	 * class.
	 */
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Only read for count in onKeyDown; count is used statically elsewhere as Globledec.count, so
	 * that read goes to the class-wide counter whatever this reference holds.
	 */
	Globledec gdc;
	/**
	 * Search category set by the category radios: "0" inbox, "1" request, "2" event, "3" survey;
	 * stays "" until one is tapped with a non-"0" OrgId, and btnSave refuses an empty value.
	 */
	String CatId = "";
	/**
	 * Search mode sent as SearchType: "0" when the On radio is chosen and "1" for Off; it is reset
	 * to "0" each time the search dialog opens.
	 */
	String OnOff = "";
	/**
	 * Copied from OrgIds when the search dialog opens; while it is "0", the radio handlers leave
	 * CatId and OnOff alone and btnSave shows the Service Provider message.
	 */
	String OrgId = "0";
	/**
	 * Passed unchanged as the "Type" argument of the servicecomm fragment shown by drawer position
	 * 0.
	 */
	String Type = "0";
	/**
	 * Read only in the search dialog: when non-null, date pickers restored under the tags
	 * "Sdatepicker" and "STdatepicker" get this activity set again as their listener.
	 */
	Bundle savedInstanceStates;
	List<DrawerItem> dataList;
	CustomDrawerAdapter adapter;
	/**
	 * The five colour strings are fed to Color.parseColor, so each must be a colour string it
	 * accepts; a value it cannot read throws, which in the search dialog is caught and leaves the
	 * dialog unshown.
	 */
	String ActionBarCol = "";
	String TabColor = "";
	String TabSColor = "";
	String TextColor = "";
	String LineColor = "";
	/**
	 * Saved in onCreateOptionsMenu and null until then, which is why SelectItem and onKeyDown
	 * check it before finding items.
	 */
	private Menu menu;
	private ListView mDrawerList;
	/**
	 * Zero until drawer position 0 first shows servicecomm; after that, position 0 opens the
	 * profile dialog instead.
	 */
	int countsflag = 0;
	/**
	 * The current box id used in every drawer action's arguments and in the colour queries; an
	 * empty value is read as "0" by resetdata.
	 */
	private String OrgIds = "";
	/**
	 * Becomes true once the options menu exists, which item_edit needs before it toggles its
	 * display menu.
	 */
	private Boolean isInitComplete = false;
	/**
	 * Static and shared across instances; while it is 0, onCreateOptionsMenu hides the edit item.
	 */
	static int MenuCounts = 0;
	static int exists = 0;
	private AlternateOptionMenu optMenu;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must supply drawer_layout and left_drawer, which are looked up right after it
		// is set.
		setContentView(R.layout.pokketslidemenu);
		dataList = new ArrayList<DrawerItem>();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// The toggle is registered as the drawer listener so it follows drawer open and close
		// events; its state is synced later in onPostCreate.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.blank, R.string.drawer_open, R.string.drawer_close);
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		DataBaseAdapter = new DataBaseAdapter(getApplicationContext(), "");
		// open returns the adapter that later queries use, so its result replaces the field.
		DataBaseAdapter = DataBaseAdapter.open();
		// The box open on Home, whose colours are loaded before the drawer and the search dialog
		// use them.
		OrgIds = Globledec.OrgIds;
		// Runs before refreshs, which passes TextColor and TabColor into the drawer adapter;
		// swapped, the drawer would be built with the fields' initial empty strings.
		resetdata();
		// Also reads the Logins table for the name in the drawer header and loads the profile
		// picture.
		refreshs();
	}

	

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarding the new configuration lets the toggle refresh its indicator after a rotation
		// or resource change.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	// full edit Option Menu Start
			
		 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        getMenuInflater().inflate(R.menu.orgmain, menu);
	        // Kept so SelectItem and onKeyDown can change the sort and drawer items later.
	        this.menu = menu;
	        
			   // The edit item is visible only after something sets the static MenuCounts to a
			   // non-zero value.
			   if(MenuCounts==0){
			        final MenuItem bedMenuItem = menu.findItem(R.id.item_edit);
				       if (bedMenuItem != null) {
				    	   bedMenuItem.setVisible(false);       
				       }
			        }	
		 isInitComplete = true;
		 // Returning true makes the inflated menu appear.
		 return true;
	  }
		    
	// FULL EDIT Option End

	// The click listener for ListView in the navigation drawer
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position is the index into dataList in the order refreshs adds rows, so reordering
			// those adds changes which action each row runs.
			SelectItem(position);
		}
	}
	/**
	 * Positions follow refreshs: 0 user header, 1 Home, 2 Pay Invoices, 3 Settings, 4 Share Box, 5
	 * Link Email, 6 Change Password, 7 Tags, 8 Install Box, 9 Logout. Any other position only
	 * closes the drawer, and the drawer is closed after every case, including those that finish
	 * the activity.
	 */
	@SuppressLint("NewApi")
	@TargetApi(14)
	public void SelectItem(int possition) {
		Bundle args = new Bundle();
		switch (possition) {
		case 0:
			// The first tap on the header (countsflag 0) loads servicecomm into content_frame;
			// every later tap reloads colours and shows the profile dialog. For example, two taps
			// give servicecomm first, then the profile dialog.
			if(countsflag>0){
				resetdata();
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				profile p = new profile();
				args.putString("Color", "1");
				args.putString("OrgId", OrgIds);
				p.setArguments(args);
				p.show(ft, "profile");
			}else{ 
				if (menu != null) {
					MenuItem item = menu.findItem(R.id.ic_sort);
					item.setVisible(false);	
				} 
				Fragment fragment = new servicecomm();
				args.putString("OrgId", OrgIds);
				args.putString("Type", Type);
				fragment.setArguments(args);
				// The fragment replaces whatever content_frame held and the transaction is added
				// to the back stack, so position 1 can pop it.
				getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(null).commit();
			countsflag++;
			// Clears the back-press counter so onKeyDown again needs two presses before it exits.
			Globledec.count=0;
			}
			break;
			
		case 1: 
			FragmentManager fm = getSupportFragmentManager();
			// When a fragment is on the back stack, the title takes the current content fragment's
			// tag before the stack is popped; then this activity finishes and pokketslidemenu
			// starts with CLEAR_TOP and "new" set to "1".
			if (fm.getBackStackEntryCount() > 0) {
				Fragment prevfrag = getSupportFragmentManager().findFragmentById(R.id.content_frame);
				String tag = prevfrag.getTag();
				setTitle(tag);
			    fm.popBackStackImmediate();
			}
			
			
			
			finish(); 
			Intent intent = new Intent(this, pokketslidemenu.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("new", Integer.toString(possition));
			startActivity(intent);
			adapter = new CustomDrawerAdapter(this,
					R.layout.custom_drawer_item, dataList,this, "","");
			
			mDrawerList.setAdapter(adapter);
			break;

		
		
		// Cases 2 to 8 share one pattern: a new dialog fragment gets Color "1" and OrgId set to
		// OrgIds, then is shown with its own tag in a fresh transaction.
		case 2:
			FragmentTransaction ftt = getSupportFragmentManager().beginTransaction();
			payall payallfrag = new payall();
			args.putString("Color", "1");
			args.putString("OrgId", OrgIds);
			payallfrag.setArguments(args);
			payallfrag.show(ftt, "payall");
			break;
			
		case 3:
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			settings frag = new settings();
			args.putString("Color", "1");
			args.putString("OrgId", OrgIds);
			frag.setArguments(args);
			frag.show(ft, "settings");
			break;

		case 4:
			FragmentTransaction fs = getSupportFragmentManager().beginTransaction();
			appshare appfrag = new appshare();
			args.putString("Color", "1");
			args.putString("OrgId", OrgIds);
			appfrag.setArguments(args);
			appfrag.show(fs, "appshare");
			break;


		case 5:
			FragmentTransaction appli = getSupportFragmentManager().beginTransaction();
			linkmailfragment applink = new linkmailfragment();
			args.putString("Color", "1");
			args.putString("OrgId", OrgIds);
			applink.setArguments(args);
			applink.show(appli, "linklink");
			break;
			
		case 6:
			FragmentTransaction apps = getSupportFragmentManager().beginTransaction();
			changepassword chgpass = new changepassword();
			args.putString("Color", "1");
			args.putString("OrgId", OrgIds);
			chgpass.setArguments(args);
			chgpass.show(apps, "changepassword");
			break;
			
		case 7:
			FragmentTransaction app = getSupportFragmentManager().beginTransaction();
			UserTags UserTag = new UserTags();
			args.putString("Color", "1");
			args.putString("OrgId", OrgIds);
			UserTag.setArguments(args);
			UserTag.show(app, "UserTags");
			break;
			
		case 8:
			FragmentTransaction apppre = getSupportFragmentManager().beginTransaction();
			installservices instser = new installservices();
			args.putString("Color", "1");
			args.putString("OrgId", OrgIds);
			instser.setArguments(args);
			instser.show(apppre, "installservices");
			break;
			
		case 9:
			
			// Logout empties LoginsD, stops MyService, finishes this activity and starts userlogin
			// in a cleared new task with "exitp" set to "true".
			DataBaseALogin db = new DataBaseALogin(this, "").open();
			 	  String query = "DELETE FROM LoginsD";
			 	  // The DELETE goes through the same helper as the SELECTs and comes back as a
			 	  // cursor. If that is a standard SQLite query cursor, it runs its statement only
			 	  // on first access, so reading getCount is what carries out the delete before
			 	  // close.
			 	  Cursor cursor = db.getSqlQueryData(query, null);
			 	  cursor.getCount();
			 	  db.close();  
			  Intent ping = new Intent(this,MyService.class);
	  		  stopService(ping);
	  		  
				   View Ems = new View(this);
				   Ems.setVisibility(View.GONE);
				    
				   finish();
			  			  		
			  		Intent iii = new Intent(this, userlogin.class);
			  		iii.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  		iii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  		iii.putExtra("exitp", "true");
			  		startActivity(iii);
			 
			
			break;
		default:
			break;
		}

		// Close the drawer	
		mDrawerLayout.closeDrawer(mDrawerList);
	}
	/**
	 * Only this method assigns the five colour fields. A box with any OrgColorPanel row gets one
	 * query per Type; a box with none gets the DefaultColor row. The local OrgIds hides the field
	 * for the rest of the method.
	 */
	void resetdata(){
		  
		// OrgIds is concatenated into the SQL, so it must hold a value the query accepts as an
		// OrgId literal. With no box, "0" matches no rows, as on Home, and the defaults load.
		String OrgIds = this.OrgIds.equals("") ? "0" : this.OrgIds;
		// This first query only tests whether the box has any colour rows; its count picks between
		// the per-Type reads and the DefaultColor table.
		Cursor Colcursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ OrgIds,null);
		
		if(Colcursor.getCount()>0){
			
	   	    // Type codes read here: 1 action bar, 2 tab, 3 tab strip, 4 text, 5 line; the order of
	   	    // these reads does not matter because each one fills a different field.
	   	    Colcursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ OrgIds+" and Type=1",null);
			
			// fetch ActionbarColor
			if(Colcursor.getCount()>0){
				// When a Type has no row, its field keeps its previous value, which is its initial
				// empty string on the first call.
				ActionBarCol = Colcursor.getString(Colcursor.getColumnIndex("Color"));
								
			}
			
			Colcursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ OrgIds+" and Type=2",null);
			
			
						   // fetch TAb Color
			
			if(Colcursor.getCount()>0){
				TabColor = Colcursor.getString(Colcursor.getColumnIndex("Color"));
				
				
			}
			
			Colcursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ OrgIds+" and Type=3",null);
			
			// fetch Tab STRIP Color
			
			
			if(Colcursor.getCount()>0){
				TabSColor = Colcursor.getString(Colcursor.getColumnIndex("Color"));
				
			}
			
			Colcursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ OrgIds+" and Type=5",null);
			
			
			if(Colcursor.getCount()>0){
				LineColor = Colcursor.getString(Colcursor.getColumnIndex("Color"));
				
			}
			Colcursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+ OrgIds+" and Type=4",null);
			
			// fetch TextColor Color
			
			if(Colcursor.getCount()>0){
				TextColor = Colcursor.getString(Colcursor.getColumnIndex("Color"));
				
			}
	}
	else{
		// All five colours come from named columns of the DefaultColor result; if that table is
		// empty too, every field stays as it was.
		Colcursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);

		 
		  if(Colcursor.getCount()>0){
			  
			  // fetch ActionbarColor
			  
			  ActionBarCol = Colcursor.getString(Colcursor.getColumnIndex("ActionBar"));
			  
			  
				   // fetch TAb Color
			  
			  TabColor = Colcursor.getString(Colcursor.getColumnIndex("TabColor"));
			  
			  // fetch Tab STRIP Color
			  
			  TabSColor = Colcursor.getString(Colcursor.getColumnIndex("TabSColor"));
			  
			  // fetch LINECOLOR
			  
			  LineColor = Colcursor.getString(Colcursor.getColumnIndex("LineColor"));

			  // fetch TextColor Color
			  
			  TextColor = Colcursor.getString(Colcursor.getColumnIndex("TextColor"));
		  }
		
	}
	}
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@TargetApi(14)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each handled case ends in break, so super.onOptionsItemSelected still runs for it and
		// supplies the return value, except where the up path returns early.
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up always ends by finishing this activity; the parent is either rebuilt in a new
			// task or reached by navigateUpTo.
			Intent upIntent = new Intent(this, pokketslidemenu.class);
	        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
	            // This activity is NOT part of this app's task, so create a new task
	            // when navigating up, with a synthesized back stack.
	            TaskStackBuilder.from(this)
	                    // Add all of this activity's parents to the back stack
	                    .addNextIntent(upIntent)
	                    // Navigate up to the closest parent
	                    .startActivities();
	            finish();
	            return true;
	        } else {
	            // This activity is part of this app's task, so simply
	            // navigate up to the logical parent activity.
	            NavUtils.navigateUpTo(this, upIntent);
	            finish();
	            // After navigateUpTo, a new pokketslidemenu is also started with no flags.
	            Intent upIntent1 = new Intent(this, pokketslidemenu.class);
	            startActivity(upIntent1);
	        }
			break;
		
		case R.id.item_edit:
			 // The display menu toggles only once the options menu has been created.
			 if (isInitComplete) {       
	                optMenu.toggleDisplay(); //call toggle on display menu
	            }            
	            isInitComplete = true;
	        break;
		case R.id.ic_searching:
			// A new dialog is built each time the search item is tapped. Everything from layout to
			// listeners sits inside the try, so any exception, such as an unreadable colour
			// string, is printed and the dialog is never shown.
			final Dialog dialog = new Dialog(this);
			try{
    	  dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  		  dialog.setContentView(R.layout.tabssearchlayout);
  		 
  		  
  		  final RadioButton rdOn = (RadioButton) dialog.findViewById(R.id.rdOn);
  		  
  		  	// The dialog opens with On checked and OnOff at "0"; CatId is not reset, so it keeps a
  		  	// category picked in an earlier opening while no category radio is checked.
  		  	rdOn.setChecked(true);
  		  	rdOn.setEnabled(true);
         	OnOff = "0";
  		  
  		  final ImageButton imgClose = (ImageButton) dialog.findViewById(R.id.imgClose);
  		  
  		   imgClose.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View v) {
		        	dialog.dismiss();
		        }
		      });
  		    Calendar newCalendar = Calendar.getInstance();
		    

  			final String OpenSansLight = "fonts/OpenSans-Regular.ttf";
  			
  			final Typeface TOpenSansLight = Typeface.createFromAsset(this.getAssets(),
  					OpenSansLight);
   			
  			new DataBaseAdapter(this, "").open();
  			
            final LinearLayout lnSerices = (LinearLayout) dialog.findViewById(R.id.lnSerices);
			
			// The services row of the layout is hidden in this dialog.
			lnSerices.setVisibility(View.GONE);
			// Snapshot of the current box; while it is "0", the category and on/off handlers
			// change only which radio looks checked.
			OrgId = OrgIds;
	         
		   DisplayMetrics displaymetrics = new DisplayMetrics();
           getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
           int width = displaymetrics.widthPixels;
           
           int strokeWidth ;
           int roundRadius ;
           
           // Border width follows screen width in pixels: over 1500 gives 3, 721 to 1500 gives 2,
           // anything else gives 1. For example, a 1080-pixel-wide screen gives 2. The corner
           // radius is 0 in every case, so corners stay square.
           if(width > 1500){
           	strokeWidth = 3;
           	roundRadius = 0;
           }else if(width > 720){
           	strokeWidth = 2;
           	roundRadius = 0;
           }else{
          	strokeWidth = 1;
          	roundRadius = 0;
           }
           // Fields get a white fill with a TabColor border; the single gd drawable is set as the
           // background of all three text fields.
           int strokeColor = Color.parseColor(TabColor);
           int fillColor = Color.parseColor("#FFFFFF");
           
           GradientDrawable gd = new GradientDrawable();
           gd.setColor(fillColor);
           gd.setCornerRadius(roundRadius);
           gd.setStroke(strokeWidth, strokeColor);    
           
             final EditText txtDFrom = (EditText) dialog.findViewById(R.id.txtDFrom);
             final EditText txtWhat = (EditText) dialog.findViewById(R.id.txtWhat);
             final EditText txtDTo = (EditText) dialog.findViewById(R.id.txtDTo);
             final Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
             TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);

             lblTitle.setTextColor(Color.parseColor(TextColor));
             txtWhat.setTextColor(Color.parseColor(TextColor));
             txtDFrom.setTextColor(Color.parseColor(TextColor));
             txtDTo.setTextColor(Color.parseColor(TextColor));
             int sdk = Build.VERSION.SDK_INT;
             // setBackground exists only from API 16, so older devices use setBackgroundDrawable;
             // the two branches otherwise do the same work.
             if (sdk < 16) {
            	 txtDFrom.setBackgroundDrawable(gd);
            	 txtDTo.setBackgroundDrawable(gd);
				 txtWhat.setBackgroundDrawable(gd);	
				 
				   float[] outerR = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };

				    ShapeDrawable maskB = new ShapeDrawable(new RoundRectShape(outerR, null, null));
				    maskB.getPaint().setColor(Color.parseColor(TabColor)); 
				    
				    ClipDrawable mask = new ClipDrawable(maskB, Gravity.LEFT, ClipDrawable.HORIZONTAL);

			        //Create a ShapeDrawable with RoundedRect for our button background
				    btnSave.setBackgroundDrawable(mask);
					
				    btnSave.setBackgroundResource(R.drawable.buttonshapee);
				    
				    // The cast needs buttonshapee to inflate to a GradientDrawable; setColor then
				    // tints that shape with TabColor.
				    GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
				    drawable.setColor(Color.parseColor(TabColor));
				    
				}
             else{
            	 txtDFrom.setBackground(gd);
            	 txtDTo.setBackground(gd);
				 txtWhat.setBackground(gd);	
				 
				 float[] outerR = new float[] { 1, 1, 1, 1, 1, 1, 1, 1 };

				    ShapeDrawable maskB = new ShapeDrawable(new RoundRectShape(outerR, null, null));
				    maskB.getPaint().setColor(Color.parseColor(TabColor)); 
				    
				    ClipDrawable mask = new ClipDrawable(maskB, Gravity.LEFT, ClipDrawable.HORIZONTAL);

			        //Create a ShapeDrawable with RoundedRect for our button background
				    btnSave.setBackground(mask);
					
				    btnSave.setBackgroundResource(R.drawable.buttonshapee);
				    
				    GradientDrawable drawable = (GradientDrawable) btnSave.getBackground();
				    drawable.setColor(Color.parseColor(TabColor));
             }
        
             
             RadioButton rdInbox =(RadioButton) dialog.findViewById(R.id.rdInbox);
             final RadioButton rdReq =(RadioButton) dialog.findViewById(R.id.rdReq);
             RadioButton rdEvent = (RadioButton) dialog.findViewById(R.id.rdEvent);
             RadioButton rdSurvey = (RadioButton) dialog.findViewById(R.id.rdSurvey);
             
             rdInbox.setTextColor(Color.parseColor(TextColor));
             rdInbox.setButtonDrawable(R.drawable.radio_selector);
             rdInbox.setTypeface(TOpenSansLight);
            
             rdReq.setTextColor(Color.parseColor(TextColor));
             rdReq.setButtonDrawable(R.drawable.radio_selector);
             rdReq.setTypeface(TOpenSansLight);
             
             rdEvent.setTextColor(Color.parseColor(TextColor));
             rdEvent.setButtonDrawable(R.drawable.radio_selector);
             rdEvent.setTypeface(TOpenSansLight);
             
             rdSurvey.setTextColor(Color.parseColor(TextColor));
             rdSurvey.setButtonDrawable(R.drawable.radio_selector);
             rdSurvey.setTypeface(TOpenSansLight);
             
             final RadioButton rdOff = (RadioButton) dialog.findViewById(R.id.rdOff);
             
             rdOn.setTextColor(Color.parseColor(TextColor));
             rdOn.setButtonDrawable(R.drawable.radio_selector);
             rdOn.setTypeface(TOpenSansLight);
                          
             rdOff.setTextColor(Color.parseColor(TextColor));
             rdOff.setButtonDrawable(R.drawable.radio_selector);
             rdOff.setTypeface(TOpenSansLight);
             
             // The category radios are not grouped, so each handler unchecks the other three
             // itself. Only with a real OrgId does it set CatId, reset the mode to On and enable
             // both mode radios.
             rdInbox.setOnClickListener(new View.OnClickListener()  {
 				@SuppressLint("NewApi")
				public void onClick(View v) {					
 						
 					if(!OrgId.equals("0")){
 					CatId = "0";
 					OnOff = "0";
 					rdOff.setEnabled(true);
 					rdOn.setEnabled(true);
 					rdOn.setChecked(true);
 					rdOff.setChecked(false);
 					}
 					rdReq.setChecked(false);
 					 rdEvent.setChecked(false);
 					 rdSurvey.setChecked(false);
 				}

 							});				
 											
             
             // A request search disables Off, so for category "1" only the On mode, "0", can be
             // chosen.
             rdReq.setOnClickListener(new View.OnClickListener()  {
  				@SuppressLint("NewApi")
				public void onClick(View v) {
  					if(!OrgId.equals("0")){	   				
  					CatId = "1";
  					OnOff = "0";
  					rdOff.setEnabled(false);
  					rdOn.setEnabled(true);
  					rdOn.setChecked(true);
					rdOff.setChecked(false);
  					}
  								rdInbox.setChecked(false);
  								 rdEvent.setChecked(false);
  								 rdSurvey.setChecked(false);
  				}

  							});		
              
             rdEvent.setOnClickListener(new View.OnClickListener()  {
   				@SuppressLint("NewApi")
				public void onClick(View v) {
   					if(!OrgId.equals("0")){	
   						CatId = "2";
   					OnOff = "0";
   					rdOff.setEnabled(true);
					rdOn.setEnabled(true);
					rdOn.setChecked(true);
					rdOff.setChecked(false);
   					} 
   								rdInbox.setChecked(false);
   								 rdReq.setChecked(false);
   								 rdSurvey.setChecked(false);
   				}

   							});	
              
             rdSurvey.setOnClickListener(new View.OnClickListener()  {
  				@SuppressLint("NewApi")
				public void onClick(View v) {
  					if(!OrgId.equals("0")){	  				
  					    CatId = "3";
  					    OnOff = "0";
  					    rdOff.setEnabled(true);
  						rdOn.setEnabled(true);
  						rdOn.setChecked(true);
  						rdOff.setChecked(false);
  					}
  								rdInbox.setChecked(false);
  								 rdReq.setChecked(false);
  								 rdEvent.setChecked(false);
  				}

  							});	
             
              // On and Off are also kept exclusive by hand: each sets OnOff and unchecks the
              // other, but only when OrgId is not "0".
              rdOn.setOnClickListener(new View.OnClickListener()  {
  				@SuppressLint("NewApi")
				public void onClick(View v) {
  					if(!OrgId.equals("0")){	  				
  					    OnOff = "0";
  					    rdOff.setChecked(false);
  					}  								 
  				}

  							});
              
              rdOff.setOnClickListener(new View.OnClickListener()  {
    				@SuppressLint("NewApi")
				public void onClick(View v) {
    					if(!OrgId.equals("0")){	  				
    					    OnOff = "1";
    					    rdOn.setChecked(false);
    					}  								 
    				}

    							});
             
               
             
             // One picker instance, opened on today's date, serves both date fields; the tag
             // passed to show ("Sdatepicker" or "STdatepicker") tells onDateSet which field to
             // fill.
             final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
  	             OrgTabs.this, newCalendar.get(Calendar.YEAR), newCalendar
  	             .get(Calendar.MONTH), newCalendar
  	             .get(Calendar.DAY_OF_MONTH),
  	             false);

  	    	// A picker restored by the fragment manager does not keep its listener, so it is
  	    	// pointed back at this activity here.
  	    	if (savedInstanceStates != null) {
  				DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager()
  						.findFragmentByTag("Sdatepicker");
  				if (dpd != null) {
  					dpd.setOnDateSetListener(this);
  				}
  				
  				DatePickerDialog dpds = (DatePickerDialog) getSupportFragmentManager()
  						.findFragmentByTag("STdatepicker");
  				if (dpds != null) {
  					dpds.setOnDateSetListener(this);
  				}
  			}
            txtDFrom.setTypeface(TOpenSansLight);
            txtWhat.setTypeface(TOpenSansLight);

            txtDTo.setTypeface(TOpenSansLight);
						
  			// onDateSet writes through these fields, so dates always go to the most recently built
  			// search dialog.
  			FromTDate = txtDFrom;
  			ToTDate = txtDTo;

  			ImageView ShowFCal = (ImageView) dialog.findViewById(R.id.ShowFCal);
  			ShowFCal.setOnClickListener(new View.OnClickListener() {
  				public void onClick(View v) {
  							InputMethodManager im = (InputMethodManager) OrgTabs.this
  					.getSystemService(INPUT_METHOD_SERVICE);
  							im.hideSoftInputFromWindow(txtDFrom.getWindowToken(), 0);
  					// The year range is today's year minus 20 to plus 20; for a current year Y,
  					// the picker offers Y-20 through Y+20.
  					datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR) - 20, newCalendar.get(Calendar.YEAR) + 20);						
  					datePickerDialog.show(
  							OrgTabs.this.getSupportFragmentManager(), "Sdatepicker");
  				}
  			});
  			
  			// Focusing the field both asks for the keyboard and opens the picker, while the
  			// calendar icon hides the keyboard before opening it.
  			txtDFrom.setOnFocusChangeListener(new View.OnFocusChangeListener() {

  				@Override
  				public void onFocusChange(View v, boolean hasFocus) {
  					if (hasFocus) {
  					InputMethodManager imm = (InputMethodManager)OrgTabs.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
  			         imm.showSoftInput(txtDFrom, InputMethodManager.SHOW_IMPLICIT);
  			         datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR) - 20, newCalendar.get(Calendar.YEAR) + 20);	
  						datePickerDialog.show(
  								OrgTabs.this.getSupportFragmentManager(),
  								"Sdatepicker");
  					}

  				}
  			});

  			ImageView ShowTCal = (ImageView) dialog.findViewById(R.id.ShowTCal);
  			ShowTCal.setOnClickListener(new View.OnClickListener() {
  				public void onClick(View v) {
  							InputMethodManager im = (InputMethodManager) OrgTabs.this
  					.getSystemService(INPUT_METHOD_SERVICE);
  							im.hideSoftInputFromWindow(txtDTo.getWindowToken(), 0);
  					  datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR) - 20, newCalendar.get(Calendar.YEAR) + 20);	
  				
  					datePickerDialog.show(
  							OrgTabs.this.getSupportFragmentManager(), "STdatepicker");
  				}
  			});
  			
  			txtDTo.setOnFocusChangeListener(new View.OnFocusChangeListener() {

  				@Override
  				public void onFocusChange(View v, boolean hasFocus) {
  					if (hasFocus) {
  					InputMethodManager imm = (InputMethodManager)OrgTabs.this.getSystemService(Context.INPUT_METHOD_SERVICE); 
  	    	         imm.showSoftInput(txtDTo, InputMethodManager.SHOW_IMPLICIT);
  	    	         datePickerDialog.setYearRange(newCalendar.get(Calendar.YEAR) - 20, newCalendar.get(Calendar.YEAR) + 20);	
  					datePickerDialog.show(
  							OrgTabs.this.getSupportFragmentManager(),
  							"STdatepicker");	
  					
  					}

  				}
  			});
  			// Checks run in this order, and the first failure shows a toast and keeps the dialog
  			// open: a provider (OrgId not "0"), non-empty search text, a chosen category, a
  			// consistent date range, then a mode.
  			btnSave.setOnClickListener(new View.OnClickListener() {
  				public void onClick(View v) {
  					boolean flag = false;
  					
  					if(!OrgId.equals("0")){
						 
						EditText txtTile = (EditText) dialog.findViewById(R.id.txtWhat);
						
						if(!txtTile.getText().toString().equals("")){
							
							if(!CatId.equals("")){
								
			  					// Dates are parsed as dd/MM/yyyy, the same format onDateSet
			  					// writes. If parsing fails, a message is shown and no search is
			  					// started.
			  					if (!txtDFrom.getText().toString().equals("")
				  						) {							
			  						// With both dates filled, each is parsed as dd/MM/yyyy and
			  						// From must not be later than To; a date that does not parse
			  						// shows the range message and returns.
			  						if(!txtDTo.getText().toString().equals("")){
			  						
			  						Date parsedDate = null;
									Date parsedDate1 = null;
									try {
										SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
										parsedDate = dateFormatter.parse(txtDFrom.getText().toString());
										
									} catch (ParseException e) {
										e.printStackTrace();
									}

									if (parsedDate == null) {
										Toast.makeText(
												v.getContext(),
												"Please select a date range",
												Toast.LENGTH_LONG).show();
										return;
									}
									SimpleDateFormat df = new SimpleDateFormat("yyyy");
									String years = df.format(parsedDate);

									SimpleDateFormat df1 = new SimpleDateFormat("MM");
									String mm = df1.format(parsedDate);

									SimpleDateFormat df2 = new SimpleDateFormat("dd");
									String dd = df2.format(parsedDate);

									Calendar newDate = Calendar.getInstance(Locale.getDefault());
									newDate.set(Integer.parseInt(years),
											Integer.parseInt(mm) - 1,
											Integer.parseInt(dd));

									try {
										SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
										parsedDate1 = dateFormatter.parse(txtDTo.getText().toString());
										
									} catch (ParseException e) {
										e.printStackTrace();
									}

									SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
									years = df3.format(parsedDate);

									SimpleDateFormat df4 = new SimpleDateFormat("MM");
									mm = df4.format(parsedDate);

									SimpleDateFormat df5 = new SimpleDateFormat("dd");
									dd = df5.format(parsedDate);

									newDate = Calendar.getInstance(Locale.getDefault());
									newDate.set(Integer.parseInt(years),
											Integer.parseInt(mm) - 1,
											Integer.parseInt(dd));

									if (parsedDate1 == null) {
										Toast.makeText(
												v.getContext(),
												"Please select a date range",
												Toast.LENGTH_LONG).show();
										return;
									}
									// Equal dates pass, so From and To on the same day is a valid
									// one-day search; From one day after To sets flag and shows
									// the order message.
									if (parsedDate.before(parsedDate1) || parsedDate.compareTo(parsedDate1)==0) {
										flag = false;
									} else {
										flag = true;
										Toast.makeText(
												v.getContext(),
												"The 'To date' in your selection  cannot be less than the 'From date'",
												Toast.LENGTH_LONG).show();
										
									}
			  						}else {
			  							flag = true;
										Toast.makeText(
												v.getContext(),
												"Please select a date range",
												Toast.LENGTH_LONG).show();
									}
			  					}
			  					// Only To filled is rejected here, and only From filled is
			  					// rejected above; both empty leaves flag false, so the search runs
			  					// with empty FromDate and ToDate.
			  					if (txtDFrom.getText().toString().equals("")
				  						){
			  						if (!txtDTo.getText().toString().equals("")) {							
				  					
				  			            flag = true;
										Toast.makeText(
												v.getContext(),
												"Please select a date range",
												Toast.LENGTH_LONG).show();
									}
			  					}

								
								if (flag == false) {	
									if(!OnOff.equals("")){
										
									rdOn.setChecked(true);
	  			  					rdOn.setEnabled(true);
										FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
									    // Arguments for every search fragment: OrgId, Type set to
									    // CatId, SearchText, FromDate and ToDate as typed
									    // (dd/MM/yyyy or empty), SearchType set to OnOff, and
									    // Search set to "1".
									    Bundle args = new Bundle();
																				
										args.putString("OrgId", OrgId);
										args.putString("Type", CatId);
										args.putString("SearchText", txtWhat.getText().toString());
										args.putString("FromDate", txtDFrom.getText().toString());
										args.putString("ToDate", txtDTo.getText().toString());
										args.putString("SearchType", OnOff);
										args.putString("Search", "1");
										// CatId picks the fragment and its tag: "0" inboxsearch,
										// "1" requestsearch, "2" EventSearch, "3" SurveySearch.
										if(CatId.equals("0")){
										inboxsearch frag = new inboxsearch();
										
										frag.setArguments(args);																				
										frag.show(ft, "inboxsearch");
										}
										else if(CatId.equals("1")){
										requestsearch frag = new requestsearch();										
										frag.setArguments(args);																				
										frag.show(ft, "requestsearch");
										}
										else if(CatId.equals("2")){
											EventSearch frag = new EventSearch();										
											frag.setArguments(args);																				
											frag.show(ft, "EventSearch");
										}
										else if(CatId.equals("3")){
											SurveySearch frag = new SurveySearch();										
											frag.setArguments(args);																				
											frag.show(ft, "SurveySearch");
										}
										
										
										// The dialog closes only after a search fragment has been
										// shown; every validation failure leaves it open for
										// correction.
										dialog.dismiss();
										}else{
											Toast.makeText(
													v.getContext(),
													"Please select Searching Online/Offline",
													Toast.LENGTH_LONG).show();
										}
									}
							}
							else{
								Toast.makeText(	OrgTabs.this.getApplicationContext(),
										"Please choose a category to search within",
										Toast.LENGTH_LONG).show();
							}
						}
						else{
			 				Toast.makeText(	OrgTabs.this.getApplicationContext(),
			 						"Please enter search criteria",
									Toast.LENGTH_LONG).show();
			 			}
					}
					else{
		 				Toast.makeText(	OrgTabs.this.getApplicationContext(),
		 						"Please select a Service Provider",
								Toast.LENGTH_LONG).show();
		 			}
					
  				}
  			});
             
             dialog.show();

	    }catch(Exception ex){
	    	ex.printStackTrace();
	    }
		break;

	case R.id.item_drawer:
	   // The menu icon follows the drawer: the close icon while it is open, the drawer icon while
	   // it is shut; onKeyDown restores the drawer icon when Back closes it.
	   if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
		   mDrawerLayout.closeDrawer(Gravity.LEFT);
		   item.setIcon(R.drawable.drawer);
		   
	   }else{
		   mDrawerLayout.openDrawer(Gravity.LEFT);
		   item.setIcon(R.drawable.close);
		 }
	 break;

		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Adds two radio buttons, "On Phone" with id 0 and "Archive" with id 1, to the group. Each has
	 * equal weight and a 12-pixel right margin. The size string is parsed as a float in scaled
	 * pixels, so "14" gives 14sp text.
	 */
	void bindradio(RadioGroup rdOnOff,Typeface TOpenSansLight,int offon,String size){
		
		String rdSearch[] = { "On Phone", "Archive" };
  	      
   		    for (int i = 0; i < rdSearch.length; i++) {
   		          RadioButton rdbtn = new RadioButton(this);
   		          rdbtn.setId(i);
   		          
   		          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
			     
			      rdbtn.setLayoutParams(lp);
			      
			      LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) rdbtn.getLayoutParams();
			      params2.setMargins(0, 0, 12, 0);
			      rdbtn.setLayoutParams(params2);
   		          rdbtn.setText(rdSearch[i]);
   		          rdbtn.setTextSize(Float.parseFloat(size));
   		          rdbtn.setTextColor(Color.parseColor(TextColor));		
   		          rdbtn.setTypeface(TOpenSansLight);
   		          rdOnOff.addView(rdbtn);
     	        }
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back always returns false and never reaches super. With the drawer open, Back only
		// closes it. Otherwise, the first press (count 0) finishes this activity, opens
		// pokketslidemenu with "Return" set to "1" and bumps count. A press with count at 1 or
		// more exits the process.
		if(event.KEYCODE_BACK==keyCode)
   		 {
   			if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)){
				   mDrawerLayout.closeDrawer(Gravity.LEFT);
				   if (menu != null) {
					   menu.findItem(R.id.item_drawer).setIcon(R.drawable.drawer);
						}  

			   }else{
				  
		    if(gdc.count>=1){
				Intent it = new Intent(getApplicationContext(), nodisplay.class);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				it.putExtra("exit", "true");
				startActivity(it);

			// FLAG_CANCEL_CURRENT drops any earlier pending intent with this request code and
			// intent before making a new one.
			int mPendingIntentId = 123456;
			PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), mPendingIntentId, 
					it, PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
			// An RTC trigger time of 0 is already in the past, so AlarmManager fires at once and
			// nodisplay is launched again after System.exit ends this process.
			mgr.set(AlarmManager.RTC, 0, mPendingIntent);
	        System.exit(0);
			}else{
				finish();
				Intent backpressingtutorials=new Intent(getApplicationContext(),pokketslidemenu.class);
				backpressingtutorials.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				backpressingtutorials.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				backpressingtutorials.putExtra("Return", "1");
				
				startActivity(backpressingtutorials);
				Toast.makeText(getApplicationContext(), "Press again to Exit", Toast.LENGTH_SHORT).show();
				 gdc.count++;
			}
		   	   
			  }
   		 }
   		else if(keyCode == KeyEvent.KEYCODE_HOME )
   		{
   			// Home returns false without calling super.
   			flag = false;
   		}
   		else{
   		flag = super.onKeyDown(keyCode, event);
   		}
		return flag;
	}
	public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
		// Only the "Sdatepicker" tag fills the From field; any other tag, including
		// "STdatepicker", fills To.
		if (datePickerDialog.getTag().equals("Sdatepicker")) {
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

			Calendar newDate = Calendar.getInstance();
			// month is zero-based, as Calendar.set expects; for example year Y, month 0 and day 5
			// are formatted as "05/01/Y", the same dd/MM/yyyy pattern btnSave parses.
			newDate.set(year, month, day);

			FromTDate.setText(df.format(newDate.getTime()));
		} else { 
			SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy", Locale.US);

			Calendar newDate = Calendar.getInstance();
			newDate.set(year, month, day);
			ToTDate.setText(df.format(newDate.getTime()));
		}

	}
	/**
	 * Builds the ten drawer rows: a header with the user's name and a circular picture, then the
	 * nine actions that SelectItem handles by position.
	 */
	void refreshs(){
		
		 DataBaseALogin DataBaseALogin = new DataBaseALogin(this, "");
			DataBaseALogin = DataBaseALogin.open();
		  
		  Bitmap bitmap;
		  BitmapDrawable SaveLoad;
		  // The profile picture is looked up under the app-name folder on external storage; when
		  // there is no file, the no_img resource is used instead.
		  File imgFile = new File(Environment.getExternalStorageDirectory() + File.separator +
				   "/"+getResources().getString(R.string.app_name)+"/ProfileImage/profile.jpg");
		  if(imgFile.exists()){
		  bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
		  int radius = 150;
		// Both sources are scaled to 150 by 150 pixels, so the circle below always has the same
		// size.
		if (bitmap.getWidth() != radius || bitmap.getHeight() != radius) {
			bitmap = Bitmap.createScaledBitmap(bitmap, radius, radius,
					false);
		}

		Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		// The mask starts fully transparent; a white circle is drawn, then SRC_IN keeps bitmap
		// pixels only where the circle is opaque, which leaves a round picture.
		canvas.drawARGB(0, 0, 0, 0);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		// With 150-pixel sides, integer halving gives 75, so the circle sits at 75.7, 75.7 with
		// radius 75.1.
		canvas.drawCircle((float) ((bitmap.getWidth() / 2) + 0.7f),
				(float) ((bitmap.getHeight() / 2) + 0.7f),
				(float) ((bitmap.getWidth() / 2) + 0.1f), paint);

		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		 SaveLoad = new BitmapDrawable(mask);
		
		
		  } else { 
		  bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.no_img);
			int radius = 150;
		if (bitmap.getWidth() != radius || bitmap.getHeight() != radius) {
			bitmap = Bitmap.createScaledBitmap(bitmap, radius, radius,
					false);
		}
		Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mask);

		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);
		canvas.drawARGB(0, 0, 0, 0);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		// The stroke width has no effect here because the paint style is FILL.
		paint.setStrokeWidth(3);
		canvas.drawCircle((float) ((bitmap.getWidth() / 2) + 0.7f),
				(float) ((bitmap.getHeight() / 2) + 0.7f),
				(float) ((bitmap.getWidth() / 2) + 0.1f), paint);

		paint.setXfermode(new PorterDuffXfermode(
				PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		 SaveLoad = new BitmapDrawable(mask);
		
		  }
		  
			// Clearing first means a repeated call replaces the rows instead of appending a second
			// set.
			dataList.clear();
		Cursor cursors = DataBaseALogin.getSqlQueryData(" SELECT * from Logins ", null);
		
		// The header text is Firstname and Lastname from the Logins query, joined by a space.
		dataList.add(new DrawerItem("allbox", cursors.getString(cursors.getColumnIndex("Firstname"))+" "+cursors.getString(cursors.getColumnIndex("Lastname")), R.drawable.home,SaveLoad));
		dataList.add(new DrawerItem("allbox", "Home", R.drawable.home,null));
		dataList.add(new DrawerItem("allbox", "Pay Invoices", R.drawable.payall,null));
		dataList.add(new DrawerItem("allbox", "Settings", R.drawable.setting,null));
		dataList.add(new DrawerItem("allbox", "Share Box", R.drawable.app_sh,null));
		dataList.add(new DrawerItem("allbox", "Link Email", R.drawable.emaillink,null));
		dataList.add(new DrawerItem("allbox", "Change Password", R.drawable.change_pas,null));
		dataList.add(new DrawerItem("allbox", "Tags", R.drawable.keyword,null));
		dataList.add(new DrawerItem("allbox", "Install Box", R.drawable.install,null));
		dataList.add(new DrawerItem("allbox", "Logout", R.drawable.logout,null));
		
		// The adapter gets the colours loaded by resetdata, so those must be set before this call.
		adapter = new CustomDrawerAdapter(this,
				R.layout.custom_drawer_item, dataList,this, TextColor,TabColor);
		
		mDrawerList.setAdapter(adapter);
		  
	}

	@Override
	   protected void onPause() {
	      super.onPause();

	      // The open and close animations are applied each time this activity pauses.
	      this.overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);

	     
	   }
	
	
	}
