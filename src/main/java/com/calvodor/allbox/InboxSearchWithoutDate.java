/*
 * Shows a full-screen dialog that searches an organisation's inbox and bill messages and lists the
 * matches. onCreateView reads the search arguments, opens the local database, resolves four
 * colours from OrgColorPanel with DefaultColor as fallback, then picks a loader by SearchType.
 * filldetails only starts a thread that posts to ResultHandler, which renders whatever mItems
 * already holds. filldetailsoffline runs a date-bounded SQL search on a worker thread, fills
 * mItems, then posts to its own handler to show the list or the empty-result view. ResultHandler
 * reads mItems, GvInboxMsg, lmtError and OrgId through package access.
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
import java.util.Locale;

public class InboxSearchWithoutDate extends DialogFragment {

	String err;
	/**
	 * The field shares its type's name; in calls such as DataBaseAdapter.open() and
	 * getSqlQueryData Java resolves the name to this field, not to the class.
	 */
	DataBaseAdapter DataBaseAdapter;
	TextView tv;
	LinearLayout lmtError;
	/*Defautl Color Code for all contorls*/
	String TextColor = "", LineColor = "", TabColor = "", TabSColor = "";

	/**
	 * FromDate and ToDate are expected as dd/MM/yyyy text, since filldetailsoffline parses them
	 * with that pattern.
	 */
	String OrgId, ToDate, FromDate, SearchText;


	/**
	 * The value "1" selects filldetails in onCreateView; any other value selects
	 * filldetailsoffline.
	 */
	private String SearchType;
	/*Inbox List Grid*/
	ListView GvInboxMsg;
	/*List view Array list*/
	ArrayList<InboxData> mItems = new ArrayList<InboxData>();

	/**
	 * The fragment manager recreates fragments through a public no-argument constructor, so this
	 * one must stay.
	 */
	public InboxSearchWithoutDate() {

	}

	/*Renders an id as a numeric SQL literal*/
	private static String sqlNumber(String value) {
		// Parses the id as a long and prints it back, so only a plain integer reaches the SQL
		// text: " 42 " becomes "42", while "4a" throws NumberFormatException. Null becomes the
		// literal null, and OrgId=null matches no row in SQL.
		return value == null ? "null" : String.valueOf(Long.parseLong(value.trim()));
	}

	Globledec gdc;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle only takes effect before the dialog is created, which is why it runs in
		// onCreate rather than in onCreateView.
		setStyle(STYLE_NORMAL, R.style.MY_DIALOG);
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog d = getDialog();
		if (d != null) {
			int width = ViewGroup.LayoutParams.MATCH_PARENT;
			int height = ViewGroup.LayoutParams.MATCH_PARENT;
			// The dialog's window exists only after creation, so onStart is the first point where
			// it can be stretched to fill the screen.
			d.getWindow().setLayout(width, height);

		}
	} 
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.inboxsearch, container, false);
		try {
			// Sizes the header bar to the theme's actionBarSize; if anything fails here, the
			// layout's own height is kept.
			TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			// A TypedArray must be recycled after use so the theme can reuse it.
			styledAttributes.recycle();
			RelativeLayout linTopHeader = (RelativeLayout)view.findViewById(R.id.buttonlayout);
			linTopHeader.setVisibility(View.VISIBLE);
			android.widget.RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mActionBarSize);
			linTopHeader.setLayoutParams(layoutParams);
		}
		catch(Exception ex) {}			

		try {
			Bundle argsM = getArguments();
			if (argsM != null) {
				// SearchText, SearchType and the dd/MM/yyyy date range are only read when OrgId
				// is present, so a bundle without OrgId leaves them null.
				if (argsM.getString("OrgId") != null) {
					// An empty string is skipped rather than stored, so the field keeps its
					// earlier value, which is null on first creation.
					if (!argsM.getString("OrgId").equals("")) {
						OrgId = argsM.getString("OrgId");
					}
					if (!argsM.getString("SearchText").equals("")) {
						SearchText = argsM.getString("SearchText");
					}
					if (!argsM.getString("SearchType").equals("")) {
						SearchType = argsM.getString("SearchType");
					}
					FromDate = argsM.getString("FromDate");
					ToDate = argsM.getString("ToDate");
				}}
			DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
			// open() returns the adapter to use, so the result replaces the instance built above.
			DataBaseAdapter = DataBaseAdapter.open();
			Cursor cursor;

			/*Linear Layout For Error View*/
			err = argsM.getString("SearchText");

			lmtError = (LinearLayout) view.findViewById(R.id.lmtError);
			tv = (TextView) view.findViewById(R.id.texError);
			// Uses the raw SearchText from the bundle, so a search for rent reads: search result
			// for "rent" is unavailable.
			tv.setText("search result for\n" + "\"" + err + "\"" + " is unavailable");
			/*Inbox Message list Grid*/
			GvInboxMsg = (ListView) view.findViewById(android.R.id.list);
			TextView txtSearch = (TextView) view.findViewById(R.id.txtSearch);
			txtSearch.setText(SearchText);
			Bundle b = getArguments();
			if (b != null) {
				// Unlike the checks above, this copies OrgId even when it is empty.
				OrgId = b.getString("OrgId");
			}
			String orgIdSql = sqlNumber(OrgId);
			/*Default Setting For all Controls*/
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdSql+"", null);
			// Colours for the organisation take precedence. The DefaultColor row fills any Type
			// that has no row for the organisation.
			if (cursor.getCount() > 0) {
				// Each of these queries reads the Color column at the cursor's current position;
				// there is no moveToFirst call here. Type 4 fills TextColor, 2 TabColor, 3
				// TabSColor and 5 LineColor.
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdSql+" and Type=4", null);
				if (cursor.getCount() > 0) {
					TextColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdSql+" and Type=2", null);
				if (cursor.getCount() > 0) {
					TabColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdSql+" and Type=3", null);
				if (cursor.getCount() > 0) {
					TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
				}	
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+orgIdSql+" and Type=5", null);
				if (cursor.getCount() > 0) {
					LineColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
			}
			// Only the colours still empty are taken from DefaultColor. For example, if the
			// organisation has rows for every Type but 5, only LineColor comes from the default
			// row.
			if (TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")) {	
				Cursor cursor1 = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
				if (cursor1.getCount() > 0) {
					if (TabColor.equals("")) TabColor = cursor1.getString(cursor1.getColumnIndex("TabColor"));
					if (TabSColor.equals("")) TabSColor = cursor1.getString(cursor1.getColumnIndex("TabSColor"));
					if (LineColor.equals("")) LineColor = cursor1.getString(cursor1.getColumnIndex("LineColor"));
					if (TextColor.equals("")) TextColor = cursor1.getString(cursor1.getColumnIndex("TextColor"));
				}
			}

			/*Back button Clicked*/
			RelativeLayout lin1 = (RelativeLayout) view.findViewById(R.id.buttonlayout);
			// View.setBackground exists from API 16; older devices need setBackgroundDrawable.
			int sdk = android.os.Build.VERSION.SDK_INT;
			if (TabColor.equals("")) {
				// Without a tab colour the header keeps its layout background.
			} else if (sdk < 16) {
				lin1.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabColor)));
			} else {
				lin1.setBackground(new ColorDrawable(Color.parseColor(TabColor)));
			}
			ImageView backcal = (ImageView) view.findViewById(R.id.backcal);
			// Keeps the fragment reachable inside the listener, where this refers to the listener
			// itself.
			final InboxSearchWithoutDate date =this;
			backcal.setOnClickListener(new View.OnClickListener() {

				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					// Resets the shared OrgTabs.exists flag that the item clicks set to 1.
					OrgTabs.exists = 0;
					if (android.os.Build.VERSION.SDK_INT < 16) {
						// Paints the back button with TabSColor just before the dialog closes.
						v.setBackgroundDrawable(new ColorDrawable(Color.parseColor(TabSColor)));
					} else {
						v.setBackground(new ColorDrawable(Color.parseColor(TabSColor)));
					}		

					date.dismiss();
				}
			});
			if (SearchType.equals("1")) {
				/*For Online Versuib*/
				filldetails(view,TextColor,LineColor);}
			else {/*For Offline Version*/
				filldetailsoffline(view,TextColor,LineColor);
			}

		} catch (Exception e) {
			// Any setup failure is printed and the partly configured view is still returned.
			e.printStackTrace();
		}
		return view;
	}
	@SuppressLint("SimpleDateFormat")
	void filldetails(View view, String TextColor, String LineColors) {

		try {

			ProgressBar progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

			final View view1 = view;
			final String textColor = TextColor;
			final String lineColors = LineColors;
			Thread mSplashThread = new Thread() {
				// Field initialisers run when the Thread object is built on the calling thread,
				// not inside run, so the handler binds to that thread's looper and can touch
				// views.
				private final Handler handler = new ResultHandler(InboxSearchWithoutDate.this,view1,textColor,lineColors,progressBar1);

				@Override
				public void run() {
					/*Let the handler show the current result list*/
					String text = "1";
					// Does no loading; it only makes the handler render the current mItems.
					threadMsg(text);
				}

				private void threadMsg(String msg) {
					if (!msg.equals(null) && !msg.equals("")) {
						// Wraps the text under the key "message", which handleMessage reads, and
						// queues it on the handler's thread.
						Message msgObj = handler.obtainMessage();
						Bundle b = new Bundle();
						b.putString("message", msg);
						msgObj.setData(b);
						handler.sendMessage(msgObj);
					}
				}
			};

			mSplashThread.start();

		} catch (Exception ex) {

		}
	}
	@SuppressLint("SimpleDateFormat")
	void filldetailsoffline(View view, String TextColor, String LineColors) {

		try {

			ProgressBar progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

			final View view1 = view;
			final String textColor = TextColor;
			final String lineColors = LineColors;
			Thread mSplashThread = new Thread() {

				@SuppressLint("HandlerLeak")
				private final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {

						String aResponse = msg.getData().getString("message");

						if ((aResponse != null)) {

							if (((aResponse) != "")) {

								// mItems is filled by run before this message is posted, so an
								// empty list means the query matched nothing.
								if (mItems.size() > 0) {
									GvInboxMsg.setVisibility(View.VISIBLE);
									lmtError.setVisibility(View.GONE);
									GvInboxMsg.setAdapter(new inboxbindgrids(view1.getContext(),mItems,getActivity(),OrgId,textColor,lineColors));
									GvInboxMsg.setSmoothScrollbarEnabled(true);
									GvInboxMsg.setOnItemClickListener(new AdapterView.OnItemClickListener(){
										@Override
										@SuppressLint("NewApi")
										public void onItemClick(AdapterView<?> parent, View v, int position, long id)
										{		
											try{

												// Only bill dates and the sub-member id travel in
												// messageconst; the other details go in the
												// arguments bundle.
												messageconst msg=new messageconst();
												OrgTabs.exists=1;
												Bundle args = new Bundle();
												args.putString("Type", "0");
												args.putString("OrgId", OrgId);
												// position indexes mItems, the same list the adapter
												// is showing.
												args.putString("MessageId", mItems.get(position).getMsgId());
												args.putString("MessageType",mItems.get(position).getType());
												args.putString("SubType","0");
												args.putString("Date", "");
												msg.setBillDates(mItems.get(position).getBillDates());
												msg.setSubMemId(mItems.get(position).getSubMemId());

												FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
												// Only BillMessage rows carry a real SubCateTypeId,
												// because the inbox half of the query selects '' for
												// it. Rows with "2" open the bill detail dialog; all
												// others open the message detail dialog.
												if(mItems.get(position).getSubCateTypeId().equals("2")) {
													searchoffbilldetails frag = new searchoffbilldetails();
													frag.setArguments(args);
													frag.show(ft, "searchbill");
												}
												else {

													searchoffinbmsgdet frag = new searchoffinbmsgdet(msg);
													frag.setArguments(args);
													frag.show(ft, "searchbill");
												}
											}
											catch(Exception ex)
											{
												ex.printStackTrace();
											}
										}
									});
									progressBar1.setVisibility(View.GONE);
								} else {
									// With no results, the progress bar is hidden and the error
									// view replaces the list.
									progressBar1.setVisibility(View.GONE);
									lmtError.setVisibility(View.VISIBLE);
									GvInboxMsg.setVisibility(View.GONE);
								}

							}

							else {

								Toast.makeText(getActivity(), "An unexpected error has occurred. Please try again", Toast.LENGTH_LONG).show();

							}

						}

					}


				};

				@Override
				public void run() {
					try {	
						Date parsedDate = null;

						try{
							SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
							// Reads FromDate using the same dd/MM/yyyy pattern the arguments are
							// written in.
							parsedDate=dateFormatter1.parse(FromDate);
						} catch(ParseException e){ e.printStackTrace();	}


						SimpleDateFormat df1 = new SimpleDateFormat("yyyy"); 
						String years = df1.format(parsedDate);
						SimpleDateFormat monthFormat = new SimpleDateFormat("MM"); 
						String mm = monthFormat.format(parsedDate);
						SimpleDateFormat dayFormat = new SimpleDateFormat("dd"); 
						String dd = dayFormat.format(parsedDate);


						Calendar newDate = Calendar.getInstance(Locale.getDefault());
						// Calendar months are zero-based, so a parsed month "03" is stored as
						// index 2. set keeps the current time of day, but only yyyy-MM-dd is
						// formatted below, so the time does not matter.
						newDate.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
						try{
							SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
							parsedDate=dateFormatter1.parse(ToDate);
						} catch(ParseException e){ e.printStackTrace();	}


						SimpleDateFormat df10 = new SimpleDateFormat("yyyy"); 
						years = df10.format(parsedDate);
						SimpleDateFormat monthFormat1 = new SimpleDateFormat("MM"); 
						mm = monthFormat1.format(parsedDate);
						SimpleDateFormat dayFormat1 = new SimpleDateFormat("dd"); 
						dd = dayFormat1.format(parsedDate);

						Calendar newDate1 = Calendar.getInstance(Locale.getDefault());
						// The "-1-0" still subtracts only one, exactly as for FromDate.
						newDate1.set(Integer.parseInt(years), Integer.parseInt(mm)-1-0, Integer.parseInt(dd)); 

						// Locale.US keeps the digits in ASCII, so SQLite's DATE() can compare
						// them.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
						// Cleared before refilling, so repeated searches do not pile up rows.
						mItems.clear();
						/*Quotes in the search text are doubled so they stay inside the SQL literal*/
						String searchText = SearchText == null ? null : SearchText.replace("'", "''");
						String orgIdSql = sqlNumber(OrgId);
						/*Inbox List View */
						Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT  Pkid,Title,MsgDate As Date,'' as EndTime,Tags,'' as SubCateTypeId,'' as SubMemId ,'' as BillMonth ,'' as BillMonths  from InboxMessage"
								+ " where " +
								" OrgId="+orgIdSql+" and IsDeleted=0 and (Title like"+" '%"+searchText+"%'"+" or Detail like"+" '%"+searchText+"%')" +
								" and DATE(MsgDate)>=DATE('"+sdf.format(newDate.getTime())+"') and DATE(MsgDate)<=DATE('"+sdf.format(newDate1.getTime())+"')"
								+"  "
								+ "union all " +
								"SELECT  Pkid,Title,MsgDate As Date,'' as EndTime,Tags,SubCateTypeId,SubMemId ,BillMonth ,BillMonths from BillMessage" +
								" where  OrgId= "+orgIdSql+" and (BillMonth like"+" '%"+searchText+"%'"+" or Detail like"+" '%"+searchText+"%')" +
								" and DATE(MsgDate)>=DATE('"+sdf.format(newDate.getTime())+"') and DATE(MsgDate)<=DATE('"+sdf.format(newDate1.getTime())+"')"
								+" "
								+ "order by Date DESC", null);						
						// The do-while reads the first row without moveToFirst, so it relies on
						// the cursor already sitting on that row.
						if (cursor.getCount() > 0) {

							String dateTemplate = "dd MMMM, yyyy";
							do {
								InboxData obj = new InboxData();
								obj.setMsgId(cursor.getString(cursor.getColumnIndex("Pkid")));
								obj.setTitle(cursor.getString(cursor.getColumnIndex("Title")));

								// Bill rows may have an empty Title, in which case BillMonth
								// becomes the displayed title.
								if(!cursor.getString(cursor.getColumnIndex("Title")).equals("")) {
									obj.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
								}
								else {
									obj.setTitle(cursor.getString(cursor.getColumnIndex("BillMonth")));
								}
								parsedDate = null;
								try{
									SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
									// parse(String) stops after the pattern and ignores trailing
									// text, so a stored "yyyy-MM-dd HH:mm:ss" value still parses
									// to its date.
									parsedDate=dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("Date")));
								} catch(ParseException e){ e.printStackTrace();	}


								years = new SimpleDateFormat("yyyy").format(parsedDate);
								mm = new SimpleDateFormat("MM").format(parsedDate);
								dd = new SimpleDateFormat("dd").format(parsedDate);
								Calendar _calendar = Calendar.getInstance(Locale.getDefault());
								_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
								// The template gives a two-digit day, the full month name, a comma
								// and the year.
								String EndDate = (String)DateFormat.format(dateTemplate,_calendar.getTime()).toString();
								// Both halves of the query select '' as EndTime, so the stored
								// date ends with a single trailing space.
								obj.setDate(EndDate+" "+cursor.getString(cursor.getColumnIndex("EndTime")));

								// The tag Bill maps to B, Other to G and E to E; any other tag
								// leaves the type unset.
								if(cursor.getString(cursor.getColumnIndex("Tags")).equals("Bill")) {
									obj.setType("B");
								}
								else if(cursor.getString(cursor.getColumnIndex("Tags")).equals("Other")) {
									obj.setType("G");
								}else if(cursor.getString(cursor.getColumnIndex("Tags")).equals("E")) {
									obj.setType("E");
								}
								obj.setSubCateTypeId(cursor.getString(cursor.getColumnIndex("SubCateTypeId")));
								// Every result starts unchecked and unread.
								obj.setIsfChecked(false);
								obj.setIsChecked(false);
								obj.setIsRead("0");
								obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
								obj.setBillDates(cursor.getString(cursor.getColumnIndex("BillMonths")));
								mItems.add(obj);
							} while (cursor.moveToNext());
						}
						String text = "1";
						// Reached only after the query and loop finish; an exception jumps to the
						// catch, and no message is posted.
						threadMsg(text);
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
					}

				}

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

		} catch (Exception ex) {

		}
	}
}
