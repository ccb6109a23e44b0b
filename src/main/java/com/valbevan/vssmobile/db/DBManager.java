/*
 * Reads device names from the private vss.db: openDatabase opens it and creates the device table
 * if absent, so it must precede any query or closeDatabase, and queryDeviceNames wraps one open,
 * query and close.
 */
package com.valbevan.vssmobile.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
	private final Context context;
	private SQLiteDatabase db;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		db = context.openOrCreateDatabase("vss.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS device (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
	}

	public void closeDatabase() {
		db.close();
	}

	public List<String> queryDeviceNames() {
		openDatabase();
		List<String> names = new ArrayList<String>();
		// Ordering by id returns names in insertion order; an empty table gives an empty list.
		Cursor cursor = db.rawQuery("SELECT name FROM device ORDER BY id", null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		closeDatabase();
		return names;
	}
}
