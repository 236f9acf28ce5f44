/*
 * Owns the one camera used by the scan screen. The activity calls init and then openDriver with
 * its surface, and CaptureHandler starts the preview and asks for one frame at a time. Each frame
 * reaches a Handler through the one-shot FramePreviewCallback, carrying the preview size, and
 * buildLuminanceSource cuts the central framing square out of it for zxing. All camera state sits
 * behind synchronized methods because frames are requested from the UI thread while decoding runs
 * on a separate thread.
 */
package com.galrotix.cloudmobilenew.codescan;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scan screen's camera: opens the back camera on the preview surface, runs the preview and
 * hands single preview frames (NV21) to the decoder. One per process, made by init().
 */
public final class CameraManager {

	/**
	 * Process-wide instance. get() returns null until init has been called.
	 */
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private boolean previewing;
	private int previewWidth;
	private int previewHeight;
	private final FramePreviewCallback previewCallback = new FramePreviewCallback();

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		// A new manager is created only when none exists or the context differs. Otherwise the
		// existing one, and any camera it has open, is kept.
		if (cameraManager == null || cameraManager.context != context) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/**
	 * The square the scanner reads: centred, three quarters of the shorter side. Used in view
	 * coordinates by ViewfinderView and in preview coordinates by the decoder.
	 */
	static Rect framingRect(int width, int height) {
		// For example, a 640x480 preview gives side 360, left 140 and top 60, so the rect is (140,
		// 60, 500, 420). Integer division rounds each step down.
		int side = Math.min(width, height) * 3 / 4;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		return new Rect(left, top, left + side, top + side);
	}

	/** Opens the camera (once) and shows its preview on the holder's surface. */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// A camera that is already open is reused, so calling this again only rebinds the surface
		// and reapplies the settings.
		if (camera == null) {
			// Camera.open() returns null when the device has no back-facing camera, and that case
			// is turned into an IOException here.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no back-facing camera");
			}
		}
		camera.setPreviewDisplay(holder);
		Camera.Parameters parameters = camera.getParameters();
		// Continuous focus is set only when the device lists it; otherwise the camera keeps its
		// default focus mode.
		if (parameters.getSupportedFocusModes() != null
				&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			camera.setParameters(parameters);
		}
		// the sensor is landscape; a portrait screen shows it turned by 90 degrees
		boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		camera.setDisplayOrientation(portrait ? 90 : 0);
		// The preview size is read back from the camera after the parameters are applied.
		// FramePreviewCallback reports this size with every frame.
		Camera.Size size = camera.getParameters().getPreviewSize();
		previewWidth = size.width;
		previewHeight = size.height;
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			// The preview is stopped before release so that no one-shot callback is left pending
			// on a released camera.
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	synchronized void startPreview() {
		// The previewing flag makes repeated starts and stops do nothing.
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	synchronized void stopPreview() {
		if (camera != null && previewing) {
			// Clearing the one-shot callback and the handler means a frame already requested is
			// never delivered after the stop.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewCallback.setHandler(null, 0);
			previewing = false;
		}
	}

	/** The next preview frame goes to handler as message what (obj data, arg1 width, arg2 height). */
	synchronized void requestPreviewFrame(Handler handler, int what) {
		// Frames are requested only while previewing. Each call yields at most one frame, so the
		// caller must request again for the next one.
		if (camera != null && previewing) {
			previewCallback.setHandler(handler, what);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	/** The framing square of an NV21 frame as zxing input. */
	PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// The frame is cropped to the same centred square, using the preview's own width and
		// height.
		Rect rect = framingRect(width, height);
		return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
				rect.width(), rect.height(), false);
	}

	private final class FramePreviewCallback implements Camera.PreviewCallback {
		private Handler handler;
		private int what;

		void setHandler(Handler handler, int what) {
			this.handler = handler;
			this.what = what;
		}

		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// The handler is cleared before the frame is sent, so every request produces at most
			// one message.
			Handler target = handler;
			handler = null;
			if (target != null && data != null) {
				// arg1 and arg2 carry the preview size stored by openDriver, and obj carries the
				// raw frame bytes.
				target.obtainMessage(what, previewWidth, previewHeight, data).sendToTarget();
			}
		}
	}
}
