/*
 * Drives an organisation's content screens after sign-in through Robolectric: surveys, the
 * calendar with its event form and reminder alarms, attendance with its month filter, the vault's
 * folders and files, and the member profile. A test can seed the server's store with
 * server.publish or server.change before signIn, then open a box and a tile and check the screen's
 * views, its toasts and the local tables read through rows. The surveys, surveyList and calendar
 * fields are shared state: openSurveys or openCalendar must run first, because survey,
 * backToSurveys, cell and marked read those fields. Expected dates come from offsets to today, so
 * the assertions follow the current date.
 */
package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/** Surveys, the calendar, attendance, the vault and a member's profile. */
public class OrgContentJobsTest extends OrgScreensTest {

	/**
	 * Set by openSurveys and read by survey, backToSurveys and the survey tests; it stays null
	 * until a box's surveys are opened.
	 */
	private DialogFragment surveys;
	/**
	 * Captured once from the surveys view; opening another box's surveys replaces both this and
	 * surveys.
	 */
	private RecyclerView surveyList;

	private void openSurveys(String box) {
		tapBox(box);
		surveys = tapTile("Surveys", "SurveysNew");
		surveyList = (RecyclerView) surveys.getView().findViewById(R.id.my_recycler_view);
		// The error panel counts as loaded too, so an empty or failed list ends the wait instead
		// of letting it time out.
		waitUntil("the surveys are listed", () -> surveyList.getChildCount() > 0
				|| surveys.getView().findViewById(R.id.lmtError).getVisibility() == View.VISIBLE);
	}

	/** Taps the survey in this row and returns its screen once its options or results show. */
	private View survey(int position) {
		// The details open as a child fragment of the surveys screen, which is why the lookup goes
		// through surveys and the "surveydetails" tag.
		row(surveyList, position).performClick();
		View s = shown(surveys, "surveydetails").getView();
		// An answerable survey fills rdOption and a survey whose results are shown fills
		// viewPerclin; either one ends the wait, so the caller must check which it got.
		waitUntil("the survey shows", () -> ((RadioGroup) s.findViewById(R.id.rdOption)).getChildCount() > 0
				|| ((android.view.ViewGroup) s.findViewById(R.id.viewPerclin)).getChildCount() > 0);
		return s;
	}

	/** The options of a survey: text, and whether each is checked and can be chosen. */
	private static List<String> options(View survey) {
		RadioGroup group = (RadioGroup) survey.findViewById(R.id.rdOption);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton b = (RadioButton) group.getChildAt(i);
			// Suffixes come in a fixed order, so an option that is checked and disabled reads
			// "Good (chosen) (locked)".
			out.add(b.getText() + (b.isChecked() ? " (chosen)" : "") + (b.isEnabled() ? "" : " (locked)"));
		}
		return out;
	}

	@Test
	public void surveyIsAnsweredAndShowsTheResults() {
		signIn();
		openSurveys("GVS");
		// Row 0 gives the subject, a received line with yesterday's date and 09:42 AM, and the
		// member's id.
		assertEquals("[Lunch, Received: " + day(-1, "dd MMM yyyy") + " 09:42 AM, GV-1042]", texts(row(surveyList, 0)).toString());
		// Only items 0 and 2 of row 2 are compared, which leaves its received line unchecked.
		assertEquals("[Annual day, GV-1043]", "[" + texts(row(surveyList, 2)).get(0) + ", " + texts(row(surveyList, 2)).get(2) + "]");
		View annual = survey(1);
		// The first eight texts are the subject, the member, the date range, the question, its
		// three options and the Submit button.
		assertEquals("[Annual day, GV-1042, Date : " + day(-2, "dd MMM yyyy") + " to " + day(20, "dd MMM yyyy")
				+ ", Which theme should the annual day have?, Space, Ocean, Jungle, Submit]", texts(annual).subList(0, 8).toString());
		click(annual, R.id.btnSave);
		// Saving with no option chosen only raises this toast; the details stay open and nothing
		// is sent.
		assertEquals("Please select an Option", latestToast());
		((RadioButton) ((RadioGroup) annual.findViewById(R.id.rdOption)).getChildAt(2)).performClick();
		click(annual, R.id.btnSave);
		// The details fragment leaves once the answer is sent, so its absence shows that the send
		// has finished.
		waitUntil("the answer is sent", () -> surveys.getChildFragmentManager().findFragmentByTag("surveydetails") == null);
		// The change callback is used here only to read the store, and the answer checked is the
		// one appended last.
		server.change(s -> {
			Store.Answer a = s.answers.get(s.answers.size() - 1);
			assertEquals("401 GV-1042 13 1", a.queId + " " + a.subMemId + " " + a.ansId + " " + a.userId);
		});
		assertEquals("[#13/GV-1042]", rows("select IsAnswer from SurveyQuestion where QueId=401 and SubMemId='GV-1042'").toString());

		// Opened again, the survey shows how the members have voted.
		waitUntil("the list is refilled", () -> surveyList.getChildCount() == 3);
		View results = survey(1);
		// The percentages are each option's share of the two votes cast: one vote out of two gives
		// 50.00% and none gives 0.00%.
		assertEquals("[Space, Votes :- 0, 0.00%, Ocean, Votes :- 1, 50.00%, Jungle, Votes :- 1, 50.00%]",
				texts(results.findViewById(R.id.viewPerclin)).toString());
		assertEquals(View.GONE, results.findViewById(R.id.btnSave).getVisibility());
	}

	/**
	 * Set by openCalendar; cell and marked read its grid, so they need openCalendar to have run.
	 */
	private DialogFragment calendar;

	private void openCalendar(String box) {
		tapBox(box);
		calendar = tapTile("Calendar", "CalendarNew");
		GridView grid = (GridView) calendar.getView().findViewById(R.id.calendar);
		waitUntil("the month is drawn", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 28);
	}

	/** The grid cell of a day counted from today. */
	private View cell(int offset) {
		GridView grid = (GridView) calendar.getView().findViewById(R.id.calendar);
		// Cells are tagged with the day of the month without its leading zero, so "07" parses to 7
		// and the tag is 7- followed by the month name and the year.
		String tag = Integer.parseInt(day(offset, "dd")) + "-" + day(offset, "MMMM-yyyy");
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each cell view is built from the adapter rather than taken from the grid's children,
			// so days that are scrolled out of view are found too.
			View cell = grid.getAdapter().getView(i, null, grid).findViewById(R.id.calendar_day_gridcell);
			if (tag.equals(cell.getTag())) return cell;
		}
		// Reached when no cell in the drawn grid carries the tag, for example when the offset
		// leaves the month on screen.
		throw new AssertionError("no cell " + tag);
	}

	/** Whether a day's cell is drawn with the ring of a day with events (not a white one). */
	private boolean marked(int offset) {
		// Any stroke colour other than white counts as marked.
		return shadowOf((GradientDrawable) cell(offset).getBackground()).getStrokeColor() != Color.WHITE;
	}

	/** Chooses a day counted from today in the date picker shown under this tag. */
	private void pickDate(String tag, int offset) {
		DatePickerDialog picker = shown(tag);
		Calendar c = Calendar.getInstance();
		// Adding the offset through Calendar carries across the end of a month or a year. The
		// zero-based MONTH is passed on unchanged.
		c.add(Calendar.DAY_OF_MONTH, offset);
		picker.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		// Choosing a day only sets the picker; the done button then confirms it to the form.
		click(picker.getView(), com.fourmob.datetimepicker.R.id.done);
	}

	/** Sets the hands of the time picker shown under this tag and confirms. */
	private void pickTime(String tag, int hour, int minute) {
		TimePickerDialog picker = shown(tag);
		((RadialPickerLayout) picker.getView().findViewById(com.fourmob.datetimepicker.R.id.time_picker)).setTime(hour, minute);
		click(picker.getView(), com.fourmob.datetimepicker.R.id.done_button);
	}

	/** Fills the add-event form as the user does, the dates and times through their pickers. */
	private void fillEvent(Dialog form, String title, String text, int from, int to, int[] start, int[] end, String where) {
		View v = form.getWindow().getDecorView();
		type(v, R.id.txtWhat, title);
		type(v, R.id.txtDesc, text);
		// Each picker is opened by its own button and then found by its tag: F for the from date
		// or start time, T for the to date or end time.
		click(v, R.id.ShowFCal);
		pickDate("Fdatepicker", from);
		click(v, R.id.ShowTCal);
		pickDate("Tdatepicker", to);
		click(v, R.id.TFDTime);
		pickTime("Ftimepicker", start[0], start[1]);
		click(v, R.id.TTDTime);
		pickTime("Ttimepicker", end[0], end[1]);
		type(v, R.id.txtwhere, where);
	}

	@Test
	public void calendarShowsAnEventWithAReminderAndAddsOne() {
		Store.Event open = new Store.Event();
		open.orgId = 5;
		open.isAll = 1;
		open.title = "Open day";
		open.description = "Parents visit the classes.";
		open.wheres = "Main hall";
		// The tests read "0" as today and "+1" as tomorrow, since the events are looked for in
		// cell(0) and cell(1).
		open.startDate = "0";
		open.startTime = "10:00 AM";
		open.endTime = "12:00 PM";
		server.publish(open);
		// Tomorrow the school has an event, and so has the club (another box).
		for (int org : new int[] { 5, 7 }) {
			Store.Event tomorrow = new Store.Event();
			tomorrow.orgId = org;
			tomorrow.isAll = 1;
			tomorrow.title = org == 5 ? "Book fair" : "Club match";
			tomorrow.startDate = "+1";
			tomorrow.startTime = "09:00 AM";
			tomorrow.endTime = "10:00 AM";
			server.publish(tomorrow);
		}
		signIn();
		openCalendar("GVS");
		// The badge of the school's calendar is cleared as the calendar opens.
		assertEquals("[0]", rows("select count(*) from CalenderEvent where OrgId=5 and IsNotificationRead=1").toString());
		assertEquals(day(0, "MMMM yyyy"), text(calendar.getView(), R.id.currentMonth));
		// Schools get the attendance button on their calendar; the last calendar test shows
		// another box without it.
		assertEquals(View.VISIBLE, calendar.getView().findViewById(R.id.RelAtenBtn).getVisibility());
		assertTrue(marked(0));

		// Today's one event shows its details; the user asks to be reminded.
		cell(0).performClick();
		// Tapping a day with exactly one event opens its details in a dialog, unlike tomorrow's
		// several events, which open a list.
		Dialog event = ShadowDialog.getLatestDialog();
		View details = event.getWindow().getDecorView();
		assertEquals("[Open day, Main hall, Parents visit the classes., 10:00 AM to 12:00 PM, " + Integer.parseInt(day(0, "dd")) + ", "
				+ day(0, "MMMM, yyyy") + "]", "[" + text(details, R.id.lblTitle) + ", " + text(details, R.id.iblCalLoc) + ", "
				+ text(details, R.id.lblCalDesc) + ", " + text(details, R.id.lblCalTime) + ", " + text(details, R.id.lblCalDate) + "]");
		((CheckBox) details.findViewById(R.id.chkAgree)).setChecked(true);
		// Saving with the reminder box ticked closes the dialog and sets Rememberme to 1 on that
		// event's row.
		click(details, R.id.btnSave);
		assertTrue(!event.isShowing());
		assertEquals("[1]", rows("select Rememberme from CalenderEvent where Title='Open day'").toString());

		// An event of the user's own, from tomorrow to the day after, with a reminder.
		click(calendar.getView(), R.id.addEvent);
		Dialog form = ShadowDialog.getLatestDialog();
		// The event runs from tomorrow (offset 1) to the day after (offset 2), from 9:30 to 11:00.
		fillEvent(form, "Science fair", "Asha shows her project.", 1, 2, new int[] { 9, 30 }, new int[] { 11, 0 }, "Lab 2");
		((CheckBox) form.findViewById(R.id.chkAgree)).setChecked(true);
		click(form.getWindow().getDecorView(), R.id.btnSave);
		assertEquals("Event created", latestToast());
		// The form stores dates as yyyy-MM-dd and times on the 12-hour clock, with Type 2; the
		// validation test counts Type '2' rows to see whether the form saved.
		assertEquals("[5|2|" + day(1, "yyyy-MM-dd") + "|" + day(2, "yyyy-MM-dd") + "|09:30 AM|11:00 AM|Lab 2|1]", rows(
				"select OrgId||'|'||Type||'|'||StartDate||'|'||EndDate||'|'||StartTime||'|'||EndTime||'|'||Wheres||'|'||Rememberme from CalenderEvent where Title='Science fair'").toString());
		// Each reminder has its own alarm, a day ahead of its start, under its row's Pkid, with its event's name and start date.
		assertEquals("[" + at(-1, 10, 0) + "|" + rows("select Pkid from CalenderEvent where Title=?", "Open day").get(0)
				+ "|Event Name : Open day,At : Main hall,From : " + day(0, "yyyy-MM-dd") + ", " + at(0, 9, 30) + "|"
				+ rows("select Pkid from CalenderEvent where Title=?", "Science fair").get(0) + "|Event Name : Science fair,At : Lab 2,From : "
				+ day(1, "yyyy-MM-dd") + "]", alarms().toString());

		// Tomorrow has several events: its list holds the school's and the user's own for this box, not the club's.
		assertEquals("[7]", rows("select OrgId from CalenderEvent where Title=?", "Club match").toString());
		cell(1).performClick();
		// With several events the day opens the calenderdetails list under the "Inbox" tag instead
		// of a details dialog.
		Fragment list = shown(calendar, "Inbox");
		assertTrue(list instanceof calenderdetails);
		assertEquals("[Book fair, Science fair]", CalendarTest.titles((ListView) list.getView().findViewById(android.R.id.list)).toString());
	}

	/** Each alarm set, by time: the time to the minute, the EventId it carries and its message up to the end date. */
	private List<String> alarms() {
		List<String> out = new ArrayList<String>();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			Intent fires = shadowOf(a.operation).getSavedIntent();
			String msg = fires.getStringExtra("Msg");
			// Dividing by 60000 and multiplying back drops seconds and milliseconds, so 90,061,500
			// becomes 90,060,000. The message is cut before " to ", which leaves the end date out;
			// a message without " to " would make substring throw.
			out.add(a.triggerAtTime / 60000 * 60000 + "|" + fires.getStringExtra("EventId") + "|" + msg.substring(0, msg.indexOf(" to ")));
		}
		// The entries are sorted as strings, and millisecond times of equal length sort in time
		// order, so the alarms come out earliest first.
		Collections.sort(out);
		return out;
	}

	/** A day counted from today at this time, to the minute. */
	private static long at(int offset, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		// The seconds field is not cleared; the same truncation as in alarms drops it, so both
		// sides match to the minute.
		return c.getTimeInMillis() / 60000 * 60000;
	}

	/** The texts of the attendance rows in view. */
	private static List<String> attendance(RecyclerView list) {
		List<String> out = new ArrayList<String>();
		// Each row's texts are joined with " / " so that one string holds a whole check-in and
		// check-out.
		for (View r : rows(list)) out.add(String.join(" / ", texts(r)));
		return out;
	}

	@Test
	public void attendanceIsListedAndFilteredByMonthAndYear() {
		Store.Attendance old = new Store.Attendance();
		old.orgId = 5;
		old.subMemId = "GV-1042";
		// Forty days back always lands in a different month from both today and yesterday, because
		// no month has more than 31 days, so the month filter below can find this record alone.
		old.date = "-40";
		old.checkInTime = "08:15 AM";
		old.checkOut = "1";
		old.checkOutTime = "02:40 PM";
		server.publish(old);
		signIn();
		tapBox("GVS");
		DialogFragment screen = tapTile("Attendance", "StudAttendance");
		RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.my_recycler_view);
		waitUntil("the attendance is listed", () -> list.getChildCount() > 0);
		// Latest changed first: the record published last, then today's check-in.
		String november = "Asha Parent (GV-1042) / CHECKED IN on " + day(-40, "dd MMM yyyy") + " 08:15 AM / CHECKED OUT on "
				+ day(-40, "dd MMM yyyy") + " 02:40 PM";
		assertEquals(november, attendance(list).get(0));
		assertEquals("Asha Parent (GV-1042) / CHECKED IN on " + day(0, "dd MMM yyyy") + " 08:01 AM", attendance(list).get(1));
		assertEquals("Ravi Parent (GV-1043) / CHECKED IN on " + day(-1, "dd MMM yyyy") + " 08:10 AM / CHECKED OUT on "
				+ day(-1, "dd MMM yyyy") + " 02:35 PM", attendance(list).get(2));
		// Opening the attendance leaves none of the school's records flagged as unread.
		assertEquals("[0]", rows("select count(*) from StudAtend where OrgId=5 and IsNotificationRead=1").toString());

		// The search icon filters by month and year; the reset icon brings every day back.
		click(screen.getView(), R.id.searchicn);
		Dialog filter = ShadowDialog.getLatestDialog();
		// The month is picked by its full name and the year by its four digits, both taken from
		// the day of the old record.
		pick((Spinner) filter.findViewById(R.id.spnOrgColmth), day(-40, "MMMM"));
		pick((Spinner) filter.findViewById(R.id.spnOrgColyer), day(-40, "yyyy"));
		click(filter.getWindow().getDecorView(), R.id.btnSubmitSrch);
		assertTrue(!filter.isShowing());
		// Filtering leaves just the old record's month, which the other two rows cannot share.
		waitUntil("the month is shown", () -> list.getChildCount() == 1);
		assertEquals("[" + november + "]", attendance(list).toString());
		// After filtering, the reset icon is shown; resetting brings back the search icon and the
		// full list.
		assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.reseticn).getVisibility());
		click(screen.getView(), R.id.reseticn);
		waitUntil("every day is back", () -> list.getChildCount() > 1);
		assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.searchicn).getVisibility());
	}

	/** From the box's vault, opens a folder (General or Personal) and returns its category list. */
	private DialogFragment folder(String box, int folder) {
		tapBox(box);
		DialogFragment vault = tapTile("Vaults", "VaultsNew");
		// The folder argument is the view id to click, RelPersonal or RelGeneral; both lead to a
		// categories screen tagged "PersonalFilsReprtGrd".
		click(vault.getView(), folder);
		return shown("PersonalFilsReprtGrd");
	}

	/** Taps the entry with this text in a list screen's rows. */
	private void tapRow(DialogFragment screen, String text) {
		RecyclerView list = (RecyclerView) screen.getView().findViewById(R.id.my_recycler_view);
		// The rows load asynchronously, so the method waits until a row holds the text before
		// looking for it again to click.
		waitUntil("the list shows " + text, () -> {
			for (View r : rows(list)) if (texts(r).contains(text)) return true;
			return false;
		});
		for (View r : rows(list)) {
			if (texts(r).contains(text)) {
				r.performClick();
				// Idling the main looper runs the work posted by the click, so the next screen is
				// present when the method returns.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
	}

	@Test
	public void vaultFileIsFoundByFolderAndCategoryAndOpened() throws Exception {
		signIn();
		DialogFragment categories = folder("GVS", R.id.RelPersonal);
		assertEquals("Personal Vault", text(categories.getView(), R.id.ttxHeading));
		tapRow(categories, "Report cards");
		DialogFragment files = shown("GenrlFilsReprtGrd");
		RecyclerView list = (RecyclerView) files.getView().findViewById(R.id.my_recycler_view);
		waitUntil("the files are listed", () -> list.getChildCount() == 2);
		// The first file listed belongs to GV-1043; the GV-1042 row is tapped next to open its
		// details.
		assertEquals("[Term 1 report card, Received: " + day(-20, "dd MMM yyyy") + " 09:23 AM, GV-1043]", texts(list.getChildAt(0)).toString());
		tapRow(files, "GV-1042");
		View detail = shown("VaultMsgDetail").getView();
		assertEquals("[Term 1 report card, Asha's report card., report-GV-1042.txt]", "[" + text(detail, R.id.txtTitle) + ", "
				+ text(detail, R.id.txtUserMessage) + ", " + text(detail, R.id.txtFileName) + "]");
		assertEquals("[0]", rows("select IsRead from VaultMessage where FileId=502").toString());
		click(detail, R.id.txtFileName);
		// The file name opens the file by its MIME type and its path under the box's folder.
		viewer("text/plain", "gvs/report-GV-1042.txt");
	}

	@Test
	public void membersProfileIsShownForTheChosenMembership() {
		signIn();
		tapBox("GVS");
		DialogFragment profile = tapTile("Profile", "ProfileChild");
		View v = profile.getView();
		assertEquals("GVS Profile", text(v, R.id.ttxHeading));
		Spinner members = (Spinner) v.findViewById(R.id.spnMemShipNo);
		// The spinner has three entries, of which the test picks the two members.
		assertEquals(3, members.getAdapter().getCount());
		pick(members, "GV-1042");
		// Each label text comes before its value, so the list alternates between label and value.
		assertEquals("[Name : , Asha Parent, Class : , 5, Division : , B, Roll No : , 12]", texts(v.findViewById(R.id.LinProfile)).toString());
		pick(members, "GV-1043");
		assertEquals("[Name : , Ravi Parent, Class : , 3, Division : , A, Roll No : , 7]", texts(v.findViewById(R.id.LinProfile)).toString());
	}

	/** Taps the back arrow of a survey and waits until the list is shown again. */
	private void backToSurveys(View survey) {
		click(survey, R.id.backcal);
		// Running the pending transactions at once removes the details before the next step,
		// without waiting on the looper.
		surveys.getChildFragmentManager().executePendingTransactions();
	}

	@Test
	public void surveyOffersOptionsOrResultsAsItsDatesAndSettingsAllow() {
		Store.Survey closed = new Store.Survey();
		closed.orgId = 5;
		closed.isAll = 1;
		closed.subject = "Sports kit";
		closed.question = "Which colour should the sports kit have?";
		closed.startDate = "-10";
		// The survey ended yesterday, so it is past its end date and must not be listed.
		closed.endDate = "-1";
		Store.Option red = new Store.Option();
		red.id = 31;
		red.text = "Red";
		closed.options.add(red);
		server.publish(closed);
		signIn();
		openSurveys("GVS");
		// A survey past its end date is not offered.
		assertEquals("[Lunch, Annual day, Annual day]", "[" + texts(row(surveyList, 0)).get(0) + ", " + texts(row(surveyList, 1)).get(0)
				+ ", " + texts(row(surveyList, 2)).get(0) + "]");
		// Reading mItems by reflection shows that the closed survey is missing from the backing
		// list itself, not just from the rows drawn.
		assertEquals(3, ((List<?>) field(surveys, "mItems")).size());

		// A lifetime poll whose results the school keeps to itself: the answer is taken, then shown locked.
		View lunch = survey(0);
		// A survey without an end date shows "Lifetime" in its date range.
		assertEquals("Date : " + day(-1, "dd MMM yyyy") + " to Lifetime", text(lunch, R.id.txtDuration));
		assertEquals("[Good, Average, Poor]", options(lunch).toString());
		((RadioButton) ((RadioGroup) lunch.findViewById(R.id.rdOption)).getChildAt(0)).performClick();
		click(lunch, R.id.btnSave);
		waitUntil("the answer is sent", () -> surveys.getChildFragmentManager().findFragmentByTag("surveydetails") == null);
		waitUntil("the list is refilled", () -> surveyList.getChildCount() == 3);
		View answered = survey(0);
		// Answered while its results are kept private, the survey disables every option, marks the
		// chosen one, hides Submit and shows no results.
		assertEquals("[Good (chosen) (locked), Average (locked), Poor (locked)]", options(answered).toString());
		assertEquals(View.GONE, answered.findViewById(R.id.btnSave).getVisibility());
		assertEquals(0, ((android.view.ViewGroup) answered.findViewById(R.id.viewPerclin)).getChildCount());
		backToSurveys(answered);

		// A poll the member has answered, with results shown: only the results.
		surveys.dismissAllowingStateLoss();
		openSurveys("CSC");
		View pool = survey(0);
		// A single vote for Evening gives it 100.00% and Morning 0.00%.
		assertEquals("[Morning, Votes :- 0, 0.00%, Evening, Votes :- 1, 100.00%]", texts(pool.findViewById(R.id.viewPerclin)).toString());
		assertEquals(View.GONE, pool.findViewById(R.id.rdOption).getVisibility());
	}

	@Test
	public void calendarChecksTheNewEventAndOffersAttendanceToSchoolsOnly() {
		signIn();
		openCalendar("GVS");
		click(calendar.getView(), R.id.addEvent);
		Dialog add = ShadowDialog.getLatestDialog();
		View form = add.getWindow().getDecorView();
		// Each save reports only the first rule that fails, so filling the fields in order walks
		// through the messages one at a time.
		assertEquals("Please Enter an Event Title", messageOf(form, R.id.btnSave));
		type(form, R.id.txtWhat, "Science fair");
		assertEquals("Please enter a description", messageOf(form, R.id.btnSave));
		type(form, R.id.txtDesc, "Projects of class 5.");
		assertEquals("Please select a date range", messageOf(form, R.id.btnSave));
		click(form, R.id.ShowFCal);
		pickDate("Fdatepicker", 2);
		// A from date alone still counts as having no date range.
		assertEquals("Please select a date range", messageOf(form, R.id.btnSave));
		click(form, R.id.ShowTCal);
		pickDate("Tdatepicker", 1);
		// A to date a day before the from date is refused; equal dates, set next, pass.
		assertEquals("The 'To date' in your selection  cannot be less than the 'From date'", messageOf(form, R.id.btnSave));
		click(form, R.id.ShowTCal);
		pickDate("Tdatepicker", 2);
		assertEquals("Please select a Start Time for your event", messageOf(form, R.id.btnSave));
		click(form, R.id.TFDTime);
		pickTime("Ftimepicker", 10, 0);
		assertEquals("10:00 AM", text(form, R.id.txtDTime));
		assertEquals("Please select an End Time for your event", messageOf(form, R.id.btnSave));
		click(form, R.id.TTDTime);
		pickTime("Ttimepicker", 9, 0);
		// An end time of 9:00 before the 10:00 start is refused.
		assertEquals("The 'End time' for your event should be greater than the 'Start time'", messageOf(form, R.id.btnSave));
		click(form, R.id.TTDTime);
		pickTime("Ttimepicker", 13, 0);
		assertEquals("01:00 PM", text(form, R.id.txtTTime));
		assertEquals("Please Enter the Event Location", messageOf(form, R.id.btnSave));
		assertTrue(add.isShowing());
		// The form is still open and nothing of Type '2' has been stored, because the location was
		// never typed.
		assertEquals("[0]", rows("select count(*) from CalenderEvent where Type='2'").toString());
		click(form, R.id.imgClose);

		// A past day without events offers no new event.
		ShadowToast.reset();
		cell(-1).performClick();
		assertEquals("Please select a date, Today or a day after Today", latestToast());

		// A school's calendar leads to the attendance; other boxes' calendars do not.
		click(calendar.getView(), R.id.RelAtenBtn);
		// The attendance screen opened from the calendar is found by its tag and closed before the
		// next box is opened.
		this.<DialogFragment>shown("StudAttendance").dismissAllowingStateLoss();
		calendar.dismissAllowingStateLoss();
		openCalendar("MPW");
		// This calendar hides the attendance button but still opens on the current month.
		assertEquals(View.GONE, calendar.getView().findViewById(R.id.RelAtenBtn).getVisibility());
		assertEquals(day(0, "MMMM yyyy"), text(calendar.getView(), R.id.currentMonth));
	}

	@Test
	public void emptyVaultFoldersAndCategoriesSaySo() {
		server.change(s -> {
			Store.FileCat c = new Store.FileCat();
			c.id = 17;
			c.orgId = 5;
			c.catType = 0;
			c.name = "Timetables";
			// The category is created and last changed at the same stamp from the store.
			c.createdOn = c.modifyOn = s.stamp();
			s.fileCats.add(c);
		});
		signIn();
		// A category with catType 0 appears under the General folder, where Timetables is found.
		DialogFragment categories = folder("GVS", R.id.RelGeneral);
		assertEquals("General Vault", text(categories.getView(), R.id.ttxHeading));
		tapRow(categories, "Timetables");
		DialogFragment files = shown("GenrlFilsReprtGrd");
		waitUntil("the empty list says so", () -> files.getView().findViewById(R.id.lmtError).getVisibility() == View.VISIBLE);
		// A category with no files shows this message in place of a list.
		assertEquals("There are currently no files in your general vault", text(files.getView(), R.id.texError));
		click(files.getView(), R.id.imgBack);

		DialogFragment none = folder("CSC", R.id.RelPersonal);
		waitUntil("the empty folder says so", () -> none.getView().findViewById(R.id.lmtError).getVisibility() == View.VISIBLE);
		// A folder with no categories at all shows the generic empty text instead.
		assertEquals("[No records found]", texts(none.getView().findViewById(R.id.lmtError)).toString());
	}
}
