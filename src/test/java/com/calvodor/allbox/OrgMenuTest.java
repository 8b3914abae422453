package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/**
 * A box tapped on Home opens the organisation's own menu, whose tiles open the organisation's
 * screens and keep the order they are dragged into; the action bar then lists the organisation's
 * web links.
 */
public class OrgMenuTest extends HomeTest {

	/** The demo user with the school (5) and the club (7) installed, on Home once the login's sync is in. */
	private void homeWithTwoBoxes() {
		installedOnServer(5, 7);
		openHome(false);
		await("Home shows the two boxes with their counts", 40,
				() -> homeGrid() != null && tiles(homeGrid()).toString().equals("[CSC 8, GVS 21]"));
		// Home's hint over the first boxes holds the screen until it is answered; when the sync ends
		// after Home first showed its boxes, Home has shown it once more, and each one is answered.
		do {
			screen("showdailogmessage").findViewById(R.id.btnGet).performClick();
			idle();
		} while (home.getSupportFragmentManager().findFragmentByTag("showdailogmessage") != null);
	}

	/** Taps the box on Home and returns the menu it opens. */
	private DashbordMovable open(String name) {
		tapBox(name);
		waitUntil("the box's menu shows", () -> content() instanceof DashbordMovable && content().getView() != null);
		return (DashbordMovable) content();
	}

	/** The tiles in their order, each with its badge count when it shows one. */
	private static List<String> tiles(DashbordMovable menu, boolean counts) {
		List<String> out = new ArrayList<String>();
		for (DashMovblVariable tile : menu.mItems) {
			out.add(tile.getMenuName() + (!counts || "0".equals(tile.getCountss()) ? "" : " " + tile.getCountss()));
		}
		return out;
	}

	/** The tile's row as laid out, scrolling the list until it is shown. */
	private View row(DashbordMovable menu, int position) {
		RecyclerView list = (RecyclerView) menu.getView().findViewById(R.id.my_recycler_view);
		list.scrollBy(0, -100000);
		for (int tries = 0; tries < 20; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < list.getChildCount(); i++) {
				View child = list.getChildAt(i);
				if (list.getChildViewHolder(child).getPosition() == position) return child;
			}
			list.scrollBy(0, list.getHeight() / 2);
		}
		throw new AssertionError("no row " + position);
	}

	/** The back key on a box's menu returns Home (on Home itself it would end the process). */
	private void back() {
		assertEquals(1, Globledec.count);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil("Home is back", () -> homeGrid() != null && homeGrid().getCount() == 2);
	}

	private Dialog links;

	/** The box's web links, from the action bar. */
	private ListView links() {
		tapActionBar(R.id.item_edit);
		links = ShadowDialog.getLatestDialog();
		assertTrue(links.isShowing());
		return (ListView) links.findViewById(R.id.optionsListView);
	}

	@Test
	public void schoolMenuOpensEachScreenAndKeepsTheDraggedOrder() {
		homeWithTwoBoxes();
		DashbordMovable menu = open("GVS");
		assertEquals("5", Globledec.OrgIds);
		assertEquals("[Profile, Inbox 5, Bills 3, Requests, Calendar 2, Surveys 3, Attendance Report 5, Vaults 3]",
				tiles(menu, true).toString());
		assertEquals("Attendance Repo...", ((TextView) row(menu, 6).findViewById(R.id.lblAtendance)).getText().toString());

		// The action bar's edit item lists the box's own web links; a link opens its page.
		ListView urls = links();
		assertEquals(2, urls.getCount());
		assertEquals("[Fee structure]", texts(urls.getAdapter().getView(0, null, urls)).toString());
		clickListRow(urls, 0);
		idle();
		assertFalse(links.isShowing());
		Fragment page = home.getSupportFragmentManager().findFragmentByTag("orgmenuweb");
		assertEquals("Fee structure", page.getArguments().getString("MenuName"));
		((DialogFragment) page).dismissAllowingStateLoss();

		String[] screens = { "ProfileChild", "InboxMessage", "BillMessageNew", "OutBoxGridNew", "CalendarNew", "SurveysNew",
				"StudAttendance", "VaultsNew" };
		for (int i = 0; i < screens.length; i++) {
			row(menu, i).performClick();
			idle();
			Fragment screen = home.getSupportFragmentManager().findFragmentByTag(screens[i]);
			assertTrue(screens[i] + " is shown", screen != null && screen.getClass().getSimpleName().equals(screens[i]));
			Bundle args = screen.getArguments();
			assertEquals("5", args.getString("OrgId"));
			assertEquals("1", args.getString("Color"));
			if (i == 0) assertEquals("GVS", args.getString("OrgName"));
			// The user looks at the screen (its first load ends) and goes back.
			long shown = System.currentTimeMillis();
			await(screens[i] + " has loaded", 10, () -> System.currentTimeMillis() > shown + 1500);
			((DialogFragment) screen).dismissAllowingStateLoss();
			idle();
		}
		// Opening a screen clears its badge.
		assertEquals("[Profile, Inbox, Bills, Requests, Calendar, Surveys, Attendance Report, Vaults]", tiles(menu, true).toString());

		// Dragging the Bills tile's icon up above Inbox swaps the two, and the order is kept.
		View bills = row(menu, 2);
		RecyclerView list = (RecyclerView) menu.getView().findViewById(R.id.my_recycler_view);
		View icon = bills.findViewById(R.id.imgAtendance);
		float x = bills.getLeft() + icon.getLeft() + icon.getWidth() / 2f;
		float y = bills.getTop() + icon.getTop() + icon.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - bills.getHeight() * 0.6f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - bills.getHeight() * 1.2f, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y - bills.getHeight() * 1.2f, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[Profile, Bills, Inbox, Requests, Calendar, Surveys, Attendance Report, Vaults]", tiles(menu, false).toString());

		back();
		assertEquals("", Globledec.OrgIds);
		assertEquals("[Profile, Bills, Inbox, Requests, Calendar, Surveys, Attendance Report, Vaults]",
				tiles(open("GVS"), false).toString());

		// A club has no attendance tile; its one link is its own.
		back();
		assertEquals("[Profile, Inbox, Bills, Requests, Calendar, Surveys, Vaults]", tiles(open("CSC"), false).toString());
		urls = links();
		assertEquals(1, urls.getCount());
		assertEquals("[Club rules]", texts(urls.getAdapter().getView(0, null, urls)).toString());
	}

	@Test
	public void linksAreOnlyInABoxAndNeedTheConnection() {
		homeWithTwoBoxes();
		// Home has no links of its own.
		View edit = home.getWindow().getDecorView().findViewById(R.id.item_edit);
		assertTrue(edit == null || !edit.isShown());

		open("GVS");
		ListView urls = links();
		offline();
		clickListRow(urls, 1);
		idle();
		assertEquals("We cannot connect to the internet at this time. Please try again", latestToast());
		assertFalse(links.isShowing());
		assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("orgmenuweb"));
	}
}
