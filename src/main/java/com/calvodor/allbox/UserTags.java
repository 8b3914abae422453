/*
 * Shows a full-screen dialog listing one service provider's tags from the local UserTags table,
 * lets the user tick them, and sends the ticked set to a web API. onCreateView reads the OrgId
 * argument, opens the database, and calls resetdata so the five color fields are filled before any
 * view is styled. With an empty OrgId, a spinner of installed providers chooses one, and a choice
 * starts loadMoreListView to rebuild the rows. The row checkboxes and the select-all box keep cnt,
 * listKeyId, listPkid and btnSave's tag in step, and Save passes that tag to InsertTags. The
 * update link runs GetTagsOnline, which fetches tags, upserts them and reloads the list. The three
 * tasks share the pg field and are cancelled on back and in onPause.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserTags extends DialogFragment {
	

	/**
	 * Opened once in onCreateView, before resetdata. Every read and write in this class goes
	 * through it.
	 */
	DataBaseAdapter DataBaseAdapter;
	/**
	 * The last task started of each kind. They are kept so the back button and onPause can cancel
	 * them.
	 */
	loadMoreListView lodadata;
	GetTagsOnline LoadOnline;
	InsertTags Inserttag;
	Button btnSave;
	/**
	 * Select-all checkbox. It is ticked exactly when cnt equals the number of rows.
	 */
	CheckBox All;
	/**
	 * Number of ticked rows. Row clicks raise or lower it, and loadMoreListView and the select-all
	 * click reset it.
	 */
	int cnt=0;
	View fv;
	
	/**
	 * One TagVariable per displayed row, in cursor order. Each holds its row's checkbox, which the
	 * select-all handler ticks directly.
	 */
	private ArrayList<TagVariable> mItems = new ArrayList<TagVariable>();
	
	LinearLayout linbill;
	/**
	 * KeywordIds and Pkids of the ticked rows, kept in parallel. listKeyId joined with commas
	 * becomes btnSave's tag.
	 */
	ArrayList<String> listKeyId = new ArrayList<String>();
	ArrayList<String> listPkid = new ArrayList<String>();
	
	LinearLayout  lmtError;
	/**
	 * Shared by all three tasks. Each onPreExecute looks it up again and shows it, and each
	 * onPostExecute hides it.
	 */
	ProgressBar pg;
	ProgressBar pgmPayall;
	
	/**
	 * Keeps "0" when the fragment has no arguments bundle. That is non-empty, so the list loads
	 * for it directly and no spinner is shown.
	 */
	String OrgId="0";
	String Colors="";
	
	
	/**
	 * Color strings filled by resetdata and passed to Color.parseColor, which accepts only a valid
	 * color string.
	 */
	String ActionBarCol="";
	String TabColor="";
	String TabSColor="";
	String TextColor="";
	String LineColor="";
	
	@SuppressLint("InlinedApi")
	@Override
 public Dialog onCreateDialog(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	// setStyle runs before super.onCreateDialog so that the dialog is built with the MyDialog
	// theme.
	setStyle(DialogFragment.STYLE_NORMAL,R.style.MyDialog);
	
	Dialog dialog = super.onCreateDialog(savedInstanceState);

	
	dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein; 
	return dialog;
 }
	

	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Full-screen dialog with the status bar drawn in the provider's color
		if ((getDialog() != null) && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)) {
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;

			getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
			// TabSColor is already filled here, because onActivityCreated runs after onCreateView
			// has called resetdata.
			getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
		}
	}


	
	@SuppressLint("InlinedApi")
	@Override    
	public void onStart() {
	    super.onStart();
	    getDialog();
	}

	@SuppressLint("SimpleDateFormat")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.user_tags, container, false);
			
			try
			{
				// Sizes the header to the theme's action bar height. If the attribute lookup
				// fails, the header keeps the height set in its layout.
				TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
				int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
				styledAttributes.recycle();
	
				RelativeLayout linTopHeader=(RelativeLayout) view.findViewById(R.id.linTopHeader);
				linTopHeader.setVisibility(View.VISIBLE);
				android.widget.RelativeLayout.LayoutParams layoutParams=new  android.widget.RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mActionBarSize);
				linTopHeader.setLayoutParams(layoutParams);
			}catch(Exception ex){
				
			}
			
		    List<Guy> Org = new ArrayList<Guy>(); 
			
			pgmPayall=(ProgressBar) view.findViewById(R.id.pgmPayall);
			pgmPayall.setVisibility(ProgressBar.GONE);
	        Bundle b = this.getArguments();
	        
			// A missing "OrgId" key gives "", which selects spinner mode below. A bundle that is
			// absent leaves the default "0".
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
					OrgId=b.getString("OrgId");
				}
				else
				{
					OrgId="";
				}
			}
			
			ImageView imgBack = (ImageView) view.findViewById(R.id.imgBack);
			final UserTags tags = this;
			
			// Cancels whichever tasks have been started before closing the dialog.
			imgBack.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  if(lodadata!=null){
		    		  lodadata.cancel(true);
		    	  }
		    	  if(LoadOnline!=null){
		    		  LoadOnline.cancel(true);
		    	  }
		    	  if(Inserttag!=null){
		    		  Inserttag.cancel(true);
		    	  }
		    	  tags.dismiss();
		      }
		    });
			
			DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
			DataBaseAdapter=DataBaseAdapter.open();
			
			// This must run before the Color.parseColor calls below, since every color field
			// starts as "" and parseColor does not accept an empty string.
			resetdata();
			
			btnSave=(Button) view.findViewById(R.id.saver);

			TextView ttxHeading = (TextView) view.findViewById(R.id.ttxHeading);
			
			TextView txtUpdateDate=(TextView) view.findViewById(R.id.txtUpdateDate);
			TextView txtUpdatedata=(TextView) view.findViewById(R.id.txtUpdatedata);
			
			txtUpdateDate.setTextColor(Color.parseColor(TextColor));
			
			All=(CheckBox) view.findViewById(R.id.checker);
			
			try
			{	
				// Reads the newest LastUpdatedate. GetTagsOnline stores it as "dd-MM-yyyy HH:mm"
				// on every row, so any row gives the last sync time. If there are no rows, the
				// label keeps its layout text.
				Cursor curCategory = DataBaseAdapter.getSqlQueryData("Select LastUpdatedate FROM UserTags  order by LastUpdatedate desc LIMIT 1", null);
			
				if(curCategory.getCount()>0)
				{
					String date = curCategory.getString(curCategory.getColumnIndex("LastUpdatedate"));
				
					// Splits the stored text into date and time parts and rebuilds it with the
					// month re-parsed as an int, so a month stored as "03" is written as "3"
					// before it is parsed with the same pattern.
					String[] dateInString1=date.split(" ");
					String[] dateInString2=dateInString1[0].split("-");
					String[] dateInString3=dateInString1[1].split(":");
					Date parsedDate = null;
					SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
					
					try {
						parsedDate = dateFormatter2.parse(dateInString2[0]+"-"+Integer.toString(Integer.parseInt(dateInString2[1]))+"-"+dateInString2[2]+" "+dateInString3[0]+":"+dateInString3[1]);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
					String dateTemplate = "dd MMMM, yyyy HH:mm aa";
		    		// Displays the time as day, full month name, year and clock time. Any
		    		// exception in this block is caught below, and the label then keeps its layout
		    		// text.
		    		txtUpdateDate.setText("Update date : "+DateFormat.format(dateTemplate,parsedDate.getTime()).toString());
			    	
				}
			}catch(Exception ex){ex.printStackTrace();}
			
			txtUpdatedata.setPaintFlags(txtUpdatedata.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
			
			txtUpdatedata.setOnClickListener(new OnClickListener() {
		      @Override
		      public void onClick(View v) {
		    	  webservicecall com = new webservicecall();
		     	
		     	  // CheckConnection returns "1" when a connection is available. GetTagsOnline gets
		     	  // an empty starting id list, so it syncs either the installed providers or the
		     	  // ids in Globledec.
		     	  if(com.CheckConnection(getActivity()).equals("1"))    
		     	  {
		     		 LoadOnline = new GetTagsOnline(view,"");
		     		 LoadOnline.execute();
		     	  }
		     	  else
		     	  {
		     		Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
		     	  }
		      }
		    });
			

			ttxHeading.setText("Tags");
			
			Spinner Orgsp =(Spinner) view.findViewById(R.id.spnOrg);
			
			
			RelativeLayout rel=(RelativeLayout) view.findViewById(R.id.itemLayout);
            DisplayMetrics displaymetrics = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
			int widthP = displaymetrics.widthPixels;
			int strokeWidth;
			if(widthP>1500){
				strokeWidth = 3; 
			}else if(widthP>720){
				strokeWidth = 2; 
			}else{
				strokeWidth = 1;
			}
			
			int roundRadius = 0; 
			int strokeColor = Color.parseColor(TabColor);
			int fillColor = Color.parseColor("#FFFFFF");
			
			GradientDrawable gd = new GradientDrawable();
			gd.setColor(fillColor);
			gd.setCornerRadius(roundRadius);
			gd.setStroke(strokeWidth, strokeColor);
			
			
			View linedivder=(View) view.findViewById(R.id.ViewLine);
			RelativeLayout linTopHeader=(RelativeLayout) view.findViewById(R.id.linTopHeader);
			
			// View.setBackground needs API 16 (Jelly Bean). Older versions use
			// setBackgroundDrawable instead.
			int sdk = android.os.Build.VERSION.SDK_INT;
			if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				linedivder.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
				linTopHeader.setBackgroundDrawable(new ColorDrawable(Color.parseColor(ActionBarCol)));
				btnSave.setBackgroundColor(Color.parseColor(TabColor));
			}
			else
			{
				linedivder.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
				linTopHeader.setBackground(new ColorDrawable(Color.parseColor(ActionBarCol)));
				btnSave.setBackgroundColor(Color.parseColor(TabColor));
			}
			
			TextView tg=(TextView) view.findViewById(R.id.tag);
			tg.setTextColor(Color.parseColor(TextColor));
			
			// Spinner mode. The first entry has an empty id, so OrgId stays "" and nothing loads
			// until a real provider is picked. size is the hidden txttxtsize text with its unit
			// removed, for example "14sp" becomes "14".
			if(OrgId.equals(""))
			{
				String size = ((TextView) view.findViewById(R.id.txttxtsize)).getText().toString().replace("sp","").replace("dp","");
				Org.clear();  
			    Org.add(new Guy("Select a Service Provider", "",size));
						
				// Lists installed providers (IsInstall 'I'), grouped so each OrgId appears once.
				// The do-while reads a row before calling moveToNext, so it relies on
				// getSqlQueryData returning a cursor already on its first row.
				Cursor cursorO = DataBaseAdapter.getSqlQueryData(" SELECT * from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' group by OU.OrgId; ", null);
				if(cursorO.getCount()>0)
				{
					do
					{	
						Org.add(new Guy(cursorO.getString(cursorO.getColumnIndex("OrganizationName")), cursorO.getString(cursorO.getColumnIndex("OrgId")),size));
			    		
					} 
					while(cursorO.moveToNext());
				}
			    final BindCombo StreamA = new BindCombo(Org);
			    Orgsp.setAdapter(StreamA);
		
				// The chosen provider's id becomes OrgId, which Save and loadMoreListView both
				// read at run time. The placeholder entry, including the spinner's first automatic
				// selection, starts no load. Colors are not reloaded, so they stay the ones
				// resetdata chose at creation.
				Orgsp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View views,
							int pos, long id) {
						Guy g = (Guy) parent.getItemAtPosition(pos);
						
						OrgId=g.ProfId;
						if(!OrgId.equals(""))
						{
							lodadata=new loadMoreListView(view);
							lodadata.execute();
						}
					}
					@Override
					public void onNothingSelected(AdapterView parent) { 
						// Do nothing.           
					}
				});
			}
			else{
				if(!OrgId.equals(""))
				{
					// A provider is fixed by the arguments. Its tags load at once, the spinner
					// block rel is removed, and itemLayout1 is re-anchored directly below the
					// header.
					lodadata=new loadMoreListView(view);
					lodadata.execute();       
				}
				
				final RelativeLayout itemLayout1=(RelativeLayout) view.findViewById(R.id.itemLayout1);
				RelativeLayout lin=(RelativeLayout) view.findViewById(R.id.MainLayout);
				itemLayout1.removeView(rel);
				android.widget.RelativeLayout.LayoutParams LayoutParams1=new  android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				LayoutParams1.addRule(RelativeLayout.BELOW,R.id.linTopHeader);
				itemLayout1.setLayoutParams(LayoutParams1);
			}

			fv=view;
	        linbill=(LinearLayout) view.findViewById(R.id.linbill);
	        
	        lmtError=(LinearLayout) view.findViewById(R.id.lmtError);
	        
	        linbill.setVisibility(View.GONE);
	        
	        // The tag carries the comma-joined KeywordIds of the ticked rows. "" means none are
	        // ticked, and Save sends that value as it is.
	        btnSave.setTag("");
	        
	        linedivder.setVisibility(View.GONE);
	        
	        // Save needs both a connection and a non-empty OrgId. The current tag text is copied
	        // into InsertTags when the task is created.
	        btnSave.setOnClickListener(new OnClickListener() {
			      @Override
			      public void onClick(View v) {
			    	  try
			    	  {	
				    	  webservicecall com = new webservicecall();
				     		
				     	  if(com.CheckConnection(getActivity()).equals("1"))    
				     	  {
				     		  if(!OrgId.equals(""))
				     		  {
				     			 try
				     			 {
				     				Inserttag = new InsertTags(view,btnSave.getTag().toString());
				     				Inserttag.execute();
								 }
				     			 catch(Exception ex)
				     			 {
								 	Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
								 }
				     		  }else{
				     			Toast.makeText(v.getContext(), "Please select service provider",Toast.LENGTH_LONG).show(); 
				     		}
				     	  }
				     	  else
				     	  {
				     		Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time",Toast.LENGTH_LONG).show();
				     	  }
			    	  }catch(Exception ex){}
			      }
			 });
	        // Rebuilds the selection from scratch. Ticking adds every row in mItems order and
	        // makes cnt equal the row count. For example, rows a, b and c give the tag "a,b,c".
	        // Unticking leaves the lists empty and the tag "". setChecked does not fire the rows'
	        // OnClickListeners, so they do not count a second time.
	        All.setOnClickListener(new OnClickListener() {
			      @Override
			      public void onClick(View v) {
			    	  try{
			    		 cnt = 0;
			    		 listKeyId.clear();
	 					 listPkid.clear();
		            		for(int i=0;i<mItems.size();i++){
		            			if(((CheckBox) v).isChecked()){
		            				mItems.get(i).getchkAll().setChecked(true);
		            				
		            				cnt++;
		            				listKeyId .add(mItems.get(i).getKeywordId());
	 			    				listPkid.add(mItems.get(i).getPkid());
		            			}else{
		            				mItems.get(i).getchkAll().setChecked(false);
		            				listKeyId.clear();
	 					 			listPkid.clear();
			            		}
			    	    	}
		            		btnSave.setTag(TextUtils.join(",",listKeyId));
			    	  }catch(Exception ex){ex.printStackTrace();}
			      }
			 });

		  return view;
		 }
		
	 @Override    
		public void onResume()
		{
	        super.onResume();
		}

	 @Override
		public void onPause() {
		    super.onPause();
		    // Stops any started task when the fragment pauses.
		    if(lodadata!=null)
			{
				lodadata.cancel(true);
			}
			if(LoadOnline!=null)
			{
				LoadOnline.cancel(true);
			}
			if(Inserttag!=null)
			{
				Inserttag.cancel(true);
			}
		}
	 
	@SuppressLint("SimpleDateFormat")
	void GetOrgKeyword(Context context)
	{
	}

	
	 void resetdata()
		{
			// Colors come from OrgColorPanel when the provider has any rows there. Each Type fills
			// one field: 1 action bar, 2 tab, 3 status bar, 4 text, 5 line. A type with no row
			// keeps its previous value, and a "" one is taken from DefaultColor.
			if(!OrgId.equals(""))
			{
				// OrgId is placed into the SQL unquoted, so it must be a plain numeric id.
				Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId, null);
			    if(cursor.getCount()>0)
			    {
			    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=1", null);
			    	if(cursor.getCount()>0)
			    	{
			    		ActionBarCol=cursor.getString(cursor.getColumnIndex("Color"));
			    	}
			    	
			    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=2", null);
			    	if(cursor.getCount()>0)
			    	{
			    		TabColor=cursor.getString(cursor.getColumnIndex("Color"));
			    	}
			    	
			    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=3", null);
			    	if(cursor.getCount()>0)
			    	{
			    		TabSColor=cursor.getString(cursor.getColumnIndex("Color"));
			    	}
			    	
			    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=5", null);
			    	if(cursor.getCount()>0)
			    	{
			    		LineColor=cursor.getString(cursor.getColumnIndex("Color"));
			    	}
			    	
			    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=4", null);
			    	if(cursor.getCount()>0)
			    	{
			    		TextColor=cursor.getString(cursor.getColumnIndex("Color"));
			    	}
			    }
			    if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
			    {
			    	// If the provider lacks a panel row, or no provider is given, the single
			    	// DefaultColor row supplies each color still empty.
			    	cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			    	if(cursor.getCount()>0)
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
				// With no provider, all five colors come from the first DefaultColor row. If that
				// table is empty, the fields keep their earlier values.
				Cursor cursor=DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
		    	if(cursor.getCount()>0)
		    	{
		    		ActionBarCol=cursor.getString(cursor.getColumnIndex("ActionBar"));
					TabColor=cursor.getString(cursor.getColumnIndex("TabColor"));
					TabSColor=cursor.getString(cursor.getColumnIndex("TabSColor"));
					LineColor=cursor.getString(cursor.getColumnIndex("LineColor"));
					TextColor=cursor.getString(cursor.getColumnIndex("TextColor"));
		    	}
			}
		}
		    	
	 /**
	  * Adapter for the provider spinner over a fixed list of Guy entries. The list is built before
	  * setAdapter and not changed afterwards, so the empty observer methods lose no updates.
	  */
	 public class BindCombo implements SpinnerAdapter{
			List<Guy> data;
	  
		    public BindCombo(List<Guy> data){
		      this.data = data;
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
				// The position doubles as the id, so ids are not stable across list changes, which
				// hasStableIds also reports.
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
				// Builds a new TextView on every call, ignoring convertView, and loads the font
				// from assets each time. The dropdown reuses this view. The text ends up in
				// R.color.txtcolor because the second setTextColor replaces the black.
				TextView v = new TextView(getActivity());
		        v.setTextColor(Color.BLACK);
		        v.setBackgroundResource(R.drawable.backwhite);
		        
		        v.setText(data.get(position).ProfName);
		        v.setPadding(10, 10, 10, 10);
		        
		        String OpenSansLight = "fonts/OpenSans-Regular.ttf";
		        	    
			    Typeface TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);

				v.setTypeface(TOpenSansLight);
				v.setTextColor(getResources().getColor(R.color.txtcolor));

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
				return false;
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) 
			{ 
				// Do nothing.
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) 
			{
				// Do nothing.
			}

			@Override
			public View getDropDownView(int position, View convertView,ViewGroup parent) 
			{
				return getView(position, convertView, parent);
			}
	}
		
	/**
	 * Downloads tags for one or more providers and upserts them into UserTags. The download runs
	 * in the background, and the results are applied on the UI thread.
	 */
	private class GetTagsOnline extends AsyncTask<Void, Void, Void> {
		 View cv;
		 String OrgIds = "";
		 /**
		  * The argument is only the starting value. The branch below either appends ids to it or
		  * replaces it with Globledec's list.
		  */
		 public GetTagsOnline(View fv,String OOrgId) {
		        cv = fv;
		        OrgIds=OOrgId;
		 }
		 
		 @Override 
		 protected void onPreExecute() {               	
			 pg = (ProgressBar) cv.findViewById(R.id.progressBar1);
			 pg.setVisibility(ProgressBar.VISIBLE);
	     }
	    
	     @Override
		 @SuppressLint("SimpleDateFormat")
		 protected Void doInBackground(Void... params) {
	    	
	    	 String apiResult = null;
	    	     try 
	    	     {
	    	    	webservicecall com = new webservicecall();
				 	
					if(com.CheckConnection(cv.getContext()).equals("1"))    
					{
						String startc="";
					
						Globledec dec = new Globledec();
						// A non-empty Globledec.OrgIds is used as the whole id list. Otherwise
						// installed provider ids are joined, for example "" becomes ",4,9" and
						// substring(1) gives "4,9".
						if(dec.OrgIds.equals("")){
							Cursor curOrg=DataBaseAdapter.getSqlQueryData(" SELECT O.OrgId from Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where OU.IsInstall='I' group by OU.OrgId; ", null);
							if(curOrg.getCount()>=1)
							{
								do{
									OrgIds += ","+curOrg.getString(curOrg.getColumnIndex("OrgId"));
								}while(curOrg.moveToNext());
							}
							OrgIds=OrgIds.substring(1, OrgIds.length());
						}else{
							OrgIds=dec.OrgIds;
						}
						
						// Builds startc as a list parallel to the ids, holding each provider's
						// newest modifyon or an empty slot. For example, ids "4,9" where only 4
						// has rows gives ",t4," and then "t4," after the leading comma is cut.
						String[] orgidss=OrgIds.split(",");
						if(orgidss.length>0){
							for(int i=0;i<orgidss.length;i++){
								Cursor curCategory = DataBaseAdapter.getSqlQueryData("Select modifyon FROM UserTags where OrgId="+orgidss[i]+" order by modifyon desc LIMIT 1", null);
								if(curCategory.getCount()>=1)
								{
									startc+=","+curCategory.getString(curCategory.getColumnIndex("modifyon"));
								}
								else
								{
									startc+=",";
								}
							}
						}
						startc=startc.substring(1, startc.length());
						
						List<NameValuePair> apiParams = new ArrayList<NameValuePair>();
						apiParams.add(new BasicNameValuePair("OrgId", OrgIds));
						apiParams.add(new BasicNameValuePair("UserId", com.getUserId(cv.getContext())));
						apiParams.add(new BasicNameValuePair("moddt", startc));
						
						// The server receives the provider ids, the user id and the matching
						// modify times, with the getorgkeyword path appended to the azurestring
						// resource.
						apiResult =com.CallApi(cv.getContext().getResources().getString(R.string.azurestring)+"/api/getorgkeyword/",apiParams);
					}
   					}catch(Exception ex)
					 {
						ex.printStackTrace();
					 }
	    	 final String jsonStr = apiResult;
	    	 // Stops if the fragment is detached. Otherwise parsing, database writes and view
	    	 // updates are posted to the UI thread.
	    	 if(getActivity()==null) return null;
	    	 getActivity().runOnUiThread(new Runnable() { public void run() {
	    	     try 
	    	     {
					if(jsonStr!=null)
					{
						
						JSONObject jsonObj = new JSONObject(jsonStr);
						
						// One ContentValues is reused for every insert. Each insert puts the same
						// five keys, so no value from an earlier item survives.
						ContentValues Values = new ContentValues();
						JSONArray CalenderEvent = jsonObj.getJSONArray("CalenderEvent");
						
						for (int i = 0; i < CalenderEvent.length(); i++) 
						{
							JSONObject c = CalenderEvent.getJSONObject(i);
							// Upserts on the pair KeywordId and OrgId. The server's AssignKeywords
							// field is stored as AlreadyAssign, which loadMoreListView uses to
							// tick rows.
							Cursor cursoralr=DataBaseAdapter.getSqlQueryData(" SELECT * from UserTags where KeywordId="+DatabaseUtils.sqlEscapeString(c.getString("KeywordId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId")), null);
							if(cursoralr.getCount()<=0)
							{
								Values.put("KeywordId", c.getString("KeywordId"));
								Values.put("OrgId", c.getString("OrgId"));
								Values.put("Keyword", c.getString("Keyword"));
								Values.put("modifyon", c.getString("modifyon"));
								Values.put("AlreadyAssign", c.getString("AssignKeywords"));
								DataBaseAdapter.insertEntry("UserTags", Values);
							}
							else
							{
								Cursor updcalevt=DataBaseAdapter.getSqlQueryData(" update UserTags set OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"))+",Keyword="+DatabaseUtils.sqlEscapeString(c.getString("Keyword"))+",AlreadyAssign="+DatabaseUtils.sqlEscapeString(c.getString("AssignKeywords"))+",modifyon="+DatabaseUtils.sqlEscapeString(c.getString("modifyon"))+" where KeywordId="+DatabaseUtils.sqlEscapeString(c.getString("KeywordId"))+" and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId")),null);
								// SQLite cursors run their statement lazily, so getCount() is what
								// makes the UPDATE actually execute.
								updcalevt.getCount();	
							}
						}
						Calendar cal = Calendar.getInstance();
						 
						Date TTdate = null;
						
						SimpleDateFormat dateFormatter2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
						
						try {
							// Builds the current minute as text and parses it back, which drops
							// seconds. Single-digit fields such as a minute of 5 still parse with
							// HH:mm.
							TTdate = dateFormatter2.parse(Integer.toString(cal.get(Calendar.DATE))+"-"+Integer.toString(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.YEAR)+" "+cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						String dateTemplate = "dd-MM-yyyy HH:mm";
						// There is no WHERE clause, so every UserTags row gets the sync time. That
						// is why onCreateView can read it from any row.
						Cursor updcalevt=DataBaseAdapter.getSqlQueryData(" update UserTags set LastUpdatedate='"+DateFormat.format(dateTemplate,TTdate.getTime()).toString()+"'",null);
						updcalevt.getCount();	
				    	dateTemplate = "dd MMMM, yyyy HH:mm aa";
			    		TextView txtUpdateDate=(TextView) cv.findViewById(R.id.txtUpdateDate);
			    		txtUpdateDate.setText("Update date : "+DateFormat.format(dateTemplate,TTdate.getTime()).toString());
					
						if(CalenderEvent.length()>0)
						{
							// Reloads the list only when the sync covered exactly the provider on
							// screen, meaning OrgIds is that single id. An empty result shows the
							// toast instead.
							if(OrgId.equals(OrgIds)){
								lodadata=new loadMoreListView(cv);
								lodadata.execute();
							}
						}else{
							Toast.makeText(cv.getContext(),"There are no tags available for the selected Service Provider",Toast.LENGTH_LONG).show();
						}
					}
   					}catch(Exception ex)
					 {
						ex.printStackTrace();
					 }
	 				}
				});
	  		 return null;
	     }
	     
	     @Override
	     protected void onPostExecute(Void result) {
	    	 pg.setVisibility(ProgressBar.GONE);
	     	 if(LoadOnline!=null)
	    	 {
	     		 LoadOnline.cancel(true);
	    	 }
	     }
	}
	
	/**
	 * Rebuilds the tag rows for the current OrgId from UserTags. It resets cnt, mItems and the
	 * ticked ids, and re-ticks tags found in AlreadyAssign.
	 */
	private class loadMoreListView extends AsyncTask<Void, Void, Void> {
		View cv;
		
		public loadMoreListView(View fv) {
		    cv = fv;
		}
		
		@Override
		protected void onPreExecute() {
			pg = (ProgressBar) cv.findViewById(R.id.progressBar1);
			pg.setVisibility(ProgressBar.VISIBLE);
	     }
	   
	     @Override
		 protected Void doInBackground(Void... params) {
	    	
	    	 // The whole rebuild runs on the UI thread because it changes views. OrgId is read
	    	 // when this runs, not when the task was created.
	    	 getActivity().runOnUiThread(new Runnable() { public void run() {
	    	 
	    	 LinearLayout linbillsub = (LinearLayout) cv.findViewById(R.id.linbillsub);
				
			 final View linedivder=(View) cv.findViewById(R.id.ViewLine);
			 
			 try
				{
					linbillsub.removeAllViewsInLayout();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
	    	
	    	 // Clears the selection state before the rows are rebuilt. Otherwise cnt and the lists
	    	 // would still hold the previous provider's ticks.
	    	 cnt = 0;
		     mItems.clear();
		     listKeyId.clear();
		     listPkid.clear();
		     btnSave.setTag("");
		   	     
		     Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT Pkid,KeywordId , Keyword ,OrgId ,modifyon ,AlreadyAssign from UserTags where OrgId ="+OrgId+" ", null);
			 if (cursor.getCount() > 0) 
			 {
					LayoutInflater inflater = (LayoutInflater) cv.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					do {
						final View view = inflater.inflate(R.layout.user_tag_grid, null);
						
				        String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
				    
				        Typeface TOpenSansRegular = Typeface.createFromAsset(cv.getContext().getAssets(), OpenSansRegular);
				    			        	    
				    	TextView tagTextView = (TextView) view.findViewById(R.id.tag);
						tagTextView.setTextColor(Color.parseColor(TextColor));
				    	tagTextView.setTypeface(TOpenSansRegular);
				    	
				    	CheckBox chkAll=(CheckBox) view.findViewById(R.id.checker);
				    	
				    	final View ViewLine=(View) view.findViewById(R.id.ViewLine);

						int sdk = android.os.Build.VERSION.SDK_INT;
						if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
							ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
						}
						else
						{
							ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
						}
				    	
				    	TagVariable obj=new TagVariable();
				        obj.setKeywordId(cursor.getString(cursor.getColumnIndex("KeywordId")));
				        obj.setKeyword(cursor.getString(cursor.getColumnIndex("Keyword")));
				        obj.setOrgId(cursor.getString(cursor.getColumnIndex("OrgId")));
				        obj.setPkid(cursor.getString(cursor.getColumnIndex("Pkid")));
				        obj.setAlreadyAssign(cursor.getString(cursor.getColumnIndex("AlreadyAssign")));
				        obj.setchkAll(chkAll);
				        tagTextView.setText(obj.Keyword);
				        
					    // A row found in AlreadyAssign starts ticked and is added to cnt, the id
					    // lists and btnSave's tag, so an unchanged Save sends the same set back.
					    if(!obj.getAlreadyAssign().equals(""))
					    {
					    	// A tag counts as assigned when its KeywordId is one of the
					    	// comma-separated ids in the AlreadyAssign text.
					    	if(Arrays.asList(obj.getAlreadyAssign().split(",")).contains(obj.getKeywordId()))
					    	{
					    		chkAll.setChecked(true);
					    		listKeyId.add(obj.getKeywordId());
		 					    listPkid.add(obj.getPkid());
		 					   btnSave.setTag(TextUtils.join(",",listKeyId));
		 					    cnt++;
					    	}
					    	else
					    	{
					    		chkAll.setChecked(false);
					    	}
					    }
					    else
					    {
					    	chkAll.setChecked(false);
					    }
							
					    // The checkbox's tag holds its row's TagVariable, so the click handler can
					    // find the ids of the row that was clicked.
					    chkAll.setTag(obj);
					    
					    // Keeps cnt and the lists in step with single clicks. For example, with
					    // two of three rows ticked, ticking the third makes cnt 3 and ticks All.
					    // Unticking any row lowers cnt, unticks All, and removes the first
					    // matching id string.
					    chkAll.setOnClickListener(new OnClickListener() {
						      @Override
						      public void onClick(View v) {
						    	  try
						    	  {
						    		TagVariable obj = (TagVariable) v.getTag();
						    		if(((CheckBox) v).isChecked()){
						    			cnt++;
		            			
		            					if(cnt==mItems.size())
		            					{
		            						All.setChecked(true);
		            					}
		            					listKeyId .add(obj.getKeywordId());
		 				    			listPkid.add(obj.getPkid());
		            					
		            				}else{
		            					cnt--;
		            					if(cnt<mItems.size())
		    	            			{
		    	            				All.setChecked(false);
		    	            			}
		          					 	listKeyId.remove(obj.getKeywordId());
		 					 			listPkid.remove(obj.getPkid());
				            		}
		        					btnSave.setTag(TextUtils.join(",",listKeyId));
						    	  }
						    	  catch(Exception ex)
						    	  {
						    		  ex.printStackTrace();
						    	  }
						    	 }
					    });
					   
				    	linbillsub.addView(view);
					    mItems.add(obj);
					    
					    // After each row is added, All shows whether every row so far is ticked,
					    // so after the last row it matches the full list. With no rows, All is
					    // left as it was.
					    if(cnt==mItems.size())
		    			{
		    				All.setChecked(true);
		    			}
		    			else
		    			{
		    				All.setChecked(false);
		    			}
				    	
		    		} while (cursor.moveToNext());
				 
			 }
			 // Rows present show the list, divider and Save. No rows show the error layout and
			 // hide Save.
			 if(mItems.size()>0)
	         {
				 lmtError.setVisibility(View.GONE);
				 linbill.setVisibility(View.VISIBLE);
				 linedivder.setVisibility(View.VISIBLE);
				 pgmPayall.setVisibility(ProgressBar.GONE);
				 btnSave.setVisibility(Button.VISIBLE);
	         }
	         else
	         {
	        	 lmtError.setVisibility(View.VISIBLE);
	        	 linedivder.setVisibility(View.GONE);
	        	 linbill.setVisibility(View.GONE);
	        	 pgmPayall.setVisibility(ProgressBar.GONE);
	        	 btnSave.setVisibility(Button.GONE);
	         }
	     }
	     });
	    return null;
	  }
	     
	  @Override
	  protected void onPostExecute(Void result) {
	    	 pg.setVisibility(ProgressBar.GONE);
	     
	     if(lodadata!=null)
    	 {
    		 lodadata.cancel(true);
    	 }
	    }
	 }
	
	
	/**
	 * Sends the provider id, the user id and the comma-joined ticked KeywordIds to insertuserstag.
	 * For each Tags entry whose Det is "1", it stores that list as AlreadyAssign on every row of
	 * the provider and shows a toast. For example, saving "a,b" gives each row AlreadyAssign
	 * "a,b", and the next load ticks rows a and b.
	 */
	private class InsertTags extends AsyncTask<Void, Void, Void> {
		View cv;
		String KeywordId="";
		public InsertTags(View fv,String KeywordId) {
		    cv = fv;
		    this.KeywordId=KeywordId;
		}
		
		@Override
		protected void onPreExecute() {
			pg = (ProgressBar) cv.findViewById(R.id.progressBar1);
			pg.setVisibility(ProgressBar.VISIBLE);
	     }
	   
	     @Override
		 protected Void doInBackground(Void... params) {
	    	
	    	 String apiResult = null;
	    	     try 
	    	     {
	    	    	webservicecall com = new webservicecall();
	
					if(com.CheckConnection(cv.getContext()).equals("1"))    
					{
					
						List<NameValuePair> apiParams = new ArrayList<NameValuePair>();
						// OrgId is the field's value when the task runs, while KeywordId was fixed
						// when the task was created.
						apiParams.add(new BasicNameValuePair("OrgId", OrgId));
						apiParams.add(new BasicNameValuePair("UserId", com.getUserId(cv.getContext())));
						apiParams.add(new BasicNameValuePair("KeywordId",KeywordId)); 
						
						apiResult =com.CallApi(cv.getContext().getResources().getString(R.string.azurestring)+"/api/insertuserstag/",apiParams);
					}
   					}catch(Exception ex)
					 {
					 }
	    	 final String jsonStr = apiResult;
	    	 // Skips applying the reply when the fragment is no longer attached to an activity.
	    	 if(getActivity()==null) return null;
	    	 getActivity().runOnUiThread(new Runnable() { public void run() {
	    	     try 
	    	     {
					if(jsonStr!=null)
					{
						
						JSONObject jsonObj = new JSONObject(jsonStr);
						JSONArray CalenderEvent = jsonObj.getJSONArray("Tags");
						for (int i = 0; i < CalenderEvent.length(); i++) 
						{
							
							JSONObject c = CalenderEvent.getJSONObject(i);
						
							if(c.getString("Det").equals("1"))
							{
								// Both values are quoted with sqlEscapeString. getCount() forces
								// the lazily built cursor to run the UPDATE.
								Cursor updcalevt=DataBaseAdapter.getSqlQueryData(" update UserTags set AlreadyAssign="+DatabaseUtils.sqlEscapeString(KeywordId)+" where  OrgId="+DatabaseUtils.sqlEscapeString(OrgId),null);
								updcalevt.getCount();	
								Toast.makeText(getActivity(), "Your changes have been saved",Toast.LENGTH_LONG).show();
							}
						}
					}
					
   					}catch(Exception ex)
					 {
						
				
					 }
	 			}
				});
	  		 return null;
	     }
	  @Override
	  protected void onPostExecute(Void result) {
	    	 // Hides the shared progress bar, which may belong to whichever task last showed it.
	    	 pg.setVisibility(ProgressBar.GONE);
	     
	     if(Inserttag!=null)
    	 {
    		 Inserttag.cancel(true);
    	 }
	    }
	}
	
	
}
