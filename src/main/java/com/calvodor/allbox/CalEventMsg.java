package com.calvodor.allbox;

import android.database.Cursor;

/**
 * InboxFragment's calendar tab: the `inbox` list narrowed to the organisation's calendar events,
 * each dated by its end date and time.
 */
public class CalEventMsg extends inbox {

	@Override
	Cursor listCursor() {
		// Columns are aliased to the same names as the bills query. Rows come newest MsgDate
		// first, though the date shown is EndDate.
		return DataBaseAdapter.getSqlQueryData(" SELECT Pkid,Title,EndDate As Date,EndTime,'E' as Tags,'0' as SubCateTypeId,MsgDate,IsRead,'' as SubMemId,'' as BillMonth,DtTime from CalenderEvent where OrgId=? order by MsgDate DESC", new String[] { getArguments().getString("OrgId") });
	}
}
