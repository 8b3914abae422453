/*
 * Lists completed payments in a full-screen dialog and refreshes them from a web API. onCreateView
 * opens the database, resolves the five theme colours through resetdata, paints the header and
 * starts loadMoreListView, which rebuilds the rows. onActivityCreated then applies the status-bar
 * colour. The update link runs GetorderssOnline, which asks the server for orders beyond the
 * highest stored OrderId, inserts unseen ones into OrderSlip and OrderDetail, and starts a new
 * list task. Both tasks share the DataBaseAdapter, the progress bar and the colour fields; the
 * back button and onPause cancel whichever task objects exist.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * Full-screen dialog listing locally stored payment history (OrderSlip rows with IsDone=1), with
 * an option to pull newer entries from the server. Theme colours come from OrgColorPanel for the
 * OrgId argument, or from DefaultColor for each colour that org has no row for.
 */
public class order_history_details extends DialogFragment {
	Button btnSave;
	LinearLayout linbill;
	int cnt = 0;
	DataBaseAdapter DataBaseAdapter;
	LinearLayout lmtError;
	/**
	 * Task that rebuilds the visible list; reassigned on every reload so later cancel calls reach
	 * the newest one.
	 */
	loadMoreListView lodadata;
	GetorderssOnline loadonline; 
	View fv;
	/**
	 * Stays "0" when there is no arguments bundle; a bundle without an OrgId key sets it to "",
	 * which makes resetdata take every colour from DefaultColor.
	 */
	String OrgId = "0";
	String Colors = "";
	/**
	 * Both fields end up pointing at the R.id.pgmPayall view; pg is reassigned in each task's
	 * onPreExecute.
	 */
	ProgressBar pg,pgmPayall;
	/**
	 * The five colour strings start empty and are filled by resetdata. Color.parseColor is applied
	 * to them in onCreateView, in every list row and in onActivityCreated, so each must hold a
	 * parseable colour by then.
	 */
	String ActionBarCol = "";
	String TabColor = "";
	String TabSColor="";
	String TextColor = "";
	String LineColor = "";
	View ViewLine1;
	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {	    
		super.onCreate(savedInstanceState);
	    // setStyle must come before super.onCreateDialog, which builds the dialog with the style's
	    // theme.
	    setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
	    Dialog dialog = super.onCreateDialog(savedInstanceState);	    
	    dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein; 

	    return dialog;
	}	
	@SuppressLint("InlinedApi")
	public void onStart() {  
		super.onStart();  
		getDialog();        
	}
	@SuppressLint("SimpleDateFormat")
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
	    Bundle savedInstanceState) 
		{  
	     View view = inflater.inflate(R.layout.order_history_details, container, false);
	     try {
	    	    // Reads the theme's action bar height in pixels, defaulting to 0, so the custom
	    	    // header matches it; recycle hands the TypedArray back. If anything here throws,
	    	    // the header keeps its layout size.
	    	    TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
	    	            new int[] { android.R.attr.actionBarSize });
	    	    int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
	    	    styledAttributes.recycle();
	    	
	    	    RelativeLayout linTopHeader = (RelativeLayout) view.findViewById(R.id.linTopHeader);
	    	    linTopHeader.setVisibility(View.VISIBLE);
	    	    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, mActionBarSize);
	    	    linTopHeader.setLayoutParams(layoutParams);
		   } catch(Exception ex) {
			   
		   }
	     pgmPayall = (ProgressBar) view.findViewById(R.id.pgmPayall);	   
	     pgmPayall.setVisibility(View.GONE);
	     // A null Color or OrgId value in the bundle becomes "" instead of keeping the field's
	     // default.
	     Bundle b=this.getArguments();
	     if (b != null)
	     {
	    	if(b.getString("Color")!=null)
	    	Colors=b.getString("Color");
	    	else
	    		Colors="";
		 	if(b.getString("OrgId")!=null)
		 			OrgId=b.getString("OrgId");
		 	else
		 		OrgId="";
		}
	    ((ImageView) view.findViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {
            	// Cancels whichever task objects have been created, then closes the dialog.
            	if(lodadata!=null)
	            {
		        	lodadata.cancel(true);
	            }
	            if(loadonline!=null)
	            {
		        	loadonline.cancel(true);
	            }
	            dismiss();
            }
        }); 
	    // The adapter has to be open before resetdata and both tasks, which all query through it.
	    DataBaseAdapter = new DataBaseAdapter(view.getContext(),""); 
		DataBaseAdapter = DataBaseAdapter.open();
		 
		// Must run before the parseColor calls below, because the colour fields are still empty
		// strings until resetdata fills them.
		resetdata();
		ViewLine1=(View)view.findViewById(R.id.ViewLine1);
		TextView ttxHeading = (TextView) view.findViewById(R.id.ttxHeading);
		ttxHeading.setText("Payment History");
		TextView txtUpdatedata = (TextView) view.findViewById(R.id.txtUpdatedata);
		TextView txtOrderNo = (TextView) view.findViewById(R.id.txtOrderNo); 
		TextView orderstatus = (TextView) view.findViewById(R.id.orderstatus);
		TextView amount = (TextView) view.findViewById(R.id.amount);
		txtOrderNo.setTextColor(Color.parseColor(TextColor));
		orderstatus.setTextColor(Color.parseColor(TextColor));
		amount.setTextColor(Color.parseColor(TextColor));
		txtUpdatedata.setPaintFlags(txtUpdatedata.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		
		txtUpdatedata.setOnClickListener(new View.OnClickListener() {  
            public void onClick(View v) {
            	webservicecall com = new webservicecall();
        		// Only the result "1" starts a refresh task; any other result shows a toast and
        		// leaves the list as it is.
        		if(com.CheckConnection(getActivity()).equals("1"))
        		{
                	loadonline = new GetorderssOnline(view);
            		loadonline.execute();
        		}
        		else
        		{
        			Toast.makeText(v.getContext(),"Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
	        	}
            }
        }); 
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);	    
	    int screenWidth = displaymetrics.widthPixels;   
	    // Stroke width in pixels grows with screen width: 1600 gives 3, 1080 gives 2, 720 or less
	    // gives 1.
	    int shadowwidth= 1; 
	    int roundRadius= 0;
	    if(screenWidth>1500)
	    {
	    	shadowwidth=3;
	    }
	    else if(screenWidth>720)
	    {
	    	shadowwidth=2;
	    }	   
	    int strokecolor=Color.parseColor(TabColor); 
        int fillcolor=Color.parseColor("#FFFFFF"); 
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillcolor); // Changes this drawbale to use a single color instead of a gradient
        gd.setCornerRadius(roundRadius);
        gd.setStroke(shadowwidth, strokecolor);
		
		
		RelativeLayout linTopHeader = (RelativeLayout) view.findViewById(R.id.linTopHeader);
		// setBackground exists only from API 16 (Jelly Bean), so older releases go through
		// setBackgroundDrawable.
		int sdk = android.os.Build.VERSION.SDK_INT;
		if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
			linTopHeader.setBackgroundDrawable(new ColorDrawable(Color.parseColor(ActionBarCol)));
			ViewLine1.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
		} else {
			linTopHeader.setBackground(new ColorDrawable(Color.parseColor(ActionBarCol)));
			ViewLine1.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
		}
		
		// lmtError is assigned after execute(), yet is set in time: the task's row-building
		// runnable is posted to this same UI thread and cannot run until onCreateView returns.
		lodadata=	new loadMoreListView(view);
    	lodadata.execute();
		fv=view;
		lmtError= (LinearLayout)view.findViewById(R.id.lmtError);
	    return view;  	
	}
	@Override
	public void onResume() {
	super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Cancels any task object that exists when the dialog leaves the foreground.
		if(lodadata!=null)
        {
        	lodadata.cancel(true);
        }
        if(loadonline!=null)
        {
        	loadonline.cancel(true);
        }
	}
	/**
	 * Fills the colour fields from the org's OrgColorPanel rows, one Type per colour, then takes
	 * each colour still empty from DefaultColor. Only empty fields are overwritten from
	 * DefaultColor, so values set earlier survive a repeated call. With OrgId "" every colour
	 * comes from DefaultColor; if neither table yields a row, the fields stay empty.
	 */
	void resetdata()
	{
		
		if(!OrgId.equals("")){
			Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId, null);
			// This first query only tests whether the org has any colour rows; the per-Type
			// queries below pick out the individual colours.
			if(cursor.getCount()>0)
			{
				// Each Type row sets one colour: 1 action bar, 2 tab/stroke, 3 status bar, 5 line,
				// 4 text. A missing Type takes that colour from DefaultColor below.
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=1", null);
				if(cursor.getCount()>0)
				{
					ActionBarCol=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=2", null);
				if(cursor.getCount()>0)
				{
					TabColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=3", null);
				if(cursor.getCount()>0)
				{
					TabSColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=5", null);
				if(cursor.getCount()>0)
				{
					LineColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId+" and Type=4", null);
				if(cursor.getCount()>0)
				{
					TextColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
			}
			// Also reached when the org has no rows at all, so an unknown OrgId ends up fully on
			// defaults.
			if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
			{
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
				if(cursor.getCount()>0){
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
			Cursor  cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);			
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
	 * Runs after onCreateView, so TabSColor is already resolved. On API 21 and later the window
	 * fills the screen and the status bar takes TabSColor; setStatusBarColor takes effect only
	 * with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and FLAG_TRANSLUCENT_STATUS cleared.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getDialog() != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein; 
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
		}		 
	}
	/**
	 * Pulls newer orders and stores them locally. doInBackground only posts a runnable to the UI
	 * thread and returns, so the connection check, the API call, JSON parsing and inserts all run
	 * on the UI thread.
	 */
	private class GetorderssOnline extends AsyncTask<Void, Void, Void> {
    	View cv;
    	public GetorderssOnline(View fv)
    	{
    		cv=fv;
    	}
        @Override
        protected void onPreExecute() {
        	// Shows the same progress bar that loadMoreListView uses.
        	pg = (ProgressBar) cv.findViewById(R.id.pgmPayall);
        	pg.setVisibility(View.VISIBLE);
        }
     
        @SuppressLint("SimpleDateFormat")
		@Override
        protected Void doInBackground(Void... arg0) {
           
        	getActivity().runOnUiThread(new Runnable() {             
            public void run() 
            {          
            	try{
					webservicecall com=new webservicecall();	
					if(com.CheckConnection(cv.getContext()).equals("1"))
					{
						// Sent as the OrderId parameter; it is the first OrderId under descending
						// sort, or "0" when OrderSlip is empty.
						String Ordeid="0";
						Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT OrderId from OrderSlip order by OrderId desc LIMIT 1", null);
						if(cursor.getCount()>0)
						{
							Ordeid=cursor.getString(cursor.getColumnIndex("OrderId"));
						}
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("UserId", com.getUserId(cv.getContext())));
						params.add(new BasicNameValuePair("OrderId", Ordeid));
						
						String jsonStr =com.CallApi(cv.getContext().getResources().getString(R.string.azurestring)+"/api/getusertransdetail/",params); 
						JSONObject jsonObj = new JSONObject(jsonStr);
						// One ContentValues serves every insert, so it is cleared after each one
						// to keep keys of one row out of the next.
						ContentValues Values = new ContentValues();
						JSONArray CalenderEvent = jsonObj.getJSONArray("OrderDetails");
						
						for (int i = 0; i < CalenderEvent.length(); i++) {
							JSONObject c = CalenderEvent.getJSONObject(i);
							// Entries whose OrderId is already stored are skipped, so repeated
							// refreshes add no duplicates; sqlEscapeString quotes the server value
							// inside the SQL text.
							Cursor cursoralr = DataBaseAdapter.getSqlQueryData(" SELECT * from OrderSlip where OrderId="+DatabaseUtils.sqlEscapeString(c.getString("OrderId")), null);
							if (cursoralr.getCount()<=0)
							{
								Values.put("OrderId", c.getString("OrderId"));
								Values.put("BankTransId", c.getString("BankTransId"));
								Values.put("BankRefNo", c.getString("BankRefNo"));
								Values.put("PayMethod", c.getString("PayMethod"));
								Values.put("OrderStatus", c.getString("OrderStatus"));
								Values.put("Currency", c.getString("Currency"));
								Values.put("Amount", c.getString("Amount"));
								Values.put("OrderNo", c.getString("OrderNo"));
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
								// TransDate is read as "yyyy-MM-dd HH:mm:ss" after removing any
								// "T00:00:00.000Z" text; the date part splits on "-" and the time
								// part on ":". Calendar months count from 0, so month text "03" is
								// set as 2. Writing it back in the same zero-padded pattern lets
								// loadMoreListView parse it and lets ORDER BY TransDate sort it
								// correctly as text.
								String[] dateInString1 = c.getString("TransDate").replace("T00:00:00.000Z", "").split(" ");
								String[] dateInString= dateInString1[0].replace("T00:00:00.000Z", "").split("-");
								String[] dateInStringmin= dateInString1[1].replace("T00:00:00.000Z", "").split(":");
								Calendar newDate = Calendar.getInstance();
								newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1])-1, Integer.parseInt(dateInString[2]),Integer.parseInt(dateInStringmin[0]), Integer.parseInt(dateInStringmin[1]), Integer.parseInt(dateInStringmin[2]));
								Values.put("TransDate", sdf.format(newDate.getTime()));
								Values.put("BillMonth", c.getString("BillMonth"));
								// IsDone=1 is what makes the row appear in loadMoreListView's
								// query.
								Values.put("IsDone","1");
								DataBaseAdapter.insertEntry("OrderSlip", Values);
								Values.clear();
								// IdDetails holds comma-separated entries shaped
								// OrgName/PayAmt/SumMemId; "A/10/3" becomes an OrderDetail row
								// with OrgName A, PayAmt 10 and SumMemId 3, keyed by this order's
								// OrderNo.
								String[] str1=c.getString("IdDetails").split(",");
								if(str1.length>0)
								{
									for(int j =0;j<str1.length;j++)
									{
										String[] Str2 =str1[j].split("/");
										if(Str2.length>0)
										{
											Values.put("OrderNo", c.getString("OrderNo"));
											Values.put("OrgName", Str2[0]);
											Values.put("PayAmt", Str2[1]);
											Values.put("SumMemId", Str2[2]);
											DataBaseAdapter.insertEntry("OrderDetail", Values);
											Values.clear();
										}
									}
								}
							}
						}
						// The list is rebuilt whenever the server returned any entries, even if
						// all were already stored; lodadata is replaced so cancels reach the new
						// task.
						if(CalenderEvent.length()>0)
						{
							lodadata=	new loadMoreListView(cv);
				        	lodadata.execute();
						}
					}
            	}
				catch (Exception e) 
				{ 
					e.printStackTrace();					
				}            	
            }
        });
        
        return null;
    }
        @Override
        protected void onPostExecute(Void result) {
        	// Hide the progress bar
        	pg.setVisibility(View.GONE);
        	 if(loadonline!=null)
             {
        		 loadonline.cancel(true);
             }
        }
    }
	/**
	 * Rebuilds the payment rows from OrderSlip records with IsDone=1, newest TransDate first. As
	 * in GetorderssOnline, all cursor and view work is posted to the UI thread.
	 */
	private class loadMoreListView extends AsyncTask<Void, Void, Void> {
    	View cv;
    	public loadMoreListView(View fv)
    	{
    		cv=fv;
    	}
        @Override
        protected void onPreExecute() {
        	pg = (ProgressBar) cv.findViewById(R.id.pgmPayall);
        	pg.setVisibility(View.VISIBLE);
        }    
        @Override
        protected Void doInBackground(Void... arg0) {
           
        	getActivity().runOnUiThread(new Runnable() { 
        		@SuppressLint("InflateParams")
		public void run() {
        			final String dateTemplate = "dd MMMM, yyyy";
        			LinearLayout linbillsub=(LinearLayout) cv.findViewById(R.id.linbillsub);
            		
            		try {
            			// Old rows are removed first so a reload after a refresh shows each order
            			// only once.
            			linbillsub.removeAllViewsInLayout();
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
        			Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrderSlip where IsDone=1 order by TransDate DESC", null);
        			if(cursor.getCount()>0)
        			{
        				final LayoutInflater lIn=(LayoutInflater) cv.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        				// The do/while reads the current row before moving, so the cursor must
        				// already be on its first row here.
        				do {
        					View convertView = lIn.inflate(R.layout.order_historydetail_item,null);
        					
        					 String OpenSansRegular = "fonts/OpenSans-Regular.ttf";
        					 Typeface TOpenSansRegular = Typeface.createFromAsset(cv.getContext().getAssets(), OpenSansRegular);
        					 
        					 TextView txtOrderNo = (TextView)convertView.findViewById(R.id.txtOrderNo); 
        					 txtOrderNo.setPaintFlags(txtOrderNo.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        					 TextView TransDate = (TextView)convertView.findViewById(R.id.TransDate);
        					 txtOrderNo.setTextColor(Color.parseColor(TextColor));
        					 txtOrderNo.setTypeface(TOpenSansRegular);
        					 
        					 TextView orderstatus = (TextView)convertView.findViewById(R.id.orderstatus);
        					 orderstatus.setTextColor(Color.parseColor(TextColor));
        					 orderstatus.setTypeface(TOpenSansRegular);
        					 TextView amount = (TextView)convertView.findViewById(R.id.amount);
        					 amount.setTextColor(Color.parseColor(TextColor));
        					 amount.setTypeface(TOpenSansRegular);
        					 View ViewLine = convertView.findViewById(R.id.ViewLine);
        					 int sdk = android.os.Build.VERSION.SDK_INT;
        					 if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
        						 ViewLine.setBackgroundDrawable(new ColorDrawable(Color.parseColor(LineColor)));
        					} else {
        						ViewLine.setBackground(new ColorDrawable(Color.parseColor(LineColor)));
        					}
        					 
        					 
        					 txtOrderNo.setText(cursor.getString(cursor.getColumnIndex("OrderNo")));
        					 orderstatus.setText(cursor.getString(cursor.getColumnIndex("OrderStatus")));
        					 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        					 Date dt = null  ;
        					 try {
        						 dt = sdf.parse(cursor.getString(cursor.getColumnIndex("TransDate")));
        					 } catch (ParseException e1) {
        						 e1.printStackTrace();
        					 }
        					 // Shows a two-digit day, the full month name, a comma and a
        					 // four-digit year; the month name follows the device locale.
        					 TransDate.setText(DateFormat.format(dateTemplate, dt.getTime()).toString());
        					 // Amount is stored as text and shown with two decimals, so "12.5"
        					 // becomes "12.50"; String.format uses the default locale's decimal
        					 // separator.
        					 amount.setText(String.format("%.2f", (Float.parseFloat(cursor.getString(cursor.getColumnIndex("Amount"))))));
        					 // The tag carries OrderNo to the click handler, which passes it as
        					 // order_id to an OrderHistory dialog along with this dialog's OrgId.
        					 convertView.setTag(cursor.getString(cursor.getColumnIndex("OrderNo")));
        					 convertView.setOnClickListener(new View.OnClickListener() {  
        			            public void onClick(View v) {
        			            	try {
        								String tag = v.getTag().toString();
        					            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        					            OrderHistory paymentoptions = new OrderHistory();
        					            Bundle args = new Bundle();
        					            args.putString("Color", "1");
        					            args.putString("OrgId", OrgId);
        					            args.putString("order_id",tag);
        					            paymentoptions.setArguments(args);	     
        					            paymentoptions.show(ft, "paymentoptions");
        							} catch (Exception e) {
        								e.printStackTrace();
        							}
        			            }
        			        }); 
        					 linbillsub.addView(convertView);
        				}while (cursor.moveToNext()); 
        				// Both branches hide pgmPayall; lmtError is shown only when no completed
        				// orders exist.
        				lmtError.setVisibility(View.GONE);
        				pgmPayall.setVisibility(View.GONE);
        			}
        			else
        			{
        				lmtError.setVisibility(View.VISIBLE);
        				pgmPayall.setVisibility(View.GONE);
        			}        			
        		}
            });
        	return null;
        }
    
        @Override
        protected void onPostExecute(Void result) {
        	pg.setVisibility(View.GONE);
        	 if(lodadata!=null)
             {
        		 lodadata.cancel(true);
             }			
        }
    }

}
