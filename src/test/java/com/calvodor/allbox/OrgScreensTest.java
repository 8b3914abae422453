package com.calvodor.allbox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * Base of the tests of an organisation's own screens: the demo user has the three
 * demo boxes installed, logs in, taps a box on Home and a tile of its menu, as a user does.
 */
public abstract class OrgScreensTest extends AppTest {
	protected pokketslidemenu home;
	protected DashbordMovable menu;

	protected void signIn() {
		server.change(s -> {
			// Marks the three boxes installed for user 1 on the server before login, so the
			// login's sync brings them to Home.
			for (int org : new int[] { 5, 7, 9 }) s.state(1, org).install = "I";
		});
		home = logIn("demo@allbox.test", "demo123");
		waitUntil("Home shows the three boxes", () -> grid() != null && grid().getCount() == 3);
	}

	protected Fragment content() {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private GridView grid() {
		Fragment f = content();
		return f instanceof dashboard && f.getView() != null ? (GridView) f.getView().findViewById(R.id.Grids) : null;
	}

	/** Taps the box with this short name on Home (going back there first) and keeps the menu it opens. */
	protected DashbordMovable tapBox(String name) {
		// Any other screen is left with the back key first, since boxes can only be tapped on
		// Home's grid.
		if (grid() == null) {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			waitUntil("Home is back", () -> grid() != null && grid().getCount() == 3);
		}
		GridView grid = grid();
		for (int i = 0; i < grid.getCount(); i++) {
			if (((OrgData) grid.getAdapter().getItem(i)).getOrgName().equals(name)) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
				waitUntil("the box's menu shows", () -> content() instanceof DashbordMovable && content().getView() != null);
				return menu = (DashbordMovable) content();
			}
		}
		throw new AssertionError("no box " + name);
	}

	/** Taps the menu tile with this name and returns the screen it opens (found by its tag). */
	@SuppressWarnings("unchecked")
	protected <T extends DialogFragment> T tapTile(String name, String tag) {
		RecyclerView list = (RecyclerView) menu.getView().findViewById(R.id.my_recycler_view);
		for (int tries = 0; tries < 20; tries++) {
			for (View row : rows(list)) {
				// Matches on the start of the row's first text, since long labels are shown cut,
				// e.g. "Attendance Repo...".
				if (texts(row).get(0).startsWith(name)) {
					row.performClick();
					// Commits the screen's pending transaction now, so the lookup by tag below can
					// find it.
					home.getSupportFragmentManager().executePendingTransactions();
					shadowOf(Looper.getMainLooper()).idle();
					T screen = (T) home.getSupportFragmentManager().findFragmentByTag(tag);
					assertNotNull(tag + " is shown", screen);
					return screen;
				}
			}
			// Only scrolls down, so a tile above the visible rows is never found.
			list.scrollBy(0, list.getHeight() / 2);
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("no tile " + name);
	}

	/** The dialog screen shown under this tag (in the activity or in a screen's own manager). */
	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T shown(String tag) {
		home.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		T f = (T) home.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag + " is shown", f);
		return f;
	}

	/** The dialog a screen shows under this tag in its own fragment manager. */
	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T shown(Fragment parent, String tag) {
		parent.getChildFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		T f = (T) parent.getChildFragmentManager().findFragmentByTag(tag);
		assertNotNull(tag + " is shown", f);
		return f;
	}

	/** The rows of a list as laid out, top to bottom. */
	protected static List<View> rows(RecyclerView list) {
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
		return out;
	}

	/** The row showing this adapter position, scrolling the list until it is in view. */
	protected static View row(RecyclerView list, int position) {
		for (int tries = 0; tries < 40; tries++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<View> shown = rows(list);
			for (View v : shown) if (list.getChildViewHolder(v).getPosition() == position) return v;
			// An empty list cannot be scrolled towards the row, so the search stops.
			if (shown.isEmpty()) break;
			// Scrolls up when the first visible row is already past the wanted position, otherwise
			// down; a third of the height per step, at least 1 px so a list of zero height still
			// moves.
			boolean up = list.getChildViewHolder(shown.get(0)).getPosition() > position;
			list.scrollBy(0, (up ? -1 : 1) * Math.max(1, list.getHeight() / 3));
		}
		throw new AssertionError("row " + position + " is not in view");
	}

	/** A field of a screen that the user sees only through its list (its rows, its adapter). */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object screen, String name) {
		try {
			// Only fields declared on the screen's own class are found, not those of its
			// superclasses.
			java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Picks the entry with this text in a drop-down. */
	protected static void pick(Spinner s, String entry) {
		int i = entries(s).indexOf(entry);
		if (i < 0) throw new AssertionError("no entry " + entry + " in " + entries(s));
		s.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The entries a drop-down offers. */
	protected static List<String> entries(Spinner s) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < s.getAdapter().getCount(); i++) out.add(((TextView) s.getAdapter().getView(i, null, s)).getText().toString());
		return out;
	}

	/** Taps a button and returns the message the screen shows for it. */
	protected String messageOf(View root, int button) {
		// Clears earlier toasts so the message returned can only come from this tap.
		ShadowToast.reset();
		click(root, button);
		return latestToast();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Scrolls a list down by this many pixels, as a finger does, and lets the screen react. */
	protected void scroll(RecyclerView list, int dy) {
		list.scrollBy(0, dy);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pulls a list down from its top edge, as the user pulls to refresh. */
	protected void pullDown(View swipe) {
		long t = SystemClock.uptimeMillis();
		// Starts 10 px below the top edge; ten moves of 60 px, 20 ms apart, pull the finger 600
		// px, and it lifts 40 ms after the last move.
		float x = swipe.getWidth() / 2f, y = 10;
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + 60 * i, 0));
		}
		swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x, y + 600, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the syncs MyService's timer starts: Asyncdata (which fetches the organisations' latest
	 * change stamps), then asyncorgdata (which fetches the content whose stamp has moved).
	 */
	protected void syncContent() {
		// Order matters: the content sync only fetches what moved since the stamps, so the stamp
		// fetch must finish first.
		AsyncTask<Object, Void, Void> stamps = new Asyncdata().execute(app);
		waitUntil("the stamps are fetched", () -> stamps.getStatus() == AsyncTask.Status.FINISHED);
		AsyncTask<Object, Void, Void> content = new asyncorgdata().execute(app);
		waitUntil("the content sync is done", () -> content.getStatus() == AsyncTask.Status.FINISHED);
	}

	/** A day counted from today (negative: past), in this form, e.g. "MMMM yyyy". */
	protected static String day(int offset, String form) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.DAY_OF_MONTH, offset);
		// English month and day names, so the text matches the tests' expectations whatever the
		// default locale.
		return new java.text.SimpleDateFormat(form, java.util.Locale.ENGLISH).format(c.getTime());
	}

	/** Waits for the activity the app starts to show a downloaded file, and checks the file. */
	protected Intent viewer(String type, String served) throws Exception {
		Intent[] next = new Intent[1];
		// Each call takes the next started activity off the queue, so intents that are not a VIEW
		// are passed over and dropped.
		waitUntil("a viewer is asked for", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
				&& Intent.ACTION_VIEW.equals(next[0].getAction()));
		org.junit.Assert.assertEquals(type, next[0].getType());
		// The served file sits in the "files" folder next to SEED; both sides are read with the
		// default charset.
		org.junit.Assert.assertEquals(new String(java.nio.file.Files.readAllBytes(SEED.resolveSibling("files").resolve(served))),
				new String(java.nio.file.Files.readAllBytes(new java.io.File(next[0].getData().getPath()).toPath())));
		return next[0];
	}

	/** A message the organisation publishes to all its members, created that many minutes ago. */
	protected Store.Message message(int org, String title, int minutesAgo) {
		Store.Message m = new Store.Message();
		m.orgId = org;
		m.isAll = 1;
		m.categoryId = org == 5 ? 1 : 4;
		m.title = title;
		m.detail = title + ".";
		m.msgDate = "0";
		// The long constant keeps the product in long arithmetic, e.g. 90 minutes is 5,400,000 ms.
		m.createdOn = System.currentTimeMillis() - minutesAgo * 60000L;
		return m;
	}
}
