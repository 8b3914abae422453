package com.calvodor.allbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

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

/**
 * An organisation's calendar day with several events opens the list of that day's events (the
 * personal calendar's day list is part of CalendarTest).
 */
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
