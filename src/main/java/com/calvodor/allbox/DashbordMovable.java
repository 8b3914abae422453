package com.calvodor.allbox;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.calvodor.allbox.draganddrop.listeners.OnCustomerListChangedListener;
import com.calvodor.allbox.draganddrop.listeners.OnStartDragListener;
import com.calvodor.allbox.draganddrop.utilities.ItemTouchHelperViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * An organisation's own menu, opened when its box is tapped on the dashboard. Each tile opens one
 * of the screens built for one organisation. Pressing a tile's icon drags the tile, and the order
 * the tiles are dragged into is kept per organisation in the Dashboard table.
 */
public class DashbordMovable extends Fragment implements OnStartDragListener, OnCustomerListChangedListener {
	// Tile ids. DashbordMovableInnr shows a count badge on 2, 3, 5, 6, 7 and 8, the tiles whose
	// table dashboard counts unread rows in.
	static final int PROFILE = 1, INBOX = 2, BILLS = 3, REQUESTS = 4, CALENDAR = 5, SURVEYS = 6, ATTENDANCE = 7, VAULTS = 8;

	RecyclerView mRecyclerView;
	DashbordMovableInnr mAdapter;
	ItemTouchHelper mItemTouchHelper;
	ArrayList<DashMovblVariable> mItems = new ArrayList<DashMovblVariable>();
	DataBaseAdapter DataBaseAdapter;
	String OrgIds = "", IsSchool = "", OrgName = "";
	String ActionBarCol = "", TabColor = "", TabSColor = "", TextColor = "", LineColor = "";
	View MView;
	Timer timer;
	Handler handler;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dashbordmovable, container, false);
		Bundle args = getArguments();
		if (args != null) {
			if (args.getString("OrgId") != null) {
				OrgIds = args.getString("OrgId");
			}
			if (args.getString("IsSchool") != null) {
				IsSchool = args.getString("IsSchool");
			}
			if (args.getString("OrgName") != null) {
				OrgName = args.getString("OrgName");
			}
		}
		MView = view;
		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		// The tile adapter parses TabColor and TabSColor on every bind, so they are loaded first.
		resetdata();

		FillTiles();
		FillCounts();
		mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new DashbordMovableInnr(mItems, getActivity(), this, this, TabColor, TabSColor);
		mAdapter.SetOnItemClickListener(new DashbordMovableInnr.OnItemClickListener() {
			@Override
			public void onItemClick(View v, DashMovblVariable item, int pos) {
				OpenTile(item, pos);
			}
		});
		mRecyclerView.setAdapter(mAdapter);
		mItemTouchHelper = new ItemTouchHelper(new TileTouchCallback());
		mItemTouchHelper.attachToRecyclerView(mRecyclerView);
		setHasOptionsMenu(true);
		return view;
	}

	/** The action bar's edit item lists the organisation's web links (built by refreshs), when it has any. */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		MenuItem links = menu.findItem(R.id.item_edit);
		if (links != null && pokketslidemenu.MenuCounts != 0) {
			links.setVisible(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		webservicecall com = new webservicecall();
		com.settitle(MView.getContext(), getActivity(), OrgIds, "", ActionBarCol);
		// As on the dashboard, new rows from the background sync (UpdateNotification IsCall=1)
		// refresh the badges while this menu is shown.
		timer = new Timer();
		handler = new Handler();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Cursor curOrg = DataBaseAdapter.getSqlQueryData(" Select * FROM UpdateNotification where IsCall=1 ", null);
							if (curOrg.getCount() > 0) {
								FillCounts();
								mAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}, 6000, 12000);
	}

	@Override
	public void onPause() {
		if (timer != null) {
			timer.cancel();
		}
		super.onPause();
	}

	/**
	 * Builds the tiles of this organisation (attendance only for a school) and puts them in the
	 * order kept for it. Tiles with no kept place go after the others, and the order is then
	 * stored again.
	 */
	void FillTiles() {
		mItems.clear();
		AddTile(PROFILE, "Profile", R.drawable.profile);
		AddTile(INBOX, "Inbox", R.drawable.message);
		AddTile(BILLS, "Bills", R.drawable.bill);
		AddTile(REQUESTS, "Requests", R.drawable.request);
		AddTile(CALENDAR, "Calendar", R.drawable.calendar1);
		AddTile(SURVEYS, "Surveys", R.drawable.survey);
		if (IsSchool.equals("1")) {
			AddTile(ATTENDANCE, "Attendance Report", R.drawable.attendance);
		}
		AddTile(VAULTS, "Vaults", R.drawable.vaultsmsg);

		HashMap<Integer, Integer> kept = new HashMap<Integer, Integer>();
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT MenuId,SortOrgId from Dashboard where OrgId=? ", new String[] { OrgIds });
		if (cursor.getCount() > 0) {
			do {
				kept.put(cursor.getInt(cursor.getColumnIndex("MenuId")), cursor.getInt(cursor.getColumnIndex("SortOrgId")));
			} while (cursor.moveToNext());
		}
		cursor.close();
		boolean unkept = false;
		for (int i = 0; i < mItems.size(); i++) {
			DashMovblVariable obj = mItems.get(i);
			if (kept.containsKey(obj.getId())) {
				obj.setSortOrgId(kept.get(obj.getId()));
			} else {
				obj.setSortOrgId(mItems.size() + i);
				unkept = true;
			}
		}
		Collections.sort(mItems, new Comparator<DashMovblVariable>() {
			@Override
			public int compare(DashMovblVariable a, DashMovblVariable b) {
				return a.getSortOrgId() - b.getSortOrgId();
			}
		});
		if (unkept || kept.size() != mItems.size()) {
			SaveOrder(mItems);
		}
	}

	void AddTile(int Id, String MenuName, int ImagePath) {
		DashMovblVariable obj = new DashMovblVariable();
		obj.setId(Id);
		obj.setMenuName(MenuName);
		obj.setImagePath(ImagePath);
		obj.setOrgId(OrgIds);
		obj.setCountss("0");
		mItems.add(obj);
	}

	/**
	 * Counts the unread (IsNotificationRead=1) rows of this organisation for each badge tile, the
	 * way the dashboard counts them for the organisation's box.
	 */
	void FillCounts() {
		for (DashMovblVariable obj : mItems) {
			String table = null, extra = "";
			switch (obj.getId()) {
			case INBOX: table = "InboxMessage"; break;
			case BILLS: table = "BillMessage"; break;
			case CALENDAR: table = "CalenderEvent"; break;
			case SURVEYS:
				table = "SurveyQuestion";
				extra = " and IsActive='true' and IsDeleted='false' and (date(EndDate) >=date('now') or IsLifeTimeEvent=1) ";
				break;
			case ATTENDANCE: table = "StudAtend"; break;
			case VAULTS: table = "VaultMessage"; break;
			}
			if (table == null) {
				obj.setCountss("0");
				continue;
			}
			try {
				Cursor cuscount = DataBaseAdapter.getSqlQueryData(" select count(Pkid) as cnts from " + table + " where IsNotificationRead=1 and OrgId=? " + extra, new String[] { OrgIds });
				if (cuscount.getCount() >= 1) {
					obj.setCountss(cuscount.getString(cuscount.getColumnIndex("cnts")));
				} else {
					obj.setCountss("0");
				}
				cuscount.close();
			} catch (Exception e) {
				e.printStackTrace();
				obj.setCountss("0");
			}
		}
	}

	/**
	 * Stores the tiles' current order for this organisation: each tile's place becomes its
	 * SortOrgId.
	 */
	void SaveOrder(List<DashMovblVariable> items) {
		Cursor cur = DataBaseAdapter.getSqlQueryData(" delete from Dashboard where OrgId=? ", new String[] { OrgIds });
		cur.getCount();
		for (int i = 0; i < items.size(); i++) {
			DashMovblVariable obj = items.get(i);
			obj.setSortOrgId(i);
			ContentValues Values = new ContentValues();
			Values.put("OrgId", OrgIds);
			Values.put("MenuId", obj.getId());
			Values.put("SortOrgId", i);
			DataBaseAdapter.insertEntry("Dashboard", Values);
		}
	}

	/**
	 * Opens the screen of a tile over the menu, with the arguments that screen reads.
	 */
	void OpenTile(DashMovblVariable item, int pos) {
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		Bundle args = new Bundle();
		args.putString("Color", "1");
		args.putString("OrgId", OrgIds);
		args.putInt("Id", item.getId());
		DialogFragment frag;
		String tag;
		switch (item.getId()) {
		case PROFILE:
			args.putString("OrgName", OrgName);
			frag = new ProfileChild(); tag = "ProfileChild"; break;
		case INBOX: frag = new InboxMessage(); tag = "InboxMessage"; break;
		case BILLS: frag = new BillMessageNew(); tag = "BillMessageNew"; break;
		case REQUESTS: frag = new OutBoxGridNew(); tag = "OutBoxGridNew"; break;
		case CALENDAR: frag = new CalendarNew(); tag = "CalendarNew"; break;
		// surveydetails finds the open list under this tag to refresh it.
		case SURVEYS: frag = new SurveysNew(); tag = "SurveysNew"; break;
		case ATTENDANCE: frag = new StudAttendance(); tag = "StudAttendance"; break;
		case VAULTS: frag = new VaultsNew(); tag = "VaultsNew"; break;
		default: return;
		}
		frag.setArguments(args);
		frag.show(ft, tag);
		// The screen marks its own rows as notified when it opens, so the tile's badge goes.
		item.setCountss("0");
		mAdapter.notifyItemChanged(pos);
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	public void onNoteListChanged(List<DashMovblVariable> customers, int fromPosition, int toPosition) {
		SaveOrder(customers);
	}

	/**
	 * Drags tiles up and down the list; the icon starts the drag.
	 */
	class TileTouchCallback extends ItemTouchHelper.Callback {
		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
			mAdapter.onItemMove(source.getPosition(), target.getPosition());
			return true;
		}

		@Override
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
			if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchHelperViewHolder) {
				((ItemTouchHelperViewHolder) viewHolder).onItemSelected();
			}
			super.onSelectedChanged(viewHolder, actionState);
		}

		@Override
		public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			super.clearView(recyclerView, viewHolder);
			if (viewHolder instanceof ItemTouchHelperViewHolder) {
				((ItemTouchHelperViewHolder) viewHolder).onItemClear();
			}
		}
	}

	/**
	 * Loads the theme colours: the organisation's OrgColorPanel rows (types 1 to 5) when it has
	 * them, the DefaultColor row for each type they lack.
	 */
	void resetdata() {
		Cursor cur = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? ", new String[] { OrgIds });
		if (cur.getCount() > 0) {
			ActionBarCol = PanelColor("1", ActionBarCol);
			TabColor = PanelColor("2", TabColor);
			TabSColor = PanelColor("3", TabSColor);
			TextColor = PanelColor("4", TextColor);
			LineColor = PanelColor("5", LineColor);
		}
		if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("") || LineColor.equals("") || TextColor.equals("")) {
			cur = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (cur.getCount() > 0) {
				if (ActionBarCol.equals("")) ActionBarCol = cur.getString(cur.getColumnIndex("ActionBar"));
				if (TabColor.equals("")) TabColor = cur.getString(cur.getColumnIndex("TabColor"));
				if (TabSColor.equals("")) TabSColor = cur.getString(cur.getColumnIndex("TabSColor"));
				if (LineColor.equals("")) LineColor = cur.getString(cur.getColumnIndex("LineColor"));
				if (TextColor.equals("")) TextColor = cur.getString(cur.getColumnIndex("TextColor"));
			}
		}
	}

	String PanelColor(String Type, String current) {
		Cursor cur = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? and Type=? ", new String[] { OrgIds, Type });
		if (cur.getCount() > 0) {
			return cur.getString(cur.getColumnIndex("Color"));
		}
		return current;
	}
}
