/*
 * Shows a full-screen dialog that lists one user's student attendance records for one org. The
 * records come from the local SQLite table StudAtend and are merged with rows fetched from a web
 * API. onCreateView reads the "OrgId" and "Color" arguments, opens the database, loads theme
 * colours through resetdata and wires the back, search and reset icons. onActivityCreated then
 * sets up the window and pull-to-refresh and calls FillGrid, which rebuilds the RecyclerView over
 * the shared mItems list and starts either AsyncOffline (local pages) or AsyncOnline (server
 * changes written back to StudAtend). The string flags OverOff, SrchFlag and flgIsnotify, plus the
 * MthId and YearId filters set in the search dialog, are the state these steps share.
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
import android.graphics.Typeface;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class StudAttendance extends android.support.v4.app.DialogFragment {
    /**
     * Created and opened in onCreateView; every query in this class goes through it, so it must be
     * open before resetdata, FillGrid or either task runs.
     */
    DataBaseAdapter DataBaseAdapter;
    /**
     * Reset to 0 in onActivityCreated and set to the row count of each offline page that returns
     * rows.
     */
    int totalCount;
    View rootView;
    int Isscroll;

    /**
     * searchicn and reseticn swap visibility: search shows until a filtered search returns, then
     * reset shows so the filter can be cleared.
     */
    ImageView searchicn;
    ImageView reseticn;

    /**
     * Set in onActivityCreated to the current four-digit year and two-digit month.
     */
    String year, month;
    /**
     * Org id from the "OrgId" argument, spliced as is into the WHERE clauses of the SQL in this
     * class, so it holds the id as SQL text; "" when the argument is missing or empty.
     */
    String OrgIds = "";
    String Colors = "";
    ProgressBar progressBar;
    /**
     * Filled by resetdata and later passed to Color.parseColor, which accepts forms such as
     * "#RRGGBB" or a colour name and throws IllegalArgumentException on anything else, including
     * "".
     */
    String ActionBarCol = "", TabColor = "", TabSColor = "", TextColor = "", LineColor = "";
    Typeface TOpenSansLight;
    private RecyclerView.Adapter mAdapter;
    private MyLinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;


    /**
     * The list the RecyclerView adapter shows. It is cleared by FillGrid, appended to by
     * AsyncOffline and updated, appended and sorted by AsyncOnline, always from UI-thread
     * callbacks.
     */
    private ArrayList<AtendanceVariables> mItems = new ArrayList<AtendanceVariables>();
    /**
     * Loading row shown while a task runs and hidden when its results have been applied.
     */
    private RelativeLayout bottomLayout;
    private SwipeRefreshLayout swipeContainer;

    /**
     * An empty YearId or MthId means no filter on that field. SrchFlag is "1" after a search is
     * submitted. OverOff "0" means more local pages remain, and "1" sends scroll-triggered loads
     * to the server.
     */
    String YearId, YearName, MthName, MthId, SrchFlag, OverOff;
    /**
     * Empty-state view, shown when mItems ends up empty after a load.
     */
    LinearLayout lmtError;
    /**
     * "1" while a pull-to-refresh is in flight; AsyncOnline puts it back to "0" once it has merged
     * a non-empty list.
     */
    String flgIsnotify = "0";



    /**
     * setStyle runs before the base class builds the dialog because the style only affects dialogs
     * created after it; the Fadein animation is then set on the new window.
     */
    @SuppressLint("InlinedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
        final Dialog d = super.onCreateDialog(savedInstanceState);
        d.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return d;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onStart() {
        super.onStart();
        getDialog();
    }

    /**
     * Builds the view tree, reads the arguments, loads colours and wires the icons. It ends by
     * setting IsNotificationRead to 0 on the org's stored rows. resetdata must run before the
     * header and the search dialog call parseColor on the colour fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.studattendance, container, false);

        // Sizes the top header to the theme's action bar height. Any exception here is swallowed,
        // leaving the header with the size from its layout.
        try {
            TypedArray styledAttributes = rootView.getContext()
                    .getTheme()
                    .obtainStyledAttributes(
                            new int[]{android.R.attr.actionBarSize});
            // getDimension returns pixels; when the attribute is absent the default 0 gives a
            // zero-height header.
            int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();

            RelativeLayout linTopHeader = (RelativeLayout) rootView
                    .findViewById(R.id.linTopHeader);
            linTopHeader.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(relativeParams);
        } catch (Exception ex) {
        }

        Bundle b = getArguments();
        // Filters and argument values are reset each time the view is built, so nothing from an
        // earlier view carries over; a missing or empty argument leaves its field at "".
        YearId = ""; MthId = ""; SrchFlag = ""; OrgIds = ""; Colors = "";
        if (b != null) {
            if (b.getString("Color") != null) {
                if (b.getString("Color").equals("")) {
                } else {
                    Colors = b.getString("Color");
                }
            }
            if (b.getString("OrgId") != null) {
                if (b.getString("OrgId").equals("")) {
                } else {
                    OrgIds = b.getString("OrgId");
                }
            }
        }

        ImageView imgBack;
        imgBack = (ImageView) rootView.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        reseticn = (ImageView) rootView.findViewById(R.id.reseticn);
        searchicn = (ImageView) rootView.findViewById(R.id.searchicn);

        // The value open() returns replaces the adapter field, and later queries use that returned
        // instance.
        DataBaseAdapter = new DataBaseAdapter(rootView.getContext(), "");
        DataBaseAdapter = DataBaseAdapter.open();
        String OpenSansLight = "fonts/OpenSans-Regular.ttf";
        // createFromAsset throws if the font file is not in the app's assets.
        TOpenSansLight = Typeface.createFromAsset(getActivity().getAssets(),
                OpenSansLight);
        // Theme colours must be loaded before anything calls Color.parseColor on them. parseColor
        // throws on an empty string, so a colour missing from DefaultColor too stops the view from
        // being built.
        resetdata();

        // The same progress bar is handed to the list adapter in FillGrid.
        progressBar = (ProgressBar) rootView.findViewById(R.id.pgmPayall);
        progressBar.setVisibility(View.GONE);
        // Clears both filters and the search flag, then rebuilds the list from scratch through
        // FillGrid and restores the search icon.
        reseticn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                YearId = ""; MthId = ""; SrchFlag = "";
                FillGrid();
                searchicn.setVisibility(View.VISIBLE);
                reseticn.setVisibility(View.GONE);
            }
        });

        // Each tap builds a new search dialog with month and year spinners; the spinner listeners
        // write the chosen ids straight into MthId and YearId.
        searchicn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(rootView.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so Back or an outside tap won't close it; only the Cancel and
                // Submit buttons dismiss it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.srchatendance);
                TextView lblTitle = (TextView) dialog.findViewById(R.id.lblTitle);
                lblTitle.setTypeface(TOpenSansLight);
                RelativeLayout reltopheader = (RelativeLayout) dialog.findViewById(R.id.reltopheader);
                RelativeLayout relbotmheader = (RelativeLayout) dialog.findViewById(R.id.relbotmheader);
                reltopheader.setBackgroundColor(Color.parseColor(ActionBarCol));
                relbotmheader.setBackgroundColor(Color.parseColor(ActionBarCol));
                Spinner spnOrgColmth = (Spinner) dialog.findViewById(R.id.spnOrgColmth);
                View lnlreldrpdwnmth = (View) dialog.findViewById(R.id.lnlreldrpdwnmth);
                lnlreldrpdwnmth.setBackgroundColor(Color.parseColor(LineColor));
                Spinner spnOrgColyer = (Spinner) dialog.findViewById(R.id.spnOrgColyer);
                View lnlreldrpdwnyer = (View) dialog.findViewById(R.id.lnlreldrpdwnyer);
                lnlreldrpdwnyer.setBackgroundColor(Color.parseColor(LineColor));

                List<MonthItem> Mth = new ArrayList<MonthItem>();
                // Opening the dialog clears any earlier month and year, so each search starts with
                // no filter until the user picks one.
                MthName = ""; MthId = "";
                List<GuyYear> Yer = new ArrayList<GuyYear>();
                YearName = ""; YearId = "";

                FillMthCombo(rootView.getContext(), spnOrgColmth, Mth, TOpenSansLight);
                FillYerCombo(rootView.getContext(), spnOrgColyer, Yer, TOpenSansLight);
                Button btnSubmitSrch = (Button) dialog.findViewById(R.id.btnSubmitSrch);
                btnSubmitSrch.setTypeface(TOpenSansLight);

                Button imgClose = (Button) dialog.findViewById(R.id.btnCancel);
                imgClose.setTypeface(TOpenSansLight);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // setBackground exists only from API 16 (JELLY_BEAN), so older devices take the
                // setBackgroundDrawable path; after that the two branches run the same steps.
                final int sdk = Build.VERSION.SDK_INT;
                if (sdk < Build.VERSION_CODES.JELLY_BEAN) {

                    // Both the API branches set a clip drawable and then replace it with
                    // buttonshape, so the visible background is the GradientDrawable tinted with
                    // ActionBarCol. Both buttons get buttonshape before their backgrounds are cast
                    // to GradientDrawable.
                    ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(new float[]{1, 1, 1, 1, 1, 1, 1, 1},
                            null, null));
                    sd.getPaint().setColor(Color.parseColor(ActionBarCol));
                    ClipDrawable cd = new ClipDrawable(sd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    btnSubmitSrch.setBackgroundDrawable(cd);
                    imgClose.setBackgroundDrawable(cd);

                    btnSubmitSrch.setBackgroundResource(R.drawable.buttonshape);
                    // The cast holds only while buttonshape inflates to a GradientDrawable; any
                    // other drawable type there would throw ClassCastException.
                    GradientDrawable shape = (GradientDrawable) btnSubmitSrch
                            .getBackground();
                    shape.setColor(Color.parseColor(ActionBarCol));

                    imgClose.setBackgroundResource(R.drawable.buttonshape);
                    GradientDrawable shape1 = (GradientDrawable) imgClose
                            .getBackground();
                    shape1.setColor(Color.parseColor(ActionBarCol));
                } else {

                    ShapeDrawable sd = new ShapeDrawable(new RoundRectShape(new float[]{1, 1, 1, 1, 1, 1, 1, 1},
                            null, null));
                    sd.getPaint().setColor(Color.parseColor(ActionBarCol));
                    ClipDrawable cd = new ClipDrawable(sd, Gravity.LEFT, ClipDrawable.HORIZONTAL);
                    btnSubmitSrch.setBackground(cd);
                    imgClose.setBackground(cd);

                    btnSubmitSrch.setBackgroundResource(R.drawable.buttonshape);
                    GradientDrawable shape = (GradientDrawable) btnSubmitSrch
                            .getBackground();
                    shape.setColor(Color.parseColor(ActionBarCol));

                    imgClose.setBackgroundResource(R.drawable.buttonshape);
                    GradientDrawable shape1 = (GradientDrawable) imgClose
                            .getBackground();
                    shape1.setColor(Color.parseColor(ActionBarCol));
                }

                // Runs only when CheckConnection returns "1". It sets SrchFlag so the result shows
                // the reset icon, shows the loading row and reruns FillGrid, which reads the
                // current MthId and YearId, then closes the dialog.
                btnSubmitSrch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        webservicecall com = new webservicecall();
                        String CheckNetwork = com.CheckConnection(getActivity());
                        if (CheckNetwork.equals("1")) {

                            try {
                                SrchFlag = "1";
                                // bottomLayout is assigned in onActivityCreated, which has run by
                                // the time the user can tap Submit.
                                bottomLayout.setVisibility(View.VISIBLE);
                                FillGrid();
                                dialog.dismiss();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            // With no connection the dialog stays open and the filters keep the
                            // chosen values.
                            Toast.makeText(v.getContext(), "Allbox cannot connect to the internet at this time", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                dialog.show();
            }
        });

        RelativeLayout linTopHeader = (RelativeLayout) rootView.findViewById(R.id.linTopHeader);
        // Throws IllegalArgumentException if ActionBarCol is still "" or not a colour parseColor
        // accepts.
        linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));

        // Sets IsNotificationRead to 0 on every stored row of this org each time the view is
        // built; getCount is read only so the statement runs, and the count is dropped.
        Cursor cuscountI = DataBaseAdapter.getSqlQueryData(" update StudAtend set  IsNotificationRead=0 where OrgId= " + OrgIds + " ", null);
        cuscountI.getCount();


        return rootView;
    }

    /**
     * From API 21 the dialog window is made full screen and its status bar is tinted TabSColor.
     * Views used by the task callbacks (lmtError, bottomLayout, swipeContainer) are found here
     * before FillGrid starts the first load.
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        totalCount = 0;
        // setStatusBarColor and the system-bar flags exist only from API 21, so older versions
        // keep the window size and status bar their style gives.
        if ((getDialog() != null) && (Build.VERSION.SDK_INT >= 21)) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        }

        lmtError = (LinearLayout) rootView.findViewById(R.id.lmtError);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pgmPayall);

        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.loadItemsLayout_listView);
        bottomLayout.setVisibility(View.GONE);

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // Pull-to-refresh always asks the server, whatever OverOff says; AsyncOnline's
        // onPostExecute turns the spinner off.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    flgIsnotify = "1";
                    if (rootView != null) {
                        new AsyncOnline(getResources().getString(R.string.PrevStart),
                                getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // The four colour resources are used in turn by the refresh spinner.
        swipeContainer.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        Calendar cdates = Calendar.getInstance();
        SimpleDateFormat dateFormatter;
        // "yyyy" and "MM" give the current year and zero-padded month, so a date in March gives
        // month "03".
        dateFormatter = new SimpleDateFormat("yyyy");
        SimpleDateFormat mthFormatter;
        mthFormatter = new SimpleDateFormat("MM");
        year = dateFormatter.format(cdates.getTime());
        month = mthFormatter.format(cdates.getTime());

        FillGrid();
    }




    /**
     * Rebuilds the list from nothing. It makes a new layout manager and a new adapter over the
     * cleared mItems, then picks the first source: local pages when StudAtend holds any row for
     * the org, otherwise the server. It also installs the scroll listener that loads more pages.
     */
    public void FillGrid() {
        OverOff = "0";
        // Clearing before the new adapter is attached keeps the adapter's positions in step with
        // the list, so the first offline page is inserted from position 0.
        mItems.clear();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new MyLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new StudAttendanceInnr(mItems, progressBar, getActivity(), TOpenSansLight,
                ActionBarCol, TextColor);
        mRecyclerView.setAdapter(mAdapter);

        String sql = "select * from StudAtend where OrgId=" + OrgIds + "  ";
        Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, null);
        // This count covers every user of the org and ignores the month and year filters, while
        // AsyncOffline also filters by user, month and year. A filter that matches nothing still
        // takes the offline path, and AsyncOffline then starts AsyncOnline itself when it finds
        // nothing.
        if (cursor.getCount() > 0) {
            new AsyncOffline(getResources().getString(R.string.PrevStartOff),
                    getResources().getString(R.string.NextStartOff)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            new AsyncOnline(getResources().getString(R.string.PrevStart),
                   getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Set once the online task is started, so later scroll-to-end loads also go to the
            // server instead of paging a table that had no rows.
            OverOff = "1";
        }
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if (OverOff.equals("0")) {
                    String Prev = Integer.toString((Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)) * (current_page - 1)) + 1);
                    String Next = Integer.toString(Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)) * ((current_page - 1) + 1));
                    new AsyncOffline(Prev, Next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    if (rootView != null) {
                        new AsyncOnline(getResources().getString(R.string.PrevStart),
                                getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            }
        });
    }


    /**
     * Reads one page of the current user's rows for the org from StudAtend, filtered by MthId and
     * YearId. It builds the row objects in the background into its own list and hands them to
     * mItems only in onPostExecute on the UI thread.
     */
    private class AsyncOffline extends AsyncTask<String, String, String> {
        webservicecall webService = new webservicecall();
        ArrayList<AtendanceVariables> loaded = new ArrayList<AtendanceVariables>();
        /**
         * Count of every row matching the filters, or -1 if the first query never ran; compared
         * with mItems' size to tell when the last page is in.
         */
        int tt = -1;
        String Prev, Next;

        AsyncOffline(String Prev, String Next) {
            this.Prev = Prev;
            this.Next = Next;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the UI thread, so runOnUiThread runs the runnable at
            // once.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            });

        }

        /**
         * Runs two queries: one to count all matching rows into tt, and one to fetch only the rows
         * ranked Prev to Next. Any exception returns its text instead of "".
         */
        @SuppressLint("SimpleDateFormat")
        @Override
        protected String doInBackground(String... paramss) {

            try {
                String sql = "select InOutId,UserId,SubMemId,CheckIn,CheckOut,ClassName,Division,AttendDate,CreatedOn,ModifyOn,OrgId,Name,DtTime,CheckInTime,CheckOutTime from StudAtend  b where OrgId=" + OrgIds + " and UserId= " + webService.getUserId(getActivity()) + " ";
                // strftime('%m') yields a two-digit month, matching MthId values "01" to "12", and
                // strftime('%Y') a four-digit year. Rows whose AttendDate SQLite can't parse as a
                // date give NULL there and never match a filter.
                if (!MthId.equals("")) {
                    sql +=" and strftime('%m', AttendDate)='"+MthId+"' ";
                }
                if (!YearId.equals("")) {
                    sql +=" and strftime('%Y', AttendDate)='"+YearId+"'";
                }
                sql +=" order by ModifyOn desc ";
                Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, null);
                tt = cursor.getCount();

                // Each row's rank is a correlated count of the filtered rows whose Pkid is at
                // least its own, so the largest Pkid ranks 1. For example, matching Pkids 7, 5 and
                // 2 get ranks 1, 2 and 3. Page membership therefore follows Pkid order, not
                // ModifyOn.
                sql = "select * from (select ( SELECT COUNT(*) from StudAtend a where a.Pkid >= b.Pkid and ";
                sql +=" OrgId=" + OrgIds + " and UserId= " + webService.getUserId(getActivity()) + " ";
                if (!MthId.equals("")) {
                    sql +=" and strftime('%m', AttendDate)='"+MthId+"' ";
                }
                if (!YearId.equals("")) {
                    sql +=" and strftime('%Y', AttendDate)='"+YearId+"'";
                }
                sql +="  ) AS rownumber,InOutId,UserId,SubMemId,CheckIn,CheckOut,ClassName,Division,AttendDate,CreatedOn,ModifyOn,OrgId,Name,DtTime,CheckInTime,CheckOutTime ";
                sql +=" from StudAtend b where OrgId=" + OrgIds + "  and UserId= " + webService.getUserId(getActivity()) + " ";
                if (!MthId.equals("")) {
                    sql +=" and strftime('%m', AttendDate)='"+MthId+"' ";
                }
                if (!YearId.equals("")) {
                    sql +=" and strftime('%Y', AttendDate)='"+YearId+"'";
                }
                sql +=" order by ModifyOn desc) u ";

                // Prev and Next are inclusive bounds on the rank, so "21" and "30" keep ranks 21
                // through 30.
                sql += " where u.rownumber >= " + Prev + "  and u.rownumber <= " + Next + "  ";
                cursor = DataBaseAdapter.getSqlQueryData(sql, null);
                // The do-while reads a row before its first moveToNext, so the cursor must already
                // be on its first row when getSqlQueryData returns it.
                if (cursor.getCount() > 0) {
                    totalCount = (int) cursor.getCount();
                    try {
                        do {
                            try {
                                AtendanceVariables obj = new AtendanceVariables();
                                // Pkid is InOutId parsed as an int; a value that isn't a whole
                                // number throws NumberFormatException, and the inner catch drops
                                // just that row.
                                obj.setPkid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("InOutId"))));
                                obj.setInOutId(cursor.getString(cursor.getColumnIndex("InOutId")));
                                obj.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
                                obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
                                obj.setCheckIn(cursor.getString(cursor.getColumnIndex("CheckIn")));
                                obj.setCheckOut(cursor.getString(cursor.getColumnIndex("CheckOut")));
                                obj.setCheckInTime(cursor.getString(cursor.getColumnIndex("CheckInTime")));
                                obj.setCheckOutTime(cursor.getString(cursor.getColumnIndex("CheckOutTime")));
                                obj.setAttendDate(cursor.getString(cursor.getColumnIndex("AttendDate")));
                                obj.setClassName(cursor.getString(cursor.getColumnIndex("ClassName")));
                                obj.setDivision(cursor.getString(cursor.getColumnIndex("Division")));

                                obj.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                                obj.setModifyOn(cursor.getString(cursor.getColumnIndex("ModifyOn")));
                                obj.setName(cursor.getString(cursor.getColumnIndex("Name")));
                                obj.setDtTime(cursor.getString(cursor.getColumnIndex("DtTime")));
                                loaded.add(obj);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } while ((cursor.moveToNext()));
                        // The page is appended to the list and announced on the UI thread in
                        // onPostExecute.
                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // An empty page marks the local data as used up, so later scrolls fetch from
                    // the server.
                    OverOff = "1";
                }

                return "";

            } catch (Exception ex) {
                ex.printStackTrace();
                return ex.toString();
            }
        }

        /**
         * Appends the page and updates the empty, reset and loading views. It also starts a server
         * fetch when the list holds at most one item.
         */
        @Override
        protected void onPostExecute(String result) {
            // The page lands after the items already shown: with 10 shown and 10 loaded, positions
            // 10 to 19 are reported as inserted.
            int start = mItems.size();
            mItems.addAll(loaded);
            if (!loaded.isEmpty()) {
                mAdapter.notifyItemRangeInserted(start, loaded.size());
            }
            // When every matching row is shown, for example tt 25 and 25 items, offline paging
            // stops and later scrolls go online.
            if (tt - mItems.size() == 0) {
                OverOff = "1";
            }
            // With zero or one item in the list the server is asked for records too, and further
            // scrolls are switched to the server.
            if (mItems.size() == 1 || mItems.size() <= 0) {
                if (rootView != null) {
                    OverOff = "1";
                }
                new AsyncOnline(getResources().getString(R.string.PrevStart),
                        getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            // Either way the loading row is hidden. After a submitted search the reset icon
            // replaces search so the filter can be cleared.
            if (mItems.isEmpty()) {
                bottomLayout.setVisibility(View.GONE);
                lmtError.setVisibility(View.VISIBLE);
                if (SrchFlag.equals("1")) {
                    reseticn.setVisibility(View.VISIBLE);
                    searchicn.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
                lmtError.setVisibility(View.GONE);
                if (SrchFlag.equals("1")) {
                    reseticn.setVisibility(View.VISIBLE);
                    searchicn.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Tells the server what the device already has for the org, meaning the installed user and the
     * newest stored ModifyOn. It then writes each returned record into StudAtend, updating rows it
     * finds and inserting the others, and merges the records into mItems.
     */
    private class AsyncOnline extends AsyncTask<String, String, String> {
        final webservicecall webService = new webservicecall();
        String Prev, Next;

        AsyncOnline(String Prev, String Next) {
            this.Prev = Prev;
            this.Next = Next;
        }

        @Override
        protected void onPreExecute() {
            try {
                super.onPreExecute();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Builds the request from local tables and posts it. It returns the raw response, or the
         * exception text on failure, which then fails JSON parsing in onPostExecute and is caught
         * there.
         */
        @SuppressLint("SimpleDateFormat")
        @Override
        protected String doInBackground(String... paramss) {
            String aResponse = "";
            try {
                // Each accumulator gets a leading comma per org row, and the comma is stripped
                // further down.
                String startc = "", StudAtendOrgIds = ""
                        , sSubMemId = "", Flg = "", FUserids = "", Userids = "", SubMemId = "";
                // Joins the org to its members marked IsInstall 'I', only when the org is flagged
                // IsSchool '1'. Grouping by OU.OrgId under a fixed OrgId leaves at most one row.
                Cursor curCategory = DataBaseAdapter.getSqlQueryData("Select OU.UserId,OU.SubmemId,O.OrgId FROM Organization O inner join OrganizationIU OU on O.OrgId=OU.OrgId where O.OrgId="+OrgIds+" and OU.IsInstall='I' and O.IsSchool='1' group by OU.OrgId;", null);
                if (curCategory.getCount() > 0) {
                    do {
                        StudAtendOrgIds += "," + curCategory.getString(curCategory.getColumnIndex("OrgId"));


                        // The newest stored ModifyOn for the org goes in ModDt with Flg "0"; an
                        // org with no stored rows sends an empty ModDt and Flg "1".
                        Cursor curCategorys = DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM StudAtend where OrgId=" + curCategory.getString(curCategory.getColumnIndex("OrgId")) + " order by ModifyOn desc LIMIT 1", null);
                        if (curCategorys.getCount() > 0) {
                            startc += "," + curCategorys.getString((curCategorys.getColumnIndex("ModifyOn")));
                            Flg += "," + "0";

                        } else {
                            startc += "," ;
                            Flg += "," + "1";
                        }
                        // Only a UserId that is neither empty nor the text "null" is sent. A SQL
                        // NULL makes getString return null, so equals throws, and the outer catch
                        // returns the exception text.
                        if ((!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("")) && (!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null"))) {
                            FUserids += "," + curCategory.getString(curCategory.getColumnIndex("UserId"));
                            sSubMemId += "," + curCategory.getString(curCategory.getColumnIndex("SubmemId"));
                        }
                    }
                    while (curCategory.moveToNext());

                    // Strips the leading comma and prefixes "*": FUserids ",42" becomes "42" and
                    // Userids "*42". The two accumulators are then emptied, so the strips below
                    // find nothing to trim for them.
                    if (!FUserids.equals("")) {
                        FUserids = FUserids.substring(1, FUserids.length());
                        sSubMemId = sSubMemId.substring(1, sSubMemId.length());
                        Userids +="*"+FUserids;
                        SubMemId+="*"+sSubMemId;
                    }
                    FUserids ="";sSubMemId ="";
                }

                // Drops each leading comma; startc "," from an org with no stored rows becomes "".
                if (!StudAtendOrgIds.equals("")) {StudAtendOrgIds = StudAtendOrgIds.substring(1, StudAtendOrgIds.length());}
                if (!FUserids.equals("")) {FUserids = FUserids.substring(1, FUserids.length());}
                if (!sSubMemId.equals("")) {sSubMemId = sSubMemId.substring(1, sSubMemId.length());}
                if (!startc.equals("")) {startc = startc.substring(1, startc.length());}
                if (!Flg.equals("")) {Flg = Flg.substring(1, Flg.length());}

                List<NameValuePair> params = new ArrayList<NameValuePair>();

                Calendar cdates = Calendar.getInstance();
                SimpleDateFormat dateFormatter  = new SimpleDateFormat("yyyy");
                // TblYear is the current year from the device clock. Month and Year go out empty,
                // so the search filters apply only to the local queries, not to this request.
                params.add(new BasicNameValuePair("TblYear", dateFormatter.format(cdates.getTime())));

                params.add(new BasicNameValuePair("Month", ""));
                params.add(new BasicNameValuePair("Year", ""));
                params.add(new BasicNameValuePair("UserId", Userids));
                params.add(new BasicNameValuePair("OrgId", StudAtendOrgIds));
                params.add(new BasicNameValuePair("Flg", Flg));
                params.add(new BasicNameValuePair("ModDt", startc));


                // Posts the pairs to an endpoint under the base address held in a string resource.
                String jsonStr = webService.CallApi(getResources().getString(R.string.azurestring) + "/api/admin_getStudAtendDataNew/",params);
                aResponse=jsonStr;
            } catch (Exception ex) {
                ex.printStackTrace();
                aResponse = ex.toString();
            }
            return aResponse;
        }

        /**
         * Parses the response, writes each record to StudAtend and mItems, then sorts and redraws
         * the list, shows the empty view if nothing is left and always stops the refresh spinner.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                // A null, empty or "null" response skips the merge and goes straight to the
                // empty-state and spinner handling below.
                if (result != null && !result.equals("") && !result.equals("null")) {
                    JSONObject json = new JSONObject(result);
                    // The response must be a JSON object holding the array getStudAtendData;
                    // otherwise a JSONException is caught below and nothing is merged.
                    JSONArray keywords = json.getJSONArray("getStudAtendData");
                    if (keywords.length() > 0) {
                        // A null item is added at the end and removed at once, and the adapter is
                        // told of each step; the list's size is the same afterwards.
                        mItems.add(null);
                        mAdapter.notifyItemInserted(mItems.size() - 1);
                        mItems.remove(mItems.size() - 1);
                        mAdapter.notifyItemRemoved(mItems.size());
                    }
                    // One ContentValues is reused for every insert and cleared after each record.
                    ContentValues Values = new ContentValues();
                    for (int i = 0; i < keywords.length(); i++) {
                        // Each record has its own try, so a bad record is skipped without stopping
                        // the rest.
                        try {
                            JSONObject c = keywords.getJSONObject(i);
                            // A stored record is identified by InOutId, OrgId, SubMemId and UserId
                            // together; sqlEscapeString wraps each value in single quotes and
                            // doubles any quote inside it.
                            String sql = "  select * from  StudAtend  where  InOutId=" + DatabaseUtils.sqlEscapeString(c.getString("InOutId")) + " and OrgId=" + DatabaseUtils.sqlEscapeString(c.getString("OrgId")) + " and SubMemId=" + DatabaseUtils.sqlEscapeString(c.getString("SubMemId")) + " and UserId=" + DatabaseUtils.sqlEscapeString(c.getString("UserId"));
                            Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, null);
                            if (cursor.getCount() > 0) {
                                // Existing row: the check-in, check-out, date and time fields are
                                // refreshed and IsRead and IsNotificationRead set to 0. ClassName,
                                // Division, Name and CreatedOn keep their stored values, though
                                // the in-memory copy takes them from the JSON, with ClassName read
                                // from the key "Class".
                                DataBaseAdapter.getSqlQueryData(" update StudAtend set CheckIn=" + DatabaseUtils.sqlEscapeString(c.getString("CheckIn")) + ",CheckOut=" + DatabaseUtils.sqlEscapeString(c.getString("CheckOut")) + ",ModifyOn=" + DatabaseUtils.sqlEscapeString(c.getString("ModifyOn")) + ",CheckInTime=" + DatabaseUtils.sqlEscapeString(c.getString("CheckInTime")) + ",CheckOutTime = " + DatabaseUtils.sqlEscapeString(c.getString("CheckOutTime")) + ",DtTime = " + DatabaseUtils.sqlEscapeString(c.getString("DtTime")) + ",AttendDate = " + DatabaseUtils.sqlEscapeString(c.getString("AttendDate")) + ",IsRead=0,IsNotificationRead=0 where InOutId=" + DatabaseUtils.sqlEscapeString(c.getString("InOutId")) + " and SubMemId=" + DatabaseUtils.sqlEscapeString(c.getString("SubMemId")) + " and UserId=" + DatabaseUtils.sqlEscapeString(c.getString("UserId")) + " and OrgId= " + DatabaseUtils.sqlEscapeString(c.getString("OrgId")) + " ; ", null);
                                AtendanceVariables obj = new AtendanceVariables();
                                obj.setPkid(Integer.parseInt(c.getString("InOutId")));

                                obj.setInOutId(c.getString("InOutId"));
                                obj.setUserId(c.getString("UserId"));
                                obj.setSubMemId(c.getString("SubMemId"));
                                obj.setCheckIn(c.getString("CheckIn"));
                                obj.setCheckOut(c.getString("CheckOut"));
                                obj.setClassName(c.getString("Class"));
                                obj.setDivision(c.getString("Division"));
                                obj.setAttendDate(c.getString("AttendDate"));
                                obj.setCreatedOn(c.getString("CreatedOn"));
                                obj.setModifyOn(c.getString("ModifyOn"));
                                obj.setOrgId(c.getString("OrgId"));
                                obj.setName(c.getString("Name"));
                                obj.setDtTime(c.getString("DtTime"));
                                obj.setCheckInTime(c.getString("CheckInTime"));
                                obj.setCheckOutTime(c.getString("CheckOutTime"));

                                // Replaces the first shown item with the same InOutId. A record
                                // updated in the table but not shown in mItems is not added to the
                                // list.
                                for (int k = 0; k < mItems.size(); k++) {
                                    AtendanceVariables area = null;
                                    area = mItems.get(k);
                                    if (area.getInOutId().equals(obj.getInOutId())) {
                                        mItems.set(k, obj);
                                        mAdapter.notifyItemChanged(k);
                                        break;
                                    }
                                }
                            } else {
                                // New row: stored with IsRead and IsNotificationRead "1" and
                                // appended to mItems without a per-item notify;
                                // notifyDataSetChanged after the sort redraws it.
                                Values.put("InOutId", c.getString("InOutId"));
                                Values.put("UserId", c.getString("UserId"));
                                Values.put("SubMemId", c.getString("SubMemId"));
                                Values.put("CheckIn", c.getString("CheckIn"));
                                Values.put("CheckOut", c.getString("CheckOut"));
                                Values.put("ClassName", c.getString("Class"));
                                Values.put("Division", c.getString("Division"));
                                Values.put("AttendDate", c.getString("AttendDate"));
                                Values.put("CreatedOn", c.getString("CreatedOn"));
                                Values.put("ModifyOn", c.getString("ModifyOn"));
                                Values.put("OrgId", c.getString("OrgId"));
                                Values.put("Name", c.getString("Name"));
                                Values.put("DtTime", c.getString("DtTime"));
                                Values.put("CheckInTime", c.getString("CheckInTime"));
                                Values.put("CheckOutTime", c.getString("CheckOutTime"));
                                Values.put("IsRead", "1");
                                Values.put("IsNotificationRead", "1");
                                DataBaseAdapter.insertEntry("StudAtend", Values);

                                AtendanceVariables obj = new AtendanceVariables();
                                // parseInt runs after insertEntry, so a non-numeric InOutId leaves
                                // the row stored but, through the catch, not shown.
                                obj.setPkid(Integer.parseInt(c.getString("InOutId")));

                                obj.setInOutId(c.getString("InOutId"));
                                obj.setUserId(c.getString("UserId"));
                                obj.setSubMemId(c.getString("SubMemId"));
                                obj.setCheckIn(c.getString("CheckIn"));
                                obj.setCheckOut(c.getString("CheckOut"));
                                obj.setClassName(c.getString("Class"));
                                obj.setDivision(c.getString("Division"));
                                obj.setAttendDate(c.getString("AttendDate"));
                                obj.setCreatedOn(c.getString("CreatedOn"));
                                obj.setModifyOn(c.getString("ModifyOn"));
                                obj.setOrgId(c.getString("OrgId"));
                                obj.setName(c.getString("Name"));
                                obj.setDtTime(c.getString("DtTime"));
                                obj.setCheckInTime(c.getString("CheckInTime"));
                                obj.setCheckOutTime(c.getString("CheckOutTime"));

                                mItems.add(obj);
                            }
                            Values.clear();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                // Merged items are resorted by Pkid, which replaces the ModifyOn order used by the
                // offline pages.
                if (mItems.isEmpty()) {
                    bottomLayout.setVisibility(View.GONE);
                    lmtError.setVisibility(View.VISIBLE);
                } else {
                    // After a merge the list is sorted by Pkid, largest first, and redrawn in
                    // full. flgIsnotify is cleared after a swipe refresh.
                    Collections.sort(mItems, new Comparator<AtendanceVariables>() {
                        @Override
                        public int compare(AtendanceVariables a, AtendanceVariables b) {
                            // Comparing b to a gives descending order: Pkids 3, 9 and 5 sort to 9,
                            // 5, 3.
                            return b.getPkid().compareTo(a.getPkid());
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                    if (flgIsnotify.equals("1")) {
                        flgIsnotify = "0";
                    }

                    bottomLayout.setVisibility(View.GONE);
                    lmtError.setVisibility(View.GONE);
                }
                // Always stops the refresh spinner, including when no pull-to-refresh started this
                // task.
                swipeContainer.setRefreshing(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Fills the month list with a placeholder whose id is "" (no filter) and the twelve months
     * with ids "01" to "12", the form strftime('%m') gives. The selection listener copies the
     * picked id and name into MthId and MthName.
     */
    void FillMthCombo(final Context c, Spinner spnSericemth, List<MonthItem> Mth, final Typeface TOpenSansLight) {
        Mth.clear();

        Mth.add(new StudAttendance.MonthItem("-- Month --", ""));
        Mth.add(new StudAttendance.MonthItem("January", "01"));Mth.add(new StudAttendance.MonthItem("February", "02"));
        Mth.add(new StudAttendance.MonthItem("March", "03"));Mth.add(new StudAttendance.MonthItem("April", "04"));
        Mth.add(new StudAttendance.MonthItem("May", "05"));Mth.add(new StudAttendance.MonthItem("June", "06"));
        Mth.add(new StudAttendance.MonthItem("July", "07"));Mth.add(new StudAttendance.MonthItem("August", "08"));
        Mth.add(new StudAttendance.MonthItem("September", "09"));Mth.add(new StudAttendance.MonthItem("October", "10"));
        Mth.add(new StudAttendance.MonthItem("November", "11"));Mth.add(new StudAttendance.MonthItem("December", "12"));

        final BindMthCombo StreamB = new BindMthCombo(c, Mth);
        spnSericemth.setAdapter(StreamB);
        spnSericemth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                StudAttendance.MonthItem g = (StudAttendance.MonthItem) parent.getItemAtPosition(pos);
                MthId = g.MthId; MthName = g.MthName;
                // Child 0 is the view the closed spinner shows. It is recoloured with TextColor,
                // or with the RedBtn colour resource when TextColor is "", and given the OpenSans
                // font.
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    if (TextColor.equals("")) {
                        selectedText.setTextColor(rootView.getResources().getColor(R.color.RedBtn));
                    }else {
                        selectedText.setTextColor(Color.parseColor(TextColor));
                    }
                    selectedText.setTypeface(TOpenSansLight);
                }
            }
            public void onNothingSelected(AdapterView parent) {}
        });
    }

    /**
     * Fills the year list with a placeholder ("" means no filter) and the 20 years counting down
     * from the current one, Y down to Y-19; the listener copies the pick into YearId and YearName.
     */
    void FillYerCombo(final Context c, Spinner spnSericeyear, List<GuyYear> Yer, final Typeface TOpenSansLight) {
        Yer.clear();
        Calendar calender = Calendar.getInstance();

        int year = calender.get(Calendar.YEAR);
        Yer.add(new StudAttendance.GuyYear("-- Year --", ""));
        // The loop stops before year - 20, so it adds exactly 20 entries.
        for (int i = year; i > (year - 20); i--) {
            Yer.add(new StudAttendance.GuyYear(Integer.toString(i), Integer.toString(i)));
        }
        final BindOrdrYerCombo StreamB = new BindOrdrYerCombo(c, Yer);
        spnSericeyear.setAdapter(StreamB);
        spnSericeyear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
                StudAttendance.GuyYear g = (StudAttendance.GuyYear) parent.getItemAtPosition(pos);
                YearId = g.YearId; YearName = g.YearName;
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    if (TextColor.equals("")) {
                        selectedText.setTextColor(rootView.getResources().getColor(R.color.RedBtn));
                    }else {
                        selectedText.setTextColor(Color.parseColor(TextColor));
                    }
                    selectedText.setTypeface(TOpenSansLight);
                }
            }
            public void onNothingSelected(AdapterView parent) {}
        });
    }

    /**
     * Loads the theme colours. When the org has rows in OrgColorPanel, types 1 to 5 fill
     * ActionBarCol, TabColor, TabSColor, TextColor and LineColor in turn, and the first row of
     * DefaultColor supplies each type the org lacks. Otherwise that row gives all five.
     */
    void resetdata() {
        // With no org id, or no OrgColorPanel rows for the org, all five colours come from
        // DefaultColor's first row.
        if (!OrgIds.equals("")) {
            Cursor cursorOrdChk = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds, null);
            if (cursorOrdChk.getCount() > 0) {
                cursorOrdChk = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=1", null);
                // getString is read without moving the cursor, so the returned cursor must already
                // be on its first row.
                if (cursorOrdChk.getCount() > 0) {ActionBarCol = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("Color"));}
                cursorOrdChk = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=2", null);
                if (cursorOrdChk.getCount() > 0) {TabColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("Color"));}
                cursorOrdChk = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=3", null);
                if (cursorOrdChk.getCount() > 0) {TabSColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("Color"));}
                // Type 5 fills LineColor and type 4 fills TextColor; the order of these lookups
                // doesn't affect the result.
                cursorOrdChk = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=5", null);
                if (cursorOrdChk.getCount() > 0) {LineColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("Color"));}
                cursorOrdChk = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=4", null);
                if (cursorOrdChk.getCount() > 0) {TextColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("Color"));}
                // Only colours still "" after the org lookups are taken from DefaultColor; if
                // DefaultColor is empty they stay "".
                cursorOrdChk = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                if (cursorOrdChk.getCount() > 0) {
                    if (ActionBarCol.equals("")) {ActionBarCol = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("ActionBar"));}
                    if (TabColor.equals("")) {TabColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("TabColor"));}
                    if (TabSColor.equals("")) {TabSColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("TabSColor"));}
                    if (LineColor.equals("")) {LineColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("LineColor"));}
                    if (TextColor.equals("")) {TextColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("TextColor"));}
                }
            } else {
                cursorOrdChk = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                if (cursorOrdChk.getCount() > 0) {
                    ActionBarCol = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("ActionBar"));
                    TabColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("TabColor"));
                    TabSColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("TabSColor"));
                    LineColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("LineColor"));
                    TextColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("TextColor"));
                }
            }
        } else {
            Cursor cursorOrdChk = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
            if (cursorOrdChk.getCount() > 0) {
                ActionBarCol = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("ActionBar"));
                TabColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("TabColor"));
                TabSColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("TabSColor"));
                LineColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("LineColor"));
                TextColor = cursorOrdChk.getString(cursorOrdChk.getColumnIndex("TextColor"));
            }
        }
    }

    /**
     * Spinner adapter over the year list. Each call builds a fresh TextView in TextColor and
     * ignores convertView, and the drop-down uses the same view. Observer registration does
     * nothing, so the list must be complete before the adapter is set.
     */
    public class BindOrdrYerCombo implements SpinnerAdapter {
        List< GuyYear > data;
        Context c;

        public BindOrdrYerCombo(Context c, List< GuyYear > data) {
            this.data = data;
            this.c = c;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id; with hasStableIds false, ids are not relied on
            // across changes.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return android.R.layout.simple_spinner_dropdown_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = new TextView(c);
            v.setText((data.get(position)).YearName);
            // Throws IllegalArgumentException when TextColor is "" or not a colour parseColor
            // accepts.
            v.setTextColor(Color.parseColor(TextColor));
            v.setPadding(10, 10, 10, 10);
            return v;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            // Reports non-empty whatever the list holds.
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }
    }

    /**
     * Same adapter as BindOrdrYerCombo, but over the month list and showing MthName.
     */
    public class BindMthCombo implements SpinnerAdapter {
        List< MonthItem > data;
        Context c;

        public BindMthCombo(Context c, List< MonthItem > data) {
            this.data = data;
            this.c = c;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return android.R.layout.simple_spinner_dropdown_item;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView v = new TextView(c);
            v.setText((data.get(position)).MthName);
            // Uses the same colour rule as the year adapter, so an unparsable TextColor throws
            // here too.
            v.setTextColor(Color.parseColor(TextColor));
            v.setPadding(10, 10, 10, 10);
            return v;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getView(position, convertView, parent);
        }
    }

    /**
     * One year choice: the text shown and the value copied into YearId; the placeholder's YearId
     * is "", meaning no year filter.
     */
    private class GuyYear {
        public String YearName, YearId;

        public GuyYear(String YearName, String YearId) {
            this.YearName = YearName; this.YearId = YearId;
        }
    }

    /**
     * One month choice: the text shown and the two-digit value copied into MthId; the
     * placeholder's MthId is "", meaning no month filter.
     */
    private class MonthItem {
        public String MthName, MthId;

        public MonthItem(String MthName, String MthId) {
            this.MthName = MthName; this.MthId = MthId;
        }
    }
}
