/*
 * Shows a full-screen dialog listing the outbox messages of one organisation that match a search
 * text and, when a from-date is given, a date range. onCreateView reads the arguments and resolves
 * the header and list colours from OrgColorPanel, falling back to DefaultColor, then calls
 * FillDeatils. FillDeatils queries OutBoxMessage on a worker thread into four parallel arrays and
 * posts a message to a Handler, which binds them to the list or shows the no-results panel on the
 * main thread. Tapping a row opens a searchoffreqdetails dialog for that message.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class requestsearch extends DialogFragment {

	DataBaseAdapter DataBaseAdapter;
	/**
	 * MsgId, Date, Title and Type are parallel arrays written by the worker thread, where index i
	 * of each describes the same result row. They are reassigned as a whole before the handler
	 * message is sent, so the handler reads complete arrays.
	 */
	private String[] MsgId;
	private String[] Date;
	private String[] Title;
	private String[] Type;
	ListView GvInboxMsg;
	/**
	 * SearchText holds the quote-doubled form that is placed inside SQL string literals. FromDate
	 * and ToDate are dd/MM/yyyy text or empty.
	 */
	private String OrgId,SearchText,FromDate,ToDate;
	String err;
	LinearLayout lmtError;
	TextView tv;
	Globledec gdc;
	/**
	 * Colour strings that are later passed to Color.parseColor. An empty string means the value
	 * has not yet been found in either colour table.
	 */
	String TextColor="",LineColor="",TabColor="",TabSColor="";
	View fv;

	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// setStyle must run before super.onCreateDialog, because the dialog is built with the
		// theme that setStyle records.
		setStyle(DialogFragment.STYLE_NORMAL,R.style.MyDialog);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
		return dialog;
	
	}
	@Override
	public void onStart() {
	    super.onStart();
	    Dialog d = getDialog();
	    if (d != null) {
	        int width = ViewGroup.LayoutParams.MATCH_PARENT;
	        int height = ViewGroup.LayoutParams.MATCH_PARENT;
	        // Stretches the dialog window to the whole screen each time the fragment starts.
	        d.getWindow().setLayout(width, height);
	    }
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
	    // This runs after onCreateView, so TabSColor has already been resolved from the database
	    // when it is used here as the status bar colour.
	    if (getDialog() != null && Build.VERSION.SDK_INT >= 21)
	    {
	    	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	    	getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
			getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT
							, WindowManager.LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
	    }
	}
	
	@SuppressLint({"SimpleDateFormat","NewApi"})
	public View onCreateView(LayoutInflater inflater, ViewGroup container,

			Bundle savedInstanceState) 
	{
		
			View view = inflater.inflate(R.layout.requestsearch, container, false);
			int mActionBarSize = 0;
			try
			{
				// Reads the theme's action bar height so the header matches it. If anything here
				// throws, the exception is swallowed and the header keeps its layout height.
				TypedArray sa = view.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
				mActionBarSize = (int) sa.getDimension(0, 0);
				sa.recycle();
				RelativeLayout linTopHeader=(RelativeLayout) view.findViewById(R.id.buttonlayout);
				linTopHeader.setVisibility(0);
				RelativeLayout.LayoutParams lp = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
				linTopHeader.setLayoutParams(lp);
			}
			catch(Exception exp)
			{
			}
			
			
			Bundle argsM = this.getArguments();
			if(argsM!=null && argsM.getString("OrgId")!=null)
			{
			if(!argsM.getString("OrgId").equals(""))
			{OrgId =argsM.getString("OrgId");}
			
			if(!argsM.getString("SearchText").equals(""))
			{SearchText =argsM.getString("SearchText").replace("'", "''");}
			else
			{SearchText = "";}
			
			if(!argsM.getString("FromDate").equals(""))
			{FromDate =argsM.getString("FromDate");}
			else
			{FromDate = "";}
			
			if(!argsM.getString("ToDate").equals(""))
			{ToDate =argsM.getString("ToDate");}
			else
			{ToDate = "";}
			}
			TextView txtSearch=(TextView)view.findViewById(R.id.txtSearch);
			// The text field shows the raw argument, not the quote-doubled SearchText.
			txtSearch.setText(argsM.getString("SearchText"));
			
			DataBaseAdapter=new DataBaseAdapter(view.getContext(),"");
			// The adapter that open returns is kept, and every later query in this class goes
			// through it.
			DataBaseAdapter=DataBaseAdapter.open();
			
			
			err=argsM.getString("SearchText");
			lmtError=(LinearLayout) view.findViewById(R.id.lmtError);
			tv=(TextView)view.findViewById(R.id.texError);
			tv.setText("No results found\nfor your searched criteria");
			
			GvInboxMsg=(ListView) view.findViewById(android.R.id.list);
			
			// OrgId is read again from the arguments here, so this value is the one the queries
			// below use.
			OrgId="";
			Bundle b = this.getArguments();
			 if(b != null)
			 {
				OrgId=b.getString("OrgId");
			 }
			 
			 fv=view;
			 // OrgId is concatenated without quotes, so it has to be numeric text for these
			 // queries to be valid SQL.
			 Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId,null);
			 if(cursor.getCount()>0)
			 {
				
				// Each Type value selects one colour: 4 gives TextColor, 2 gives TabColor, 3 gives
				// TabSColor and 5 gives LineColor. A type with no row leaves its colour empty for
				// the fallback below.
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId +" and Type=4",null);
				if(cursor.getCount()>0)
				{
					TextColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId +" and Type=2",null);
				if(cursor.getCount()>0)
				{
					TabColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId +" and Type=3",null);
				if(cursor.getCount()>0)
				{
					TabSColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
				
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgId +" and Type=5",null);
				if(cursor.getCount()>0)
				{
					LineColor=cursor.getString(cursor.getColumnIndex("Color"));
				}
			}
			 // Fills only the colours that are still empty from the DefaultColor row, so values
			 // already set per organisation are kept.
			 if(TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
			 {
				 Cursor cursor1 = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor " ,null);
				 if(cursor1.getCount()>0)
				 {
					 
					 if(TabColor.equals("")) TabColor=cursor1.getString(cursor1.getColumnIndex("TabColor"));
					 if(TabSColor.equals("")) TabSColor=cursor1.getString(cursor1.getColumnIndex("TabSColor"));
					 if(LineColor.equals("")) LineColor=cursor1.getString(cursor1.getColumnIndex("LineColor"));
					 if(TextColor.equals("")) TextColor=cursor1.getString(cursor1.getColumnIndex("TextColor"));
				 }
			 }
			 RelativeLayout lin1=(RelativeLayout )view.findViewById(R.id.buttonlayout);
			 int sdk = android.os.Build.VERSION.SDK_INT;
				// Before Jelly Bean only setBackgroundDrawable exists, so the header colour is
				// applied through whichever call the running API level supports.
				if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) 
				{
					lin1.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabColor)));
				}
				else
				{
					lin1.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
				}
				
			ImageView backcal=(ImageView) view.findViewById(R.id.backcal);
			backcal.setOnClickListener(new View.OnClickListener() {
	            
	            @SuppressLint("NewApi")
				@Override
	            public void onClick(View v) 
	            { 
	            	OrgTabs.exists=0;
	            	 requestsearch.this.dismiss();
	            }

	          });
			// Called last so that the colours are resolved and GvInboxMsg and lmtError are
			// assigned before the handler can use them.
			FillDeatils(view,TextColor,LineColor);
			return view;
	}
	
	@SuppressLint("SimpleDateFormat")
	void FillDeatils(final View view, final String TextColor, final String LineColor)
	{
		// Stays visible until the handler has either bound results or shown the error panel.
		final ProgressBar progressBar1=(ProgressBar)view.findViewById(R.id.progressBar1);
		
		 // The Handler field of this anonymous Thread is initialised while the thread object is
		 // constructed, which happens on the calling UI thread. It is therefore bound to the main
		 // looper, and run() can post to it safely.
		 Thread mSplashThread = new Thread()
	        {
			 @Override
	            public void run() 
	         {
	                try {
	                	Cursor cursor;
	                	// The date filter is added only when FromDate is non-empty, and ToDate is
	                	// then parsed as well.
	                	if(!FromDate.equals(""))
	                	{
	                		Date parsedDate = null;
	                		try {
	                			// Each date is split into year, month and day strings and rebuilt
	                			// in a Calendar. For example, 05/03 gives month text 03, which
	                			// becomes Calendar month 2 because months are zero-based, and is
	                			// formatted back as ...-03-05.
	                			SimpleDateFormat dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
	                			parsedDate = dateFormatter.parse(FromDate);
								} catch (ParseException e)
	                		{
									e.printStackTrace();
								}
	                		SimpleDateFormat df = new SimpleDateFormat("yyyy");
	    					String years = df.format(parsedDate);
	    					
	    					df = new SimpleDateFormat("MM");
	    					String mm=df.format(parsedDate);
	    					
	    					df = new SimpleDateFormat("dd");
	    					String dd =df.format(parsedDate);
	    					
	    					Calendar newDate = Calendar.getInstance(java.util.Locale.getDefault());
	    					newDate.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
	    					
	    

	    					 Date parsedDate1 = null;
	    					try {
	    						SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
	    						parsedDate1 = dateFormatter1.parse(ToDate);
							} catch (ParseException e) 
	    					{
								e.printStackTrace();
							}
	    					SimpleDateFormat df1 = new SimpleDateFormat("yyyy");
	    					 years = df1.format(parsedDate1);
	    					
	    					df1 = new SimpleDateFormat("MM");
	    					 mm=df1.format(parsedDate1);
	    					
	    					df1 = new SimpleDateFormat("dd");
	    					 dd =df1.format(parsedDate1);
	    					
	    					java.util.Calendar newDate1 = java.util.Calendar.getInstance(java.util.Locale.getDefault());
	    					newDate1.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
	    					
	    					// Locale.US keeps the digits in the yyyy-MM-dd form that SQLite's
	    					// DATE() compares.
	    					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	    					
	    					 // The range is inclusive at both ends, because both sides are
	    					 // compared with DATE(), which drops any time part of MsgDate.
	    					 cursor = DataBaseAdapter.getSqlQueryData(" SELECT  * from OutBoxMessage where " +
	                                 "OrgId="+OrgId+" and IsDeleted=0  and (Title like '%"+SearchText+"%' or Detail like '%"+SearchText+"%') and DATE(MsgDate)>=DATE('"+sdf.format(newDate.getTime())+"') and DATE(MsgDate)<=DATE('"+sdf.format(newDate1.getTime())+"')"
	                                 +"order by Pkid ASC",null);
	                	}
	                	else
	                	{
	                	 cursor = DataBaseAdapter.getSqlQueryData(" SELECT  * from OutBoxMessage where " +
	                             "OrgId="+OrgId+" and IsDeleted=0  and (Title like '%"+SearchText+"%' or Detail like '%"+SearchText+"%')"
	                             +"order by Pkid ASC",null);
	                	}
	                	// Each array is sized to the row count. The do-while loop stores the
	                	// current row before moving on, so one row is written per index from 0 up
	                	// to count-1.
	                	if (cursor.getCount() > 0) 
	                	{
			                	  MsgId=new String[cursor.getCount()];
			                	  Title =new String[cursor.getCount()];
			                	  Date =new String[cursor.getCount()];
			                	  Type =new String[cursor.getCount()];
			                	  int i=0;
			                	  String DtFormat="dd MMMM, yyyy";
			                       do{
			                    	   MsgId[i]= cursor.getString(cursor.getColumnIndex("Pkid"));
			                    	   Title[i]= cursor.getString(cursor.getColumnIndex("Title"));
			                    	   
			                    	   // If MsgDate does not parse as yyyy-MM-dd, the raw column
			                    	   // text is shown instead.
			                    	   Date parsedDate = null;
			           					try {
			           						SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
			           						parsedDate = dateFormatter.parse(cursor.getString(cursor.getColumnIndex("MsgDate")));
			           					} catch (ParseException e) 
			           					{
			           						e.printStackTrace();
			           					}
			           					
			           					String EndDate=cursor.getString(cursor.getColumnIndex("MsgDate"));
			           					if(parsedDate!=null){
			           					SimpleDateFormat df = new SimpleDateFormat("yyyy");
			           					String years = df.format(parsedDate);
			           					df = new SimpleDateFormat("yyyy");
			           					years = df.format(parsedDate);
			           					
			           					df = new SimpleDateFormat("MM");
			           					String mm=df.format(parsedDate);
			           					df = new SimpleDateFormat("dd");
			           					String dd =df.format(parsedDate);
			           					
			           					java.util.Calendar _calendar = java.util.Calendar.getInstance(java.util.Locale.getDefault());
			           					_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
			           					
			           					// Turns the stored date into the display pattern. For
			           					// example, a stored date of 5 March becomes 05 March,
			           					// followed by the year.
			           					EndDate=DateFormat.format(DtFormat, _calendar.getTime()).toString();
			           					}
			           					Date[i]=EndDate;
			           					// Type is always empty here and is passed to the adapter
			           					// as is.
			           					Type[i]="";
			           				
			                    	    i=i+1;
			                       }while (cursor.moveToNext());
			                         
			                      
			                    }
			                  else
			                  {
			                	  // Zero-length arrays make the handler take the no-results
			                	  // branch.
			                	  MsgId=new String[0];
			                	  Title =new String[0];
			                	  Date =new String[0];
			                	  Type =new String[0];
			                  }
	    	        threadMsg("1");

	                        }catch (Exception e) {
	                                e.printStackTrace();
	                                // On any failure the arrays are emptied and the message is
	                                // still sent, so the progress bar is hidden and the no-results
	                                // panel appears.
	                                MsgId=new String[0];
	                                Title =new String[0];
	                                Date =new String[0];
	                                Type =new String[0];
	                                threadMsg("1");
	                           }
	                    }
			 
			 
			 private void  threadMsg(String msg) 
	 	    {
	 	    	 // Only non-empty text is sent, and the handler treats any non-null, non-empty
	 	    	 // message as "results ready".
	 	    	 if(!msg.equals(null) && !msg.equals(""))
	 	         {
						Message msgObj = handler.obtainMessage();
	 	    		Bundle b = new Bundle();
	 	    		b.putString("message", msg);
	 	    		msgObj.setData(b);
	 	            handler.sendMessage(msgObj);
	 	         }
	 	    }
			 @SuppressLint("HandlerLeak")
				// Create handler to update display on main thread 
				private final Handler  handler = new Handler()  
				{
			    @Override
	 	        public  void  handleMessage(Message msg)  
	 	        {
	 	    		
						String aResponse = msg.getData().getString("message");
						if ((null != aResponse)) 
	 	            {
							if(aResponse!="")
	 	                {
								// Title's length stands for the result count, which all four
								// arrays share. setVisibility(0) is VISIBLE and setVisibility(8)
								// is GONE.
								if(Title.length>0)
		 		 	        	  {
									GvInboxMsg.setVisibility(0);
									lmtError.setVisibility(8);
									// The adapter receives the arrays directly, along with the
									// colours passed into FillDeatils.
									GvInboxMsg.setAdapter(new outboxbind(view.getContext(), MsgId, Date, Title, Type, TextColor, LineColor));
									GvInboxMsg.setSmoothScrollbarEnabled(true);
									
									 GvInboxMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() 
										{
											@SuppressLint("NewApi")
											@Override
											public void onItemClick(AdapterView<?> parent, View v, int position, long id)
											{

												 try
												 {
													 
													 // The message id is read from the tapped row's MsgId
													 // view tag rather than from the arrays by position.
													 // It is passed on as MessageId, together with the
													 // same OrgId.
													 TextView MsgId=(TextView)v.findViewById(R.id.MsgId);
													 searchoffreqdetails fragment = new searchoffreqdetails();
													 Bundle args = new Bundle();
													  args.putString("Type","1");
													  args.putString("OrgId",OrgId);
													  args.putString("MessageId", MsgId.getTag().toString());
													  args.putString("MessageType", "");
													  args.putString("SubType","1");
													  args.putString("Date", "");
													  fragment.setArguments(args);
													  FragmentTransaction ft=getActivity().getSupportFragmentManager().beginTransaction();
													  // The details dialog is shown on top of this one, so
													  // this search dialog stays open underneath.
													  fragment.show(ft,"searchoffreqdetails");
												 }
												 catch(Exception exp)
												 {
													 exp.printStackTrace();
												 }
											}
											
										});
									progressBar1.setVisibility(8);
								}
		 		 	         else
		 		 	           {
		 		 	        	  progressBar1.setVisibility(8);
		 		 	        	  lmtError.setVisibility(0);
		 		 	        	  GvInboxMsg.setVisibility(8);
		 		 	           }
							}
	 	                else
	 	                {
	 	                	Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show(); 
	 	                }
	                     
	 	            }
	 	        }
	 	    };
	 	        };
	    
	    // The query runs off the UI thread, and all view changes happen later in the handler.
	    mSplashThread.start(); 
	}
	
}
