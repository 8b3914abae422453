/*
 * Builds one organisation's tabbed communication screen from the fragment arguments and the local
 * database. onCreateView copies the bundle strings into fields and resolves five colours per
 * OrgColorPanel row Type, filling any blank one from DefaultColor. With the action bar colour it
 * sets the title, clears IsNotificationRead in four message tables and starts UpdateColorPanel
 * when the organisation has no colour rows. Only after all that does the delayed bindtabs run,
 * because it parses TabColor and reads Type. MyPagerAdapter gives each of its four pages the same
 * bundle b.
 */
package com.calvodor.allbox;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.astuetz.PagerSlidingTabStrip;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment for one organisation's communication screen: four icon tabs built from the "b"
 * arguments and coloured from the OrgColorPanel table, or from DefaultColor for each colour the
 * organisation has no row for yet.
 */
public class servicecomm extends Fragment {

	Bundle b;
	String Type;
	String SubType;
	String MessageType;
	String Date;
	String OrgId;
	Globledec gdc;

	/**
	 * An empty string means "not resolved yet"; the fallback block below tests for exactly that.
	 */
	String TabColor = "";
	String TabSColor = "";
	String TextColor = "";
	String LineColor = "";
	String ActionBarCol = "";
	String CatId = "";
	String OnOff = "";

	@Override
	@SuppressLint("ResourceAsColor")
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		getActivity().getWindow().getAttributes().windowAnimations = R.style.Fadein;

		final View view = inflater.inflate(R.layout.servicecomm, container,
				false);

		// Each field is reset on every view creation, so a key that is missing or empty in the
		// arguments leaves its field as "" rather than an earlier value.
		SubType = "";
		Type = "";
		MessageType = "";
		Date = "";
		OrgId = "";

		b = this.getArguments();
		if (b != null && b.getString("OrgId") != null
				&& !b.getString("OrgId").equals("")) {
			OrgId = b.getString("OrgId");
		}
		if (b.getString("Date") != null
				&& !b.getString("Date").equals("")) {
			Date = b.getString("Date");
		}

		if (b.getString("MessageType") != null
				&& !b.getString("MessageType").equals("")) {
			MessageType = b.getString("MessageType");
		}
		if (b.getString("Type") != null
				&& !b.getString("Type").equals("")) {
			Type = b.getString("Type");
		}
		if (b.getString("SubType") != null
				&& !b.getString("SubType").equals("")) {
			SubType = b.getString("SubType");
		}

		DataBaseAdapter baseAdapter;
		baseAdapter = new DataBaseAdapter(view.getContext(), "");
		baseAdapter = baseAdapter.open();

		// sqlEscapeString wraps OrgId in single quotes and doubles any quote inside it; every
		// query below reuses this value.
		String OrgIdValue = DatabaseUtils.sqlEscapeString(OrgId);

		// This first query only tests whether the organisation has any colour row at all; with
		// none, all five colours stay "" and all come from DefaultColor.
		Cursor curAuto = baseAdapter.getSqlQueryData(
				" SELECT * from OrgColorPanel where OrgId=" + OrgIdValue + "", null);
		// Type codes 1 to 5 in OrgColorPanel select action bar, text, tab, selected tab and line
		// colours; a missing row leaves that colour to DefaultColor.
		if (curAuto.getCount() > 0) {

			curAuto = baseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgIdValue
							+ " and Type=1", null);
			if (curAuto.getCount() > 0) {
				ActionBarCol = curAuto
						.getString(curAuto.getColumnIndex("Color"));

			}
			curAuto.close();
			curAuto = baseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgIdValue
							+ " and Type=4", null);
			if (curAuto.getCount() > 0) {
				TextColor = curAuto.getString(curAuto.getColumnIndex("Color"));

			}
			curAuto.close();
			curAuto = baseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgIdValue
							+ " and Type=2", null);
			if (curAuto.getCount() > 0) {
				TabColor = curAuto.getString(curAuto.getColumnIndex("Color"));

			}
			curAuto.close();
			curAuto = baseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgIdValue
							+ " and Type=3", null);
			if (curAuto.getCount() > 0) {
				TabSColor = curAuto.getString(curAuto.getColumnIndex("Color"));

			}
			curAuto.close();
			curAuto = baseAdapter.getSqlQueryData(
					" SELECT * from OrgColorPanel where OrgId=" + OrgIdValue
							+ " and Type=5", null);
			if (curAuto.getCount() > 0) {
				LineColor = curAuto.getString(curAuto.getColumnIndex("Color"));

			}
		}
		// Only blank colours are replaced. For example, an organisation with rows for Type 1 and 2
		// only keeps its own action bar and tab colours and takes TextColor, TabSColor and
		// LineColor from DefaultColor.
		if (ActionBarCol.equals("") || TabColor.equals("") || TabSColor.equals("")
				|| TextColor.equals("") || LineColor.equals("")) {
			// The previous cursor is closed before the variable is reused, here and before each
			// query below.
			curAuto.close();
			curAuto = baseAdapter.getSqlQueryData(
					" SELECT * from DefaultColor ", null);
			if (curAuto.getCount() > 0) {
				if (ActionBarCol.equals("")) ActionBarCol = curAuto.getString(curAuto
						.getColumnIndex("ActionBar"));
				if (TabColor.equals("")) TabColor = curAuto
						.getString(curAuto.getColumnIndex("TabColor"));

				if (TabSColor.equals("")) TabSColor = curAuto.getString(curAuto
						.getColumnIndex("TabSColor"));

				if (TextColor.equals("")) TextColor = curAuto.getString(curAuto
						.getColumnIndex("TextColor"));

				if (LineColor.equals("")) LineColor = curAuto.getString(curAuto
						.getColumnIndex("LineColor"));

			}

		}

		webservicecall ws = new webservicecall();

		// ActionBarCol is final only after the fallback above, so the title call has to come after
		// it.
		ws.settitle(getActivity().getApplicationContext(), getActivity(),
				OrgId, "", ActionBarCol);
		// Reset the notification flags of this organisation

		String UpdateSqlString = "";

		// Each update is limited to this OrgId; the InboxMessage update also skips rows with
		// IsDeleted set.
		UpdateSqlString = " update CalenderEvent set  IsNotificationRead=0 where OrgId= "
				+ OrgIdValue + " ";
		curAuto.close();
		curAuto = baseAdapter.getSqlQueryData(UpdateSqlString, null);
		int COUNTCURID = curAuto.getCount();

		UpdateSqlString = " update InboxMessage  set  IsNotificationRead=0 where OrgId= "
				+ OrgIdValue + " and IsDeleted=0  ";
		curAuto.close();
		curAuto = baseAdapter.getSqlQueryData(UpdateSqlString, null);
		COUNTCURID = curAuto.getCount();

		UpdateSqlString = " update BillMessage  set  IsNotificationRead=0 where OrgId= "
				+ OrgIdValue + " ";
		curAuto.close();
		curAuto = baseAdapter.getSqlQueryData(UpdateSqlString, null);
		COUNTCURID = curAuto.getCount();

		UpdateSqlString = " update SurveyQuestion  set  IsNotificationRead=0 where OrgId= "
				+ OrgIdValue + "   ";
		curAuto.close();
		curAuto = baseAdapter.getSqlQueryData(UpdateSqlString, null);
		COUNTCURID = curAuto.getCount();

		String Colorsql = " SELECT * from OrgColorPanel where OrgId = "
				+ OrgIdValue;

		curAuto.close();
		curAuto = baseAdapter.getSqlQueryData(Colorsql, null);

		// An organisation with no colour rows starts UpdateColorPanel; this screen still goes on
		// with the colours resolved above.
		if (curAuto.getCount() <= 0) {

			UpdateColorPanel ucp = new UpdateColorPanel();
			ucp.execute(view.getContext(), OrgId, 1);

		}
		curAuto.close();
		baseAdapter.close();

		// The tabs are bound 500 ms later on the thread that created the Handler, which here is
		// the UI thread, so this returns before the pager is built. A fragment no longer added by
		// then binds nothing.
		final Handler handler = new Handler();
		final Timer timer = new Timer();

		TimerTask doAsynchronousTask = new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {

						if (isAdded()) {
							bindtabs(view);
						}

					}
				});
			}
		};
		timer.schedule(doAsynchronousTask, 500L);

		return view;

	}

	PagerSlidingTabStrip tabs = null;
	ViewPager pager = null;

	/**
	 * Runs on the UI thread from the delayed task in onCreateView. Color.parseColor throws
	 * IllegalArgumentException if TabColor is empty or not a colour string, so the colours must be
	 * resolved first.
	 */
	void bindtabs(View v) {

		tabs = (PagerSlidingTabStrip) v.findViewById(R.id.tabss);
		pager = (ViewPager) v.findViewById(R.id.pager);

		MyPagerAdapter adapter = new MyPagerAdapter(
				getChildFragmentManager());
		pager.setAdapter(adapter);

		tabs.setBackgroundColor(Color.parseColor(TabColor));
		tabs.setIndicatorColor(getResources().getColor(R.color.white));

		final DisplayMetrics dm = new DisplayMetrics();

		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		tabs.setIndicatorHeight(8);
		int width = dm.widthPixels;
		// Tab side padding scales with screen width: 1080 px wide gives 1080 / 17 = 63 px on each
		// side.
		final int range = width / 17;
		tabs.setTabPaddingLeftRight(range);

		// A 4 dp gap between pages; at density 2.0 that is 8 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		tabs.setViewPager(pager);

		// Type is the index of the page to open, 0 to 3, so "2" opens the calendar page; a
		// non-numeric Type makes parseInt throw.
		if (!Type.equals("")) {
			pager.setCurrentItem(Integer.parseInt(Type), true);
		}
		// With a limit of 4, every page next to the current one stays alive, so switching tabs
		// does not recreate the four child fragments.
		pager.setOffscreenPageLimit(4);
	}

	/**
	 * Maps page positions to child fragments and tab icons; the icons array sets the page count,
	 * so an icon and a case in getItem must be added together.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter implements
			PagerSlidingTabStrip.IconTabProvider {

		private final int[] icons = {
				R.drawable.message, R.drawable.request, R.drawable.calendar2,
				R.drawable.survey

		};

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		@SuppressLint("NewApi")
		public int getCount() {
			return icons.length;

		}

		@Override
		public Fragment getItem(int position) {

			Fragment multiFragment = null;

			// Positions outside 0 to 3 would return null, but getCount keeps the pager within the
			// four icons.
			switch (position) {
			case 0:

				multiFragment = InboxFragment.newInstance(position, b);
				break;

			case 1:

				multiFragment = outboxfragment
						.newInstance(position, b);
				break;
			case 2:
				multiFragment = ServiceCalen.newInstance(position, b);

				break;
			case 3:
				multiFragment = survey.newInstance(position, b);

				break;
			}

			return multiFragment;
		}

		@Override
		public int getPageIconResId(int position) {
			return icons[position];
		}

	}

	public void refresh() {

	}

	/**
	 * The edit item is shown only while pokketslidemenu.MenuCounts is non-zero, and the sort item
	 * is always hidden on this screen.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		final MenuItem bedMenuItem = menu.findItem(R.id.item_edit);

		if (bedMenuItem != null) {

			if (pokketslidemenu.MenuCounts != 0) {
				bedMenuItem.setVisible(true);
			} else {
				bedMenuItem.setVisible(false);

			}

		}

		final MenuItem MenuItemSort = menu.findItem(R.id.ic_sort);

		if (MenuItemSort != null) {

			MenuItemSort.setVisible(false);

		}

		super.onCreateOptionsMenu(menu, inflater);

	}

}
