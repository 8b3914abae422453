package com.calvodor.allbox;

import android.database.Cursor;

/**
 * InboxFragment's bills tab: the `inbox` list narrowed to the organisation's bills that are not
 * deleted. A bill has no title of its own, so its row shows BillMonth.
 */
public class InboxBill extends inbox {

	@Override
	Cursor listCursor() {
		// Title and EndTime are '' so the columns line up with the calendar query. A row whose
		// IsDeleted is NULL is left out too, since NULL=0 is not true.
		return DataBaseAdapter.getSqlQueryData(" SELECT Pkid,'' as Title,MsgDate As Date,'' as EndTime,Tags,SubCateTypeId,MsgDate,IsRead,SubMemId,BillMonth,DtTime from BillMessage where OrgId=? and IsDeleted=0 order by MsgDate DESC", new String[] { getArguments().getString("OrgId") });
	}
}
