package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: reading both local databases, the drawer, toasts, going offline. */
abstract class AccountTest extends AppTest {

	/** The login database, whose rows tests read with rows(loginDatabase(), sql). */
	protected DataBaseALogin loginDatabase() {
		// Opens a new handle on every call.
		return new DataBaseALogin(app, "").open();
	}

	/**
	 * Key and value pairs; an odd count fails on the last key. login picks the login database,
	 * else the main one.
	 */
	protected void insert(boolean login, String table, String... keysAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < keysAndValues.length; i += 2) values.put(keysAndValues[i], keysAndValues[i + 1]);
		if (login) loginDatabase().insertEntry(table, values);
		else new DataBaseAdapter(app, "").open().insertEntry(table, values);
	}

	/**
	 * day(-1) is yesterday as yyyy-MM-dd; Calendar rolls over month and year ends, and Locale.US
	 * keeps the digits ASCII.
	 */
	protected static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** What the device is left with after Logout: the account row stays, the session row is gone. */
	protected void loggedOutAs(String userId, String email, String first, String last) {
		insert(true, "Logins", "UserId", userId, "EmailID", email, "Firstname", first, "Lastname", last);
		insert(true, "LatestIMEINo", "IMEINo", DEVICE_ID);
	}

	private final List<ActivityController<?>> gates = new ArrayList<>();

	/**
	 * Each gate's activity is destroyed after the test so none outlives it.
	 */
	@After
	public void destroyGates() {
		for (ActivityController<?> c : gates) c.destroy();
	}

	/**
	 * Takes the next activity the app started and creates it; one that finishes in onCreate (a gate
	 * that sends the user elsewhere) is not resumed, as on a device.
	 */
	protected <T extends Activity> T gate(Class<T> expected) {
		Intent[] next = new Intent[1];
		// A one-element array because the lambda cannot assign a local.
		waitUntil("an activity is started", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), next[0].getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(expected, next[0]).create();
		gates.add(c);
		// An activity that finished in onCreate stays created only; resuming it would not match a
		// device.
		if (!c.get().isFinishing()) c.start().postCreate(null).resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	/** Waits until the toast has been shown. */
	protected void toast(String text) {
		waitUntil("the toast \"" + text + "\" is shown", () -> ShadowToast.showedToast(text));
	}

	/** Clicks a view and checks the toast it shows at once (an input check). */
	protected void check(View root, int button, String message) {
		// Cleared first so that a toast from an earlier step cannot pass the check.
		ShadowToast.reset();
		click(root, button);
		waitUntil("the message \"" + message + "\"", () -> message.equals(latestToast()));
	}

	private NetworkInfo network;

	/** Takes the device off the network, as CheckConnection sees it. */
	protected void offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved for online(); calling online() without offline() sets no network.
		network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	protected void online() {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
	}

	/** Taps a drawer row of Home (0 is the header with the user's name and photo). */
	protected void drawer(pokketslidemenu home, int position) {
		ListView list = (ListView) home.findViewById(R.id.left_drawer);
		waitUntil("the drawer is filled", () -> list.getAdapter() != null && list.getAdapter().getCount() == 13);
		// The clicked view is a fresh one from the adapter, with position used as id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The drawer's row as the user sees it. */
	protected View drawerRow(pokketslidemenu home, int position) {
		ListView list = (ListView) home.findViewById(R.id.left_drawer);
		// A fresh view from the adapter, not the one on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** The full-screen dialog a drawer row opened, once its view is there. */
	protected View screen(pokketslidemenu home, String tag) {
		DialogFragment[] f = new DialogFragment[1];
		waitUntil("the " + tag + " screen is open", () -> (f[0] = (DialogFragment) home.getSupportFragmentManager()
				.findFragmentByTag(tag)) != null && f[0].getView() != null);
		return f[0].getView();
	}

	/** Waits until no "please wait" dialog (a spinner) is showing, i.e. the screen's call has been answered. */
	protected void loaderGone() {
		waitUntil("the loader closes", () -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// Dialogs with a linTopHeader view are not counted; only other showing dialogs
				// with a spinner hold the wait.
				if (d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.linTopHeader) == null
						&& spinner(d.getWindow().getDecorView())) return false;
			}
			return true;
		});
	}

	/**
	 * Searches the whole view tree, depth first.
	 */
	private static boolean spinner(View v) {
		if (v instanceof ProgressBar) return true;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (spinner(((ViewGroup) v).getChildAt(i))) return true;
		}
		return false;
	}

	/** Presses a button of the alert dialog shown last, which must show the text. */
	protected void answer(String text, String button) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a dialog is shown", d);
		assertTrue(texts(d.getWindow().getDecorView()).toString(), texts(d.getWindow().getDecorView()).contains(text));
		// Only the positive and negative buttons are looked at, matched by their label.
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE }) {
			if (d.getButton(which).getText().toString().equals(button)) {
				d.getButton(which).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no button " + button);
	}
}
