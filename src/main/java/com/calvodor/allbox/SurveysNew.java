package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Full-screen dialog that lists one organisation's surveys. It shows local SurveyQuestion rows
 * first and fetches from the server when there are none or on pull-to-refresh. A long press starts
 * multi-select, and the header icons then act on the selected rows. In this screen IsRead "1"
 * marks an unread survey and "0" a read one.
 */
public class SurveysNew extends DialogFragment implements SurveysInnrNew.ViewHolder.ClickListener{
	ProgressBar progressBar;
	DataBaseAdapter DataBaseAdapter;
    View rootView;
    ImageView imgBack;
    int Id;
	Typeface TOpenSansLight;
	private AlternateOptionMenu optMenu;
	private RelativeLayout bottomLayout;
    String OrgIds = "", Colors = "";
	String ActionBarCol = "", TabColor = "", TabSColor = "", TextColor = "", LineColor = "";
	private RecyclerView mRecyclerView;
	private SurveysInnrNew mAdapter;
	private LinearLayoutManager mLayoutManager;

	Menu menu;
	MenuItem item_reads;
	ActionMode actionMode;
    String OverOff;


    LinearLayout lmtError;
    private ArrayList<surveysearchbind> mItems = new ArrayList<surveysearchbind>();

    TextView ttxHeading;
    ImageView imgClose, imgDelete, imgRead, imgOption;
    ArrayList<String> list = new ArrayList<String>();
    ArrayList<Integer> listpos = new ArrayList<Integer>();
    ArrayList<surveysearchbind> listemp = new ArrayList<surveysearchbind>();
    ActionMode mode1;

    GestureDetectorCompat gestureDetector;
    private Boolean isInitComplete = false;
    int detfmode=0;

    private SwipeRefreshLayout swipeContainer;
    DialogFragment hostFragment;
    String flgIsnotify="0";

    @SuppressLint("InlinedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before super.onCreateDialog, or the dialog is built without
        // MyDialog.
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
        // Inflate the Dialog layout
        View view = inflater.inflate(R.layout.surveysnew, container, false);

		try{
			// Sizes the custom header to the theme's action bar height. A failure is printed and
			// the layout's own height is kept.
			TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
					new int[] { android.R.attr.actionBarSize });
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();

			RelativeLayout linTopHeader = (RelativeLayout) view.findViewById(R.id.linTopHeader);
			linTopHeader.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize );
			linTopHeader.setLayoutParams(layoutParams);

		}catch (Exception e){
			e.printStackTrace();
		}

        Bundle b = getArguments();
        if (b != null){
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
        hostFragment = this;
        imgBack = (ImageView) view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	hostFragment.dismiss();
            }
        });
         rootView = view;
         DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
         DataBaseAdapter = DataBaseAdapter.open();

         String OpenSansLight = "fonts/OpenSans-Regular.ttf";
         TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(), OpenSansLight);
         // resetdata must run before the header colour is set, because Color.parseColor throws on
         // an empty or malformed string.
         resetdata();

         RelativeLayout linTopHeader = (RelativeLayout) view.findViewById(R.id.linTopHeader);
         linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
         // Resets IsNotificationRead for this organisation each time the view is created. getCount
         // is called on the cursor that comes back.
         Cursor cuscountS = DataBaseAdapter.getSqlQueryData(" update SurveyQuestion set IsNotificationRead=0 where OrgId= " + OrgIds + " ", null);
         cuscountS.getCount();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog()!=null && Build.VERSION.SDK_INT >= 21){
        	getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        	getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        	getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
        	getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // The status bar colour comes from TabSColor, which resetdata filled before this
            // callback.
            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        }

        lmtError = (LinearLayout) rootView.findViewById(R.id.lmtError);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pgmPayall);

		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.loadItemsLayout_listView);
		bottomLayout.setVisibility(RelativeLayout.GONE);


		swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
		swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
                    flgIsnotify="1";
					if (rootView != null) {
						// A pull-to-refresh always starts a server fetch from the first page.
						new AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		swipeContainer.setColorScheme(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

        ttxHeading = (TextView) rootView.findViewById(R.id.ttxHeading);
        imgClose = (ImageView) rootView.findViewById(R.id.imgClose);
        imgRead = (ImageView) rootView.findViewById(R.id.imgRead);
        imgDelete = (ImageView) rootView.findViewById(R.id.imgDelete);
        imgOption = (ImageView) rootView.findViewById(R.id.imgOption);

        FillGrid();

        imgClose.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
			@Override
            public void onClick(View v) {

            	// While items are selected, close ends selection mode and clears every selection
            	// list. With nothing selected it closes the dialog.
            	if (mAdapter.getSelectedItemCount() > 0){
                    ttxHeading.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgClose.setVisibility(View.GONE);
                    imgRead.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                    imgOption.setVisibility(View.GONE);
                    mAdapter.clearSelection();
                    list.clear();
                    listpos.clear();
                    listemp.clear();
              } else {
                    hostFragment.dismiss();
                  
              }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Collections.sort(listpos, Collections.reverseOrder());
                    for (int i = 0; i < listpos.size(); i++) {

                        DataBaseAdapter.getSqlQueryData("update SurveyQuestion set IsDeleted=1 where QueId =?", new String[]{ mItems.get(listpos.get(i)).getQueId() });

                        mAdapter.removeData(listpos.get(i));
                    }

                    ttxHeading.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgClose.setVisibility(View.GONE);
                    imgRead.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                    imgOption.setVisibility(View.GONE);
                    mAdapter.clearSelection();
                    list.clear();
                    listpos.clear();
                    listemp.clear();
                } catch (Exception e) {
                }

            }
        });
        imgRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    for (int i = 0; i < listpos.size(); i++) {
                        surveysearchbind obj = mAdapter.getItem(listpos.get(i));

                        // detfmode 0 stores IsRead=1 (unread) and detfmode 1 stores IsRead=0
                        // (read), for the database row and the list item alike.
                        if (detfmode == 0) {
                            obj.setIsRead("1");
                            DataBaseAdapter.getSqlQueryData("update SurveyQuestion set IsRead=1 where QueId =?", new String[]{ mItems.get(listpos.get(i)).getQueId() });
                        } else {
                            obj.setIsRead("0");
                            DataBaseAdapter.getSqlQueryData("update SurveyQuestion set IsRead=0 where QueId =?", new String[]{ mItems.get(listpos.get(i)).getQueId() });
                        }
                        mItems.set(listpos.get(i), obj);
                        mAdapter.toggleSelection(listpos.get(i));
                    }

                    ttxHeading.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.VISIBLE);
                    imgClose.setVisibility(View.GONE);
                    imgRead.setVisibility(View.GONE);
                    imgDelete.setVisibility(View.GONE);
                    imgOption.setVisibility(View.GONE);
                    mAdapter.clearSelection();
                    list.clear();
                    listpos.clear();
                    listemp.clear();

                    detfmode = 0;

                } catch (Exception e) {
                }
            }
        });

        imgOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {


                    optMenu = new AlternateOptionMenu(getActivity(), R.layout.optionmenu_layout, AlternateOptionMenu.NOANIM);
                    ListView lst = (ListView) optMenu.getView().findViewById(R.id.optionsListView);

                    final String options[] = {"All Read", "All Unread"};
                    AlternateOptionMenuAdapter lstAdapter = new AlternateOptionMenuAdapter(getActivity(), options, TextColor);
                    lst.setAdapter(lstAdapter); //add adapter to the list
                    lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            optMenu.toggleDisplay();
                            // "All Read" stores IsRead=0 and "All Unread" stores IsRead=1,
                            // matching the meaning used for single items.
                            if (options[position].equals("All Read")) {
                                try {


                                    Cursor cursor = DataBaseAdapter.getSqlQueryData("  update SurveyQuestion set IsRead=0 where OrgId=" + OrgIds + " ", null);
                                    cursor.getCount();

                                    for (int i = 0; i < mItems.size(); i++) {
                                        surveysearchbind obj = mItems.get(i);
                                        obj.setIsChecked(false);
                                        obj.setIsRead("0");
                                        mItems.set(i, obj);
                                        mAdapter.notifyItemChanged(i);
                                    }

                                    ttxHeading.setVisibility(View.VISIBLE);
                                    imgBack.setVisibility(View.VISIBLE);
                                    imgClose.setVisibility(View.GONE);
                                    imgRead.setVisibility(View.GONE);
                                    imgDelete.setVisibility(View.GONE);
                                    imgOption.setVisibility(View.GONE);

                                    mAdapter.clearSelection();
                                    list.clear();
                                    listpos.clear();
                                    listemp.clear();


                                } catch (Exception e) {
                                }
                            } else if (options[position].equals("All Unread")) {
                                try {
                                    Cursor cursor = DataBaseAdapter.getSqlQueryData("  update SurveyQuestion set IsRead=1 where OrgId=" + OrgIds + " ", null);
                                    cursor.getCount();

                                    for (int i = 0; i < mItems.size(); i++) {
                                        surveysearchbind obj = mItems.get(i);
                                        obj.setIsChecked(false);
                                        obj.setIsRead("1");
                                        mItems.set(i, obj);
                                        mAdapter.notifyItemChanged(i);
                                    }

                                    ttxHeading.setVisibility(View.VISIBLE);
                                    imgBack.setVisibility(View.VISIBLE);
                                    imgClose.setVisibility(View.GONE);
                                    imgRead.setVisibility(View.GONE);
                                    imgDelete.setVisibility(View.GONE);
                                    imgOption.setVisibility(View.GONE);

                                    mAdapter.clearSelection();
                                    list.clear();
                                    listpos.clear();
                                    listemp.clear();




                                } catch (Exception e) {
                                }
                            }
                        }
                    });


                    ColorDrawable sage = new ColorDrawable(rootView.getResources().getColor(R.color.line_background));
                    lst.setDivider(sage);
                    lst.setDividerHeight(1);

                    // The first tap only builds the menu. Later taps rebuild it and toggle its
                    // display.
                    if (isInitComplete) {
                        optMenu.toggleDisplay();
                    }
                    isInitComplete = true;
                    detfmode = 0;
                } catch (Exception e) {
                }
            }
        });
    }

    void FillGrid(){

        // OverOff is "0" while local rows may still be paged in and "1" once scrolling should go
        // to the server instead.
        OverOff = "0"; //*** 1=All Data Loaded 0 =All Data not Loaded
        mItems.clear();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);

        //Use this setting to improve performance if you know that changes in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        //use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // The adapter holds mItems itself, so the background tasks add to the same list it
        // displays.
        mAdapter = new SurveysInnrNew(mItems, TOpenSansLight,TextColor, LineColor, ActionBarCol, progressBar, this);

        //set adapter
        mRecyclerView.setAdapter(mAdapter);

        String sql="";
        sql = "select * from  SurveyQuestion where  OrgId=" + OrgIds +" and IsActive='true' and IsDeleted='false' and (date(EndDate) >=date('now') or IsLifeTimeEvent=1) order by ModifyOn DESC";

        Cursor cursor = DataBaseAdapter.getSqlQueryData(sql,null);
        // If any local row passes the same visibility filter, the list starts from the local copy.
        // Otherwise it goes straight to the server and marks the local source as exhausted.
        if(cursor.getCount() > 0) { //Offline Condition Check if Data available
            new AsyncOffline(getResources().getString(R.string.PrevStartOff), getResources().getString(R.string.NextStartOff)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            new AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            OverOff = "1";
        }

        // Load the next page when the list is scrolled to its end
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if(OverOff.equals("0")){ //check Offline overLoad
                    // Page bounds are one-based and inclusive. With a page size of 20,
                    // current_page 3 gives Prev 41 and Next 60.
                    String Prev = Integer.toString((Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)) * (current_page - 1)) + 1);
                    String Next = Integer.toString(Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)) * (current_page - 1 + 1));
                    new AsyncOffline(Prev, Next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    if (rootView != null) {
                        new AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
    }

    public void refreshgrid(surveysearchbind obj, int position){
        FillGrid();
    }

    public void refreshgrid(){
        FillGrid();
    }

    @Override
    public void onItemClicked(int position) {

        if (mAdapter.getSelectedItemCount() > 0) {
            toggleSelection(position);
        } else if (list.size() > 0) {
            list.remove(mItems.get(position).getQueId());
            listpos.remove(position);
            listemp.remove(mItems.get(position));
            mAdapter.toggleSelection(position);
        } else {
            try {
                // Opening a survey shows it in the normal typeface and marks it read ("0") in
                // memory before the detail dialog opens.
                mItems.get(position).getTxtTitle().setTypeface(TOpenSansLight, Typeface.NORMAL);
                mItems.get(position).setIsRead("0");


                // setting values in bundle
                DialogFragment fragment = new surveydetails();
                Bundle args = new Bundle();
                args.clear();

                args.putString("Type", "3");
                args.putString("OrgId", OrgIds);
                args.putString("SubMemId", mItems.get(position).getSubMemId());
                args.putString("QueId", mItems.get(position).getQueId());
                args.putString("MessageType", mItems.get(position).getType());
                args.putString("SubType", "3");
                args.putString("Date", "");

                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                args.putString("Color", "1");
                fragment.setArguments(args);

                // The detail dialog goes through the child fragment manager, so it belongs to this
                // dialog.
                fragment.show(ft, "surveydetails");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);

        // The first item selected fixes the mode. If it is unread ("1"), detfmode 1 makes the read
        // button mark the selection read ("0"); otherwise the button marks it unread.
        if (list.size() <= 0) {
            surveysearchbind obj = mAdapter.getItem(position);
            if (obj.getIsRead().equals("1")) {
                detfmode = 1;
                imgRead.setImageDrawable(rootView.getResources().getDrawable(R.drawable.read));
            } else {
                detfmode = 0;
                imgRead.setImageDrawable(rootView.getResources().getDrawable(R.drawable.unread));
            }
        }


        int count = mAdapter.getSelectedItemCount();

        if (count == 0) {
            ttxHeading.setVisibility(View.VISIBLE);
            imgBack.setVisibility(View.VISIBLE);
            imgClose.setVisibility(View.GONE);
            imgRead.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
            imgOption.setVisibility(View.GONE);
            mAdapter.clearSelection();
            list.clear();
            listpos.clear();
            listemp.clear();
        } else {

            if (listpos.contains(position)) {
                list.remove(mItems.get(position).getQueId());
                listpos.remove(Integer.valueOf(position));
                listemp.remove(mItems.get(position));
            } else {
                list.add(mItems.get(position).getQueId());
                listpos.add(position);
                listemp.add(mItems.get(position));
            }

            ttxHeading.setVisibility(View.GONE);
            imgBack.setVisibility(View.GONE);
            imgClose.setVisibility(View.VISIBLE);
            imgRead.setVisibility(View.VISIBLE);
            imgDelete.setVisibility(View.VISIBLE);
            imgOption.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        toggleSelection(position);
        return true;
    }

    void resetdata() {
            if (!OrgIds.equals("")) { // With OrgId
                // An organisation with its own colour panel reads each colour by Type (1 action
                // bar, 2 tab, 3 status bar, 4 text, 5 line). The DefaultColor row fills each colour
                // still empty.
                Cursor c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds, null);
                if (c.getCount() > 0) {

                    c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=1", null);
                    if (c.getCount() > 0) {
                        ActionBarCol = c.getString(c.getColumnIndex("Color"));
                    }
                    c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=2", null);
                    if (c.getCount() > 0) {
                        TabColor = c.getString(c.getColumnIndex("Color"));
                    }
                    c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=3", null);
                    if (c.getCount() > 0) {
                        TabSColor = c.getString(c.getColumnIndex("Color"));
                    }
                    c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=5", null);
                    if (c.getCount() > 0) {
                        LineColor = c.getString(c.getColumnIndex("Color"));
                    }
                    c = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=4", null);
                    if (c.getCount() > 0) {
                        TextColor = c.getString(c.getColumnIndex("Color"));
                    }
                }
                if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")) {
                    c = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                    if (c.getCount() > 0) {
                        if (ActionBarCol.equals("")) ActionBarCol = c.getString(c.getColumnIndex("ActionBar"));
                        if (TabColor.equals("")) TabColor = c.getString(c.getColumnIndex("TabColor"));
                        if (TabSColor.equals("")) TabSColor = c.getString(c.getColumnIndex("TabSColor"));
                        if (LineColor.equals("")) LineColor = c.getString(c.getColumnIndex("LineColor"));
                        if (TextColor.equals("")) TextColor = c.getString(c.getColumnIndex("TextColor"));
                    }
                }
            } else { // Without OrgId
                Cursor c = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                if (c.getCount() > 0) {
                    ActionBarCol = c.getString(c.getColumnIndex("ActionBar"));
                    TabColor = c.getString(c.getColumnIndex("TabColor"));
                    TabSColor = c.getString(c.getColumnIndex("TabSColor"));
                    LineColor = c.getString(c.getColumnIndex("LineColor"));
                    TextColor = c.getString(c.getColumnIndex("TextColor"));
                }
            }
    }

    /**************************  AsyncOffline CHECK  *****************************************************************************************************/
    private class AsyncOffline extends AsyncTask<String, String, String> {

        String Prev, Next;
        ArrayList<surveysearchbind> loaded = new ArrayList<surveysearchbind>();

        AsyncOffline(String Prev, String Next) {
            this.Prev = Prev; //Min
            this.Next = Next; //Max
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The footer loader is a view, so it is shown on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                }
            });
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected String doInBackground(String... params) {
            try {
                int tt = 0;
                String sql = "";
                Cursor cursor;

                sql = " SELECT Pkid,QueId,Question,EndDate,Subject,IsAnswer,IsRead,IsLifeTimeEvent,SubMemId,IsAll,";
                sql = sql + " IsResultShow,DtTime,GrpName from SurveyQuestion b where  OrgId=" + OrgIds + " and IsActive='true' and IsDeleted='false' and (date(EndDate) >=date('now')  ";
                sql = sql + " or IsLifeTimeEvent=1) order by ModifyOn DESC ";

                cursor = DataBaseAdapter.getSqlQueryData(sql,null);
                tt = cursor.getCount();

                // rownumber counts the visible rows whose Pkid is at least this row's, so the row
                // with the highest Pkid gets 1 and the numbering runs down from there.
                sql = "select * from (select ( SELECT COUNT(*) from SurveyQuestion a where a.Pkid >= b.Pkid and ";
                sql = sql + " OrgId=" + OrgIds + " and IsActive='true' and IsDeleted='false' and (date(EndDate) >=date('now') ";
                sql = sql + " or IsLifeTimeEvent=1)  ";
                sql = sql + "  ) AS rownumber,Pkid,QueId,Question,EndDate,Subject,IsAnswer,IsRead,IsLifeTimeEvent,SubMemId,IsAll,IsResultShow,DtTime,GrpName ";
                sql = sql + " from SurveyQuestion b where OrgId=" + OrgIds + " and IsActive='true' and IsDeleted='false' and (date(EndDate) >=date('now') or IsLifeTimeEvent=1)  order by ModifyOn DESC ) u ";
                sql = sql + " where u.rownumber >= " + Prev + "  and u.rownumber <= " + Next + "  ";

                if (cursor.getCount() > 0) { //Add Records in Listview for OffLine
                    String dateFormat = "dd MMM yyyy";

                    do {
                        try {

                        surveysearchbind obj = new surveysearchbind();

                        obj.setSubject(cursor.getString(cursor.getColumnIndex("Subject")));
                         Date ToDates = null;
                        //when get date for data binding
                        Date parsedDate = null;
                        try {

                            SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
                            parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("EndDate")));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            // A row whose EndDate does not parse as yyyy-MM-dd ends the whole pass
                            // and returns the error text instead of skipping that row.
                            return e.toString();
                        }


                        obj.setIsLifeTime(cursor.getString(cursor.getColumnIndex("IsLifeTimeEvent")));

                        SimpleDateFormat df = new SimpleDateFormat("yyyy");
                        String years = df.format(parsedDate);
                        SimpleDateFormat df1 = new SimpleDateFormat("MM");
                        String mm = df1.format(parsedDate);
                        SimpleDateFormat df2 = new SimpleDateFormat("dd");
                        String dd = df2.format(parsedDate);
                        final Calendar _calendar = Calendar.getInstance(Locale.getDefault());
                        // Calendar months are zero-based, hence mm - 1. The date is rebuilt only
                        // so it can be shown as "dd MMM yyyy".
                        _calendar.set(Integer.parseInt(years), Integer.parseInt(mm) - 1, Integer.parseInt(dd));
                        String EndDate = DateFormat.format(dateFormat, _calendar.getTime()).toString();


                        obj.setImgType("S");
                        obj.setEndDate(EndDate);
                        obj.setType(cursor.getString(cursor.getColumnIndex("IsAnswer")));
                        obj.setPkId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("QueId"))));
                        obj.setQueIds(cursor.getString(cursor.getColumnIndex("QueId")));
                        obj.setIsfChecked(false);
                        obj.setIsChecked(false);
                        obj.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                        obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
                        obj.setIsResultShow(cursor.getString(cursor.getColumnIndex("IsResultShow")));

                        //when get date for data binding
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                        ToDates =  new Date();
                        try {
                            ToDates = dateFormatter.parse(cursor.getString(cursor.getColumnIndex("EndDate")));
                        } catch (ParseException e) {
                            e.printStackTrace();
                            return e.toString();
                        }

                        obj.setEndDates(ToDates);
                        obj.setDtTime(cursor.getString(cursor.getColumnIndex("DtTime")));
                        obj.setGrpName(cursor.getString(cursor.getColumnIndex("GrpName")));
                        obj.setIsAll(cursor.getString(cursor.getColumnIndex("IsAll")));

                        loaded.add(obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } while (cursor.moveToNext());
                } else { //Confirm Last Record or No Record Found
                    OverOff = "1";
                }
                // Once every visible local row has been loaded into mItems, later scroll events
                // fetch from the server.
                if(tt-mItems.size()-loaded.size() == 0 ){ //OffLine Over Loaded
                    OverOff = "1";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }
            return "";
        }


        protected void onPostExecute(String result) {
            // The page read in the background is added here, on the UI thread.
            if (!loaded.isEmpty()) {
                int start = mItems.size();
                mItems.addAll(loaded);
                mAdapter.notifyItemRangeInserted(start, loaded.size());
            }

            // Zero or one local item is treated as too little to show, so the server is asked for
            // more. OverOff is set so that scrolling keeps using the server.
            if(mItems.size() == 1 || mItems.size() <= 0 ){ // Checking After Parsing
                if (rootView != null) {
                    OverOff = "1";
                }
                new AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

            // onPostExecute displays the results of the AsyncTask.
            if(mItems.isEmpty()){
                progressBar.setVisibility(View.GONE);
                lmtError.setVisibility(View.VISIBLE);
            }else{
                progressBar.setVisibility(View.GONE); // Got Data
                lmtError.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("NewApi")
    private class AsyncOnline extends AsyncTask<String, String, String> {
        String Prev, Next;

        AsyncOnline(String Prev, String Next) {
            this.Prev = Prev;
            this.Next = Next;
        }

        @Override
        protected void onPreExecute() {
            try{
                super.onPreExecute();

                {getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomLayout.setVisibility(RelativeLayout.VISIBLE);
                    }
                });}

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected String doInBackground(String... urls) {
            String aResponse="";
            webservicecall webService = new webservicecall();
            try {

                String startc = "";
                String Userids="",FUserids="";
                String SubMemId="",sSubMemId="";


                // moddt carries the newest local ModifyOn for this organisation, so the server can
                // answer with changes since then. With no local rows it is sent empty.
                Cursor curCategorys = DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM SurveyQuestion where OrgId="+OrgIds+" order by ModifyOn desc LIMIT 1",null);
                if (curCategorys.getCount() >= 1) {
                    startc = startc + "," + curCategorys.getString(curCategorys.getColumnIndex("ModifyOn"));
                } else {
                    startc = startc + ",";
                }

                Cursor curCategory = DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId,OrgId FROM OrganizationIU where OrgId="+OrgIds+" and IsInstall='I' group by UserId,SubmemId,OrgId ",null);
                if( curCategory.getCount() >= 1){
                    do {
                        // UserId values that are empty or the literal text "null" are left out of
                        // the request lists.
                        if(!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("") && !curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null")) {
                            FUserids = FUserids + "," + curCategory.getString(curCategory.getColumnIndex("UserId"));
                            sSubMemId = sSubMemId + "," + curCategory.getString(curCategory.getColumnIndex("SubmemId"));

                        }
                    }while (curCategory.moveToNext());
                }

                if(!FUserids.equals("")){
                    FUserids = FUserids.substring(1, FUserids.length());
                    sSubMemId = sSubMemId.substring(1, sSubMemId.length());
                    Userids = Userids + "*" + FUserids;
                    SubMemId = SubMemId + "*" + sSubMemId;
                }

                // Each accumulator starts with one separator, and substring(1) strips it. For
                // installed users u1 and u2, FUserids goes ",u1,u2" to "u1,u2", and Userids goes
                // "*u1,u2" to "u1,u2".
                Userids = Userids.substring(1, Userids.length());
                SubMemId = SubMemId.substring(1, SubMemId.length());
                startc = startc.substring(1, startc.length());

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("OrgId", OrgIds.toString()));
                params.add(new BasicNameValuePair("moddt",startc));
                params.add(new BasicNameValuePair("UserId", webService.getUserId(rootView.getContext())));
                params.add(new BasicNameValuePair("UserIds", Userids));
                params.add(new BasicNameValuePair("SubMemId", SubMemId));

                String jsonStr = webService.CallApi(getResources().getString(R.string.azurestring) + "/api/getsurveyquestionforapp/",params);
                aResponse = jsonStr;
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }
            return aResponse;
        }


        protected void onPostExecute(String result) {
            webservicecall webService = new webservicecall();
            try {
                if (result != null && !result.equals("") && !result.equals("null") ) {

                    JSONObject jsonObj = new JSONObject(result);

                    JSONArray keywords = jsonObj.getJSONArray("SurveyQuestion");

                    if (keywords.length() > 0){

                        // Inserting and then removing a null entry sends the adapter an insert and
                        // a remove notification while leaving mItems unchanged.
                        mItems.add(null);
                        mAdapter.notifyItemInserted(mItems.size() - 1);
                        mItems.remove(mItems.size() - 1);
                        mAdapter.notifyItemRemoved(mItems.size());
                    }

                    ContentValues Values = new ContentValues();
                    ContentValues ValuesAns= new ContentValues();


                    // Store the received surveys for offline use
                    for (int i = 0; i < keywords.length(); i++) {
                        try {

                            JSONObject c = keywords.getJSONObject(i); // JSONObject


                            // A stored survey counts as present when it has the same QueId in this
                            // organisation and belongs to this member or to all members (IsAll=1).
                            String sql = "  select * from  SurveyQuestion   where  QueId=? and OrgId=" + OrgIds + " and (SubMemId=? or IsAll=1 )";
                            Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, new String[]{ c.getString("QueId"), c.getString("SubMemId") });
                            String QueId;

                            if (cursor.getCount() > 0) {

                                String date = c.getString("StartDate");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                // Server dates arrive as yyyy-MM-dd followed by a midnight UTC
                                // suffix. The suffix is stripped and the rest split on "-", with
                                // the month reduced by one for Calendar.
                                String[] dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));

                                QueId = c.getString("QueId");
                                String OrgId = c.getString("OrgId");

                                Calendar newDate1 = Calendar.getInstance();
                                // Lifetime surveys get an EndDate 15 years after now, so the
                                // date(EndDate) >= date('now') filter keeps showing them.
                                if(c.getString("IsLifeTimeEvent").equals("1")){   //EndDate Modify if LifeTimeEvent is Set
                                     try{

                                        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a", Locale.US);
                                        Date date1 = new Date();
                                         try {
                                             newDate1.setTime(sdf1.parse(date1.toLocaleString()));
                                         } catch (ParseException e) { e.printStackTrace(); }
                                        newDate1.add(Calendar.YEAR,15);

                                    }catch(NumberFormatException nfe){nfe.printStackTrace();}

                                }else{
                                    String date1 = c.getString("EndDate");
                                    String[] dateInString1 = date1.replace("T00:00:00.000Z", "").split("-");
                                    newDate1.set(Integer.parseInt(dateInString1[0]), Integer.parseInt(dateInString1[1]) - 1, Integer.parseInt(dateInString1[2]));
                                }

                                String Ans;
                                if (!c.getString("IsAnswer").equals("") && !c.getString("IsAnswer").equals("null") && c.getString("IsAnswer") != null) {
                                    Ans = c.getString("IsAnswer");
                                } else {
                                    Ans = "";
                                }

                                // MsgDate
                                date = c.getString("MsgDate");
                                dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                Calendar newDate2 = Calendar.getInstance();
                                newDate2.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));


                                // An updated survey is stored with IsRead=0 and
                                // IsNotificationRead=0, whatever the server sent for those fields.
                                Cursor cur = DataBaseAdapter.getSqlQueryData(" update SurveyQuestion set OrgId=?"
                                                + ",QueId=?,Question=?"
                                                + ",StartDate=?,EndDate=?"
                                                + ",Subject=?,IsAnswer=?"
                                                + ",IsRead=0,IsNotificationRead=0" + ",ModifyOn=?"
                                                + ",IsActive=?,IsDeleted=?"
                                                + ",IsLifeTimeEvent=?"
                                                + ",MsgDate=?"
                                                + ",IsResultShow=?"
                                                + ",GrpName=?"
                                                + " where QueId=? and OrgId=? ",
                                                new String[]{ c.getString("OrgId"), c.getString("QueId"), c.getString("Question"),
                                                        sdf.format(newDate.getTime()), sdf.format(newDate1.getTime()),
                                                        c.getString("Subject"), Ans, c.getString("ModifyOn"),
                                                        c.getString("IsActive"), c.getString("IsDeleted"),
                                                        c.getString("IsLifeTimeEvent"), sdf.format(newDate2.getTime()),
                                                        c.getString("IsResultShow"), c.getString("GrpName"),
                                                        c.getString("QueId"), c.getString("OrgId") });
                                cur.getCount();


                                ValuesAns.clear();

                                // Answer holds entries of the form ansId/text separated by "#".
                                // Empty entries are skipped, and an existing option row is updated
                                // rather than inserted again.
                                String[] Answer = c.getString("Answer").split("#");
                                if (Answer.length > 0) {
                                    for (int ii = 0; ii < Answer.length; ii++) {
                                        if(!Answer[ii].equals("")){ // One more Array Check

                                            String[] Answers = Answer[ii].split("/");
                                            if(Answers.length > 0 && !Answers[0].equals("")){


                                                Cursor curs = DataBaseAdapter.getSqlQueryData(" SELECT * from SurveyQueOption where AnsId=? and OrgId=? and QueId=?", new String[]{ Answers[0], OrgId, QueId });
                                                int cont = curs.getCount();
                                                if (cont > 0) {
                                                    curs = DataBaseAdapter.getSqlQueryData(" update SurveyQueOption set OrgId=?,QueId=?"
                                                            + ",Answer=?"
                                                            + " where OrgId=? and AnsId=? and QueId=?"
                                                            , new String[]{ OrgId, QueId, Answers[1], OrgId, Answers[0], QueId });
                                                    curs.getCount();

                                                } else {
                                                    ValuesAns.put("QueId", QueId);
                                                    ValuesAns.put("AnsId", Answers[0]);
                                                    ValuesAns.put("OrgId", OrgId);
                                                    ValuesAns.put("Answer", Answers[1]);
                                                    DataBaseAdapter.insertEntry("SurveyQueOption", ValuesAns);
                                                    ValuesAns.clear();

                                                }
                                            }
                                        }
                                    }
                                }

                                surveysearchbind obj = new surveysearchbind();
                                obj.setPkId(Integer.parseInt(c.getString("QueId")));
                                obj.setQueIds(c.getString("QueId"));
                                obj.setOrgId(OrgIds);
                                obj.setQuestion(c.getString("Question"));
                                obj.setStartDate(sdf.format(newDate.getTime()));
                                obj.setEndDate(sdf.format(newDate1.getTime()));
                                obj.setSubject(c.getString("Subject"));
                                obj.setIsAnswer(Ans);
                                obj.setIsLifeTime(c.getString("IsLifeTimeEvent"));
                                obj.setIsResultShow(c.getString("IsResultShow"));
                                obj.setDtTime(c.getString("DtTime"));
                                obj.setIsAll(c.getString("IsAll"));
                                obj.setGrpName(c.getString("GrpName"));

                                // Only an item already in the list is replaced. An updated survey
                                // that is not currently shown is not added here.
                                for (int i2 = 0; i2 < mItems.size(); i2++) {
                                    if (mItems.get(i2).getQueId().equals(obj.getQueId())) {
                                        mItems.set(i2, obj);
                                        mAdapter.notifyItemChanged(i2);
                                        break;
                                    }
                                }
                            }
                            else
                            {

                                // A new survey is inserted with IsRead "1" and IsNotificationRead
                                // "1".
                                Values.put("QueId",c.getString("QueId"));
                                QueId = c.getString("QueId");
                                Values.put("OrgId", OrgIds);
                                c.getString("OrgId");

                                String date = c.getString("StartDate");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                String[] dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));

                                Values.put("StartDate",sdf.format(newDate.getTime()));
                                Values.put("Question",c.getString("Question"));

                                newDate = Calendar.getInstance();
                                if(c.getString("IsLifeTimeEvent").equals("1")){   //EndDate Modify if LifeTimeEvent is Set
                                    try{

                                        SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a", Locale.US);
                                        Date date1 = new Date();
                                        try {
                                            newDate.setTime(sdf1.parse(date1.toLocaleString()));
                                        } catch (ParseException e) { e.printStackTrace(); }
                                        newDate.add(Calendar.YEAR,15);

                                    }catch(NumberFormatException nfe){nfe.printStackTrace();}

                                }else{
                                    date = c.getString("EndDate");
                                    dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                    newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                }

                                Values.put("EndDate", sdf.format(newDate.getTime()));
                                Values.put("Subject",c.getString("Subject"));
                                Values.put("IsRead","1");
                                Values.put("ModifyOn",c.getString("ModifyOn"));
                                Values.put("IsActive",c.getString("IsActive"));
                                Values.put("IsDeleted",c.getString("IsDeleted"));
                                Values.put("IsLifeTimeEvent",c.getString("IsLifeTimeEvent"));
                                Values.put("IsNotificationRead","1");
                                Values.put("IsResultShow",c.getString("IsResultShow"));
                                Values.put("DtTime",c.getString("DtTime"));

                                // MsgDate
                                date = c.getString("MsgDate");
                                dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                newDate = Calendar.getInstance();
                                newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                Values.put("MsgDate",sdf.format(newDate.getTime()));
                                String flh;
                                // An IsAll survey is stored once for each member installed with
                                // SharedType 'M'. Each copy carries that member's SubmemId and
                                // their own answer.
                                if (c.getString("IsAll").equals("1"))
                                {
                                    surveysearchbind obj11 = new surveysearchbind();
                                    obj11.setSubject(c.getString("Subject"));
                                    Date parsedDate = null;

                                    try {

                                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
                                        parsedDate = dateFormatter1.parse(c.getString("EndDate"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }


                                    obj11.setIsLifeTime(c.getString("IsLifeTimeEvent"));

                                    SimpleDateFormat df = new SimpleDateFormat("yyyy");
                                    String years = df.format(parsedDate);
                                    SimpleDateFormat df1 = new SimpleDateFormat("MM");
                                    String mm = df1.format(parsedDate);
                                    SimpleDateFormat df2 = new SimpleDateFormat("dd");
                                    String dd = df2.format(parsedDate);
                                    final Calendar _calendar = Calendar.getInstance(Locale.getDefault());
                                    _calendar.set(Integer.parseInt(years), Integer.parseInt(mm) - 1, Integer.parseInt(dd));
                                    String dateFormat = "dd MMMM, yyyy";
                                    String EndDate = (String) DateFormat.format(dateFormat, _calendar.getTime()).toString();

                                    obj11.setImgType("S");
                                    obj11.setEndDate(EndDate);
                                    obj11.setType(c.getString("IsAnswer"));
                                    obj11.setPkId(Integer.parseInt(c.getString("QueId")));
                                    obj11.setQueIds(c.getString("QueId"));
                                    obj11.setIsfChecked(false);
                                    obj11.setIsChecked(false);
                                    obj11.setIsRead("0");
                                    obj11.setIsAll(c.getString("IsAll"));
                                    obj11.setGrpName(c.getString("GrpName"));

                                    // The do-while reads the first row before testing it, so it
                                    // assumes at least one installed member.
                                    Cursor curCategory = DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId FROM OrganizationIU where OrgId=? and IsInstall='I' and SharedType='M' ", new String[]{ c.getString("OrgId") });
                                    do {
                                        if(!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("") && !curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null")) {

                                            // Values is reused across members, so the per-member
                                            // columns are removed before each row is built.
                                            Values.remove("IsAnswer");
                                            Values.remove("SubMemId");
                                            Values.remove("IsAll");

                                            if (!c.getString("IsAnswer").equals("") && !c.getString("IsAnswer").equals("null") && (c.getString("IsAnswer") != null)){
                                                String[] Submemid = c.getString("IsAnswer").split("#");
                                                flh="0";

                                                for (int k = 0; k < Submemid.length; k++) {
                                                    if(!Submemid[k].equals("") && !Submemid[k].equals("null") && Submemid[k] != null) {
                                                        String[] Submemids = Submemid[k].split("/");
                                                        // IsAnswer entries are optionId/subMemId separated
                                                        // by "#". Only the entry for the current member sets
                                                        // IsAnswer and OptionId. If none matches, flh stays
                                                        // "0" and both are reset.
                                                        if (Submemids[1].equals(curCategory.getString(curCategory.getColumnIndex("SubmemId")))) {

                                                            Values.put("IsAnswer", "#" + Submemids[0]+"/"+Submemids[1]);
                                                            Values.put("OptionId", Submemids[0]);
                                                            flh="1";
                                                        }
                                                    }
                                                }
                                                if(flh.equals("0")){
                                                    Values.put("IsAnswer", "0");
                                                    Values.put("OptionId", "");
                                                }
                                            }
                                            else{
                                                Values.put("IsAnswer","0");
                                                Values.put("OptionId","");
                                            }


                                            String[] Answer = c.getString("Answer").split("#");
                                            if (Answer.length > 0) {
                                                for (int ii = 0; ii < Answer.length; ii++) {
                                                    if(!Answer[ii].equals("")){ // One more Array Check

                                                        String[] Answers = Answer[ii].split("/");
                                                        if(Answers.length > 0 && !Answers[0].equals("")){

                                                            ValuesAns.put("QueId", QueId);
                                                            ValuesAns.put("AnsId", Answers[0]);
                                                            ValuesAns.put("OrgId", OrgIds);
                                                            ValuesAns.put("Answer", Answers[1]);
                                                            ValuesAns.put("IsAll", c.getString("IsAll"));
                                                            ValuesAns.put("SubMemId", curCategory.getString(curCategory.getColumnIndex("SubmemId")));
                                                            DataBaseAdapter.insertEntry("SurveyQueOption", ValuesAns);
                                                            ValuesAns.clear();

                                                        }
                                                    }
                                                }
                                            }
                                            Values.put("SubMemId",curCategory.getString(curCategory.getColumnIndex("SubmemId")));
                                            Values.put("IsAll",c.getString("IsAll"));
                                            Values.put("GrpName",c.getString("GrpName"));
                                            DataBaseAdapter.insertEntry("SurveyQuestion", Values);


                                            obj11.setSubMemId(curCategory.getString(curCategory.getColumnIndex("SubmemId")));
                                            obj11.setIsResultShow(c.getString("IsResultShow"));

                                            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");// Match Input Date Formate
                                            Date ToDates = new Date();
                                            try {
                                                ToDates = dateFormatter.parse(c.getString("EndDate"));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            obj11.setEndDates(ToDates);
                                            obj11.setDtTime(c.getString("DtTime"));


                                            parsedDate = null;
                                            java.util.Date ToDay = new java.util.Date();
                                            try {

                                                SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
                                                parsedDate = dateFormatter1.parse(c.getString("EndDate"));
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            try {

                                                SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                                                // toGMTString yields a text starting "d MMM yyyy",
                                                // so parsing it with "dd MMM yyyy" gives today's
                                                // date at midnight. That lets an EndDate of today
                                                // still count as current.
                                                ToDay = dateFormatter1.parse(ToDay.toGMTString());
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            // Same visibility rule as the local query: active, not
                                            // deleted, and either ending today or later or a
                                            // lifetime survey.
                                            if(c.getString("IsActive").equals("true") && c.getString("IsDeleted").equals("false") &&  (ToDay.before(parsedDate) || ToDay.compareTo(parsedDate) == 0  || c.getString("IsLifeTimeEvent").equals("1"))) {
                                                mItems.add(obj11);
                                            }
                                        }

                                    }while (curCategory.moveToNext());


                                } else {
                                    surveysearchbind obj12 = new surveysearchbind();
                                    obj12.setSubject(c.getString("Subject"));
                                    Date parsedDate = null;

                                    try {

                                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
                                        parsedDate = dateFormatter1.parse(c.getString("EndDate"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }


                                    obj12.setIsLifeTime(c.getString("IsLifeTimeEvent"));

                                    SimpleDateFormat df = new SimpleDateFormat("yyyy");
                                    String years = df.format(parsedDate);
                                    SimpleDateFormat df1 = new SimpleDateFormat("MM");
                                    String mm = df1.format(parsedDate);
                                    SimpleDateFormat df2 = new SimpleDateFormat("dd");
                                    String dd = df2.format(parsedDate);
                                    final Calendar _calendar = Calendar.getInstance(Locale.getDefault());
                                    _calendar.set(Integer.parseInt(years), Integer.parseInt(mm) - 1, Integer.parseInt(dd));
                                    String dateFormat = "dd MMMM, yyyy";
                                    String EndDate = (String) DateFormat.format(dateFormat, _calendar.getTime()).toString();


                                    obj12.setImgType("S");
                                    obj12.setEndDate(EndDate);
                                    obj12.setType(c.getString("IsAnswer"));
                                    obj12.setPkId(Integer.parseInt(c.getString("QueId")));
                                    obj12.setQueIds(c.getString("QueId"));
                                    obj12.setIsfChecked(false);
                                    obj12.setIsChecked(false);
                                    obj12.setIsRead("0");

                                    if (!c.getString("IsAnswer").equals("") && !c.getString("IsAnswer").equals("null") && (c.getString("IsAnswer") != null)){
                                        String[] Submemid = c.getString("IsAnswer").split("#");
                                        if (Submemid.length > 0) {
                                            String[] Submemids = Submemid[0].split("/");
                                            // For a survey addressed to one member, only the first
                                            // IsAnswer entry is used, paired with the survey's own
                                            // SubMemId.
                                            Values.put("IsAnswer", "#" + Submemids[0]+"/"+c.getString("SubMemId"));
                                            Values.put("OptionId", Submemids[0]);
                                        }
                                    }
                                    else{
                                        Values.put("IsAnswer","0");
                                    }

                                    String[] Answer = c.getString("Answer").split("#");
                                    if (Answer.length > 0) {
                                        for(int ii = 0; ii < Answer.length; ii++){
                                            if(!Answer[ii].equals("")){ // One more Array Check
                                                String[] Answers = Answer[ii].split("/");
                                                if(Answers.length > 0 && !Answers[0].equals("")){

                                                    ValuesAns.put("QueId", QueId);
                                                    ValuesAns.put("AnsId", Answers[0]);
                                                    ValuesAns.put("OrgId", OrgIds);
                                                    ValuesAns.put("Answer", Answers[1]);
                                                    ValuesAns.put("SubMemId",c.getString("SubMemId"));
                                                    ValuesAns.put("IsAll",c.getString("IsAll"));
                                                    DataBaseAdapter.insertEntry("SurveyQueOption", ValuesAns);
                                                    ValuesAns.clear();

                                                }
                                            }
                                        }
                                    }


                                    Values.put("SubMemId",c.getString("SubMemId"));
                                    Values.put("IsAll",c.getString("IsAll"));
                                    Values.put("GrpName",c.getString("GrpName"));
                                    DataBaseAdapter.insertEntry("SurveyQuestion", Values);

                                    obj12.setSubMemId(c.getString("SubMemId"));
                                    obj12.setIsResultShow(c.getString("IsResultShow"));

                                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");// Match Input Date Formate
                                    Date ToDates = new Date();
                                    try {
                                        ToDates = dateFormatter.parse(c.getString("EndDate"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    obj12.setEndDates(ToDates);
                                    obj12.setDtTime(c.getString("DtTime"));
                                    obj12.setIsAll(c.getString("IsAll"));
                                    obj12.setGrpName(c.getString("GrpName"));

                                    parsedDate = null;
                                    java.util.Date ToDay = new java.util.Date();
                                    try {

                                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
                                        parsedDate = dateFormatter1.parse(c.getString("EndDate"));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    try {

                                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                                        ToDay = dateFormatter1.parse(ToDay.toGMTString());
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    if(c.getString("IsActive").equals("true") && c.getString("IsDeleted").equals("false") && (ToDay.before(parsedDate) || ToDay.compareTo(parsedDate) == 0  || c.getString("IsLifeTimeEvent").equals("1"))) {
                                        mItems.add(obj12);
                                    }
                                }
                            }
                            // Values is shared across the loop and is cleared so that columns from
                            // one survey do not carry into the next.
                            Values.clear();

                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // onPostExecute displays the results of the AsyncTask.
                if (mItems.isEmpty()) {

                    bottomLayout.setVisibility(RelativeLayout.GONE);
                    lmtError.setVisibility(View.VISIBLE);

                }else{
                    // Newest surveys first
                    Collections.sort(mItems, new Comparator<surveysearchbind>() {
                        @Override
                        public int compare(surveysearchbind lhs, surveysearchbind rhs) {
                            // Sorts by PkId, which holds the numeric QueId, largest first.
                            return rhs.getPkId().compareTo(lhs.getPkId());
                        }
                    });

                    // Notify the adapter that the data has changed
                    mAdapter.notifyDataSetChanged();
                    if(flgIsnotify.equals("1")){
                        flgIsnotify="0";
                    }
                    bottomLayout.setVisibility(RelativeLayout.GONE);
                    lmtError.setVisibility(View.GONE);
                }
                swipeContainer.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
