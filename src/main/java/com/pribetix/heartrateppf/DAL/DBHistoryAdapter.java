/*
 * Stores heart-rate history rows in an SQLite table of four columns: id, title, duedate and
 * username. A private SQLiteOpenHelper owns creating and upgrading the file, and the adapter's
 * methods call through the db handle it returns. Call open() first, since every read and write
 * uses the handle it stores. Call close() when done. Queries return raw Cursors whose column order
 * follows the projection arrays.
 */
package com.pribetix.heartrateppf.DAL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * DAL layer for DB
 * 
 */
public class DBHistoryAdapter
{
	/**
	 * The constant names differ from the column text they hold ("title", "duedate"), so callers
	 * reading cursors should use these constants rather than guess column names.
	 */
	public static final String KEY_AVGHR = "title";
	public static final String KEY_DATE = "duedate";
	
	public static final String KEY_ROWID = "id";
	public static final String KEY_USER = "username";
	
	private static final String TAG = "DBAdapter";
	private static final String DATABASE_NAME = "HistoryDB";
	private static final String DATABASE_TABLE = "history";
	/**
	 * When this is higher than the version stored on the device, onUpgrade runs and drops the
	 * history table with all its rows.
	 */
	private static final int DATABASE_VERSION = 2;
	
	//Creating tables if not already exists.
	private static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+" (id integer primary key autoincrement, "
			+ "title VARCHAR not null, duedate date, username VARCHAR not null);";

	private final Context context;

	private DatabaseHelper DBHelper;
	/**
	 * Stays null until open() runs, so calling any query, insert, update or delete before open()
	 * throws NullPointerException.
	 */
	private SQLiteDatabase db;

	public DBHistoryAdapter(Context ctx)
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			try {
				// "if not exists" makes a repeat run harmless; an SQLException is only printed, so
				// a failed create leaves no table and later calls fail.
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, 
		int newVersion)
		{
			Log.w(TAG, "Upgrading database from version " + oldVersion 
					+ " to "
					+ newVersion + ", which will destroy all old data");
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			// Rebuilds an empty table with the current schema after the drop.
			onCreate(db);
		}
	}    
    
	//---opens the database---
	public DBHistoryAdapter open() throws SQLException 
	{
		// On first use this creates the file and runs onCreate; if the stored version is lower, it
		// runs onUpgrade first.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---    
	public void close() 
	{
		// Closes the helper's database; open() must be called again before any further query or
		// write.
		DBHelper.close();
	}
	
	// Insert a history record
	public long insertRecord(String title, String duedate, String username)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_AVGHR, title);
		initialValues.put(KEY_DATE, duedate);
		initialValues.put(KEY_USER, username);
		// Returns the new row id, or -1 on failure, for example when title or username is null and
		// breaks a not null column.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}
	
	//---deletes a particular record---
	public boolean deleteRecord(long rowId)
	{
		// rowId is a long, so the concatenated clause is always a plain number; the result is true
		// only if at least one row had that id.
		return db.delete(DATABASE_TABLE, KEY_ROWID + 
		 "=" + rowId, null) > 0;
	}

	public boolean deleteRecordWhere(String title, String duedate)
	{
		// The argument order, duedate then title, matches the placeholder order; every row with
		// both values is deleted, whatever its username.
		return db.delete(DATABASE_TABLE, 
		KEY_DATE+"=? AND "+
				KEY_AVGHR+"=?", new String[] {duedate, title}) > 0;
	}
		
	//---retrieves all the records---
	public Cursor getAllRecords()
	{
		// With no selection or order, this returns every row of every user in storage order; the
		// columns are at indexes 0 to 3 as listed.
		return db.query(DATABASE_TABLE, new String[] {KEY_ROWID, 
				KEY_AVGHR, KEY_DATE, KEY_USER}, 
				null, 
				null, 
				null, 
				null, 
				null);
	}
	
	//---retrieves a particular record---
	public Cursor getRecord(long rowId) throws SQLException 
	{
		// id is the primary key, so the distinct query yields at most one row.
		Cursor mCursor =
		db.query(true, DATABASE_TABLE, new String[] {KEY_ROWID, 
				KEY_AVGHR, KEY_DATE, KEY_USER}, 
				KEY_ROWID + "=" + rowId, 
				null,
				null, 
				null, 
				null, 
				null);
		if (mCursor != null) {
			// If nothing matches, the cursor is empty and moveToFirst returns false, so reading
			// columns from it throws.
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	//---updates a record---
	public boolean updateRecord(long rowId, String title, String duedate, String username) 
	{
		ContentValues args = new ContentValues();
		args.put(KEY_AVGHR, title);
		args.put(KEY_DATE, duedate);	
		args.put(KEY_USER, username);	
		// Overwrites all three columns; returns true only when a row with that id exists.
		return db.update(DATABASE_TABLE, args, 
						 KEY_ROWID + "=" + rowId, null) > 0;
	}    
}
