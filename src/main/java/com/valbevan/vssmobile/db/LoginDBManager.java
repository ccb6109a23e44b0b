/*
 * Single shared SQLiteOpenHelper over login.db, holding account rows with username, password and a
 * p2p state; getAccount returns one row's columns or null, and the p2p methods read and write that
 * one column by id.
 */
package com.valbevan.vssmobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDBManager extends SQLiteOpenHelper {
	private static LoginDBManager instance;

	private LoginDBManager(Context context) {
		super(context, "login.db", null, 1);
	}

	public static synchronized LoginDBManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the helper does not hold on to whichever
			// activity asked first.
			instance = new LoginDBManager(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when login.db does not exist yet.
		db.execSQL("CREATE TABLE account (id INTEGER PRIMARY KEY, username TEXT, password TEXT, p2pstate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ContentValues getAccount(int id) {
		Cursor cursor = getReadableDatabase().query("account", null, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		ContentValues account = null;
		if (cursor.moveToFirst()) {
			account = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(cursor, account);
		}
		cursor.close();
		return account;
	}

	public String getP2PState(int id) {
		ContentValues account = getAccount(id);
		String state = account == null ? null : account.getAsString("p2pstate");
		// A missing row and a null column both read as an empty string, never null.
		return state == null ? "" : state;
	}

	public void updateP2PState(int id, String state) {
		ContentValues values = new ContentValues();
		values.put("p2pstate", state);
		// Updating an id that has no row changes nothing and inserts nothing.
		getWritableDatabase().update("account", values, "id=?", new String[] { String.valueOf(id) });
	}
}
