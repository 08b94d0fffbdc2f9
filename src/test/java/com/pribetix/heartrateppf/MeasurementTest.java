/*
 * Runs the measuring screen end to end: frames go through the camera's preview callback, the graph
 * and countdown tasks are run by hand, and Robolectric's main-looper clock is advanced between
 * them so the listener sees real gaps of time. Tests cover finger detection, the signal colour
 * bands, the BPM result, the warning for a window with no beats, what lifting the finger, stopping
 * or pausing does to the countdown, the start/stop button, the volume keys and the wake lock.
 */
package com.pribetix.heartrateppf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class MeasurementTest extends AppTest {

	private TextView view(int id) {
		return activity.findViewById(id);
	}

	private String text(int id) {
		return view(id).getText().toString();
	}

	/** Four high frames then two low ones: one fall of the red mean. */
	private void beat() {
		for (int i = 0; i < 4; i++) {
			redFrame(110);
		}
		redFrame(100);
		redFrame(100);
	}

	/**
	 * Reads which drawable resource the image was made from, to tell the start and stop images
	 * apart.
	 */
	private int drawableId(ImageButton button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void frameAnalysisSetsRedMeanAndFingerFlag() {
		startCamera();
		redFrame(100);
		assertTrue(listener().getFrameWithFinger());
		// A uniform frame gives every pixel the same colour, so the mean equals that colour's red
		// exactly.
		assertEquals(212.0, listener().avgRedValue, 0.0);
		frame(128, 128, 128);
		assertFalse(listener().getFrameWithFinger());
	}

	@Test
	public void graphSlidesAndSignalColourFollowsRedBands() {
		startCamera();
		// Each pair is a frame luma and the signal text colour its red mean should produce.
		int[][] bands = { { 60, Color.RED }, { 100, Color.YELLOW }, { 108, Color.GREEN } };
		for (int[] band : bands) {
			redFrame(band[0]);
			for (int i = 0; i < 10; i++) {
				tick();
			}
			assertEquals(band[1], view(R.id.tvSignal).getCurrentTextColor());
			int last = activity.HRCurrentSeries.getItemCount() - 1;
			// The series keeps exactly 50 points as it slides, and its newest y is the latest red
			// mean.
			assertEquals(50, last + 1);
			assertEquals(listener().avgRedValue, activity.HRCurrentSeries.getY(last), 0.0);
		}
	}

	@Test
	public void beatsEightTenthsApartGiveSeventyFiveBpm() {
		startCamera();
		redFrame(110);
		tick();
		advance(4000);
		countdown();
		// 4 s after the finger came on, 10 s remain, so the window is 14 s long.
		assertEquals("Time left 10 s", text(R.id.timeLeft));
		beat();
		for (int i = 0; i < 6; i++) {
			advance(800);
			beat();
		}
		assertEquals(Color.RED, view(R.id.tvHeart).getCurrentTextColor());
		assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.beat));
		// Seven beats end at 4000 + 6 x 800 = 8800 ms; the remaining 5200 ms brings the clock to
		// 14000 ms, the end of the window.
		advance(14000 - 4000 - 4800);
		countdown();
		assertEquals("Time left 0 s", text(R.id.timeLeft));
		// Beats 800 ms apart give 60000 / 800 = 75 BPM.
		assertEquals("75 BPM", text(R.id.heartRateBPM));
	}

	@Test
	public void windowWithoutBeatsWarnsAndShowsZero() {
		startCamera();
		redFrame(110);
		tick();
		// Fourteen seconds pass with the finger on but no beats.
		advance(14000);
		countdown();
		assertEquals(activity.getString(R.string.main_MusureErr), ShadowToast.getTextOfLatestToast());
		assertEquals("00 BPM", text(R.id.heartRateBPM));
		// A further countdown run at the end of the window shows no second toast.
		countdown();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void liftingTheFingerStopsTheCountdown() {
		startCamera();
		redFrame(110);
		tick();
		advance(3000);
		countdown();
		// 3 s in, 11 s remain; after the finger is lifted for a second and put back, the count
		// starts over at 14 s.
		assertEquals("Time left 11 s", text(R.id.timeLeft));
		frame(128, 128, 128);
		tick();
		assertEquals(Color.GRAY, view(R.id.tvSignal).getCurrentTextColor());
		advance(1000);
		redFrame(110);
		tick();
		countdown();
		assertEquals("Time left 14 s", text(R.id.timeLeft));
	}

	@Test
	public void startStopTogglesTorchTimersAndImage() {
		startCamera();
		ImageButton button = activity.findViewById(R.id.btnStart);
		assertEquals(R.drawable.stop, drawableId(button));
		// Stopping swaps in the start image, turns the torch off, greys the signal text and plays
		// the button sound.
		button.performClick();
		assertEquals(R.drawable.start, drawableId(button));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		assertEquals(Color.GRAY, view(R.id.tvSignal).getCurrentTextColor());
		assertTrue(shadowOf(sounds()).wasResourcePlayed(R.raw.bip1));
		Timer stopped = ReflectionHelpers.getField(activity, "timer");
		// Scheduling on a cancelled Timer throws IllegalStateException, which shows the graph
		// timer was cancelled.
		try {
			stopped.schedule(activity.new firstTask(), 0);
			throw new AssertionError("the graph timer still runs");
		} catch (IllegalStateException cancelled) {
		}
		button.performClick();
		assertEquals(R.drawable.stop, drawableId(button));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		// Starting again makes a new Timer, since a cancelled one cannot be reused.
		assertFalse(stopped == ReflectionHelpers.getField(activity, "timer"));
	}

	@Test
	public void countdownRestartsAfterStopOrPauseWithTheFingerStillOn() {
		startCamera();
		ImageButton button = activity.findViewById(R.id.btnStart);
		redFrame(110);
		tick();
		advance(3000);
		// Stop then start with the finger still on restarts the countdown at 14 s.
		button.performClick();
		button.performClick();
		redFrame(110);
		tick();
		countdown();
		assertEquals("Time left 14 s", text(R.id.timeLeft));
		advance(3000);
		// Resume comes back stopped, so the button is pressed once to start again, and the
		// countdown again restarts at 14 s.
		controller.pause().resume();
		button.performClick();
		redFrame(110);
		tick();
		countdown();
		assertEquals("Time left 14 s", text(R.id.timeLeft));
	}

	@Test
	public void volumeKeysAdjustMusicStream() {
		AudioManager audio = activity.getSystemService(AudioManager.class);
		// Each volume key moves the music stream one step and onKeyDown reports the key handled: 5
		// up to 6, then down twice to 4.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void pauseReleasesWakeLockAndResumeComesBackStopped() {
		startCamera();
		controller.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		controller.resume();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// After resume the preview is marked finished and the button shows the start image until
		// the user starts again.
		assertTrue(activity.cameraPreview.mFinished);
		assertEquals(R.drawable.start, drawableId((ImageButton) activity.findViewById(R.id.btnStart)));
	}
}
