package com.calvodor.allbox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * Jobs of a signed-in user: demo@allbox.test logs in with the boxes the test installs for him on
 * the stand-in, then works from Home's drawer; the background sync runs from MyService's timer.
 */
abstract class SignedInJobs extends AppTest {
	/** The drawer's rows in their order (a header row with the user's name comes first). */
	static final String[] DRAWER = { "", "Home", "Pay Bills", "Payment History", "Settings", "Share Box", "Link Email",
			"Change Password", "Tags", "Install Box", "Contact Us", "Suggest a Provider", "Logout" };

	private final List<ServiceController<MyService>> services = new ArrayList<>();

	@After
	public void stopServices() {
		for (ServiceController<MyService> s : services) s.destroy();
		// Waiting here keeps sync tasks from running on into the next test.
		drainSyncs();
	}

	/** Installs these boxes of demo's on the stand-in, logs him in and waits for Home and its drawer. */
	protected pokketslidemenu home(int... installed) {
		server.change(store -> {
			for (int org : installed) store.state(1, org).install = "I";
		});
		pokketslidemenu home = logIn("demo@allbox.test", "demo123");
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		// The drawer fills asynchronously. It is ready once it holds all 13 rows, header included.
		waitUntil("the drawer is filled", () -> drawer.getAdapter() != null && drawer.getAdapter().getCount() == DRAWER.length);
		// Waits for the syncs that login started, so each test begins from a settled database.
		drainSyncs();
		return home;
	}

	/** Taps a drawer row as the user does and returns the screen it opens under this tag (none for Home). */
	protected DialogFragment drawer(pokketslidemenu home, String row, String tag) {
		ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
		// The header sits at position 0, so DRAWER indexes match adapter positions; Settings is 4.
		int i = java.util.Arrays.asList(DRAWER).indexOf(row);
		drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
		// Both steps are needed before the fragment can be found by its tag.
		home.getSupportFragmentManager().executePendingTransactions();
		shadowOf(Looper.getMainLooper()).idle();
		if (tag == null) return null;
		DialogFragment screen = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull(row + " opens " + tag, screen);
		return screen;
	}

	/**
	 * One pass of MyService's timer: the service is started as the app starts it, its timer's first
	 * tick starts Asyncdata and asyncorgdata, and the test waits until both have finished.
	 */
	protected MyService tick() {
		ServiceController<MyService> c = Robolectric.buildService(MyService.class).create().startCommand(0, 1);
		services.add(c);
		MyService service = c.get();
		waitUntil("the service's timer ticks", () -> service.counter >= 1);
		// Destroying stops the timer after its first tick. The tasks it already started are
		// awaited below.
		c.destroy();
		services.remove(c);
		drainSyncs();
		return service;
	}

	/** Waits until the sync tasks started so far (they run one after another) have finished. */
	protected void drainSyncs() {
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in order. This latch counts down only after every task queued
		// earlier has finished. Tasks on other executors are not awaited.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		waitUntil("the sync tasks have finished", () -> done.getCount() == 0);
	}

	/** The latest dialog shown that holds this view (loaders are shown over the dialogs). */
	protected static Dialog dialogWith(int id) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Newest first, because loaders are shown over the dialog being looked for.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).findViewById(id) != null) return shown.get(i);
		}
		throw new AssertionError("no dialog shows view " + id);
	}

	/** A day from today, as the app stores dates. */
	protected static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, fromToday);
		// Locale.US keeps the digits ASCII. day(0) is today and day(-1) is yesterday.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** A message the organisation publishes to all its members. */
	protected Store.Message news(int org, String title) {
		Store.Message m = new Store.Message();
		m.orgId = org;
		m.isAll = 1;
		// Org 5 publishes in category 1. Every other org publishes in category 5.
		m.categoryId = org == 5 ? 1 : 5;
		m.title = title;
		return server.publish(m);
	}

	/** The drawable resource a view's background was made from (the on/off switches). */
	protected static int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}
}
