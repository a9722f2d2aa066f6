/*
 * Draws two bitmaps spun in opposite directions about their own centres, driven by a handler
 * message loop that steps every 40 ms. The loop moves through accelerate, steady, decelerate and
 * stop states. Each step sets a speed ratio and invalidates, and onDraw turns that ratio into
 * angle increments. Both bitmaps must be set before anything is drawn, and the state and frame
 * counters are static, so every instance shares one spin state.
 */
package com.lt.shakeme.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.lt.shakeme.util.Util;

public class ImageViewRotate extends BaseImageView {
	private Bitmap outer, inner;
	private int ox, oy, ix, iy;
	private Matrix matrix_outer = new Matrix(), matrix_inner = new Matrix();

	private static final int STATUS_ACC = 0, STATUS_ROTATE = 1,
			STATUS_DEC = 2, STATUS_STOP = 3;
	private static int status = STATUS_STOP;
	private static final int ACC_FRAMES = 20;
	private static final int OUTER_SPEED_MAX = 16;
	private static final int INNER_SPEED_MAX = 10;
	private static final int interval = 40;
	private float ratios;
	private static int acc_frame = 0, dec_frame = 0;

	private RotateView.OnStopListener listener;
	int stream_rotate = -1;

	public ImageViewRotate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (status) {
				case STATUS_ACC:
					// Coming from deceleration the ramp resumes where it was: stopping at
					// dec_frame 12 and pressing again gives acc_frame 12, so the ratio starts from
					// 12/20 instead of zero.
					if (acc_frame <= 0) {
						acc_frame = dec_frame;
						dec_frame = 0;
					}
					if (acc_frame < ACC_FRAMES) {
						ratios = Util.getAccSpeed(acc_frame * 1f / ACC_FRAMES);
						acc_frame++;
					} else {
						ratios = 1f;
						status = STATUS_ROTATE;
					}
					invalidate();
					handler.sendEmptyMessageDelayed(1, interval);
					break;
				case STATUS_ROTATE:
					ratios = 1f;
					invalidate();
					handler.sendEmptyMessageDelayed(1, interval);
					break;
				case STATUS_DEC:
					// Deceleration likewise starts from the frames reached while accelerating, so
					// a press that got to frame 8 slows over 8 steps and one at full speed over
					// 20.
					if (dec_frame <= 0) {
						dec_frame = acc_frame;
						acc_frame = 0;
					}
					if (dec_frame > 0) {
						ratios = Util.getAccSpeed(dec_frame * 1f / ACC_FRAMES);
						dec_frame--;
						invalidate();
						handler.sendEmptyMessageDelayed(1, interval);
					} else {
						ratios = 0f;
						status = STATUS_STOP;
						handler.sendEmptyMessage(1);
					}
					break;
				case STATUS_STOP:
					if (listener != null)
						listener.onStop();
					dec_frame = 0;
					acc_frame = 0;
					break;
				}
			}
		};
	}

	public void setRotateBitmap(Bitmap outer, Bitmap inner) {
		this.outer = outer;
		this.inner = inner;
		matrix_outer.reset();
		matrix_inner.reset();
		ox = outer.getWidth() / 2;
		oy = outer.getHeight() / 2;
		ix = inner.getWidth() / 2;
		iy = inner.getHeight() / 2;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (outer != null && inner != null) {
			if (ratios > 0) {
				// The int cast truncates: at ratio 0.5 the outer disc gains 8 degrees a frame and
				// the inner 5, while ratios below 0.1 leave the inner disc still.
				outer_angle += (int) (ratios * OUTER_SPEED_MAX);
				inner_angle += (int) (ratios * INNER_SPEED_MAX);
				// Both angles are reduced together past 100000, which keeps them from overflowing
				// without changing what is drawn.
				if (outer_angle > 100000) {
					outer_angle %= 360;
					inner_angle %= 360;
				}
				// An inner angle of exactly 0 during deceleration ends the spin early, and the
				// pending handler message then runs the STOP case.
				if (status == STATUS_DEC && inner_angle == 0) {
					status = STATUS_STOP;
				}
			}
			matrix_outer.setRotate(-outer_angle, ox, oy);
			matrix_inner.setRotate(inner_angle, ix, iy);
			canvas.drawBitmap(outer, matrix_outer, null);
			canvas.drawBitmap(inner, matrix_inner, null);
		} else {
			super.onDraw(canvas);
		}
	}

	int outer_angle, inner_angle;

	// Each start or stop keeps a single message chain: a pending step is replaced, not doubled.
	public void startRotate(RotateView.OnStopListener listener) {
		status = STATUS_ACC;
		handler.removeMessages(1);
		handler.sendEmptyMessage(1);
		this.listener = listener;
	}

	/**
	 * With no spin under way, the DEC step finds both counters at zero and goes straight to STOP,
	 * calling the listener last given to startRotate.
	 */
	public void stopRotate() {
		status = STATUS_DEC;
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, interval);
	}

	@Override
	public void recycle() {
		if (outer != null && !outer.isRecycled()) {
			outer.recycle();
			outer = null;
		}
		if (inner != null && !inner.isRecycled()) {
			inner.recycle();
			inner = null;
		}
		if (handler != null) {
			handler.removeMessages(1);
			handler = null;
		}
	}

	/**
	 * The inner angle only grows, so this leaves it in 0 to 359.
	 */
	public int getRotateAngle() {
		inner_angle %= 360;
		return inner_angle;
	}
}
