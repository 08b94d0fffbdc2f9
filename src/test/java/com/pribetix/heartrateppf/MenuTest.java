/*
 * Drives the main screen's options menu. Settings changed on the preference screen take effect
 * after a pause and resume, the instructions dialog opens and closes with its own button, and two
 * items only show a toast saying they are not available. The last test builds HRGarph's chart
 * intent and checks that it carries both series, their colours and the title.
 */
package com.pribetix.heartrateppf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.pribetix.heartrateppf.Adapters.HRGarph;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@SuppressWarnings("deprecation")
public class MenuTest extends AppTest {

	@Test
	public void settingsSavedOnTheScreenApplyOnResume() {
		shadowOf(activity).clickMenuItem(R.id.settings);
		Intent sent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Preferences.class.getName(), sent.getComponent().getClassName());
		// The screen is built from the very intent the menu sent, so its preferences are the ones
		// the main screen reads.
		Preferences screen = Robolectric.buildActivity(Preferences.class, sent).setup().get();
		((CheckBoxPreference) screen.findPreference("checkboxGraph")).setChecked(false);
		((ListPreference) screen.findPreference("peaksLengthSens")).setValue("2.0");
		((ListPreference) screen.findPreference("colorGraph")).setValue("blue");
		((CheckBoxPreference) screen.findPreference("checkboxSound")).setChecked(false);
		((CheckBoxPreference) screen.findPreference("checkboxSound2")).setChecked(false);
		// Setting the widgets saves the values; the pause and resume is what makes the main screen
		// read them.
		controller.pause().resume();

		assertEquals(2.0, listener().detectValue, 0.0);
		assertFalse(listener().playSound);
		assertEquals(Color.BLUE, activity.renderer.getColor());
		// With the graph checkbox off, a tick leaves the last x of the series unchanged, so the
		// graph no longer moves.
		double last = activity.HRCurrentSeries.getX(49);
		tick();
		assertEquals(last, activity.HRCurrentSeries.getX(49), 0.0);
		activity.findViewById(R.id.btnStart).performClick();
		// With both sound options off, pressing start plays no button sound.
		assertFalse(shadowOf(sounds()).wasResourcePlayed(R.raw.bip1));
	}

	@Test
	public void instructionsDialogClosesWithItsButton() {
		shadowOf(activity).clickMenuItem(R.id.instructions);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.instructionsTitle), shadowOf(dialog).getTitle());
		dialog.findViewById(R.id.Button01).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void profileAndGraphItemsAreNotAvailable() {
		int[] items = { R.id.profile, R.id.graph };
		for (int item : items) {
			// Toasts are reset on each pass so the latest one belongs to this item.
			ShadowToast.reset();
			shadowOf(activity).clickMenuItem(item);
			assertEquals("Not available in this version!", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void allValuesChartIntentCarriesBothSeries() {
		HRGarph graph = new HRGarph();
		// Two values go in the first series and one in the second, and the intent carries the
		// dataset and renderer as serialized extras.
		graph.graphValues1.add(200.5);
		graph.graphValues1.add(198.0);
		graph.graphValues2.add(1.0);
		Intent intent = graph.geIntent(activity);
		XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) intent.getSerializableExtra("dataset");
		XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) intent.getSerializableExtra("renderer");
		assertEquals("Heart Peaks Graph (Last 1000 frames)", intent.getStringExtra("title"));
		assertEquals(2, dataset.getSeriesCount());
		assertEquals(2, dataset.getSeriesAt(0).getItemCount());
		assertEquals(198.0, dataset.getSeriesAt(0).getY(1), 0.0);
		assertEquals(1, dataset.getSeriesAt(1).getItemCount());
		assertEquals(Color.GREEN, renderer.getSeriesRendererAt(0).getColor());
		assertEquals(Color.BLUE, renderer.getSeriesRendererAt(1).getColor());
	}
}
