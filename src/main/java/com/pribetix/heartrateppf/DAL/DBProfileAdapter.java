/*
 * Keeps user profiles in an SQLite table whose rows hold a name plus integer age, fitness and
 * gender. A private SQLiteOpenHelper creates the table and drops and recreates it on a version
 * change. The adapter methods work on the db handle that open() stores, so open() must run before
 * them and close() after. Lookups, deletes and updates by name use bound "?" arguments, while
 * rowId deletes embed the number in the clause.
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
 * DAL layer for DB, specific for profiles
 * 
 */
public class DBProfileAdapter 
{
	/**
	 * Only name is declared not null; age, fitness and gender may be null in stored rows.
	 */
	public static final String KEY_NAME = "name";
	public static final String KEY_AGE = "age";
	public static final String KEY_FITNESS = "fitness";
	public static final String KEY_GENDER = "gender";
	
	public static final String KEY_ROWID = "id";

	private static final String TAG = "DBAdapter";
	private static final String DATABASE_NAME = "ProfilesDB";
	private static final String DATABASE_TABLE = "profiles";
	/**
	 * Raising this above the stored version makes onUpgrade drop the profiles table, losing every
	 * profile.
	 */
	private static final int DATABASE_VERSION = 2;
	
	//Creating tables if not already exists.
	private static final String DATABASE_CREATE = "create table if not exists "+DATABASE_TABLE+
												" (id integer primary key autoincrement, "+
												"name VARCHAR not null, "+
												"age integer , "+
												"fitness integer, "+
												"gender integer);";

	private final Context context;

	private DatabaseHelper DBHelper;
	/**
	 * Null until open() assigns it; any data call made earlier throws NullPointerException.
	 */
	private SQLiteDatabase db;

	public DBProfileAdapter(Context ctx)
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
				// With "if not exists" a rerun does nothing; a failed create is only printed,
				// leaving later calls to fail on the missing table.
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
			// Recreates the table empty, after the drop, with the current schema.
			onCreate(db);
		}
	}    
    
	//---opens the database---
	public DBProfileAdapter open() throws SQLException 
	{
		// First use creates the file via onCreate; a lower stored version triggers onUpgrade,
		// which clears the table.
		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---    
	public void close() 
	{
		// Closes the helper's database; call open() again before reusing this adapter.
		DBHelper.close();
	}
	
	// Insert a profile record
	public long insertRecord(String name, int age, int fitness, int gender)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_NAME, name);
		initialValues.put(KEY_AGE, age);
		initialValues.put(KEY_FITNESS, fitness);
		initialValues.put(KEY_GENDER, gender);
		// Returns the new row id, or -1 when the insert fails, such as with a null name.
		return db.insert(DATABASE_TABLE, null, initialValues);
	}
	
	//---deletes a particular record---
	public boolean deleteRecord(long rowId)
	{
		// True only if a row with that id was removed.
		return db.delete(DATABASE_TABLE, KEY_ROWID + 
		 "=" + rowId, null) > 0;
	}

	public boolean deleteRecordWhere(String name)
	{
		// Name has no unique constraint, so every profile sharing this name is deleted; true if at
		// least one was.
		return db.delete(DATABASE_TABLE, 
		KEY_NAME+"=?", new String[] {name}) > 0;
	}
		
	//---retrieves all the records---
	public Cursor getAllRecords()
	{
		// Returns every profile unsorted; cursor columns are id, name, age, fitness and gender at
		// indexes 0 to 4.
		return db.query(DATABASE_TABLE, new String[] {KEY_ROWID, 
				KEY_NAME, KEY_AGE, KEY_FITNESS, KEY_GENDER}, 
				null, 
				null, 
				null, 
				null, 
				null);
	}
	
	//---retrieves a particular record---
	public Cursor getRecord(String name) throws SQLException 
	{
		// Distinct rows matching name; duplicates of the same name but different id still appear,
		// and the cursor is left on the first of them.
		Cursor mCursor =
		db.query(true, DATABASE_TABLE, new String[] {KEY_ROWID,
				KEY_NAME, KEY_AGE, KEY_FITNESS, KEY_GENDER}, 
				KEY_NAME + "=?",
				new String[] {name},
				null,
				null,
				null,
				null);
		
		if (mCursor != null) 
			mCursor.moveToFirst();
		
		return mCursor;
	}
	
	//---updates a profile, matched by name---
	public boolean updateRecord(long rowId, String name, int age, int fitness, int gender)
	{
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, name);
		args.put(KEY_AGE, age);	
		args.put(KEY_FITNESS, fitness);	
		args.put(KEY_GENDER, gender);
		
		// The new name is also the match key, so every profile already called name gets the new
		// age, fitness and gender; true if any matched.
		return db.update(DATABASE_TABLE, args, KEY_NAME + "=?", new String[] {name}) > 0;
	}    
}
