/*
 * Checks how the preview configures the camera when the surface is created and changed: preview
 * size, frame rate, torch, ISO, focus, white balance and orientation, plus the toasts shown on
 * trouble. Robolectric shadows model a camera that rejects its first parameters, a device with no
 * back camera, and a camera that cannot show its preview. setUpWith writes one capability list
 * into the camera's parameters and replays surfaceChanged, so the preview picks its settings again
 * from the altered list.
 */
package com.pribetix.heartrateppf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.pribetix.heartrateppf.Hardware.Preview;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CameraSetupTest extends AppTest {

	/** A camera that rejects the first parameters it is given. */
	@Implements(Camera.class)
	public static class RejectingCamera extends ShadowCamera {
		private boolean rejected;

		@Override
		@Implementation
		protected void setParameters(Camera.Parameters parameters) {
			// Only the first call throws, so the preview's second attempt with other parameters
			// goes through.
			if (!rejected) {
				rejected = true;
				throw new RuntimeException("rejected");
			}
			super.setParameters(parameters);
		}
	}

	/** A device with no back-facing camera. */
	@Implements(Camera.class)
	public static class NoBackCamera extends ShadowCamera {
		@Implementation
		protected static Camera open() {
			return null;
		}
	}

	/** A camera that cannot show its preview on the surface. */
	@Implements(Camera.class)
	public static class NoDisplayCamera extends ShadowCamera {
		@Override
		@Implementation
		protected void setPreviewDisplay(SurfaceHolder holder) {
			NoDisplayCamera.<RuntimeException>raise(new IOException("no display"));
		}

		/** Throws the checked IOException that the framework's method declares. */
		@SuppressWarnings("unchecked")
		private static <T extends Throwable> void raise(Throwable e) throws T {
			// The cast to T is erased at runtime, so the checked exception leaves the method
			// without a throws clause naming it.
			throw (T) e;
		}
	}

	private String size() {
		Camera.Size size = camera.getParameters().getPreviewSize();
		return size.width + "x" + size.height;
	}

	private void setUpWith(String key, String value) {
		camera.getParameters().set(key, value);
		changeSurface();
	}

	@Test
	public void cameraOpensWithSmallSizeTorchIsoFocusAndWhiteBalance() {
		startCamera();
		Camera.Parameters p = camera.getParameters();
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals("320x240", size());
		assertEquals(10, p.getPreviewFrameRate());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, p.getFlashMode());
		assertEquals("400", p.get("iso"));
		assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, p.getFocusMode());
		assertEquals(Camera.Parameters.WHITE_BALANCE_FLUORESCENT, p.getWhiteBalance());
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void singleCoreDeviceGetsFixedSizeUnlessListed() {
		int sdk = Build.VERSION.SDK_INT;
		// The SDK level is lowered here and restored in finally, so later tests see the real
		// value.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
		try {
			createSurface();
			setUpWith("preview-size-values", "640x480,320x240");
			// Under this setup the offered list is ignored and 176x144 is used; once the model is
			// set to the listed one, the same list yields 320x240.
			assertEquals("176x144", size());
			ShadowBuild.setModel("GT-I9300");
			changeSurface();
			assertEquals("320x240", size());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void sizeWithNoneLargeEnoughIsTheLastListed() {
		createSurface();
		setUpWith("preview-size-values", "176x144,160x120");
		// Neither listed size reaches the 320x240 that is used when it is offered, so the last
		// entry, 160x120, is taken.
		assertEquals("160x120", size());
	}

	@Test
	public void widePreviewWarns() {
		createSurface();
		setUpWith("preview-size-values", "1280x720,640x480");
		assertEquals("640x480", size());
		// 640x480 is chosen from the list, and a warning toast is still shown.
		assertEquals("Error!! may not work well", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void isoIsPickedFromTheCameraList() {
		Preview preview = activity.cameraPreview;
		createSurface();
		// Each list, with or without an auto entry, must yield every requested ISO exactly as the
		// camera's iso value.
		String[] lists = { "auto,50,100,200,400,800", "100,200,400,800" };
		int[] isos = { 100, 200, 400, 800 };
		for (String list : lists) {
			camera.getParameters().set("iso-values", list);
			for (int iso : isos) {
				preview.ISO = iso;
				changeSurface();
				assertEquals(Integer.toString(iso), camera.getParameters().get("iso"));
			}
		}
		preview.ISO = 400;
		camera.getParameters().remove("iso");
		// With 400 asked for but missing from the list, and the old value removed, no iso is set
		// at all.
		setUpWith("iso-values", "auto,50,100,200,800");
		assertNull(camera.getParameters().get("iso"));
	}

	@Test
	@Config(shadows = RejectingCamera.class)
	public void rejectedParametersFallBackToFirstRateAndDefaultSize() {
		createSurface();
		// The rejected first attempt is followed by one using the first listed rate, 15, and
		// 176x144, which is not first in the size list; preview still starts.
		camera.getParameters().set("preview-frame-rate-values", "15,30");
		setUpWith("preview-size-values", "352x288,176x144,640x480");
		assertEquals("176x144", size());
		assertEquals(15, camera.getParameters().getPreviewFrameRate());
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals("Error Setting Camera Parameters, Setting Default Parameters",
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(shadows = NoBackCamera.class)
	public void surfaceWithoutCameraIsLeftAlone() {
		startCamera();
		// open returned null, so the preview holds no camera, and surfaceDestroyed must cope with
		// that.
		activity.cameraPreview.surfaceDestroyed(null);
		assertNull(activity.cameraPreview.mCamera);
	}

	@Test
	@Config(shadows = NoDisplayCamera.class)
	public void cameraThatCannotShowItsPreviewIsReleased() {
		startCamera();
		// After setPreviewDisplay fails, the preview ends with no camera once the surface goes.
		activity.cameraPreview.surfaceDestroyed(null);
		assertNull(activity.cameraPreview.mCamera);
	}

	@Test
	public void desiredSizeIsExactMatchElseSmallest() {
		createSurface();
		List<Camera.Size> sizes = new ArrayList<Camera.Size>(Arrays.asList(
				camera.new Size(640, 480), camera.new Size(176, 144), camera.new Size(320, 240)));
		// An exact match returns its index, 2; 800x600 has no match, so the index of the smallest,
		// 176x144 at 1, comes back; an empty list gives -1.
		assertEquals(2, Preview.getDesiredResIndex(sizes, 320, 240));
		assertEquals(1, Preview.getDesiredResIndex(sizes, 800, 600));
		assertEquals(-1, Preview.getDesiredResIndex(new ArrayList<Camera.Size>(), 176, 144));
	}
}
