package com.pribetix.heartrateppf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private ActivityController<HeartRateActivity> controller;

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void mainScreenOpensWithChartOverLayoutAndWakeLock() {
		controller = Robolectric.buildActivity(HeartRateActivity.class).setup();
		HeartRateActivity activity = controller.get();

		TextView title = activity.findViewById(R.id.textView1);
		assertEquals("Heart Rate", title.getText().toString());
		assertNotNull(title.getTypeface());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertNotNull(activity.findViewById(R.id.surfaceView1));
		ImageButton start = activity.findViewById(R.id.btnStart);
		assertNotNull(start.getDrawable());
		assertEquals(50, activity.HRCurrentSeries.getItemCount());
		View chart = activity.HRChartView;
		assertSame(activity.findViewById(android.R.id.content), chart.getParent());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
