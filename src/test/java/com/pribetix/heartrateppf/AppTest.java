package com.pribetix.heartrateppf;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.SoundPool;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pribetix.heartrateppf.BLL.HRListener;
import com.pribetix.heartrateppf.Utils.SoundManager;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the launcher activity as a user does and drives it as the system would: surfaceView1's
 * holder callbacks, NV21 frames through the camera's preview callback, the timers' tasks, and the
 * clock that Robolectric keeps for the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ActivityController<HeartRateActivity> controller;
	protected HeartRateActivity activity;
	protected Camera camera;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(HeartRateActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	private ShadowSurfaceView.FakeSurfaceHolder holder() {
		SurfaceView view = activity.findViewById(R.id.surfaceView1);
		return shadowOf(view).getFakeSurfaceHolder();
	}

	protected void createSurface() {
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			callback.surfaceCreated(holder());
		}
		camera = activity.cameraPreview.mCamera;
	}

	protected void changeSurface() {
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			callback.surfaceChanged(holder(), PixelFormat.RGBA_8888, 320, 240);
		}
	}

	protected void startCamera() {
		createSurface();
		changeSurface();
	}

	protected HRListener listener() {
		return ReflectionHelpers.getField(activity, "mHrListener");
	}

	protected SoundPool sounds() {
		return ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool");
	}

	/** A uniform NV21 frame of the given pixel count: luma y, chroma u and v. */
	public static byte[] nv21(int area, int y, int u, int v) {
		byte[] data = new byte[area * 3 / 2];
		Arrays.fill(data, 0, area, (byte) y);
		for (int i = area; i < data.length; i += 2) {
			data[i] = (byte) v;
			data[i + 1] = (byte) u;
		}
		return data;
	}

	protected void frame(int y, int u, int v) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		shadowOf(camera).invokePreviewCallback(nv21(size.width * size.height, y, u, v));
	}

	/** A frame of a fingertip over the torch: red mean 212 at y = 100, green and blue under 80. */
	protected void redFrame(int y) {
		frame(y, 100, 200);
	}

	/** One run of the 100 ms graph task. */
	protected void tick() {
		activity.new firstTask().run();
		idle();
	}

	/** One run of the 500 ms countdown task. */
	protected void countdown() {
		activity.new secondTask().run();
		idle();
	}

	protected void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
