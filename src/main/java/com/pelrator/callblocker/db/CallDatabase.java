/*
 * Wraps the app's SQLite database, which CallDatabaseHelper opens writable at construction, and
 * offers insert, update, delete and query calls for the logs, blacklist and keywords tables.
 * Callers normally share one instance through getInstance. Blacklist entries and keywords get
 * their row id written back on insert, and update and delete address rows by that id.
 * isBlackListed answers whether a given number matches any stored blacklist entry.
 */
package com.pelrator.callblocker.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Helper class for controling the database
 */
public class CallDatabase 
{
	private SQLiteDatabase database;
	private Context context=null;
	
	/**
	 * Set once by getInstance; volatile so the double-checked lock publishes a fully constructed
	 * object to other threads.
	 */
	private static volatile CallDatabase instance = null;
	
	public CallDatabase(Context context){
		this.context=context;
		database = new CallDatabaseHelper(context).getWritableDatabase();
	}
	
	/**
	 * Only the first call's Context is kept; later calls return the same instance whatever Context
	 * they pass.
	 */
	public static CallDatabase getInstance(Context c){
		if(instance==null){
			synchronized (CallDatabase.class) {
				if(instance==null){
					instance=new CallDatabase(c);
				}
			}
		}
		return instance;
	}
	
	public static void closeCursor(Cursor c) {
		if (c != null) {
			if (!c.isClosed()) {
				c.close();
			}
		}
	}
		
	public static int TYPE_BLOCK = 1;
	public static int TYPE_ALLOW = 2;
	/**
	 * Stamps the row with the current time in milliseconds and returns the new row id, or -1 when
	 * SQLiteDatabase.insert fails.
	 */
	public long insertLog(String number, String message, int type) {
		ContentValues values = new ContentValues();
		long now = System.currentTimeMillis();
		values.put("created", now);
		values.put("msg", message);
		values.put("number", number);
		values.put("_type", type);
		return database.insert("logs", null, values);
	}

	public void clearLogs() {
		database.delete("logs", null, null);
	}

	public Cursor queryLogs() {
		// Rows come newest first; the caller owns the returned cursor and has to close it, for
		// example with closeCursor.
		return database.query("logs", new String[]{"_id", "created", "number", "msg"}, null, null, null, null, "created desc ");
	}

	public void insertBlackListEntry(BlackListEntry entry) {
		ContentValues values = new ContentValues();
		values.put("_name", entry.name);
		values.put("number", entry.number);
		long now = System.currentTimeMillis();
		values.put("created",now);
		values.put("reason", entry.reason);
		// The new row id, or -1 on failure, is written back so later update or delete calls can
		// address this row; created is set only here and update leaves it as is.
		long id = database.insert("blacklist", null,values);
		entry.id=id;
	}

	public void updateBlackListEntry(BlackListEntry entry) {
		ContentValues values = new ContentValues();
		values.put("_name", entry.name);
		values.put("number", entry.number);
		values.put("reason", entry.reason);
		database.update("blacklist", values,"_id=?", new String[]{String.valueOf(entry.id)});
	}

	public void deleteBlackListEntry(long id) {
		database.delete("blacklist", "_id=?", new String[] { String.valueOf(id) });
	}

	public ArrayList<BlackListEntry> getBlackList() {
		ArrayList<BlackListEntry> ret = new ArrayList<BlackListEntry>();
		String[] columns = new String[] { "_id", "created", "_name", "number", "reason" };
		Cursor c = database.query("blacklist", columns, null, null, null, null, "created desc");
		try {
			// Column indexes follow the order of the columns array. A null cursor or empty table
			// gives an empty list, and the finally block closes the cursor even if reading throws.
			if ((c != null) && (c.moveToFirst())) {
				do {
					BlackListEntry e = new BlackListEntry();
					e.id = c.getLong(0);
					e.created = c.getLong(1);
					e.name = c.getString(2);
					e.number = c.getString(3);
					e.reason = c.getString(4);
					ret.add(e);
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	public ArrayList<Keyword> getKeywords() {
		ArrayList<Keyword> ret = new ArrayList<Keyword>();
		String[] columns = new String[] { "_id", "_name" };
		Cursor c = database.query("keywords", columns, null, null, null, null, null);
		try {
			if ((c != null) && (c.moveToFirst())) {
				do {
					Keyword e = new Keyword();
					e.id = c.getLong(0);
					e.name = c.getString(1);
					ret.add(e);
				} while (c.moveToNext());
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return ret;
	}

	public void insertKeyword(Keyword keyword) {
		ContentValues values = new ContentValues();
		values.put("_name", keyword.name);
		long id = database.insert("keywords", null, values);
		keyword.id = id;
	}

	public void updateKeyword(Keyword keyword) {
		ContentValues values = new ContentValues();
		values.put("_name", keyword.name);
		database.update("keywords", values,"_id=?", new String[]{String.valueOf(keyword.id)});
	}

	public void deleteKeyword(long id) {
		database.delete("keywords", "_id=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Matches when a stored number equals the input exactly or when SQLite's PHONE_NUMBERS_EQUAL
	 * finds them equal; the input goes in once as a bound parameter and once as an escaped
	 * literal. Any exception during the query yields false.
	 */
	public boolean isBlackListed(String number) {
		boolean ret = false;
		String sql = DatabaseUtils.sqlEscapeString(number);
		String select = "select _id FROM blacklist WHERE number = ? OR PHONE_NUMBERS_EQUAL(number, " + sql + ", 0 ) ";
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(select, new String[] { number });
			if ((cursor != null) && (cursor.getCount() > 0)) {
				ret = true;
			}
		} catch (Throwable e) {
		} finally {
			closeCursor(cursor);
		}
		return ret;
	}
}
