/*
 * Drives the home screen's search dialog end to end under Robolectric. Each test seeds local
 * tables through insertEntry, or publishes records to the test server for archive searches. It
 * then fills the dialog with a provider, text, an optional day range, a category and a phone or
 * archive choice, waits for the result fragment and opens rows from it. Every helper works through
 * the shared home activity and database adapter fields. After each rotate() the home field must be
 * reassigned, because the activity is created anew. Results are compared by each row's first text,
 * so the order of rows is part of every assertion.
 */
package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ContentValues;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * Search from Home's action bar: the search dialog, on the phone (local tables) and in
 * the archive (the stand-in), and opening what it finds.
 */
public class SearchTest extends AppTest {
	/**
	 * Replaced by rotate(), so the helpers read this field rather than keeping an activity of
	 * their own.
	 */
	private pokketslidemenu home;
	/**
	 * Opened once in setup. The helpers below insert local rows and run raw SQL through it.
	 */
	private DataBaseAdapter db;

	@Before
	public void signedInWithTheSchoolInstalled() {
		home = logIn("demo@allbox.test", "demo123");
		db = new DataBaseAdapter(app, "").open();
		// Installing the school's box leaves its memberships installed.
		db.getSqlQueryData("update OrganizationIU set IsInstall='I' where OrgId=5", null).getCount();
		// The background sync keeps the stand-in's data retention (the dialog reads it).
		local("TabDataDeleteDays", "AssDelId", "1", "OrgTabId", "2", "OrgTabPageName", "Service providers", "Day", "730",
				"VDays", "730", "OrgId", "0", "IsDeleted", "0", "IsUpdate", "0");
	}

	/** A local row as the background sync stores it. */
	private long local(String table, String... keysAndValues) {
		ContentValues values = new ContentValues();
		// Keys and values alternate, so an odd-length argument list fails with an index error at i
		// + 1.
		for (int i = 0; i < keysAndValues.length; i += 2) values.put(keysAndValues[i], keysAndValues[i + 1]);
		// The returned row id is what the event tests later use as Pkid in their SQL checks.
		return db.insertEntry(table, values);
	}

	private static String day(int offset) {
		// Calendar.add rolls over month and year ends, so an offset of -1 is yesterday even on the
		// first of a month.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		// Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale, matching the
		// dates the tables store.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
	}

	/** Opens the search dialog from the action bar. */
	private Dialog searchDialog() {
		home.onOptionsItemSelected(new RoboMenuItem(R.id.ic_searching));
		// Runs the work posted to the main looper, so the dialog is already shown when latest()
		// looks for it.
		shadowOf(Looper.getMainLooper()).idle();
		// The provider spinner identifies the search dialog among the other dialogs Home may show.
		return latest(R.id.spnSerice);
	}

	/** The dialog shown last that holds the view (Home may show its own hints meanwhile). */
	static Dialog latest(int view) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Scans from the newest dialog backwards and skips dismissed ones, so an older, closed
		// search dialog is never returned.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(view) != null) return shown.get(i);
		}
		throw new AssertionError("no dialog shows view " + view);
	}

	/** Chooses a provider in the dialog's spinner by its name. */
	private static void provider(Dialog d, String name) {
		Spinner sp = (Spinner) d.findViewById(R.id.spnSerice);
		for (int i = 0; i < sp.getCount(); i++) {
			// Matches on the text of a freshly built row view, so the spinner does not need to be
			// laid out.
			if (texts(sp.getAdapter().getView(i, null, sp)).contains(name)) {
				sp.setSelection(i);
				// setSelection alone notifies the listener only after a later layout, so the
				// listener is called directly to make the dialog react at once.
				sp.getOnItemSelectedListener().onItemSelected(sp, sp.getSelectedView(), i, i);
				return;
			}
		}
		throw new AssertionError("no provider " + name);
	}

	/** Picks a day (offset from today) in the date picker that the calendar icon opens. */
	private void pickDate(Dialog d, int icon, String tag, int offset) {
		d.findViewById(icon).performClick();
		// The calendar icon adds the picker as a fragment. Pending transactions are run so that
		// findFragmentByTag can see it.
		home.getSupportFragmentManager().executePendingTransactions();
		DatePickerDialog picker = (DatePickerDialog) home.getSupportFragmentManager().findFragmentByTag(tag);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		// Calendar.MONTH is zero-based, which is the form onDayOfMonthSelected is given here.
		picker.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Pressing done hands the chosen day back to the search dialog. Running the transactions
		// again lets the picker's removal finish before the next pick.
		picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
	}

	/**
	 * Fills the dialog (provider, text, optional day range, category, archive or phone) and taps
	 * search. from/to null leave the dates empty.
	 */
	private Dialog search(String provider, String text, Integer from, Integer to, int category, boolean archive) {
		Dialog d = searchDialog();
		provider(d, provider);
		type(d.findViewById(android.R.id.content), R.id.txtWhat, text);
		if (from != null) pickDate(d, R.id.ShowFCal, "Sdatepicker", from);
		if (to != null) pickDate(d, R.id.ShowTCal, "STdatepicker", to);
		// The category is chosen before the archive switch, because choosing requests disables the
		// archive radio (see the request test).
		d.findViewById(category).performClick();
		if (archive) d.findViewById(R.id.rdOff).performClick();
		// On valid input the dialog closes and a result fragment is added. On invalid input it
		// shows a toast and stays open (see the last test).
		d.findViewById(R.id.btnSave).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return d;
	}

	@SuppressWarnings("unchecked")
	private <T extends DialogFragment> T shown(Class<T> type, String tag) {
		// Polls until a fragment of the expected class exists under the tag and has a view. This
		// also guards the unchecked cast below.
		waitUntil(tag + " shows", () -> type.isInstance(home.getSupportFragmentManager().findFragmentByTag(tag))
				&& home.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return (T) home.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The results list once its search has run: the texts of each row. */
	private List<List<String>> results(Fragment f) {
		ListView list = (ListView) f.getView().findViewById(android.R.id.list);
		View none = f.getView().findViewById(R.id.lmtError);
		// A search ends either with an adapter on the list or with the no-results view shown. In
		// the second case the loop adds nothing and an empty list is returned.
		waitUntil("the results show", () -> list.getAdapter() != null || none.getVisibility() == View.VISIBLE);
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// getView with a null convertView builds each row anew, so rows off screen are read
			// too.
			rows.add(texts(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	private void open(Fragment f, int position) {
		ListView list = (ListView) f.getView().findViewById(android.R.id.list);
		// Clicks through the list's item-click path, as a tap would. The looper and transactions
		// then run so the detail fragment is present afterwards.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		home.getSupportFragmentManager().executePendingTransactions();
	}

	private static String firstTexts(List<List<String>> rows) {
		List<String> out = new ArrayList<>();
		// An empty row maps to "", so a row without texts still keeps its place. For example, rows
		// [[A, x], [], [B]] give "[A, , B]".
		for (List<String> r : rows) out.add(r.isEmpty() ? "" : r.get(0));
		return out.toString();
	}

	@Test
	public void inboxAndBillsOnThePhoneAndInTheArchiveOpenTheirResult() {
		// "Library week" matches "picnic" only through its detail text. The expected results put
		// it (yesterday) before the lake picnic (two days ago), with the bill rows after.
		inbox("901", "Picnic at the lake", "Bring a packed lunch.", -2);
		inbox("902", "Library week", "Return the picnic books.", -1);
		inbox("903", "Exam dates", "Term exams start soon.", -1);
		// The bill (sub-type 2) and, a day earlier, its payment reminder (sub-type 3).
		for (int type = 2; type <= 3; type++) {
			// For type 2 the id is "904" and MsgDate is day(-3). For type 3 the id is "905" and
			// MsgDate is day(-4), so the reminder sorts after the bill.
			local("BillMessage", "MessageId", "90" + (type + 2), "OrgId", "5", "SubMemId", "GV-1042", "Title", "",
					"BillMonth", type == 2 ? "Bill : Picnic fee" : "Picnic fee due", "Detail", "Picnic bus", "Tags", "Bill",
					"SubCateTypeId", "" + type, "FilePath", "", "FileName", "", "MsgDate", day(-1 - type), "DueDate", day(7),
					"BillMonths", day(-3), "Amount", "150", "BillNo", "B-77", "IsDeleted", "0");
		}

		Dialog d = search("Green Valley School", "picnic", null, null, R.id.rdInbox, false);
		// A valid search closes the dialog before the results open.
		assertFalse(d.isShowing());
		inboxsearch found = shown(inboxsearch.class, "inboxsearch");
		assertEquals("[Library week, Picnic at the lake, Bill : Picnic fee, Picnic fee due]", firstTexts(results(found)));
		// Position 1 is "Picnic at the lake", which opens the message view under the searchbill
		// tag.
		open(found, 1);
		assertTrue(texts(shown(searchoffinbmsgdet.class, "searchbill").getView()).containsAll(List.of("Picnic at the lake", "Bring a packed lunch.")));
		// A found message stays open through a rotation. Home, made anew, takes the boxes' states from
		// the stand-in again, so the school's box is installed on the phone again.
		home = rotate();
		// The test waits for Home's state refresh to write 'H' first, so that refresh cannot
		// overwrite the 'I' set on the next line.
		waitUntil("Home has read the boxes' states", () -> rows("select IsInstall from OrganizationIU where OrgId=5").contains("H"));
		db.getSqlQueryData("update OrganizationIU set IsInstall='I' where OrgId=5", null).getCount();
		assertTrue(texts(shown(searchoffinbmsgdet.class, "searchbill").getView()).containsAll(List.of("Picnic at the lake", "Bring a packed lunch.")));
		// The recreated results fragment runs its search again, so the test waits for the rows
		// before clicking one.
		results(found = shown(inboxsearch.class, "inboxsearch"));
		// Going back from the detail lets the next open show its own detail fragment under the
		// same searchbill tag.
		home.getSupportFragmentManager().findFragmentByTag("searchbill").getView().findViewById(R.id.backcal).performClick();
		open(found, 2);
		String bill = texts(shown(searchoffbilldetails.class, "searchbill").getView()).toString();
		// The amount 150 shows as "Rs. 150", together with the bill number from the BillMessage
		// row.
		assertTrue(bill, bill.contains("Bill : Picnic fee") && bill.contains("Rs. 150") && bill.contains("Bill No: B-77"));
		// A payment reminder opens in the bill view too.
		home.getSupportFragmentManager().findFragmentByTag("searchbill").getView().findViewById(R.id.backcal).performClick();
		open(found, 3);
		String reminder = texts(shown(searchoffbilldetails.class, "searchbill").getView()).toString();
		assertTrue(reminder, reminder.contains("Picnic fee due") && reminder.contains("remains unpaid"));

		// The archive: the school's messages on the stand-in, within the chosen days.
		message("Picnic moved", "The picnic is on Saturday now.", "-2");
		message("Picnic photos", "Photos of the picnic are online.", "-1");
		message("Picnic last year", "An old picnic.", "-20");
		// The range -5..0 keeps the messages from two days ago and yesterday and drops the one
		// from 20 days ago. The newer result comes first.
		search("Green Valley School", "picnic", -5, 0, R.id.rdInbox, true);
		inboxsearch archive = shown(inboxsearch.class, "inboxsearch");
		assertEquals("[Picnic photos, Picnic moved]", firstTexts(results(archive)));
		open(archive, 0);
		// Archive results open a different detail class, under the searchinb tag.
		assertTrue(texts(shown(searchinbdetail.class, "searchinb").getView()).containsAll(List.of("Picnic photos", "Photos of the picnic are online.")));
		home = rotate();
		// The archive detail also survives a rotation. No install-state reset is needed here
		// because nothing is read from the local tables.
		assertTrue(texts(shown(searchinbdetail.class, "searchinb").getView()).containsAll(List.of("Picnic photos", "Photos of the picnic are online.")));
	}

	@Test
	public void myRequestsOnThePhoneOnlyOpenTheOneFound() {
		// Requests 88 and 89 match "bus". Request 90 is there only so that some request does not
		// match.
		request("88", "Bus timing", "When does the school bus leave from our stop now?");
		request("89", "Bus pass renewal", "Please renew the bus pass.");
		request("90", "Fee receipt", "Please send the receipt.");

		Dialog d = searchDialog();
		d.findViewById(R.id.rdReq).performClick();
		// The dialog is dismissed afterwards so that latest() inside search() cannot pick it up
		// again.
		assertFalse("no archive for requests", d.findViewById(R.id.rdOff).isEnabled());
		d.dismiss();
		search("Green Valley School", "bus", null, null, R.id.rdReq, false);
		requestsearchNew found = shown(requestsearchNew.class, "requestsearchNew");
		assertEquals("[Bus timing, Bus pass renewal]", firstTexts(results(found)));
		// Position 1 is "Bus pass renewal". Its detail also shows the membership id stored with
		// the request.
		open(found, 1);
		assertTrue(texts(shown(searchoffreqdetailsNew.class, "searchoffreqdetailsNew").getView())
				.containsAll(List.of("Bus pass renewal", "Please renew the bus pass.", "GV-1042")));
	}

	@Test
	public void eventsAreViewedRememberedEditedAndDeleted() {
		// Type "1" rows are the organisation's events and type "2" rows are the user's own.
		// "Dentist" is own too, but does not match "sports".
		long meet = event("1", "Sports meet", -2);
		long kit = event("2", "Sports kit shopping", -1);
		event("2", "Dentist", -1);
		// A day range keeps the events that start within it.
		search("Green Valley School", "sports", -1, 0, R.id.rdEvent, false);
		EventSearch range = shown(EventSearch.class, "EventSearch");
		assertEquals("[Sports kit shopping]", firstTexts(results(range)));
		range.dismiss();
		// Letting the dismissal finish means the next shown() call finds the new fragment under
		// the reused tag.
		home.getSupportFragmentManager().executePendingTransactions();
		search("Green Valley School", "sports", null, null, R.id.rdEvent, false);
		EventSearch found = shown(EventSearch.class, "EventSearch");
		assertEquals("[Sports meet, Sports kit shopping]", firstTexts(results(found)));

		// The organisation's event: its details, and "remember" marks it (no alarm is set here).
		open(found, 0);
		// An organisation event opens a details dialog with a "remember me" option, not an edit
		// form.
		Dialog details = latest(R.id.lblCalRemMe);
		assertTrue(texts(details.findViewById(android.R.id.content)).containsAll(List.of("Sports meet", "Sports meet notes", "Hall")));
		((CheckBox) details.findViewById(R.id.chkAgree)).setChecked(true);
		details.findViewById(R.id.btnSave).performClick();
		assertFalse(details.isShowing());
		// Saving with the box checked stores Rememberme = 1 on that event's row.
		assertEquals("[1]", rows("SELECT Rememberme from CalenderEvent where Pkid=?", "" + meet).toString());
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

		// My own event opens the edit form; the update is stored and the list shows it once.
		open(found, 1);
		// Opening an own event shows the edit form instead, with its button reading "Update".
		Dialog edit = latest(R.id.txtwhere);
		assertEquals("Update", ((TextView) edit.findViewById(R.id.btnSave)).getText().toString());
		type(edit.findViewById(android.R.id.content), R.id.txtwhere, "Mall");
		// Dates are typed as dd/MM/yyyy, and the stored row holds them as yyyy-MM-dd (checked two
		// lines below).
		type(edit.findViewById(android.R.id.content), R.id.txtDFrom, "25/01/2026");
		type(edit.findViewById(android.R.id.content), R.id.txtDTo, "05/02/2026");
		edit.findViewById(R.id.btnSave).performClick();
		assertEquals("Event Updated ", latestToast());
		assertEquals("[Mall|2026-01-25|2026-02-05]", rows("SELECT Wheres, StartDate, EndDate from CalenderEvent where Pkid=?", "" + kit).toString());
		// The edited event still matches "sports", so the refreshed list has the same two rows,
		// without a duplicate.
		waitUntil("the list is filled again", () -> ((ListView) found.getView().findViewById(android.R.id.list)).getAdapter().getCount() == 2);

		// The row's X deletes my event.
		ListView list = (ListView) found.getView().findViewById(android.R.id.list);
		// The X on row 1 removes the own event whose id was kept in kit, as the count query below
		// confirms.
		list.getAdapter().getView(1, null, list).findViewById(R.id.closebtn).performClick();
		assertEquals("Event Deleted ", latestToast());
		assertEquals("[0]", rows("SELECT count(*) from CalenderEvent where Pkid=?", "" + kit).toString());

		// The archive: the school's events on the stand-in; a result shows its details.
		Store.Event e = new Store.Event();
		e.orgId = 5;
		e.isAll = 1;
		e.title = "Sports week";
		e.description = "A week of games.";
		e.wheres = "Main ground";
		// startDate is given relative to today, here three days ahead.
		e.startDate = "+3";
		e.startTime = "09:00 AM";
		e.endTime = "01:00 PM";
		server.publish(e);
		search("Green Valley School", "sports", null, null, R.id.rdEvent, true);
		EventSearch archive = shown(EventSearch.class, "EventSearch");
		assertEquals("[Sports week, Sports day]", firstTexts(results(archive)));
		// An archive event opens the same details dialog as an organisation event from the phone.
		open(archive, 0);
		assertTrue(texts(latest(R.id.lblCalRemMe).findViewById(android.R.id.content)).containsAll(List.of("Sports week", "A week of games.", "Main ground")));
	}

	@Test
	public void surveysOnThePhoneAnswerOneFromTheResults() {
		// Option ids for survey 401 are "1" + (o + 1), that is 11, 12 and 13. For the others they
		// are id + o, for example 4040 and 4041 for survey 404.
		survey("401", "Annual day", "Which theme should the annual day have?", "Space", "Ocean", "Jungle");
		survey("404", "Annual sports", "Which day suits the sports?", "Friday", "Saturday");
		survey("402", "Lunch", "Which lunch menu?", "Rice", "Pasta");
		// The annual day survey is open until the end of today.
		db.getSqlQueryData("update SurveyQuestion set EndDate=? where QueId=401", new String[] { day(0) }).getCount();
		search("Green Valley School", "annual", null, null, R.id.rdSurvey, false);
		SurveySearch found = shown(SurveySearch.class, "SurveySearch");
		// "Lunch" does not match "annual", so only the two annual surveys are listed.
		assertEquals("[Annual day, Annual sports]", firstTexts(results(found)));
		open(found, 0);
		searchsurveydet poll = shown(searchsurveydet.class, "searchoffreqdetails");
		assertTrue(texts(poll.getView()).containsAll(List.of("Annual day", "Which theme should the annual day have?", "Space", "Ocean", "Jungle")));
		assertEquals(View.VISIBLE, poll.getView().findViewById(R.id.rdOption).getVisibility());
		((RadioGroup) poll.getView().findViewById(R.id.rdOption)).check(12);
		poll.getView().findViewById(R.id.btnSave).performClick();
		// The stored answer combines the answer id and the membership id, as "#12/GV-1042".
		waitUntil("the answer is stored", () -> "[#12/GV-1042]".equals(rows("SELECT IsAnswer from SurveyQuestion where QueId=401").toString()));
		// The server's data must also hold the posted answer for question 401 from this
		// membership.
		server.change(data -> assertTrue(data.answers.stream().anyMatch(a -> a.queId == 401 && a.ansId == 12 && "GV-1042".equals(a.subMemId))));
		// Then it shows how the organisation answered.
		waitUntil("the percentages show", () -> texts(poll.getView()).stream().anyMatch(t -> t.endsWith("%")));
	}

	@Test
	public void vaultFilesOnThePhoneAndInTheArchiveOpenOne() {
		// Only file 501 has a file path. "Term 1 report card" does not match "calendar", while the
		// 400-day-old calendar does.
		vault("501", "School calendar", "Holidays and exam weeks of this year.", "gvs/calendar.txt", -30);
		vault("502", "Term 1 report card", "Report", null, -20);
		vault("505", "Old calendar", "Last year's holidays.", null, -400);
		search("Green Valley School", "calendar", null, null, R.id.rdValt, false);
		VaultMessage found = shown(VaultMessage.class, "VaultMessage");
		// Each vault row shows the title, the day and the membership, with the newer file first.
		assertEquals(List.of(List.of("School calendar", day(-30), "GV-1042"), List.of("Old calendar", day(-400), "GV-1042")), files(found));
		// Clicks the first laid-out child of the RecyclerView and lets the posted work run, so the
		// detail opens.
		fileRows(found).getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		VaultMsgDetail detail = shown(VaultMsgDetail.class, "VaultMsgDetail");
		assertTrue(texts(detail.getView()).containsAll(List.of("School calendar", "Holidays and exam weeks of this year.", "calendar.txt")));
		// The file is downloaded and handed to a viewer.
		detail.getView().findViewById(R.id.txtFileName).performClick();
		// A one-element array lets the polling lambda hand the started Intent back to the test.
		Intent[] view = new Intent[1];
		// Tapping the file name downloads the file from the test server, then starts a view Intent
		// for it.
		waitUntil("the file is opened", () -> (view[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(view[0].getAction()));
		assertEquals("text/plain", view[0].getType());
		// A non-zero length shows that the file was downloaded, not just named.
		assertTrue(new File(view[0].getData().getPath()).length() > 0);

		// The archive, within the chosen days: both memberships' report cards.
		search("Green Valley School", "report", -25, -15, R.id.rdValt, true);
		VaultMessage archive = shown(VaultMessage.class, "VaultMessage");
		// The test waits for both rows, since the archive answers asynchronously and files()
		// returns as soon as one row shows.
		waitUntil("the archive answers", () -> fileRows(archive).getChildCount() == 2);
		List<String> members = new ArrayList<>();
		for (List<String> row : files(archive)) {
			assertEquals("Term 1 report card", row.get(0));
			members.add(row.get(2));
		}
		assertEquals(List.of("GV-1042", "GV-1043"), members);
	}

	@Test
	public void archiveSearchesFindNothingWithoutAMemberIdAndSayWhenTheArchiveFails() {
		// The school's memberships came without a user id: the archive finds nothing for them.
		db.getSqlQueryData("update OrganizationIU set UserId='null' where OrgId=5", null).getCount();
		search("Green Valley School", "sports", null, null, R.id.rdEvent, true);
		// An empty list means the results fragment showed its no-results view.
		assertEquals(List.of(), results(shown(EventSearch.class, "EventSearch")));
		search("Green Valley School", "annual", null, null, R.id.rdSurvey, true);
		assertEquals(List.of(), results(shown(SurveySearch.class, "SurveySearch")));
		// The archive can't be reached: each search ends its progress and says so.
		server.stop();
		// Each screen's fragment tag equals its class's simple name, which the shown() call in the
		// loop relies on. screens[i] pairs with categories[i].
		List<Class<? extends DialogFragment>> screens = List.of(inboxsearch.class, EventSearch.class, SurveySearch.class);
		int[] categories = { R.id.rdInbox, R.id.rdEvent, R.id.rdSurvey };
		for (int i = 0; i < screens.size(); i++) {
			search("Green Valley School", "sports", null, null, categories[i], true);
			View progress = shown(screens.get(i), screens.get(i).getSimpleName()).getView().findViewById(R.id.progressBar1);
			// Even on failure the progress bar must end as GONE, after which the error toast is
			// checked.
			waitUntil("the search ends", () -> progress.getVisibility() == View.GONE);
			assertTrue(latestToast().startsWith("An unexpected error has occurred. Please try again"));
		}
	}

	@Test
	public void theBoxTabsScreenHasItsColoursForItsSearchAndItsProfile() {
		// The static field is set before the launch, since the screen is started with an empty
		// Intent.
		Globledec.OrgIds = "5";
		OrgTabs tabs = launch(OrgTabs.class, new Intent());
		tabs.onOptionsItemSelected(new RoboMenuItem(R.id.ic_searching));
		shadowOf(Looper.getMainLooper()).idle();
		// The tabs screen's search dialog is identified by its own services view.
		assertTrue(latest(R.id.lnSerices).isShowing());
		// The first drawer item shows the services; tapped again, it opens the profile.
		tabs.SelectItem(0);
		// The same drawer item is selected twice. The second selection adds the profile fragment.
		tabs.SelectItem(0);
		tabs.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(tabs.getSupportFragmentManager().findFragmentByTag("profile"));
	}

	@Test
	public void theDialogChecksItsFieldsInTurnAndThePhoneSearchKeepsToTheDays() {
		inbox("911", "Swimming gala", "At the club pool.", -2);
		inbox("912", "Swimming kit", "Old notice.", -10);
		Dialog d = searchDialog();
		View in = d.findViewById(android.R.id.content);
		// The text shows the 730 days from the retention row stored in setup.
		assertEquals("(Data storage on device : 730 days)", ((TextView) d.findViewById(R.id.onDevice)).getText().toString());
		String[] messages = { "Please select a Service Provider", "Please enter search criteria",
				"Please choose a category to search within", "Please select a date range", "Please select a date range",
				"The 'To date' in your selection  cannot be less than the 'From date'",
				"Allbox cannot connect to the internet at this time" };
		// Each step fills one more field. Step 4 clears the From date and sets only To; step 5
		// sets From to today, after To; step 6 clears both dates, turns on the archive and removes
		// the network.
		Runnable[] fill = { () -> provider(d, "Green Valley School"), () -> type(in, R.id.txtWhat, "swimming"),
				() -> { d.findViewById(R.id.rdInbox).performClick(); pickDate(d, R.id.ShowFCal, "Sdatepicker", -5); },
				() -> { d.findViewById(R.id.clear_txt1).performClick(); pickDate(d, R.id.ShowTCal, "STdatepicker", -3); },
				() -> pickDate(d, R.id.ShowFCal, "Sdatepicker", 0),
				() -> {
					d.findViewById(R.id.clear_txt1).performClick();
					d.findViewById(R.id.clear_txt2).performClick();
					d.findViewById(R.id.rdOff).performClick();
					// A null active network makes the dialog's connectivity check fail for an
					// archive search.
					shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
				} };
		for (int i = 0; i < messages.length; i++) {
			// Before click i, steps 0..i-1 have run. For example, at i = 3 a provider, text and
			// category are set but only a From date is picked, so the date-range message shows.
			if (i > 0) fill[i - 1].run();
			d.findViewById(R.id.btnSave).performClick();
			assertEquals(messages[i], latestToast());
			// The dialog stays open after every rejected search, and no results fragment is added
			// (checked below).
			assertTrue(d.isShowing());
		}
		assertEquals(null, home.getSupportFragmentManager().findFragmentByTag("inboxsearch"));
		d.dismiss();

		// On the phone the chosen days bound what is found; nothing found says so.
		search("Green Valley School", "swimming", -5, 0, R.id.rdInbox, false);
		assertEquals("[Swimming gala]", firstTexts(results(shown(inboxsearch.class, "inboxsearch"))));
		search("Green Valley School", "swimming", -1, 0, R.id.rdInbox, false);
		inboxsearch none = shown(inboxsearch.class, "inboxsearch");
		assertEquals(List.of(), results(none));
		assertTrue(texts(none.getView()).contains("No results found\nfor your searched criteria"));
	}

	private long request(String id, String subject, String message) {
		// CreatedOn and ModifyOn carry a time suffix, while DtTime holds the bare day.
		return local("OutBoxMessageNew", "RequestId", id, "UserId", "1", "OrgId", "5", "ReqCatId", "13", "CategoryText", "Transport",
				"Subject", subject, "QueryMeesage", message, "Status", "Open", "SubMemId", "GV-1042", "PUserId", "1",
				"CreatedOn", day(-2) + "T10:00:00", "ModifyOn", day(-2) + "T10:00:00", "IsActive", "true", "IsDeleted", "false",
				"DtTime", day(-2), "IsRead", "1", "Tags", "S", "CreatedBy", "Demo Parent");
	}

	private long event(String type, String title, int start) {
		// Organisation events get EventId "30" + start, for example "30-2". Own events get "0" and
		// store times with spaces around the colon.
		return local("CalenderEvent", "EventId", type.equals("1") ? "30" + start : "0", "OrgId", "5", "Type", type, "Title", title,
				"Description", title + " notes", "Wheres", "Hall", "StartDate", day(start), "EndDate", day(start),
				"StartTime", type.equals("1") ? "09:30 AM" : "09 : 30 AM",
				"EndTime", type.equals("1") ? "11:00 AM" : "11 : 00 AM", "Rememberme", "0", "IsRead", "0");
	}

	private void survey(String id, String subject, String question, String... options) {
		// Each survey runs from two days ago to 20 days ahead, is unanswered, and is set to show
		// results.
		local("SurveyQuestion", "QueId", id, "OrgId", "5", "SubMemId", "GV-1042", "Question", question, "Subject", subject,
				"StartDate", day(-2), "EndDate", day(20), "MsgDate", day(-2), "IsAnswer", "0", "OptionId", "", "IsRead", "1",
				"IsActive", "true", "IsDeleted", "false", "IsLifeTimeEvent", "0", "IsResultShow", "1", "IsAll", "1");
		for (int o = 0; o < options.length; o++) {
			// One option row per answer text, all tied to the survey's QueId and the same
			// membership.
			local("SurveyQueOption", "QueId", id, "AnsId", id.equals("401") ? "1" + (o + 1) : id + o, "Answer", options[o], "OrgId", "5",
					"IsAll", "1", "SubMemId", "GV-1042");
		}
	}

	private void inbox(String id, String title, String detail, int date) {
		// SubCateTypeId 1 marks a plain message, while the bill rows above use 2 and 3.
		local("InboxMessage", "MessageId", id, "OrgId", "5", "UserId", "1", "SubMemId", "GV-1042", "Title", title, "Detail", detail,
				"Tags", "Other", "SubCateTypeId", "1", "FilePath", "", "FileName", "", "MsgDate", day(date), "IsDeleted", "0");
	}

	private void vault(String id, String title, String detail, String file, int date) {
		local("VaultMessage", "FileId", id, "Title", title, "Detail", detail, "FCatId", "14", "FCatName", "Circulars",
				"FilePath", file == null ? "" : server.base() + "files/" + file, "FileName", file == null ? "" : new File(file).getName(),
				"SharingStatus", "", "CatType", "0", "OrgId", "5", "SubMemId", "GV-1042", "IsRead", "1", "IsDeleted", "0",
				"CreatedOn", day(date) + "T10:00:00", "DtTime", day(date), "IsAll", "1");
	}

	private RecyclerView fileRows(VaultMessage f) {
		return (RecyclerView) f.getView().findViewById(R.id.my_recycler_view);
	}

	/** The vault rows the list shows, once it shows any. */
	private List<List<String>> files(VaultMessage f) {
		RecyclerView rows = fileRows(f);
		// Only children already laid out are read. The wait ensures at least one row exists first.
		waitUntil("the files show", () -> rows.getChildCount() > 0);
		List<List<String>> out = new ArrayList<>();
		for (int i = 0; i < rows.getChildCount(); i++) out.add(texts(rows.getChildAt(i)));
		return out;
	}

	private void message(String title, String detail, String date) {
		Store.Message m = new Store.Message();
		m.orgId = 5;
		m.isAll = 1;
		m.categoryId = 1;
		m.title = title;
		m.detail = detail;
		// msgDate is a day offset as text, for example "-2", relative to today.
		m.msgDate = date;
		server.publish(m);
	}
}
