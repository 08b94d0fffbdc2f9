/*
 * Drives HRListener's frame analysis with no camera: each test frame is a uniform 4x4 NV21 image
 * written into the listener's buffers before ImageProcessing runs. One test checks the colour
 * thresholds of finger detection. The other feeds rises and falls of the red mean at set points of
 * Robolectric's main-looper clock, then reads how many beats were counted and the summed time
 * between them.
 */
package com.pribetix.heartrateppf.BLL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.pribetix.heartrateppf.AppTest;
import com.pribetix.heartrateppf.Adapters.HRGarph;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HRListenerTest {

	private final HRListener listener = new HRListener(RuntimeEnvironment.getApplication(),
			new HRGarph(), new TextView(RuntimeEnvironment.getApplication()));

	/** One uniform 4x4 NV21 frame with a red mean that falls as y falls. */
	private void frame(int y) {
		// The size and both buffers are set again on each call, so ImageProcessing works on this
		// frame alone.
		listener.mImageWidth = 4;
		listener.mImageHeight = 4;
		listener.mRGBData = new int[16];
		listener.mYUVData = AppTest.nv21(16, y, 100, 200);
		listener.ImageProcessing();
	}

	private void frames(long afterMillis, int... ys) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(afterMillis));
		for (int y : ys) {
			frame(y);
		}
	}

	/** A fall of the red mean and its recovery; the beat is seen on the third frame. */
	private void beatAfter(long millis) {
		// The four trailing high frames are what let the next fall be counted again.
		frames(millis, 100, 100, 110, 110, 110, 110);
	}

	@Test
	public void fingerNeedsStrongRedWithLowGreenAndBlue() {
		// 141, 79, 79 is the edge that still counts: each miss moves a single channel one step
		// past it, red down to 140, green up to 80 or blue up to 80.
		listener.checkForRedFramesByMean(141, 79, 79);
		assertTrue(listener.getFrameWithFinger());
		double[][] misses = { { 140, 0, 0 }, { 200, 80, 0 }, { 200, 0, 80 } };
		for (double[] rgb : misses) {
			listener.checkForRedFramesByMean(rgb[0], rgb[1], rgb[2]);
			assertFalse(listener.getFrameWithFinger());
		}
	}

	@Test
	public void beatsCountOnlyInsideTheWindowAndNotWhileBlocked() {
		listener.playSound = false;
		listener.firstUse = false;
		frames(0, 110, 110, 110, 110);
		beatAfter(2000);
		beatAfter(300);
		beatAfter(1600);
		// On the looper clock the falls came at 2000, 2300 and 3900 ms, and none of them was
		// counted.
		assertEquals(0, listener.secondHRCounter);
		frames(1000, 100, 100, 110);
		// The fall at 4900 ms is the first one counted.
		assertEquals(1, listener.secondHRCounter);
		// a second fall within four frames of a counted beat is dropped
		frames(500, 100, 100, 110, 110, 110);
		assertEquals(1, listener.secondHRCounter);
		// At 5900 ms, past the blocked frames, a fall counts again.
		beatAfter(500);
		assertEquals(2, listener.secondHRCounter);
		assertEquals(2.0, listener.sumOfTimeBetweenRR, 1e-9);
	}
}
