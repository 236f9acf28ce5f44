/*
 * Overlay view for the scan screen. It takes the framing square from CameraManager.framingRect
 * using the view's own size, darkens everything outside it with four rectangles, draws L-shaped
 * corner marks, and moves a horizontal line down the square. Each draw schedules another redraw of
 * the square only, every 20 ms, so the animation runs for as long as the view is attached.
 */
package com.galrotix.cloudmobilenew.codescan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens all but the framing square, marks its corners and runs
 * a scan line through it.
 */
public final class ViewfinderView extends View {

	private static final long ANIMATION_DELAY = 20L;
	/**
	 * ARGB value: a mostly transparent black.
	 */
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xff00c853;
	/**
	 * Length in pixels of each arm of a corner mark. LINE_STEP is how far, in pixels, the scan
	 * line moves per frame.
	 */
	private static final int CORNER = 40;
	private static final int LINE_STEP = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1 lies outside any frame, which makes the next draw start the line at the top of the
	 * square.
	 */
	private int lineTop = -1;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Restarts the scan line; called when decoding (re)starts. */
	public void drawViewfinder() {
		lineTop = -1;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Before layout the size is zero, which would give an empty frame, so nothing is drawn.
		if (width == 0 || height == 0) {
			return;
		}
		Rect frame = CameraManager.framingRect(width, height);
		paint.setColor(MASK_COLOR);
		// The four dark bands are the full-width strip above the frame, the left and right strips
		// level with it, and the full-width strip below.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(FRAME_COLOR);
		// Thickness of the corner marks. Each corner gets one horizontal and one vertical bar.
		int t = 6;
		canvas.drawRect(frame.left, frame.top, frame.left + CORNER, frame.top + t, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + t, frame.top + CORNER, paint);
		canvas.drawRect(frame.right - CORNER, frame.top, frame.right, frame.top + t, paint);
		canvas.drawRect(frame.right - t, frame.top, frame.right, frame.top + CORNER, paint);
		canvas.drawRect(frame.left, frame.bottom - t, frame.left + CORNER, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - CORNER, frame.left + t, frame.bottom, paint);
		canvas.drawRect(frame.right - CORNER, frame.bottom - t, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - t, frame.bottom - CORNER, frame.right, frame.bottom, paint);

		// The line wraps back to the top before it would pass the bottom. For example, with a
		// 1080x1920 view the frame runs from 555 to 1365, and a line at 1360 or lower jumps back
		// to 555.
		if (lineTop < frame.top || lineTop >= frame.bottom - LINE_STEP) {
			lineTop = frame.top;
		} else {
			lineTop += LINE_STEP;
		}
		// The line is inset by the corner thickness on each side and is 3 px tall.
		canvas.drawRect(frame.left + t, lineTop, frame.right - t, lineTop + 3, paint);

		// Only the frame area is invalidated, because the mask and corners outside it do not
		// change between frames.
		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
