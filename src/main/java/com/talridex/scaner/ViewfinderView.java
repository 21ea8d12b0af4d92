/*
 * Draws a scanning overlay over the camera preview: a dimmed mask outside a centered square, a
 * white border and a red line that steps down the square and wraps to the top. Each draw schedules
 * a redraw of just the square 50 ms later, so the line keeps moving while the view is shown.
 */
package com.talridex.scaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * 扫码取景框：盖在相机预览上，取景框外是半透明遮罩，框内画边框和上下移动的扫描线。
 */
public class ViewfinderView extends View {
	private static final int MASK_COLOR = 0x60000000;
	private static final int FRAME_COLOR = 0xFFFFFFFF;
	private static final int LASER_COLOR = 0xFFCC0000;
	private static final long ANIMATION_DELAY = 50L;
	private static final int LINE_WIDTH = 2;
	private static final int LINE_STEP = 5;

	private final Paint paint = new Paint();
	private final Rect frame = new Rect();
	private int scanLineTop;

	public ViewfinderView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// 取景框：居中，边长为短边的3/4
		int side = Math.min(width, height) * 3 / 4;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		frame.set(left, top, left + side, top + side);

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(MASK_COLOR);
		// Four bands (above, left, right, below) cover everything outside the frame without
		// overlapping it.
		canvas.drawRect(0, 0, width, frame.top, paint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
		canvas.drawRect(0, frame.bottom, width, height, paint);

		paint.setColor(FRAME_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(LINE_WIDTH);
		canvas.drawRect(frame, paint);

		// 扫描线从框顶移到框底，再从头开始
		if (scanLineTop < frame.top || scanLineTop > frame.bottom - LINE_WIDTH) {
			scanLineTop = frame.top;
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(LASER_COLOR);
		canvas.drawRect(frame.left + LINE_WIDTH, scanLineTop, frame.right - LINE_WIDTH, scanLineTop + LINE_WIDTH, paint);
		scanLineTop += LINE_STEP;

		postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
	}
}
