/*
 * Exercises the two SQLite adapters on Robolectric's in-process database: history records are
 * inserted, updated, read and deleted by id, while profiles are looked up and updated by name. It
 * also writes version-one database files by hand to check that opening the adapters upgrades them
 * to empty tables. The last test checks EnumHelper's mapping from stored indexes to enums,
 * including the fallbacks for indexes outside each enum.
 */
package com.pribetix.heartrateppf.DAL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pribetix.heartrateppf.Entities.UserProfile.Age;
import com.pribetix.heartrateppf.Entities.UserProfile.Fitness;
import com.pribetix.heartrateppf.Entities.UserProfile.Gender;
import com.pribetix.heartrateppf.Utils.EnumHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

	@Test
	public void historyRecordsAreReadUpdatedAndDeletedById() {
		DBHistoryAdapter db = new DBHistoryAdapter(RuntimeEnvironment.getApplication()).open();
		long id = db.insertRecord("70.0 BPM", "01-02-2026 10:00:00", "Anonymous");
		assertTrue(db.updateRecord(id, "71.0 BPM", "02-02-2026 11:00:00", "Dana"));
		Cursor c = db.getRecord(id);
		assertEquals("71.0 BPM", c.getString(1));
		assertEquals("02-02-2026 11:00:00", c.getString(2));
		assertEquals("Dana", c.getString(3));
		// An id with no row updates nothing and returns false.
		assertFalse(db.updateRecord(id + 1, "1", "1", "1"));
		// The value and date must match the same row; the date given is the one from before the
		// update, so nothing is deleted.
		assertFalse(db.deleteRecordWhere("71.0 BPM", "01-02-2026 10:00:00"));
		assertTrue(db.deleteRecord(id));
		// A second delete of the same id returns false, and its cursor is empty.
		assertFalse(db.deleteRecord(id));
		assertEquals(0, db.getRecord(id).getCount());
		db.close();
	}

	@Test
	public void profilesAreListedFoundUpdatedAndDeleted() {
		DBProfileAdapter db = new DBProfileAdapter(RuntimeEnvironment.getApplication()).open();
		long id = db.insertRecord("Dana", 1, 2, 1);
		db.insertRecord("Lee", 3, 4, 0);
		assertEquals(2, db.getAllRecords().getCount());
		// The id passed is -1, yet the update succeeds and the lookup by name finds the original
		// id, so profiles are matched by name.
		assertTrue(db.updateRecord(-1, "Dana", 2, 3, 0));
		Cursor c = db.getRecord("Dana");
		assertEquals(id, c.getLong(0));
		assertEquals(2, c.getInt(2));
		assertEquals(3, c.getInt(3));
		assertEquals(0, c.getInt(4));
		// A name that is not stored fails even with a real id.
		assertFalse(db.updateRecord(id, "Nobody", 1, 1, 1));
		assertTrue(db.deleteRecordWhere("Lee"));
		assertTrue(db.deleteRecord(id));
		assertEquals(0, db.getAllRecords().getCount());
		db.close();
	}

	/**
	 * Creates the file at the adapter's own database path with a one-row table and user version 1,
	 * so the next open runs the upgrade.
	 */
	private void installVersionOne(String name, String table) {
		File file = RuntimeEnvironment.getApplication().getDatabasePath(name);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table " + table + " (id integer primary key, name VARCHAR)");
		old.execSQL("insert into " + table + " (name) values ('old')");
		old.setVersion(1);
		old.close();
	}

	@Test
	public void upgradeFromVersionOneReplacesTheOldTables() {
		installVersionOne("HistoryDB", "history");
		installVersionOne("ProfilesDB", "profiles");
		DBHistoryAdapter history = new DBHistoryAdapter(RuntimeEnvironment.getApplication()).open();
		// The old row is gone, so the upgraded table starts empty.
		assertEquals(0, history.getAllRecords().getCount());
		history.close();
		DBProfileAdapter profiles = new DBProfileAdapter(RuntimeEnvironment.getApplication()).open();
		assertEquals(0, profiles.getAllRecords().getCount());
		profiles.close();
	}

	@Test
	public void storedIndexesMapToEnumsWithFallbacks() {
		// Out-of-range indexes do not throw: each getter returns its fixed fallback, as 9, 6, -1
		// and 7 show.
		assertEquals(Age.age36to45, EnumHelper.getValueOfAge(2));
		assertEquals(Age.age18to25, EnumHelper.getValueOfAge(9));
		assertEquals(Fitness.POOR, EnumHelper.getValueOfFitness(6));
		assertEquals(Fitness.AVERAGE, EnumHelper.getValueOfFitness(-1));
		assertEquals(Gender.Female, EnumHelper.getValueOfGender(1));
		assertEquals(Gender.Male, EnumHelper.getValueOfGender(7));
	}
}
