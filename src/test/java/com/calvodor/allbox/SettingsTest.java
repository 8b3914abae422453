/*
 * Tests the Settings screen reached from Home's drawer by driving its rows and dialogs. Each test
 * then checks the switch drawables, the app's SQLite tables through rows(), and the server's store
 * through server.change. Background fetching is exercised with tick(), which runs one pass of the
 * service timer and waits for its sync tasks. Two nested ContentProviders are registered under the
 * media and calendar authorities, so the tone and calendar features have a phone-side source to
 * read and a sink to write.
 */
package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Store;

/** Drawer → Settings: the jobs of the settings screen. */
public class SettingsTest extends SignedInJobs {

	/** The data-usage row stops and restarts the background sync. */
	@Test
	public void dataUsageRowTurnsTheBackgroundSyncOffAndOn() {
		// home(5) installs box 5 and logs in; drawer then taps the Settings row and returns the
		// fragment tagged "settings", whose view holds every row used below.
		pokketslidemenu home = home(5);
		View screen = drawer(home, "Settings", "settings").getView();
		View onOff = screen.findViewById(R.id.imgusageonoff);
		// The switch starts on, so a fresh login begins with data usage enabled.
		assertEquals(R.drawable.on, background(onOff));

		click(screen, R.id.lnlusageonoff);
		assertEquals(R.drawable.off, background(onOff));
		// Turning the switch off is persisted as IsOn 0 in the AlertSettings row of Type
		// 'DataOnOff'; rows() returns one string per result row, hence "[0]".
		assertEquals("[0]", rows("SELECT IsOn from AlertSettings where Type='DataOnOff'").toString());
		// A message is published for org 5 and one timer pass runs; with data usage off that pass
		// must not fetch it, so InboxMessage stays empty.
		news(5, "Swimming gala");
		tick();
		assertEquals("[]", rows("SELECT Title from InboxMessage where Title='Swimming gala'").toString());

		click(screen, R.id.lnlusageonoff);
		assertEquals(R.drawable.on, background(onOff));
		assertEquals("[1]", rows("SELECT IsOn from AlertSettings where Type='DataOnOff'").toString());
		// After switching back on, the next pass fetches the message that was published while the
		// switch was off.
		tick();
		assertEquals("[Swimming gala]", rows("SELECT Title from InboxMessage where Title='Swimming gala'").toString());
	}

	/** The alert dialog switches one provider's or every provider's alerts on the stand-in and on the phone. */
	@Test
	public void alertDialogSwitchesAlertsPerProviderAndForAll() {
		pokketslidemenu home = home(5, 7);
		// The club's alerts were changed elsewhere: opening Settings fetches them.
		server.change(store -> store.state(1, 7).notif = new String[] { "0", "1", "0", "0", "0" });
		View screen = drawer(home, "Settings", "settings").getView();
		// The fetch runs in the background, so the test polls; rows() joins columns with '|', so
		// "0|1" is Inb 0 and Cal 1.
		waitUntil("the alerts are fetched", () -> rows("SELECT Inb, Cal from OrgNotif where OrgId=7").equals(List.of("0|1")));

		click(screen, R.id.lnlAlert);
		Dialog alerts = dialogWith(R.id.spnSerice);
		Spinner providers = (Spinner) alerts.findViewById(R.id.spnSerice);
		List<String> names = new ArrayList<>();
		// Each label is read from the adapter's view for that position; position 0 is the All
		// entry that precedes the provider names.
		for (int i = 0; i < providers.getCount(); i++) names.add(((TextView) providers.getAdapter().getView(i, null, providers)).getText().toString());
		assertEquals("[All, Green Valley School, City Sports Club]", names.toString());
		// Position 2 is City Sports Club, whose switches show org 7's fetched values (inbox off,
		// calendar on).
		providers.setSelection(2);
		// Idling the main looper lets the spinner's selection listener run before the panel is
		// inspected.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, alerts.findViewById(R.id.lnlTop).getVisibility());
		assertEquals(R.drawable.off, background(alerts.findViewById(R.id.imginboxonoff)));
		assertEquals(R.drawable.on, background(alerts.findViewById(R.id.imgcalenderonoff)));

		// The club's survey alerts go on.
		View survey = alerts.findViewById(R.id.imgsurveyonoff);
		survey.performClick();
		waitUntil("the survey alert is on", () -> background(survey) == R.drawable.on);
		// Only Sur changes on the phone (7|0|1|1|0|0), and on the server only index 2 becomes "1"
		// while the other four entries keep their values.
		assertEquals("[7|0|1|1|0|0]", rows("SELECT OrgId, Inb, Cal, Sur, Atnd, Valt from OrgNotif where OrgId=7").toString());
		server.change(store -> assertEquals("[0, 1, 1, 0, 0]", Arrays.toString(store.state(1, 7).notif)));

		// Vault alerts go on for every provider.
		providers.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		View vaults = alerts.findViewById(R.id.imgsVaultsonoff);
		vaults.performClick();
		waitUntil("the vault alerts are on", () -> background(vaults) == R.drawable.on);
		// All reaches every OrgNotif row, including org 9, which this test did not install; each
		// Valt becomes 1.
		assertEquals("[5|1, 7|1, 9|1]", rows("SELECT OrgId, Valt from OrgNotif order by OrgId").toString());
		server.change(store -> {
			// Index 4 of the server's notif array is the vault entry, matching the Valt column.
			for (int org : new int[] { 5, 7, 9 }) assertEquals("1", store.state(1, org).notif[4]);
		});
	}

	/** The phone's notification tones, as the media provider lists them to RingtoneManager. */
	public static class Tones extends ContentProvider {
		/**
		 * Only the internal audio URI gets rows; any other URI gets an empty cursor with the
		 * requested columns. In each tone row the _ID column gets the id and every other projected
		 * column gets the title, so projection {_id, title} yields {21, Chime} and {22, Bell}.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(projection);
			if (!uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) return c;
			for (String[] tone : new String[][] { { "21", "Chime" }, { "22", "Bell" } }) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < row.length; i++) row[i] = projection[i].equals(MediaStore.Audio.Media._ID) ? tone[0] : tone[1];
				c.addRow(row);
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not supported: insert returns null and delete and update report zero rows.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The tone dialog lists the phone's tones; the one chosen ("None") silences the sync's notification. */
	@Test
	public void toneDialogKeepsTheChosenToneForTheNotification() {
		// Registering Tones under the MediaStore authority makes the tone list's media query land
		// in Tones.query.
		Robolectric.setupContentProvider(Tones.class, MediaStore.AUTHORITY);
		// Robolectric's media player needs info for each data source it prepares; this supplies
		// default info for any tone so preparing one does not fail.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		pokketslidemenu home = home(5);
		View screen = drawer(home, "Settings", "settings").getView();
		click(screen, R.id.lnlNTone);
		Dialog tones = dialogWith(android.R.id.list);
		ListView list = (ListView) tones.findViewById(android.R.id.list);
		// The tone list's adapter is set only after the tones are loaded, so the test waits for
		// it.
		waitUntil("the tones are listed", () -> list.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((ringtoneclass) list.getAdapter().getItem(i)).getRingToneTitle());
		// The two fixed entries, Default ringtone and None, come before the two tones the provider
		// returned.
		assertEquals("[Default ringtone, None, Chime, Bell]", names.toString());

		// Position 1 is None. The views are then fetched afresh from the adapter, so the checked
		// state must live in the adapter's data, not only in the view that was clicked.
		list.getAdapter().getView(1, null, list).findViewById(R.id.rdCheck).performClick();
		assertTrue(((RadioButton) list.getAdapter().getView(1, null, list).findViewById(R.id.rdCheck)).isChecked());
		assertFalse(((RadioButton) list.getAdapter().getView(2, null, list).findViewById(R.id.rdCheck)).isChecked());
		click(tones.getWindow().getDecorView(), R.id.btnOk);
		assertFalse(tones.isShowing());
		// The OK button stores the choice in the RingTone row of Type 'All'.
		assertEquals("[-4|/-4]", rows("SELECT IsSet, Url from RingTone where Type='All'").toString());

		news(5, "Swimming gala");
		tick();
		Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(5);
		assertNotNull(shown);
		// A notification with id 5 is posted by the timer pass but carries no sound, which is the
		// effect of choosing None.
		assertNull(shown.sound);
	}

	/** The phone's calendar: the events and reminders the app puts into it. */
	public static class PhoneCalendar extends ContentProvider {
		/**
		 * A TreeMap keyed by ascending insert ids, so events() lists events in the order they were
		 * inserted.
		 */
		final Map<Long, String> events = new TreeMap<>();
		/**
		 * Each entry reads "eventId minutes min", such as "1 10 min".
		 */
		final List<String> reminders = new ArrayList<>();
		/**
		 * Event ids start at 1, so the first inserted event and its reminder share id 1.
		 */
		private long next = 1;

		@Override
		public synchronized Uri insert(Uri uri, ContentValues v) {
			if (uri.equals(CalendarContract.Reminders.CONTENT_URI)) {
				// A reminder insert records its event id and minutes; the returned URI's id is
				// simply the running count of reminders.
				reminders.add(v.getAsLong(CalendarContract.Reminders.EVENT_ID) + " " + v.getAsInteger(CalendarContract.Reminders.MINUTES) + " min");
				return ContentUris.withAppendedId(uri, reminders.size());
			}
			// Events are recorded as "title | start - end" in the JVM's default time zone, the
			// same one day() uses to build expected dates.
			SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
			events.put(next, v.getAsString(CalendarContract.Events.TITLE) + " | " + at.format(new Date(v.getAsLong(CalendarContract.Events.DTSTART)))
					+ " - " + at.format(new Date(v.getAsLong(CalendarContract.Events.DTEND))));
			// Post-increment returns the current id and then advances it, so ids run 1, 2, 3 in
			// insert order.
			return ContentUris.withAppendedId(uri, next++);
		}

		@Override
		public synchronized int delete(Uri uri, String selection, String[] args) {
			// The id comes from the URI's last segment. Matching the prefix "id " keeps a delete
			// of event 1 from removing the reminders of event 10. Returns 1 only if an event was
			// actually removed.
			long id = ContentUris.parseId(uri);
			reminders.removeIf(r -> r.startsWith(id + " "));
			return events.remove(id) == null ? 0 : 1;
		}

		/**
		 * Copies the values under the same lock that insert and delete hold, so the test reads a
		 * snapshot while the app may still be writing.
		 */
		synchronized List<String> events() {
			return new ArrayList<>(events.values());
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The sync-calendar switches put the bills not yet due and the coming events into the phone's calendar, and take them out. */
	@Test
	public void syncCalendarPutsBillsAndEventsIntoThePhonesCalendar() {
		// setupContentProvider returns the registered instance, which lets the test read back what
		// the app wrote.
		PhoneCalendar phone = Robolectric.setupContentProvider(PhoneCalendar.class, CalendarContract.AUTHORITY);
		pokketslidemenu home = home(5, 7);
		View screen = drawer(home, "Settings", "settings").getView();
		click(screen, R.id.lnlSyncCal);
		Dialog sync = dialogWith(R.id.imgBillsonoff);
		View bills = sync.findViewById(R.id.imgBillsonoff), events = sync.findViewById(R.id.imgcalenderonoff);
		assertEquals(R.drawable.off, background(bills));
		assertEquals(R.drawable.off, background(events));

		bills.performClick();
		waitUntil("the bills are in the calendar", () -> background(bills) == R.drawable.on);
		// Only bills 104, 106 and 202 are written. Each title is the provider name plus the bill's
		// BillMonth, and each span runs over two days ending at 10:00.
		List<String> dueBills = List.of("Green Valley School " + month(104) + " | " + day(8) + " 10:00 - " + day(10) + " 10:00",
				"Green Valley School " + month(106) + " | " + day(8) + " 10:00 - " + day(10) + " 10:00",
				"City Sports Club " + month(202) + " | " + day(3) + " 10:00 - " + day(5) + " 10:00");
		assertEquals(dueBills, phone.events());
		// CalEventId keeps the calendar id that insert returned, so 104→1, 106→2 and 202→3, while
		// bills left out keep 0.
		assertEquals("[104|1, 105|0, 106|2, 202|3, 203|0, 204|0]",
				rows("SELECT MessageId, CalEventId from BillMessage order by MessageId").toString());
		events.performClick();
		waitUntil("the events are in the calendar", () -> background(events) == R.drawable.on);
		List<String> all = new ArrayList<>(dueBills);
		all.addAll(List.of("Sports day | " + day(4) + " 09:00 - " + day(4) + " 13:30",
				"Parent-teacher meeting | " + day(8) + " 10:00 - " + day(8) + " 12:00",
				"Swimming gala | " + day(12) + " 16:00 - " + day(13) + " 19:00"));
		assertEquals(all, phone.events());
		// All six calendar entries, bills and events alike, get one 10-minute reminder tied to ids
		// 1 to 6.
		assertEquals("[1 10 min, 2 10 min, 3 10 min, 4 10 min, 5 10 min, 6 10 min]", phone.reminders.toString());
		// Both switches are persisted as AlertSettings rows Sync and BillSync with IsOn 1.
		assertEquals("[Sync|1, BillSync|1]", rows("SELECT Type, IsOn from AlertSettings where Type like '%Sync'").toString());

		// While the switches are on, the background sync puts new bills and events in as they arrive.
		Store.Message bill = new Store.Message();
		bill.orgId = 5;
		bill.kind = 2;
		bill.categoryId = 2;
		bill.to.add("GV-1042");
		bill.title = "Bus fee";
		bill.billNo = "GVS-BUS-1042";
		bill.amount = "300.00";
		// A due date of "+20" leads to a calendar span from day 18 to day 20, as asserted below.
		bill.dueDate = "+20";
		bill.billDates = "0";
		// publish assigns bill.id, which month(bill.id) later uses to look up the stored
		// BillMonth.
		server.publish(bill);
		Store.Event dinner = new Store.Event();
		dinner.orgId = 7;
		dinner.isAll = 1;
		dinner.title = "Club dinner";
		dinner.startDate = "+15";
		dinner.startTime = "07:00 PM";
		dinner.endTime = "10:00 PM";
		server.publish(dinner);
		// One timer pass is enough to add both the new bill and the new event while both switches
		// are on.
		tick();
		all.addAll(List.of("Green Valley School " + month(bill.id) + " | " + day(18) + " 10:00 - " + day(20) + " 10:00",
				"Club dinner | " + day(15) + " 19:00 - " + day(15) + " 22:00"));
		assertEquals(all, phone.events());

		bills.performClick();
		waitUntil("the bills are out of the calendar", () -> background(bills) == R.drawable.off);
		// With bills off, only entries 3, 4 and 5 (the three first events) and 7 (Club dinner)
		// remain; bill entries 0, 1, 2 and 6 are deleted.
		assertEquals(List.of(all.get(3), all.get(4), all.get(5), all.get(7)), phone.events());
		// Every bill's CalEventId is reset to 0, so no bill still points at a calendar entry.
		assertEquals("[0]", rows("SELECT distinct CalEventId from BillMessage").toString());
		events.performClick();
		waitUntil("the events are out of the calendar", () -> background(events) == R.drawable.off);
		assertEquals("[]", phone.events().toString());
		// Reminders go with their events, because PhoneCalendar.delete drops the reminders of each
		// deleted event id.
		assertEquals("[]", phone.reminders.toString());
		assertEquals("[Sync|0, BillSync|0]", rows("SELECT Type, IsOn from AlertSettings where Type like '%Sync'").toString());
	}

	private String month(int bill) {
		// get(0) throws if no bill has this MessageId, so a test fails on an unknown bill instead
		// of comparing against null.
		return rows("SELECT BillMonth from BillMessage where MessageId=?", "" + bill).get(0);
	}

	/** Opens the on-device storage dialog of Settings. */
	private Dialog storage(pokketslidemenu home) {
		// Reopens Settings on every call, taps the storage row and returns the newest dialog
		// holding txtDays.
		click(drawer(home, "Settings", "settings").getView(), R.id.lnlondevicestorage);
		return dialogWith(R.id.txtDays);
	}

	/** The storage dialog keeps fewer days of data than the providers allow. */
	@Test
	public void storageDialogSetsTheDaysKeptOnThePhone() {
		Dialog days = storage(home(5, 7));
		assertEquals("An archive of how many days should allbox keep on your device? (min:1 max:730)",
				((TextView) days.findViewById(R.id.ttxHeading)).getText().toString());
		// The field starts at the max shown in the heading, 730, which is the larger Day of the
		// two rows asserted below.
		assertEquals("730", ((TextView) days.findViewById(R.id.txtDays)).getText().toString());
		type(days.getWindow().getDecorView(), R.id.txtDays, "30");
		click(days.getWindow().getDecorView(), R.id.btnSave);
		assertEquals("Updated Successfully", latestToast());
		assertFalse(days.isShowing());
		// One row per provider tab: Day keeps each provider's allowed days (730 and 400), while
		// VDays takes the entered 30 with IsUpdate 1.
		assertEquals("[1|2|730|30|1, 2|1|400|30|1]", rows("SELECT AssDelId, OrgTabId, Day, VDays, IsUpdate from TabDataDeleteDays order by AssDelId").toString());
	}

	/** The days entered must be at least 1 and at most what the providers allow (365 before their days are synced). */
	@Test
	public void storageDialogRefusesDaysOutsideTheAllowedRange() {
		pokketslidemenu home = home(5);
		Dialog days = storage(home);
		View form = days.getWindow().getDecorView();
		// Each case pairs an input with the toast it must produce: empty, below 1, and one above
		// the maximum of 730.
		String[][] cases = { { "", "Please enter Days" }, { "0", "Please enter minimum atleast 1 Days" },
				{ "731", " Entered day should be Less than or Equal to Original day , Please enter Days" } };
		for (String[] c : cases) {
			type(form, R.id.txtDays, c[0]);
			click(form, R.id.btnSave);
			assertEquals(c[1], latestToast());
		}
		assertTrue(days.isShowing());
		// A refused value saves nothing, so the rows of OrgTabId '2' keep VDays 730 and IsUpdate
		// 0.
		assertEquals("[730|0]", rows("SELECT distinct VDays, IsUpdate from TabDataDeleteDays where OrgTabId='2'").toString());
		click(form, R.id.imgbackclose);

		// rows() runs any SQL; with no days rows left, the dialog's maximum falls back to 365.
		rows("DELETE FROM TabDataDeleteDays");
		days = storage(home);
		assertEquals("An archive of how many days should allbox keep on your device? (min:1 max:365)",
				((TextView) days.findViewById(R.id.ttxHeading)).getText().toString());
		// 366 exceeds the fallback maximum and gets the same message as 731 did.
		type(days.getWindow().getDecorView(), R.id.txtDays, "366");
		click(days.getWindow().getDecorView(), R.id.btnSave);
		assertEquals(cases[2][1], latestToast());
	}

	/** The terms row opens the terms page in a browser the user picks. */
	@Test
	public void termsRowOpensTheTermsPage() {
		pokketslidemenu home = home(5);
		click(drawer(home, "Settings", "settings").getView(), R.id.lnltermsandcond);
		// The terms row starts a chooser whose EXTRA_INTENT is the VIEW intent for the page.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.vendor.example/terms.aspx", page.getDataString());
	}
}
