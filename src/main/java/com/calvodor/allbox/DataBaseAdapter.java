/*
 * Opens the app's main database file through the helper shared per file name, supplies the schema
 * that helper creates and widens, and adds row updates and a column upgrade to the statements
 * inherited from DataBaseAccess. An instance holds the connection from open(), or from its first
 * statement, since database() calls open(), until close(); the connection itself closes only when
 * the last holder lets go. Because updateEntry and AddCols also go through database(), they work
 * without an explicit open() but leave the instance holding until close() is called. TABLES only
 * matters when DataBaseHelper.get makes a new helper; while a helper already exists for this file
 * name and application context, the table list it was made with stays in use.
 */
package com.calvodor.allbox;

import android.content.ContentValues;
import android.content.Context;

/**
 * The app's local database: every table except the three login tables, which DataBaseALogin keeps
 * in a file of their own. All instances share one connection (see DataBaseAccess), so screens, the
 * background sync tasks and worker threads can use their own instances at the same time.
 */
public class DataBaseAdapter extends DataBaseAccess {

	/**
	 * DataBaseHelper.get keys its helpers by this name, so any other class passing the same name
	 * would share this helper, its connection and whichever table list built it first.
	 */
	static final String DATABASE_NAME = "allbox.db";
	/**
	 * SQLiteOpenHelper calls onUpgrade when the file's stored version is lower than this value,
	 * and the helper then creates missing tables and adds missing columns; raising it runs that
	 * path once per installed file, while lowering it below a file's version sends
	 * SQLiteOpenHelper to onDowngrade, which by default throws.
	 */
	static final int DATABASE_VERSION = 1;

	/**
	 * Each table's name followed by its columns, spelt as the code spells them: getColumnIndex
	 * matches names case-sensitively and a cursor reports them as declared here. Dates are kept
	 * as text ('yyyy-MM-dd', 'yyyy-MM-dd HH:mm:ss' or the server's stamp) for SQLite's date
	 * functions; ids the code compares or sorts as numbers, 0/1 flags and OrgId are INTEGER.
	 */
	static final String[][] TABLES = {
		{"AlertSettings", "Type TEXT", "IsOn INTEGER"},
		{"BillingAddress", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "UserId INTEGER", "Address TEXT",
			"Country TEXT", "State TEXT", "City TEXT", "Pincode TEXT", "Telephone TEXT", "Email TEXT"},
		{"BillMessage", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "MessageId INTEGER", "OrgId INTEGER",
			"catId TEXT", "CatName TEXT", "SubCatType TEXT", "SubCateTypeId INTEGER", "Title TEXT",
			"Detail TEXT", "FilePath TEXT", "FileName TEXT", "MsgDate TEXT", "FromDate TEXT", "ToDate TEXT",
			"DueDate TEXT", "Amount TEXT", "VAmount TEXT", "BillMonth TEXT", "BillMonths TEXT",
			"BillNo TEXT", "IsPaid INTEGER", "IsRead INTEGER", "IsNotificationRead INTEGER",
			"IsDeleted INTEGER", "CreatedOn TEXT", "ModifyOn TEXT", "DtTime TEXT", "SubMemId TEXT",
			"Tags TEXT", "GrpName TEXT", "IsAll TEXT", "MobileNo TEXT", "RanNo TEXT", "CalEventId INTEGER"},
		{"CalenderEvent", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "EventId TEXT", "OrgId INTEGER",
			"Title TEXT", "Description TEXT", "Wheres TEXT", "StartDate TEXT", "EndDate TEXT",
			"StartTime TEXT", "EndTime TEXT", "Rememberme INTEGER", "Type INTEGER", "IsRead INTEGER",
			"IsNotificationRead INTEGER", "IsNotDeleteed INTEGER", "CalEventId INTEGER", "MsgDate TEXT",
			"CreatedOn TEXT", "ModifyOn TEXT", "DtTime TEXT", "GrpName TEXT", "IsAll INTEGER",
			"SubMemId TEXT", "BillMonth TEXT"},
		{"CallMethod", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT"},
		{"Category", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "CategoryId INTEGER", "CategoryName TEXT",
			"OrgId INTEGER", "ModifyOn TEXT", "CateType TEXT", "TypeName TEXT", "TagId TEXT",
			"Tagsname TEXT"},
		{"Dashboard", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "OrgId INTEGER", "MenuId INTEGER", "SortOrgId INTEGER"},
		{"DashboardSort", "Type TEXT", "ISDone INTEGER"},
		{"DefaultColor", "ActionBar TEXT", "TabColor TEXT", "TabSColor TEXT", "TextColor TEXT",
			"LineColor TEXT", "ThirdTab TEXT"},
		{"DetectDownload", "LinkEmail INTEGER", "SharedEmail INTEGER"},
		{"Dsync", "OrgId INTEGER", "AlboxUColor TEXT", "Inbox TEXT", "Survey TEXT", "Event TEXT",
			"OvFileCat TEXT", "AlbxAdmnDash TEXT", "UserRole TEXT", "StudAtend TEXT", "OrgUData TEXT",
			"InbxBill TEXT", "OutbReqCat TEXT", "WelcmScrn TEXT", "TabDays TEXT", "OrgMenu TEXT",
			"VaultMsg TEXT", "UserVersionCode TEXT", "AdminVersionCode TEXT"},
		{"DsyncOff", "OrgId INTEGER", "OrgUData TEXT", "AlboxUColor TEXT", "Inbox TEXT", "VaultMsg TEXT",
			"Survey TEXT", "Event TEXT", "AlbxAdmnDash TEXT", "StudAtend TEXT", "WelcmScrn TEXT",
			"InbxBill TEXT", "OutbReqCat TEXT", "TabDays TEXT", "OrgMenu TEXT", "OvFileCat TEXT"},
		{"DynamicWelcome", "LineFirst TEXT", "LineSecond TEXT", "LineThird TEXT", "LineFourth TEXT",
			"ModifyOn TEXT"},
		{"FirstBox", "OrgId INTEGER"},
		{"Gotittbl", "Type TEXT", "IsGotIt INTEGER"},
		{"InboxMessage", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "MessageId INTEGER", "OrgId INTEGER",
			"UserId TEXT", "SubMemId TEXT", "catId TEXT", "CatName TEXT", "SubCatType TEXT",
			"SubCateTypeId INTEGER", "Title TEXT", "Detail TEXT", "FilePath TEXT", "FileName TEXT",
			"Tags TEXT", "MsgDate TEXT", "CreatedOn TEXT", "ModifyOn TEXT", "DtTime TEXT", "DueDate TEXT",
			"Amount TEXT", "BillMonth TEXT", "BillMonths TEXT", "BillNo TEXT", "RequestId TEXT",
			"GrpName TEXT", "IsAll TEXT", "IsRead INTEGER", "IsNotificationRead INTEGER",
			"IsDeleted INTEGER"},
		{"LinkEmail", "UserId TEXT", "EmailID TEXT", "Type TEXT", "Isdeleted INTEGER"},
		{"OneTimeCall", "Type TEXT", "TypeDate TEXT"},
		{"OrderDetail", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "OrderNo TEXT", "OrgName TEXT",
			"PayAmt TEXT", "SumMemId TEXT"},
		{"OrderSlip", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "OrderId INTEGER", "BankTransId TEXT",
			"BankRefNo TEXT", "PayMethod TEXT", "OrderStatus TEXT", "Currency TEXT", "Amount TEXT",
			"OrderNo TEXT", "TransDate TEXT", "BillMonth TEXT", "IsDone INTEGER"},
		{"Organization", "OrgId INTEGER", "OrganizationName TEXT", "OrgShortName TEXT", "IsSchool TEXT",
			"ImagePath TEXT", "OrginalImagePath TEXT", "IsImageUpload INTEGER", "ImgUpdateDt TEXT",
			"RecUpdateDt TEXT", "IsBilEdtAllow TEXT", "IsAllowCharge TEXT", "OrgType TEXT",
			"SortOrdId INTEGER", "EmailID TEXT", "SharedId TEXT", "SharedName TEXT", "SubMemId TEXT",
			"Type TEXT"},
		{"OrganizationIU", "OrgId INTEGER", "UserId TEXT", "SubmemId TEXT", "EmailID TEXT",
			"IsInstall TEXT", "SharedType TEXT", "IMEINo TEXT"},
		{"OrgColorPanel", "ColorId TEXT", "Action TEXT", "Color TEXT", "Type INTEGER", "OrgId INTEGER",
			"ModifyOn TEXT"},
		{"OrgMenuUrls", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "MenuId TEXT", "MenuName TEXT",
			"MenuURL TEXT", "ModifyOn TEXT", "IsActive TEXT", "IsDeleted TEXT", "OrgId INTEGER"},
		{"OrgNotif", "OrgId INTEGER", "Inb INTEGER", "Cal INTEGER", "Sur INTEGER", "Atnd INTEGER",
			"Valt INTEGER", "IsSingleUpdate INTEGER"},
		{"OrgpopUp", "OrgId INTEGER", "IsInstall TEXT", "IsRead INTEGER"},
		{"OutBoxMessage", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "catId TEXT", "CatName TEXT",
			"Title TEXT", "Detail TEXT", "OrgId INTEGER", "MsgDate TEXT", "IsDeleted INTEGER", "MemNo TEXT",
			"MemNOU TEXT"},
		{"OutBoxMessageNew", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "RequestId INTEGER", "UserId TEXT",
			"OrgId INTEGER", "ReqCatId TEXT", "CategoryText TEXT", "Subject TEXT", "QueryMeesage TEXT",
			"Status TEXT", "SubMemId TEXT", "PUserId TEXT", "DtTime TEXT", "CreatedOn TEXT",
			"ModifyOn TEXT", "IsActive TEXT", "IsDeleted TEXT", "IsRead INTEGER", "CreatedBy TEXT",
			"Tags TEXT"},
		{"OvFileCat", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "Id INTEGER", "CName TEXT",
			"CatType INTEGER", "Type INTEGER", "OrgId INTEGER", "CreatedOn TEXT", "ModifyOn TEXT",
			"IsActive TEXT", "IsDeleted TEXT"},
		{"PerCPayOption", "PMId TEXT", "Option TEXT", "CardType TEXT", "Charges TEXT", "Operator TEXT",
			"IsLive TEXT"},
		{"RingTone", "Type TEXT", "IsSet TEXT", "Url TEXT"},
		{"Sharedemail", "OrgId INTEGER", "EmailId TEXT", "SubMemId TEXT", "SharedUserId TEXT"},
		{"StudAtend", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "InOutId INTEGER", "UserId INTEGER",
			"SubMemId TEXT", "OrgId INTEGER", "CheckIn TEXT", "CheckOut TEXT", "CheckInTime TEXT",
			"CheckOutTime TEXT", "ClassName TEXT", "Division TEXT", "Name TEXT", "AttendDate TEXT",
			"CreatedOn TEXT", "ModifyOn TEXT", "DtTime TEXT", "IsRead INTEGER",
			"IsNotificationRead INTEGER"},
		{"SurveyQueOption", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "QueId INTEGER", "AnsId INTEGER",
			"Answer TEXT", "OrgId INTEGER", "IsAll TEXT", "SubMemId TEXT"},
		{"SurveyQuestion", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "QueId INTEGER", "OrgId INTEGER",
			"SubMemId TEXT", "Question TEXT", "Subject TEXT", "StartDate TEXT", "EndDate TEXT",
			"MsgDate TEXT", "IsAnswer TEXT", "OptionId TEXT", "IsRead INTEGER",
			"IsNotificationRead INTEGER", "IsActive TEXT", "IsDeleted TEXT", "IsLifeTimeEvent INTEGER",
			"IsResultShow TEXT", "IsAll INTEGER", "ModifyOn TEXT", "DtTime TEXT", "GrpName TEXT"},
		{"TabDataDefualtDays", "AssDelId TEXT", "OrgTabId TEXT", "OrgTabPageName TEXT", "Day INTEGER",
			"VDays INTEGER"},
		{"TabDataDeleteDays", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "AssDelId TEXT", "OrgTabId TEXT",
			"OrgTabPageName TEXT", "Day INTEGER", "VDays INTEGER", "ModifyOn TEXT", "OrgId INTEGER",
			"OrgName TEXT", "IsDeleted INTEGER", "IsUpdate INTEGER"},
		{"UpdateNotification", "IsRead INTEGER", "IsCall INTEGER"},
		{"UserTags", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "KeywordId TEXT", "Keyword TEXT",
			"OrgId INTEGER", "modifyon TEXT", "AlreadyAssign TEXT", "LastUpdatedate TEXT"},
		{"VaultMessage", "Pkid INTEGER PRIMARY KEY AUTOINCREMENT", "FileId INTEGER", "Title TEXT",
			"Detail TEXT", "FCatId TEXT", "FCatName TEXT", "FilePath TEXT", "FileName TEXT",
			"SharingStatus TEXT", "CatType INTEGER", "OrgId INTEGER", "SubMemId TEXT", "IsRead INTEGER",
			"IsNotificationRead INTEGER", "IsDeleted INTEGER", "CreatedOn TEXT", "ModifyOn TEXT",
			"DtTime TEXT", "IsAll TEXT", "GrpName TEXT"},
	};

	/**
	 * The second argument is "" at every call and nothing reads it back.
	 */
	public DataBaseAdapter(Context context, String s) {
		// Only looks up or builds the shared helper; no connection is opened here, so constructing
		// an instance and dropping it without a statement holds nothing and needs no close().
		super(context, DATABASE_NAME, DATABASE_VERSION, TABLES);
	}

	/** Takes hold of the shared database (see DataBaseAccess.hold). */
	@Override
	public synchronized DataBaseAdapter open() {
		// hold() does nothing when this instance already holds the database, so several open()
		// calls on one instance are balanced by a single close(); the helper's holder count rises
		// by one per instance, not per call.
		hold();
		// Returning the instance lets a caller chain open() with a query or update on the same
		// line.
		return this;
	}

	/** Returns the number of rows changed. */
	public int updateEntry(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// database() takes hold first if the instance is not holding, so the update always runs on
		// the shared connection; a null whereClause changes every row of the table. For example,
		// values {IsRead=1} with "OrgId=? and IsRead=0" and args {"5"} returns how many unread
		// rows of organisation 5 were marked, and 0 when none matched.
		return database().update(table, values, whereClause, whereArgs);
	}

	/**
	 * Called by the main screen at start-up: brings the tables of a database file made by an
	 * earlier schema up to this one, adding the columns they lack and keeping their rows.
	 */
	public void AddCols() {
		helper.addColumns(database());
	}
}
