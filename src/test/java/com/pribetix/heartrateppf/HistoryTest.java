/*
 * Covers saving a measurement to history and the history screen. The main screen opens
 * HistoryActivity for a result, and openHistory takes that pending intent and builds the screen
 * from it with Robolectric. Rows are read back by asking the list's adapter for their views, while
 * storedRows counts the database directly, so each test can tell what is shown from what is saved.
 * insert writes rows straight to the database for a given user before the screen is opened.
 */
package com.pribetix.heartrateppf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.TextView;

import com.pribetix.heartrateppf.DAL.DBHistoryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class HistoryTest extends AppTest {

	private ListView list;
	private ActivityController<HistoryActivity> history;

	/** Starts the history screen from the intent the main screen sent for a result. */
	private HistoryActivity openHistory() {
		// Clearing the pending starts makes the next call find the next intent, not this one.
		Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).clearNextStartedActivities();
		history = Robolectric.buildActivity(HistoryActivity.class, sent).setup();
		list = history.get().findViewById(R.id.mylist);
		return history.get();
	}

	private HistoryActivity openHistoryFromMenu() {
		shadowOf(activity).clickMenuItem(R.id.hisory);
		return openHistory();
	}

	private String row(int position, int field) {
		// A null convertView makes the adapter build a fresh row for this position.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(field))
				.getText().toString();
	}

	private int storedRows() {
		DBHistoryAdapter db = new DBHistoryAdapter(activity).open();
		Cursor c = db.getAllRecords();
		int count = c.getCount();
		db.close();
		return count;
	}

	private void insert(String value, String user) {
		DBHistoryAdapter db = new DBHistoryAdapter(activity).open();
		db.insertRecord(value, "01-02-2026 10:00:00", user);
		db.close();
	}

	@Test
	public void saveStoresRoundedRateForCurrentUser() {
		// bpm2 72.4 is shown as 72.0 BPM, so the value is rounded to a whole number before it is
		// formatted.
		ReflectionHelpers.setField(activity, "bpm2", 72.4);
		activity.findViewById(R.id.btnHistory).performClick();
		openHistory();
		assertEquals(activity.getString(R.string.history_Save), ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("72.0 BPM", row(0, R.id.toptext));
		// Only the shape is checked: a two-two-four digit date and a time, since the value comes
		// from the clock.
		assertTrue(row(0, R.id.bottomtext).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d"));
		assertEquals(1, storedRows());
		// Recreating the history screen does not save the record a second time.
		history.recreate();
		assertEquals(1, storedRows());
	}

	@Test
	public void historyListsOnlyCurrentUserAndSavesNothing() {
		insert("70.0 BPM", "Anonymous");
		insert("90.0 BPM", "Other");
		// The other user's row stays stored but is not listed.
		openHistoryFromMenu();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("70.0 BPM", row(0, R.id.toptext));
		assertEquals(2, storedRows());
	}

	@Test
	public void resultWithProfileNameChangesTheUser() {
		insert("70.0 BPM", "Anonymous");
		insert("90.0 BPM", "Dana");
		shadowOf(activity).clickMenuItem(R.id.hisory);
		Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
		// A result carrying a profile name switches the user whose rows the next history screen
		// lists.
		shadowOf(activity).receiveResult(sent, Activity.RESULT_OK,
				new Intent().putExtra("profileName", "Dana"));
		openHistoryFromMenu();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("90.0 BPM", row(0, R.id.toptext));
	}

	@Test
	public void longPressDeletesRowOnOkAndKeepsItOnCancel() {
		insert("70.0 BPM", "Anonymous");
		insert("80.0 BPM", "Anonymous");
		openHistoryFromMenu();
		// Long-pressing position 1 and cancelling leaves both rows stored.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, storedRows());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle runs the work posted from the dialog button before the toast and list are checked.
		idle();
		// The toast reports 0, the position that was long-pressed.
		assertEquals("Record 0 Deleted!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, storedRows());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("80.0 BPM", row(0, R.id.toptext));
	}

	@Test
	public void shareSendsNumberedLinesOrSaysThereIsNothing() {
		HistoryActivity history = openHistoryFromMenu();
		history.findViewById(R.id.btnShare).performClick();
		assertEquals("No items to share", ShadowToast.getTextOfLatestToast());
		// With no rows, share shows a toast and starts no activity.
		assertNull(shadowOf(history).peekNextStartedActivity());
		insert("70.0 BPM", "Anonymous");
		insert("80.0 BPM", "Anonymous");
		history = openHistoryFromMenu();
		history.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(history).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		// Each line is the 1-based row number, then value and date, ending in a newline.
		assertEquals("1. 70.0 BPM 01-02-2026 10:00:00\n2. 80.0 BPM 01-02-2026 10:00:00\n",
				share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
