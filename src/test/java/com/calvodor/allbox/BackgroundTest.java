package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.media.RingtoneManager;
import android.view.KeyEvent;

import java.security.Permission;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.Store;

/** What runs without a screen: the sync from MyService's timer, its notification, exit, the daily report and clean-up. */
public class BackgroundTest extends SignedInJobs {

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The school publishes a science fair in six days, from 10:00 AM to 02:00 PM. */
	private void publishScienceFair() {
		Store.Event event = new Store.Event();
		event.orgId = 5;
		event.isAll = 1;
		event.title = "Science fair";
		event.startDate = "+6";
		event.startTime = "10:00 AM";
		event.endTime = "02:00 PM";
		server.publish(event);
	}

	/** New content fetched by the timer's sync is announced per provider; swiping the notification or tapping it clears it. */
	@Test
	public void newContentNotificationOpensTheApp() {
		home(5, 7);
		// Clears notifications from earlier activity, so only what this tick posts is checked.
		notifications().cancelAll();
		news(5, "Swimming gala");
		news(5, "Book fair");
		news(7, "Pool closed");
		tick();
		Notification shown = shadowOf(notifications()).getNotification(5);
		assertEquals("Allbox|Here's a new message from Allbox |allbox", shown.extras.getString(Notification.EXTRA_TITLE) + "|"
				+ shown.extras.getString(Notification.EXTRA_TEXT) + "|" + shown.extras.getString(Notification.EXTRA_TITLE_BIG));
		// Each provider's unread messages and bills (calendar, survey, attendance and vault alerts are off).
		assertEquals("[Green Valley School 10, City Sports Club 6]", lines(shown));
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), shown.sound);

		// Swiped away: the headless exit screen clears it.
		launch(nodisplay.class, shadowOf(shown.deleteIntent).getSavedIntent());
		// The exit screen finishes at once and shows nothing.
		assertTrue(current.isFinishing());
		assertEquals(0, shadowOf(notifications()).size());

		news(5, "Sports kit");
		tick();
		shown = shadowOf(notifications()).getNotification(5);
		assertEquals("[Green Valley School 11, City Sports Club 6]", lines(shown));
		// Tapped: the main screen opens on Home and clears it.
		pokketslidemenu opened = launch(pokketslidemenu.class, shadowOf(shown.contentIntent).getSavedIntent());
		// Home appears only after background work, so the test waits rather than checking once.
		waitUntil("Home is shown", () -> opened.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof dashboard);
		assertEquals(0, shadowOf(notifications()).size());
	}

	private static String lines(Notification n) {
		// These are the InboxStyle lines, one per provider.
		return Arrays.toString(n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES));
	}

	/** No exit: Home's Back ends the process with System.exit, which the test must outlive. */
	private static final class NoExit extends SecurityManager {
		@Override
		public void checkExit(int status) {
			// The exception unwinds out of System.exit back into the test and carries the status.
			throw new SecurityException("exit " + status);
		}

		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}
	}

	/** Back on Home ends the app and leaves the exit screen scheduled, which starts MyService headlessly. */
	@Test
	public void backOnHomeExitsAndSchedulesTheServiceStart() {
		pokketslidemenu home = home(5);
		// Kept so the finally block can restore it; otherwise later tests in this JVM would run
		// under NoExit.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new NoExit());
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// Reached only if onKeyDown returned without calling System.exit.
			throw new AssertionError("Back did not end the process");
		} catch (SecurityException exit) {
			assertEquals("exit 0", exit.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(home.isFinishing());
		ShadowAlarmManager.ScheduledAlarm exit = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// An RTC trigger at 0 ms is in the past, so the alarm is due as soon as it is set.
		assertEquals(AlarmManager.RTC + "|0", exit.getType() + "|" + exit.getTriggerAtMs());
		Intent screen = shadowOf(exit.operation).getSavedIntent();
		assertEquals(nodisplay.class.getName() + "|true", screen.getComponent().getClassName() + "|" + screen.getStringExtra("exit"));

		// The alarm fires: the exit screen starts MyService without showing anything, and stops it as it goes.
		while (shadowOf(app).getNextStartedService() != null) {
			// the services started before the exit
		}
		// Built directly from the alarm's saved intent, as the system would start it when the
		// alarm fires.
		ActivityController<nodisplay> exitScreen = Robolectric.buildActivity(nodisplay.class, screen).setup();
		assertTrue(exitScreen.get().isFinishing());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(MyService.class.getName(), service.getComponent().getClassName());
		exitScreen.pause().stop().destroy();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Stopped, the service broadcasts its restart request, and its receiver starts it again.
		Robolectric.buildService(MyService.class, service).create().startCommand(0, 1).destroy();
		assertEquals("com.calvodor.allbox.RestartSensor", shadowOf(app).getBroadcastIntents().get(0).getAction());
		// Delivers the broadcast to its receiver on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	/** The timer's sync reports the user active once a day. */
	@Test
	public void syncReportsTheUserActiveOncePerDay() {
		home(5);
		// The expected date is today in UTC, so near midnight it can differ from the local date.
		String today = java.time.LocalDate.now(java.time.ZoneOffset.UTC).toString();
		server.change(store -> assertEquals("[1:" + today + "]", store.activeDays.toString()));
		// Moving the last report back in time makes today's report due again.
		rows("UPDATE OneTimeCall set TypeDate='2020-01-01' where Type='Active'");
		// Cleared so that only this tick's report is counted.
		server.change(store -> store.activeDays.clear());
		tick();
		server.change(store -> assertEquals("[1:" + today + "]", store.activeDays.toString()));
		assertEquals("[" + day(0) + "]", rows("SELECT TypeDate from OneTimeCall where Type='Active'").toString());
		// A second tick on the same day must report nothing.
		server.change(store -> store.activeDays.clear());
		tick();
		server.change(store -> assertEquals("[]", store.activeDays.toString()));
	}

	/** Each tick of MyService's timer brings the providers' changes: organisation, content, colours and settings. */
	@Test
	public void timerSyncBringsTheProvidersChanges() {
		home(5);
		news(5, "Book fair");
		publishScienceFair();
		Store.Survey survey = new Store.Survey();
		survey.orgId = 5;
		survey.isAll = 1;
		survey.subject = "Trip";
		survey.question = "Where should the class trip go?";
		survey.startDate = "0";
		for (String text : new String[] { "Zoo", "Museum" }) {
			Store.Option o = new Store.Option();
			// Ids come from the list size: 90 for Zoo, 91 for Museum.
			o.id = 90 + survey.options.size();
			o.text = text;
			survey.options.add(o);
		}
		server.publish(survey);
		Store.VaultFile file = new Store.VaultFile();
		file.orgId = 5;
		file.isAll = 1;
		file.catId = 14;
		file.title = "Exam timetable";
		file.file = "gvs/calendar.txt";
		server.publish(file);
		server.change(store -> {
			store.org(5).name = "Green Valley High";
			store.org(5).modifyOn = store.stamp();
			for (Store.Color c : store.colors) {
				if (c.orgId == 5 && c.typeId == 1) {
					c.code = "#2E7D32";
					c.modifyOn = store.stamp();
				}
			}
			for (Store.Retention r : store.retention) {
				if (r.orgId == 5) {
					r.day = 200;
					r.modifyOn = store.stamp();
				}
			}
			Store.Menu menu = new Store.Menu();
			menu.id = 20;
			menu.orgId = 5;
			menu.name = "Uniform shop";
			menu.page = "pages/gvs-fees.html";
			menu.modifyOn = store.stamp();
			store.menus.add(menu);
			// The fourth line is empty; the query reads only the first three columns.
			store.welcome.lines = new String[] { "Your school", "and more,", "in one box.", "" };
			store.welcome.modifyOn = store.stamp();
		});

		tick();
		assertEquals("[Green Valley High]", rows("SELECT OrganizationName from Organization where OrgId=5").toString());
		assertEquals("[Book fair]", rows("SELECT Title from InboxMessage where Title='Book fair'").toString());
		// The date is six days ahead, matching the event's startDate "+6".
		assertEquals("[Science fair|" + day(6) + "]", rows("SELECT Title, StartDate from CalenderEvent where Title='Science fair'").toString());
		assertEquals("[Where should the class trip go?]", rows("SELECT distinct Question from SurveyQuestion where Subject='Trip'").toString());
		assertEquals("[Exam timetable]", rows("SELECT Title from VaultMessage where Title='Exam timetable'").toString());
		assertEquals("[#2E7D32]", rows("SELECT Color from OrgColorPanel where OrgId=5 and Type=1").toString());
		assertEquals("[200]", rows("SELECT Day from TabDataDeleteDays where OrgId=5").toString());
		assertEquals("[Uniform shop]", rows("SELECT MenuName from OrgMenuUrls where MenuId='20'").toString());
		assertEquals("[Your school|and more,|in one box.]", rows("SELECT LineFirst, LineSecond, LineThird from DynamicWelcome").toString());
	}

	/** The providers' events reach the phone also when it is set to another language (their times read "10:00 AM"). */
	@Test
	public void timerSyncBringsEventsOnADeviceInAnotherLanguage() {
		home(5);
		publishScienceFair();
		Locale before = Locale.getDefault();
		// A locale whose AM/PM markers differ from the English ones that the server sends.
		Locale.setDefault(Locale.KOREA);
		try {
			tick();
		} finally {
			// Restored in finally, so later tests keep the default locale.
			Locale.setDefault(before);
		}
		assertEquals("[Science fair|10:00 AM]", rows("SELECT Title, StartTime from CalenderEvent where Title='Science fair'").toString());
	}

	/** With data usage switched off, a tick fetches nothing (no organisations, content or mail) but still reports the user active. */
	@Test
	public void syncSwitchedOffFetchesNothingButTheActiveReport() {
		home(5);
		// With data switched off, the active report is made due and linked mail is emptied. Any
		// fetch that did happen would then show in the checks below.
		rows("UPDATE AlertSettings set IsOn=0 where Type='DataOnOff'");
		rows("UPDATE OneTimeCall set TypeDate='2020-01-01' where Type='Active'");
		rows("DELETE FROM LinkEmail");
		rows("UPDATE DetectDownload set LinkEmail=0");
		news(5, "Book fair");
		server.change(store -> {
			store.org(5).name = "Green Valley High";
			store.org(5).modifyOn = store.stamp();
			store.activeDays.clear();
		});
		tick();
		assertEquals("[Green Valley School]", rows("SELECT OrganizationName from Organization where OrgId=5").toString());
		assertEquals("[]", rows("SELECT Title from InboxMessage where Title='Book fair'").toString());
		assertEquals("[]", rows("SELECT EmailID from LinkEmail").toString());
		server.change(store -> assertEquals(1, store.activeDays.size()));
	}

	/** A start from the launcher drops the messages, events and surveys older than the days the providers allow. */
	@Test
	public void startFromTheLauncherDropsDataOlderThanTheDaysKept() {
		home(5);
		// Green Valley School keeps 400 days; its messages, bill, event and survey from 500 days ago go, those from 300 days ago stay.
		assertEquals("[1|2|730, 2|1|400]", rows("SELECT AssDelId, OrgTabId, VDays from TabDataDeleteDays order by AssDelId").toString());
		DataBaseAdapter db = new DataBaseAdapter(app, "").open();
		for (int age : new int[] { 500, 300 }) {
			// Ids are 9500 and 9300. Ages of 500 and 300 days fall on either side of the 400 days
			// kept.
			db.getSqlQueryData("INSERT INTO InboxMessage (MessageId, OrgId, Title, MsgDate, IsDeleted) values (?, 5, ?, ?, 0)",
					new String[] { "" + (9000 + age), "Old news " + age, day(-age) });
			db.getSqlQueryData("INSERT INTO BillMessage (MessageId, OrgId, BillMonth, MsgDate) values (?, 5, ?, ?)",
					new String[] { "" + (9000 + age), "Old bill " + age, day(-age) });
			db.getSqlQueryData("INSERT INTO CalenderEvent (EventId, OrgId, Title, StartDate, EndDate) values (?, 5, ?, ?, ?)",
					new String[] { "" + (9000 + age), "Old event " + age, day(-age), day(-age) });
			db.getSqlQueryData("INSERT INTO SurveyQuestion (QueId, OrgId, Subject, EndDate) values (?, 5, ?, ?)",
					new String[] { "" + (9000 + age), "Old survey " + age, day(-age) });
		}
		// A launcher start, with ACTION_MAIN and CATEGORY_LAUNCHER, is the start this clean-up is
		// checked on.
		launch(startingpoint.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		follow(pokketslidemenu.class);
		assertEquals("[Old news 300]", rows("SELECT Title from InboxMessage where Title like 'Old%'").toString());
		assertEquals("[Old bill 300]", rows("SELECT BillMonth from BillMessage where BillMonth like 'Old%'").toString());
		assertEquals("[Old event 300]", rows("SELECT Title from CalenderEvent where Title like 'Old%'").toString());
		assertEquals("[Old survey 300]", rows("SELECT Subject from SurveyQuestion where Subject like 'Old%'").toString());
	}
}
