/*
 * Drives the personal calendar end to end through Home's calendar button on a signed-in session,
 * checking both the screens and the CalenderEvent rows and scheduled alarms behind them. Each test
 * opens the calendar, then taps days or the add button; the small helpers below fill the event
 * form's spinner, text fields and the date and time picker fragments, then save. The reminder
 * tests carry an event through its alarm: the pending intent reaches OnAlarmReceiver, which starts
 * AlarmService, whose notification and clock-app intent are then inspected. The helpers share the
 * signed-in Home, the open database and the today/day values fixed when the test instance is
 * built.
 */
package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.AlarmClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import receiver.OnAlarmReceiver;

/**
 * The personal calendar from Home's calendar button and the event reminder its alarm brings, with
 * the event form's checks.
 */
public class CalendarTest extends AppTest {
	private pokketslidemenu home;
	private DataBaseAdapter db;
	/**
	 * Fixed once per test instance, so every expected date and reminder time in a test is worked
	 * out from the same moment.
	 */
	private final Calendar today = Calendar.getInstance();
	/**
	 * The yyyy-MM-dd form the database rows store in StartDate and EndDate, and which the form
	 * must refuse when typed.
	 */
	private final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime());

	@Before
	public void signedInWithTwoBoxesInstalled() {
		home = logIn("demo@allbox.test", "demo123");
		db = new DataBaseAdapter(app, "").open();
		// Installing the boxes leaves their memberships installed.
		db.getSqlQueryData("update OrganizationIU set IsInstall='I' where OrgId in (5, 7)", null).getCount();
	}

	/** An organisation's event as the background sync stores it (Type 1). */
	private long orgEvent(String title, String startDate, String endDate) {
		ContentValues values = new ContentValues();
		// Flat key/value pairs read two at a time; EventId is always 301 and Rememberme 0, so a
		// reminder starts unset.
		String[] kv = { "EventId", "301", "OrgId", "5", "Type", "1", "Title", title, "Description", title + " notes",
				"Wheres", "Hall", "StartDate", startDate, "EndDate", endDate, "StartTime", "09:30 AM", "EndTime", "11:00 AM",
				"Rememberme", "0", "IsRead", "0" };
		for (int i = 0; i < kv.length; i += 2) values.put(kv[i], kv[i + 1]);
		// The returned row id is the event's Pkid, which later queries and the alarm's EventId
		// extra are matched against.
		return db.insertEntry("CalenderEvent", values);
	}

	private FragmentManager fm() {
		return home.getSupportFragmentManager();
	}

	/** Home's calendar button. */
	private AllCalenderShow openCalendar() {
		waitUntil("Home shows", () -> fm().findFragmentById(R.id.content_frame) instanceof dashboard
				&& fm().findFragmentById(R.id.content_frame).getView() != null);
		click(fm().findFragmentById(R.id.content_frame).getView(), R.id.btnEvent);
		// Runs the replacement transaction now, so the lookup below sees the calendar and not
		// Home.
		fm().executePendingTransactions();
		Fragment calendar = fm().findFragmentById(R.id.content_frame);
		assertTrue(calendar instanceof AllCalenderShow);
		return (AllCalenderShow) calendar;
	}

	/** Taps a day cell of the month shown (tag "d-MMMM-yyyy"). */
	private void tapDay(AllCalenderShow calendar, Calendar date) {
		GridView grid = (GridView) calendar.getView().findViewById(R.id.calendar);
		// For day 5 of March this builds "5-March-" followed by the year, matching the tag the
		// month grid puts on each cell.
		String tag = date.get(Calendar.DAY_OF_MONTH) + "-" + new SimpleDateFormat("MMMM", Locale.US).format(date.getTime())
				+ "-" + date.get(Calendar.YEAR);
		ListAdapter cells = grid.getAdapter();
		for (int i = 0; i < cells.getCount(); i++) {
			View cell = cells.getView(i, null, grid).findViewById(R.id.calendar_day_gridcell);
			if (tag.equals(cell.getTag())) {
				cell.performClick();
				// Idles the main looper so the click's posted work runs, then commits any child
				// fragment (the day's list) it added.
				shadowOf(Looper.getMainLooper()).idle();
				calendar.getChildFragmentManager().executePendingTransactions();
				return;
			}
		}
		// Reached only when the shown month has no cell for that date.
		throw new AssertionError("no cell " + tag);
	}

	/** The event form the calendar shows. */
	private static Dialog form() {
		// The event form is found through its where field, which the details dialog lacks.
		return SearchTest.latest(R.id.txtwhere);
	}

	private static View in(Dialog d) {
		return d.findViewById(android.R.id.content);
	}

	private static void provider(Dialog d, String name) {
		Spinner sp = (Spinner) d.findViewById(R.id.spnServices);
		for (int i = 0; i < sp.getCount(); i++) {
			if (texts(sp.getAdapter().getView(i, null, sp)).contains(name)) {
				sp.setSelection(i);
				// The listener is also called directly, so the form takes the chosen provider
				// before the next field is filled.
				sp.getOnItemSelectedListener().onItemSelected(sp, sp.getSelectedView(), i, i);
				return;
			}
		}
		throw new AssertionError("no provider " + name);
	}

	/** Picks a day (offset from today) in the date picker the form's calendar icon opens. */
	private void pickDate(Dialog d, int icon, String tag, int offset) {
		d.findViewById(icon).performClick();
		fm().executePendingTransactions();
		DatePickerDialog picker = (DatePickerDialog) fm().findFragmentByTag(tag);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		// Offset 0 is today, -1 yesterday, 1 tomorrow; the month passed stays zero-based, as
		// Calendar gives it.
		picker.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Done hands the chosen day back to the form and closes the picker.
		picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		fm().executePendingTransactions();
	}

	/** Picks a time in the time picker the form's clock icon opens. */
	private void pickTime(Dialog d, int icon, String tag, int hour, int minute) {
		d.findViewById(icon).performClick();
		fm().executePendingTransactions();
		TimePickerDialog picker = (TimePickerDialog) fm().findFragmentByTag(tag);
		((RadialPickerLayout) picker.getView().findViewById(com.fourmob.datetimepicker.R.id.time_picker)).setTime(hour, minute);
		picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
		fm().executePendingTransactions();
	}

	/** Taps the calendar's add button and fills the form with an event of the club, on a day from today. */
	private Dialog newEvent(AllCalenderShow calendar, String what, String description, String where, int offset, int[] start, int[] end) {
		click(calendar.getView(), R.id.addEvent);
		Dialog d = form();
		provider(d, "City Sports Club");
		type(in(d), R.id.txtWhat, what);
		type(in(d), R.id.txtDesc, description);
		type(in(d), R.id.txtwhere, where);
		// From and to dates are both set to the same day, so only the start and end times order
		// the event.
		pickDate(d, R.id.ShowFCal, "Fdatepicker", offset);
		pickDate(d, R.id.ShowTCal, "Tdatepicker", offset);
		pickTime(d, R.id.TFDTime, "Ftimepicker", start[0], start[1]);
		pickTime(d, R.id.TTDTime, "Ttimepicker", end[0], end[1]);
		return d;
	}

	private static void save(Dialog d) {
		d.findViewById(R.id.btnSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** The titles a day's list of events shows. */
	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		// Each adapter item is an InboxData, so the order here is the list's display order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(((InboxData) list.getAdapter().getItem(i)).getTitle());
		return out;
	}

	private static void tapRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addEditAndDeleteEventsAndADayWithSeveralListsThem() {
		AllCalenderShow calendar = openCalendar();
		assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(today.getTime()),
				((TextView) calendar.getView().findViewById(R.id.currentMonth)).getText().toString());

		// Add: the form with the date and time pickers, "remind me" ticked.
		Dialog add = newEvent(calendar, "Swimming lesson", "Bring goggles", "Club pool", 0, new int[] { 17, 5 }, new int[] { 18, 30 });
		// The form shows the start time as a padded 12-hour value with spaced colons, the same
		// string stored in StartTime.
		assertEquals("05 : 05 PM", ((TextView) add.findViewById(R.id.txtDTime)).getText().toString());
		((CheckBox) add.findViewById(R.id.chkAgree)).setChecked(true);
		save(add);
		assertEquals("Event created ", latestToast());
		assertFalse(add.isShowing());
		String swim = rows("SELECT Pkid from CalenderEvent where Title='Swimming lesson'").get(0);
		// Choosing City Sports Club stores OrgId 7; events made here are Type 2 against Type 1 for
		// synced ones, and the ticked box stores Rememberme 1.
		assertEquals("[7|Bring goggles|Club pool|" + day + "|" + day + "|05 : 05 PM|06 : 30 PM|2|1]", rows(
				"SELECT OrgId, Description, Wheres, StartDate, EndDate, StartTime, EndTime, Type, Rememberme from CalenderEvent where Pkid=?", swim).toString());
		// A second new event, tomorrow and without a reminder, leaves the first one's alarm set.
		save(newEvent(calendar, "Piano lesson", "Scales", "Music room", 1, new int[] { 16, 0 }, new int[] { 17, 0 }));
		assertEquals("Event created ", latestToast());
		// The reminder: an alarm one day ahead of the start, for OnAlarmReceiver, under the event's Pkid.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(swim, shadowOf(alarm.operation).getSavedIntent().getStringExtra("EventId"));
		Calendar remind = (Calendar) today.clone();
		remind.set(Calendar.HOUR_OF_DAY, 17);
		remind.set(Calendar.MINUTE, 5);
		remind.add(Calendar.DAY_OF_MONTH, -1);
		// Compared to the minute because today still carries the current seconds; for a 17:05
		// start today the alarm is 17:05 yesterday.
		assertEquals(remind.getTimeInMillis() / 60000, alarm.triggerAtTime / 60000);
		Intent fires = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(OnAlarmReceiver.class.getName(), fires.getComponent().getClassName());
		assertTrue(fires.getStringExtra("Msg").startsWith("Event Name : Swimming lesson,At : Club pool,From : " + day));

		// Edit: the day's only event (mine) reopens the form with its values.
		tapDay(calendar, today);
		Dialog edit = form();
		assertEquals("Swimming lesson", ((TextView) edit.findViewById(R.id.txtWhat)).getText().toString());
		assertEquals("Update", ((TextView) edit.findViewById(R.id.btnSave)).getText().toString());
		type(in(edit), R.id.txtWhat, "Swimming class");
		save(edit);
		assertEquals("Event updated ", latestToast());
		assertEquals("[Swimming class]", rows("SELECT Title from CalenderEvent where Pkid=?", swim).toString());

		// A day with several events lists them; the organisation's shows its details, where
		// "remind me" sets the reminder one day ahead, and mine opens the form.
		long sports = orgEvent("Sports day", day, day);
		// An old event that must not appear in today's list.
		orgEvent("Last year", "2001-01-01", "2001-01-02");
		tapDay(calendar, today);
		Fragment list = calendar.getChildFragmentManager().findFragmentByTag("Inbox");
		assertTrue(list instanceof allcalenderdetails);
		ListView events = (ListView) list.getView().findViewById(android.R.id.list);
		// Both events fall on today, listed with mine first; the old one is left out.
		assertEquals("[Swimming class, Sports day]", titles(events).toString());
		tapRow(events, 1);
		Dialog details = SearchTest.latest(R.id.lblCalRemMe);
		assertEquals("Sports day", ((TextView) details.findViewById(R.id.lblTitle)).getText().toString());
		((CheckBox) details.findViewById(R.id.chkAgree)).setChecked(true);
		save(details);
		assertEquals("[1]", rows("SELECT Rememberme from CalenderEvent where Pkid=?", "" + sports).toString());
		Calendar sportsRemind = (Calendar) today.clone();
		sportsRemind.set(Calendar.HOUR_OF_DAY, 9);
		sportsRemind.set(Calendar.MINUTE, 30);
		// Seconds are zeroed because the reminder for a 09:30 AM start is expected at exactly
		// 09:30:00 the day before.
		sportsRemind.set(Calendar.SECOND, 0);
		sportsRemind.set(Calendar.MILLISECOND, 0);
		sportsRemind.add(Calendar.DAY_OF_MONTH, -1);
		boolean found = false;
		// Several alarms can be scheduled by now, so each is checked for both time and EventId.
		for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
			found |= a.triggerAtTime == sportsRemind.getTimeInMillis()
					&& ("" + sports).equals(shadowOf(a.operation).getSavedIntent().getStringExtra("EventId"));
		}
		assertTrue("the sports day reminder is set", found);
		tapRow(events, 0);
		calendar.getChildFragmentManager().executePendingTransactions();
		// Tapping my own event removes the list fragment and opens the form in its place.
		assertEquals(null, calendar.getChildFragmentManager().findFragmentByTag("Inbox"));
		assertEquals("Swimming class", ((TextView) form().findViewById(R.id.txtWhat)).getText().toString());
		// Dismissed so the next form lookup cannot land on this dialog.
		form().dismiss();

		// Delete: the row's X in the day's list (only my own events have one).
		tapDay(calendar, today);
		// Looked up again because the earlier list fragment was removed.
		events = (ListView) calendar.getChildFragmentManager().findFragmentByTag("Inbox").getView().findViewById(android.R.id.list);
		// Row 1 is the organisation's event, whose delete button is hidden.
		assertEquals(View.GONE, events.getAdapter().getView(1, null, events).findViewById(R.id.closebtn).getVisibility());
		events.getAdapter().getView(0, null, events).findViewById(R.id.closebtn).performClick();
		assertEquals("Event Deleted ", latestToast());
		assertEquals("[]", rows("SELECT Pkid from CalenderEvent where Pkid=?", swim).toString());

		// The event button goes back Home.
		click(calendar.getView(), R.id.btnEvent);
		fm().executePendingTransactions();
		assertTrue(fm().findFragmentById(R.id.content_frame) instanceof dashboard);
	}

	@Test
	public void theEventFormChecksEachFieldInTurnAndOnlyTodayOnOpensIt() {
		AllCalenderShow calendar = openCalendar();
		// An empty day from today on opens the form with that day filled in.
		tapDay(calendar, today);
		Dialog d = form();
		// A tap on an empty day fills the from date in dd/MM/yyyy, the format the form accepts.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(today.getTime()),
				((TextView) d.findViewById(R.id.txtDFrom)).getText().toString());
		((TextView) d.findViewById(R.id.txtDFrom)).setText("");
		String[] messages = { "Please Select a Service Provider to share", "Please enter What", "Please enter a Description",
				"Please select a date range", "Please select a date range",
				"The 'To date' in your selection  cannot be less than the 'From date'",
				"Please select a Start Time for your event", "Please select an End Time for your event",
				"'End time' for your event should be greater than the 'Start time'", "Please Enter Where" };
		// Each step fixes only the fault just reported: the from date alone then a to date of
		// yesterday give the range messages, 10:00 to 09:00 gives the time-order message, and
		// where is never filled, so the last check always fails and nothing is saved.
		Runnable[] fill = { () -> provider(d, "Green Valley School"), () -> type(in(d), R.id.txtWhat, "Open day"),
				() -> type(in(d), R.id.txtDesc, "Visit the classes"), () -> pickDate(d, R.id.ShowFCal, "Fdatepicker", 0),
				() -> pickDate(d, R.id.ShowTCal, "Tdatepicker", -1), () -> pickDate(d, R.id.ShowTCal, "Tdatepicker", 1),
				() -> pickTime(d, R.id.TFDTime, "Ftimepicker", 10, 0), () -> pickTime(d, R.id.TTDTime, "Ttimepicker", 9, 0),
				() -> pickTime(d, R.id.TTDTime, "Ttimepicker", 11, 0) };
		for (int i = 0; i < messages.length; i++) {
			// Save first runs on the untouched form, so step i applies fill i-1 before checking
			// message i.
			if (i > 0) fill[i - 1].run();
			save(d);
			assertEquals(messages[i], latestToast());
			assertTrue(d.isShowing());
		}
		// A date typed in another form is refused as well.
		type(in(d), R.id.txtDFrom, day);
		save(d);
		assertEquals("Please select a date range", latestToast());
		assertTrue(d.isShowing());
		assertEquals("[0]", rows("SELECT count(*) from CalenderEvent").toString());
		d.dismiss();

		// An empty day in the past does not.
		click(calendar.getView(), R.id.prevMonth);
		Calendar past = (Calendar) today.clone();
		// The first day of last month, which the grid shows after the previous-month tap.
		past.set(Calendar.DAY_OF_MONTH, 1);
		past.add(Calendar.MONTH, -1);
		tapDay(calendar, past);
		assertEquals("Please select a date, Today or a day after Today", latestToast());
	}

	@Test
	public void theReminderPostsItsNotificationSetsTheClockAndTapOrDismissEndIt() throws Exception {
		long sports = orgEvent("Sports day", day, day);
		AllCalenderShow calendar = openCalendar();
		// Ticks remind me on the organisation's event, so the alarm exists before it is fired.
		remind(calendar);
		assertEquals("[1]", rows("SELECT Rememberme from CalenderEvent where Pkid=?", "" + sports).toString());

		// The alarm goes off: the receiver hands it to AlarmService, which posts the notification
		// and asks the clock app for an alarm ten minutes ahead of the reminder time.
		Notification note = fire(sports);
		assertEquals("Allbox", note.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Allbox Event Alarm", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		List<String> lines = new ArrayList<String>();
		for (CharSequence line : note.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)) lines.add(line.toString());
		assertEquals("[Event Name : Sports day, At : Hall, From : " + day + " to " + day + ", Time : 09:30 AM to 11:00 AM]", lines.toString());
		Intent clock = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmClock.ACTION_SET_ALARM, clock.getAction());
		assertEquals(9, clock.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
		// Ten minutes ahead of the 09:30 AM start gives 9:20.
		assertEquals(20, clock.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
		assertTrue(clock.getBooleanExtra(AlarmClock.EXTRA_SKIP_UI, false));
		assertTrue(clock.getStringExtra(AlarmClock.EXTRA_MESSAGE).startsWith("Event Name : Sports day"));

		// A tap opens the app, which clears the reminder and cancels its alarm.
		Intent tap = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(pokketslidemenu.class.getName(), tap.getComponent().getClassName());
		pokketslidemenu opened = launch(pokketslidemenu.class, tap);
		assertEquals("[0]", rows("SELECT Rememberme from CalenderEvent where Pkid=?", "" + sports).toString());
		// Opening from the notification clears Rememberme and leaves no alarm scheduled.
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		// The app opens on Home.
		waitUntil("Home shows", () -> opened.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof dashboard);

		// Dismissing it cancels the alarm and keeps the reminder.
		remind(calendar);
		Intent dismiss = shadowOf(fire(sports).deleteIntent).getSavedIntent();
		assertEquals(nodisplay.class.getName(), dismiss.getComponent().getClassName());
		launch(nodisplay.class, dismiss);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		// Dismissing cancels the alarm but leaves Rememberme at 1, unlike a tap.
		assertEquals("[1]", rows("SELECT Rememberme from CalenderEvent where Pkid=?", "" + sports).toString());
	}

	@Test
	public void onADeviceInAnotherLanguageTheDayOpensAndTheClockRingsTenMinutesBeforeTheHour() throws Exception {
		long sports = orgEvent("Sports day", day, day);
		// A start just past the hour makes the ten-minute step cross it: 09:05 gives 8:55.
		rows("UPDATE CalenderEvent set StartTime='09:05 AM' where Pkid=?", "" + sports);
		Locale before = Locale.getDefault();
		// The default locale is swapped for the whole flow and restored in finally, so later tests
		// keep the usual one.
		Locale.setDefault(Locale.KOREA);
		try {
			remind(openCalendar());
			assertEquals("[1]", rows("SELECT Rememberme from CalenderEvent where Pkid=?", "" + sports).toString());
			fire(sports);
		} finally {
			Locale.setDefault(before);
		}
		Intent clock = shadowOf(app).getNextStartedActivity();
		assertEquals(8, clock.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
		assertEquals(55, clock.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
	}

	/** Today's only event is the organisation's: its details, "remind me" ticked and saved. */
	private void remind(AllCalenderShow calendar) {
		tapDay(calendar, today);
		Dialog details = SearchTest.latest(R.id.lblCalRemMe);
		// The remind me box must be enabled for an organisation's event on today.
		assertTrue(details.findViewById(R.id.chkAgree).isEnabled());
		((CheckBox) details.findViewById(R.id.chkAgree)).setChecked(true);
		save(details);
		assertFalse(details.isShowing());
	}

	/** The system fires the event's alarm; returns the notification it leads to. */
	private Notification fire(long event) throws Exception {
		// Peeked rather than taken, so the alarm stays scheduled and later checks can see whether
		// the app cancelled it.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		assertEquals("" + event, shadowOf(alarm.operation).getSavedIntent().getStringExtra("EventId"));
		alarm.operation.send();
		// Lets the receiver run on the main looper, which queues the service start.
		shadowOf(Looper.getMainLooper()).idle();
		Intent service;
		// Other started services are skipped until the one for AlarmService turns up; running out
		// fails the test.
		do {
			service = shadowOf(app).getNextStartedService();
			assertNotNull("the receiver starts the service", service);
		} while (!service.getComponent().getClassName().equals(AlarmService.class.getName()));
		assertEquals("" + event, service.getStringExtra("EventId"));
		// Runs the service's intent handling synchronously, so its notification is posted when
		// this returns.
		Robolectric.buildIntentService(AlarmService.class, service).create().handleIntent();
		// The reminder notification is looked up under id 123456789.
		Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(123456789);
		assertNotNull("the reminder is posted", note);
		return note;
	}
}
