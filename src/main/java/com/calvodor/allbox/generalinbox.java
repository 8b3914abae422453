package com.calvodor.allbox;

import android.database.Cursor;

/**
 * InboxFragment's news tab: the `inbox` list narrowed to the organisation's messages (general and
 * news, tagged with the news icon). Bills, which have their own tab, are left out as in the
 * InboxMessage screen (SubCateTypeId 2).
 */
public class generalinbox extends inbox {

	@Override
	Cursor listCursor() {
		return DataBaseAdapter.getSqlQueryData(" SELECT Pkid,Title,MsgDate As Date,'' as EndTime,Tags,SubCateTypeId,MsgDate,IsRead,SubMemId,BillMonth,DtTime from InboxMessage where OrgId=? and IsDeleted=0 and SubCateTypeId not in (2) order by MsgDate DESC", new String[] { getArguments().getString("OrgId") });
	}
}
