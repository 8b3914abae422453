package com.calvodor.allbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Home (the grid of boxes) as a user drives it: the drawer, the action bar, long presses and drags
 * on the grids, and the background sync the app's service runs.
 */
public abstract class HomeTest extends AppTest {
	/**
	 * Set by openHome and used by every helper that looks up fragments or views.
	 */
	protected pokketslidemenu home;

	/** Marks boxes installed for the demo user on the stand-in, as an earlier install would have. */
	protected void installedOnServer(int... orgs) {
		server.change(s -> {
			// Sets install to "I" on row (1, org) for each id given; every other row is left as it
			// was.
			for (int org : orgs) s.state(1, org).install = "I";
		});
	}

	/** Logs the demo user in and waits for Home; answers the "new providers" question when asked. */
	protected pokketslidemenu openHome(boolean seeNewProviders) {
		home = logIn("demo@allbox.test", "demo123");
		waitUntil("Home is shown", () -> homeGrid() != null);
		// The latest AlertDialog can be an older one that is already closed, so it is clicked only
		// while it is showing.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		if (ask != null && ask.isShowing()) {
			// The dialog's "Yes" is its negative button, "No" its positive one.
			ask.getButton(seeNewProviders ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
		}
		return home;
	}

	/** Runs what the taps queued, including the next frame's layout. */
	protected void idle() {
		// Order matters. The first idle runs the queued messages, and those can commit fragment
		// transactions. The transactions then run at once. The 100 ms advance lets the layout
		// those changes post take place.
		shadowOf(Looper.getMainLooper()).idle();
		home.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Like waitUntil, for what waits on the app's own timers (Home re-reads its boxes every 12 s). */
	protected void await(String what, int seconds, BooleanSupplier condition) {
		// The deadline uses the wall clock, not the looper's clock. A 30 s wait means 30 real
		// seconds, and the long avoids int overflow on large values.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting until " + what);
			// Each pass moves the main looper clock on by 100 ms, so the app's own timers fire.
			// Reaching a 12 s refresh takes about 120 passes, which is at least 6 s of real sleep.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The real sleep gives background threads, such as AsyncTask work, time to finish.
			SystemClock.sleep(50);
		}
		idle();
	}

	protected Fragment content() {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	protected GridView homeGrid() {
		Fragment f = content();
		// Null until the content fragment is a dashboard and has created its view, so waitUntil
		// can poll on it.
		return f instanceof dashboard && f.getView() != null ? (GridView) f.getView().findViewById(R.id.Grids) : null;
	}

	/** A screen opened over Home (a DialogFragment), by its tag. */
	protected View screen(String tag) {
		idle();
		Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(tag + " is shown", f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
				&& ((DialogFragment) f).getDialog().isShowing());
		// The dialog's decor view covers the whole dialog window, so findViewById sees all of it.
		return ((DialogFragment) f).getDialog().getWindow().getDecorView();
	}

	/** Taps an item of the action bar, which must be shown. */
	protected void tapActionBar(int id) {
		// Looked up through the activity's whole window, because action bar items are not inside
		// the content frame.
		View item = home.getWindow().getDecorView().findViewById(id);
		assertTrue("action bar item shown", item != null && item.isShown());
		item.performClick();
		idle();
	}

	/** Opens the drawer from the action bar and picks the row with this label. */
	protected void fromDrawer(String label) {
		tapActionBar(R.id.item_drawer);
		ListView rows = (ListView) home.findViewById(R.id.left_drawer);
		for (int i = 0; i < rows.getCount(); i++) {
			if (label.equals(((DrawerItem) rows.getItemAtPosition(i)).getItemName())) {
				// A fresh adapter view is passed, with the position doubling as the id, so the
				// listener gets the row without it having been laid out.
				rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
				idle();
				return;
			}
		}
		fail("no drawer row " + label);
	}

	/** The tiles of a box grid as shown: short name, then "New" and the unread count when shown. */
	protected static List<String> tiles(GridView grid) {
		List<String> out = new ArrayList<String>();
		// Only children that are laid out are listed, so tiles scrolled out of view are missing.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View tile = grid.getChildAt(i);
			String t = ((TextView) tile.findViewById(R.id.txtOrgName)).getText().toString();
			if (tile.findViewById(R.id.txtNew).getVisibility() == View.VISIBLE) t += " New";
			TextView count = (TextView) tile.findViewById(R.id.txtCount);
			if (count.getVisibility() == View.VISIBLE) t += " " + count.getText();
			out.add(t);
		}
		return out;
	}

	/** The grid's cell at an adapter position (the grid must be laid out). */
	protected static View cell(GridView grid, int position) {
		// Child indexes start at the first visible position. A cell off screen gives null and
		// fails the assertion.
		View c = grid.getChildAt(position - grid.getFirstVisiblePosition());
		assertNotNull("cell " + position + " is laid out", c);
		return c;
	}

	protected static int position(GridView grid, String shortName) {
		for (int i = 0; i < grid.getCount(); i++) {
			// Matches on the adapter's data, so boxes that are off screen are found too.
			if (((OrgData) grid.getItemAtPosition(i)).getOrgName().equals(shortName)) return i;
		}
		throw new AssertionError("no box " + shortName + " in " + tiles(grid));
	}

	/** Presses and holds a box until the long press fires, then lifts the finger or moves it onto another box. */
	protected void longPress(GridView grid, String shortName, String dropOn) {
		View c = cell(grid, position(grid, shortName));
		// The centre of the cell, in grid coordinates, which is what dispatchTouchEvent on the
		// grid expects.
		float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Holding 1500 ms on the looper clock lets the long press fire while the finger is still
		// down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		if (dropOn != null) {
			View d = cell(grid, position(grid, dropOn));
			float dx = d.getLeft() + d.getWidth() / 2f, dy = d.getTop() + d.getHeight() / 2f;
			// A move to the midpoint comes first. Its time of 1600 ms and the up's 1700 ms keep
			// both events after the 1500 ms hold.
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_MOVE, (x + dx) / 2, (y + dy) / 2, 0));
			x = dx;
			y = dy;
		}
		// Lifted where the finger last was: on the drop target if one was given, otherwise on the
		// pressed box.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1700, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A tap on a box while the grid is selecting adds it to (or takes it from) the selection. */
	protected void tapWhileSelecting(GridView grid, String shortName) {
		int p = position(grid, shortName);
		grid.performItemClick(cell(grid, p), p, p);
		idle();
	}

	/** Taps a box on Home as a user does. */
	protected void tapBox(String shortName) {
		GridView grid = homeGrid();
		int p = position(grid, shortName);
		grid.performItemClick(cell(grid, p), p, p);
		idle();
	}

	/** One tick of the app's background service (MyService): both syncs, run to their end. */
	protected void sync() {
		// An AsyncTask is FINISHED only after its onPostExecute has run, and await keeps idling
		// the main looper so that can happen.
		AsyncTask<?, ?, ?> user = new Asyncdata().execute(app);
		AsyncTask<?, ?, ?> orgs = new asyncorgdata().execute(app);
		await("the sync has run", 30, () -> user.getStatus() == AsyncTask.Status.FINISHED
				&& orgs.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** The phone loses its connection. */
	protected void offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network is marked disconnected and there is no active network, so neither lookup
		// reports a connection.
		for (NetworkInfo network : cm.getAllNetworkInfo()) shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected String installState(int org) {
		// A one-element array, because the lambda can only capture effectively final locals.
		String[] state = new String[1];
		server.change(s -> state[0] = s.state(1, org).install);
		return state[0];
	}

	protected static void clickListRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
