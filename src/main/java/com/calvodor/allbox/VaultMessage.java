/*
 * Shows a full-screen dialog listing one organization's messages, loaded either from the local
 * SQLite tables or from a web API, as chosen by the SearchType argument. onCreateView reads the
 * arguments, opens the database, loads the theme colors through resetdata and clears the
 * notification flag. onActivityCreated then styles the window, looks up the progress and error
 * views, and calls FillGrid. FillGrid binds a new adapter to the shared mItems list and starts
 * AsyncOnline or AsyncOffline, and each task fills mItems and switches between the progress bar
 * and the error panel. Taps open a VaultMsgDetail dialog unless rows are selected, and long
 * presses toggle selection.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Dialog;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GestureDetectorCompat;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
 * Implements the adapter's ClickListener, and passes itself as that listener in FillGrid, so the
 * adapter reports row taps and long presses back to onItemClicked and onItemLongClicked.
 */
public class VaultMessage extends DialogFragment implements VaultMessageInner.ViewHolder.ClickListener {
    View rootView;
    Typeface TOpenSansLight;
    /**
     * Theme color strings filled in by resetdata. They stay empty until a matching OrgColorPanel
     * or DefaultColor row is found, and they are later handed to Color.parseColor and the adapter.
     */
    String ActionBarCol = "";
    String TabColor = "";
    String TabSColor = "";
    String TextColor = "";
    String LineColor = "";
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private VaultMessageInner mAdapter;
    /**
     * The one list the adapter reads. Both tasks fill this same instance rather than replacing it,
     * so the adapter built in FillGrid keeps seeing the data.
     */
    private ArrayList<VaultsVariable> mItems = new ArrayList<>();
    Bundle savedInstanceStates;
    ProgressBar progressBar, progressBarAlt;
    Bundle argsBundle;
    ImageView imgBack;
    DialogFragment fragmentSelf;
    Dialog dialog, dialogs;
    /**
     * Values taken from the fragment arguments in onCreateView. Each defaults to an empty string,
     * and only a non-empty argument replaces it.
     */
    String SearchType , ToDate , FromDate , SearchText, OrgIds,Colors;
    DataBaseAdapter DataBaseAdapter;

    private AlternateOptionMenu optMenu;
    EditText txtSrchText;
    ImageButton clear11, clear22;
    LinearLayout lmtError;
    TextView texError;
    TextView ttxHeading;
    String SrchText, Path, SrchFlag;
    int  Id,detfmode=0;
    String Status;
    Menu menu;
    MenuItem item_reads;
    ArrayList<String> list= new ArrayList<String>();
    ArrayList<Integer>listpos = new ArrayList<Integer>();
    ArrayList<VaultsVariable> listemp = new ArrayList<VaultsVariable>();
    private Boolean isInitComplete = false;

    GestureDetectorCompat gestureDetector;
    ActionMode actionMode;
    ActionMode mode1;
    @SuppressLint("InlinedApi") @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,R.style.MyDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return dialog;

    }

    @SuppressLint("InlinedApi")
    @Override
    public void onStart()
    {
        super.onStart();
        getDialog();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView=inflater.inflate(R.layout.vaultmessage, container, false);

        // Sizes the header to the theme's action bar height. Any exception in this block is
        // swallowed, so the header keeps the size from its layout XML.
        try {
            TypedArray styledAttributes = rootView.getContext().getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.actionBarSize});
            int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();
            LinearLayout linTopHeader = (LinearLayout) rootView.findViewById(R.id.linTopHeader);

            linTopHeader.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(lp);
        }
        catch (Exception e)
        {
        }

        Bundle argsBundle = this.getArguments();
        // The empty defaults matter: the later equals("") and != "" checks rely on these fields
        // never being null.
        SearchType = ""; ToDate = ""; FromDate = ""; SearchText = "";
        OrgIds = ""; Colors = "";
        if (argsBundle != null) {
            if (argsBundle.getString("Color") != null) {
                Colors = argsBundle.getString("Color");
            }
            if (argsBundle.getString("OrgId") != null) {
                OrgIds = argsBundle.getString("OrgId");
            }
            // getInt returns 0 for a missing key, so without an Id argument the field keeps its
            // default of 0.
            if (argsBundle.getInt("Id") != 0) {
                Id = argsBundle.getInt("Id");
            }

            if (argsBundle.getString("SearchText") != null && !argsBundle.getString("SearchText").equals("")) {
                // Single quotes are doubled so the text can sit inside the quoted LIKE literal
                // that AsyncOffline builds; for example, O'Neil becomes O''Neil. AsyncOnline sends
                // this same escaped text to the API.
                SearchText = argsBundle.getString("SearchText").replace("'", "''");
            }
            if (argsBundle.getString("FromDate") != null && !argsBundle.getString("FromDate").equals("")) {
                FromDate = argsBundle.getString("FromDate");
            }

            if (argsBundle.getString("ToDate") != null && !argsBundle.getString("ToDate").equals("")) {
                ToDate = argsBundle.getString("ToDate");
            }

            if (argsBundle.getString("SearchType") != null && !argsBundle.getString("SearchType").equals("")) {
                SearchType = argsBundle.getString("SearchType");
            }

        }
        fragmentSelf = this;
        imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
        // The back image closes the whole dialog.
        imgBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragmentSelf.dismiss();
            }
        });
        this.rootView = rootView;
        SrchFlag = ""; SrchText = "";
        // open() returns the adapter that is then kept. The resetdata queries and the update below
        // both need this open instance.
        DataBaseAdapter = new DataBaseAdapter(rootView.getContext(), "");
        DataBaseAdapter = DataBaseAdapter.open();
        String OpenSansLight = "fonts/OpenSans-Regular.ttf";
        TOpenSansLight = Typeface.createFromAsset(this.rootView.getContext().getAssets(), OpenSansLight);

        // Must run before the parseColor call below, because ActionBarCol is still an empty string
        // until resetdata assigns it, and parseColor throws on a string it cannot read.
        resetdata();

        RelativeLayout linTopHeader = (RelativeLayout) rootView.findViewById(R.id.linTopHeader);
        linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
        // Clear the notification flag for this organization's messages
        Cursor cuscountI;
        // The UPDATE goes through the query helper, and getCount() forces the returned cursor to
        // run it. Cursors from a query execute lazily, so without that call the flag would not be
        // cleared.
        cuscountI = DataBaseAdapter.getSqlQueryData(" update VaultMessage set  IsNotificationRead=0 where OrgId= "+DatabaseUtils.sqlEscapeString(OrgIds)+" ", null);  cuscountI.getCount();
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null ) {
            if (Build.VERSION.SDK_INT >= 21) {
                getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
                getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
            }
        }

        // progressBar and lmtError are assigned only here, and both tasks touch them when they
        // finish. FillGrid therefore has to be called after these lookups.
        lmtError = (LinearLayout)rootView.findViewById(R.id.lmtError);
        progressBar= (ProgressBar) rootView.findViewById(R.id.pgmPayall);
        ttxHeading= (TextView)rootView.findViewById(R.id.ttxHeading);
        FillGrid();

    }


    /**
     * Empties mItems and attaches a new adapter over it, so any earlier rows disappear before the
     * load starts. SearchType "1" selects the web API; any other value, including the default
     * empty string, selects the local table.
     */
    void FillGrid()
    {

        mItems.clear();
        mRecyclerView = (RecyclerView)rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new VaultMessageInner(mItems,TOpenSansLight,TextColor, LineColor,ActionBarCol,progressBar, this);
        mRecyclerView.setAdapter(mAdapter);


        if(SearchType.equals("1"))
        {
            // THREAD_POOL_EXECUTOR lets the task run in parallel instead of queuing behind other
            // AsyncTasks on the default serial executor.
            new AsyncOnline().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else{
            new AsyncOffline().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }



    /**
     * The object and position arguments are not used. The whole offline query runs again, and its
     * onPostExecute replaces mItems and notifies the adapter.
     */
    public void refreshgrid(VaultsVariable obj, int position) {

        new AsyncOffline().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onItemClicked(int position) {
        if (mAdapter.getSelectedItemCount() > 0) {
            toggleSelection(position);
        }
        else {
            if (list.size() > 0) {



                list.remove(mItems.get(position).getFileId());
                listpos.remove(position);
                listemp.remove(mItems.get(position));

                mAdapter.toggleSelection(position);
            }
            else {

                try {

                    // Marks the row as read both in its title view and in its IsRead value before
                    // the detail dialog opens; the title font changes to normal weight and IsRead
                    // is set to "0".
                    mItems.get(position).getTxtTitle().setTypeface(TOpenSansLight, Typeface.NORMAL);
                    mItems.get(position).setIsRead("0");

                    DialogFragment fragment = new VaultMsgDetail();
                    Bundle args = new Bundle();
                    args.clear();
                    // FileIdPos carries the row index as a string, for example position 3 becomes
                    // "3". The detail dialog receives it together with OrgId and FileId.
                    args.putString("Type", "0");
                    args.putString("OrgId", OrgIds);
                    args.putString("FileId", mItems.get(position).getFileId());
                    args.putString("FileIdPos",Integer.toString(position));

                    fragment.setArguments(args);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    fragment.setArguments(args);
                    fragment.show(ft, "VaultMsgDetail");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Selection state lives in the adapter; this method only forwards the position.
     */
    private void toggleSelection(int position) {

        mAdapter.toggleSelection(position);

        mAdapter.getSelectedItemCount();

    }


    @Override
    public boolean onItemLongClicked(int position) {

        toggleSelection(position);
        return true;

    }

    void resetdata() {

        // Colors come from OrgColorPanel by Type: 1 action bar, 2 tab, 3 status bar, 4 text, 5
        // divider line. DefaultColor is used when there is no OrgId or the organization has no
        // panel rows at all, and for each Type the organization's rows lack.
        if(!OrgIds.equals("")){
            // sqlEscapeString wraps the value in single quotes and doubles any quotes inside it,
            // so each query below compares OrgId with a quoted literal.
            String orgIdValue = DatabaseUtils.sqlEscapeString(OrgIds);
            Cursor cursors;
            cursors = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdValue, null);
            // The first query only tells whether the organization has any panel rows at all. Each
            // Type is then read separately, taking the Color column of the cursor's current row,
            // which is expected to be the first row.
            if ( cursors.getCount() > 0) {

                cursors = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdValue + " and Type=1", null);
                if (cursors.getCount() > 0) {
                    ActionBarCol = cursors.getString(cursors.getColumnIndex("Color"));
                }
                cursors = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdValue + " and Type=2", null);
                if (cursors.getCount() > 0) {
                    TabColor = cursors.getString(cursors.getColumnIndex("Color"));
                }

                cursors = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdValue + " and Type=3", null);
                if (cursors.getCount() > 0) {
                    TabSColor = cursors.getString(cursors.getColumnIndex("Color"));
                }

                cursors = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdValue + " and Type=5", null);
                if (cursors.getCount() > 0) {
                    LineColor = cursors.getString(cursors.getColumnIndex("Color"));
                }

                cursors = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + orgIdValue + " and Type=4", null);
                if (cursors.getCount() > 0) {
                    TextColor = cursors.getString(cursors.getColumnIndex("Color"));
                }
                // Only the colors still empty after the Type queries are taken from DefaultColor.
                // For example, an organization with only Type 1 and Type 4 rows keeps its action
                // bar and text colors, and gets its tab, status bar and line colors from
                // DefaultColor.
                cursors = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                if ( cursors.getCount() > 0) {
                    if (ActionBarCol.equals("")) ActionBarCol = cursors.getString(cursors.getColumnIndex("ActionBar"));
                    if (TabColor.equals("")) TabColor = cursors.getString(cursors.getColumnIndex("TabColor"));
                    if (TabSColor.equals("")) TabSColor = cursors.getString(cursors.getColumnIndex("TabSColor"));
                    if (LineColor.equals("")) LineColor = cursors.getString(cursors.getColumnIndex("LineColor"));
                    if (TextColor.equals("")) TextColor = cursors.getString(cursors.getColumnIndex("TextColor"));
                }
            }else{
                cursors = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                if ( cursors.getCount() > 0) {
                    ActionBarCol = cursors.getString(cursors.getColumnIndex("ActionBar"));
                    TabColor = cursors.getString(cursors.getColumnIndex("TabColor"));
                    TabSColor = cursors.getString(cursors.getColumnIndex("TabSColor"));
                    LineColor = cursors.getString(cursors.getColumnIndex("LineColor"));
                    TextColor = cursors.getString(cursors.getColumnIndex("TextColor"));
                }
            }
        }else{
            Cursor cursors;
            cursors = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
            if ( cursors.getCount() > 0) {
                ActionBarCol = cursors.getString(cursors.getColumnIndex("ActionBar"));
                TabColor = cursors.getString(cursors.getColumnIndex("TabColor"));
                TabSColor = cursors.getString(cursors.getColumnIndex("TabSColor"));
                LineColor = cursors.getString(cursors.getColumnIndex("LineColor"));
                TextColor = cursors.getString(cursors.getColumnIndex("TextColor"));
            }
        }
    }


    /**
     * Reads messages for OrgIds from the local VaultMessage table on a worker thread. It applies
     * the optional text and date filters, then swaps the rows into mItems on the UI thread.
     */
    private class AsyncOffline extends AsyncTask<String, String, String> {
        private final ArrayList<VaultsVariable> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected String doInBackground(String... aurl) {

            try {
                // Only rows of this organization that are not flagged deleted are selected.
                String OFlag = " SELECT * from VaultMessage where  OrgId="+DatabaseUtils.sqlEscapeString(OrgIds)+" and IsDeleted=0 ", SearchSQL = "";
                // The != "" test compares references. It still works as an emptiness check because
                // onCreateView starts each field as the literal "" and replaces it only with
                // non-empty strings.
                if (SearchText != "") {
                    // Matches the text anywhere in Title or Detail. SearchText already has its
                    // quotes doubled, which keeps the LIKE literal well formed.
                    SearchSQL = SearchSQL + " and (Title like '%" + SearchText + "%' or Detail like '%" + SearchText + "%') ";
                }
                // FromDate arrives as day/month/year and is reformatted to year-month-day with
                // time, a literal T and Z, which SQLite's Date() can read. If the parse fails, the
                // exception is logged and the lower bound is simply left out.
                if (FromDate != "") {
                    try {
                        String Date = FromDate;
                        String TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        SimpleDateFormat sdfc = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT, Locale.US);
                        sdfc.format(sdf.parse(Date));
                        SearchSQL = SearchSQL + " and Date(CreatedOn) >= Date('" + sdfc.format(sdf.parse(Date)) + "') ";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The upper bound works the same way. Because both sides go through Date(), every
                // message created on the ToDate day is included, whatever its time.
                if (ToDate != "") {
                    try {
                        String Date = ToDate;
                        String TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        SimpleDateFormat sdfc = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT, Locale.US);
                        sdfc.format(sdf.parse(Date));
                        SearchSQL = SearchSQL + " and Date(CreatedOn) <= Date('" + sdfc.format(sdf.parse(Date)) + "') ";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Newest messages come first.
                OFlag = OFlag + SearchSQL + " order by CreatedOn DESC";
                Cursor cur;
                cur = DataBaseAdapter.getSqlQueryData(OFlag,null);

                // Rows are collected here and copied into mItems on the UI thread in onPostExecute,
                // so the adapter created in FillGrid keeps pointing at the same mItems instance.
                loaded.clear();
                // The do/while reads the current row before moving, so it expects the cursor to
                // start on the first row. The count check keeps an empty result from being read.
                if (cur.getCount() > 0) {
                    do {

                        VaultsVariable obj = new VaultsVariable();
                        obj.setFileId(cur.getString(cur.getColumnIndex("FileId")));
                        obj.setTitle(cur.getString(cur.getColumnIndex("Title")));
                        obj.setFCatId(cur.getString(cur.getColumnIndex("FCatId")));
                        obj.setFCatName(cur.getString(cur.getColumnIndex("FCatName")));

                        obj.setDetail(cur.getString(cur.getColumnIndex("Detail")));
                        obj.setFilePath(cur.getString(cur.getColumnIndex("FilePath")));
                        obj.setFileName(cur.getString(cur.getColumnIndex("FileName")));
                        obj.setSharingStatus(cur.getString(cur.getColumnIndex("SharingStatus")));
                        obj.setCatType(cur.getString(cur.getColumnIndex("CatType")));
                        obj.setOrgId(cur.getString(cur.getColumnIndex("OrgId")));
                        obj.setSubMemId(cur.getString(cur.getColumnIndex("SubMemId")));
                        obj.setIsRead(cur.getString(cur.getColumnIndex("IsRead")));
                        obj.setDtTime(cur.getString(cur.getColumnIndex("DtTime")));
                        obj.setCreatedOn(cur.getString(cur.getColumnIndex("CreatedOn")));

                        obj.setIsfChecked(false);
                        obj.setIsChecked(false);

                        loaded.add(obj);


                    } while (cur.moveToNext());
                }
                // onPostExecute ignores this return value. If an exception stops the loop, the
                // rows already added to loaded are still shown.
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String unused) {
            mItems.clear();
            mItems.addAll(loaded);
            mAdapter.notifyDataSetChanged();
            if (mItems.isEmpty()) {
                progressBar.setVisibility(View.GONE);
                lmtError.setVisibility(View.VISIBLE);

            } else {
                progressBar.setVisibility(View.GONE);
                lmtError.setVisibility(View.GONE);


            }
        }
    }
    @SuppressLint("NewApi")
    private class AsyncOnline extends AsyncTask<String, String, String> {
        webservicecall webService = new webservicecall();

        AsyncOnline() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected String doInBackground(String... paramss) {
            try {
                String SubMemId = "";
                webservicecall webCall = new webservicecall();
                String Userids = "";

                String FUserids = ""; String sSubMemId = "";

                // With OrgId "0" the lookup is skipped and both id strings go out empty. Otherwise
                // every installed row for the organization adds its UserId and SubmemId to comma
                // lists.
                if (!OrgIds.equals("0")) {
                    Cursor curCategory;
                    curCategory = DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId FROM OrganizationIU where OrgId=" + DatabaseUtils.sqlEscapeString(OrgIds) + " and IsInstall='I' ", null);
                    if (curCategory.getCount() > 0) do {
                        FUserids = FUserids + "," + curCategory.getString(curCategory.getColumnIndex("UserId"));
                        sSubMemId =  sSubMemId + "," + curCategory.getString(curCategory.getColumnIndex("SubmemId"));
                    } while (curCategory.moveToNext());
                    if (!FUserids.equals("")) {
                        FUserids = FUserids.substring(1, FUserids.length());
                        sSubMemId = sSubMemId.substring(1, sSubMemId.length());
                        Userids =  Userids +"*"+ FUserids; SubMemId = SubMemId + "*"+ sSubMemId;
                    }
                }
                if (!SubMemId.equals("")) SubMemId = SubMemId.substring(1, SubMemId.length());
                if (!Userids.equals("")) Userids = Userids.substring(1, Userids.length());

                String stTDate = "", stFDate = "";
                String dateTemplate1 = "dd MMMM, yyyy";
                // Converts FromDate from day/month/year into the "dd MMMM, yyyy" form with a month
                // name, by rebuilding a Calendar from its year, month and day. Calendar months
                // count from zero, hence mm-1. If the parse fails, parsedDate1 stays null, the
                // format call throws, and the outer catch returns the exception text instead of
                // JSON.
                if (!FromDate.equals("")) {
                    Date parsedDate1 = null;
                    try {
                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
                        parsedDate1 = dateFormatter1.parse(FromDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat df = new SimpleDateFormat("yyyy");
                    String years = df.format(parsedDate1);
                    SimpleDateFormat df1 = new SimpleDateFormat("MM");
                    String mm = df1.format(parsedDate1);
                    SimpleDateFormat df2 = new SimpleDateFormat("dd");
                    String dd = df2.format(parsedDate1);

                    Calendar _calendar = Calendar.getInstance(Locale.getDefault());
                    _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
                    stFDate=DateFormat.format(dateTemplate1, _calendar.getTime()).toString();
                }
                // The same conversion is applied to ToDate for the EndDate parameter.
                if (!ToDate.equals("")) {
                    Date parsedDate1 = null;
                    try {
                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
                        parsedDate1 = dateFormatter1.parse(ToDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    SimpleDateFormat df = new SimpleDateFormat("yyyy");
                    String years = df.format(parsedDate1);
                    SimpleDateFormat df1 = new SimpleDateFormat("MM");
                    String mm = df1.format(parsedDate1);
                    SimpleDateFormat df2 = new SimpleDateFormat("dd");
                    String dd = df2.format(parsedDate1);

                    Calendar _calendar = Calendar.getInstance(Locale.getDefault());
                    _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
                    stTDate=DateFormat.format(dateTemplate1, _calendar.getTime()).toString();
                }


                // ModifyOn, IsAll and CatType are always sent as empty strings.
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("OrgId", OrgIds));
                params.add(new BasicNameValuePair("UserId", Userids));
                params.add(new BasicNameValuePair("SearchText", SearchText));

                params.add(new BasicNameValuePair("SubMemId", SubMemId));
                params.add(new BasicNameValuePair("StartDate", stFDate));
                params.add(new BasicNameValuePair("EndDate", stTDate));
                params.add(new BasicNameValuePair("SearchType", SearchType));
                params.add(new BasicNameValuePair("ModifyOn", ""));
                params.add(new BasicNameValuePair("IsAll",""));
                params.add(new BasicNameValuePair("CatType",""));

                // The base URL comes from the azurestring resource. The raw response text is
                // handed unchanged to onPostExecute.
                String jsonStr = webCall.CallApi( getResources().getString(R.string.azurestring) +"/api/GetVaultMessageForApp/", params);

                return jsonStr;

            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            try {
                if (file_url != null && !file_url.equals("")) {
                    try {
                        JSONObject jsonObj = new JSONObject(file_url);

                        JSONArray keywords = jsonObj.getJSONArray("VaultMessageForApp");

                        // Adds a null placeholder row and removes it straight away, notifying the
                        // adapter of both the insert and the removal. The list is back to its
                        // earlier size before the real rows are appended.
                        if(keywords.length()>0){
                            mItems.add(null);
                            mAdapter.notifyItemInserted(mItems.size() -1);
                            mItems.remove(mItems.size() -1);
                            mAdapter.notifyItemRemoved(mItems.size());
                        }

                        for (int i = 0; i < keywords.length(); i++) {
                            // A row missing one of these keys throws and is skipped on its own,
                            // while the other rows still load.
                            try {
                                JSONObject c = keywords.getJSONObject(i);
                                VaultsVariable obj = new VaultsVariable();
                                obj.setFileId(c.getString("FileId"));
                                obj.setTitle(c.getString("Title"));
                                obj.setFCatId(c.getString("FCatId"));
                                obj.setFCatName(c.getString("FCatName"));

                                obj.setDetail(c.getString("Detail"));
                                obj.setFilePath(c.getString("FilePath"));
                                obj.setFileName(c.getString("FileName"));
                                obj.setSharingStatus(c.getString("SharingStatus"));
                                obj.setCatType(c.getString("CatType"));
                                obj.setOrgId(c.getString("OrgId"));
                                obj.setSubMemId(c.getString("SubMemId"));
                                // IsRead is always set to "1" for rows from the API, whatever the
                                // server sends; opening a row in onItemClicked changes it to "0".
                                obj.setIsRead("1");
                                obj.setDtTime(c.getString("DtTime"));
                                obj.setCreatedOn(c.getString("CreatedOn"));

                                obj.setIsfChecked(false);
                                obj.setIsChecked(false);

                                mItems.add(obj);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try
            {
                // If no row was added, the error panel is shown in place of the list.
                if (mItems.isEmpty()) {
                    progressBar.setVisibility(View.GONE);
                    lmtError.setVisibility(View.VISIBLE);

                } else {
                    progressBar.setVisibility(View.GONE);
                    lmtError.setVisibility(View.GONE);


                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

    }


}
