package com.calvodor.allbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The login database: the signed-in user (Logins), the logged-in mark (LoginsD) and the device id
 * last reported (LatestIMEINo). It is a file of its own beside DataBaseAdapter's, and like it all
 * instances share one connection (see DataBaseHelper).
 */
public class DataBaseALogin {

	static final String DATABASE_NAME = "allboxlogin.db";
	static final int DATABASE_VERSION = 1;

	/** Each table's name followed by its columns, spelt as the code spells them. */
	static final String[][] TABLES = {
		{"LatestIMEINo", "IMEINo TEXT"},
		{"Logins", "UserId INTEGER", "EmailID TEXT", "Firstname TEXT", "Lastname TEXT"},
		{"LoginsD", "IsLogin INTEGER"},
	};

	private final DataBaseHelper helper;
	private SQLiteDatabase db;

	/**
	 * The second argument is "" at every call and nothing reads it back.
	 */
	public DataBaseALogin(Context context, String s) {
		helper = DataBaseHelper.get(context, DATABASE_NAME, DATABASE_VERSION, TABLES);
	}

	/**
	 * Takes hold of the shared database; calling it again while open changes nothing. An instance
	 * can be opened again after close().
	 */
	public synchronized DataBaseALogin open() {
		if (db == null) {
			db = helper.acquire();
		}
		return this;
	}

	/**
	 * Lets go of this instance's hold. Other instances keep working; the connection itself closes
	 * once no instance holds it.
	 */
	public synchronized void close() {
		if (db != null) {
			db = null;
			helper.release();
		}
	}

	private synchronized SQLiteDatabase database() {
		return open().db;
	}

	/**
	 * Runs any one statement and returns its cursor on the first row, the statement having run
	 * (see DataBaseAdapter.getSqlQueryData).
	 */
	public Cursor getSqlQueryData(String sql, String[] selectionArgs) {
		Cursor cursor = database().rawQuery(sql, selectionArgs);
		cursor.moveToFirst();
		return cursor;
	}

	/** Returns the new row's id, or -1 when the insert failed. */
	public long insertEntry(String table, ContentValues values) {
		return database().insert(table, null, values);
	}
}
