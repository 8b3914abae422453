package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** A calendar day with several events opens the list of that day's events. */
@RunWith(RobolectricTestRunner.class)
public class CalendarDayListTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final Calendar today = Calendar.getInstance();
	private final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(today.getTime());

	private long event(String orgId, String type, String title, String startDate, String endDate) {
		ContentValues values = new ContentValues();
		values.put("EventId", "0");
		values.put("OrgId", orgId);
		values.put("Type", type);
		values.put("Title", title);
		values.put("Description", title + " notes");
		values.put("Wheres", "Hall");
		values.put("StartDate", startDate);
		values.put("EndDate", endDate);
		values.put("StartTime", "09:30 AM");
		values.put("EndTime", "11:00 AM");
		values.put("Rememberme", "0");
		values.put("IsRead", "0");
		return new DataBaseAdapter(context, "").open().insertEntry("CalenderEvent", values);
	}

	/** Clicks today's cell of the month grid, as the user taps the day. */
	private void tapToday(Fragment calendar) {
		GridView grid = (GridView) calendar.getView().findViewById(R.id.calendar);
		String tag = today.get(Calendar.DAY_OF_MONTH) + "-"
				+ new SimpleDateFormat("MMMM", Locale.US).format(today.getTime()) + "-" + today.get(Calendar.YEAR);
		ListAdapter cells = grid.getAdapter();
		for (int i = 0; i < cells.getCount(); i++) {
			View cell = cells.getView(i, null, grid).findViewById(R.id.calendar_day_gridcell);
			if (tag.equals(cell.getTag())) {
				cell.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				calendar.getChildFragmentManager().executePendingTransactions();
				return;
			}
		}
		throw new AssertionError("no cell " + tag);
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((InboxData) list.getAdapter().getItem(i)).getTitle());
		}
		return out;
	}

	private static void tapRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void personalCalendarDayWithSeveralEventsListsThemAndOpensEach() {
		long sports = event("1", "1", "Sports day", day, day);
		event("2", "2", "Dentist", day, day);
		event("2", "2", "Last year", "2001-01-01", "2001-01-02");
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		AllCalenderShow calendar = new AllCalenderShow();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, calendar).commit();
		activity.getSupportFragmentManager().executePendingTransactions();

		tapToday(calendar);
		Fragment list = calendar.getChildFragmentManager().findFragmentByTag("Inbox");
		assertTrue(list instanceof allcalenderdetails);
		ListView events = (ListView) list.getView().findViewById(android.R.id.list);
		assertEquals("[Sports day, Dentist]", titles(events).toString());

		// The organisation's event shows its details; ticking "remind me" sets the reminder one day
		// ahead of the event's start.
		tapRow(events, 0);
		Dialog details = ShadowDialog.getLatestDialog();
		assertEquals("Sports day", ((TextView) details.findViewById(R.id.lblTitle)).getText().toString());
		((CheckBox) details.findViewById(R.id.chkAgree)).setChecked(true);
		details.findViewById(R.id.btnSave).performClick();
		assertFalse(details.isShowing());
		android.database.Cursor row = new DataBaseAdapter(context, "").open()
				.getSqlQueryData("SELECT Rememberme from CalenderEvent where Pkid=?", new String[] { "" + sports });
		assertEquals("1", row.getString(0));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		Calendar remind = (Calendar) today.clone();
		remind.set(Calendar.HOUR_OF_DAY, 9);
		remind.set(Calendar.MINUTE, 30);
		remind.set(Calendar.SECOND, 0);
		remind.set(Calendar.MILLISECOND, 0);
		remind.add(Calendar.DAY_OF_MONTH, -1);
		assertEquals(remind.getTimeInMillis(), alarm.triggerAtTime);
		assertEquals("" + sports, shadowOf(alarm.operation).getSavedIntent().getStringExtra("EventId"));

		// One of my own events goes to the calendar's edit dialog in place of the list.
		tapRow(events, 1);
		calendar.getChildFragmentManager().executePendingTransactions();
		assertEquals(null, calendar.getChildFragmentManager().findFragmentByTag("Inbox"));
		Dialog edit = ShadowDialog.getLatestDialog();
		assertEquals("Dentist", ((TextView) edit.findViewById(R.id.txtWhat)).getText().toString());
	}

	@Test
	public void organisationCalendarDayListsOnlyThatOrganisationsEvents() {
		for (int type = 1; type <= 6; type++) {
			ContentValues colour = new ContentValues();
			colour.put("OrgId", "1");
			colour.put("Type", type);
			colour.put("Color", "#B71C1C");
			new DataBaseAdapter(context, "").open().insertEntry("OrgColorPanel", colour);
		}
		event("1", "1", "Open day", day, day);
		event("1", "2", "Board meeting", "2001-01-01", "2099-12-31");
		event("2", "1", "Other box", day, day);
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CalendarNew calendar = new CalendarNew();
		Bundle args = new Bundle();
		args.putString("OrgId", "1");
		args.putString("Color", "1");
		calendar.setArguments(args);
		FragmentManager fm = activity.getSupportFragmentManager();
		calendar.show(fm, "CalendarNew");
		fm.executePendingTransactions();

		tapToday(calendar);
		Fragment list = calendar.getChildFragmentManager().findFragmentByTag("Inbox");
		assertTrue(list instanceof calenderdetails);
		assertEquals("[Open day, Board meeting]",
				titles((ListView) list.getView().findViewById(android.R.id.list)).toString());
	}
}
