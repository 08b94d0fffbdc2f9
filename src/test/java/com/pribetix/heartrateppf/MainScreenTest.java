/*
 * Checks the main screen right after launch: title text and typeface, the ad view, the camera
 * surface, the start button image, a 50-point chart series whose view sits in the content frame,
 * and a held wake lock.
 */
package com.pribetix.heartrateppf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

public class MainScreenTest extends AppTest {

	@Test
	public void mainScreenOpensWithChartOverLayoutAndWakeLock() {
		TextView title = activity.findViewById(R.id.textView1);
		assertEquals("Heart Rate", title.getText().toString());
		assertNotNull(title.getTypeface());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertNotNull(activity.findViewById(R.id.surfaceView1));
		ImageButton start = activity.findViewById(R.id.btnStart);
		assertNotNull(start.getDrawable());
		assertEquals(50, activity.HRCurrentSeries.getItemCount());
		// The chart view is added to the content root directly rather than nested in the inflated
		// layout.
		assertSame(activity.findViewById(android.R.id.content), activity.HRChartView.getParent());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
