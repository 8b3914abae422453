package com.calvodor.allbox;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The SQLiteOpenHelper behind DataBaseAdapter and DataBaseALogin. There is one helper per database
 * file and application, shared by every adapter instance, so screens, the sync tasks and worker
 * threads all go through one SQLiteDatabase. Each table is given as its name followed by its
 * column definitions.
 */
class DataBaseHelper extends SQLiteOpenHelper {

	private static final Map<String, DataBaseHelper> helpers = new HashMap<String, DataBaseHelper>();

	private final Context appContext;
	private final String[][] tables;
	// Adapter instances currently holding the database; the last one to let go closes it.
	private int holders = 0;

	private DataBaseHelper(Context appContext, String name, int version, String[][] tables) {
		super(appContext, name, null, version);
		this.appContext = appContext;
		this.tables = tables;
	}

	static synchronized DataBaseHelper get(Context context, String name, int version, String[][] tables) {
		Context appContext = context.getApplicationContext();
		DataBaseHelper helper = helpers.get(name);
		// A helper made under another application context is replaced in the map. Instances
		// already holding the old one keep using it.
		if (helper == null || helper.appContext != appContext) {
			// The first caller's tables are kept for this file name; later calls get this helper
			// whatever tables they pass.
			helper = new DataBaseHelper(appContext, name, version, tables);
			helpers.put(name, helper);
		}
		return helper;
	}

	synchronized SQLiteDatabase acquire() {
		// The first call creates or upgrades the file, running onCreate or onUpgrade and then
		// onOpen.
		SQLiteDatabase db = getWritableDatabase();
		// The count rises only after the open succeeds, so a failed open leaves it unchanged.
		holders++;
		return db;
	}

	synchronized void release() {
		holders--;
		// The last release closes the database; the next acquire opens it again.
		if (holders == 0) {
			close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The upgrade only adds tables and columns; no rows are dropped.
		createTables(db);
		addColumns(db);
	}

	/** A file made by an earlier schema gets the tables it lacks each time it is opened. */
	@Override
	public void onOpen(SQLiteDatabase db) {
		createTables(db);
	}

	private void createTables(SQLiteDatabase db) {
		for (String[] table : tables) {
			// IF NOT EXISTS leaves an existing table as it is. Missing columns are the job of
			// addColumns.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table[0]).append(" (");
			for (int i = 1; i < table.length; i++) {
				if (i > 1) {
					sql.append(", ");
				}
				sql.append(table[i]);
			}
			db.execSQL(sql.append(")").toString());
		}
	}

	/**
	 * Adds every column of the schema that a table of an existing file lacks (a file made before
	 * the column was added keeps its rows and gains the column, holding NULL).
	 */
	void addColumns(SQLiteDatabase db) {
		for (String[] table : tables) {
			Set<String> present = new HashSet<String>();
			Cursor info = db.rawQuery("PRAGMA table_info(" + table[0] + ")", null);
			while (info.moveToNext()) {
				// SQLite matches column names without regard to case.
				present.add(info.getString(info.getColumnIndex("name")).toLowerCase(Locale.US));
			}
			info.close();
			for (int i = 1; i < table.length; i++) {
				// The name is the text before the first space, so every column definition needs
				// the form "Name TYPE".
				String column = table[i].substring(0, table[i].indexOf(' '));
				// A primary key cannot be added to an existing table; it is only made with the table.
				if (!present.contains(column.toLowerCase(Locale.US)) && !table[i].contains("PRIMARY KEY")) {
					db.execSQL("ALTER TABLE " + table[0] + " ADD COLUMN " + table[i]);
				}
			}
		}
	}
}
