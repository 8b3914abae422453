/*
 * Runs an inbox search for one organization and shows the matches in a full-screen dialog
 * fragment. onCreateView reads the search arguments and resolves five theme colors from the local
 * database. It then hands off to one of two loaders: filldetails posts the criteria to a web API
 * and parses JSON, while filldetailsoffline runs a LIKE query over the local InboxMessage and
 * BillMessage tables. Both loaders fill the shared mItems list on a background thread and then
 * post to a Handler, which binds the list adapter and opens a detail dialog when a row is tapped.
 * onActivityCreated later reuses the resolved TabSColor to color the status bar.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
 * Expects arguments OrgId, SearchText, FromDate, ToDate and SearchType. The dates are
 * day/month/year strings, and SearchType "1" selects the web search.
 */
public class inboxsearch extends DialogFragment {
	
	
	ListView GvInboxMsg;
	/**
	 * The field has the same name as its class, so in an expression like
	 * DataBaseAdapter.getSqlQueryData the name resolves to this field and calls the instance
	 * method. Only after new does it name the type.
	 */
	DataBaseAdapter DataBaseAdapter;
	String err;
	/**
	 * Written by the loader thread and read on the UI thread by the Handler and the click
	 * listeners. Each loader clears it before refilling, so it holds only the latest search.
	 */
	private ArrayList<InboxData> mItems =new ArrayList<InboxData>();;
	TextView tv;
	LinearLayout lmtError;
	private String OrgId;
	/**
	 * Theme colors are kept as strings for Color.parseColor. An empty string marks a color not yet
	 * found, and that is what the DefaultColor fallback in onCreateView tests for.
	 */
	String TextColor="";
	/**
	 * SearchText has its single quotes doubled so it can sit inside the quoted LIKE literals of
	 * the offline query. FromDate and ToDate are set to empty when absent, and the loaders test
	 * that to skip the date range.
	 */
	private String SearchText,FromDate,ToDate,SearchType;
	Globledec gdc;
	String LineColor= "";
	String TabColor= "";
	String TabSColor= "";
	String ActionBarCol= ""; 
	/**
	 * setStyle runs before super.onCreateDialog because DialogFragment builds the dialog with the
	 * theme chosen by setStyle, so this dialog gets the MyDialog style.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	        setStyle(STYLE_NORMAL, R.style.MyDialog);
	        Dialog dialog = super.onCreateDialog(savedInstanceState);
	        // Applies the Fadein window animation. onActivityCreated sets it again on Lollipop and
	        // later.
	        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;

	        return dialog;
	    
	}

   @SuppressLint("InlinedApi") @Override
    public void onStart() {
        super.onStart();
         
        Dialog dialog = getDialog();
     
      
    }
    
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		final View root = inflater.inflate(
				com.calvodor.allbox.R.layout.inboxsearch, container, false);
		try {

			// Reads the theme's action bar height so the header strip matches it. The TypedArray
			// is recycled as soon as its single value is read, and any failure here is swallowed,
			// leaving the header as the layout defines it.
			TypedArray styledAttributes = root.getContext().getTheme()
			.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
			final int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();
			RelativeLayout linTopHeader = (RelativeLayout) root.findViewById(R.id.buttonlayout);
			linTopHeader.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
			linTopHeader.setLayoutParams(layoutParams);

		}catch(Exception e)
		{

		}

		try {

			// Each field is copied only when its bundle value is non-empty. With a null bundle, or
			// one without OrgId, the fields keep their defaults.
			Bundle argsM = getArguments();

			if(argsM != null)
			{
				if(argsM.getString("OrgId")!=null)
	            {
					if(!argsM.getString("OrgId").equals(""))
					{
						OrgId=argsM.getString("OrgId");
					}
					if(!argsM.getString("SearchText").equals(""))
					{
						// Doubling quotes turns a search for it's into it''s, which SQLite reads
						// back as a single quote inside a string literal.
						SearchText= argsM.getString("SearchText").replace("'", "''");
					}
					if(!argsM.getString("FromDate").equals(""))
					{
						FromDate= argsM.getString("FromDate");
					}
					else
					{
						FromDate="";
					}
					if(!argsM.getString("ToDate").equals(""))
					{
						ToDate= argsM.getString("ToDate");
					}
					else
					{
						ToDate="";
					}
					if(!argsM.getString("SearchType").equals(""))
					{
						SearchType= argsM.getString("SearchType");
					}

	            }
			}


			// Opens the local database. Both loader threads later use this same adapter instance.
			DataBaseAdapter = new DataBaseAdapter(root.getContext(),"");
			DataBaseAdapter = DataBaseAdapter.open();
			// err and the header label keep the raw search text, without the doubled quotes
			// applied to SearchText.
			err = argsM.getString("SearchText");
			
			lmtError = (LinearLayout) root.findViewById(R.id.lmtError);
			tv = (TextView) root.findViewById(R.id.texError);
			tv.setText("No results found\nfor your searched criteria");
			// The results list uses Android's built-in list id. The error panel and its text are
			// shown instead when a search returns nothing.
			GvInboxMsg = (ListView) root.findViewById(android.R.id.list);
			TextView txtSearch = (TextView) root.findViewById(R.id.txtSearch);
            txtSearch.setText(argsM.getString("SearchText"));
			// Re-reads OrgId unconditionally, so it replaces the value set above even when the
			// bundle holds an empty string.
			final Bundle b = getArguments();
			if (b != null) {
				OrgId = b.getString("OrgId");
			}
		    // Colors are looked up only when the organization has at least one OrgColorPanel row.
		    // Type 1 is the action bar color, 2 the tab color, 3 the selected tab color, 4 the
		    // text color and 5 the line color, each read from the Color column of its own query.
		    Cursor cursor= DataBaseAdapter.getSqlQueryData("" +
					" SELECT * from OrgColorPanel where OrgId="+OrgId, null);
				if(cursor.getCount()>0)
				{
					cursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId +" and Type=4", null);
					if(cursor.getCount()>0)
					{
						TextColor = cursor.getString (cursor.getColumnIndex("Color"));
					} 
				 	cursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId +" and Type=2", null);
					if(cursor.getCount()>0)
					{
						TabColor = cursor.getString (cursor.getColumnIndex("Color"));
					}
					
					cursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId +" and Type=3", null);
					if(cursor.getCount()>0)
					{
						TabSColor = cursor.getString (cursor.getColumnIndex("Color"));
					} 
					
					 	cursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId +" and Type=1", null);
						if(cursor.getCount()>0)
						{
							ActionBarCol = cursor.getString (cursor.getColumnIndex("Color"));
						}
						 	cursor= DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgId +" and Type=5", null);
							if(cursor.getCount()>0)
							{
								LineColor = cursor.getString (cursor.getColumnIndex("Color"));
							}
						}
						// Any color still empty after the organization lookup is taken from the
						// DefaultColor table; all five are when the organization has no rows.
						// Colors already found are kept.
						if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals(""))
						{
							cursor= DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
							if(cursor.getCount()>0)
							{
								if(ActionBarCol.equals("")) ActionBarCol = cursor.getString (cursor.getColumnIndex("ActionBar"));
								if(TabColor.equals("")) TabColor = cursor.getString (cursor.getColumnIndex("TabColor"));
								if(TabSColor.equals("")) TabSColor = cursor.getString (cursor.getColumnIndex("TabSColor"));
								if(LineColor.equals("")) LineColor = cursor.getString (cursor.getColumnIndex("LineColor"));
								if(TextColor.equals("")) TextColor= cursor.getString (cursor.getColumnIndex("TextColor"));
							}
						}
						// The header background uses TabColor: setBackgroundDrawable before API
						// 16, setBackground from 16 on. If TabColor is still empty, parseColor
						// throws, and the outer catch skips everything below, including the
						// search.
						final RelativeLayout lin1 = (RelativeLayout) root.findViewById(R.id.buttonlayout);
						int sdk = android.os.Build.VERSION.SDK_INT;
						if(sdk < 16) {
							lin1.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabColor)) );
						    } else {
						    	lin1.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
						    }
						 ImageView backcal = (ImageView) root.findViewById(R.id.backcal);
				    	 // The back button clears the shared OrgTabs.exists flag, paints itself
				    	 // with the selected tab color and closes the dialog. The result click
				    	 // listeners set the same flag to 1.
				    	 backcal.setOnClickListener(new View.OnClickListener() {
				    		 
								@Override
								@SuppressLint("NewApi")
								public void onClick(View v ) {
									 OrgTabs.exists = 0;
									 int sdk = android.os.Build.VERSION.SDK_INT;
									 if(sdk < 16) {
											v.setBackgroundDrawable( new ColorDrawable(Color.parseColor(TabSColor)) );
										    } else {
										    	v.setBackground(new ColorDrawable(Color.parseColor(TabSColor)));
										    }
								  
									 dismiss();
								}});
						// SearchType "1" loads results from the web service. Any other value
						// searches the local tables.
						if(SearchType.equals("1"))
						{
						filldetails(root, TextColor,LineColor);
						}
						else
						{
						filldetailsoffline(root, TextColor,LineColor);	
						}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		return root;
	}
	
	
	/**
	 * Builds the web search on a background thread and posts "1" once the item loop finishes, or
	 * "0" when an earlier step throws. The Handler is a field of the anonymous Thread, so it is
	 * created while the Thread object is constructed on the calling UI thread and binds to that
	 * thread's Looper. handleMessage therefore runs on the UI thread and may touch views.
	 */
	@SuppressLint("SimpleDateFormat")
	void filldetails(final View view,final String TextColor, final String LineColors) {
		
		try {
			final ProgressBar progressBar1=(ProgressBar)view.findViewById(R.id.progressBar1);
			final Thread mSplashThread = new Thread() {
				public void run() {
					try {
						mItems.clear();
						String SubMemId="";
						webservicecall com = new webservicecall();
						String Userids = "";
						String FUserids = "";
						String sSubMemId = "";
						// Installed members are gathered only for an OrgId other than "0". The
						// do-while reads the current row before moveToNext, so it relies on the
						// cursor already sitting on a row.
						if (!OrgId.equals("0")) {

							Cursor curCategory = DataBaseAdapter
									.getSqlQueryData("Select UserId,SubmemId FROM OrganizationIU where OrgId="
											+ OrgId + " and IsInstall='I' ", null);

							do {
								// Each value is appended with a leading comma, so UserIds 5 and 9
								// give ",5,9", which the substring below trims to "5,9".
								FUserids = FUserids + ","
										+ curCategory.getString(curCategory
												.getColumnIndex("UserId"));
								sSubMemId = sSubMemId + ","
										+ curCategory.getString(curCategory.getColumnIndex("SubmemId"));
							} while (curCategory.moveToNext());

							if (!FUserids.equals("")) {

								FUserids = FUserids.substring(1,
										FUserids.length());
								sSubMemId = sSubMemId.substring(1, sSubMemId.length());
								// A "*" is prefixed here and the first character is stripped after
								// the block, which leaves the plain list: "*5,9" becomes "5,9".
								Userids = Userids + "*" + FUserids;
								SubMemId=SubMemId + "*" + sSubMemId;
							}

						}

						
						
						SubMemId = SubMemId.substring(1, SubMemId.length());
						Userids = Userids.substring(1, Userids.length());
						String dateTemplate = "dd MMMM, yyyy";
						String EndDate="";
					
						
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						
		                params.add(new BasicNameValuePair("OrgId", OrgId));
						params.add(new BasicNameValuePair("UserId", Userids));
						params.add(new BasicNameValuePair("SearchText", SearchText));
						params.add(new BasicNameValuePair("SubMemId", SubMemId));
						// StartDate comes from FromDate. When FromDate is empty, EndDate stays
						// empty, so StartDate and EndDate are both sent as empty strings.
						if(!FromDate.equals(""))
						{
						 Date parsedDate1 = null;
						try{

							SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
							parsedDate1 = dateFormatter1.parse(FromDate);


						} catch(ParseException e){
							e.printStackTrace();
						}  
						
						SimpleDateFormat df = new SimpleDateFormat("yyyy");
						String  years = df.format(parsedDate1);

						SimpleDateFormat df1 = new SimpleDateFormat("MM");
						String  mm = df1.format(parsedDate1);

						SimpleDateFormat df2 = new SimpleDateFormat("dd");
						String  dd = df2.format(parsedDate1);

						Calendar _calendar = Calendar.getInstance(Locale.getDefault());
						// Calendar months are zero-based, so a parsed month "03" is set as 2. Only
						// year, month and day are set; the time of day from getInstance stays, and
						// the date-only template never shows it.
						_calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));

						 // The day, full month name, year template is the form the API receives
						 // for the range and the form the list shows for each date below.
						 EndDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
						
						
						}
						params.add(new BasicNameValuePair("StartDate",EndDate));
						if(!FromDate.equals(""))
						{
						 Date parsedDate1 = null;
						try{

							SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
							parsedDate1 = dateFormatter1.parse(ToDate);


						} catch(ParseException e){
							e.printStackTrace();
						}  
						
						SimpleDateFormat df = new SimpleDateFormat("yyyy");
						String  years = df.format(parsedDate1);

						SimpleDateFormat df1 = new SimpleDateFormat("MM");
						String  mm = df1.format(parsedDate1);

						SimpleDateFormat df2 = new SimpleDateFormat("dd");
						String  dd = df2.format(parsedDate1);

						Calendar _calendar = Calendar.getInstance(Locale.getDefault());
						_calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));

						 EndDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
						
						
						}
						// When a range was given, EndDate now holds the formatted ToDate rather
						// than the start date.
						params.add(new BasicNameValuePair("EndDate",EndDate));
						// The API base address comes from the azurestring resource. The response
						// must be a JSON object whose InboxMessage array holds one object per
						// result.
						String jsonStr = com.CallApi(view.getResources().getString(R.string.azurestring)+"/api/searchinginbox/", params);
						JSONObject jsonObj = new JSONObject(jsonStr);
						JSONArray CalenderEvent = jsonObj.getJSONArray("InboxMessage");
						dateTemplate = "dd MMMM, yyyy";
						// Each result is parsed in its own try, so a result with a missing key or
						// an unparsable date is skipped and the rest are still listed. "1" is
						// posted even when every item was skipped, which then shows the no-results
						// panel.
						for (int i = 0; i < CalenderEvent.length(); i++) {
							try {
								JSONObject c = CalenderEvent.getJSONObject(i);
								InboxData obj = new InboxData();
								obj.setMsgId(c.getString("MessageId"));
								// Results with an empty Title show their BillDate instead.
								if(!c.getString("Title").equals("")){
								obj.setTitle(c.getString("Title"));
								}else{
									obj.setTitle(c.getString("BillDate"));
								}
								obj.setSubCateTypeId(c.getString("SubCateTypeId"));
								obj.setCategoryId(c.getString("CategoryId"));
								obj.setCategoryName(c.getString("CategoryName"));
								obj.setSubCateType(c.getString("SubCateType"));
								obj.setDetail(c.getString("Detail"));
								obj.setFilePath(c.getString("FilePath"));
								obj.setFileName(c.getString("FileName"));
								obj.setTags(c.getString("Tags"));
								obj.setCreatedOn(c.getString("CreatedOn"));
								obj.setUserId(c.getString("UserId"));
								obj.setBillNo(c.getString("BillNo"));
								Date parsedDate = null;
								try{

									// DueDate, ModifyOn and MsgDate arrive as year-month-day, and
									// each is rebuilt into the same display form used for the
									// search range.
									SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
									parsedDate = dateFormatter1.parse(c.getString("DueDate"));


								} catch(ParseException e){
									e.printStackTrace();
								}  
								
								SimpleDateFormat df = new SimpleDateFormat("yyyy");
								String  years = df.format(parsedDate);

								SimpleDateFormat df1 = new SimpleDateFormat("MM");
								String  mm = df1.format(parsedDate);

								SimpleDateFormat df2 = new SimpleDateFormat("dd");
								String  dd = df2.format(parsedDate);

								Calendar _calendar = Calendar.getInstance(Locale.getDefault());
								_calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));

								String DueDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
								obj.setDueDate(DueDate);
								
								
								
								try{

									SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
									parsedDate = dateFormatter1.parse(c.getString("ModifyOn"));


								} catch(ParseException e){
									e.printStackTrace();
								}  
								
								SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
								years = df3.format(parsedDate);

								SimpleDateFormat df4 = new SimpleDateFormat("MM");
								mm = df4.format(parsedDate);

								SimpleDateFormat df5 = new SimpleDateFormat("dd");
								dd = df5.format(parsedDate);

								 _calendar = Calendar.getInstance(Locale.getDefault());
								_calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));

								String ModifyOn = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
								obj.setModifyOn(ModifyOn);
								
					            
									obj.setAmount(c.getString("Amount")); 
								
								
								obj.setIsPaid(c.getString("IsPaid"));
								obj.setRanUniqNo(c.getString("RanUniqNo"));
								
								try{

									SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
									parsedDate = dateFormatter1.parse(c.getString("MsgDate"));


								} catch(ParseException e){
									e.printStackTrace();
								}  
								
								SimpleDateFormat df6 = new SimpleDateFormat("yyyy");
								years = df6.format(parsedDate);

								SimpleDateFormat df7 = new SimpleDateFormat("MM");
								mm = df7.format(parsedDate);

								SimpleDateFormat df8 = new SimpleDateFormat("dd");
								dd = df8.format(parsedDate);

								_calendar = Calendar.getInstance(Locale.getDefault());
								_calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));

								 EndDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
								obj.setDate(EndDate);
								// Tags map to one-letter types: Bill to B, Other to G, E to E and
								// Request to R. Any other tag leaves the type unset.
								if (c.getString("Tags").equals("Bill")) {
									obj.setType("B");
								} else if (c.getString("Tags").equals("Other")) {
									obj.setType("G");
								} else if (c.getString("Tags").equals("E")) {
									obj.setType("E");
								}else if (c.getString("Tags").equals("Request")) {
									obj.setType("R");
								}
								// Search results start unread and unchecked whatever the server
								// sends.
								obj.setIsRead("0");
								obj.setIsfChecked(false);
								obj.setIsChecked(false);
								obj.setSubMemId(c.getString("SubMemId"));
								obj.setBillDates(c.getString("BillDates"));
								mItems.add(obj);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						threadMsg("1");
					} catch (Exception e) {
						e.printStackTrace();
						threadMsg("0");
					}

				}

	
				

	

				// Posts a non-empty status string to the handler in a Bundle under "message". An
				// empty string is dropped and nothing is posted.
				private void threadMsg(String msg) {
					if (!msg.equals(null) && !msg.equals("")) {
						Message msgObj = handler.obtainMessage();
						Bundle b = new Bundle();
						b.putString("message", msg);
						msgObj.setData(b);
						handler.sendMessage(msgObj);
					}
				}

				// Receives the worker thread's message and fills the list on the UI thread
				@SuppressLint("HandlerLeak") private final Handler handler = new Handler() {

					public void handleMessage(Message msg) {

						String aResponse = msg.getData().getString("message");

						if ((null == aResponse)) {
						} else {
							// "1" means the search ran, and "0" that it failed.
							if (aResponse.equals("1")) {

								// With results, the list is shown (0 is View.VISIBLE) and the
								// error panel hidden (8 is View.GONE). With none, the "No results
								// found" panel is shown instead.
								if(mItems.size()>0)
								{
								GvInboxMsg.setVisibility(0);
								lmtError.setVisibility(8);
								GvInboxMsg.setAdapter(new inboxbindgrids(view.getContext(),
											mItems, getActivity(), OrgId,TextColor,LineColors));

								GvInboxMsg.setSmoothScrollbarEnabled(true);
								// Tapping a row copies every field of that result into a
								// messageconst and opens a detail dialog over this one.
								// SubCateTypeId "2" or "3" picks the bill detail view, and
								// anything else the general message view.
								GvInboxMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@SuppressLint("NewApi")
									public void onItemClick(AdapterView<?> parent,
											final View v, int position, long id) {

										try {
											messageconst msg = new messageconst();
											msg.setType(mItems.get(position)
													.getType());
											msg.setOrgId(OrgId);
											msg.setMessageId(mItems.get(position)
													.getMsgId());
											msg.setSubCatType(mItems.get(position)
													.getSubCateType());
											msg.setSubCateTypeId(mItems.get(position)
													.getSubCateTypeId());
											msg.setTitle(mItems.get(position)
													.getTitle());
											msg.setDetail(mItems.get(position)
													.getDetail());
											msg.setFilePath(mItems.get(position)
													.getFilePath());
											msg.setFileName(mItems.get(position)
													.getFileName());
											msg.setTags(mItems.get(position).getTags());
											msg.setMsgDate(mItems.get(position)
													.getDate());
											msg.setCategoryId(mItems.get(position)
													.getCategoryId());
											msg.setCategoryName(mItems.get(position)
													.getCategoryName());
											msg.setCreatedOn(mItems.get(position)
													.getCreatedOn());
											msg.setUserId(mItems.get(position).getUserId());
											msg.setFromDate(mItems.get(position).getFromDate());
											msg.setToDate(mItems.get(position).getToDate());
											msg.setDueDate(mItems.get(position).getDueDate());
											msg.setModifyOn(mItems.get(position).getModifyOn());
											
											
											
											msg.setAmount(mItems.get(position).getAmount());
											msg.setIsPaid(mItems.get(position).getIsPaid());
											msg.setRanUniqNo(mItems.get(position).getRanUniqNo());
											msg.setBillDates(mItems.get(position).getBillDates());
											msg.setSubMemId(mItems.get(position).getSubMemId());
											msg.setBillNo(mItems.get(position)
													.getBillNo());
											// Set before the detail dialog opens. This dialog's
											// back button resets it to 0.
											OrgTabs.exists=1;
											FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
											
											if(mItems.get(position)
												.getSubCateTypeId().equals("2")||	mItems.get(position)
												.getSubCateTypeId().equals("3"))
												{
												searchbilldetails newFragment= new searchbilldetails(msg);
												newFragment.show(ft, "searchbill");
											
												}
												else
												{
												searchinbdetail newFragment= new searchinbdetail(msg);	
												newFragment.show(ft, "searchinb");
												
												}

											
										} catch (Exception e) {
											e.printStackTrace();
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
							} else {
								// "0" means the request or the JSON parsing failed. The progress
								// bar is hidden and a toast shown, and the list is left as it was.
								progressBar1.setVisibility(8);
								Toast.makeText(
										getActivity(),
										"An unexpected error has occurred. Please try again",
										Toast.LENGTH_LONG).show();
							}

						}

					}
				};

				
				
				
			};
			// start returns at once. The list fills only when the handler receives the status.
			mSplashThread.start();

		} catch (Exception e) {

		}

	
	
	
	}

	/**
	 * Runs the same search against the local tables on a background thread, with the same Handler
	 * arrangement as filldetails. It only ever posts "1".
	 */
	@SuppressLint("SimpleDateFormat")
	void filldetailsoffline(final View view,final String TextColor, final String LineColors) {
		
		try {
			final ProgressBar progressBar1=(ProgressBar)view.findViewById(R.id.progressBar1);
			final Thread mSplashThread = new Thread() {
				public void run() {
					try {
						
						
						Cursor cursor;
						
						// With a date range, each bound is rebuilt as a Calendar from its
						// day/month/year string and later written as year-month-day for SQLite's
						// DATE(). Both bounds are inclusive.
						if(!FromDate.equals("")){
							
							
							
							Date parsedDate1 = null;
							try{

								SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
								parsedDate1 = dateFormatter1.parse(FromDate);


							} catch(ParseException e){
								e.printStackTrace();
							}  
							
							SimpleDateFormat df = new SimpleDateFormat("yyyy");
							String  years = df.format(parsedDate1);

							SimpleDateFormat df1 = new SimpleDateFormat("MM");
							String  mm = df1.format(parsedDate1);

							SimpleDateFormat df2 = new SimpleDateFormat("dd");
							String  dd = df2.format(parsedDate1);

							Calendar newDate = Calendar.getInstance(Locale.getDefault());
							newDate.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));

							
							
							
							
							
							
							try{

								SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
								parsedDate1 = dateFormatter1.parse(ToDate);


							} catch(ParseException e){
								e.printStackTrace();
							}  
							
							SimpleDateFormat df3 = new SimpleDateFormat("yyyy");
							years = df3.format(parsedDate1);

							SimpleDateFormat df4 = new SimpleDateFormat("MM");
							mm = df4.format(parsedDate1);

							SimpleDateFormat df5 = new SimpleDateFormat("dd");
							dd = df5.format(parsedDate1);

							Calendar newDate1 = Calendar.getInstance(Locale.getDefault());
							newDate1.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));
							
							 
							
							
							
						String myFormat = "yyyy-MM-dd";
						// Fixing the locale keeps the bounds in the exact yyyy-MM-dd shape that
						// DATE() expects, whatever the device locale.
						SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
						mItems.clear();
						
						
						// Both tables are searched and merged with UNION ALL, newest MsgDate
						// first. Deleted inbox rows are excluded, and inbox rows get '' as
						// SubCateTypeId, so only bill rows can carry a bill sub-category. This
						// dated query also matches inbox BillNo, BillMonth and SubMemId.
						cursor = DataBaseAdapter
								.getSqlQueryData(" SELECT  Pkid,Title,MsgDate As Date,'' as EndTime,Tags,'' as SubCateTypeId,SubMemId ,BillMonth ,BillMonths  from InboxMessage where  OrgId="
										+ OrgId
										+ " and IsDeleted=0 and (Title like '%"
										+ SearchText
										+ "%' or Detail like '%"
										+ SearchText
										+ "%' or BillNo like '%"
										+ SearchText
										+ "%'  or BillMonth like '%"
										+ SearchText
										+ "%' or SubMemId like '%"
										+ SearchText
										+ "%') and DATE(MsgDate)>=DATE('"
										+ sdf.format(newDate.getTime())
										+ "') and DATE(MsgDate)<=DATE('"
										+ sdf.format(newDate1.getTime())
										+ "') " +
                                		" union all SELECT  Pkid,Title,MsgDate As Date,'' as EndTime,Tags,SubCateTypeId,SubMemId ,BillMonth ,BillMonths from BillMessage where  OrgId= "
										+ OrgId
										+ " and (BillMonth like '%"
										+ SearchText
										+ "%' or Detail like '%"
										+ SearchText
										+ "%' or BillNo like '%"
										+ SearchText
										+ "%'  or BillMonth like '%"
										+ SearchText
										+ "%' or SubMemId like '%"
										+ SearchText
										+ "%') and DATE(MsgDate)>=DATE('"
										+ sdf.format(newDate.getTime())
										+ "') and DATE(MsgDate)<=DATE('"
										+ sdf.format(newDate1.getTime())
										+ "') order by Date DESC", null);
						}
						else
						{
						mItems.clear();
						// Without a range, inbox rows match only on Title or Detail and return
						// empty BillMonth and BillMonths, so an untitled inbox row gets an empty
						// fallback title.
						cursor = DataBaseAdapter
								.getSqlQueryData(" SELECT  Pkid,Title,MsgDate As Date,'' as EndTime,Tags,'' as SubCateTypeId,SubMemId ,'' as BillMonth ,'' as BillMonths  from InboxMessage where  OrgId="
										+ OrgId
										+ " and IsDeleted=0 and (Title like '%"
										+ SearchText
										+ "%' or Detail like '%"
										+ SearchText
										+ "%')  " +
                                		" union all SELECT  Pkid,Title,MsgDate As Date,'' as EndTime,Tags,SubCateTypeId,SubMemId ,BillMonth ,BillMonths from BillMessage where  OrgId= "
										+ OrgId
										+ " and (BillMonth like '%"
										+ SearchText
										+ "%' or Detail like '%"
										+ SearchText
										+ "%' or BillNo like '%"
										+ SearchText
										+ "%'  or BillMonth like '%"
										+ SearchText
										+ "%' or SubMemId like '%"
										+ SearchText
										+ "%')  order by Date DESC", null);
						
						}

						// The do-while reads the current row before moveToNext, so it relies on
						// the cursor starting on its first row when the count is above zero.
						if (cursor.getCount()>0) {
							
							String dateTemplate = "dd MMMM, yyyy";
						do {
							InboxData obj = new InboxData();
							obj.setMsgId(cursor.getString(cursor.getColumnIndex("Pkid")));
							obj.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
							
							// Bill rows without a title fall back to the bill month
							if(obj.getTitle()==null||obj.getTitle().equals("")||obj.getTitle().equals("null"))
							{
								obj.setTitle(cursor.getString(cursor.getColumnIndex("BillMonth")));
							}
							else
							{
								obj.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
							}
							
							
							Date parsedDate = null;
							try{

								SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
								// The Date alias holds MsgDate. SimpleDateFormat.parse(String)
								// reads only the leading year-month-day part and ignores any
								// trailing time text.
								parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("Date")));


							} catch(ParseException e){
								e.printStackTrace();
							}  
							
							String  years = new SimpleDateFormat("yyyy").format(parsedDate);

							 String mm = new SimpleDateFormat("MM").format(parsedDate);

							 String dd = new SimpleDateFormat("dd").format(parsedDate);

							Calendar _calendar = Calendar.getInstance(Locale.getDefault());
							_calendar.set(Integer.parseInt(years),Integer.parseInt(mm)-1,Integer.parseInt(dd));

							String EndDate= DateFormat.format(dateTemplate, _calendar.getTime()).toString();
							// Both queries return '' as EndTime, so the stored date always ends in
							// a single trailing space.
							obj.setDate(EndDate+" "+cursor.getString(cursor.getColumnIndex("EndTime")));
							if (cursor.getString(cursor.getColumnIndex("Tags"))
									.equals("Bill")) {
								obj.setType("B");
							} else if (cursor.getString(cursor.getColumnIndex("Tags"))
									.equals("Other")) {
								obj.setType("G");
							} else if (cursor.getString(cursor.getColumnIndex("Tags"))
									.equals("E")) {
								obj.setType("E");
							}else if (cursor.getString(cursor.getColumnIndex("Tags"))
									.equals("Request")) {
								obj.setType("R");
							}

							// Inbox rows hold "" here, which sends them to the general message
							// view on tap.
							obj.setSubCateTypeId(cursor.getString(cursor.getColumnIndex("SubCateTypeId")));
							
							obj.setIsfChecked(false);
							obj.setIsChecked(false);
							obj.setIsRead("0");
							
							obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
							obj.setBillDates(cursor.getString(cursor.getColumnIndex("BillMonths")));
							
							
							mItems.add(obj);
						} while (cursor.moveToNext());
						}

						threadMsg("1");
						
					} catch (Exception e) {
						e.printStackTrace();

					}

				}

	
				

	

				// This is the same posting helper as in filldetails; here it is only called with
				// "1".
				private void threadMsg(String msg) {
					if (!msg.equals(null) && !msg.equals("")) {
						Message msgObj = handler.obtainMessage();
						Bundle b = new Bundle();
						b.putString("message", msg);
						msgObj.setData(b);
						handler.sendMessage(msgObj);
					}
				}

				// Receives the worker thread's message and fills the list on the UI thread
				@SuppressLint("HandlerLeak") private final Handler handler = new Handler() {

					public void handleMessage(Message msg) {

						String aResponse = msg.getData().getString("message");

						if ((null == aResponse)) {
						} else {
							if (aResponse != "") {

								// Uses the same show and hide logic as the online handler.
								if(mItems.size()>0)
								{
								GvInboxMsg.setVisibility(0);
								lmtError.setVisibility(8);
								GvInboxMsg.setAdapter(new inboxbindgrids(view.getContext(),
											mItems, getActivity(), OrgId,TextColor,LineColors));

								GvInboxMsg.setSmoothScrollbarEnabled(true);
								GvInboxMsg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									@SuppressLint("NewApi")
									public void onItemClick(AdapterView<?> parent,
											final View v, int position, long id) {

										// Offline detail dialogs get their data through arguments:
										// Type "0", the OrgId, the row's Pkid as MessageId, its
										// one-letter type, SubType "0" and an empty Date. Bill
										// dates and member id travel in the messageconst, which
										// only the general message view receives.
										try {
											messageconst msg = new messageconst();
											OrgTabs.exists=1;
											
											Bundle args = new Bundle();
											 args.putString("Type", "0");
											 args.putString("OrgId", OrgId);
											 args.putString("MessageId", mItems.get(position).getMsgId());
											 args.putString("MessageType", mItems.get(position).getType());
											 args.putString("SubType", "0");
											 args.putString("Date", "");
											 msg.setBillDates(mItems.get(position).getBillDates());
											 msg.setSubMemId(mItems.get(position).getSubMemId());
											 FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
											
											if(mItems.get(position)
													.getSubCateTypeId().equals("2")||	mItems.get(position)
													.getSubCateTypeId().equals("3"))
													{
													searchoffbilldetails newFragment= new searchoffbilldetails();
													newFragment.setArguments(args);
													// Both offline detail dialogs are shown under the
													// same "searchbill" tag.
													newFragment.show(ft, "searchbill");
												
													}
													else
													{
													searchoffinbmsgdet newFragment= new searchoffinbmsgdet(msg);
													newFragment.setArguments(args);
													newFragment.show(ft, "searchbill");
													
													}

											
										} catch (Exception e) {
											e.printStackTrace();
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
							} else {
								Toast.makeText(
										getActivity(),
										"An unexpected error has occurred. Please try again",
										Toast.LENGTH_LONG).show();
							}

						}

					}
				};

				
				
				
			};
			mSplashThread.start();

		} catch (Exception e) {

		}

	
	}
	/**
	 * onActivityCreated runs after onCreateView, so TabSColor has been resolved when the status
	 * bar is colored. On Lollipop and later, the window draws its own system bar backgrounds and
	 * drops the translucent status flag, which setStatusBarColor needs in order to take effect. It
	 * also fills the screen.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);

	    if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	        getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
	        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	        getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));

	    }    	
	}
	

	

}
