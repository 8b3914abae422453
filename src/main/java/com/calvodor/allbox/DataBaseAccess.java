package com.calvodor.allbox;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * What DataBaseAdapter and DataBaseALogin have in common: an instance's hold on a database file
 * whose one connection all instances share (see DataBaseHelper), and the statements run on it.
 */
abstract class DataBaseAccess {

	final DataBaseHelper helper;
	private SQLiteDatabase db;

	DataBaseAccess(Context context, String name, int version, String[][] tables) {
		// There is one helper per file name and application context, whatever the instance.
		helper = DataBaseHelper.get(context, name, version, tables);
	}

	/**
	 * Each class's open(): takes hold of the shared database with hold() and returns the instance.
	 */
	abstract DataBaseAccess open();

	/**
	 * Takes hold of the shared database; calling it again while held changes nothing. An instance
	 * can take hold again after close().
	 */
	synchronized void hold() {
		// A non-null db marks this instance's single hold; the helper counts one per instance
		// however often hold runs.
		if (db == null) {
			db = helper.acquire();
		}
	}

	/**
	 * Lets go of this instance's hold. Other instances keep working; the connection itself closes
	 * once no instance holds it.
	 */
	public synchronized void close() {
		if (db != null) {
			// db is cleared before release, so a second close does not release twice.
			db = null;
			helper.release();
		}
	}

	synchronized SQLiteDatabase database() {
		// A statement run after close() takes hold again, and needs another close().
		open();
		return db;
	}

	/**
	 * Runs any one statement (SELECT, UPDATE, DELETE or INSERT) and returns its cursor on the
	 * first row. Moving to the first row steps the statement, so a write has taken effect when
	 * this returns, whether or not the caller reads the cursor. An empty result gives a cursor
	 * with getCount() 0. Earlier cursors are left open.
	 */
	public Cursor getSqlQueryData(String sql, String[] selectionArgs) {
		Cursor cursor = database().rawQuery(sql, selectionArgs);
		cursor.moveToFirst();
		return cursor;
	}

	/** Returns the new row's id, or -1 when the insert failed. */
	public long insertEntry(String table, ContentValues values) {
		// With empty values and no null-column hack, SQLite rejects the insert and this returns
		// -1.
		return database().insert(table, null, values);
	}
}
