package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.DatabaseUtils;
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
import android.widget.EditText;
import android.widget.ImageButton;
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
 * Full-screen dialog that lists bill messages for one organisation, loaded from the local
 * BillMessage table and refreshed from the web service. Selection state is kept in three parallel
 * lists: list holds message ids, listpos holds adapter positions and listemp holds the items
 * themselves, and all three are cleared together whenever selection ends.
 */
public class BillMessageNew extends DialogFragment implements InboxMessageInner.ViewHolder.ClickListener {

    View rootView;
    Dialog dialogs;
    ActionMode mode1;
    DataBaseAdapter DataBaseAdapter;
    Menu menu;
    LinearLayout lmtError;
    ProgressBar progressBar,secondProgressBar;
    ImageButton clearButton1,clearButton2;
    EditText txtSrchText;
    int Id;
    String SrchFlag;
    String SrchText;
    ActionMode actionMode;
    Dialog dialog;
    String Status,OverOff;
    GestureDetectorCompat gestureDetector;
    DialogFragment dialogFragment;
    Bundle savedInstanceStates,bundle;
    String ActionBarCol="",TabColor="",TabSColor="",TextColor="",LineColor="";
    private SwipeRefreshLayout swipeContainer;
    TextView texError;
    Typeface TOpenSansLight;
    ImageView imgBack,imgClose,imgRead,imgDelete,imgOption;
    TextView ttxHeading;
    MenuItem item_reads;
    String Path;
    private RecyclerView mRecyclerView;
    private InboxMessageInner mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ArrayList<InboxData> mItems = new ArrayList<>();
    ArrayList<String> list = new ArrayList<String>();
    ArrayList<Integer> listpos = new ArrayList<Integer>();
    ArrayList<InboxData> listemp = new ArrayList<InboxData>();
    private RelativeLayout bottomLayout;
    String OrgIds="";
    String Colors="";
    private Boolean isInitComplete = false;
    /**
     * Direction of the read toggle button: 0 marks the selected rows with IsRead=1, and 1 marks
     * them with IsRead=0. It is set from the first selected row in toggleSelection.
     */
    int detfmode=0;
    /**
     * Set to "1" by swipe-to-refresh and reset to "0" once the next online result has been
     * merged and sorted.
     */
    String flgIsnotify="0";
    private AlternateOptionMenu optMenu;
    @SuppressLint("InlinedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Runs before setStyle so that the MyDialog style is in place when super.onCreateDialog
        // builds the window.
        super.onCreate(savedInstanceState);
        // custom dialog
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
        return dialog;
    }
    @Override
    @SuppressLint("InlinedApi")
    public void onStart() {
        super.onStart();
        getDialog();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.billmessagenew, container, false);

        //Create the Header panel for Full Screen Dialog
        try{
            // Resolves the theme's action bar height so the custom header row has the same height
            // as a normal action bar. Any failure here leaves the header at its layout size.
            TypedArray styledAttributes = view.getContext().getTheme().obtainStyledAttributes(
                    new int[] { android.R.attr.actionBarSize });
            int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
            styledAttributes.recycle();

            RelativeLayout linTopHeader=(RelativeLayout)view.findViewById(R.id.linTopHeader);
            linTopHeader.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
            linTopHeader.setLayoutParams(layoutParams);
        }catch(Exception exx){}

        // Missing "Color" or "OrgId" arguments become empty strings. An empty OrgIds makes
        // resetdata fall back to the DefaultColor table. Id is only overwritten when the argument
        // is non-zero.
        Bundle args = getArguments();
        if(args!=null){
            if(args.getString("Color")!=null){
                Colors=args.getString("Color");
            }else{
                Colors="";
            }
            if(args.getString("OrgId")!=null){
                OrgIds=args.getString("OrgId");
            }else{
                OrgIds="";
            }
            if(args.getInt("Id")!=0){
                Id=args.getInt("Id");
            }
        }

        dialogFragment=this;
        imgBack=(ImageView)view.findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
            }
        });

        rootView = view;
        SrchFlag = "";
        SrchText = "";
        // The adapter must be opened before resetdata, FillGrid and the async tasks, because all
        // of them query through it.
        DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
        DataBaseAdapter = DataBaseAdapter.open();

        String OpenSansLight="fonts/OpenSans-Regular.ttf";
        TOpenSansLight = Typeface.createFromAsset(rootView.getContext().getAssets(), OpenSansLight);
        // resetdata must run before parseColor below. Otherwise ActionBarCol is still "", and
        // Color.parseColor throws on an empty string.
        resetdata();
        RelativeLayout linTopHeader=(RelativeLayout)view.findViewById(R.id.linTopHeader);
        linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));
        // Clears the notification flag for every bill message of this organisation as soon as the
        // list is shown. getCount forces the cursor to run so that the statement executes.
        if(!OrgIds.equals("")){
            Cursor cuscountB = DataBaseAdapter.getSqlQueryData(" update BillMessage set  IsNotificationRead=0 where OrgId= " + OrgIds + " ", null);
            cuscountB.getCount();
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window flags and the status bar colour are only applied on Lollipop and later, since
        // setStatusBarColor does not exist below that. TabSColor must be a parseable colour string
        // or parseColor throws.
        if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //set animation for dialog here
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
            //set the width and height of dialog to full screen
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // status bar takes the organisation's status bar color
            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        }
        lmtError =(LinearLayout)rootView.findViewById(R.id.lmtError);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pgmPayall);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.loadItemsLayout_listView);
        bottomLayout.setVisibility(View.GONE);
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // Pull to refresh always asks the server again from the first page and sets flgIsnotify.
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try{
                    flgIsnotify="1";
                    if(rootView != null){
                        BillMessageNew.AsyncOnline asyncO = new BillMessageNew.AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart));
                        asyncO.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }catch(Exception ee){
                    ee.printStackTrace();
                }
            }
        });
        swipeContainer.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        ttxHeading=(TextView)rootView.findViewById(R.id.ttxHeading);
        imgClose=(ImageView)rootView.findViewById(R.id.imgClose);
        imgRead=(ImageView)rootView.findViewById(R.id.imgRead);
        imgDelete=(ImageView)rootView.findViewById(R.id.imgDelete);
        imgOption=(ImageView)rootView.findViewById(R.id.imgOption);
        // FillGrid needs the progress bar, bottom layout and error view found above, because the
        // async tasks it starts show and hide them.
        FillGrid();

        imgClose.setOnClickListener(new View.OnClickListener()
        {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // With rows selected, close only leaves selection mode and restores the normal
                // header. With nothing selected, it dismisses the dialog.
                if (mAdapter.getSelectedItemCount() > 0)
                {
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
                }else{
                    dialogFragment.dismiss();
                }
            }
        });

        // Each selected row is soft-deleted by setting IsDeleted=1, so FillGrid's query no longer
        // returns it. The row is also removed from the adapter at its stored position.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Collections.sort(listpos, Collections.reverseOrder());
                    for (int i=0;i<listpos.size();i++){
                        DataBaseAdapter.getSqlQueryData("update BillMessage set IsDeleted=1 where MessageId =" + mItems.get(listpos.get(i)).getMsgId(), null);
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
                }catch(Exception ee){}
            }
        });

        imgRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // Every selected row gets the same new IsRead value, chosen by detfmode.
                    // toggleSelection unticks each row before clearSelection resets everything.
                    for (int i = 0; i < listpos.size(); i++) {
                        InboxData obj = mAdapter.getItem(listpos.get(i));
                        if(detfmode==0) {
                            obj.setIsRead("1");
                            DataBaseAdapter.getSqlQueryData("update BillMessage set IsRead=1 where MessageId =" + mItems.get(listpos.get(i)).getMsgId(), null);
                            mItems.set(listpos.get(i), obj);
                            mAdapter.toggleSelection(listpos.get(i));
                        }else{
                            obj.setIsRead("0");
                            DataBaseAdapter.getSqlQueryData("update BillMessage set IsRead=0 where MessageId =" + mItems.get(listpos.get(i)).getMsgId(), null);
                            mItems.set(listpos.get(i), obj);
                            mAdapter.toggleSelection(listpos.get(i));
                        }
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
                    detfmode=0;
                }catch(Exception ee){}
            }
        });

        // Opens a pop-up menu with two bulk actions that apply to every message of the
        // organisation, both in the database and in the loaded rows.
        imgOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    optMenu=new AlternateOptionMenu(getActivity(),R.layout.optionmenu_layout,AlternateOptionMenu.NOANIM);
                    ListView lst=(ListView)optMenu.getView().findViewById(R.id.optionsListView);
                    final String[] options = new String [] {"All Read","All Unread"};
                    AlternateOptionMenuAdapter lstAdapter=new AlternateOptionMenuAdapter(getActivity(),options,TextColor);
                    lst.setAdapter(lstAdapter);
                    lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            optMenu.toggleDisplay();
                            // The "All Read" entry stores IsRead=0, and "All Unread" stores
                            // IsRead=1. This matches the single-row button, where detfmode 0
                            // writes 1. The stored value and the label run in opposite directions,
                            // so any change has to keep the adapter's display rule in step.
                            if (options[position].equals("All Read")) {
                                try {
                                    Cursor cursor = DataBaseAdapter.getSqlQueryData("  update BillMessage set IsRead=0 where OrgId="+OrgIds+" ", null);
                                    cursor.getCount();
                                    for (int i = 0; i < mItems.size(); i++) {
                                        InboxData obj = mItems.get(i);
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
                                    Cursor cursor = DataBaseAdapter.getSqlQueryData("  update BillMessage set IsRead=1 where OrgId="+OrgIds+" ", null);
                                    cursor.getCount();

                                    for (int i = 0; i < mItems.size(); i++) {
                                        InboxData obj = mItems.get(i);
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
                    // The menu is rebuilt on every tap, but toggleDisplay is skipped on the very
                    // first tap. From the second tap onward, the new menu is toggled at once.
                    if (isInitComplete) {
                        optMenu.toggleDisplay();
                    }
                    isInitComplete = true;
                    detfmode=0;
                }catch(Exception err2){}
            }
        });
    }

    /**
     * Rebuilds the adapter over mItems and loads the first page. If the organisation already has
     * undeleted local rows, they are read offline first. Otherwise the server is called and
     * OverOff is set to "1", so later scrolling keeps going online.
     */
    void FillGrid(){
        try {
                OverOff="0";
                mItems.clear();
                mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
                mRecyclerView.setHasFixedSize(true);
                mLayoutManager = new LinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mAdapter = new InboxMessageInner(mItems, TOpenSansLight,TextColor,LineColor,ActionBarCol,progressBar,this);
                mRecyclerView.setAdapter(mAdapter);
                try{
                    String sql = "";
                    // This query is used only for its row count, to choose between the offline and
                    // online paths. Rows marked IsDeleted=1 do not count.
                    sql = " SELECT  Pkid,MessageId,'' as Title,MsgDate As Date,Tags,SubCateTypeId,IsRead,SubMemId,BillMonth,BillMonths,DtTime,IsPaid,CreatedOn from BillMessage where OrgId="+OrgIds+" and IsDeleted=0 order by CreatedOn DESC";
                    Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, null);
                    if (cursor.getCount() > 0) {
                        BillMessageNew.AsyncOffline asyncO = new BillMessageNew.AsyncOffline(getResources().getString(R.string.PrevStartOff), getResources().getString(R.string.NextStartOff));
                        asyncO.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }else{
                        BillMessageNew.AsyncOnline asyncO = new BillMessageNew.AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart));
                        asyncO.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        OverOff="1";
                    }
                }catch(Exception ee){
                    ee.printStackTrace();
                }
                mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        // Offline pages are row-number windows of size GridPageSizesOff20. With a
                        // page size of 20, page 2 gives Prev=21 and Next=40, and page 3 gives 41
                        // to 60.
                        if(OverOff.equals("0")) {
                            String Prev = Integer.toString(Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)) * (current_page - 1) + 1);
                            String Next = Integer.toString(Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)) * ((current_page - 1) + 1));
                            BillMessageNew.AsyncOffline asyncO = new BillMessageNew.AsyncOffline(Prev, Next);
                            asyncO.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }else{
                            if(rootView != null){
                                BillMessageNew.AsyncOnline asyncO = new BillMessageNew.AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart));
                                asyncO.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }

                    }
                });
        }catch(Exception ee){
            ee.printStackTrace();
        }
    }

    /**
     * Both arguments are ignored, and any refresh reloads the whole list from the first page.
     */
    public void refreshgrid(InboxData data, int flg) {
        FillGrid();
    }

    @Override
    public void onItemClicked(int position) {
        // While rows are selected, a tap changes the selection instead of opening the message.
        if (mAdapter.getSelectedItemCount() > 0) {
            toggleSelection(position);
        } else {
            if(list.size()>0){
                list.remove(mItems.get(position).getMsgId());
                // The int position is passed to listpos.remove, so the overload that removes by
                // index is chosen, not the one that removes the Integer value.
                listpos.remove(position);
                listemp.remove(mItems.get(position));
                mAdapter.toggleSelection(position);
            }else{
                try {
                    // Opening a message switches its title to the normal weight and sets IsRead to
                    // "0" in memory. Only the in-memory item changes here, not the database.
                    mItems.get(position).getTxtTitle().setTypeface(TOpenSansLight, Typeface.NORMAL);
                    mItems.get(position).setIsRead("0");
                    DialogFragment fragment = new billdetailsNew();
                    Bundle args = new Bundle();
                    args.clear();
                    // The details dialog gets the organisation, message id, list position and
                    // SubCatTypeId. Type "0" and SubType "2" are passed as fixed values.
                    args.putString("Type","0");
                    args.putString("OrgId", OrgIds);
                    args.putString("MessageId", mItems.get(position).getMsgId());
                    args.putString("MsgIdPos", Integer.toString(position));
                    args.putString("MessageType", mItems.get(position).getType());
                    args.putString("Date", "");
                    args.putString("SubType", "2");
                    args.putString("SubCatTypeId",mItems.get(position).getSubCateTypeId());
                    fragment.setArguments(args);
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    fragment.setArguments(args);
                    fragment.show(ft, "billdetailsNew");
                }catch(Exception ee){
                    ee.printStackTrace();
                }
            }
        }
    }

    /**
     * Selection also sets the direction of the read button. The first selected row decides it: an
     * IsRead of "1" sets detfmode to 1 and shows the read icon.
     */
    private void toggleSelection(int pos) {
        mAdapter.toggleSelection(pos);
        if(list.size()<=0) {
            InboxData obj = mAdapter.getItem(pos);
            if (obj.getIsRead().equals("1")) {
                detfmode = 1;
                imgRead.setImageDrawable(rootView.getResources().getDrawable(R.drawable.read));
            } else {
                detfmode = 0;
                imgRead.setImageDrawable(rootView.getResources().getDrawable(R.drawable.unread));
            }
        }
        int count = mAdapter.getSelectedItemCount();
        // Unselecting the last row leaves selection mode and clears all three tracking lists. Any
        // other toggle adds the row to the lists, or removes it when it was already tracked.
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
            if(listpos.contains(pos)){
                list.remove(mItems.get(pos).getMsgId());
                listpos.remove(Integer.valueOf(pos));
                listemp.remove(mItems.get(pos));
            }else{
                list.add(mItems.get(pos).getMsgId());
                listpos.add(pos);
                listemp.add(mItems.get(pos));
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
    public boolean onItemLongClicked(int pos) {
        toggleSelection(pos);
        return true;
    }

    /**
     * Loads the five theme colours. Organisation rows in OrgColorPanel are keyed by Type: 1 is the
     * action bar, 2 is the tab, 3 is the status bar, 4 is the text and 5 is the line. If the
     * organisation has no rows or OrgIds is empty, the single DefaultColor row is used; it also fills
     * a colour whose Type has no row.
     */
    void resetdata(){
        if(!OrgIds.equals("")){
            Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId="+OrgIds, null);
            if(cursor.getCount()>0) {
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=1", null);
                if (cursor.getCount() > 0) {
                    ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
                }
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=2", null);
                if (cursor.getCount() > 0) {
                    TabColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=3", null);
                if (cursor.getCount() > 0) {
                    TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=5", null);
                if (cursor.getCount() > 0) {
                    LineColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds + " and Type=4", null);
                if (cursor.getCount() > 0) {
                    TextColor = cursor.getString(cursor.getColumnIndex("Color"));
                }
            }
            if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")){
                cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
                if(cursor.getCount()>0){
                    if(ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                    if(TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                    if(TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                    if(LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                    if(TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
                }
            }
        }else{
            Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
            if(cursor.getCount()>0){
                ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
                TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
                TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
                LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
                TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
            }
        }
    }

    /**
     * Reads one page of local rows by row-number window (Prev to Next, both inclusive), appends
     * them to mItems, and marks the offline data as exhausted when nothing is left to read.
     */
    private class AsyncOffline extends AsyncTask<String, String, String> {

        String Prev;
        String Next;
        ArrayList<InboxData> loaded = new ArrayList<InboxData>();
        AsyncOffline(String Previous, String Nexts){
            Prev = Previous;
            Next = Nexts;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the UI thread. Posting through the activity still
            // throws if the fragment is detached and getActivity returns null.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected String doInBackground(String... params) {
            String s = "";
            try
            {
                final String simpleDate = "yyyy";
                // Total count of the organisation's rows. It is compared with mItems.size to
                // detect that everything has been loaded.
                String temp = "select Pkid,MessageId,'' as Title,MsgDate As Date,Tags,SubCateTypeId,IsRead,SubMemId,BillMonth,BillMonths,DtTime,CreatedOn,IsPaid,GrpName,IsAll from BillMessage  b where OrgId="+OrgIds+" and IsDeleted=0 order by CreatedOn DESC";
                Cursor cursor = DataBaseAdapter.getSqlQueryData(temp, null);
                int tt = cursor.getCount();
                String sql = "select * from (";
                // The row number is the count of undeleted rows whose Pkid is at least this row's
                // Pkid. The highest Pkid gets 1, so paging follows descending Pkid. The outer ORDER BY
                // CreatedOn only sorts rows within the page.
                sql += "select ( SELECT COUNT(*) from BillMessage a where a.Pkid >= b.Pkid and ";
                sql += " OrgId="+OrgIds;
                sql += " and IsDeleted=0 ";
                sql += "  ) AS rownumber,Pkid,MessageId,'' as Title,MsgDate As Date,Tags,SubCateTypeId,IsRead,SubMemId,BillMonth,BillMonths,DtTime,CreatedOn,IsPaid,GrpName,IsAll ";
                sql += " from BillMessage b where OrgId="+OrgIds+" and IsDeleted=0 order by CreatedOn DESC ) u ";
                sql += " where u.rownumber >= " + Prev + " ";
                sql += " and u.rownumber <= " + Next + " ";
                sql += " ";
                cursor = DataBaseAdapter.getSqlQueryData(sql,null);
                if(cursor.getCount()>0){
                    try {
                        String dateTemplate = "dd MMMM, yyyy";
                        // Reading starts without a moveToFirst call. It relies on the adapter
                        // returning a cursor already placed on the first row, as the getString
                        // calls in resetdata also do.
                        do {
                            InboxData obj = new InboxData();
                            obj.setPkid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("MessageId"))));
                            obj.setMsgId(cursor.getString(cursor.getColumnIndex("MessageId")));
                            obj.setSubCateTypeId(cursor.getString(cursor.getColumnIndex("SubCateTypeId")));
                            if(cursor.getString(cursor.getColumnIndex("Title")).equals("")){
                                obj.setTitle(cursor.getString(cursor.getColumnIndex("BillMonth")));
                            }else{
                                obj.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                            }
                            obj.setType("B");
                            obj.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                            // If MsgDate does not match yyyy-MM-dd, parsedDate stays null and
                            // format throws. The outer catch then drops this row and every row
                            // after it on this page.
                            Date parsedDate = null;try{
                                SimpleDateFormat dateFormatter1 = new SimpleDateFormat( "yyyy-MM-dd");
                                parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("Date")));
                            }catch(ParseException e){
                                e.printStackTrace();
                            }
                            SimpleDateFormat df = new SimpleDateFormat(simpleDate);String years = df.format(parsedDate);
                            SimpleDateFormat df1 = new SimpleDateFormat("MM");String mm = df1.format(parsedDate);
                            SimpleDateFormat df2 = new SimpleDateFormat("dd");String dd = df2.format(parsedDate);
                            // Rebuilds the date as, for example, "05 March, 2024" from
                            // "2024-03-05". The calendar keeps the current time of day, but only
                            // the date is shown.
                            Calendar _calendar = Calendar.getInstance(Locale.getDefault());_calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
                            String EndDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
                            obj.setDate(EndDate);
                            obj.setDtTime(cursor.getString(cursor.getColumnIndex("DtTime")));
                            obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
                            obj.setIsPaid(cursor.getString(cursor.getColumnIndex("IsPaid")));
                            obj.setIsfChecked(false);
                            obj.setIsChecked(false);
                            obj.setGrpName(cursor.getString(cursor.getColumnIndex("GrpName")));
                            obj.setIsAll(cursor.getString(cursor.getColumnIndex("IsAll")));
                            obj.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                            loaded.add(obj);
                        } while (cursor.moveToNext());
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                } else {
                    OverOff="1";
                }
                // Once every row counted in tt has been loaded, scrolling goes to the online path
                // from then on.
                if(tt-mItems.size()-loaded.size()==0){
                    OverOff="1";
                }
            }catch(Exception ex){
                ex.printStackTrace();
                s = ex.toString();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            if(!loaded.isEmpty()){
                int start = mItems.size();
                mItems.addAll(loaded);
                mAdapter.notifyItemRangeInserted(start, loaded.size());
            }
            // With zero or one item after the offline load, the server is also queried. OverOff is
            // forced to "1", so further scrolling stays online.
            if(mItems.size()==1 || mItems.size()<=0) {
                if(rootView != null){
                    OverOff="1";
                }
                BillMessageNew.AsyncOnline asyncO = new BillMessageNew.AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart));
                asyncO.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            if (mItems.isEmpty()) {
                bottomLayout.setVisibility(View.GONE);
                lmtError.setVisibility(View.VISIBLE);
            }else{
                bottomLayout.setVisibility(View.GONE);
                lmtError.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fetches bill messages from the web service and merges them into the BillMessage table and
     * into mItems. Known ids are updated in place and new ids are inserted and appended.
     */
    private class AsyncOnline extends AsyncTask<String,String,String>  {
        final webservicecall webService = new webservicecall();
        String Prev;String Next;
        AsyncOnline(String Previous, String Nexts){
            Prev = Previous;
            Next = Nexts;
        }

        @Override
        protected void onPreExecute() {
            try{
                super.onPreExecute();
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        bottomLayout.setVisibility(View.VISIBLE);
                    }
                });
            }catch(Exception ee){
                ee.printStackTrace();
            }
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        protected String doInBackground(String... paramss) {
            String aResponse = "";
            try{
                String startc="";
                String IsAll="",SubMemId="";
                String Userids="",FUserids="",sSubMemId="";
                String jsonStr = "";
                // The newest local ModifyOn is sent as the Date parameter so the server can return
                // only changes since then. With no local rows, startc and IsAll get a leading
                // comma and no value.
                Cursor curCategorys = DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM BillMessage where OrgId="+OrgIds+" order by ModifyOn desc LIMIT 1", null);
                if (curCategorys.getCount() >= 1) {
                    IsAll+=","+"0";
                    startc += "," + curCategorys.getString(curCategorys.getColumnIndex("ModifyOn"));
                }else {
                    startc+=",";
                    IsAll+=","+"1";
                }

                Cursor curCategory = DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId,OrgId FROM OrganizationIU where OrgId="+OrgIds+" and IsInstall='I' group by UserId,SubmemId,OrgId ", null);
                if (curCategory.getCount() >= 1){
                    do{
                        // Rows whose UserId is empty or the literal "null" are skipped. The ids
                        // and SubmemIds that remain are joined with commas, in the same order, so
                        // that each UserId matches its SubMemId by position.
                        if(!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("") && !curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null")) {
                            FUserids += "," + curCategory.getString(curCategory.getColumnIndex("UserId"));
                            sSubMemId += "," + curCategory.getString(curCategory.getColumnIndex("SubmemId"));
                        }
                    }while(curCategory.moveToNext());
                }

                // The leading comma is stripped, and the lists are then prefixed with "*". The
                // substring(1) below strips that "*" again.
                if(!FUserids.equals("")){
                    FUserids=FUserids.substring(1,FUserids.length());
                    sSubMemId=sSubMemId.substring(1,sSubMemId.length());
                    Userids+="*"+FUserids;
                    SubMemId+="*"+sSubMemId;
                }

                // If no installed user was found, Userids is "", and substring(1) on an empty
                // string throws. The catch then returns the exception text as the result, and
                // onPostExecute fails to parse it as JSON.
                Userids=Userids.substring(1,Userids.length());
                SubMemId=SubMemId.substring(1,SubMemId.length());
                IsAll=IsAll.substring(1,IsAll.length());

                if(!Userids.equals("")) {
                    startc = startc.substring(1, startc.length());
                    Cursor curOrg = DataBaseAdapter.getSqlQueryData(" Select MessageId FROM BillMessage where OrgId=" + OrgIds, null);
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    // With no local rows for the organisation, the one-year endpoint is called
                    // without a date. Otherwise the incremental endpoint is called with the last
                    // ModifyOn.
                    if (curOrg.getCount() <= 0) {
                        params.add(new BasicNameValuePair("OrgId", OrgIds));
                        params.add(new BasicNameValuePair("UserId", Userids));
                        params.add(new BasicNameValuePair("SubMemId", SubMemId));
                        jsonStr = webService.CallApi(getResources().getString(R.string.azurestring) + "/api/getuserbilloneyearapp/", params);
                    } else {
                        params.add(new BasicNameValuePair("OrgId", OrgIds));
                        params.add(new BasicNameValuePair("UserId", Userids));
                        params.add(new BasicNameValuePair("Date", startc));
                        params.add(new BasicNameValuePair("SubMemId", SubMemId));
                        jsonStr = webService.CallApi(getResources().getString(R.string.azurestring) + "/api/getuserbillapp/", params);
                    }
                }
                aResponse = jsonStr;
            }catch(Exception ee){
                ee.printStackTrace();
                aResponse = ee.toString();
            }
            return aResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            try{
                // A null, empty or "null" response leaves the list as it is. The empty-state and
                // refresh-indicator handling below still runs.
                if(result!=null && !result.equals("") && !result.equals("null")) {
                    JSONObject jsonObj = new JSONObject(result);
                    JSONArray keywords = jsonObj.getJSONArray("BillMessage");
                    // A null placeholder is added and removed at once, which only sends insert and
                    // remove notifications. If the response has at least one message, the list
                    // size is the same afterwards.
                    if (keywords.length() > 0) {
                        mItems.add(null);
                        mAdapter.notifyItemInserted(mItems.size() - 1);
                        mItems.remove(mItems.size() - 1);
                        mAdapter.notifyItemRemoved(mItems.size());
                    }
                    ContentValues Values = new ContentValues();
                    for (int i = 0; i < keywords.length(); i++) {
                        try {
                            JSONObject c = keywords.getJSONObject(i);
                            String sql = "";
                            // A MessageId that is not numeric throws here, and only that element
                            // is skipped by the inner catch.
                            int messageId = Integer.parseInt(c.getString("MessageId"));
                            sql = "  select * from  BillMessage  where  MessageId=" + messageId + " and OrgId="+DatabaseUtils.sqlEscapeString(c.getString("OrgId"));
                            Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, null);
                            if (cursor.getCount() > 0) {
                                String  date = c.getString("MsgDate");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                String MsgDates = "";
                                // The server dates look like "2024-03-05T00:00:00.000Z". Removing
                                // the midnight suffix and splitting on "-" gives year, month and
                                // day, and the result is reformatted as "2024-03-05". A date with
                                // any other time part leaves text after the day, and parseInt
                                // throws.
                                String[] dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                MsgDates = sdf.format(newDate.getTime());

                                date = c.getString("BillDates");
                                String BillMonth = "";
                                if(date!= null && !date.equals("null")) {
                                    dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                    newDate = Calendar.getInstance();
                                    newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                    BillMonth = sdf.format(newDate.getTime());
                                }

                                String Title = "";
                                // SubCateTypeId 3 gets a reminder title and 6 a confirmation
                                // title, both followed by BillDate. Title is computed but not used
                                // below; the item title comes from the Title or BillMonth field.
                                if (c.getString("SubCateTypeId").equals("3")) {
                                    Title += "Payment Reminder for " + c.getString("BillDate");
                                } else if (c.getString("SubCateTypeId").equals("6")) {
                                    Title += "Payment Confirmation for " + c.getString("BillDate");
                                } else {
                                    Title += c.getString("BillDate");
                                }
                                // Refreshes the server-owned fields of the existing row. Values
                                // are quoted with sqlEscapeString. The messageId is an int, so it
                                // is not quoted.
                                sql="update BillMessage set IsPaid="+DatabaseUtils.sqlEscapeString(c.getString("IsPaid"))+",ModifyOn="+DatabaseUtils.sqlEscapeString(c.getString("ModifyOn"))+",CreatedOn="+DatabaseUtils.sqlEscapeString(c.getString("CreatedOn"))+",DtTime="+DatabaseUtils.sqlEscapeString(c.getString("DtTime"))+",BillNo="+DatabaseUtils.sqlEscapeString(c.getString("BillNo"))+",SubMemId="+DatabaseUtils.sqlEscapeString(c.getString("SubMemId"))+",IsPaid="+DatabaseUtils.sqlEscapeString(c.getString("IsPaid"))+",OrgId="+DatabaseUtils.sqlEscapeString(OrgIds)+" where  MessageId="+messageId + " and OrgId="+DatabaseUtils.sqlEscapeString(OrgIds);
                                DataBaseAdapter.getSqlQueryData(sql, null);

                                InboxData obj = new InboxData();
                                obj.setPkid(Integer.parseInt(c.getString("MessageId")));
                                obj.setMsgId(c.getString("MessageId"));obj.setOrgId(OrgIds);
                                obj.setSubCateTypeId(c.getString("SubCateTypeId"));
                                obj.setIsPaid(c.getString("IsPaid"));
                                if(c.getString("Title").equals("")){
                                    obj.setTitle(c.getString("BillMonth"));
                                }else{
                                    obj.setTitle(c.getString("Title"));
                                }
                                obj.setType("B");obj.setSubMemId(c.getString("SubMemId"));obj.setDtTime(c.getString("DtTime"));
                                obj.setCreatedOn(c.getString("CreatedOn"));
                                obj.setDate(MsgDates);obj.setIsAll("");obj.setGrpName("");
                                // Replaces the matching loaded row, if there is one, so the list
                                // shows the updated paid state. Rows that are not loaded yet are
                                // only updated in the database.
                                for (int k = 0; k < mItems.size(); k++) {
                                    if (mItems.get(k).getMsgId().equals(obj.getMsgId())) {
                                        mItems.set(k, obj);
                                        mAdapter.notifyItemChanged(k);
                                        break;
                                    }
                                }
                            } else {
                                // New messages are stored as unread, with IsRead and
                                // IsNotificationRead both "1", not deleted, and with empty GrpName
                                // and IsAll. Values is cleared after each element, so the keys
                                // never carry over.
                                Values.put("MessageId",c.getString("MessageId"));Values.put("catId",c.getString("CategoryId"));Values.put("CatName",c.getString("CategoryName"));
                                Values.put("SubCatType",c.getString("SubCateType"));Values.put("SubCateTypeId",c.getString("SubCateTypeId"));Values.put("FileName",c.getString("FileName"));
                                Values.put("FilePath",c.getString("FilePath"));Values.put("OrgId",OrgIds);Values.put("Tags",c.getString("Tags"));
                                String  date = c.getString("MsgDate");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                String MsgDates = "";
                                String[] dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                MsgDates = sdf.format(newDate.getTime());
                                Values.put("MsgDate",MsgDates);Values.put("CreatedOn",c.getString("CreatedOn"));Values.put("DueDate",c.getString("DueDate"));
                                Values.put("ModifyOn",c.getString("ModifyOn"));Values.put("Amount",c.getString("Amount"));Values.put("SubMemId",c.getString("SubMemId"));
                                date = c.getString("BillDates");
                                if(date!= null && !date.equals("null")) {
                                    dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                    newDate = Calendar.getInstance();
                                    newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                    Values.put("BillMonths", sdf.format(newDate.getTime()));
                                }else{
                                    Values.put("BillMonths","");
                                }
                                Values.put("BillMonth", c.getString("BillDate"));Values.put("BillNo",c.getString("BillNo"));Values.put("DtTime",c.getString("DtTime"));
                                Values.put("IsDeleted","0");Values.put("IsRead","1");Values.put("IsNotificationRead","1");Values.put("Title",c.getString("BillDate"));
                                Values.put("IsPaid",c.getString("IsPaid"));Values.put("GrpName","");Values.put("IsAll","");
                                DataBaseAdapter.insertEntry("BillMessage", Values);
                                InboxData obj = new InboxData();
                                obj.setPkid(Integer.parseInt(c.getString("MessageId")));
                                obj.setMsgId(c.getString("MessageId"));
                                obj.setCategoryId(c.getString("CategoryId"));obj.setCategoryName(c.getString("CategoryName"));
                                obj.setSubCateType(c.getString("SubCateType"));obj.setSubCateTypeId(c.getString("SubCateTypeId"));
                                obj.setBillNo(c.getString("BillNo"));obj.setSubMemId(c.getString("SubMemId"));obj.setTitle(c.getString("BillDate"));
                                obj.setIsPaid(c.getString("IsPaid"));
                                obj.setFileName(c.getString("FileName"));obj.setFilePath(c.getString("FilePath"));
                                obj.setType("B");
                                date = c.getString("MsgDate");
                                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                                dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                newDate = Calendar.getInstance();
                                newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                obj.setDate(sdf1.format(newDate.getTime()));
                                obj.setIsRead("1");
                                obj.setDueDate(c.getString("DueDate"));
                                obj.setAmount(c.getString("Amount"));obj.setCreatedOn(c.getString("CreatedOn"));
                                obj.setModifyOn(c.getString("ModifyOn"));obj.setDtTime(c.getString("DtTime"));
                                // CreatedOn is parsed with the server's UTC-style pattern and then
                                // formatted and parsed again in the local pattern to get a Date
                                // for setCreatedOns. If the first parse fails, parsedDate1 is
                                // null, format throws, and the row is already inserted but is not
                                // added to mItems.
                                obj.setOrgId(OrgIds);Date parsedDate1 = null;
                                String TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                                try {SimpleDateFormat dateFormatter1 = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT, Locale.US);
                                    parsedDate1 = dateFormatter1.parse(c.getString("CreatedOn"));
                                } catch (ParseException e) {e.printStackTrace();}
                                String Pars="dd/MM/yyyy HH:mm:ss.SSS";
                                SimpleDateFormat dts = new SimpleDateFormat(Pars, Locale.getDefault());
                                obj.setCreatedOns(dts.parse(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS",Locale.getDefault()).format(parsedDate1)));
                                obj.setGrpName("");obj.setIsAll("");
                                mItems.add(obj);
                            }
                            Values.clear();
                        }catch(Exception ee){
                            ee.printStackTrace();
                        }
                    }
                }
            }catch(Exception ee){
                ee.printStackTrace();
            }
            try{
                if(mItems.isEmpty()) {
                    bottomLayout.setVisibility(View.GONE);
                    lmtError.setVisibility(View.VISIBLE);
                }else{
                    // The merged list is sorted by Pkid, newest first, so new rows appended at the
                    // end reach their place. The whole list is then redrawn.
                    Collections.sort(mItems, new Comparator<InboxData>() {
                        @Override
                        public int compare(InboxData lhs, InboxData rhs) {
                            // Pkid is set from MessageId on both paths, so this orders by
                            // descending message id.
                            return rhs.getPkid().compareTo(lhs.getPkid());
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                    if(flgIsnotify.equals("1")){
                        flgIsnotify="0";
                    }
                    bottomLayout.setVisibility(View.GONE);
                    lmtError.setVisibility(View.GONE);
                }
                // Always stops the refresh spinner, including when the result was empty or failed
                // to parse.
                swipeContainer.setRefreshing(false);
            }catch(Exception ee){
                ee.printStackTrace();
            }
        }
    }
}
