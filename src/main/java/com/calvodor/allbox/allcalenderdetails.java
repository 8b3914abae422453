package com.calvodor.allbox;

import android.database.Cursor;

/**
 * The events of one day across all organisations: AllCalenderShow, the personal calendar, opens
 * it when a day holds two or more events, with the Date argument only. Rows, taps and details are
 * those of calenderdetails; the day's events are not limited to one OrgId.
 */
public class allcalenderdetails extends calenderdetails {

	@Override
	Cursor dayEvents(String day) {
		// Same day test as calenderdetails.dayEvents, without the OrgId filter, so every
		// organisation's events for the day are listed.
		return DataBaseAdapter.getSqlQueryData(" SELECT * from CalenderEvent where DATE(StartDate) <= DATE(?) and DATE(EndDate) >= DATE(?)", new String[] { day, day });
	}
}
