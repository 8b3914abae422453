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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OutBoxGridNew extends DialogFragment implements
		OutBoxGridInnrNew.ViewHolder.ClickListener {

	Menu menu;
	ImageView imgRead;
	MenuItem item_reads;
	LinearLayout lmtError;
	TextView texError, ttxHeading;
	private OutBoxGridInnrNew mAdapter;
	private RecyclerView mRecyclerView;
	ImageButton clear11, clear22;
	private RelativeLayout bottomLayout;
	EditText txtSrchText;
	private SwipeRefreshLayout swipeContainer;
	String SrchFlag, SrchText, Path, Status;
	ImageView imgBack;
	Dialog dialog;
	Dialog dialogs;
	ImageView imgClose, imgDelete, imgOption;
	private LinearLayoutManager mLayoutManager;

	String ActionBarCol = "", TabColor = "", TabSColor = "", TextColor = "",
			LineColor = "";
	private AlternateOptionMenu optMenu;
	ProgressBar pgmProgress, pgmProgressHidden;
	String OverOff;
	View rootView;
	Bundle b;
	Bundle savedInstanceStates;
	Typeface TOpenSansLight;
	private ArrayList<OutboxVariables> mItems = new ArrayList<OutboxVariables>();
	ArrayList<String> list = new ArrayList<String>();
	ArrayList<Integer> listpos = new ArrayList<Integer>();
	ArrayList<OutboxVariables> listemp = new ArrayList<OutboxVariables>();
	String OrgIds = "", Colors = "";
	private Boolean isInitComplete;
	DialogFragment fragment;
	ActionMode actionMode;
	ActionMode mode1;
	GestureDetectorCompat gestureDetector;
	int Id;
	DataBaseAdapter DataBaseAdapter;

	public OutBoxGridNew() {
		this.isInitComplete = false;
	}

	@SuppressLint("InlinedApi")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = DialogFragment.STYLE_NORMAL, theme = R.style.MyDialog;
		setStyle(style, theme);
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Fadein;
		return dialog;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState)

	{
		this.setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.outboxgridnew, parent, false);

		try {
			TypedArray styledAttributes = view.getContext().getTheme()
					.obtainStyledAttributes(new int[] { android.R.attr.actionBarSize });
			int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
			styledAttributes.recycle();
			LinearLayout linTopHeader = (LinearLayout) view
					.findViewById(R.id.linTopHeader);

			linTopHeader.setVisibility(view.VISIBLE);
			RelativeLayout.LayoutParams RelativeParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, mActionBarSize);

			linTopHeader.setLayoutParams(RelativeParam);
		} catch (Exception ecc) {

		}

		Bundle bundle = this.getArguments();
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
		fragment = this;

		imgBack = (ImageView) view.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.dismiss();

			}
		});

		rootView = view;
		SrchFlag = "";
		SrchText = "";

		DataBaseAdapter = new DataBaseAdapter(view.getContext(),"");
		DataBaseAdapter = DataBaseAdapter.open();
		String OpenSansLight = "fonts/OpenSans-Regular.ttf";
		TOpenSansLight = Typeface.createFromAsset(
				rootView.getContext().getAssets(), OpenSansLight);
		resetdata();
		RelativeLayout linTopHeader = (RelativeLayout) view
				.findViewById(R.id.linTopHeader);

		linTopHeader.setBackgroundColor(Color.parseColor(ActionBarCol));

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (getDialog() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getDialog().getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getDialog().getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getDialog().getWindow().getAttributes().windowAnimations = R.style.Fadein;
			getDialog()
					.getWindow()
					.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
							WindowManager.LayoutParams.MATCH_PARENT);
			getDialog().getWindow().setStatusBarColor(
					Color.parseColor(TabSColor));
		}

		lmtError = (LinearLayout) rootView.findViewById(R.id.lmtError);
		pgmProgress = (ProgressBar) rootView.findViewById(R.id.pgmPayall);

		bottomLayout = (RelativeLayout) rootView
				.findViewById(R.id.loadItemsLayout_listView);
		bottomLayout.setVisibility(View.GONE);

		swipeContainer = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipeContainer);

		swipeContainer
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						try {
							flgIsnotify = "1";
							if (rootView != null) {
								AsyncOnline online = new AsyncOnline(
										getResources().getString(
												R.string.PrevStart),
										getResources().getString(
												R.string.NextStart));
								online.executeOnExecutor(
										AsyncTask.THREAD_POOL_EXECUTOR,
										new String[0]);
							}

						} catch (Exception ee) {
							ee.printStackTrace();
						}
					}
				});

		swipeContainer.setColorScheme(android.R.color.holo_blue_bright,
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
				if (mAdapter.getSelectedItemCount() > 0) {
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
					fragment.dismiss();
				}
			}
		});
		imgDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Collections.sort(listpos, Collections.reverseOrder());
					for (int i = 0; i < listpos.size(); i++) {
						DataBaseAdapter
								.getSqlQueryData(
										"update OutBoxMessageNew set IsDeleted='true' where OrgId="
												+ OrgIds
												+ " and RequestId ="
												+ mItems.get(listpos.get(i))
														.getRequestId(), null);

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

				} catch (Exception ecc) {
					ecc.printStackTrace();
				}
			}
		});

		imgRead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					for (int i = 0; i < listpos.size(); i++) {
						OutboxVariables obj = mAdapter.getItem(listpos.get(i));
						if (detfmode == 0) {

							obj.setIsRead("1");
							DataBaseAdapter.getSqlQueryData("update OutBoxMessageNew set IsRead=1 where OrgId="
									+ OrgIds
									+ " and RequestId ="
									+ mItems.get(listpos.get(i)).getRequestId(),
									null);

							mItems.set(listpos.get(i), obj);
							mAdapter.toggleSelection(listpos.get(i));
						} else {
							obj.setIsRead("0");
							DataBaseAdapter
									.getSqlQueryData(
											"update OutBoxMessageNew set IsRead=0 where OrgId="
													+ OrgIds
													+ " and RequestId ="
													+ mItems.get(listpos.get(i))
															.getRequestId(),
											null);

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
					detfmode = 0;
				} catch (Exception ecc) {

				}
			}
		});

		imgOption.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					optMenu = new AlternateOptionMenu(getActivity(),
							R.layout.optionmenu_layout, AlternateOptionMenu.NOANIM);
					ListView lst = (ListView) optMenu.getView().findViewById(
							R.id.optionsListView);

					final String[] options = { "All Read", "All Unread" };

					AlternateOptionMenuAdapter lstAdapter = new AlternateOptionMenuAdapter(
							getActivity(), options, TextColor);

					lst.setAdapter(lstAdapter);

					lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int position, long arg3) {
							optMenu.toggleDisplay();

							if (options[position].equals("All Read")) {
								try {
									Cursor Mess = DataBaseAdapter
											.getSqlQueryData(
													"  update OutBoxMessageNew set IsRead=0 where OrgId="
															+ OrgIds + " ",
													null);
									Mess.getCount();

									for (int i = 0; i < mItems.size(); i++) {
										OutboxVariables obj = mItems.get(i);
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

								} catch (Exception ecc) {

								}
							} else if (options[position].equals("All Unread")) {
								try {
									Cursor Mess = DataBaseAdapter
											.getSqlQueryData(
													"  update OutBoxMessageNew set IsRead=1 where OrgId="
															+ OrgIds + " ",
													null);
									Mess.getCount();
									for (int i = 0; i < mItems.size(); i++) {
										OutboxVariables obj = mItems.get(i);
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
								} catch (Exception ecc) {

								}
							} // else if
						} // onItemClick
					}); // lst.setOnItemClickListener

					ColorDrawable sage = new ColorDrawable(
							rootView.getResources().getColor(
									R.color.line_background));
					lst.setDivider(sage);
					lst.setDividerHeight(1);

					if (isInitComplete)
						optMenu.toggleDisplay();

					isInitComplete = true;
					detfmode = 0;

				} catch (Exception exc) {

				}

			}
		});

	}

	void FillGrid() {
		OverOff = "0";
		mItems.clear();
		mRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.my_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mRecyclerView.setLayoutManager(mLayoutManager);

		mAdapter = new OutBoxGridInnrNew(mItems, TOpenSansLight, TextColor,
				LineColor, ActionBarCol, pgmProgress, this);
		mRecyclerView.setAdapter(mAdapter);

		String sql="select * from OutBoxMessageNew where OrgId="+ OrgIds +" and IsDeleted='false' ";
		Cursor Mess = DataBaseAdapter.getSqlQueryData(sql, null);
		if (Mess.getCount() > 0) {
			AsyncOffline Off = new AsyncOffline(
					getResources().getString(R.string.PrevStartOff),
					getResources().getString(R.string.NextStartOff));
			Off.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]);
		} else {
			AsyncOnline online = new AsyncOnline(
					getResources().getString(R.string.PrevStart),
					getResources().getString(R.string.NextStart));
			online.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String[0]);

			OverOff = "1";

		}

		mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(
				mLayoutManager) {
			@Override
			public void onLoadMore(int current_page) {
				if (OverOff.equals("0")) {
					String Prev = Integer.toString(((Integer.parseInt(getResources()
							.getString(R.string.GridPageSizesOff20))) * (current_page - 1)) + 1);
					String Next = Integer.toString((Integer.parseInt(getResources()
							.getString(R.string.GridPageSizesOff20))) * ((current_page - 1) + 1));
					AsyncOffline sync = new AsyncOffline(Prev, Next);
					sync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[0]);

				} else {
					if (rootView != null) {
						AsyncOnline online = new AsyncOnline(
								getResources().getString(R.string.PrevStart),
								getResources().getString(R.string.NextStart));
						online.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new String[0]);
					}
				}
			}
		});

	}

	public void refreshgrid(OutboxVariables obj, int position) {
		FillGrid();
	}

	@Override
	public void onItemClicked(int position) {
		if (mAdapter.getSelectedItemCount() > 0) {

			toggleSelection(position);

		} else {
			if (list.size() > 0) {
				this.list.remove(mItems.get(position).getRequestId());
				listpos.remove(position);
				listemp.remove(mItems.get(position));

				mAdapter.toggleSelection(position);
			} else {

				try {
					mItems.get(position)
							.getTxtTitle()
							.setTypeface(TOpenSansLight, Typeface.NORMAL);
					mItems.get(position).setIsRead("0");
					DialogFragment fragment = new OutboxdetNew();
					Bundle args = new Bundle();

					args.clear();

					args.putString("Type", "1");
					args.putString("OrgId", OrgIds);
					args.putString("MessageId", mItems.get(position)
							.getRequestId());
					args.putString("MessageType", mItems.get(position)
							.getType());
					args.putString("SubType", "1");
					args.putString("Date", "");
					args.putString("Color", "1");
					fragment.setArguments(args);

					FragmentTransaction ft = this.getChildFragmentManager()
							.beginTransaction();
					fragment.setArguments(args);
					fragment.show(ft, "OutboxdetNew");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

	}

	private void toggleSelection(int position) {

		mAdapter.toggleSelection(position);

		if (list.size() > 0) {
		} else {
			OutboxVariables obj = (OutboxVariables) mAdapter.getItem(position);
			if (obj.getIsRead().equals("1")) {
				detfmode = 1;
				imgRead.setImageDrawable(rootView.getResources().getDrawable(
						R.drawable.read));
			} else {
				detfmode = 0;
				imgRead.setImageDrawable(rootView.getResources().getDrawable(
						R.drawable.unread));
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
				list.remove(mItems.get(position).getRequestId());
				listpos.remove(Integer.valueOf(position));
				listemp.remove(mItems.get(position));
			} else {
				list.add(mItems.get(position).getRequestId());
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

	String flgIsnotify = "0";
	int detfmode = 0;

	// Doubles single quotes so text can sit inside a quoted SQL literal.
	private static String escapeSql(String value) {
		return value.replace("'", "''");
	}

	private class AsyncOffline extends AsyncTask<String, String, String> {

		String Prev, Next;
		ArrayList<OutboxVariables> loaded = new ArrayList<OutboxVariables>();
		int tt = -1;

		AsyncOffline(String PrevP, String NextP) {
			this.Prev = PrevP;
			this.Next = NextP;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					bottomLayout.setVisibility(View.VISIBLE);
				}
			});
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected String doInBackground(String... paramss) {
			String aResponse = "";
			try {
				String sql = " select RequestId,UserId,OrgId,ReqCatId,CategoryText,Subject,QueryMeesage,Status,SubMemId,PUserId,DtTime,CreatedOn,ModifyOn,IsActive,IsDeleted,IsRead,CreatedBy"
						+ " from OutBoxMessageNew "
						+ " b where OrgId="
						+ OrgIds
						+ " and IsDeleted='false' order by CreatedOn DESC";
				Cursor Messages = DataBaseAdapter.getSqlQueryData(sql, null);
				tt = Messages.getCount();

				sql = " select * from (select ( SELECT COUNT(*) from OutBoxMessageNew a where a.Pkid >= b.Pkid and ";

				sql += " OrgId=" + OrgIds + " and IsDeleted='false' " + "  ) AS rownumber,RequestId,UserId,OrgId,ReqCatId,CategoryText,Subject,QueryMeesage,Status,SubMemId,PUserId,DtTime,CreatedOn,ModifyOn,IsActive,IsDeleted,IsRead,CreatedBy ";
				sql += " from OutBoxMessageNew b where OrgId=" + OrgIds
						+ " and IsDeleted='false' order by CreatedOn DESC"
						+ " ) u ";
				sql += " where u.rownumber >= " + Prev + "  and u.rownumber <= "
						+ Next + "  ";

				Messages = DataBaseAdapter.getSqlQueryData(sql, null);

				if (Messages.getCount() > 0) {

					do {
						OutboxVariables obj = new OutboxVariables();

						obj.setPkid(Integer.parseInt(Messages.getString(Messages
								.getColumnIndex("RequestId"))));
						obj.setRequestId(Messages.getString(Messages
								.getColumnIndex("RequestId")));
						obj.setUserId(Messages.getString(Messages
								.getColumnIndex("UserId")));
						obj.setOrgId(Messages.getString(Messages
								.getColumnIndex("OrgId")));
						obj.setReqCatId(Messages.getString(Messages
								.getColumnIndex("ReqCatId")));
						obj.setCategory(Messages.getString(Messages
								.getColumnIndex("CategoryText")));
						obj.setSubject(Messages.getString(Messages
								.getColumnIndex("Subject")));
						obj.setQueryMeesage(Messages.getString(Messages
								.getColumnIndex("QueryMeesage")));
						obj.setStatus(Messages.getString(Messages
								.getColumnIndex("Status")));
						obj.setSubMemId(Messages.getString(Messages
								.getColumnIndex("SubMemId")));
						obj.setPUserId(Messages.getString(Messages
								.getColumnIndex("PUserId")));
						obj.setCreatedOn(Messages.getString(Messages
								.getColumnIndex("CreatedOn")));
						obj.setModifyOn(Messages.getString(Messages
								.getColumnIndex("ModifyOn")));
						obj.setIsDeleted(Messages.getString(Messages
								.getColumnIndex("IsDeleted")));
						obj.setIsActive(Messages.getString(Messages
								.getColumnIndex("IsActive")));
						obj.setIsRead(Messages.getString(Messages
								.getColumnIndex("IsRead")));
						obj.setDtTime(Messages.getString(Messages
								.getColumnIndex("DtTime")));
						obj.setCreatedBy(Messages.getString(Messages
								.getColumnIndex("CreatedBy")));

						obj.setIsfChecked(false);
						obj.setIsChecked(false);
						obj.setType("S");
						loaded.add(obj);

					} while (Messages.moveToNext());

				} else {
					OverOff = "1";
				}
			} catch (Exception e) {
				e.printStackTrace();
				aResponse = e.toString();
			}

			return aResponse;
		}

		@Override
		protected void onPostExecute(String result) {

			int start = mItems.size();
			mItems.addAll(loaded);
			mAdapter.notifyItemRangeInserted(start, loaded.size());
			if (tt - mItems.size() == 0) {
				OverOff = "1";
			}

			if (mItems.size() == 1 || mItems.size() <= 0) {
				if (rootView != null) {
					OverOff = "1";
				}
				AsyncOnline online = new AsyncOnline(
						getResources().getString(R.string.PrevStart),
						getResources().getString(R.string.NextStart));
				online.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[0]);
			}
			try {
				if (mItems.isEmpty()) {
					bottomLayout.setVisibility(View.GONE);
					lmtError.setVisibility(View.VISIBLE);

				} else {
					bottomLayout.setVisibility(View.GONE);
					lmtError.setVisibility(View.GONE);

				}
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}

		}
	}

	@SuppressLint("NewApi")
	private class AsyncOnline extends AsyncTask<String, String, String> {
		webservicecall webService = new webservicecall();

		String Prev, Next;

		AsyncOnline(String PrevP, String NextP) {

			this.Prev = PrevP;
			this.Next = NextP;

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
			} catch (Exception eex) {
				eex.printStackTrace();
			}
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected String doInBackground(String... paramss) {
			String aResponse = "";
			try {
				Cursor curCategory;
				String startc = "";
				String sql = "Select CreatedOn FROM OutBoxMessageNew where OrgId="
						+ OrgIds + " order by CreatedOn asc LIMIT 1";
				curCategory = DataBaseAdapter.getSqlQueryData(sql, null);
				if (curCategory.getCount() >= 1) {
					startc = curCategory.getString(curCategory
							.getColumnIndex("CreatedOn"));
				} else {
					startc = "";
				}

				String startm = "";

				String sqlm = "Select ModifyOn FROM OutBoxMessageNew where OrgId="
						+ OrgIds + " order by ModifyOn desc LIMIT 1";
				curCategory = DataBaseAdapter.getSqlQueryData(sqlm, null);
				if (curCategory.getCount() >= 1) {
					startm = curCategory
							.getString(curCategory.getColumnIndex("ModifyOn"));
				} else {
					startm = "";
				}

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("UserId", webService
						.getUserId(rootView.getContext())));
				params.add(new BasicNameValuePair("OrgId", OrgIds));
				params.add(new BasicNameValuePair("ModifyOn", startm));
				params.add(new BasicNameValuePair("CreatedOn", startc));

				String jsonStr = webService.CallApi(getResources().getString(
						R.string.azurestring)
						+ "/api/getOutboxMessage/", params);

				aResponse = jsonStr;

			} catch (Exception e) {
				e.printStackTrace();
				aResponse = e.toString();
			}

			return aResponse;
		}

		@Override
		protected void onPostExecute(String result) {

			try {

				if (result != null && !result.equals("")) {

					JSONObject json = new JSONObject(result);
					JSONArray keywords = json.getJSONArray("OutboxMessage");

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

							String sql = "  select * from  OutBoxMessageNew where OrgId="
									+ OrgIds
									+ " and RequestId='"
									+ escapeSql(c.getString("RequestId"))
									+ "' and SubMemId='"
									+ escapeSql(c.getString("SubMemId"))
									+ "' and UserId='"
									+ escapeSql(c.getString("UserId")) + "'";
							Cursor Mess = DataBaseAdapter.getSqlQueryData(sql,
									null);

							if (Mess.getCount() > 0) {
								DataBaseAdapter
										.getSqlQueryData(
												" update OutBoxMessageNew set CategoryText='"
														+ escapeSql(c.getString("CategoryText"))
														+ "',Subject='"
														+ escapeSql(c.getString("Subject"))
														+ "',QueryMeesage='"
														+ escapeSql(c.getString("QueryMeesage"))
														+ "',Status='"
														+ escapeSql(c.getString("Status"))
														+ "',ModifyOn = '"
														+ escapeSql(c.getString("ModifyOn"))
														+ "',DtTime = '"
														+ escapeSql(c.getString("DtTime"))
														+ "',IsDeleted='"
														+ escapeSql(c.getString("IsDeleted")) + "',IsActive='"
														+ escapeSql(c.getString("IsActive"))

														+ "' where RequestId='"
														+ escapeSql(c.getString("RequestId"))
														+ "' and SubMemId='"
														+ escapeSql(c.getString("SubMemId"))
														+ "' and UserId='"
														+ escapeSql(c.getString("UserId"))
														+ "' and OrgId= '"
														+ escapeSql(c.getString("OrgId"))
														+ "' ; ", null);

								OutboxVariables obj = new OutboxVariables();

								obj.setRequestId(c.getString("RequestId"));
								obj.setPkid(Integer.parseInt(c
										.getString("RequestId")));
								obj.setUserId(c.getString("UserId"));
								obj.setOrgId(c.getString("OrgId"));
								obj.setReqCatId(c.getString("ReqCatId"));
								obj.setCategory(c.getString("CategoryText"));
								obj.setSubject(c.getString("Subject"));
								obj.setQueryMeesage(c.getString("QueryMeesage"));
								obj.setStatus(c.getString("Status"));
								obj.setSubMemId(c.getString("SubMemId"));
								obj.setPUserId(c.getString("PUserId"));
								obj.setCreatedOn(c.getString("CreatedOn"));
								obj.setModifyOn(c.getString("ModifyOn"));
								obj.setIsActive(c.getString("IsActive"));
								obj.setIsDeleted(c.getString("IsDeleted"));

								obj.setDtTime(c.getString("DtTime"));
								obj.setCreatedBy(c.getString("CreatedBy"));

								obj.setType("S");

								for (int k = 0; k < mItems.size(); k++) {
									OutboxVariables area = (OutboxVariables) mItems
											.get(k);
									if (area.getRequestId().equals(
											obj.getRequestId())
											&& area.getSubMemId().equals(
													obj.getSubMemId())
											&& area.getUserId().equals(
													obj.getUserId())
											&& area.getOrgId().equals(
													obj.getOrgId())) {
										mItems.set(k, obj);
										mAdapter.notifyItemChanged(k);
										break;
									}
								}

							} else {

								Values.put("RequestId",
										c.getString("RequestId"));
								Values.put("UserId", c.getString("UserId"));
								Values.put("OrgId", c.getString("OrgId"));
								Values.put("ReqCatId", c.getString("ReqCatId"));
								Values.put("CategoryText", c.getString("CategoryText"));
								Values.put("Subject", c.getString("Subject"));
								Values.put("QueryMeesage",
										c.getString("QueryMeesage"));
								Values.put("Status", c.getString("Status"));
								Values.put("SubMemId", c.getString("SubMemId"));
								Values.put("PUserId", c.getString("PUserId"));
								Values.put("CreatedOn", c.getString("CreatedOn"));
								Values.put("ModifyOn", c.getString("ModifyOn"));
								Values.put("IsActive",c.getString("IsActive"));
								Values.put("IsDeleted", c.getString("IsDeleted"));
								Values.put("DtTime", c.getString("DtTime"));
								Values.put("IsRead", "1");
								Values.put("Tags", "S");

								Values.put("CreatedBy", c.getString("CreatedBy"));

								DataBaseAdapter.insertEntry("OutBoxMessageNew", Values);


								OutboxVariables obj = new OutboxVariables();

								obj.setRequestId(c.getString("RequestId"));
								obj.setPkid(Integer.parseInt(c
										.getString("RequestId")));
								obj.setUserId(c.getString("UserId"));
								obj.setOrgId(c.getString("OrgId"));
								obj.setReqCatId(c.getString("ReqCatId"));
								obj.setCategory(c.getString("CategoryText"));
								obj.setSubject(c.getString("Subject"));
								obj.setQueryMeesage(c.getString("QueryMeesage"));
								obj.setStatus(c.getString("Status"));
								obj.setSubMemId(c.getString("SubMemId"));
								obj.setPUserId(c.getString("PUserId"));
								obj.setCreatedOn(c.getString("CreatedOn"));
								obj.setModifyOn(c.getString("ModifyOn"));
								obj.setIsActive(c.getString("IsActive"));
								obj.setIsDeleted(c.getString("IsDeleted"));
								obj.setDtTime(c.getString("DtTime"));
								obj.setIsRead("1");
								obj.setType("S");
								obj.setCreatedBy(c.getString("CreatedBy"));
								mItems.add(obj);
							}
							Values.clear();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}

				}

			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				if (mItems.isEmpty()) {
					bottomLayout.setVisibility(View.GONE);
					lmtError.setVisibility(View.VISIBLE);

				} else {
					Collections.sort(mItems, new Comparator<OutboxVariables>() {
						public int compare(OutboxVariables lhs,
								OutboxVariables rhs) {
							return rhs.getPkid().compareTo(lhs.getPkid());
						}
					});

					mAdapter.notifyDataSetChanged();
					flgIsnotify = "0";
					bottomLayout.setVisibility(View.GONE);
					lmtError.setVisibility(View.GONE);
				}
				swipeContainer.setRefreshing(false);

			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

	void resetdata() {

		if (!OrgIds.equals("")) {
			Cursor curColor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgIds, null);

			if (curColor.getCount() > 0) {

				curColor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from OrgColorPanel where OrgId=" + OrgIds
								+ " and Type=1", null);

				if (curColor.getCount() > 0) {
					ActionBarCol = curColor.getString(curColor
							.getColumnIndex("Color"));
				}

				curColor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from OrgColorPanel where OrgId=" + OrgIds
								+ " and Type=2", null);

				if (curColor.getCount() > 0) {
					TabColor = curColor.getString(curColor
							.getColumnIndex("Color"));
				}

				curColor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from OrgColorPanel where OrgId=" + OrgIds
								+ " and Type=3", null);

				if (curColor.getCount() > 0) {
					TabSColor = curColor.getString(curColor
							.getColumnIndex("Color"));
				}
				curColor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from OrgColorPanel where OrgId=" + OrgIds
								+ " and Type=5", null);

				if (curColor.getCount() > 0) {
					LineColor = curColor.getString(curColor
							.getColumnIndex("Color"));
				}

				curColor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from OrgColorPanel where OrgId=" + OrgIds
								+ " and Type=4", null);

				if (curColor.getCount() > 0) {
					TextColor = curColor.getString(curColor
							.getColumnIndex("Color"));
				}

			}
			if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("")
					|| LineColor.equals("") || TextColor.equals("")) {
				curColor = DataBaseAdapter.getSqlQueryData(
						" SELECT * from DefaultColor ", null);

				if (curColor.getCount() > 0) {

					if (ActionBarCol.equals(""))
						ActionBarCol = curColor.getString(curColor
								.getColumnIndex("ActionBar"));
					if (TabColor.equals(""))
						TabColor = curColor.getString(curColor
								.getColumnIndex("TabColor"));
					if (TabSColor.equals(""))
						TabSColor = curColor.getString(curColor
								.getColumnIndex("TabSColor"));
					if (LineColor.equals(""))
						LineColor = curColor.getString(curColor
								.getColumnIndex("LineColor"));
					if (TextColor.equals(""))
						TextColor = curColor.getString(curColor
								.getColumnIndex("TextColor"));
				}
			}

		} else {

			Cursor curColor = DataBaseAdapter.getSqlQueryData(
					" SELECT * from DefaultColor ", null);

			if (curColor.getCount() > 0) {

				ActionBarCol = curColor.getString(curColor
						.getColumnIndex("ActionBar"));
				TabColor = curColor.getString(curColor
						.getColumnIndex("TabColor"));
				TabSColor = curColor.getString(curColor
						.getColumnIndex("TabSColor"));
				LineColor = curColor.getString(curColor
						.getColumnIndex("LineColor"));
				TextColor = curColor.getString(curColor
						.getColumnIndex("TextColor"));

			}
		}
	}
}
