/*
 * A full-screen dialog that searches locally stored outgoing requests for one organisation and
 * lists the matches. onCreateView reads the search arguments and resolves the theme colours, first
 * per organisation and then from defaults. It then calls FillDeatils, which runs the SQL query on
 * a worker thread and fills the MsgId, Title, Date and Type arrays. The worker posts a message to
 * a Handler bound to the UI thread, which then shows either the list or the error panel. Tapping a
 * row opens a searchoffreqdetailsNew dialog for that request.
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

public class requestsearchNew extends android.support.v4.app.DialogFragment {

	DataBaseAdapter DataBaseAdapter;
	String err;
	Globledec gdc;
	private String OrgId;
	/**
	 * Parallel arrays written by the search thread; index i in each array refers to the same
	 * result row, and the handler reads them only after the thread posts its message.
	 */
	private  String [] MsgId;
	private  String [] Title;
	private  String [] Date;
	private  String [] Type;
	ListView GvInboxMsg;
	LinearLayout lmtError;
	TextView tv;
	private String SearchText;
	private String FromDate;
	private String ToDate;
	View fv;
	/**
	 * Colour strings later given to Color.parseColor; an empty value means no colour was found yet
	 * and triggers the DefaultColor fallback in onCreateView.
	 */
	String TextColor="";
	String LineColor="";
	String TabColor="";
	String TabSColor="";
	
	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                // The style is set before super.onCreateDialog because DialogFragment builds the
                // Dialog with the current theme, so a later call would not affect this dialog.
                setStyle(DialogFragment.STYLE_NORMAL,
                        R.style.MyDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;

        return dialog;
    }
	
	@Override
    public void onStart()
    {
        super.onStart();
         int width = ViewGroup.LayoutParams.FILL_PARENT;
        int height = ViewGroup.LayoutParams.FILL_PARENT;
                    Dialog d = getDialog();
        // getDialog() returns null when the fragment is not shown as a dialog, so the window is
        // resized only when a dialog exists.
        if (d != null)
        {
            width = ViewGroup.LayoutParams.FILL_PARENT;
            height = ViewGroup.LayoutParams.FILL_PARENT;
                        d.getWindow().setLayout(width, height);
        }
    }
	
	@Override
	public void onActivityCreated (Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		 if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) 
			{
				getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			    getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			    getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
			    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			   // TabSColor has already been filled by onCreateView, which the fragment lifecycle
			   // runs before onActivityCreated.
			   getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
			} 
		
	}
	
	@SuppressLint({ "SimpleDateFormat", "NewApi" })
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view =inflater.inflate(R.layout.requestsearch, container, false);
		try {
			// Reads the theme's action bar height so the top button bar can match it; any failure
			// here is ignored and the layout keeps its XML size.
			TypedArray styledAttributes =view.getContext().getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.actionBarSize });

			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			
			// A TypedArray must be recycled after use.
			styledAttributes.recycle();
			RelativeLayout lin1 = (RelativeLayout) view.findViewById(R.id.buttonlayout);
			lin1.setVisibility(View.VISIBLE);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mActionBarSize);
			lin1.setLayoutParams(lp);
		} catch (Exception ex) { 
			
		}
		Bundle argsM = getArguments();
		if(argsM!=null){
			// Arguments are read only when OrgId is present; SearchText, FromDate and ToDate are
			// then expected to be non-null strings.
			if(argsM.getString("OrgId")!=null){
				if(!argsM.getString("OrgId").equals("")){
					OrgId=argsM.getString("OrgId");
				}
				if(!argsM.getString("SearchText").equals("")){
					// Each single quote is doubled so the text can sit inside a SQL '...' literal,
					// for example O'Neil becomes O''Neil.
					SearchText=argsM.getString("SearchText").replace("'", "''");
				}else{
					SearchText="";
				}
				if(!argsM.getString("FromDate").equals("")){
					FromDate=argsM.getString("FromDate");
				}else{
					FromDate="";
				}
				if(!argsM.getString("ToDate").equals("")){
					ToDate=argsM.getString("ToDate");
				}else{
					ToDate="";
				}
			}
		}
		TextView txtSearch=(TextView) view.findViewById(R.id.txtSearch);
		// Shows the raw search text as given, not the quote-escaped copy used in SQL.
		txtSearch.setText(argsM.getString("SearchText"));
		
		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		err=argsM.getString("SearchText");
		
		lmtError=(LinearLayout) view.findViewById(R.id.lmtError);
		tv=(TextView) view.findViewById(R.id.texError);
		tv.setText("No results found\nfor your searched criteria");
		
		GvInboxMsg=(ListView) view.findViewById(android.R.id.list);
		
		// OrgId is set again directly from the arguments; this is the value every later query
		// uses, and it is put into the SQL unquoted.
		OrgId="";
		Bundle b = this.getArguments();
		if(b!=null)
		{
			OrgId=b.getString("OrgId");
		}
		fv=view;
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="
				+ OrgId, null);
		// Org-specific colours are looked up only if the organisation has any panel rows. Types
		// map as 4 to text, 2 to tab, 3 to status bar and 5 to line, and each getString reads the
		// row the cursor is already on.
		if (cursor.getCount() > 0) {
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=4", null);
			if (cursor.getCount() > 0) {
				TextColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=2", null);
			if (cursor.getCount() > 0) {
				TabColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=3", null);
			if (cursor.getCount() > 0) {
				TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgId + " and Type=5", null);
			if (cursor.getCount() > 0) {
				LineColor = cursor.getString(cursor.getColumnIndex("Color"));
			}
		}
		// Only the colours still empty are taken from DefaultColor; for example, an org with only
		// Type 2 and 4 rows keeps its tab and text colours and takes the other two from the
		// defaults.
		if (TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")) {
			cursor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from DefaultColor ", null);
			if (cursor.getCount() > 0) {
				if (TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				if (TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
				if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
				if (TextColor.equals("")) TextColor = cursor
						.getString(cursor.getColumnIndex("TextColor"));
			}
		}
		RelativeLayout lin1 = (RelativeLayout) view.findViewById(R.id.buttonlayout);
		int sdk = android.os.Build.VERSION.SDK_INT;
		// View.setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable.
		if (sdk < 16) {
			lin1.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
		} else {
			lin1.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
		}
		ImageView backcal=(ImageView) view.findViewById(R.id.backcal);
		
		backcal.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View pv) {
				// Sets the static OrgTabs.exists to 0 before closing this dialog.
				OrgTabs.exists=0;
				dismiss();
			}
		});
		
		// Runs after the colours are resolved, because the text and line colours are passed on to
		// the list adapter.
		FillDeatils(view,TextColor,LineColor);
		
		return view;
	}
	
	@SuppressLint("SimpleDateFormat")
	void FillDeatils(final View view,final String TextColor,final String LineColor){
		
		
		final ProgressBar progressBar1=(ProgressBar) view.findViewById(R.id.progressBar1);
		// Runs the search off the UI thread and hands the result to the handler.
		Thread mSplashThread = new Thread() {
            @Override
            public void run() {
				Cursor cursor;
				try {
					String dateTemplate = "dd MMMM, yyyy";
					
					// A date range is applied only when FromDate is set; ToDate is parsed only in
					// this branch, so both dates are expected together in dd/MM/yyyy form.
					if(!FromDate.equals("")){
						Date date = null;
						try {
							SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
	                                "dd/MM/yyyy");
							date = dateFormatter1.parse(FromDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						SimpleDateFormat df = new SimpleDateFormat("yyyy");
						String years = df.format(date);
						SimpleDateFormat df1 = new SimpleDateFormat("MM");
						String mm = df1.format(date);
						SimpleDateFormat df2 = new SimpleDateFormat("dd");
						String dd = df2.format(date);
						
						Calendar newDate = Calendar.getInstance(Locale
								.getDefault());
						// Calendar months are zero-based, so month text 03 becomes 2 here.
						newDate.set(Integer.parseInt(years),
								Integer.parseInt(mm) - 1,
								Integer.parseInt(dd));
						
						try {
							SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
	                                "dd/MM/yyyy");
							date = dateFormatter1.parse(ToDate);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						df = new SimpleDateFormat("yyyy");
						years = df.format(date);
						df1 = new SimpleDateFormat("MM");
						mm = df1.format(date);
						df2 = new SimpleDateFormat("dd");
						dd = df2.format(date);
						
						Calendar newDate1 = Calendar.getInstance(Locale
								.getDefault());
						newDate1.set(Integer.parseInt(years),
								Integer.parseInt(mm) - 1,
								Integer.parseInt(dd));
						
						// Locale.US keeps the digits ASCII so SQLite's DATE() can compare the
						// yyyy-MM-dd strings.
						SimpleDateFormat sdf =
								new SimpleDateFormat("yyyy-MM-dd", Locale.US);
					
						// Matches the text anywhere in Subject or QueryMeesage; the range is
						// applied to CreatedOn as the lower bound and ModifyOn as the upper bound,
						// and rows come ordered by RequestId ascending.
						cursor = DataBaseAdapter.getSqlQueryData(" SELECT  * from OutBoxMessageNew where OrgId="
								+ OrgId+ " and IsDeleted='false'  and (Subject like '%"
								+ SearchText + "%' or QueryMeesage like '%"+ SearchText + "%') "
								+ "and DATE(CreatedOn)>=DATE('"+ sdf.format(newDate.getTime())+"') and DATE(ModifyOn)<=DATE('"+ sdf.format(newDate1.getTime())+"') order by RequestId ASC", null);
					}else{
						cursor = DataBaseAdapter.getSqlQueryData(" SELECT  * from OutBoxMessageNew where OrgId="
								+ OrgId+ " and IsDeleted='false'  and (Subject like '%"
								+ SearchText + "%' or QueryMeesage like '%"+ SearchText + "%') order by RequestId ASC", null);
					}
					// The do/while reads the current row before moving on, so it relies on the
					// cursor already sitting on the first row when the count is positive.
					if (cursor.getCount() > 0) {
						MsgId = new String[cursor.getCount()];
						Title = new String[cursor.getCount()];
						Date = new String[cursor.getCount()];
						Type = new String[cursor.getCount()];
						int i = 0;
						do {
							MsgId [i] = cursor.getString(cursor.getColumnIndex("RequestId"));
							Title[i] = cursor.getString(cursor.getColumnIndex("Subject"));
							java.util.Date date = null;
							try {
								SimpleDateFormat dateFormatter1 = new SimpleDateFormat(
										"yyyy-MM-dd");
								// SimpleDateFormat.parse reads only the leading yyyy-MM-dd part,
								// so any time text after the date is ignored.
								date = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("CreatedOn")));
							} catch (ParseException e) {
								e.printStackTrace();
							}

							SimpleDateFormat df = new SimpleDateFormat("yyyy");
							String years = df.format(date);
							df = new SimpleDateFormat("yyyy");
							years = df.format(date);
							df = new SimpleDateFormat("MM");
							String mm = df.format(date);
							df = new SimpleDateFormat("dd");
							String dd = df.format(date);

							Calendar newDate = Calendar.getInstance(Locale
									.getDefault());
							newDate.set(Integer.parseInt(years),
									Integer.parseInt(mm) - 1,
									Integer.parseInt(dd));
							// Rebuilds the date as day, full month name and year, per the "dd
							// MMMM, yyyy" template, in the device locale.
							String EndDate = DateFormat.format(dateTemplate,
									newDate.getTime()).toString();
							Date[i] = EndDate;
							Type[i] = "";
							i++;
						} while (cursor.moveToNext());

					} else {
						// Empty arrays rather than null, so the handler's Title.length check leads
						// to the "no results" panel.
						MsgId = new String[0];
						Title = new String[0];
						Date = new String[0];
						Type = new String[0];
					}
					
					// Reached only if the query and the row loop finish without throwing; this
					// message hands control to the UI thread.
					threadMsg("1");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			private void threadMsg(String msg) {

                // An empty message is never sent; the payload is stored under the key "message",
                // which handleMessage reads.
                if (!msg.equals(null) && !msg.equals("")) {
                    Message msgObj = handler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putString("message", msg);
                    msgObj.setData(b);
                    handler.sendMessage(msgObj);
                }
            }
    // Created while the thread object is built, which happens on the calling UI thread, so this
    // Handler is bound to that thread's looper and can touch views.
    private final Handler handler = new Handler() {
            @SuppressLint("HandlerLeak")
			@SuppressWarnings("deprecation")
            public void handleMessage(Message msg) {
                String aResponse = msg.getData().getString("message");
    			if ((null != aResponse)) {
                      if(aResponse!= ""){
    				  // Title.length decides between the result list and the error panel; 8 is the
    				  // value of View.GONE.
    				  if(Title.length>0){
						GvInboxMsg.setVisibility(ListView.VISIBLE);
						lmtError.setVisibility(8);
	    				
						GvInboxMsg.setAdapter(new outboxbind(
								view.getContext(), MsgId,
								Date, Title, Type,TextColor,LineColor));
						GvInboxMsg.setSmoothScrollbarEnabled(true);
	    				
	    				GvInboxMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    						@SuppressLint("NewApi")
	    						
	    					public void onItemClick(AdapterView<?> parent,
	    							View v, int position, long id) {
	    		        	try {
	    		        		TextView MsgId = (TextView) v.findViewById(R.id.MsgId);
		    			        searchoffreqdetailsNew fragment = new searchoffreqdetailsNew();
	    						Bundle args = new Bundle();
	    						args.putString("Type","1");
	    						args.putString("OrgId", OrgId);
	    						// The request id comes from the tag on the tapped row's MsgId view
	    						// and becomes the detail dialog's MessageId.
	    						args.putString("MessageId", MsgId.getTag().toString());
	    						args.putString("MessageType", "");
	    						args.putString("SubType", "1");
	    						args.putString("Date", ""); 
	    						fragment.setArguments(args);
	    						FragmentTransaction ft =getActivity().getSupportFragmentManager().beginTransaction();
	    			            fragment.show(ft, "searchoffreqdetailsNew");
	    					} catch (Exception e) {
	    						e.printStackTrace();
	    					}
	    					}
	    				});

						progressBar1.setVisibility(View.GONE);
	    		  }
	    		  else{
	    			  progressBar1.setVisibility(View.GONE);
	    			  lmtError.setVisibility(LinearLayout.VISIBLE);
	    			  GvInboxMsg.setVisibility(8);
	    		  }
                  }else{
				  Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();
    			  }
    			}
            }
        };
       
    };
    // start() runs run() on a new thread; onCreateView returns at once while the progress bar
    // stays visible until the handler hides it.
    mSplashThread.start();
	}
}
