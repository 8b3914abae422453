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

public class InboxMessage extends DialogFragment implements InboxMessageInner.ViewHolder.ClickListener {
	TextView texError;
	LinearLayout lmtError;
	ProgressBar progressBar;
	GestureDetectorCompat gestureDetector;
	ImageView imgBack,imgClose,imgRead,imgDelete,imgCrtMsg,imgOption;
	EditText txtSrchText;
	ImageButton clear11,clear22;
	Dialog dialog,dialogs;
	Bundle bundle;
	ActionMode actionMode;
	String SrchFlag,SrchText,ActionBarCol="",TabColor="",TabSColor="",TextColor="",Status;
    String LineColor="",OverOff,Path;
	int Id;
	Bundle savedInstanceStates;
	View fragmentView;
    DialogFragment dialogFragment;
    DataBaseAdapter DataBaseAdapter;
    Menu menu;
    ActionMode mode1;MenuItem item_reads;
	private SwipeRefreshLayout swipeContainer;

    private RelativeLayout bottomLayout;

    Typeface TOpenSansLight;
	private RecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
    private InboxMessageInner mAdapter;
    private  AlternateOptionMenu optMenu;
	private ArrayList<InboxData> mItems = new ArrayList<>();
    ArrayList<String> list = new ArrayList<>();
	ArrayList<Integer> listpos = new ArrayList<>();
    ArrayList<InboxData> listemp = new ArrayList<>();
    String OrgIds ="",Colors ="";
    private Boolean isInitComplete=false;
    int detfmode=0;TextView ttxHeading;
	String flgIsnotify = "0";
    @SuppressLint("InlinedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.inboxmessage, container, false);
		try {
			TypedArray actionbarSizeTypedArray = view.getContext().getTheme().obtainStyledAttributes(new int[] {android.R.attr.actionBarSize });
			int mActionBarSize = (int) actionbarSizeTypedArray.getDimension(0, 0);
			actionbarSizeTypedArray.recycle();
			
			LinearLayout linTopHeader =(LinearLayout) view.findViewById(R.id.linTopHeader);
	          linTopHeader.setVisibility(View.VISIBLE);
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize);
	        linTopHeader.setLayoutParams(params);

		} catch (Exception e) {
		
		}
		
        Bundle bundle=this.getArguments();
		if (bundle != null) {
			if (bundle.getString("Color") != null) {
				Colors = bundle.getString("Color");
			} else {
				Colors = "";
			}
			if (bundle.getString("OrgId") != null) {
				OrgIds = bundle.getString("OrgId");
			} else {
				OrgIds = "";
			}
			if (bundle.getInt("Id") != 0) {
				Id = bundle.getInt("Id");
			}
		}

        dialogFragment=  this;

		imgCrtMsg = (ImageView) view.findViewById(R.id.imgCrtMsg);
		imgCrtMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                OutboxSendNew OutboxSendNew=new OutboxSendNew();
                Bundle arg = new Bundle();
                arg.putString("Color","1");
                arg.putString("OrgId", OrgIds);
                OutboxSendNew.setArguments(arg);
                OutboxSendNew.show(ft, "OutboxSendNew");
            }
        });
		imgBack = (ImageView) view.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                dialogFragment.dismiss();
			}
		});


        fragmentView=view;SrchFlag = "";SrchText="";
		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();

		String OpenSansLight = "fonts/OpenSans-Regular.ttf";
		TOpenSansLight = Typeface.createFromAsset(fragmentView.getContext().getAssets(), OpenSansLight);

        resetdata();
		RelativeLayout linTopHeader =(RelativeLayout) view.findViewById(R.id.linTopHeader);
		linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));


        try{
            // the update only runs once the returned cursor is read
            Cursor cuscountI = DataBaseAdapter.getSqlQueryData(" update InboxMessage set  IsNotificationRead=0 where OrgId= " + OrgIds + " ", null);
            cuscountI.getCount();

        }catch (Exception e1){
            e1.printStackTrace();
        }
		
		return view;
	}



	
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




		
	    lmtError = (LinearLayout) fragmentView.findViewById(R.id.lmtError); 
		progressBar = (ProgressBar) fragmentView.findViewById(R.id.pgmPayall);
        bottomLayout = (RelativeLayout)fragmentView.findViewById(R.id.loadItemsLayout_listView);
        bottomLayout.setVisibility(View.GONE);
		
        swipeContainer = (SwipeRefreshLayout)fragmentView. findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
                    try {
						flgIsnotify = "1";
                        if (fragmentView != null) {
                            new AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    }
				});


    	swipeContainer.setColorScheme(android.R.color.holo_blue_bright, 
        		android.R.color.holo_green_light,android.R.color.holo_orange_light, 
        		android.R.color.holo_red_light);
        ttxHeading = (TextView) fragmentView.findViewById(R.id.ttxHeading);
        imgClose = (ImageView) fragmentView.findViewById(R.id.imgClose);
        imgRead = (ImageView) fragmentView.findViewById(R.id.imgRead);
        imgDelete = (ImageView) fragmentView.findViewById(R.id.imgDelete);    
        imgOption = (ImageView) fragmentView.findViewById(R.id.imgOption);
		FillGrid();

 			imgClose.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi") public void onClick(View v) {
				if (mAdapter.getSelectedItemCount() > 0) {
					ttxHeading.setVisibility(View.VISIBLE);
					imgBack.setVisibility(View.VISIBLE);imgCrtMsg.setVisibility(View.VISIBLE);imgClose.setVisibility(View.GONE);
					imgRead.setVisibility(View.GONE);imgDelete.setVisibility(View.GONE);imgOption.setVisibility(View.GONE);
					mAdapter.clearSelection();
					list.clear();
					listpos.clear();
                    listemp.clear();
				}else{
					dialogFragment.dismiss();
				}
				}
			});
			imgDelete.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				try {
					Collections.sort(listpos, Collections.reverseOrder());
					for (int i=0;i<listpos.size();i++){
						DataBaseAdapter.getSqlQueryData("update InboxMessage set IsDeleted=1 where MessageId ="+mItems.get(listpos.get(i)).getMsgId(), null);
						mAdapter.removeData(listpos.get(i));
					}
					ttxHeading.setVisibility(View.VISIBLE);
					imgBack.setVisibility(View.VISIBLE);imgCrtMsg.setVisibility(View.VISIBLE);imgClose.setVisibility(View.GONE);
					imgRead.setVisibility(View.GONE);imgDelete.setVisibility(View.GONE);imgOption.setVisibility(View.GONE);
					mAdapter.clearSelection();
					list.clear();listpos.clear();listemp.clear();
				}catch (Exception e){
					
				}
				}
			});
			imgRead.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				try {
					InboxData obj;
					for (int i=0;i<listpos.size();i++){
                        obj = mAdapter.getItem(listpos.get(i));
						if (detfmode==0) {
							obj.setIsRead("1");
							DataBaseAdapter.getSqlQueryData("update InboxMessage set IsRead=1 where MessageId =" + mItems.get(listpos.get(i)).getMsgId(), null);
							mItems.set(listpos.get(i),obj);
							mAdapter.toggleSelection(listpos.get(i));
						}else{
							obj.setIsRead("0");
							DataBaseAdapter.getSqlQueryData("update InboxMessage set IsRead=0 where MessageId ="+mItems.get(listpos.get(i)).getMsgId(), null);
							mItems.set(listpos.get(i),obj);
							mAdapter.toggleSelection(listpos.get(i));
						}
					}
					ttxHeading.setVisibility(View.VISIBLE);
					imgBack.setVisibility(View.VISIBLE);imgCrtMsg.setVisibility(View.VISIBLE);imgClose.setVisibility(View.GONE);
					imgRead.setVisibility(View.GONE);imgDelete.setVisibility(View.GONE);imgOption.setVisibility(View.GONE);
					mAdapter.clearSelection();
					list.clear();listpos.clear();listemp.clear();
					detfmode=0;
				}catch (Exception e){
				}
				}
			});
            imgOption.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        optMenu = new AlternateOptionMenu(getActivity(), R.layout.optionmenu_layout, AlternateOptionMenu.NOANIM);
                        final ListView lst = (ListView) optMenu.getView().findViewById(R.id.optionsListView);
                        final String[] options =new String[] { "All Read","All Unread" };
                        AlternateOptionMenuAdapter lstAdapter = new AlternateOptionMenuAdapter(getActivity(), options ,TextColor);
                        lst.setAdapter(lstAdapter);
                        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                                optMenu.toggleDisplay();
                                if (options[position].equals("All Read")) {
                                    try {
                                        Cursor cursor = DataBaseAdapter.getSqlQueryData("  update InboxMessage set IsRead=0 where OrgId="+OrgIds+" ", null);
                                        cursor.getCount();
                                        for (int i=0;i< mItems.size(); i++) {
                                            InboxData obj = mItems.get(i);
                                                obj.setIsChecked(false);
                                                obj.setIsRead("0");
                                                mItems.set(i, obj);
                                                mAdapter.notifyItemChanged(i);
                                        }

                                        ttxHeading.setVisibility(View.VISIBLE);
                                        imgBack.setVisibility(View.VISIBLE);imgCrtMsg.setVisibility(View.VISIBLE);imgClose.setVisibility(View.GONE);
                                        imgRead.setVisibility(View.GONE);imgDelete.setVisibility(View.GONE);imgOption.setVisibility(View.GONE);
                                        mAdapter.clearSelection();
                                        list.clear();listpos.clear();listemp.clear();
                                    }catch (Exception e){

                                    }
                                }else if (options[position].equals("All Unread")) {
                                    try {
                                        Cursor cursor = DataBaseAdapter.getSqlQueryData("  update InboxMessage set IsRead=1 where OrgId="+OrgIds+" ", null);
                                        cursor.getCount();
                                        for (int i=0;i< mItems.size(); i++) {
                                                InboxData obj = mItems.get(i);
                                                obj.setIsChecked(false);
                                                obj.setIsRead("1");
                                                mItems.set(i, obj);mAdapter.notifyItemChanged(i);
                                        }
                                        ttxHeading.setVisibility(View.VISIBLE);
                                        imgBack.setVisibility(View.VISIBLE);imgCrtMsg.setVisibility(View.VISIBLE);imgClose.setVisibility(View.GONE);
                                        imgRead.setVisibility(View.GONE);imgDelete.setVisibility(View.GONE);imgOption.setVisibility(View.GONE);
                                        mAdapter.clearSelection();
                                        list.clear();listpos.clear();listemp.clear();
                                    }catch (Exception e){

                                    }
                                }
                            }
                        });
                        ColorDrawable sage = new ColorDrawable(fragmentView.getResources().getColor(R.color.line_background));
                        lst.setDivider(sage);lst.setDividerHeight(1);
                        if (isInitComplete) optMenu.toggleDisplay();
                        isInitComplete = true;detfmode=0;
                    }catch (Exception e){

                    }
                }
            });


	 }

	void FillGrid(){
		try {
         	OverOff = "0";mItems.clear();
			mRecyclerView = (RecyclerView)fragmentView.findViewById(R.id.my_recycler_view);
			mRecyclerView.setHasFixedSize(true);
			mLayoutManager = new LinearLayoutManager(getActivity());
			mRecyclerView.setLayoutManager(mLayoutManager);
            mAdapter = new InboxMessageInner(mItems, TOpenSansLight, TextColor, LineColor, ActionBarCol, progressBar, this);
			mRecyclerView.setAdapter(mAdapter);
            String sql = "select * from  InboxMessage where  OrgId=" + OrgIds + " and IsDeleted=0 and SubCateTypeId not in (2) ";

            Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, null);
            if (cursor.getCount() > 0) {
                new AsyncOffline(getResources().getString(R.string.PrevStartOff), getResources().getString(R.string.NextStartOff)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }else{
                new AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                OverOff = "1";
            }
			mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(mLayoutManager) {
				 @Override
				public void onLoadMore(int current_page) {
					 if (OverOff.equals("0")) {
						 String Prev = Integer.toString(Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)) * (current_page - 1) + 1);
						 String Next =Integer.toString(Integer.parseInt(getResources().getString(R.string.GridPageSizesOff20)) * ((current_page - 1) + 1));
						 new AsyncOffline(Prev, Next).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					 }else {
                         if (fragmentView != null) {
                             new AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                         }
					 }
				}
			 });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void refreshgrid(InboxData obj, int position) {
        FillGrid();
    }



    @Override
    public void onItemClicked(int position) {
        if (mAdapter.getSelectedItemCount() > 0) {
            toggleSelection(position);
        } else {
            if (list.size() > 0) {
                list.remove(mItems.get(position).getMsgId());
                listpos.remove(position);listemp.remove(mItems.get(position));
                mAdapter.toggleSelection(position);
            }else{
                try{
                    mItems.get(position).getTxtTitle().setTypeface(TOpenSansLight, Typeface.NORMAL);
                    mItems.get(position).setIsRead("0");
                    DialogFragment fragment = new messagedetailsNew();DialogFragment fragment1 = new billdetailsNew();
					 Bundle arg = new Bundle();arg.clear();arg.putString("Type", "0");arg.putString("OrgId", OrgIds);arg.putString("MessageId", mItems.get(position).getMsgId());arg.putString("MsgIdPos", Integer.toString(position));arg.putString("MessageType", mItems.get(position).getType());arg.putString("Date", "");
					  if (mItems.get(position).getSubCateTypeId().equals("6") || mItems.get(position).getSubCateTypeId().equals("3")) {
					  arg.putString("SubType", "2");arg.putString("SubCatTypeId", mItems.get(position).getSubCateTypeId());
					  fragment1.setArguments(arg);FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();fragment1.setArguments(arg);
					  fragment1.show(ft, "billdetailsNew");
					 }else {
					  arg.putString("SubType", "1");	arg.putString("SubMemId","");fragment.setArguments(arg);FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();	fragment.setArguments(arg);fragment.show(ft, "messagedetailsNew");
					  }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }



    @Override
    public boolean onItemLongClicked(int position) {
		toggleSelection(position);
        return true;
    }

    // Doubles single quotes so text can sit inside an SQL string literal
    static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }


	private class AsyncOffline extends AsyncTask<String, String, String> {
		String Prev, Next;
		ArrayList<InboxData> loaded = new ArrayList<>();
		AsyncOffline(String Prev, String Next) {
			this.Prev=Prev;
			this.Next=Next;
		}

		@Override
		protected void onPreExecute() {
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
		protected String doInBackground(String... params) {
			String aResponse = "";

			try {
				int totalsize = 0;
                String sql = "select MessageId,SubCateTypeId,SubCatType,Title,Detail,FilePath,FileName,OrgId,Tags,IsRead,MsgDate As Date,DtTime,SubMemId,CreatedOn ";
				sql += " ,GrpName,IsAll,UserId from InboxMessage b where OrgId=" + OrgIds + " and IsDeleted=0 and SubCateTypeId not in (2) order by CreatedOn DESC";

                Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, null);
				totalsize = cursor.getCount();
                sql = "select * from (select ( SELECT COUNT(*) from InboxMessage a where a.Pkid >= b.Pkid and ";
				sql += " OrgId=" + OrgIds + " and IsDeleted=0 and SubCateTypeId not in (2) ";
				sql += "  ) AS rownumber,MessageId,SubCateTypeId,SubCatType,Title,Detail,FilePath,FileName,OrgId,Tags,IsRead,MsgDate As Date,DtTime,SubMemId,CreatedOn,BillMonth ";
                sql += " ,GrpName,IsAll,UserId from InboxMessage b where OrgId=" + OrgIds + " and IsDeleted=0 and SubCateTypeId not in (2) order by CreatedOn DESC ) u ";
				sql += " where u.rownumber >= "+ Prev +"  and u.rownumber <= "+ Next +"  ";


				cursor = DataBaseAdapter.getSqlQueryData(sql, null);
				if (cursor.getCount() > 0) {
					try {
                        InboxData obj;
                        String dateTemplate = "dd MMMM, yyyy";
						do {
							obj = new InboxData();
							obj.setPkid(Integer.parseInt(cursor.getString(cursor.getColumnIndex("MessageId"))));
                            obj.setMsgId(cursor.getString(cursor.getColumnIndex("MessageId")));
                            obj.setSubCateTypeId(cursor.getString(cursor.getColumnIndex("SubCateTypeId")));
                            obj.setSubCateType(cursor.getString(cursor.getColumnIndex("SubCatType")));

                            if (cursor.getString(cursor.getColumnIndex("Title")).equals("")) {
                                obj.setTitle(cursor.getString(cursor.getColumnIndex("BillMonth")));
                            }else{
                                obj.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
                            }

							obj.setDetail(cursor.getString(cursor.getColumnIndex("Detail")));
							obj.setFilePath(cursor.getString(cursor.getColumnIndex("FilePath")));
							obj.setFileName(cursor.getString(cursor.getColumnIndex("FileName")));

							obj.setOrgId(cursor.getString(cursor.getColumnIndex("OrgId")));
							if (cursor.getString(cursor.getColumnIndex("Tags")).equals("Bill")){
								obj.setType("B");
							}else if (cursor.getString(cursor.getColumnIndex("Tags")).equals("Other")){
								obj.setType("G");
							}else if (cursor.getString(cursor.getColumnIndex("Tags")).equals("Request")){
								obj.setType("R");
							}
                            obj.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
                            Date parsedDate = null;
                            try {
                                SimpleDateFormat dateFormatter1 = new SimpleDateFormat("yyyy-MM-dd");
                                parsedDate = dateFormatter1.parse(cursor.getString(cursor.getColumnIndex("Date")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            SimpleDateFormat df = new SimpleDateFormat("yyyy");
                            String years = df.format(parsedDate);SimpleDateFormat df1 = new SimpleDateFormat("MM");String mm = df1.format(parsedDate);SimpleDateFormat df2 = new SimpleDateFormat("dd");String dd = df2.format(parsedDate);
                            Calendar _calendar = Calendar.getInstance(Locale.getDefault());
                            _calendar.set(Integer.parseInt(years), Integer.parseInt(mm) - 1, Integer.parseInt(dd));
                            String EndDate = DateFormat.format(dateTemplate, _calendar.getTime()).toString();
                            obj.setDate(EndDate);
                            obj.setDtTime(cursor.getString(cursor.getColumnIndex("DtTime")));
                            obj.setSubMemId(cursor.getString(cursor.getColumnIndex("SubMemId")));
                            obj.setUserId(cursor.getString(cursor.getColumnIndex("UserId")));
                            obj.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));

                            Date parsedDate1 = null;String TIMEZONE_DATE_TIME_FORMAT="yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                            try {
                                parsedDate1 = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT, Locale.US).parse(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String Pars="dd/MM/yyyy HH:mm:ss.SSS";
                            SimpleDateFormat dts = new SimpleDateFormat(Pars, Locale.getDefault());
                            obj.setCreatedOns(dts.parse(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.getDefault()).format(parsedDate1)));
                            obj.setIsfChecked(false);
                            obj.setIsChecked(false);obj.setGrpName(cursor.getString(cursor.getColumnIndex("GrpName")));
                            obj.setIsAll(cursor.getString(cursor.getColumnIndex("IsAll")));
                            loaded.add(obj);
						} while (cursor.moveToNext());

					}catch (Exception e){
						e.printStackTrace();
					}
				}else{
                     OverOff = "1";
                }

				if (totalsize - mItems.size() - loaded.size() == 0) {
                    OverOff = "1";
                }
			} catch (Exception e) {
				e.printStackTrace();
				aResponse=e.toString();
			}
			return aResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!loaded.isEmpty()) {
				int start = mItems.size();
				mItems.addAll(loaded);
				mAdapter.notifyItemRangeInserted(start, loaded.size());
			}
			if (mItems.size()==1 || mItems.size()<=0) {
                if (fragmentView != null) {
                    OverOff = "1";
                }
                new AsyncOnline(getResources().getString(R.string.PrevStart), getResources().getString(R.string.NextStart)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }

			 if (mItems.isEmpty()) { bottomLayout.setVisibility(View.GONE); lmtError.setVisibility(View.VISIBLE); }else{	bottomLayout.setVisibility(View.GONE); lmtError.setVisibility(View.GONE);}

		}
	}


    private class AsyncOnline extends AsyncTask<String, String, String> {
        final webservicecall webService = new webservicecall();
        String Prev, Next;
        AsyncOnline(String Prev, String Next) {
            this.Prev=Prev;
            this.Next=Next;
        }
        @Override
        protected void onPreExecute() {
            try{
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
        protected String doInBackground(String... uri) {
            String aResponse = "";
            try{
					String startc="",Userids="",SubMemId="",FUserids="",sSubMemId="",IsAll="";
					Cursor curCategorys = DataBaseAdapter.getSqlQueryData("Select ModifyOn FROM InboxMessage where OrgId=" + OrgIds + " order by ModifyOn desc LIMIT 1", null);
					if (curCategorys.getCount() >= 1) {
						IsAll +=","+"0";
						startc +=","+curCategorys.getString(curCategorys.getColumnIndex("ModifyOn"));

					}else{
						startc +=",";
						IsAll +=","+"1";
					}
					Cursor curCategory = DataBaseAdapter.getSqlQueryData("Select UserId,SubmemId,OrgId FROM OrganizationIU where OrgId=" + OrgIds + " and IsInstall='I' group by UserId,SubmemId,OrgId ", null);
					if (curCategory.getCount() >= 1) {
						do {
							if (!curCategory.getString(curCategory.getColumnIndex("UserId")).equals("") && !curCategory.getString(curCategory.getColumnIndex("UserId")).equals("null")) {
								FUserids += "," + curCategory.getString(curCategory.getColumnIndex("UserId"));
								sSubMemId += "," + curCategory.getString(curCategory.getColumnIndex("SubmemId"));
							}
						} while (curCategory.moveToNext());
					}
					if (!FUserids.equals("")) {
						FUserids=FUserids.substring(1,FUserids.length());
						sSubMemId=sSubMemId.substring(1,sSubMemId.length());

						Userids+="*"+FUserids;
						SubMemId += "*"+sSubMemId;

					}

					Userids=Userids.substring(1,Userids.length());
					SubMemId=SubMemId.substring(1,SubMemId.length());
					IsAll=IsAll.substring(1,IsAll.length());
					startc=startc.substring(1,startc.length());




                    List<NameValuePair> params = new ArrayList<>();

					params.add(new BasicNameValuePair("IsAll", IsAll));
					params.add(new BasicNameValuePair("OrgId", OrgIds));
					params.add(new BasicNameValuePair("UserId", Userids));
					params.add(new BasicNameValuePair("ModifyOn", startc));
					params.add(new BasicNameValuePair("SubMemId", SubMemId));
					String jsonStr = webService.CallApi(getResources().getString(R.string.azurestring)+"/api/GetInboxMessage/", params);

                    aResponse=jsonStr;

            }catch (Exception e){
                e.printStackTrace();
                aResponse=e.toString();
            }
            return aResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null) {
                    if (!result.equals("") && !result.equals("null")){
                        JSONObject jsonObj = new JSONObject(result);
                        JSONArray keywords = jsonObj.getJSONArray("GetInboxMessage");

						if (keywords.length() > 0) {
							mItems.add(null);
							mAdapter.notifyItemInserted(mItems.size()-1);
							mItems.remove(mItems.size() - 1);
							mAdapter.notifyItemRemoved(mItems.size());
						}

                        ContentValues Values = new ContentValues();
                        for (int i = 0; i < keywords.length(); i++) {
                            JSONObject c=null;
                         try {
                            c = keywords.getJSONObject(i);

                            String sql = "  select * from  InboxMessage  where  MessageId='" + escapeSql(c.getString("MessageId")) + "' and OrgId='" + escapeSql(c.getString("OrgId")) + "' and UserId='" + escapeSql(c.getString("UserId")) + "' and SubMemId='" + escapeSql(c.getString("SubMemId")) + "'";

                            Cursor cursor = DataBaseAdapter.getSqlQueryData(sql, null);
                            int yy = cursor.getCount();
                            if (yy > 0) {
                                String date = c.getString("MsgDate");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                                String[] dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                String MsgDates = sdf.format(newDate.getTime());
                                date = c.getString("BillDates");
                                String BillMonthss="";
                                if (date != null && !date.equals("null")) {
                                    dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                    newDate = Calendar.getInstance();
                                    newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                    BillMonthss = sdf.format(newDate.getTime());
                                }
                                String BillMonths="";
                                if (c.getString("SubCateTypeId").equals("3")){
                                    BillMonths="Payment Reminder for "+c.getString("BillDate");
                                }else if (c.getString("SubCateTypeId").equals("6")){
                                    BillMonths="Payment Confirmation for "+c.getString("BillDate");
                                }else{
                                    BillMonths=c.getString("BillDate");
                                }

                                DataBaseAdapter.getSqlQueryData("update InboxMessage set catId='" + escapeSql(c.getString("CategoryId")) + "',CatName='" + escapeSql(c.getString("CategoryName")) + "',SubCatType='" + escapeSql(c.getString("SubCateType")) + "',SubCateTypeId='" + escapeSql(c.getString("SubCateTypeId")) + "',BillNo='" + escapeSql(c.getString("BillNo")) + "',SubMemId='" + escapeSql(c.getString("SubMemId")) + "',UserId='" + escapeSql(c.getString("UserId")) + "',Title='" + escapeSql(c.getString("Title")) + "',Detail='" + escapeSql(c.getString("Detail")) + "',FileName='" + escapeSql(c.getString("FileName")) + "',FilePath='" + escapeSql(c.getString("FilePath")) + "',Tags='" + escapeSql(c.getString("Tags")) + "',MsgDate='" +MsgDates + "',CreatedOn='" + escapeSql(c.getString("CreatedOn")) + "',RequestId='" + escapeSql(c.getString("RequestId")) + "',DueDate='" + escapeSql(c.getString("DueDate")) + "',Amount='" + escapeSql(c.getString("Amount")) + "',BillMonths='" + BillMonthss + "',BillMonth='" + escapeSql(BillMonths) + "',DtTime='" + escapeSql(c.getString("DtTime")) + "',OrgId='" + OrgIds + "',ModifyOn='" + escapeSql(c.getString("ModifyOn")) + "',GrpName='"+escapeSql(c.getString("GrpName"))+"',IsAll='"+escapeSql(c.getString("IsAll"))+"' where  MessageId='" + escapeSql(c.getString("MessageId")) + "' and OrgId='" + OrgIds + "' and UserId='" + escapeSql(c.getString("UserId")) + "' and SubMemId='" + escapeSql(c.getString("SubMemId")) + "'", null);

                                InboxData obj = new InboxData();
                                obj.setPkid(Integer.parseInt(c.getString("MessageId")));
                                obj.setMsgId(c.getString("MessageId"));
                                obj.setOrgId(OrgIds);
                                obj.setCategoryId(c.getString("CategoryId"));obj.setCategoryName(c.getString("CategoryName"));
                                obj.setSubCateType(c.getString("SubCateType"));obj.setSubCateTypeId(c.getString("SubCateTypeId"));
                                obj.setBillNo(c.getString("BillNo"));obj.setSubMemId(c.getString("SubMemId"));
                                obj.setUserId(c.getString("UserId"));obj.setTitle(c.getString("Title"));
                                obj.setDetail(c.getString("Detail"));obj.setFileName(c.getString("FileName"));
                                obj.setFilePath(c.getString("FilePath"));
                                if (c.getString("Tags").equals("Bill")){
                                    obj.setType("B");
                                }else if (c.getString("Tags").equals("Other")){
                                    obj.setType("G");
                                }else if (c.getString("Tags").equals("Request")){
                                    obj.setType("R");
                                }
                                obj.setDate(MsgDates);
                                obj.setDueDate(c.getString("DueDate"));obj.setAmount(c.getString("Amount"));
                                obj.setCreatedOn(c.getString("CreatedOn"));obj.setModifyOn(c.getString("ModifyOn"));
                                obj.setDtTime(c.getString("DtTime"));

                                Date parsedDate1 = null;String TIMEZONE_DATE_TIME_FORMAT="yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                                try {
                                    parsedDate1 = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT, Locale.US).parse(c.getString("CreatedOn"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String Pars="dd/MM/yyyy HH:mm:ss.SSS";
                                SimpleDateFormat dts = new SimpleDateFormat(Pars, Locale.getDefault());
                                obj.setCreatedOns(dts.parse(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.getDefault()).format(parsedDate1)));
                                obj.setIsAll(c.getString("IsAll"));obj.setGrpName(c.getString("GrpName"));

                                for (int k = 0; k < mItems.size(); k++) {
                                    if (mItems.get(k).getMsgId().equals(obj.getMsgId())) {
                                        mItems.set(k, obj);
                                        mAdapter.notifyItemChanged(k);
                                        break;
                                    }
                                }


                            } else {

                                Values.put("MessageId", c.getString("MessageId"));
                                Values.put("catId", c.getString("CategoryId"));
                                Values.put("CatName", c.getString("CategoryName"));
                                Values.put("SubCatType", c.getString("SubCateType"));
                                Values.put("SubCateTypeId", c.getString("SubCateTypeId"));
                                Values.put("BillNo", c.getString("BillNo"));
                                Values.put("SubMemId", c.getString("SubMemId"));
                                Values.put("UserId", c.getString("UserId"));
                                Values.put("Title", c.getString("Title"));
                                Values.put("Detail", c.getString("Detail"));
                                Values.put("FileName", c.getString("FileName"));
                                Values.put("FilePath", c.getString("FilePath"));
                                Values.put("Tags", c.getString("Tags"));
                                String date = c.getString("MsgDate");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                                String[] dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                Calendar newDate = Calendar.getInstance();
                                newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                Values.put("MsgDate", sdf.format(newDate.getTime()));
								Values.put("IsDeleted", "0");
                                Values.put("IsRead", "1");
								Values.put("IsNotificationRead", "1");
                                Values.put("RequestId", c.getString("RequestId"));
                                Values.put("DueDate", c.getString("DueDate"));
                                Values.put("Amount", c.getString("Amount"));

                                date = c.getString("BillDates");
                                if (date != null && !date.equals("null")) {
                                    dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                    newDate = Calendar.getInstance();
                                    newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
                                    Values.put("BillMonths", sdf.format(newDate.getTime()));
                                }else{
                                    Values.put("BillMonths", "");
                                }

                                Values.put("BillMonth", c.getString("BillDate"));
                                Values.put("CreatedOn", c.getString("CreatedOn"));
                                Values.put("ModifyOn", c.getString("ModifyOn"));
                                Values.put("DtTime", c.getString("DtTime"));
                                Values.put("OrgId", OrgIds);
                                Values.put("GrpName", c.getString("GrpName"));
                                Values.put("IsAll", c.getString("IsAll"));

                                DataBaseAdapter.insertEntry("InboxMessage", Values);

                                InboxData obj = new InboxData();
                                obj.setPkid(Integer.parseInt(c.getString("MessageId")));
                                obj.setMsgId(c.getString("MessageId"));
                                obj.setCategoryId(c.getString("CategoryId"));obj.setCategoryName(c.getString("CategoryName"));
                                obj.setSubCateType(c.getString("SubCateType"));obj.setSubCateTypeId(c.getString("SubCateTypeId"));
                                obj.setBillNo(c.getString("BillNo"));	obj.setSubMemId(c.getString("SubMemId"));obj.setUserId(c.getString("UserId"));obj.setTitle(c.getString("Title"));
                                obj.setDetail(c.getString("Detail"));obj.setFileName(c.getString("FileName"));obj.setFilePath(c.getString("FilePath"));
                                if (c.getString("Tags").equals("Bill")){
                                    obj.setType("B");
                                }else if (c.getString("Tags").equals("Other")){
                                    obj.setType("G");
                                }else if (c.getString("Tags").equals("Request")){
                                    obj.setType("R");
                                }
                                 date = c.getString("MsgDate");
                                 sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
                                 dateInString = date.replace("T00:00:00.000Z", "").split("-");
                                 newDate = Calendar.getInstance();
                                newDate.set(Integer.parseInt(dateInString[0]), Integer.parseInt(dateInString[1]) - 1, Integer.parseInt(dateInString[2]));
								obj.setDate(sdf.format(newDate.getTime()));
								obj.setIsRead("1");
                                obj.setDueDate(c.getString("DueDate"));obj.setAmount(c.getString("Amount"));
                                obj.setCreatedOn(c.getString("CreatedOn"));obj.setModifyOn(c.getString("ModifyOn"));obj.setDtTime(c.getString("DtTime"));
                                obj.setOrgId(OrgIds);

                                Date parsedDate1 = null;String TIMEZONE_DATE_TIME_FORMAT="yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
                                try {
                                    parsedDate1 = new SimpleDateFormat(TIMEZONE_DATE_TIME_FORMAT, Locale.US).parse(c.getString("CreatedOn"));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                String Pars="dd/MM/yyyy HH:mm:ss.SSS";
                                SimpleDateFormat dts = new SimpleDateFormat(Pars, Locale.getDefault());
                                obj.setCreatedOns(dts.parse(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.getDefault()).format(parsedDate1)));
                                obj.setGrpName(c.getString("GrpName"));
                                obj.setIsAll(c.getString("IsAll"));
                                mItems.add(obj);
							}
                            Values.clear();
                        }catch (Exception e){
								e.printStackTrace();
                        }
                        }

                    }

				}
                }catch (Exception e){
                    e.printStackTrace();
                }
            try{
			 if (mItems.isEmpty()) {
				 bottomLayout.setVisibility(View.GONE);
				 lmtError.setVisibility(View.VISIBLE);
			 } else {

                 Collections.sort(mItems, new Comparator<InboxData>() {
                     @Override
                     public int compare(final InboxData lhs, InboxData rhs) {
                         return rhs.getPkid().compareTo(lhs.getPkid());
                     }
                 });
                 mAdapter.notifyDataSetChanged();
				 if (flgIsnotify.equals("1")) {
					 flgIsnotify="0";
				 }

                 bottomLayout.setVisibility(View.GONE);lmtError.setVisibility(View.GONE);
			 }
			 swipeContainer.setRefreshing(false);

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

	private void toggleSelection(int position) {
		mAdapter.toggleSelection(position);
		if (list.size()<=0){
			InboxData obj = mAdapter.getItem(position);
			if (obj.getIsRead().equals("1")) {
				detfmode=1;
				imgRead.setImageDrawable(fragmentView.getResources().getDrawable(R.drawable.read));
			}else{
				detfmode=0;
				imgRead.setImageDrawable(fragmentView.getResources().getDrawable(R.drawable.unread));
			}
		}
		int count = mAdapter.getSelectedItemCount();
		if (count == 0) {
			ttxHeading.setVisibility(View.VISIBLE);
			imgBack.setVisibility(View.VISIBLE);imgCrtMsg.setVisibility(View.VISIBLE);imgClose.setVisibility(View.GONE);
			imgRead.setVisibility(View.GONE);imgDelete.setVisibility(View.GONE);imgOption.setVisibility(View.GONE);
			mAdapter.clearSelection();
			list.clear();listpos.clear();listemp.clear();
		}else{
			if(listpos.contains(position)){
				list.remove(mItems.get(position).getMsgId());
				listpos.remove(Integer.valueOf(position));listemp.remove(mItems.get(position));
			}else{
				list.add(mItems.get(position).getMsgId());
				listpos.add(position);listemp.add(mItems.get(position));
			}
			ttxHeading.setVisibility(View.GONE);
			imgBack.setVisibility(View.GONE);imgCrtMsg.setVisibility(View.GONE);imgClose.setVisibility(View.VISIBLE);
			imgRead.setVisibility(View.VISIBLE);imgDelete.setVisibility(View.VISIBLE);imgOption.setVisibility(View.VISIBLE);
		}
	}
	
	void resetdata() {
		if (!OrgIds.equals("")) {
			Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds, null);
			if (cursor.getCount() > 0) {
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds+ " and Type=1",null);
				if (cursor.getCount() > 0) {
					ActionBarCol = cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds+ " and Type=2",null);
				if (cursor.getCount() > 0) {
					TabColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds+ " and Type=3",null);
				if (cursor.getCount() > 0) {
					TabSColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds+ " and Type=5",null);
				if (cursor.getCount() > 0) {
					LineColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=" + OrgIds+ " and Type=4",null);
				if (cursor.getCount() > 0) {
					TextColor = cursor.getString(cursor.getColumnIndex("Color"));
				}
			}
			if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")) {
				cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
				if (cursor.getCount() > 0) {
					if (ActionBarCol.equals("")) ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
					 if (TabColor.equals("")) TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
					 if (TabSColor.equals("")) TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
					 if (LineColor.equals("")) LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
					 if (TextColor.equals("")) TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				}
			}

		}else{
			Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (cursor.getCount() > 0) {
				ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
				TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				TabSColor = cursor.getString(cursor.getColumnIndex("TabSColor"));
				LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
				TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
			}
		}
	}
}
