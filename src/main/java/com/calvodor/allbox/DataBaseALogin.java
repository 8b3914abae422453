package com.calvodor.allbox;

import android.content.Context;

/**
 * The login database: the signed-in user (Logins), the logged-in mark (LoginsD) and the device id
 * last reported (LatestIMEINo). It is a file of its own beside DataBaseAdapter's, and like it all
 * instances share one connection (see DataBaseAccess).
 */
public class DataBaseALogin extends DataBaseAccess {

	static final String DATABASE_NAME = "allboxlogin.db";
	/**
	 * Raising it makes the next open run onUpgrade, which creates missing tables and adds missing
	 * columns.
	 */
	static final int DATABASE_VERSION = 1;

	/** Each table's name followed by its columns, spelt as the code spells them. */
	static final String[][] TABLES = {
		{"LatestIMEINo", "IMEINo TEXT"},
		{"Logins", "UserId INTEGER", "EmailID TEXT", "Firstname TEXT", "Lastname TEXT"},
		{"LoginsD", "IsLogin INTEGER"},
	};

	/**
	 * The second argument is "" at every call and nothing reads it back.
	 */
	public DataBaseALogin(Context context, String s) {
		// Helpers are keyed by file name, so this connection is shared among DataBaseALogin
		// instances and never with DataBaseAdapter.
		super(context, DATABASE_NAME, DATABASE_VERSION, TABLES);
	}

	/** Takes hold of the shared database (see DataBaseAccess.hold). */
	@Override
	public DataBaseALogin open() {
		// Returns this so the call can be chained after the constructor.
		hold();
		return this;
	}
}
