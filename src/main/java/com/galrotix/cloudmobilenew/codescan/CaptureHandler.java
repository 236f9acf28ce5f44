/*
 * Runs the decode loop for the capture activity. CaptureHandler lives on the main looper, and a
 * nested DecodeHandler runs on its own "decode" thread. The loop goes: request one preview frame
 * to DecodeHandler, which decodes it and posts DECODE_SUCCEEDED or DECODE_FAILED back; a failure
 * requests the next frame, and a success stops the loop and passes the Result to the activity.
 * CameraManager.init and openDriver must have run before this object is built, because the
 * constructor starts the preview through CameraManager.get().
 */
package com.galrotix.cloudmobilenew.codescan;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.galrotix.cloudmobilenew.main.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan: starts the preview, sends preview frames one at a time to a decode thread, asks
 * for the next frame while nothing is found and hands a found code to the activity.
 */
public final class CaptureHandler extends Handler {

	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;

	private final MipcaActivityCapture activity;
	/**
	 * Started in the constructor and stopped in quitSynchronously, so each instance owns one
	 * thread.
	 */
	private final HandlerThread decodeThread = new HandlerThread("decode");
	private final Handler decodeHandler;
	/**
	 * True while frames should keep being requested. It is cleared on success and on quit, which
	 * ends the loop.
	 */
	private boolean scanning;

	/** decodeFormats null means QR codes and the common 1D/2D formats. */
	public CaptureHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// With no formats given, the reader is limited to QR, Data Matrix, EAN-13 and Code 128.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
					BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.CODE_128));
		} else {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		decodeThread.start();
		// The hints are handed to the decode thread's reader once and are fixed for the life of
		// this handler.
		decodeHandler = new DecodeHandler(decodeThread.getLooper(), this, hints);
		CameraManager.get().startPreview();
		// This runs only from the constructor, so after a successful decode this handler requests
		// no further frames.
		restartPreviewAndDecode();
	}

	private void restartPreviewAndDecode() {
		scanning = true;
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case DECODE_SUCCEEDED:
			scanning = false;
			activity.handleDecodeResult((Result) message.obj);
			break;
		case DECODE_FAILED:
			// A failure that arrives after a success or a quit does not restart the loop.
			if (scanning) {
				CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
			}
			break;
		}
	}

	/** Stops the preview and the decode thread; no result arrives after this. */
	public void quitSynchronously() {
		// Clearing scanning first stops a DECODE_FAILED that is already queued from requesting
		// another frame.
		scanning = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits at most 500 ms for the decode thread to finish. If interrupted, it restores
			// the thread's interrupt flag instead of swallowing it.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// Drops any results that were posted before the thread stopped, so the activity receives
		// nothing after this returns.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}

	/** Decodes frames on the decode thread and reports to the capture handler. */
	private static final class DecodeHandler extends Handler {
		private final CaptureHandler target;
		/**
		 * Used only on the decode thread, one frame at a time, so it needs no locking.
		 */
		private final MultiFormatReader reader = new MultiFormatReader();

		DecodeHandler(Looper looper, CaptureHandler target, Map<DecodeHintType, Object> hints) {
			super(looper);
			this.target = target;
			reader.setHints(hints);
		}

		@Override
		public void handleMessage(Message message) {
			if (message.what != DECODE) {
				return;
			}
			Result result = null;
			try {
				BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
						CameraManager.get().buildLuminanceSource((byte[]) message.obj, message.arg1, message.arg2)));
				// The message carries the frame bytes in obj and the preview width and height in
				// arg1 and arg2, as sent by CameraManager.
				result = reader.decodeWithState(bitmap);
			} catch (ReaderException e) {
				// nothing readable in this frame
			} finally {
				// Resetting in finally clears the reader's state after every frame, whether the
				// decode succeeded or not.
				reader.reset();
			}
			// On failure, obj is null and only the message type matters.
			Message.obtain(target, result != null ? DECODE_SUCCEEDED : DECODE_FAILED, result).sendToTarget();
		}
	}
}
