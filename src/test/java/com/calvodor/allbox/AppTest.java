package com.calvodor.allbox;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/**
 * Base of the tests that run the app as a user does: the backend stand-in runs on the port that
 * R.string.azurestring names, with its seed data (stubs/backend/seed.json), the device has an id and
 * the permissions the app asks for are granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static final String DEVICE_ID = "358240051111110";
	/** The stand-in's seed (another with -Dseed=...); the files it serves are in the "files" folder beside it. */
	protected static final Path SEED = Paths.get(System.getProperty("seed", "stubs/backend/seed.json"));

	static {
		// Android's URLConnection.getContent() hands an image over as its stream (the app's logo
		// download reads it so); the host JVM would turn it into an AWT image source instead. Set before
		// any test fetches an image, as the JVM keeps the first handler it finds for a type.
		try {
			URLConnection.setContentHandlerFactory(type -> type.startsWith("image/") ? new ContentHandler() {
				@Override
				public Object getContent(URLConnection c) throws IOException {
					return c.getInputStream();
				}
			} : null);
		} catch (Error alreadySet) {
			// already set in this JVM (each Robolectric sandbox loads this class anew)
		}
	}

	protected Application app;
	protected Server server;
	/** The activity launched last. */
	protected Activity current;
	private final List<ActivityController<?>> started = new ArrayList<>();

	@Before
	public void startDeviceAndBackend() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The app never closes its cursors; keep the leak reports out of the output.
		dalvik.system.CloseGuard.setEnabled(false);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
		server = Server.start(8765, SEED, Paths.get("target/test-mail-outbox.txt"));
	}

	/**
	 * A fresh process: the app's process-wide fields (Globledec) start as declared, as after a cold
	 * start. Each test starts with one; a test calls it again where the app's process ends.
	 */
	@Before
	public void freshProcess() {
		Globledec.count = 0;
		Globledec.OrgIds = "";
		Globledec.FirstOpen = "0";
	}

	@After
	public void stopBackend() {
		for (ActivityController<?> c : started) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// an activity that has already finished or crashed on the way down
			}
		}
		server.stop();
	}

	/** Runs the main looper (and its delayed tasks) until the condition holds, while background tasks run. */
	protected void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out waiting until " + what + "; on screen: "
					+ (current == null ? "nothing" : current.getClass().getSimpleName() + " " + texts(current.getWindow().getDecorView())));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Creates, starts and resumes an activity as the system does for the intent. */
	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		started.add(c);
		current = c.get();
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	/** Recreates the activity launched last as the system does after a rotation, and returns the new one. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T rotate() {
		ActivityController<?> c = started.get(started.size() - 1);
		c.recreate();
		current = c.get();
		shadowOf(Looper.getMainLooper()).idle();
		return (T) current;
	}

	/** Waits for the next activity the app starts, checks its class and launches it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T follow(Class<T> expected) {
		Intent[] next = new Intent[1];
		waitUntil("an activity is started", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertNotNull(next[0].getComponent());
		if (!next[0].getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getName() + " but the app started " + next[0].getComponent().getClassName());
		}
		return launch(expected, next[0]);
	}

	/** Logs in on the login screen as a user does (online) and returns Home, the main shell. */
	protected pokketslidemenu logIn(String email, String password) {
		View login = launch(userlogin.class, new Intent()).getWindow().getDecorView();
		type(login, R.id.txtEmailId, email);
		type(login, R.id.txtPassword, password);
		click(login, R.id.btnSave);
		follow(welcomescreen.class);
		return follow(pokketslidemenu.class);
	}

	/** The rows of a query on the app's database, columns joined with "|". */
	protected List<String> rows(String sql, String... args) {
		return rows(new DataBaseAdapter(app, "").open(), sql, args);
	}

	/** The rows of a query on this database (the app's or the login one), columns joined with "|". */
	protected static List<String> rows(DataBaseAccess database, String sql, String... args) {
		Cursor c = database.getSqlQueryData(sql, args);
		List<String> out = new ArrayList<>();
		if (c.getCount() > 0) {
			do {
				StringBuilder row = new StringBuilder();
				for (int i = 0; i < c.getColumnCount(); i++) row.append(i > 0 ? "|" : "").append(c.getString(i));
				out.add(row.toString());
			} while (c.moveToNext());
		}
		c.close();
		return out;
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The texts of the shown TextViews (buttons and fields included) under a view, in layout order. */
	protected static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) out.add(t.toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
		}
	}

	protected static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	protected void click(View root, int id) {
		View v = root.findViewById(id);
		assertNotNull("view " + v + " is there", v);
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
