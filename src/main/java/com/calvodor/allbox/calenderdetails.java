package com.calvodor.allbox;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import receiver.OnAlarmReceiver;

/**
 * The events of one day for one organisation, listed with calenderdetailsbind rows. CalendarNew
 * and servicecalender show it as a child dialog when a day holds two or more events (arguments
 * Date in dd-MMM-yyyy, OrgId, Type "2" and Color "1"); subtabhost and messagetabhost use it as
 * their calendar tab. A tap on a Type "1" event (one the organisation sent) shows its details with
 * the remind-me option; any other event goes to the calendar's own edit dialog.
 */
public class calenderdetails extends DialogFragment {
	View rootView;
	DataBaseAdapter DataBaseAdapter;
	ListView GvEvents;
	LinearLayout lmtError;
	String OrgId = "", Date = "";
	String TextColor = "", LineColor = "", TabColor = "", ActionBarCol = "";
	ArrayList<InboxData> mItems = new ArrayList<InboxData>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.inbox, container, false);
		DataBaseAdapter = new DataBaseAdapter(view.getContext(), "");
		DataBaseAdapter = DataBaseAdapter.open();
		lmtError = (LinearLayout) view.findViewById(R.id.lmtError);
		GvEvents = (ListView) view.findViewById(android.R.id.list);
		Bundle b = getArguments();
		if (b != null) {
			if (b.getString("OrgId") != null) {
				OrgId = b.getString("OrgId");
			}
			if (b.getString("Date") != null) {
				Date = b.getString("Date");
			}
		}
		rootView = view;
		// Colours are loaded before the list is filled because the row adapter is built with
		// TextColor and LineColor.
		loadColours();
		fillList();
		return view;
	}

	/**
	 * The organisation's palette (OrgColorPanel Type 1 action bar, 2 tab, 4 text, 5 line), or the
	 * DefaultColor row when the organisation has none. A colour left empty keeps the layout's own.
	 */
	void loadColours() {
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=?", new String[] { OrgId });
		// Once the organisation has any panel row, a type it lacks stays empty and keeps the
		// layout's colour; DefaultColor is not consulted for it.
		if (cursor.getCount() > 0) {
			ActionBarCol = orgColour("1");
			TabColor = orgColour("2");
			TextColor = orgColour("4");
			LineColor = orgColour("5");
		} else {
			cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from DefaultColor ", null);
			if (cursor.getCount() > 0) {
				ActionBarCol = cursor.getString(cursor.getColumnIndex("ActionBar"));
				TabColor = cursor.getString(cursor.getColumnIndex("TabColor"));
				TextColor = cursor.getString(cursor.getColumnIndex("TextColor"));
				LineColor = cursor.getString(cursor.getColumnIndex("LineColor"));
			}
		}
	}

	String orgColour(String type) {
		Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from OrgColorPanel where OrgId=? and Type=?", new String[] { OrgId, type });
		// An empty result is read by the callers as "keep the layout's own colour".
		return cursor.getCount() > 0 ? cursor.getString(cursor.getColumnIndex("Color")) : "";
	}

	/**
	 * The events running on the day (yyyy-MM-dd): the same rows the calendar counted before it
	 * opened this list.
	 */
	Cursor dayEvents(String day) {
		// DATE() drops the time, so the test is by calendar day. An event from the 3rd to the 5th
		// is listed on the 3rd, the 4th and the 5th.
		return DataBaseAdapter.getSqlQueryData(" SELECT * from CalenderEvent where DATE(StartDate) <= DATE(?) and DATE(EndDate) >= DATE(?) and OrgId=?", new String[] { day, day, OrgId });
	}

	void fillList() {
		mItems.clear();
		String day = "";
		// Locale.US keeps the English month abbreviations parseable under other device locales. An
		// unparseable or missing Date leaves day empty, and SQLite's DATE('') is NULL, so no rows
		// match and the empty view shows.
		try {
			day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(Date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Cursor cursor = dayEvents(day);
		if (cursor.getCount() > 0) {
			// The loop reads before it moves, so the first row is taken where the cursor already
			// stands; the query must return it positioned on the first row when the count is
			// positive.
			do {
				InboxData obj = new InboxData();
				// MsgId carries the event's Pkid, which the tap handler passes on.
				obj.setMsgId(cursor.getString(cursor.getColumnIndex("Pkid")));
				obj.setTitle(cursor.getString(cursor.getColumnIndex("Title")));
				obj.setStartTime(cursor.getString(cursor.getColumnIndex("StartTime")));
				obj.setEndTime(cursor.getString(cursor.getColumnIndex("EndTime")));
				obj.setType(cursor.getString(cursor.getColumnIndex("Type")));
				obj.setIsRead(cursor.getString(cursor.getColumnIndex("IsRead")));
				mItems.add(obj);
			} while (cursor.moveToNext());
		}
		if (mItems.size() > 0) {
			GvEvents.setVisibility(View.VISIBLE);
			lmtError.setVisibility(View.GONE);
			GvEvents.setAdapter(new calenderdetailsbind(rootView.getContext(), mItems, TextColor, LineColor));
			GvEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					try {
						if (mItems.get(position).getType().equals("1")) {
							showDetails(v, mItems.get(position).getMsgId());
						} else {
							editEvent(v, mItems.get(position).getMsgId());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			lmtError.setVisibility(View.VISIBLE);
			GvEvents.setVisibility(View.GONE);
		}
	}

	/**
	 * Hands the event to the edit dialog of the calendar that opened this list, and closes the
	 * list, which that dialog's save makes stale. A tab has no such calendar, so it shows the
	 * details instead.
	 */
	void editEvent(View v, String pkid) {
		Fragment parent = getParentFragment();
		if (parent instanceof CalendarNew) {
			dismiss();
			((CalendarNew) parent).OpenAddDailog(v, ((CalendarNew) parent).savedInstanceStates, pkid, "");
		} else if (parent instanceof servicecalender) {
			dismiss();
			((servicecalender) parent).OpenAddDailog(v, ((servicecalender) parent).savedInstanceStates, pkid, "");
		} else if (parent instanceof AllCalenderShow) {
			dismiss();
			((AllCalenderShow) parent).OpenAddDailog(v, ((AllCalenderShow) parent).savedInstanceStates, pkid, "");
		} else {
			showDetails(v, pkid);
		}
	}

	/**
	 * The calendars' event details. Ticking "remind me" and saving sets Rememberme=1 and an alarm
	 * for one day before the event, at its start time; once set, the box is locked.
	 */
	void showDetails(View v, final String pkid) {
		// The row is read again by Pkid so that the dialog shows the stored Rememberme, not the
		// state when the list was filled. An event deleted since then opens nothing.
		final Cursor cursor = DataBaseAdapter.getSqlQueryData(" SELECT * from CalenderEvent where Pkid=?", new String[] { pkid });
		if (cursor.getCount() == 0) {
			return;
		}
		final Dialog dialog = new Dialog(v.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.calendar_black_details);
		Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");
		detailText(dialog, R.id.lblTitle, cursor.getString(cursor.getColumnIndex("Title")), font);
		detailText(dialog, R.id.lblCalDesc, cursor.getString(cursor.getColumnIndex("Description")), font);
		detailText(dialog, R.id.lblCalTime, cursor.getString(cursor.getColumnIndex("StartTime")) + " to " + cursor.getString(cursor.getColumnIndex("EndTime")), font);
		// This is the day that was tapped, not the event's StartDate, so a multi-day event shows
		// the day it was opened from. Each dash becomes ", " for display.
		detailText(dialog, R.id.lblCalDate, Date.replace("-", ", "), font);
		detailText(dialog, R.id.iblCalLoc, cursor.getString(cursor.getColumnIndex("Wheres")), font);
		((TextView) dialog.findViewById(R.id.calendardetails)).setTypeface(font);
		if (!TextColor.equals("")) {
			((TextView) dialog.findViewById(R.id.lblCalRemMe)).setTextColor(Color.parseColor(TextColor));
		}
		if (!ActionBarCol.equals("")) {
			dialog.findViewById(R.id.calendarrelative).setBackgroundColor(Color.parseColor(ActionBarCol));
		}
		Button btnSave = (Button) dialog.findViewById(R.id.btnSave);
		btnSave.setBackgroundResource(R.drawable.buttonshapee);
		((GradientDrawable) btnSave.getBackground()).setColor(TabColor.equals("") ? getResources().getColor(R.color.RedBtn) : Color.parseColor(TabColor));
		final CheckBox chkAgree = (CheckBox) dialog.findViewById(R.id.chkAgree);
		chkAgree.setTypeface(font);
		// Rememberme "1" means the reminder was already saved. The box is locked and Save is
		// hidden so that it cannot be saved again.
		if (cursor.getString(cursor.getColumnIndex("Rememberme")).equals("1")) {
			chkAgree.setChecked(true);
			chkAgree.setEnabled(false);
			btnSave.setVisibility(View.GONE);
		} else {
			chkAgree.setChecked(false);
			chkAgree.setEnabled(true);
			btnSave.setVisibility(View.VISIBLE);
		}
		((ImageButton) dialog.findViewById(R.id.imgClose)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (chkAgree.isChecked()) {
						// The count is taken only to make the update run. The flag is written
						// before the alarm, so if the dates fail to parse the flag stays set and
						// the dialog still closes.
						DataBaseAdapter.getSqlQueryData(" update CalenderEvent set Rememberme=1 where Pkid=?", new String[] { pkid }).getCount();
						setReminder(cursor, pkid);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	void detailText(Dialog dialog, int id, String text, Typeface font) {
		TextView view = (TextView) dialog.findViewById(id);
		view.setTypeface(font);
		view.setText(text);
		if (!TextColor.equals("")) {
			view.setTextColor(Color.parseColor(TextColor));
		}
	}

	/**
	 * The alarm the calendars set: OnAlarmReceiver gets the event's Pkid as EventId (also the
	 * request code), the time as Datess and the lines of the notification as Msg.
	 */
	void setReminder(Cursor cursor, String pkid) throws ParseException {
		SimpleDateFormat at = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
		Calendar start = Calendar.getInstance();
		// A trailing "T00:00:00.000Z" is stripped so that date and time join as "yyyy-MM-dd hh:mm
		// a". hh is 1 to 12 and a is AM/PM, so a StartTime of "09:30 PM" gives 21:30.
		start.setTime(at.parse(cursor.getString(cursor.getColumnIndex("StartDate")).replace("T00:00:00.000Z", "") + " " + cursor.getString(cursor.getColumnIndex("StartTime"))));
		Calendar end = Calendar.getInstance();
		end.setTime(at.parse(cursor.getString(cursor.getColumnIndex("EndDate")).replace("T00:00:00.000Z", "") + " " + cursor.getString(cursor.getColumnIndex("EndTime"))));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		Intent i = new Intent(getActivity(), OnAlarmReceiver.class);
		i.putExtra("EventId", pkid);
		// The From and To dates are formatted before start is moved back a day, so the message
		// shows the event's own dates.
		i.putExtra("Msg", "Event Name : " + cursor.getString(cursor.getColumnIndex("Title")) + ",At : " + cursor.getString(cursor.getColumnIndex("Wheres")) + ",From : " + sdf.format(start.getTime()) + " to " + sdf.format(end.getTime()) + ",Time : " + cursor.getString(cursor.getColumnIndex("StartTime")) + " to " + cursor.getString(cursor.getColumnIndex("EndTime")));
		// The alarm falls one day early at the same time: an event at 10:00 AM rings at 10:00 AM
		// the day before. If that moment has already passed, the alarm fires at once.
		start.add(Calendar.DAY_OF_MONTH, -1);
		i.putExtra("Datess", start.getTimeInMillis());
		// Pkid must be numeric, or parseInt throws. Using it as the request code keeps each
		// event's alarm separate from the others'.
		PendingIntent pi = PendingIntent.getBroadcast(getActivity(), Integer.parseInt(pkid), i, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, start.getTimeInMillis(), pi);
	}
}
