/*
 * Creates the schema of the database file cb.db at version 4: a logs table, a blacklist table and
 * a keywords table, each keyed by an integer _id. SQLiteOpenHelper calls onCreate only when the
 * file does not yet exist.
 */
package com.pelrator.callblocker.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class for database creating and upgrading
 */
public class CallDatabaseHelper extends SQLiteOpenHelper
{	
	CallDatabaseHelper(Context context){
		super(context, "cb.db", null, 4);
	}
	
	@Override
	public void onCreate(SQLiteDatabase database) {
		// Column names here must match the strings CallDatabase uses in its queries and
		// ContentValues, such as _name, number, _type and created.
		final String Logs_Table_Script = "CREATE TABLE if not exists logs (" 
										+ "_id INTEGER PRIMARY KEY," 
										+ "number TEXT," 
										+ "msg TEXT," 
										+ "_type INTEGER," 
										+ "created INTEGER" 
										+ ");";
		database.execSQL(Logs_Table_Script);
		final String BlackList_Table_Script = "CREATE TABLE if not exists blacklist (" 
											+ "_id INTEGER PRIMARY KEY,"
											+ "created INTEGER, " 
											+ "_name TEXT," 
											+ "number TEXT, " 
											+ "reason TEXT" 
											+ ");";
		database.execSQL(BlackList_Table_Script);
		final String Keywords_Table_Script = "CREATE TABLE if not exists keywords (" 
											+ "_id INTEGER PRIMARY KEY,"
											+ "_name TEXT" 
											+ ");";
		database.execSQL(Keywords_Table_Script);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		
	}
		
}
