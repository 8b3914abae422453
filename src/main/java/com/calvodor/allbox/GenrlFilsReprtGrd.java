package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.KeyEvent;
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

public class GenrlFilsReprtGrd extends DialogFragment implements
        GenrlFilsReprtGrdInner.ViewHolder.ClickListener{

    DataBaseAdapter DataBaseAdapter;
    private RelativeLayout bottomLayout;
    DialogFragment fragmentSelf;
    ImageView imgClose,imgOption,imgRead,imgBack;
    String CatType,FCatId,FileCatName,Path,SrchFlag,SrchText,Status,SearchType,FromDate,ToDate,SearchText,OverOff;
    int Id;
    Bundle savedInstanceStates;
    String flgIsnotify="0";
    LinearLayout lmtError;
    MenuItem item_reads;
    Typeface TOpenSansLight;
    ImageButton clear11,clear22;
    String ActionBarCol="",TabColor="",TabSColor="",TextColor="",LineColor="";
    ProgressBar progressBar;
    Dialog dialog,dialogs;
    View rootView;
    ActionMode mode1,actionMode;
    GestureDetectorCompat gestureDetector;
    private ArrayList<VaultsVariable> mItems = new ArrayList<VaultsVariable>();
    Menu menu;
    ArrayList<String> list=new ArrayList<String>();
    ArrayList<Integer> listpos=new ArrayList<Integer>();
    ArrayList<VaultsVariable> listemp=new ArrayList<VaultsVariable>();
    String OrgIds="",Colors="";
    TextView ttxHeading;
    EditText txtSrchText;
    Bundle argsBundle;
    private SwipeRefreshLayout swipeContainer;
    private RecyclerView mRecyclerView;
    private GenrlFilsReprtGrdInner mAdapter;
    private LinearLayoutManager mLayoutManager;
    private AlternateOptionMenu optMenu;
    TextView texError;
    private ProgressDialog progressDialog;
    ProgressBar progressBarAlt;
    private Boolean isInitComplete =false;
    int detfmode=0;
    @SuppressLint("InlinedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialog);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.windowAnimations = R.style.Fadein;
        return dialog;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.genrlfilsreprtgrd, container,
                false);
        try {
            TypedArray ta = rootView.getContext().getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
            int mActionBarSize  = (int) ta.getDimension(0, 0);
            ta.recycle();
            RelativeLayout linTopHeader = (RelativeLayout)rootView.findViewById(R.id.linTopHeader);
            linTopHeader.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mActionBarSize);
            linTopHeader.setLayoutParams(rlp);
        }catch (Exception e){}


        Bundle argsBundle=getArguments();
        FCatId="";
        FileCatName="";
        CatType="";
        Path="";
        SearchType="";
        ToDate="";
        FromDate="";
        SearchText="";
        OrgIds="";
        Colors="";

        if(argsBundle !=null){
            if (argsBundle.getString("Color") != null) {
                Colors = argsBundle.getString("Color");
            }

            if(argsBundle.getString("OrgId")!=null) {
                OrgIds=argsBundle.getString("OrgId");
            }

            if(argsBundle.getInt("Id")!=0){
                Id=argsBundle.getInt("Id");
            }
            if(argsBundle.getString("SearchText")!=null && !argsBundle.getString("SearchText").equals("")){
                SearchText=argsBundle.getString("SearchText").replace("'","''");
            }

            if(argsBundle.getString("FromDate")!=null && !argsBundle.getString("FromDate").equals("")){
                FromDate=argsBundle.getString("FromDate");
            }
            if(argsBundle.getString("ToDate")!=null && !argsBundle.getString("ToDate").equals("")){
                ToDate=argsBundle.getString("ToDate");
            }

            if(argsBundle.getString("SearchType")!=null && !argsBundle.getString("SearchType").equals("")){
                SearchType=argsBundle.getString("SearchType");
            }
            if(argsBundle.getString("CatType")!=null ) {
                CatType=argsBundle.getString("CatType");
            }

            if(argsBundle.getString("FileCatId")!=null ) {
                FCatId=argsBundle.getString("FileCatId");
            }
            if(argsBundle.getString("FileCatName")!=null ) {
                FileCatName=argsBundle.getString("FileCatName");
            }
        }

        fragmentSelf = this;
        imgBack=(ImageView)rootView.findViewById(R.id.imgBack);


        imgBack.setOnClickListener(

                new View.OnClickListener() {
                    public void onClick(View v) {
                        if (SearchType.equals("1")) {

                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            VaultsNew VaultsNew1 = new VaultsNew();
                            Bundle args = new Bundle();
                            args.putString("OrgId", OrgIds);
                            VaultsNew1.setArguments(args);
                            VaultsNew1.show(ft, "VaultsNew");
                        }
                        else {
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            Bundle args = new Bundle();
                            PersonalFilsReprtGrd frag = new PersonalFilsReprtGrd();
                            args.putString("CatType", CatType);
                            args.putString("OrgId", OrgIds);
                            args.putString("SearchText",SearchText);
                            args.putString("FromDate", FromDate);
                            args.putString("ToDate", ToDate);
                            args.putString("SearchType", SearchType);
                            frag.setArguments(args);
                            frag.show(ft, "PersonalFilsReprtGrd");
                        }
                        fragmentSelf.dismiss();
                    }
                }
        );

        this.rootView=rootView;
        SrchFlag="";
        SrchText="";

        DataBaseAdapter= new DataBaseAdapter(rootView.getContext(),"");
        DataBaseAdapter=DataBaseAdapter.open();
        String OpenSansLight="fonts/OpenSans-Regular.ttf";
        TOpenSansLight=Typeface.createFromAsset(rootView.getContext().getAssets(), OpenSansLight);

        resetdata();
        RelativeLayout linTopHeader = (RelativeLayout)rootView.findViewById(R.id.linTopHeader);
        linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));


        progressDialog = new ProgressDialog(rootView.getContext());
        progressDialog.setMessage("Downloading file...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);

        return rootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().getWindow().setStatusBarColor(Color.parseColor(TabSColor));
        }

        lmtError=(LinearLayout) rootView.findViewById(R.id.lmtError);

        progressBar=(ProgressBar)rootView.findViewById(R.id.pgmPayall);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.loadItemsLayout_listView);
        bottomLayout.setVisibility(View.GONE);

        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    if(!SearchType.equals("1")) {
                        String sql="SELECT * from VaultMessage where FCatId='"+FCatId+"' and OrgId="+OrgIds+" and IsDeleted=0 and CatType="+CatType;
                        if(SearchText!=""){
                            sql=sql+" and (Title like '%"+SearchText+"%' or Detail like '%"+SearchText+"%') ";
                        }

                        if(FromDate!=""){
                            try {
                                String Date=FromDate;
                                String  TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                SimpleDateFormat sdfc = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT, Locale.US);
                                String sdfs=sdfc.format(sdf.parse(Date));
                                sql=sql+" and Date(CreatedOn) >= Date('"+sdfc.format(sdf.parse(Date))+"') ";

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        if(ToDate!=""){
                            try {
                                String Date=ToDate;
                                String  TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                                SimpleDateFormat sdfc = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT, Locale.US);
                                String sdfs=sdfc.format(sdf.parse(Date));
                                sql=sql+" and Date(CreatedOn) <= Date('"+sdfc.format(sdf.parse(Date))+"') ";

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        sql=sql+" order by CreatedOn DESC";
                        Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, null);
                        float tt = (float)cursor.getCount();
                        float current_page = tt /Float.parseFloat(getResources().getString(R.string.GridPageSizesOff20));
                        String s = String.format("%.1f", current_page).replace(".",",");
                        String[] parts = s.split(",");
                        if(parts.length > 0)
                        {
                            String t = parts[0];
                            String t1 = parts[1];
                            if(Integer.parseInt(t1) >0){
                                current_page=Integer.parseInt(t) + 1;
                            }
                        }
                        int pageNumber=Math.round(current_page+1);

                        String Prev = Integer.toString(((Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)))*(pageNumber-1))+1);
                        String Next = Integer.toString((Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)))*(pageNumber-1+1));
                        if (rootView != null) {
                            new AsyncOnline(Prev,Next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                    else {
                        if (rootView != null) {
                            new AsyncOnline(getResources().getString(R.string.PrevStart),getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        swipeContainer.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);

        ttxHeading=(TextView)rootView.findViewById(R.id.ttxHeading);
        imgClose=(ImageView)rootView.findViewById(R.id.imgClose);
        imgRead=(ImageView)rootView.findViewById(R.id.imgRead);
        imgOption=(ImageView)rootView.findViewById(R.id.imgOption);

        TextView lblTitle = (TextView) rootView.findViewById(R.id.ttxHeading);
        lblTitle.setTypeface(TOpenSansLight);

        TextView lblBHead = (TextView) rootView.findViewById(R.id.lblBHead);
        lblBHead.setTypeface(TOpenSansLight);
        lblBHead.setTextColor(Color.parseColor(ActionBarCol));

        TextView lblBHead1 = (TextView) rootView.findViewById(R.id.lblBHead1);
        lblBHead1.setTypeface(TOpenSansLight);
        lblBHead1.setTextColor(Color.parseColor(ActionBarCol));

        TextView lblRoot1 = (TextView) rootView.findViewById(R.id.lblRoot1);
        lblRoot1.setTypeface(TOpenSansLight);
        lblRoot1.setTextColor(Color.parseColor(ActionBarCol));

        TextView texError= (TextView) rootView.findViewById(R.id.texError);
        if(CatType.equals("0")) {
            lblTitle.setText("General Vault");
            lblBHead.setText("General");
            texError.setText("There are currently no files in your general vault");
        } else if(CatType.equals("1")) {
            lblTitle.setText("Personal Vault");
            lblBHead.setText("Personal");
            texError.setText("There are currently no files in your personal vault");
        }
        lblBHead1.setText(FileCatName);


        lblRoot1.setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        fragmentSelf.dismiss();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        VaultsNew VaultsNew1 = new VaultsNew();
                        Bundle args = new Bundle();
                        args.putString("OrgId",OrgIds);
                        VaultsNew1.setArguments(args);
                        VaultsNew1.show(ft, "VaultsNew");

                    }
                }
        );

        lblBHead.setOnClickListener(

                new View.OnClickListener() {
                    public void onClick(View v) {
                        fragmentSelf.dismiss();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle args = new Bundle();
                        PersonalFilsReprtGrd frag = new PersonalFilsReprtGrd();
                        args.putString("CatType", CatType);
                        args.putString("OrgId", OrgIds);
                        args.putString("SearchText",SearchText);
                        args.putString("FromDate", FromDate);
                        args.putString("ToDate", ToDate);
                        args.putString("SearchType", SearchType);
                        frag.setArguments(args);
                        frag.show(ft, "PersonalFilsReprtGrd");
                    }
                }
        );

        FillGrid();

        imgClose.setOnClickListener(

                new View.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(View v) {
                        if (mAdapter.getSelectedItemCount() > 0) {
                            ttxHeading.setVisibility(View.VISIBLE);
                            imgBack.setVisibility(View.VISIBLE);

                            imgClose.setVisibility(View.GONE);
                            imgRead.setVisibility(View.GONE);
                            imgOption.setVisibility(View.GONE);
                            mAdapter.clearSelection();
                            list.clear();
                            listpos.clear();
                            listemp.clear();

                        } else {
                            fragmentSelf.dismiss();

                        }
                    }
                }

        );

        imgRead.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    for (int i = 0; i <= listpos.size()-1; i++) {
                        VaultsVariable obj = mAdapter.getItem(listpos.get(i));
                        if (detfmode == 0) {
                            obj.setIsRead("1");
                            Cursor cursor = DataBaseAdapter.getSqlQueryData
                                    ("update VaultMessage set IsRead=1 where FCatId='" + FCatId + "' and FileId =" + mItems.get(listpos.get(i)).getFileId(), null);
                            mItems.set(listpos.get(i), obj);
                            mAdapter.toggleSelection(listpos.get(i));
                        } else {
                            obj.setIsRead("0");
                            Cursor cursor = DataBaseAdapter.getSqlQueryData
                                    ("update VaultMessage set IsRead=0 where FCatId='" + FCatId + "' and FileId =" + mItems.get(listpos.get(i)).getFileId(), null);
                            mItems.set(listpos.get(i), obj);
                            mAdapter.toggleSelection(listpos.get(i));
                        }
                    }

                    ttxHeading.setVisibility(View.VISIBLE);
                    imgBack.setVisibility(View.VISIBLE);

                    imgClose.setVisibility(View.GONE);
                    imgRead.setVisibility(View.GONE);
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
            public void onClick(View v) {
                try {
                    optMenu = new AlternateOptionMenu(getActivity(),R.layout.optionmenu_layout,AlternateOptionMenu.NOANIM);
                    ListView lst =  (ListView)optMenu.getView().findViewById(R.id.optionsListView);
                    final String[] options =   {"All Read","All Unread"};
                    AlternateOptionMenuAdapter lstAdapter = new AlternateOptionMenuAdapter(getActivity(), options, TextColor);
                    lst.setAdapter(lstAdapter);
                    lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                            optMenu.toggleDisplay();
                            if (options[position].equals("All Read")) {
                                try {
                                    String sql = "  update VaultMessage set IsRead=0 where FCatId='" + FCatId + "' and OrgId=" + OrgIds + " ";
                                    Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, null);
                                    int k = cursor.getCount();
                                    for (int i = 0; i < mItems.size(); i++) {
                                        VaultsVariable obj = mItems.get(i);
                                        obj.setIsChecked(false);
                                        obj.setIsRead("0");
                                        mItems.set(i, obj);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                    ttxHeading.setVisibility(View.VISIBLE);
                                    imgBack.setVisibility(View.VISIBLE);

                                    imgClose.setVisibility(View.GONE);
                                    imgRead.setVisibility(View.GONE);
                                    imgOption.setVisibility(View.GONE);
                                    mAdapter.clearSelection();
                                    list.clear();
                                    listpos.clear();
                                    listemp.clear();
                                } catch (Exception e) {

                                }
                            }else if (options[position].equals("All Unread")) {
                                try {
                                    String sql="  update VaultMessage set IsRead=1 where FCatId='"+FCatId+"' and OrgId="+OrgIds+" ";
                                    Cursor cursor=DataBaseAdapter.getSqlQueryData(sql, null);
                                    int k=cursor.getCount();

                                    for (int i = 0; i < mItems.size(); i++) {
                                        VaultsVariable obj = mItems.get(i);
                                        obj.setIsChecked(false);
                                        obj.setIsRead("1");
                                        mItems.set(i, obj);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                    ttxHeading.setVisibility(View.VISIBLE);
                                    imgBack.setVisibility(View.VISIBLE);

                                    imgClose.setVisibility(View.GONE);
                                    imgRead.setVisibility(View.GONE);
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
                    if(isInitComplete){
                        optMenu.toggleDisplay();
                    }
                    isInitComplete=true;
                    detfmode = 0;
                }catch (Exception e){

                }
            }
        });
    }

    void FillGrid(){
        String sql="delete from  VaultMessage ";
        Cursor cursor=DataBaseAdapter.getSqlQueryData(sql, null);

        OverOff="0";
        mItems.clear();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new GenrlFilsReprtGrdInner(mItems,TOpenSansLight,TextColor,LineColor,ActionBarCol,progressBar,this);
        mRecyclerView.setAdapter(mAdapter);

        if(!SearchType.equals("1")) {
            new AsyncOffline(getResources().getString(R.string.PrevStartOff), getResources().getString(R.string.NextStartOff)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else{
            sql = "select * from  VaultMessage where FCatId='"+FCatId+"' and OrgId="+OrgIds+" and IsDeleted=0 and CatType="+CatType;

            cursor = DataBaseAdapter.getSqlQueryData(sql, null);
            if(cursor.getCount()>0) {
                new AsyncOffline(getResources().getString(R.string.PrevStartOff), getResources().getString(R.string.NextStartOff)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            else{
                new AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                OverOff="1";
            }

        }

        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                if(OverOff.equals("0")) {
                    String Prev = Integer.toString((Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20))*(current_page-1))+1);
                    String Next = Integer.toString((Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)))*(current_page-1+1));
                    new AsyncOffline(Prev, Next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else{
                    if(!SearchType.equals("1")) {
                        String Prev = Integer.toString((Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20))*(current_page-1))+1);
                        String Next = Integer.toString((Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)))*(current_page-1+1));
                        if (rootView != null) {
                            new AsyncOnline(Prev,Next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                    else {
                        if (rootView != null) {
                            new AsyncOnline(getResources().getString(R.string.PrevStart),getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        });

    }

    public void refreshgrid(VaultsVariable obj, int position) {
        FillGrid();
    }

    @Override
    public void onItemClicked(int position) {
        if (mAdapter.getSelectedItemCount() > 0) {
            toggleSelection(position);
        }
        else
        if (list.size()>0 ) {
            list.remove(mItems.get(position).getFileId());
            listpos.remove(position);
            listemp.remove(mItems.get(position));
            mAdapter.toggleSelection(position);
        }
        else {
            try {
                mItems.get(position).getTxtTitle().setTypeface(TOpenSansLight,0);
                mItems.get(position).setIsRead("0");
                DialogFragment fragment = new VaultMsgDetail();
                Bundle args = new Bundle();
                args.clear();
                args.putString("Type","0");
                args.putString("OrgId",OrgIds);
                args.putString("FileId",mItems.get(position).getFileId());
                args.putString("FileIdPos", Integer.toString(position));
                fragment.setArguments(args);
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                fragment.setArguments(args);
                fragment.show(ft, "VaultMsgDetail");
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void toggleSelection(int position) {
        mAdapter.toggleSelection(position);
        if(list.size()<=0){
            VaultsVariable obj=mAdapter.getItem(position);
            if (obj.getIsRead().equals("1")) {
                detfmode=1;
                imgRead.setImageDrawable(rootView.getResources().getDrawable(R.drawable.read));
            }
            else{
                detfmode=0;
                imgRead.setImageDrawable(rootView.getResources().getDrawable(R.drawable.unread));
            }
        }

        final int count = mAdapter.getSelectedItemCount();

        if (count == 0) {
            ttxHeading.setVisibility(View.VISIBLE);
            imgBack.setVisibility(View.VISIBLE);

            imgClose.setVisibility(View.GONE);
            imgRead.setVisibility(View.GONE);
            imgOption.setVisibility(View.GONE);
            mAdapter.clearSelection();
            list.clear();
            listpos.clear();
            listemp.clear();
        } else {
            if (listpos.contains(position)) {
                list.remove(mItems.get(position).getFileId());
                listpos.remove(Integer.valueOf(position));
                listemp.remove(mItems.get(position));
            } else {
                list.add(mItems.get(position).getFileId());
                listpos.add(position);
                listemp.add(mItems.get(position));
            }
            ttxHeading.setVisibility(View.GONE);
            imgBack.setVisibility(View.GONE);

            imgClose.setVisibility(View.VISIBLE);
            imgRead.setVisibility(View.VISIBLE);
            imgOption.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        toggleSelection(position);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if( event.getAction() == KeyEvent.ACTION_DOWN ) {
                    switch( keyCode ) {
                        case KeyEvent.KEYCODE_BACK:
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            PersonalFilsReprtGrd PersonalFilsReprtGrd1 = new PersonalFilsReprtGrd();
                            Bundle args = new Bundle();
                            args.putString("CatType", CatType);
                            args.putString("FileCatId", FCatId);
                            args.putString("FileCatName", FileCatName);
                            args.putString("OrgId",OrgIds);
                            args.putString("SearchText",SearchText);
                            args.putString("FromDate", FromDate);
                            args.putString("ToDate", ToDate);
                            args.putString("SearchType", SearchType);
                            PersonalFilsReprtGrd1.setArguments(args);
                            PersonalFilsReprtGrd1.show(ft, "PersonalFilsReprtGrd");
                            fragmentSelf.dismiss();
                            return true;
                    }
                }
                return false;
            }
        });
    }

    void resetdata(){
        if(!OrgIds.equals(""))
        {
            String sql=" SELECT * from OrgColorPanel where OrgId="+OrgIds;
            Cursor cur= DataBaseAdapter.getSqlQueryData(sql, null);
            if(cur.getCount()>0)
            {
                sql=" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=1";
                cur= DataBaseAdapter.getSqlQueryData(sql, null);
                if(cur.getCount()>0)
                {
                    ActionBarCol=cur.getString(cur.getColumnIndex("Color"));
                }

                sql=" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=2";
                cur= DataBaseAdapter.getSqlQueryData(sql, null);
                if(cur.getCount()>0)
                {
                    TabColor=cur.getString(cur.getColumnIndex("Color"));
                }

                sql=" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=3";
                cur= DataBaseAdapter.getSqlQueryData(sql, null);
                if(cur.getCount()>0)
                {
                    TabSColor=cur.getString(cur.getColumnIndex("Color"));
                }

                sql=" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=5";
                cur= DataBaseAdapter.getSqlQueryData(sql, null);
                if(cur.getCount()>0)
                {
                    LineColor=cur.getString(cur.getColumnIndex("Color"));
                }

                sql=" SELECT * from OrgColorPanel where OrgId="+OrgIds+" and Type=4";
                cur= DataBaseAdapter.getSqlQueryData(sql, null);
                if(cur.getCount()>0)
                {
                    TextColor=cur.getString(cur.getColumnIndex("Color"));
                }

            }
            if(ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")){
                sql=" SELECT * from DefaultColor ";
                cur= DataBaseAdapter.getSqlQueryData(sql, null);
                if(cur.getCount()>0)
                {
                    if(ActionBarCol.equals("")) ActionBarCol=cur.getString(cur.getColumnIndex("ActionBar"));
                    if(TabColor.equals("")) TabColor=cur.getString(cur.getColumnIndex("TabColor"));
                    if(TabSColor.equals("")) TabSColor=cur.getString(cur.getColumnIndex("TabSColor"));
                    if(LineColor.equals("")) LineColor=cur.getString(cur.getColumnIndex("LineColor"));
                    if(TextColor.equals("")) TextColor=cur.getString(cur.getColumnIndex("TextColor"));
                }
            }
        }
        else{
            String sql=" SELECT * from DefaultColor ";
            Cursor cur= DataBaseAdapter.getSqlQueryData(sql, null);
            if(cur.getCount()>0)
            {
                ActionBarCol=cur.getString(cur.getColumnIndex("ActionBar"));
                TabColor=cur.getString(cur.getColumnIndex("TabColor"));
                TabSColor=cur.getString(cur.getColumnIndex("TabSColor"));
                LineColor=cur.getString(cur.getColumnIndex("LineColor"));
                TextColor=cur.getString(cur.getColumnIndex("TextColor"));
            }
        }
    }

    private class AsyncOffline extends AsyncTask<String, String, String> {
        String Prev,Next;
        ArrayList<VaultsVariable> loaded = new ArrayList<VaultsVariable>();
        AsyncOffline(String Prev,String Next){
            this.Prev=Prev;
            this.Next=Next;
        }


        @Override
        protected  void onPreExecute() {
            super.onPreExecute();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomLayout.setVisibility(View.VISIBLE);

                }
            });


        }
        @SuppressLint("SimpleDateFormat")
        @Override
        protected String doInBackground(String... Strings) {
            try {
                Cursor cursor;
                String sql="";
                sql=" SELECT * from VaultMessage where FCatId='"+FCatId+"' and OrgId="+OrgIds+" and IsDeleted=0 and CatType="+CatType;
                if(SearchText!=""){
                    sql=sql+" and (Title like '%"+SearchText+"%' or Detail like '%"+SearchText+"%') ";
                }

                if(FromDate!=""){
                    try {
                        String Date=FromDate;
                        String  TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
                        SimpleDateFormat sdfc = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT,Locale.US);
                        String sdfs=sdfc.format(sdf.parse(Date));
                        sql=sql+" and Date(CreatedOn) >= Date('"+sdfc.format(sdf.parse(Date))+"') ";

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(ToDate!=""){
                    try {
                        String Date=ToDate;
                        String  TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
                        SimpleDateFormat sdfc = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT,Locale.US);
                        String sdfs=sdfc.format(sdf.parse(Date));
                        sql=sql+" and Date(CreatedOn) <= Date('"+sdfc.format(sdf.parse(Date))+"') ";

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                sql=sql+" order by CreatedOn DESC";
                cursor = DataBaseAdapter.getSqlQueryData(sql, null);


                int tt = cursor.getCount();

                sql = " select * from ( select (SELECT COUNT(*) FROM VaultMessage a WHERE a.Pkid <= b.Pkid ";

                if(SearchText!=""){
                    sql=sql+" and (Title like '%"+SearchText+"%' or Detail like '%"+SearchText+"%') ";
                }

                if(FromDate!=""){
                    try {
                        String Date=FromDate;
                        String  TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
                        SimpleDateFormat sdfc = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT,Locale.US);
                        String sdfs=sdfc.format(sdf.parse(Date));
                        sql=sql+" and Date(CreatedOn) >= Date('"+sdfc.format(sdf.parse(Date))+"') ";

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(ToDate!=""){
                    try {
                        String Date=ToDate;
                        String  TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
                        SimpleDateFormat sdfc = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT,Locale.US);
                        String sdfs=sdfc.format(sdf.parse(Date));
                        sql=sql+" and Date(CreatedOn) <= Date('"+sdfc.format(sdf.parse(Date))+"') ";

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                sql=sql+" ) AS rownumber,FileId,Title,FCatId,FCatName,Detail,FilePath,FileName,SharingStatus,CatType,OrgId,SubMemId,IsRead,CreatedOn,DtTime,IsAll,GrpName from  ";

                sql=sql+" VaultMessage b where FCatId='"+FCatId+"' and OrgId="+OrgIds+" and IsDeleted=0 and CatType="+CatType;
                if(SearchText!=""){
                    sql=sql+" and (Title like '%"+SearchText+"%' or Detail like '%"+SearchText+"%') ";
                }

                if(FromDate!=""){
                    try {
                        String Date=FromDate;
                        String  TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
                        SimpleDateFormat sdfc = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT,Locale.US);
                        String sdfs=sdfc.format(sdf.parse(Date));
                        sql=sql+" and Date(CreatedOn) >= Date('"+sdfc.format(sdf.parse(Date))+"') ";

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(ToDate!=""){
                    try {
                        String Date=ToDate;
                        String  TIMEZONE_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.US);
                        SimpleDateFormat sdfc = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT,Locale.US);
                        String sdfs=sdfc.format(sdf.parse(Date));
                        sql=sql+" and Date(CreatedOn) <= Date('"+sdfc.format(sdf.parse(Date))+"') ";

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                sql=sql+" order by CreatedOn desc ";
                sql=sql+") u ";

                sql = sql + " where u.rownumber>=" + Prev +"  and u.rownumber<=" + Next +"   ";
                cursor = DataBaseAdapter.getSqlQueryData(sql, null);


                if(cursor.getCount()>0) {

                    try {
                        do {
                            VaultsVariable obj = new VaultsVariable();
                            obj.setPkid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("FileId"))));
                            obj.setFileId(cursor.getString(cursor.getColumnIndex("FileId")));
                            obj.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                            obj.setFCatId(cursor.getString(cursor.getColumnIndex("FCatId")));
                            obj.setFCatName(cursor.getString(cursor.getColumnIndex("FCatName")));
                            obj.setDetail(cursor.getString(cursor.getColumnIndex("Detail")));
                            obj.setFilePath(cursor.getString(cursor.getColumnIndex("FilePath")));
                            obj.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));
                            obj.setSharingStatus(cursor.getString(cursor.getColumnIndex("SharingStatus")));
                            obj.setCatType(cursor.getString(cursor.getColumnIndex("CatType")));
                            obj.setOrgId(cursor.getString(cursor.getColumnIndex("OrgId")));
                            obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
                            obj.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                            obj.setDtTime(cursor.getString(cursor.getColumnIndex("DtTime")));
                            obj.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                            obj.setIsfChecked(false);
                            obj.setIsChecked(false);
                            obj.setIsAll(cursor.getString(cursor.getColumnIndex("IsAll")));
                            obj.setGrpName(cursor.getString(cursor.getColumnIndex("GrpName")));
                            loaded.add(obj);
                        } while (cursor.moveToNext());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    OverOff="1";
                }

                if(tt-mItems.size()-loaded.size()==0)
                {
                    OverOff="1";
                }
                return "";
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (!loaded.isEmpty()) {
                int start = mItems.size();
                mItems.addAll(loaded);
                mAdapter.notifyItemRangeInserted(start, loaded.size());
            }

            if (mItems.size() == 1  || mItems.size()<=0) {
                if (rootView != null) {
                    OverOff="1";
                }
                new AsyncOnline(getResources().getString(R.string.PrevStart),getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            if (mItems.isEmpty()) {
                bottomLayout.setVisibility(View.GONE);
                lmtError.setVisibility(View.VISIBLE);
            } else {
                bottomLayout.setVisibility(View.GONE);
                lmtError.setVisibility(View.GONE);
            }
        }
    }

    @SuppressLint("NewApi")
    private class AsyncOnline extends AsyncTask<String, String, String> {
        String Prev,Next;
        AsyncOnline(String Prev,String Next){
            this.Prev=Prev;
            this.Next=Next;
        }


        @Override
        protected  void onPreExecute() {
            try {
                super.onPreExecute();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomLayout.setVisibility(View.VISIBLE);

                    }
                });

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        @SuppressLint("SimpleDateFormat")
        @Override
        protected String doInBackground(String... Strings) {
            try {
                String SubMemId = "", Userids = "",FUserids="",sSubMemId="",IsAll = "",startc = "";
                webservicecall com1 = new webservicecall();
                Cursor curCategorys,curCategory;
                if(!OrgIds.equals("0")) {
                    curCategorys= DataBaseAdapter.getSqlQueryData
                            ("Select ModifyOn FROM VaultMessage where OrgId=" +OrgIds +    " order by ModifyOn desc LIMIT 1", null);
                    if (curCategorys.getCount() >= 1) {
                        startc = startc + "," + curCategorys.getString(curCategorys.getColumnIndex("ModifyOn"));
                        IsAll=IsAll+","+"0";
                    } else {
                        startc = startc + "," ;
                        IsAll=IsAll+","+"1";
                    }
                    curCategory= DataBaseAdapter.getSqlQueryData
                            ("Select UserId,SubmemId FROM OrganizationIU where OrgId=" + OrgIds + " and IsInstall='I' ", null);
                    do {
                        FUserids = FUserids + "," + curCategory.getString(curCategory.getColumnIndex("UserId"));
                        sSubMemId = sSubMemId + "," + curCategory.getString(curCategory.getColumnIndex("SubmemId"));
                    } while (curCategory.moveToNext());
                    if (!FUserids.equals(""))
                    {
                        FUserids = FUserids.substring(1, FUserids.length());
                        sSubMemId = sSubMemId.substring(1, sSubMemId.length());
                        Userids = Userids + "*" + FUserids;
                        SubMemId = SubMemId + "*" + sSubMemId;
                    }
                }

                SubMemId = SubMemId.substring(1, SubMemId.length());
                Userids = Userids.substring(1, Userids.length());
                IsAll = IsAll.substring(1, IsAll.length());
                startc = startc.substring(1, startc.length());

                String dateTemplate1="";
                dateTemplate1 = "dd MMMM, yyyy";
                String StartDate1="";
                String EndDate1="";
                if(!FromDate.equals("")) {
                    Date parsedDate1=null;
                    try {
                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
                        parsedDate1 = dateFormatter1.parse(FromDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat df=new SimpleDateFormat("yyyy");
                    String years=df.format(parsedDate1);
                    SimpleDateFormat df1=new SimpleDateFormat("MM");
                    String mm=df1.format(parsedDate1);
                    SimpleDateFormat df2=new SimpleDateFormat("dd");
                    String dd=df2.format(parsedDate1);

                    Calendar _calendar = Calendar.getInstance(Locale.getDefault());
                    _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
                    StartDate1= DateFormat.format(dateTemplate1, _calendar.getTime()).toString();
                }

                if(!ToDate.equals("")) {
                    Date parsedDate1=null;
                    try {
                        SimpleDateFormat dateFormatter1 = new SimpleDateFormat("dd/MM/yyyy");
                        parsedDate1 = dateFormatter1.parse(ToDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat df=new SimpleDateFormat("yyyy");
                    String years=df.format(parsedDate1);
                    SimpleDateFormat df1=new SimpleDateFormat("MM");
                    String mm=df1.format(parsedDate1);
                    SimpleDateFormat df2=new SimpleDateFormat("dd");
                    String dd=df2.format(parsedDate1);

                    Calendar _calendar = Calendar.getInstance(Locale.getDefault());
                    _calendar.set(Integer.parseInt(years), Integer.parseInt(mm)-1, Integer.parseInt(dd));
                    EndDate1= DateFormat.format(dateTemplate1, _calendar.getTime()).toString();
                }


                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("OrgId", OrgIds));
                params.add(new BasicNameValuePair("UserId", Userids));
                params.add(new BasicNameValuePair("SearchText", SearchText));
                params.add(new BasicNameValuePair("SubMemId", SubMemId));
                params.add(new BasicNameValuePair("StartDate", StartDate1));
                params.add(new BasicNameValuePair("EndDate", EndDate1));
                params.add(new BasicNameValuePair("SearchType", SearchType));

                params.add(new BasicNameValuePair("ModifyOn", startc));
                params.add(new BasicNameValuePair("IsAll", IsAll));
                params.add(new BasicNameValuePair("CatType", CatType));

                String jsonStr = com1.CallApi(getResources().getString(R.string.azurestring) + "/api/GetVaultMessageForApp/", params);

                return jsonStr;

            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if(result!=null && !result.equals("")) {
                    JSONObject MstObjs = new JSONObject(result);
                    JSONArray keywords = MstObjs.getJSONArray("VaultMessageForApp");
                    if(keywords.length()>0) {
                        mItems.add(null);
                        mAdapter.notifyItemInserted(mItems.size() - 1);

                        mItems.remove(mItems.size() - 1);
                        mAdapter.notifyItemRemoved(mItems.size());
                    }
                    ContentValues Values = new ContentValues();
                    for (int i = 0; i < keywords.length(); i++) {
                        try {
                            JSONObject c = keywords.getJSONObject(i);
                            Values.put("FileId", c.getString("FileId"));
                            Values.put("Title", c.getString("Title"));
                            Values.put("FCatId", c.getString("FCatId"));
                            Values.put("FCatName", c.getString("FCatName"));
                            Values.put("Detail", c.getString("Detail"));
                            Values.put("FilePath", c.getString("FilePath"));
                            Values.put("FileName", c.getString("FileName"));
                            Values.put("SharingStatus", c.getString("SharingStatus"));
                            Values.put("CatType", c.getString("CatType"));
                            Values.put("CreatedOn", c.getString("CreatedOn"));
                            Values.put("SubMemId", c.getString("SubMemId"));
                            Values.put("ModifyOn", c.getString("ModifyOn"));
                            Values.put("OrgId", c.getString("OrgId"));
                            Values.put("DtTime", c.getString("DtTime"));
                            Values.put("IsDeleted", "0");
                            Values.put("IsRead", "1");
                            Values.put("IsNotificationRead", "1");
                            Values.put("IsAll",c.getString("IsAll"));
                            Values.put("GrpName",c.getString("GrpName"));
                            DataBaseAdapter.insertEntry("VaultMessage", Values);


                            VaultsVariable obj = new VaultsVariable();
                            obj.setPkid(Integer.parseInt(c.getString("FileId")));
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
                            obj.setIsRead("1");
                            obj.setDtTime(c.getString("DtTime"));
                            obj.setCreatedOn(c.getString("CreatedOn"));
                            obj.setIsfChecked(false);
                            obj.setIsChecked(false);
                            obj.setIsAll(c.getString("IsAll"));
                            obj.setGrpName(c.getString("GrpName"));
                            mItems.add(obj);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                if(mItems.isEmpty()) {
                    bottomLayout.setVisibility(View.GONE);
                    lmtError.setVisibility(View.VISIBLE);
                }
                else {
                    Collections.sort(mItems, new Comparator<VaultsVariable>() {
                        @Override
                        public int compare(VaultsVariable lhs, VaultsVariable rhs) {
                            return rhs.getPkid().compareTo(lhs.getPkid());
                        }
                    });
                    mAdapter.notifyDataSetChanged();
                    if(flgIsnotify.equals("1")) {
                        flgIsnotify="0";
                    }
                    bottomLayout.setVisibility(View.GONE);
                    lmtError.setVisibility(View.GONE);
                }

                swipeContainer.setRefreshing(false);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
