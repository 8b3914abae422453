/*
 * Shows a full-screen settings dialog whose rows open sub-dialogs: a data-usage switch, a terms
 * page, per-organization notification switches, a notification tone list, calendar sync for bills
 * and events, and how many days of data to keep on the device. onCreateView opens the local
 * database and fills the five color fields through resetdata before any view is painted with
 * Color.parseColor, so that order must hold; onActivityCreated, which runs later in the fragment
 * lifecycle, reuses TabSColor. Each slow step follows the same pattern. It shows a translucent
 * loader, runs the work on a new Thread, and posts a Bundle under the key "message" to a Handler
 * that the Thread builds on the UI thread, which then updates fields and images. The on/off
 * strings, orgid, mItems and RetMb are fields shared between the listeners, those handlers and
 * UpdateNoti. The tables AlertSettings, OrgNotif, RingTone, BillMessage, CalenderEvent and
 * TabDataDeleteDays hold what the switches and fields show.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.RingtoneManager;
import android.net.ParseException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DateFormat;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most state lives in package-private fields rather than locals, because the many anonymous
 * listeners, threads and handlers below read and write it after onCreateView has returned.
 */
public class settings extends DialogFragment
{
	/**
	 * Holds the last notification-update outcome: the Det value of the last array element, or "0"
	 * on an empty array, a JSON error or a missing response. Handlers set it after a reply
	 * arrives, but UpdateNoti returns it as soon as the thread starts, so a caller sees the
	 * outcome of an earlier call, or "" before any.
	 */
	String RetMb="";
	/**
	 * Rebuilt by the tone dialog's worker thread each time that dialog opens; the Ok button reads
	 * only entry 0 when saving.
	 */
	ArrayList<ringtoneclass> mItems=new ArrayList<ringtoneclass>();
	/**
	 * Upper limit for the retention-days field, loaded when the storage dialog opens. Until then
	 * it is "0", and with no limit row found every positive entry fails the check (0 >= 5 is
	 * false), so nothing can be saved.
	 */
	String FixedDays="0";
	private innerringtone mAdapter;
	/**
	 * The field shares its type's name, so the expression DataBaseAdapter.getSqlQueryData below
	 * calls through this opened instance.
	 */
	DataBaseAdapter DataBaseAdapter;
	/**
	 * Both views are reassigned each time the tone dialog opens, so the tone handler updates the
	 * most recently opened dialog.
	 */
	LinearLayout lmtError;
	ListView GvRingTone;
	Globledec gdc;
	/**
	 * Each field holds "1" or "0" to mirror one switch image and stays null until a row is read or
	 * a click sets it. CalenderEventDet is shared by the alert dialog's calendar switch and the
	 * sync dialog's calendar switch.
	 */
	String usageonoff,InboxDet,CalenderEventDet,SurveyDet,AttendanceDet,VaultsDet,BillsDet;
	/**
	 * orgid is the organization chosen in the alert dialog's spinner, the string "All" for the
	 * first entry. OrgIds comes from the fragment arguments and picks the color set in resetdata.
	 * The five color strings must be filled before Color.parseColor is used on them.
	 */
	String orgid="0",Colors="",ActionBarCol="",TabColor="",TabSColor="",TextColor="",LineColor="",OrgIds="";
	@Override
	@SuppressLint("InlinedApi")
	public Dialog onCreateDialog(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// setStyle has to come before super.onCreateDialog, because the base method builds the
		// Dialog with the theme that setStyle records; called later, it would not apply to this
		// dialog.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
	    // The Fadein animation is set here for every API level; onActivityCreated sets it again
	    // together with the Lollipop-only window changes.
	    dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
		return dialog;
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onStart() {
	   super.onStart();
	   Dialog dialog = getDialog();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // The status-bar calls exist only from API 21. getDialog() is null when the fragment is
        // embedded rather than shown as a dialog, hence the null check.
        if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
        {
        	// The status bar takes the color from setStatusBarColor only when the window draws
        	// system bar backgrounds and the status bar is not translucent, so both flags are set
        	// first.
        	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        	getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
        	// Stretches the dialog window to the full screen instead of the default wrap-content
        	// dialog size.
        	getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        	// TabSColor was filled by resetdata inside onCreateView, which the lifecycle runs
        	// before onActivityCreated; parseColor throws on a value it cannot read.
        	getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        }
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		 View view=inflater.inflate(R.layout.settings, container, false);

		 // A failure while sizing the header is swallowed, which leaves linTopHeader at the height
		 // its layout gives it.
		 try
		        {
		                // Calculate ActionBar height
		                TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
		                // getDimension returns the theme's actionBarSize in pixels, or 0 if the
		                // theme lacks it; the int cast drops any fraction.
		                int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
		                styledAttributes.recycle();

		                LinearLayout linTopHeader = (LinearLayout) view.findViewById(R.id.linTopHeader);
		                linTopHeader.setVisibility(View.VISIBLE);
		                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mActionBarSize);
		                linTopHeader.setLayoutParams(layoutParams);

		        }
		        catch(Exception ee)
		        {

		        }
  RelativeLayout sortgrid=(RelativeLayout) view.findViewById(R.id.sortgrid);
  ColorDrawable cd=new ColorDrawable(Color.parseColor("#ffffff"));
  sortgrid.setBackgroundDrawable(cd);

  ImageView imgBack=(ImageView) view.findViewById(R.id.imgBack);

  // Inside the anonymous listener, 'this' would be the listener, so the fragment is captured here
  // so that the back image can dismiss it.
  final settings settingsFragment=this;

  imgBack.setOnClickListener(new View.OnClickListener() {

  	@Override
  	public void onClick(View v) {
  		 settingsFragment.dismiss();
  	}
  });

		      
				// The database is opened before resetdata and UpdateNotification because both
				// query it. The opened instance stays in the field for every listener below.
				DataBaseAdapter= new DataBaseAdapter(view.getContext(),"");
				DataBaseAdapter=DataBaseAdapter.open();
				Bundle b=getArguments();
				// Missing arguments leave Colors and OrgIds empty, and an empty OrgIds makes
				// resetdata take all five colors from DefaultColor.
				if(b!=null)
	    		{
					if(b.getString("Color")!=null)
	        		{
	        			Colors=b.getString("Color");
	    	    	}
					else
	        		{
						Colors="";
	    	    	}
					if(b.getString("OrgId")!=null)
	        		{
						OrgIds=b.getString("OrgId");
	    	    	}
					else
	        		{
	    	    		OrgIds="";
	    	    	} 
	    		}
				// Must run before any Color.parseColor call below, since it is what fills
				// ActionBarCol, TabColor, TabSColor, LineColor and TextColor.
				resetdata();
				// Starts a background fetch that inserts or updates each organization's
				// notification flags in OrgNotif. It returns at once, so the alert dialog reads
				// whatever rows exist at the moment it is opened.
				UpdateNotification(view);
				LinearLayout linTopHeader=(LinearLayout)view.findViewById(R.id.linTopHeader);
				linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
				
				TextView lblAlert=(TextView) view.findViewById(R.id.lblAlert);
				TextView lblntonetxt=(TextView) view.findViewById(R.id.lblntonetxt);
				TextView lblsynccal=(TextView) view.findViewById(R.id.lblsynccal);
				TextView lblondevstorage=(TextView) view.findViewById(R.id.lblondevstorage);
				TextView lbltermsandcond=(TextView) view.findViewById(R.id.lbltermsandcond);
				TextView lblusageonoff=(TextView) view.findViewById(R.id.lblusageonoff);
				
				final View lnlSyncCalline=(View)view.findViewById(R.id.lnlSyncCalline);
				View lnlAlertline=(View)view.findViewById(R.id.lnlAlertline);
				View lnlNToneline=(View)view.findViewById(R.id.lnlNToneline);
				View lnlondevicestorageline=(View)view.findViewById(R.id.lnlondevicestorageline);
				View lnlusageonoffline=(View)view.findViewById(R.id.lnlusageonoffline);
				View linetermsandcond=(View)view.findViewById(R.id.linetermsandcond);
				lblAlert.setTextColor(Color.parseColor(TextColor));
				lblntonetxt.setTextColor(Color.parseColor(TextColor));
				lblsynccal.setTextColor(Color.parseColor(TextColor));
				lblusageonoff.setTextColor(Color.parseColor(TextColor));
				lblondevstorage.setTextColor(Color.parseColor(TextColor));
				lbltermsandcond.setTextColor(Color.parseColor(TextColor));
				// View.setBackground exists only from API 16, so older devices use the deprecated
				// setBackgroundDrawable; both branches paint the six divider lines with LineColor.
				if(Build.VERSION.SDK_INT<16)
			    {   
			    	lnlSyncCalline.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
			    	lnlAlertline.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
			    	lnlNToneline.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
			    	lnlondevicestorageline.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
			    	lnlusageonoffline.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
			    	linetermsandcond.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
			    	
			    }
				else
			    {   
					
					lnlSyncCalline.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
					lnlAlertline.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
					lnlNToneline.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
					lnlondevicestorageline.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
					lnlusageonoffline.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
					linetermsandcond.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
			    }
				
				LinearLayout lnlAlert=(LinearLayout) view.findViewById(R.id.lnlAlert);
				LinearLayout lnlNTone=(LinearLayout) view.findViewById(R.id.lnlNTone);
				LinearLayout lnlondevicestorage=(LinearLayout) view.findViewById(R.id.lnlondevicestorage);
				LinearLayout lnlSyncCal=(LinearLayout) view.findViewById(R.id.lnlSyncCal);
				
				// Reading IsOn right after getCount relies on getSqlQueryData returning a cursor
				// already on its first row. With no DataOnOff row, usageonoff stays null and the
				// image keeps its layout background.
				final Cursor cursor1=DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings where Type='DataOnOff'",null);
				final ImageView imgusageonoff=(ImageView) view.findViewById(R.id.imgusageonoff);
				RelativeLayout lnlusageonoff=(RelativeLayout) view.findViewById(R.id.lnlusageonoff);
				if (cursor1.getCount() > 0)
				{
					if(cursor1.getString(cursor1.getColumnIndex("IsOn")).equals("1"))
					{
						usageonoff="1";
						imgusageonoff.setBackground(getResources().getDrawable(R.drawable.on));
					}
					else
					{
						imgusageonoff.setBackground(getResources().getDrawable(R.drawable.off));
						usageonoff="0";
					}
				}
				
				lnlusageonoff.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						// The literal-first equals treats a null state as off. The first click
						// with no stored row therefore takes the else branch, runs an IsOn=1
						// update that matches no row, and shows the on image.
						if("1".equals(usageonoff))
						{
							Cursor cursor=DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=0 where Type='DataOnOff'",null);
							cursor.getCount();
							// Unlike the notification switches, this switch changes its field and
							// image right after the local update, with no network round trip.
							usageonoff="0";
							imgusageonoff.setBackgroundResource(R.drawable.off);
						}
						else
						{
							Cursor cursor=DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=1 where Type='DataOnOff'",null);
							cursor.getCount();
							usageonoff="1";
							imgusageonoff.setBackgroundResource(R.drawable.on);
						}
					}
				});
				RelativeLayout lnltermsandcond=(RelativeLayout) view.findViewById(R.id.lnltermsandcond);
				lnltermsandcond.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v) {
						// The terms page is opened through a chooser, so the user picks which app
						// shows it instead of a default being used silently.
						Intent myIntent = new Intent(Intent.ACTION_VIEW);
					    myIntent.setData(Uri.parse("http://www.vendor.example/terms.aspx"));
					    String title = "Allbox";
					    Intent chooser = Intent.createChooser(myIntent, title);
					    startActivity(chooser);
					}
				});
				
				lnlAlert.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						try
						{
	                        // Spinner entries. The list starts with an "All" entry whose id is the
	                        // string "All", which the switch listeners and UpdateNoti test for.
	                        final List<Guy> Org = new ArrayList<Guy>();
							final Dialog dialogs = new Dialog(v.getContext());
		    				dialogs.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
		    				dialogs.setContentView(R.layout.alertsettings);
		    				dialogs.show();
		    				
		    				RelativeLayout linTopHeader=(RelativeLayout) dialogs.findViewById(R.id.linTopHeader);
		    				// The header and the item bar both take ActionBarCol, so the
		    				// sub-dialog matches the main screen's header.
		    				linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));

		    				RelativeLayout itemLayout=(RelativeLayout) dialogs.findViewById(R.id.itemLayout);
		    				itemLayout.setBackgroundColor(Color.parseColor(ActionBarCol));
		    				

		    				TextView lblInbox=(TextView) dialogs.findViewById(R.id.lblInbox);
		    				TextView lblCalEvt=(TextView) dialogs.findViewById(R.id.lblCalEvt);
		    				TextView lblSurvey=(TextView) dialogs.findViewById(R.id.lblSurvey);
		    				TextView lblAtendance=(TextView) dialogs.findViewById(R.id.lblAtendance);
		    				TextView lblVaults=(TextView) dialogs.findViewById(R.id.lblVaults);
		    				View linInbox=(View)dialogs. findViewById(R.id.linInbox);
		    				View linCalEvt=(View)dialogs. findViewById(R.id.linCalEvt);
		    				View linSurvay=(View)dialogs. findViewById(R.id.linSurvay);
		    				View linAtendance=(View)dialogs. findViewById(R.id.linAtendance);
		    				View linVaults=(View)dialogs. findViewById(R.id.linVaults);
		    				View linOrg=(View)dialogs. findViewById(R.id.linOrg);
				            final LinearLayout lnlTop=(LinearLayout) dialogs.findViewById(R.id.lnlTop);
		    				
		    				
		    				lblInbox.setTextColor(Color.parseColor(TextColor));
		    				lblCalEvt.setTextColor(Color.parseColor(TextColor));
		    				lblSurvey.setTextColor(Color.parseColor(TextColor));
		    				lblAtendance.setTextColor(Color.parseColor(TextColor));
		    				lblVaults.setTextColor(Color.parseColor(TextColor));
		    				
		    				// Same API 16 split as on the main screen: setBackground is not
		    				// available below it.
		    				if(Build.VERSION.SDK_INT<16)
						    {   
		    					linInbox.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
		    					linCalEvt.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
		    					linSurvay.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
		    					linAtendance.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
		    					linVaults.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
		    					linOrg.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
						    	
						    }
							else
						    {   
								linInbox.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
								linCalEvt.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
								linSurvay.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
								linAtendance.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
								linVaults.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
								linOrg.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
						    }
		    				
							
					        final ImageView imginboxonoff=(ImageView) dialogs.findViewById(R.id.imginboxonoff);
					        final ImageView imgcalenderonoff=(ImageView) dialogs.findViewById(R.id.imgcalenderonoff);
					        final ImageView imgsurveyonoff=(ImageView) dialogs.findViewById(R.id.imgsurveyonoff);
					        final ImageView imgAtendanceonoff=(ImageView) dialogs.findViewById(R.id.imgAtendanceonoff);
					        final ImageView imgsVaultsonoff=(ImageView) dialogs.findViewById(R.id.imgsVaultsonoff);
					        
					        final ImageView dialogButton=(ImageView) dialogs.findViewById(R.id.imgbackclose);
					        String OpenSansLight="fonts/OpenSans-Regular.ttf";
							// The typeface is loaded once per dialog and reused each time
							// onItemSelected restyles the spinner's selected view.
							final Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);
					        final Spinner Orgsp = (Spinner)dialogs.findViewById(R.id.spnSerice);
					        // Gives one row per organization whose OrganizationIU entry has
					        // IsInstall 'I' and SharedType 'M'; the group by collapses repeated
					        // OrgIds from the join.
					        final Cursor cur = DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' and OU.SharedType='M' group by OU.OrgId; ", null);
					        
							TextView txtsize=(TextView) dialogs.findViewById(R.id.txttxtsize);
							// The text size comes from a hidden TextView's text with any "sp" or
							// "dp" suffix removed, so "14sp" becomes "14".
							String size=txtsize.getText().toString().replace("sp", "").replace("dp", "");
							Org.add(new Guy("All", "All", "", size));	
							// The do-while reads the current row before moveToNext, so it relies
							// on the cursor already sitting on its first row. Zero rows skip the
							// loop and leave only "All".
							if (cur.getCount() >= 1) 
							{
								do {
									Org.add(new Guy(cur.getString(cur.getColumnIndex("OrganizationName")), cur.getString(cur.getColumnIndex("OrgId")), "", size));
								} while (cur.moveToNext());
							}

							
							DisplayMetrics displaymetrics = new DisplayMetrics();
							getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
					    	int width=displaymetrics.widthPixels;
							
							int roundRadius=0;
							// The border width follows the screen width in pixels: above 1500
							// gives 3, from 721 to 1500 gives 2, and 720 or less gives 1. A
							// 1080-pixel-wide screen gets 2.
							int strokeWidth=(width>1500)?3:((width>720)?2:1);
							int strokeColor=Color.parseColor(TabColor);;
							int fillColor = Color.parseColor("#FFFFFF");
							
							GradientDrawable gd = new GradientDrawable();
							gd.setColor(fillColor);
							gd.setCornerRadius(roundRadius);
							gd.setStroke(strokeWidth, strokeColor);
							// The adapter draws each entry as a TextView in TextColor and keeps
							// the white-filled drawable with its TabColor border.
							BindCombo StreamA=new BindCombo(Org,TextColor,gd);
							Orgsp.setAdapter(StreamA);
							
							
							// A Spinner reports its initial selection through onItemSelected once
							// it is laid out, so opening the dialog already loads the "All" flags
							// before the user touches anything.
							Orgsp.setOnItemSelectedListener(new OnItemSelectedListener() 
		                    {
								@Override
								public void onItemSelected(AdapterView<?> parent,View viewa, int pos, long id) 
								{
									Guy g=(Guy)parent.getItemAtPosition(pos);
									// Whatever is selected last decides which organization the
									// five switch listeners and UpdateNoti act on, because they
									// read this field when clicked.
									orgid=g.ProfId;
									if(!orgid.equals("0"))
									{
										if(!orgid.equals("All"))
										{
										// orgid here is an OrgId taken from the Organization join
										// and is placed into the query as a bare number. With no
										// OrgNotif row for it, the five images and state fields
										// keep the values they had before.
										Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgNotif where OrgId="+orgid,null);
										
										if (cursor.getCount() > 0)
										{
											
											// A column value of "1" means on. Any other value, "0"
											// included, shows the off image and stores "0" in the
											// matching field.
											if(cursor.getString(cursor.getColumnIndex("Inb")).equals("1"))
												{
												InboxDet="1";
												imginboxonoff.setBackground(getResources().getDrawable(R.drawable.on));
												}
											else
												{
												imginboxonoff.setBackground(getResources().getDrawable(R.drawable.off));
												InboxDet="0";
												}
											
											if(cursor.getString(cursor.getColumnIndex("Cal")).equals("1"))
												{
												CalenderEventDet="1";
												imgcalenderonoff.setBackground(getResources().getDrawable(R.drawable.on));
												}
											else
												{
												imgcalenderonoff.setBackground(getResources().getDrawable(R.drawable.off));
												CalenderEventDet="0";
												}
											
											if(cursor.getString(cursor.getColumnIndex("Sur")).equals("1"))
												{
												SurveyDet="1";
												imgsurveyonoff.setBackground(getResources().getDrawable(R.drawable.on));
												}
											else
												{
												imgsurveyonoff.setBackground(getResources().getDrawable(R.drawable.off));
												SurveyDet="0";
												}
											
											if(cursor.getString(cursor.getColumnIndex("Atnd")).equals("1"))
												{
												AttendanceDet="1";
												imgAtendanceonoff.setBackground(getResources().getDrawable(R.drawable.on));
												}
											else
												{
												imgAtendanceonoff.setBackground(getResources().getDrawable(R.drawable.off));
												AttendanceDet="0";
												}
											
											if(cursor.getString(cursor.getColumnIndex("Valt")).equals("1"))
												{
												VaultsDet="1";
												imgsVaultsonoff.setBackground(getResources().getDrawable(R.drawable.on));
												}
											else
												{
												imgsVaultsonoff.setBackground(getResources().getDrawable(R.drawable.off));
												VaultsDet="0";
												}
											
										}
									}
									else
									{
										// For "All", the first row flagged IsSingleUpdate=1 stands
										// for every organization. UpdateNoti's "All" branch sets
										// that flag and the chosen column on every row, so after a
										// global change that column reads the same from any row.
										Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgNotif where IsSingleUpdate=1 LIMIT 1",null);
										
										if (cursor.getCount() > 0)
										{
											
											if(cursor.getString(cursor.getColumnIndex("Inb")).equals("1"))
												{
												InboxDet="1";
												imginboxonoff.setBackground(getResources().getDrawable(R.drawable.on));
												}
											else
												{
												imginboxonoff.setBackground(getResources().getDrawable(R.drawable.off));
												InboxDet="0";
												}
											
											if(cursor.getString(cursor.getColumnIndex("Cal")).equals("1"))
												{
												CalenderEventDet="1";
												imgcalenderonoff.setBackground(getResources().getDrawable(R.drawable.on));
												}
											else
												{
												imgcalenderonoff.setBackground(getResources().getDrawable(R.drawable.off));
												CalenderEventDet="0";
												}
											
											if(cursor.getString(cursor.getColumnIndex("Sur")).equals("1"))
												{
												SurveyDet="1";
												imgsurveyonoff.setBackground(getResources().getDrawable(R.drawable.on));
												}
											else
												{
												imgsurveyonoff.setBackground(getResources().getDrawable(R.drawable.off));
												SurveyDet="0";
												}
											
											if(cursor.getString(cursor.getColumnIndex("Atnd")).equals("1"))
												{
												AttendanceDet="1";
												imgAtendanceonoff.setBackground(getResources().getDrawable(R.drawable.on));
												}
											else
												{
												imgAtendanceonoff.setBackground(getResources().getDrawable(R.drawable.off));
												AttendanceDet="0";
												}
											
											if(cursor.getString(cursor.getColumnIndex("Valt")).equals("1"))
												{
												VaultsDet="1";
												imgsVaultsonoff.setBackground(getResources().getDrawable(R.drawable.on));
												}
											else
												{
												imgsVaultsonoff.setBackground(getResources().getDrawable(R.drawable.off));
												VaultsDet="0";
												}
											
										}
										
										else
											{
											// No flagged row means no global choice has been
											// saved, so all five switches show off and their
											// fields read "0".
											imginboxonoff.setBackground(getResources().getDrawable(R.drawable.off));
											InboxDet="0";
											imgcalenderonoff.setBackground(getResources().getDrawable(R.drawable.off));
											CalenderEventDet="0";
											imgsurveyonoff.setBackground(getResources().getDrawable(R.drawable.off));
											SurveyDet="0";
											imgAtendanceonoff.setBackground(getResources().getDrawable(R.drawable.off));
											AttendanceDet="0";
											imgsVaultsonoff.setBackground(getResources().getDrawable(R.drawable.off));
											VaultsDet="0";
											}
									}
										// The switch panel is shown for any id except "0" and
										// hidden for "0", so no switch can be clicked while such
										// an entry is selected.
										lnlTop.setVisibility(View.VISIBLE);
									}
									else
									{
										lnlTop.setVisibility(View.GONE);
									}
									
									// Child 0 of the spinner is the view of the selected item. It
									// is restyled after every selection and can be null before
									// layout, hence the check.
									TextView selectedText = (TextView) parent.getChildAt(0);
									if (selectedText != null) {
										selectedText.setTextColor(Color.parseColor(TextColor));
										selectedText.setTypeface(TOpenSansLight);
									}
									
								}
								
								@Override
								public void onNothingSelected(AdapterView parent) 
								{
									
								}
							});
							
							
							dialogButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogs.dismiss();
								}
							});
							
							
					        // Type codes passed to UpdateNoti map to OrgNotif columns: "1" is Inb,
					        // "2" Cal, "3" Sur, "4" Atnd and "5" Valt. The switch flips its field
					        // before the request, and its image changes only in UpdateNoti's
					        // handler once the server answers Det "1".
					        imginboxonoff.setOnClickListener(new View.OnClickListener() 
					        {
								@Override
								public void onClick(View v) 
								{
									
									
									// For a single organization, turning inbox off also puts the
									// headache_button drawable on the image until the reply comes
									// in. Apart from that, both branches send the same request
									// with the flipped value.
									if(!orgid.equals("All"))
									{
										if(InboxDet.equals("1"))
										{
											v.setBackground(getResources().getDrawable(R.drawable.headache_button));
											InboxDet="0";
											UpdateNoti(dialogs,InboxDet,"1",orgid,v); 
										}
										else
										{
											InboxDet="1";
											UpdateNoti(dialogs,InboxDet,"1",orgid,v);
										}
									}
									else
									{
									if(InboxDet.equals("1"))
									{
										InboxDet="0";
									}
									else
									{
										InboxDet="1";
									}
									UpdateNoti(dialogs,InboxDet,"1",orgid,v);
									}
								}
							});
					        
					        // Calendar switch, type "2". Both branches flip CalenderEventDet and
					        // send it with the current orgid; the sync dialog's calendar switch
					        // reads and writes the same field.
					        imgcalenderonoff.setOnClickListener(new View.OnClickListener() 
					        {
								@Override
								public void onClick(View v) 
								{
									if(!orgid.equals("All"))
									{
									if(CalenderEventDet.equals("1"))
									{
										CalenderEventDet="0";
										UpdateNoti(dialogs,CalenderEventDet,"2",orgid,v);
									}
									else
									{
										CalenderEventDet="1";
										UpdateNoti(dialogs,CalenderEventDet,"2",orgid,v);
									}
									}
									else
									{
									if(CalenderEventDet.equals("1"))
									{
										CalenderEventDet="0";
									}
									else
									{
										CalenderEventDet="1";
									}
									UpdateNoti(dialogs,CalenderEventDet,"2",orgid,v);
									}
								}
							});
					        
					        // Survey switch, type "3": the same flip-then-request pattern, with no
					        // interim drawable.
					        imgsurveyonoff.setOnClickListener(new View.OnClickListener() 
					        {
								@Override
								public void onClick(View v) 
								{
									if(!orgid.equals("All"))
									{
									if(SurveyDet.equals("1"))
									{
										SurveyDet="0";
										UpdateNoti(dialogs,SurveyDet,"3",orgid,v);
									}
									else
									{
										SurveyDet="1";
										UpdateNoti(dialogs,SurveyDet,"3",orgid,v);
									}
									}
									else
									{
									if(SurveyDet.equals("1"))
									{
										SurveyDet="0";
									}
									else
									{
										SurveyDet="1";
									}
									UpdateNoti(dialogs,SurveyDet,"3",orgid,v);
									}
								}
							});
					        
					        // Attendance switch, type "4": the field flips first and the image
					        // waits for the server's confirmation.
					        imgAtendanceonoff.setOnClickListener(new View.OnClickListener() 
					        {
								@Override
								public void onClick(View v) 
								{
									if(!orgid.equals("All"))
									{
									if(AttendanceDet.equals("1"))
									{
										AttendanceDet="0";
										UpdateNoti(dialogs,AttendanceDet,"4",orgid,v);
									}
									else
									{
										AttendanceDet="1";
										UpdateNoti(dialogs,AttendanceDet,"4",orgid,v);
									}
									}
									else
									{
									if(AttendanceDet.equals("1"))
									{
										AttendanceDet="0";
									}
									else
									{
										AttendanceDet="1";
									}
									UpdateNoti(dialogs,AttendanceDet,"4",orgid,v);
									}
								}
							});
					        
					        // Vaults switch, type "5": the same pattern as the other switches,
					        // sending VaultsDet with the current orgid.
					        imgsVaultsonoff.setOnClickListener(new View.OnClickListener() 
					        {
								@Override
								public void onClick(View v) 
								{
									if(!orgid.equals("All"))
									{
									if(VaultsDet.equals("1"))
									{
										VaultsDet="0";
										UpdateNoti(dialogs,VaultsDet,"5",orgid,v);
									}
									else
									{
										VaultsDet="1";
										UpdateNoti(dialogs,VaultsDet,"5",orgid,v);
									}
									}
									else
									{
									if(VaultsDet.equals("1"))
									{
										VaultsDet="0";
									}
									else
									{
										VaultsDet="1";
									}
									UpdateNoti(dialogs,VaultsDet,"5",orgid,v);
									}
								}
							});
						}
						catch(Exception ee)
						{
							
						}
					}
				});
				
				
				// Opens the tone dialog, covers it with a loader while a worker thread builds the
				// tone list, and lets Ok store the choice in the RingTone table.
				lnlNTone.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						try
	                    {
							final Dialog dialogs = new Dialog(v.getContext());
		    				dialogs.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
		    				dialogs.setContentView(R.layout.ringtone);
		    				dialogs.show();
		    				
		    		        ImageView dialogButton=(ImageView) dialogs.findViewById(R.id.imgbackclose);
		    				dialogButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialogs.dismiss();
								}
							});
		    				
							// lmtError and GvRingTone are fields, not locals, because the handler
							// below changes their visibility after this listener has returned.
							lmtError=(LinearLayout) dialogs.findViewById(R.id.lmtError);
							GvRingTone=(ListView)dialogs.findViewById(android.R.id.list);
							
							RelativeLayout linTopHeader=(RelativeLayout) dialogs.findViewById(R.id.linTopHeader);
							linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
		    				
		    		        // The translucent loader is a second dialog stacked on top of the tone
		    		        // dialog. The worker thread dismisses it when run ends, whether or not
		    		        // the work succeeded.
		    		        final Dialog dialog=new Dialog(getActivity(),android.R.style.Theme_Translucent);
		    				dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
		    				dialog.setContentView(R.layout.popuploader);
		    				dialog.show();
		    				
		    				  Thread mSplashThread = new Thread(){
		    		                // The Handler is a field of this Thread subclass, so it is
		    		                // built while the Thread object is constructed here on the UI
		    		                // thread. It binds to that thread's Looper, so handleMessage
		    		                // runs where views may be changed.
		    		                private final Handler handler = new Handler() {
		    		                @Override
		    		                public void handleMessage(Message msg){
		    		                	try
		    		                	{
		    		                 	String aResponse = msg.getData().getString("message");
		                             	if ((null != aResponse)){
		                             		if (aResponse == ""){
		                                		Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again",Toast.LENGTH_LONG).show();
		                                	}
		                                	else{
		                                		// The list is shown when it has entries and the
		                                		// lmtError panel otherwise. run adds the two fixed
		                                		// entries before any device tone.
		                                		if(mItems.size()>0)
		                                		{
		                                			GvRingTone.setVisibility(View.VISIBLE);
		                                			lmtError.setVisibility(View.GONE);
		                                			// The row adapter is built from mItems plus
		                                			// LineColor and TextColor and is replaced each time
		                                			// a message arrives.
		                                			mAdapter= new innerringtone(view.getContext(),mItems,LineColor,TextColor);
		                                			GvRingTone.setAdapter(mAdapter);
		                                			GvRingTone.setSmoothScrollbarEnabled(true);
		                            				GvRingTone.setOnItemClickListener(new OnItemClickListener() {
		                            					@SuppressLint("NewApi")
		    													@Override
		                            					public void onItemClick(AdapterView<?> parent,
		                            							final View v, final int position, long id) {
		    		                                		}

		                            				});
		                                		}
		                                		else
		                                		{
		                                			lmtError.setVisibility(View.VISIBLE);
		                                			GvRingTone.setVisibility(View.GONE);
		                                		}
		                                	}
		                            	}
		                            }
		    		                	catch (Exception e)
		    		                	{

		    		                	
		    		                    }
		    		                }
		    		                };
		    		                
		    		                @SuppressLint("HandlerLeak") public void run(){
		    		                	try{
		    		                		 		// The list is cleared and rebuilt on every opening,
		    		                		 		// so tones added to the device since the last visit
		    		                		 		// show up.
		    		                		 		mItems.clear();
		    		                		 		
		    		                		 		String IsSet="0";
		    		                		 		// IsSet from the saved 'All' row, or "0" when there
		    		                		 		// is none, is copied onto every entry so each row
		    		                		 		// carries the stored selection.
		    		                		 		Cursor cursors=DataBaseAdapter.getSqlQueryData(" select * from RingTone  where Type='All'  ", null);
			    		                			if(cursors.getCount()>0)
			    		                			{
			    		                				IsSet=cursors.getString(cursors.getColumnIndex("IsSet"));
			    		                				
			    		                			}
		    		                		 		
			    		                			// Two fixed entries with ids "-3" and "-4" and empty
			    		                			// URLs always lead the list, ahead of the device
			    		                			// tones.
			    		                			ringtoneclass obj=new ringtoneclass();
				    		                		
			    		                			obj.setRingToneTitle("Default ringtone");
				                                    obj.setRingToneUrl("");
				                                    obj.setRingId("-3");
				                                    obj.setIsSet(IsSet);
				                                    mItems.add(obj);
				                                    
				                                    ringtoneclass obj1=new ringtoneclass();
				    		                		
			    		                			obj1.setRingToneTitle("None");
				                                    obj1.setRingToneUrl("");
				                                    obj1.setRingId("-4");
				                                    obj1.setIsSet(IsSet);
				                                    mItems.add(obj1);
				                                    RingtoneManager manager = new RingtoneManager(getActivity());
				                                    // Only notification sounds are listed; ringtones and
				                                    // alarms are left out by this type filter.
				                                    manager.setType(RingtoneManager.TYPE_NOTIFICATION);
				                                    Cursor cursor= manager.getCursor();
				                                    
				                                    while (cursor.moveToNext()) {
				                                        ringtoneclass obj2=new ringtoneclass();
						    		                	
				                                        // RingtoneManager's cursor puts the id in column 0,
				                                        // the title in column 1 and the URI in column 2,
				                                        // matching its ID_, TITLE_ and URI_COLUMN_INDEX
				                                        // constants.
				                                        obj2.setRingToneTitle(cursor.getString(1));
				                                        obj2.setRingToneUrl(cursor.getString(2));
				                                        obj2.setRingId(cursor.getString(0));
				                                        obj2.setIsSet(IsSet);
				                                        mItems.add(obj2);
				                                    }
				                                    

		    		                        		// The "1" only signals that the list is ready; the
		    		                        		// handler checks that the text is non-empty, not
		    		                        		// what it says.
		    		                        		threadMsg("1");
		    		                        		
		    		                        		
		    		                	}catch (Exception e) {
		    		                		e.printStackTrace();
		    		                	}
		    		                	// The loader is closed on every path out of run, including
		    		                	// after an exception has been printed.
		    		                	if ((dialog != null) && dialog.isShowing()) {
		    		                		dialog.dismiss();
		    		                	}
		    		                	}

		    		                // Wraps a non-empty string in a Bundle under "message" and
		    		                // queues it to the handler; an empty string sends nothing.
		    		                private void threadMsg(String msg){
		    		                if (!msg.equals(null) && !msg.equals("")){
		    		                    Message msgObj = handler.obtainMessage();
		    		                    Bundle b = new Bundle();
		    		                    b.putString("message", msg);
		    		                    msgObj.setData(b);
		    		                    handler.sendMessage(msgObj);
		    		                    }
		    		                }
		    		                };
		    		                mSplashThread.start();
		    		                
		    				Button btnOk=(Button) dialogs.findViewById(R.id.btnOk);
		    				// The Ok button background uses TextColor instead of a tab color.
		    				btnOk.setBackgroundColor(Color.parseColor(TextColor));
		    				
		    				btnOk.setOnClickListener(new View.OnClickListener() 
		    				{
								@Override
								public void onClick(View v) 
								{
									// An update when a 'All' row exists and an insert otherwise,
									// so the table keeps one 'All' row written by this screen.
									Cursor cursor=DataBaseAdapter.getSqlQueryData(" select * from RingTone  where Type='All'",null);
									if (cursor.getCount() > 0)
									{
										
										// Only entry 0's IsSetUrl and IsSet are saved, with Url
										// built as IsSetUrl, "/", IsSet; an IsSetUrl of "u" with
										// an IsSet of "5" stores Url "u/5" and IsSet "5".
										Cursor cursorup=DataBaseAdapter.getSqlQueryData(" update RingTone  set Url='"+mItems.get(0).getIsSetUrl()+"/"+mItems.get(0).getIsSet()+"',IsSet='"+mItems.get(0).getIsSet()+"' where Type='All'",null);
										cursorup.getCount();
									}
									else
									{
						                ContentValues Values=new ContentValues();
						                Values.put("Type", "All");
						                Values.put("IsSet", mItems.get(0).getIsSet());
						                Values.put("Url", mItems.get(0).getIsSetUrl() +"/"+ mItems.get(0).getIsSet());
						                DataBaseAdapter.insertEntry("RingTone", Values);
									}

									dialogs.dismiss();
								}
							});
	                   		}catch (Exception e) {
	                   		}
					}
				});
				
				// Opens the sync dialog with two switches: one puts bill due dates into the device
				// calendar, the other puts CalenderEvent rows there, and turning either off
				// removes the events it created.
				lnlSyncCal.setOnClickListener(new View.OnClickListener() 
				{
					@Override
					public void onClick(View v) 
					{
						try
						{
							final Dialog dialog = new Dialog(v.getContext());
		    				dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
		    				dialog.setContentView(R.layout.syncsetting);
		    				dialog.show();
		    				
		    				RelativeLayout linTopHeader=(RelativeLayout) dialog.findViewById(R.id.linTopHeader);
		    				linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));

		    				TextView lblBill=(TextView) dialog.findViewById(R.id.lblBill);
		    				TextView lblCalEvt=(TextView) dialog.findViewById(R.id.lblCalEvt);
		    				View linInbox=(View)dialog. findViewById(R.id.linInbox);
		    				View linCalEvt=(View)dialog. findViewById(R.id.linCalEvt);
		    				
		    				lblBill.setTextColor(Color.parseColor(TextColor));
		    				lblCalEvt.setTextColor(Color.parseColor(TextColor));
		    				
		    				if(Build.VERSION.SDK_INT<16)
						    {   
		    					linInbox.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
		    					linCalEvt.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
						    	
						    }
							else
						    {   
								linInbox.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
								linCalEvt.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
						    }
		    				
		    				
					        ImageView imgBillsonoff=(ImageView) dialog.findViewById(R.id.imgBillsonoff);
					        ImageView imgcalenderonoff=(ImageView) dialog.findViewById(R.id.imgcalenderonoff);
					        ImageView dialogButton=(ImageView) dialog.findViewById(R.id.imgbackclose);
					        dialogButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
					        
					        // The BillSync row sets the bills switch. With no row, BillsDet stays
					        // null and the image keeps its layout background.
					        Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings where Type='BillSync'",null);
							if (cursor.getCount() > 0)
							{
								if(cursor.getString(cursor.getColumnIndex("IsOn")).equals("1"))
									{
										BillsDet="1";
										imgBillsonoff.setBackground(getResources().getDrawable(R.drawable.on));
									}
								else
									{
										imgBillsonoff.setBackground(getResources().getDrawable(R.drawable.off));
											BillsDet="0";
									}
								
							}
					        
							 // The Sync row sets the calendar switch and is read right away as the
							 // first row; its state goes into CalenderEventDet, which the alert
							 // dialog also uses.
							 cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from AlertSettings where Type='Sync'",null);
							if(cursor.getString(cursor.getColumnIndex("IsOn")).equals("1"))
								{
								CalenderEventDet="1";
								imgcalenderonoff.setBackground(getResources().getDrawable(R.drawable.on));
								}
							else
								{
								imgcalenderonoff.setBackground(getResources().getDrawable(R.drawable.off));
								CalenderEventDet="0";
								}
							
							// Each click writes the AlertSettings flag first, then runs the
							// calendar work on a worker thread. The field and the final image
							// change only in the handler once the thread reports success.
							imgBillsonoff.setOnClickListener(new View.OnClickListener()
					        {
								@Override
								public void onClick(final View v) 
								{
									if(BillsDet.equals("1"))
									{
										// Off path: the image goes to the headache_button drawable
										// now and to off when the handler runs.
										v.setBackground(getResources().getDrawable(R.drawable.headache_button));
										Cursor cursor=DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=0 where Type='BillSync'",null);
										cursor.getCount();
										
										final Dialog dialog=new Dialog(getActivity(),android.R.style.Theme_Translucent);
					    				dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
					    				dialog.setContentView(R.layout.popuploader);
					    				dialog.show();
					    				
					    				  Thread mSplashThread = new Thread(){
					    		                private final Handler handler = new Handler() {
					    		                @Override
					    		                public void handleMessage(Message msg){
					    		                 String aResponse = msg.getData().getString("message");
					                             if ((null != aResponse)){
					                             	if (aResponse == ""){
					                                		Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again",Toast.LENGTH_LONG).show();
					                                }
					                                else{
	    			                                		BillsDet="0";
					                                		v.setBackgroundResource(R.drawable.off);
					                                }
					                            }
					    		                }
					    		                };
					    		                
					    		                public void run(){
					    		                	try{
					    		                		
				    		                			// Every bill that carries a calendar event id,
				    		                			// meaning one written by the on path below, is
				    		                			// removed from the device calendar.
				    		                			Cursor curOrgs=DataBaseAdapter.getSqlQueryData(" SELECT * from BillMessage where CalEventId<>0  ",null);
				    		                			if (curOrgs.getCount() > 0)
										                {
										                    do 
										                    {
										                    	try
										                    	{
								                    				Uri deleteUri = null;
								                    				// The stored id is appended to Events.CONTENT_URI to
								                    				// address that one event. A value that is not a
								                    				// number throws, and the catch just below skips that
								                    				// bill.
								                    				deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, Long.parseLong(curOrgs.getString(curOrgs.getColumnIndex("CalEventId"))));
								                    				int rows = getActivity().getContentResolver().delete(deleteUri, null, null);
								                    				// The id goes back to '0' only when the provider
								                    				// reports a deleted row. A bill whose event was not
								                    				// removed keeps its id and is tried again the next
								                    				// time the switch is turned off.
								                    				if(rows>0)
								                    				{
								                    					Cursor cursorw=DataBaseAdapter.getSqlQueryData(" update BillMessage  set CalEventId='0' where Pkid='"+curOrgs.getString(curOrgs.getColumnIndex("Pkid"))+"'",null);
								                    					cursorw.getCount();
								                    				}
										                    	}
								                    			catch (Exception e) {
								                    				   e.printStackTrace();
								                    			}
										                    }while (curOrgs.moveToNext());
										                }
					    		                			
					    		                        		// The success message is sent after the loop even if
					    		                        		// some rows failed, since each row's errors are
					    		                        		// caught inside the loop.
					    		                        		threadMsg("1");
					    		                	}catch (Exception e) {
					    		                		e.printStackTrace();
					    		                	}
					    		                		if ((dialog != null) && dialog.isShowing()) {
					    		                            dialog.dismiss();
					    		                        }
					    		                }

					    		                private void threadMsg(String msg){
					    		                if (!msg.equals(null) && !msg.equals("")){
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
									else
									{
										// On path: webservicecall is needed here only to look up
										// each bill's organization name for the event text.
										final webservicecall webService2= new webservicecall();
									    Cursor cursor=DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=1 where Type='BillSync'",null);
										cursor.getCount();
										
										final Dialog dialog=new Dialog(getActivity(),android.R.style.Theme_Translucent);
					    				dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
					    				dialog.setContentView(R.layout.popuploader);
					    				dialog.show();
					    				
					    				  Thread mSplashThread = new Thread(){
					    		                private final Handler handler = new Handler() {
					    		                @Override
					    		                public void handleMessage(Message msg){
					    		                 String aResponse = msg.getData().getString("message");
					                             if ((null != aResponse)){
					                             	if (aResponse == ""){
					                                		Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again",Toast.LENGTH_LONG).show();
					                                }
					                                else{
	    			                                		BillsDet="1";
					                                		v.setBackgroundResource(R.drawable.on);
					                                }
					                            }
					    		                }
					    		                };
					    		                
					    		                public void run(){
					    		                	try{
					    		                		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			    		                                // Selects bills due today or later. Today is
			    		                                // formatted yyyy-MM-dd with Locale.US so that
			    		                                // SQLite's DATE() can compare it with DueDate.
			    		                                Cursor curOrg=DataBaseAdapter.getSqlQueryData(" SELECT * from BillMessage \t where DATE(DueDate) >= DATE('"+sdf.format(Calendar.getInstance().getTime())+"') ",null);
				    		                			if (curOrg.getCount() > 0)
										                {
							                				int iTesNo=1;
										                    do 
										                    {
										                    	try 
									                    		{
										                    		String date = curOrg.getString(curOrg.getColumnIndex("DueDate"));
										                            Calendar dtStartDate = Calendar.getInstance();
										                            // DueDate is expected as yyyy-MM-dd followed by
										                            // T00:00:00.000Z. The suffix is removed and the rest
										                            // split on '-'. A value without those parts throws
										                            // on indexing or parseInt, and the per-row catch
										                            // skips that bill.
										                            String[] dateInString = date.replace("T00:00:00.000Z","").split("-");
										                            if(dateInString.length>0){
										                            	// Calendar months start at 0, hence the minus 1, and
										                            	// the time is fixed at 10:00. Calendar.set leaves
										                            	// the seconds and milliseconds of getInstance's
										                            	// current moment in place.
										                            	dtStartDate.set(Integer.parseInt(dateInString[0]),
									                            	Integer.parseInt(dateInString[1])-1,Integer.parseInt(dateInString[2]),10,00);
										                            	// The start moves two days before the due date, and
										                            	// Calendar carries across month ends. Day 15 of
										                            	// month 3 starts on day 13, while day 1 of month 3
										                            	// starts on the second-to-last day of month 2, both
										                            	// at 10:00.
										                            	dtStartDate.add(Calendar.DATE, -2);        
										                            }
										                            
										                            
										                            // The end is the due date itself at 10:00, so each
										                            // bill event spans two days and ends at the due
										                            // time.
										                            date = curOrg.getString(curOrg.getColumnIndex("DueDate"));
										                            Calendar dtEndDate = Calendar.getInstance();
										                            String[] dateInString1 = date.replace("T00:00:00.000Z","").split("-");
	                                                            
										                            if(dateInString1.length>0)
										                            {
											                            dtEndDate.set(Integer.parseInt(dateInString1[0]),
								                                Integer.parseInt(dateInString1[1])-1,Integer.parseInt(dateInString1[2]),10,00);
										                            }
										                            
										                            String OrgName=webService2.getOrgName(getActivity(),curOrg.getString(curOrg.getColumnIndex("OrgId")));
										                            {
						                                      	 		   ContentResolver cr = getActivity().getContentResolver();
						                                      	 		   ContentValues values = new ContentValues();
						                                      	 		   values.put(Events.DTSTART, dtStartDate.getTimeInMillis());
						                                      	 		   values.put(Events.DTEND, dtEndDate.getTimeInMillis());
						                                      	 		   // The title is the organization name plus BillMonth.
						                                      	 		   // The description strips a "Bill :" prefix from
						                                      	 		   // BillMonth so the text reads naturally.
						                                      	 		   values.put(Events.TITLE, OrgName+" "+curOrg.getString(curOrg.getColumnIndex("BillMonth")));
						                                      	 		   values.put(Events.DESCRIPTION, "Please download your "+OrgName+" bill of "+curOrg.getString(curOrg.getColumnIndex("BillMonth")).replace("Bill :", "")+" from allbox");
																 		   // Events go to the calendar whose _ID is 1, as timed
																 		   // events, with HAS_ALARM set to match the reminder
																 		   // added below.
																 		   values.put(Events.CALENDAR_ID, 1);
						                                      	 		   values.put(Events.ALL_DAY, 0);
						                                      	 		   values.put(Events.HAS_ALARM, 1);
						                                      	 		   iTesNo++;
						                                      	 		   // The calendar provider requires EVENT_TIMEZONE on
						                                      	 		   // inserted events, so the device's default zone is
						                                      	 		   // used; the millisecond times above were computed in
						                                      	 		   // that same zone.
						                                      	 		   values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
						                                      	 		   Uri EventUri = cr.insert(Events.CONTENT_URI, values);
						                                      	 		   // get the event ID that is the last element in the Uri
						                                      	 		   long eventID = Long.parseLong(EventUri.getLastPathSegment());
						                                      	 		   // The new event id is written back to BillMessage so
						                                      	 		   // that the off path can find and delete this event
						                                      	 		   // later.
						                                      	 		   Cursor cursor2=DataBaseAdapter.getSqlQueryData(" update BillMessage  set CalEventId='"+eventID+"' where Pkid='"+curOrg.getString(curOrg.getColumnIndex("Pkid"))+"'",null);
						                                      	 		   cursor2.getCount();
							                                      	 	   	cr = getActivity().getContentResolver();
							                                      	 	 	values.clear();
							                                      	 	 	// The same ContentValues is cleared and reused to
							                                      	 	 	// add an alert reminder 10 minutes before the event
							                                      	 	 	// starts.
							                                      	 	 	values.put(Reminders.MINUTES, 10);
							                                      	 	 	values.put(Reminders.EVENT_ID, eventID);
							                                      	 	 	values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
							                                      	 	 	Uri uri = cr.insert(Reminders.CONTENT_URI, values);
						                                      		}
										                    		} catch (Exception e) {
										                    			   e.printStackTrace();
											                    		}
										                    		}while (curOrg.moveToNext());
										                }
	    		                			
					    		                        		threadMsg("1");
					    		                	}catch (Exception e) {
					    		                		e.printStackTrace();
					    		                	}
					    		                		if ((dialog != null) && dialog.isShowing()) {
					    		                            dialog.dismiss();
					    		                        }
					    		                }

					    		                private void threadMsg(String msg){
					    		                if (!msg.equals(null) && !msg.equals("")){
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
				    		                
										
								}
							});
							
							
							
							
							// Calendar-event switch. It follows the same shape as the bills switch
							// but works on CalenderEvent rows with Rememberme '0' and uses each
							// row's own dates and times.
							imgcalenderonoff.setOnClickListener(new View.OnClickListener() 
					        {
								@Override
								public void onClick(final View v) 
								{
									if(CalenderEventDet.equals("1"))
									{
										// Off path: the Sync flag is cleared before the worker
										// runs, and the off image appears only when the handler
										// confirms.
										v.setBackground(getResources().getDrawable(R.drawable.headache_button));
										Cursor cursor=DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=0 where Type='Sync'",null);
										cursor.getCount();
										
										final Dialog dialog=new Dialog(getActivity(),android.R.style.Theme_Translucent);
					    				dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
					    				dialog.setContentView(R.layout.popuploader);
					    				dialog.show();
					    				
					    				  Thread mSplashThread = new Thread(){
					    		                private final Handler handler = new Handler() {
					    		                @Override
					    		                public void handleMessage(Message msg){
					    		                 String aResponse = msg.getData().getString("message");
					                             if ((null != aResponse)){
					                             	if (aResponse == ""){
					                                		Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again",Toast.LENGTH_LONG).show();
					                                }
					                                else{
					                                		CalenderEventDet="0";
					                                		v.setBackgroundResource(R.drawable.off);
					                                }
					                            }
					    		                }
					    		                };
					    		                
					    		                public void run(){
					    		                	try{
					    		                		
				    		                			// Every CalenderEvent row with Rememberme '0' is
				    		                			// visited in Pkid order, whatever its CalEventId,
				    		                			// and the provider is asked to delete the matching
				    		                			// event.
				    		                			Cursor curOrgs=DataBaseAdapter.getSqlQueryData(" SELECT * from CalenderEvent where  Rememberme='0' order by Pkid asc",null);
				    		                			if (curOrgs.getCount() > 0)
										                {
										                    do 
										                    {
										                    	try
										                    	{
								                    				Uri deleteUri = null;
								                    				deleteUri = ContentUris.withAppendedId(Events.CONTENT_URI, Long.parseLong(curOrgs.getString(curOrgs.getColumnIndex("CalEventId"))));
								                    				int rows = getActivity().getContentResolver().delete(deleteUri, null, null);
								                    				if(rows>0)
								                    				{
								                    					// As with bills, the row's CalEventId resets to '0'
								                    					// only when the provider confirms a deletion.
								                    					Cursor cursorw=DataBaseAdapter.getSqlQueryData(" update CalenderEvent  set CalEventId='0' where Pkid='"+curOrgs.getString(curOrgs.getColumnIndex("Pkid"))+"'",null);
								                    					cursorw.getCount();
								                    				}
										                    	}
								                    			catch (Exception e) {
								                    				   e.printStackTrace();
								                    			}
										                    }while (curOrgs.moveToNext());
										                }
					    		                			
					    		                        		threadMsg("1");
					    		                	}catch (Exception e) {
					    		                		e.printStackTrace();
					    		                	}
					    		                		if ((dialog != null) && dialog.isShowing()) {
					    		                            dialog.dismiss();
					    		                        }
					    		                }

					    		                private void threadMsg(String msg){
					    		                if (!msg.equals(null) && !msg.equals("")){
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
									else
									{
										Cursor cursor=DataBaseAdapter.getSqlQueryData(" update AlertSettings  set IsOn=1 where Type='Sync'",null);
										cursor.getCount();
										
										final Dialog dialog=new Dialog(getActivity(),android.R.style.Theme_Translucent);
					    				dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
					    				dialog.setContentView(R.layout.popuploader);
					    				dialog.show();
					    				
					    				  Thread mSplashThread = new Thread(){
					    		                private final Handler handler = new Handler() {
					    		                @Override
					    		                public void handleMessage(Message msg){
					    		                 String aResponse = msg.getData().getString("message");
					                             if ((null != aResponse)){
					                             	if (aResponse == ""){
					                                		Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again",Toast.LENGTH_LONG).show();
					                                }
					                                else{
					                                		CalenderEventDet="1";
					                                		v.setBackgroundResource(R.drawable.on);
					                                }
					                            }
					    		                }
					    		                };
					    		                
					    		                public void run(){
					    		                	try{
					    		                		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					    		                		int iTesNo=1;
				    		                			// Selects events whose EndDate is today or later and
				    		                			// whose Rememberme is '0', so past events are not
				    		                			// added again.
				    		                			Cursor curOrg=DataBaseAdapter.getSqlQueryData(" SELECT * from CalenderEvent where DATE(EndDate) >=  DATE('"+sdf.format(Calendar.getInstance().getTime())+"') and Rememberme='0'",null);
				    		                			if (curOrg.getCount() > 0)
										                {
											                    do 
											                    {
											                    	try 
											                    	{
											                    		String date = curOrg.getString(curOrg.getColumnIndex("StartDate"));
											                            Calendar dtStartDate = Calendar.getInstance();
											                            String[] dateInString = date.replace("T00:00:00.000Z","").split("-");
											                            // StartTime is held as 12-hour text. convertTo24Hour
											                            // turns "02:30 PM" into "14:30", which splits into
											                            // hour 14 and minute 30 for Calendar.set.
											                            String[] dtStartTime=convertTo24Hour(curOrg.getString(curOrg.getColumnIndex("StartTime"))).split(":");
											                            if(dtStartTime.length>0)
											                            {
												                            // The date comes from StartDate and the clock time
												                            // from StartTime. A bad part throws, and the per-row
												                            // catch skips that event.
												                            dtStartDate.set(Integer.parseInt(dateInString[0]),
												                            		Integer.parseInt(dateInString[1])-1,Integer.parseInt(dateInString[2]),
												                            		Integer.parseInt(dtStartTime[0]),Integer.parseInt(dtStartTime[1]));
													                            
				                                                            }
											                            
											                            
											                            date = curOrg.getString(curOrg.getColumnIndex("EndDate"));
											                            Calendar dtEndDate = Calendar.getInstance();
											                            String[] dateInString1 = date.replace("T00:00:00.000Z","").split("-");
											                            String[] dtStartTime1=convertTo24Hour(curOrg.getString(curOrg.getColumnIndex("EndTime"))).split(":");
	                                                            
											                            if(dtStartTime1.length>0)
											                            {
												                            // The end takes its date from EndDate and its time
												                            // from EndTime, using the same parsing as the start.
												                            dtEndDate.set(Integer.parseInt(dateInString1[0]),
										                                Integer.parseInt(dateInString1[1])-1,Integer.parseInt(dateInString1[2]),
										                                Integer.parseInt(dtStartTime1[0]),Integer.parseInt(dtStartTime1[1]));
												                            
													                            
				                                                            }
											                            
											                            {
							                                      	 		   ContentResolver cr = getActivity().getContentResolver();
							                                      	 		   ContentValues values = new ContentValues();
							                                      	 		   values.put(Events.DTSTART, dtStartDate.getTimeInMillis());
							                                      	 		   values.put(Events.DTEND, dtEndDate.getTimeInMillis());
							                                      	 		   values.put(Events.TITLE, curOrg.getString(curOrg.getColumnIndex("Title")));
							                                      	 		   values.put(Events.DESCRIPTION, curOrg.getString(curOrg.getColumnIndex("Description")));
							                                      	 		   // The event location comes from the Wheres column;
							                                      	 		   // the title and description come straight from the
							                                      	 		   // row.
							                                      	 		   values.put(Events.EVENT_LOCATION, curOrg.getString(curOrg.getColumnIndex("Wheres")));
																	 		   values.put(Events.CALENDAR_ID, 1);
							                                      	 		   values.put(Events.ALL_DAY, 0);
							                                      	 		   values.put(Events.HAS_ALARM, 1);
							                                      	 		   iTesNo++;
							                                      	 		   values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
							                                      	 		   Uri EventUri = cr.insert(Events.CONTENT_URI, values);
							                                      	 		   // get the event ID that is the last element in the Uri
							                                      	 		   long eventID = Long.parseLong(EventUri.getLastPathSegment());
							                                      	 		   // The provider's event id is stored on the row,
							                                      	 		   // which the off path later uses to delete it.
							                                      	 		   Cursor cursor1=DataBaseAdapter.getSqlQueryData(" update CalenderEvent  set CalEventId='"+eventID+"' where Pkid='"+curOrg.getString(curOrg.getColumnIndex("Pkid"))+"'",null);
							                                      	 		   cursor1.getCount();
								                                      	 	   	cr = getActivity().getContentResolver();
								                                      	 	 	values.clear();
								                                      	 	 	// Adds a 10-minute alert reminder to each inserted
								                                      	 	 	// event, as for bills.
								                                      	 	 	values.put(Reminders.MINUTES, 10);
								                                      	 	 	values.put(Reminders.EVENT_ID, eventID);
								                                      	 	 	values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
								                                      	 	 	Uri uri = cr.insert(Reminders.CONTENT_URI, values);
							                                      		}
											                    		} catch (Exception e) {
											                    			   e.printStackTrace();
												                    		}
											                    		}while (curOrg.moveToNext());
										                }
	    		                			
					    		                        		threadMsg("1");
					    		                	}catch (Exception e) {
					    		                		e.printStackTrace();
					    		                	}
					    		                		if ((dialog != null) && dialog.isShowing()) {
					    		                            dialog.dismiss();
					    		                        }
					    		                }

					    		                private void threadMsg(String msg){
					    		                if (!msg.equals(null) && !msg.equals("")){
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
				    		                
										
								}
							});
							
						}
						catch (Exception ee) {
						}
					}
				});
				
				// Opens the storage dialog, shows the maximum and current number of days to keep,
				// and saves a new value after checking it.
				lnlondevicestorage.setOnClickListener(new View.OnClickListener() {
					@SuppressLint("NewApi") 
					@Override
								public void onClick(View v) 
								{
									try
	                                {
										final Dialog dialogs = new Dialog(v.getContext());
										dialogs.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
										dialogs.setContentView(R.layout.backupsettings);
										dialogs.show();
					    				
					    				RelativeLayout linTopHeader=(RelativeLayout) dialogs.findViewById(R.id.linTopHeader);
					    				linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
					    				
					    				
					    				EditText txtDays=(EditText) dialogs.findViewById(R.id.txtDays);
					    				final TextView ttxHeading=(TextView) dialogs.findViewById(R.id.ttxHeading);
					    				final TextView lblDays=(TextView) dialogs.findViewById(R.id.lblDays);

										


										DisplayMetrics displaymetrics = new DisplayMetrics();
										getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
							    	int width=displaymetrics.widthPixels;
										
										int roundRadius=0;
										// The same width rule as the spinner border: 3 pixels
										// above 1500, 2 above 720, otherwise 1.
										int strokeWidth=(width>1500)?3:((width>720)?2:1);
										int strokeColor=Color.parseColor(TabSColor);;
										int fillColor = Color.parseColor(TabSColor);
										
										GradientDrawable gd = new GradientDrawable();
										gd.setColor(fillColor);
										gd.setCornerRadius(roundRadius);
										gd.setStroke(strokeWidth, strokeColor);
										gd.setCornerRadius(10);
										
										Button btnSave=(Button) dialogs.findViewById(R.id.btnSave);
										

										
										if(Build.VERSION.SDK_INT<16)
									    { 
											
										   float[] roundedCorners = new float[] { 1, 1, 1, 1, 1, 1,1,1 };
										    ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
										    shape.getPaint().setColor(Color.parseColor(TabColor));
										    
										    ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);
										    btnSave.setBackground(clip);
										    	// The background ends as the buttonshapee resource.
										    	// The cast below needs that resource to inflate to a
										    	// GradientDrawable, such as a shape XML, so that
										    	// setColor can tint it TabColor.
										    	btnSave.setBackgroundResource(R.drawable.buttonshapee);

											   GradientDrawable drawablesa = (GradientDrawable) btnSave.getBackground();
											   drawablesa.setColor(Color.parseColor(TabColor));
									    }
										else
									    {   
										   float[] roundedCorners = new float[] { 1, 1, 1, 1, 1, 1,1,1 };
										    ShapeDrawable shape = new ShapeDrawable(new RoundRectShape(roundedCorners, null, null));
										    shape.getPaint().setColor(Color.parseColor(TabColor));
										    
									    ClipDrawable clip = new ClipDrawable(shape, Gravity.LEFT, ClipDrawable.HORIZONTAL);
									    btnSave.setBackground(clip);
									    	btnSave.setBackgroundResource(R.drawable.buttonshapee);

										   GradientDrawable drawablesa = (GradientDrawable) btnSave.getBackground();
										   drawablesa.setColor(Color.parseColor(TabColor));
									    }
									   
										
										ImageView	dialogButton=(ImageView) dialogs.findViewById(R.id.imgbackclose);
										
										txtDays.setTextColor(Color.parseColor(TextColor));
										
										

										DisplayMetrics displaymetrics1 = new DisplayMetrics();
										getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1);
							    	int width1=displaymetrics1.widthPixels;
										
										int roundRadius1=0;
										// The txtDays border uses the same width rule, with a
										// white fill and a TextColor stroke.
										int strokeWidth1=(width1>1500)?3:((width1>720)?2:1);
										int strokeColor1=Color.parseColor(TextColor);;
										int fillColor1 = Color.parseColor("#FFFFFF");
										
										GradientDrawable gd1 = new GradientDrawable();
										gd1.setColor(fillColor1);
										gd1.setCornerRadius(roundRadius1);
										gd1.setStroke(strokeWidth1, strokeColor1);
										
										
										if(Build.VERSION.SDK_INT<16)
									    { 
											txtDays.setBackgroundDrawable(gd1);
											txtDays.setBackgroundDrawable(gd1);
									    }
										else
									    {   
											txtDays.setBackground(gd1);
											txtDays.setBackground(gd1);
									    }
										
										lblDays.setTextColor(Color.parseColor(TextColor));
							    		dialogButton.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(final View v) {
												dialogs.dismiss();
											}
										});
										
							    		// The row with OrgTabId '2' gives the upper limit in Day
							    		// and the current value in VDays; the limit goes into
							    		// FixedDays and into the heading text.
							    		Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from TabDataDeleteDays where OrgTabId='2'",null);
			    						if (cursor.getCount() > 0)
			    						{
			    							FixedDays=cursor.getString(cursor.getColumnIndex("Day"));
			    							ttxHeading.setText("An archive of how many days should allbox keep on your device? (min:1 max:"+cursor.getString(cursor.getColumnIndex("Day"))+")");
			    							txtDays.setText(cursor.getString(cursor.getColumnIndex("VDays")));
			    						}
			    						else
			    						{
			    							// With no such row, the first row of
			    							// TabDataDefualtDays supplies the limit and the
			    							// starting value instead.
			    							Cursor cursor1=DataBaseAdapter.getSqlQueryData(" SELECT * from TabDataDefualtDays ",null);
				    						if (cursor1.getCount() > 0)
				    						{
				    							FixedDays=cursor1.getString(cursor1.getColumnIndex("Day"));
												ttxHeading.setText("An archive of how many days should allbox keep on your device? (min:1 max:"+cursor1.getString(cursor1.getColumnIndex("Day"))+")");
												txtDays.setText(cursor1.getString(cursor1.getColumnIndex("VDays")));
				    						}
			    						}
			    						
							    		// Checks run in order: empty text, then a value below 1,
							    		// then a value above FixedDays. With FixedDays "30", "45"
							    		// is refused and "7" is saved.
							    		btnSave.setOnClickListener(new View.OnClickListener() {
											@SuppressWarnings("deprecation")
											@Override
											public void onClick(View v) {
												
												// The field is looked up again from the dialog
												// because the outer txtDays local is not final and
												// so cannot be used inside this listener.
												EditText txtDays=(EditText) dialogs.findViewById(R.id.txtDays);
												if(!txtDays.getText().toString().equals(""))
												{
													if(Integer.parseInt(txtDays.getText().toString())>0)
													{
														if(Integer.parseInt(FixedDays)>=Integer.parseInt(txtDays.getText().toString()))
														{
															// A separate adapter is opened here, and this local
															// hides the fragment's field of the same name inside
															// the listener.
															DataBaseAdapter DataBaseAdapter=new DataBaseAdapter(v.getContext(),"");
															DataBaseAdapter=DataBaseAdapter.open();
															// The update has no WHERE clause, so VDays and
															// IsUpdate=1 are written to every TabDataDeleteDays
															// row, not only the one with OrgTabId '2'.
															Cursor cursor=DataBaseAdapter.getSqlQueryData(" update TabDataDeleteDays  set VDays='"+txtDays.getText().toString()+"',IsUpdate=1",null);
															cursor.getCount();
															Toast.makeText(v.getContext(), "Updated Successfully", Toast.LENGTH_LONG).show();
															dialogs.dismiss();
														}
														else
														{
															Toast.makeText(v.getContext(), " Entered day should be Less than or Equal to Original day , Please enter Days", Toast.LENGTH_LONG).show();
														}
													}
													else
													{
														Toast.makeText(v.getContext(), "Please enter minimum atleast 1 Days", Toast.LENGTH_LONG).show();
													}
												}
												else
												{
													Toast.makeText(v.getContext(), "Please enter Days", Toast.LENGTH_LONG).show();
												}
													
											}
										});
	                                }
					    				catch (Exception e)
					    				{
					    					e.printStackTrace();
					    				}
								}
				});
		                    
		
				 
        return view;
	}
	/**
	 * A minimal SpinnerAdapter over a fixed list of Guy entries. Item ids are positions, the
	 * drop-down shows the same view as the closed spinner, and no observers are kept because the
	 * list does not change once set.
	 */
	public class BindCombo implements SpinnerAdapter 
	{
		List<Guy> data;
		 GradientDrawable gd;
		 String  TextColor;
		public BindCombo(List<Guy> data,String TextColor,GradientDrawable gd) 
		{
			super();
			this.data = data;
			this.TextColor=TextColor;
			this.gd=gd;
		}

		@Override
		public int getCount() 
		{
			return data.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public int getItemViewType(int position) 
		{
			return android.R.layout.simple_spinner_dropdown_item;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// A new TextView is made on every call and convertView is not reused. Each one shows
			// ProfName with 10-pixel padding in TextColor.
			TextView v = new TextView(getActivity());
			v.setText(data.get(position).ProfName);
			v.setPadding(10, 10, 10, 10);
			String OpenSansLight="fonts/OpenSans-Regular.ttf";
			// The font is loaded from assets on each call, so each row of the drop-down repeats
			// the asset load.
			Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);
			v.setTypeface(TOpenSansLight);
			
			v.setTextColor(Color.parseColor(TextColor));
			
			return v;
		}

		@Override
		public int getViewTypeCount() 
		{
			return 1;
		}

		@Override
		public boolean hasStableIds() 
		{
			return false;
		}

		@Override
		public boolean isEmpty() 
		{
			// Reporting false is accurate here because the only list passed in always holds at
			// least the "All" entry.
			return false;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) 
		{
			
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) 
		{
			
		}
		
		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) 
		{
			return getView(position, convertView, parent);
		}
	}

	/**
	 * A spinner entry: ProfName is the text shown, ProfId the id stored in orgid, and EmailId
	 * holds the region argument.
	 */
	private class Guy 
	{
		public String ProfName;
		public String ProfId;
		public String EmailId;

		public Guy(String name, String id, String region, String size) 
		{
			super();
			this.ProfName 	= name;
			this.ProfId 	= id;
			this.EmailId  	= region;
		}
	}
	
	/**
	 * Sends one notification switch change to the server and, once the reply confirms with Det
	 * "1", updates the image and the matching OrgNotif column. Type picks the column from "1" to
	 * "5", status is "1" or "0", and OrgId is a number or "All". The method returns before the
	 * reply arrives.
	 */
	public String UpdateNoti(final Dialog dg,final String status,final String Type,final String OrgId,final View v)
	{
		final webservicecall webService= new webservicecall();
		try 
	    {
			// CheckConnection must return "1" before anything is sent. Otherwise only a toast is
			// shown and no field or row changes, while the caller's switch field has already been
			// flipped.
			if(webService.CheckConnection(getActivity()).equals("1"))
			 {
					 final Dialog dialog=new Dialog(getActivity(),android.R.style.Theme_Translucent);
					 dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
					 dialog.setContentView(R.layout.popuploader);
					 dialog.show();
					  Thread mSplashThread = new Thread(){
			               
			                // The Handler is built during Thread construction on the UI thread, so
			                // the JSON handling and view updates below run on the UI thread.
			                private final Handler handler = new Handler() {
			               
			                @Override
			                public void handleMessage(Message msg){
			                 String aResponse = msg.getData().getString("message");
			                             if ((null != aResponse)){
			                        if (aResponse == ""){
			                        		Toast.makeText(getActivity(), " An unexpected error has occurred. Please try again",Toast.LENGTH_LONG).show();	
			                        		RetMb="0";
			                                }
			                                else
			                                {
			                                	try
		                                		 {
		                                			// The reply must be a JSON object with the array
		                                			// "usernoifification", spelled as the server
		                                			// expects. Each element's Det field decides whether
		                                			// the change is applied.
		                                			JSONObject json = new JSONObject(aResponse);
		  	                    		    		JSONArray UserRegistration = json.getJSONArray("usernoifification");
		  	                        		    	if(UserRegistration.length()>0)
		  	                    		    		{
				                        		   		for(int i=0; i<UserRegistration.length();i++)
			    	                                       {
			    			                                    JSONObject c = UserRegistration.getJSONObject(i);
			    			                                    RetMb=c.getString("Det");

					    			                            
					    			                            // Only Det "1" applies the change. Any other value
					    			                            // leaves the image and the table as they were, and
					    			                            // RetMb holds that value.
					    			                            if(RetMb.equals("1"))
					    			                            {
					    			                            	if(status.equals("1"))
					    			                            	{
					    			                            		v.setBackgroundResource(R.drawable.on);
					    			                            	}
					    			                            	else
					    			                            	{
					    			                            		v.setBackgroundResource(R.drawable.off);
					    			                            	}
					    			                            	// For "All", the column is set on every OrgNotif row
					    			                            	// together with IsSingleUpdate=1. That is what the
					    			                            	// spinner's "All" read looks for with
					    			                            	// IsSingleUpdate=1 LIMIT 1.
					    			                            	if(OrgId.equals("All"))
					    			                            	{
					    			                            		if(Type.equals("1"))
						    			                            	{
					    			                            			Cursor cursor=DataBaseAdapter.getSqlQueryData(" update OrgNotif  set Inb="+status+",IsSingleUpdate=1 ",null);
						    			                            		cursor.getCount();
						    			                            	}
						    			                            	else if(Type.equals("2"))
						    			                            	{
						    			                            		Cursor cursor=DataBaseAdapter.getSqlQueryData(" update OrgNotif  set Cal="+status+",IsSingleUpdate=1 ",null);
						    			                            		cursor.getCount();
						    			                            	}
						    			                            	else if(Type.equals("3"))
						    			                            	{
						    			                            		Cursor cursor=DataBaseAdapter.getSqlQueryData(" update OrgNotif  set Sur="+status+",IsSingleUpdate=1 ",null);
						    			                            		cursor.getCount();
						    			                            	}
						    			                            	else if(Type.equals("4"))
						    			                            	{
						    			                            		Cursor cursor=DataBaseAdapter.getSqlQueryData(" update OrgNotif  set Atnd="+status+",IsSingleUpdate=1 ",null);
						    			                            		cursor.getCount();
						    			                            	}
						    			                            	else if(Type.equals("5"))
						    			                            	{
						    			                            		Cursor cursor=DataBaseAdapter.getSqlQueryData(" update OrgNotif  set Valt="+status+",IsSingleUpdate=1 ",null);
						    			                            		cursor.getCount();
						    			                            	}
					    			                            	}
					    			                            	else
					    			                            	{
					    			                            		// For one organization, IsSingleUpdate is set equal
					    			                            		// to status, so turning a switch on flags that row
					    			                            		// and turning it off clears the flag.
					    			                            		String isalls="0";
						    			                            	if(status.equals("1"))
						    			                            	{
						    			                            		isalls="1";
						    			                            	}
						    			                            	else
						    			                            	{
						    			                            		isalls="0";
						    			                            	}
					    			                            		if(Type.equals("1"))
						    			                            	{
					    			                            			Cursor cursor=DataBaseAdapter.getSqlQueryData(" update OrgNotif  set Inb="+status+",IsSingleUpdate="+isalls+" where OrgId="+OrgId,null);
						    			                            		cursor.getCount();
						    			                            	}
						    			                            	else if(Type.equals("2"))
						    			                            	{
						    			                            		Cursor cursor=DataBaseAdapter.getSqlQueryData(" update OrgNotif set Cal="+status+",IsSingleUpdate="+isalls+" where OrgId="+OrgId,null);
						    			                            		cursor.getCount();
						    			                            	}
						    			                            	else if(Type.equals("3"))
						    			                            	{
						    			                            		Cursor cursor=DataBaseAdapter.getSqlQueryData(" update OrgNotif set Sur="+status+",IsSingleUpdate="+isalls+" where OrgId="+OrgId,null);
						    			                            		cursor.getCount();
						    			                            	}
						    			                            	else if(Type.equals("4"))
						    			                            	{
						    			                            		Cursor cursor=DataBaseAdapter.getSqlQueryData(" update OrgNotif set Atnd="+status+",IsSingleUpdate="+isalls+" where OrgId="+OrgId,null);
						    			                            		cursor.getCount();
						    			                            	}
						    			                            	else if(Type.equals("5"))
						    			                            	{
						    			                            		Cursor cursor=DataBaseAdapter.getSqlQueryData(" update OrgNotif set Valt="+status+",IsSingleUpdate="+isalls+" where OrgId="+OrgId,null);
						    			                            		cursor.getCount();
						    			                            	}
					    			                            	}
					    			                            
					    			                            }
					    			                            
			    		                                	}
				                        		   		}
				                        		   	else
			    		                            {
			    		                            	// An empty array counts as failure, so RetMb becomes
			    		                            	// "0" and nothing else changes.
			    		                            	RetMb="0";
			    		                            }
		  	                        		   }
		                                		 catch (JSONException e)
		                                		 {
		                                				e.printStackTrace();
		                                				RetMb="0";
		                                		 }
		                                }
			                    }
			                    else
			                    {
			                    	Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
                                	RetMb="0";
			                    }
			                }
			                };
			                
			                public void run(){
			                try{
			                    
			                String jsonStr=null;
			                List<NameValuePair> params = new ArrayList<NameValuePair>();

			                // The request sends the user id from webservicecall, the new status,
			                // the type code and the organization id or "All".
			                params.add(new BasicNameValuePair("UserId", webService.getUserId(getActivity())));
		    	            params.add(new BasicNameValuePair("status", status));
		    	            params.add(new BasicNameValuePair("Type", Type));
		    	            params.add(new BasicNameValuePair("OrgId", OrgId));
			                // The endpoint is the base address from a string resource with the
			                // update path appended; CallApi's reply text goes straight to
			                // threadMsg.
			                jsonStr = webService.CallApi(getResources().getString(R.string.azurestring)+"api/updateusernoifification/", params);

			                        threadMsg(jsonStr);
			                        	
			                }catch (Exception e) {
			                	e.printStackTrace();
			                }
			                    // The loader closes when run ends, whether the call succeeded,
			                    // failed or threw.
			                    if ((dialog != null) && dialog.isShowing()) {
			                        dialog.dismiss();
			                    }
			                }

			                private void threadMsg(String msg){
			                // A null reply makes msg.equals(null) throw. run's catch prints it and
			                // the loader still closes, but the handler gets no message and no
			                // switch changes.
			                if (!msg.equals(null) && !msg.equals("")){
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
            else
            {
            	Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
            }
		}
		catch (Exception ee)
        {
			Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
        }
		// Returned right after the thread starts, so this is the value left by an earlier reply,
		// not the outcome of this request.
		return RetMb;
	}
	/**
	 * Fetches this user's notification flags for every organization and mirrors them into
	 * OrgNotif, one row per OrgId. It runs on a worker thread with a loader, and its results are
	 * written on the UI thread.
	 */
	void UpdateNotification(final View v) 
    {
		final webservicecall webService= new webservicecall();
		try 
	    {
			if(webService.CheckConnection(getActivity()).equals("1"))
			 {
					 final Dialog dialog=new Dialog(getActivity(),android.R.style.Theme_Translucent);
					 dialog.requestWindowFeature((int) Window.FEATURE_NO_TITLE);
					 dialog.setContentView(R.layout.popuploader);
					 dialog.show();
					  Thread mSplashThread = new Thread(){
			               
			                private final Handler handler = new Handler() {
			               
			                @Override
			                public void handleMessage(Message msg){
			                 String aResponse = msg.getData().getString("message");
			                             if ((null != aResponse)){
			                        if (aResponse == ""){
			                        		Toast.makeText(getActivity(), " An unexpected error has occurred. Please try again",Toast.LENGTH_LONG).show();	
			                        		RetMb="0";
			                                }
			                                else
			                                {
			                                	try
		                                		 {
		                                			JSONObject json = new JSONObject(aResponse);
		  	                    		    		// The fetch reply uses the array key
		  	                    		    		// "usernotification", which is not the key the
		  	                    		    		// update reply uses.
		  	                    		    		JSONArray UserRegistration = json.getJSONArray("usernotification");
		  	                    		    		// One ContentValues is reused for each element. Each
		  	                    		    		// put overwrites the same seven keys, so every
		  	                    		    		// insert carries the current element's values.
		  	                    		    		ContentValues Values=new ContentValues();
		  	                        		    	if(UserRegistration.length()>0)
		  	                    		    		{
				                        		   		for(int i=0; i<UserRegistration.length();i++)
			    	                                       {
			    			                                    JSONObject c = UserRegistration.getJSONObject(i);
			    			                                    // OrgId is escaped into a quoted SQL literal before
			    			                                    // the lookup, like every value taken from the reply
			    			                                    // in this loop.
			    			                                    Cursor curdet=DataBaseAdapter.getSqlQueryData("select OrgId FROM OrgNotif where OrgId ="+DatabaseUtils.sqlEscapeString(c.getString("OrgId")),null);
		                                      		        	// Insert when the organization has no row and update
		                                      		        	// otherwise. The server fields Inbox, Calender,
		                                      		        	// Survey, Attendance, Vaults and IsAll map to Inb,
		                                      		        	// Cal, Sur, Atnd, Valt and IsSingleUpdate.
		                                      		        	if (curdet.getCount() <= 0)
		                                      		        	{
		                                      		        		Values.put("OrgId", c.getString("OrgId"));
		                                      		        		Values.put("Inb", c.getString("Inbox"));
		                                      		        		Values.put("Cal", c.getString("Calender"));
		                                      		        		Values.put("Sur", c.getString("Survey"));
		                                      		        		Values.put("Atnd", c.getString("Attendance"));
		                                      		        		Values.put("Valt", c.getString("Vaults"));
		                                      		        		Values.put("IsSingleUpdate", c.getString("IsAll"));
		                                      		        		DataBaseAdapter.insertEntry("OrgNotif", Values);
		                                      		        	}
		                                      		        	else
		                                      		        	{
		                                      		        		DataBaseAdapter.getSqlQueryData(" update OrgNotif set Inb="+DatabaseUtils.sqlEscapeString(c.getString("Inbox"))+",Cal="+DatabaseUtils.sqlEscapeString(c.getString("Calender"))+",Sur="+DatabaseUtils.sqlEscapeString(c.getString("Survey"))+",Atnd="+DatabaseUtils.sqlEscapeString(c.getString("Attendance"))+",Valt="+DatabaseUtils.sqlEscapeString(c.getString("Vaults"))+",IsSingleUpdate="+DatabaseUtils.sqlEscapeString(c.getString("IsAll"))+" where OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+"; ",null);
		                                      		        	}
					    			                            
			    		                                	}
				                        		   		}
				                        		   	else
			    		                            {
			    		                            	RetMb="0";
			    		                            }
		  	                        		   }
		                                		 catch (JSONException e)
		                                		 {
		                                				e.printStackTrace();
		                                				RetMb="0";
		                                		 }
		                                }
			                    }
			                    else
			                    {
			                    	Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
                                	RetMb="0";
			                    }
			                }
			                };
			                
			                public void run(){
			                try{
			                    
			                String jsonStr=null;
			                List<NameValuePair> params = new ArrayList<NameValuePair>();

			                params.add(new BasicNameValuePair("UserId", webService.getUserId(getActivity())));
			                // Only the user id is sent, and the endpoint is the same
			                // string-resource base with the fetch path appended.
			                jsonStr = webService.CallApi(getResources().getString(R.string.azurestring)+"api/getusernotification/", params);

			                        threadMsg(jsonStr);
			                        	
			                }catch (Exception e) {
			                	e.printStackTrace();
			                }
			                    if ((dialog != null) && dialog.isShowing()) {
			                        dialog.dismiss();
			                    }
			                }

			                private void threadMsg(String msg){
			                if (!msg.equals(null) && !msg.equals("")){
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
            else
            {
            	Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
            }
		}
		catch (Exception ee)
        {
			Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
        }
		
	}
	
	/**
	 * Turns 12-hour text into 24-hour "HH:mm"; "09:05 PM" gives "21:05" and "12:15 AM" gives
	 * "00:15". Both formats use Locale.US, so the AM/PM markers and digits do not depend on the
	 * device language.
	 */
	@SuppressLint("SimpleDateFormat")
	public String convertTo24Hour(String Time){
	    DateFormat f1 = new SimpleDateFormat("hh:mm a", Locale.US);
	    Date d = null;
		try {
			d = f1.parse(Time);
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}
	    DateFormat f2 = new SimpleDateFormat("HH:mm", Locale.US);
	    // If parsing failed, d is still null and format throws. The per-row catch in the calendar
	    // sync loop absorbs that and skips the event.
	    String x = f2.format(d);
	    return x;
	}
	/**
	 * Fills the five color fields. With an organization id it takes OrgColorPanel rows of Type 1
	 * to 5 for ActionBarCol, TabColor, TabSColor, TextColor and LineColor; any field still empty
	 * then comes from the first DefaultColor row.
	 */
	void resetdata()
	{
		if(!OrgIds.equals(""))
		{
			// OrgIds from the fragment arguments goes into the query as a bare number. This first
			// query only checks that the organization has any color rows at all.
			Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds,null);
			if (cursor.getCount() > 0)
			{
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=1",null);
				if (cursor.getCount() > 0)
				{
					ActionBarCol=cursor.getString(cursor.getColumnIndex("Color"));
				}
				
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=2",null);
				if (cursor.getCount() > 0)
				{
					TabColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=3",null);
				if (cursor.getCount() > 0)
				{
					TabSColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=5",null);
				if (cursor.getCount() > 0)
				{
					LineColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=4",null);
				if (cursor.getCount() > 0)
				{
					TextColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
			}
			// Each empty color is filled one at a time from DefaultColor, so a partial
			// organization palette keeps its own colors and borrows only the missing ones.
			if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
			{
				cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
				
				if (cursor.getCount() > 0)
				{
					if(ActionBarCol.equals("")) ActionBarCol=cursor.getString(cursor.getColumnIndex("ActionBar"));
					if(TabColor.equals("")) TabColor=cursor.getString(cursor.getColumnIndex("TabColor"));
					if(TabSColor.equals("")) TabSColor=cursor.getString(cursor.getColumnIndex("TabSColor"));
					if(LineColor.equals("")) LineColor=cursor.getString(cursor.getColumnIndex("LineColor"));
					if(TextColor.equals("")) TextColor=cursor.getString(cursor.getColumnIndex("TextColor"));
				}
			}
		}
		else
		{
			// Without an organization id, all five colors come straight from the first
			// DefaultColor row; with no such row, they keep their previous values.
			Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ",null);
			
			if (cursor.getCount() > 0)
			{
				ActionBarCol=cursor.getString(cursor.getColumnIndex("ActionBar"));
				TabColor=cursor.getString(cursor.getColumnIndex("TabColor"));
				TabSColor=cursor.getString(cursor.getColumnIndex("TabSColor"));
				LineColor=cursor.getString(cursor.getColumnIndex("LineColor"));
				TextColor=cursor.getString(cursor.getColumnIndex("TextColor"));
			}
		}
	}
}
