/*
 * Builds a spinning wheel from an inflated layout: a rotating disc, a centre button and a text
 * pointer that shows the result. Pressing the button starts the disc and its sound when play is
 * allowed, and releasing it starts the slowdown. When the disc reports a stop, the listener turns
 * the inner angle into the label under the pointer. setRotateBitmapRes must supply a non-empty
 * label array before a spin ends, since the stop handler divides by its length.
 */
package com.lt.shakeme.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt.shakeme.R;
import com.lt.shakeme.manager.ConfigManager;
import com.lt.shakeme.manager.SoundManager;
import com.lt.shakeme.util.BitmapUtil;
import com.lt.shakeme.util.Util;

public class RotateView extends LinearLayout {

	private ImageView button;
	private ImageViewRotate rotate;
	private TextView pointer;

	int width, height;
	final int pointAngle = 270;// 12点钟位置角度

	int inner_res, outer_res, button_pressed_res, button_normal_res,
			pointer_res;

	Bitmap outer, inner;
	private String[] showPoints;
	private Context mContext;

	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		// Forces a square: height follows the measured width whenever the width is positive.
		if (width > 0) {
			height = width;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			switch (v.getId()) {
			case R.id.rotate_back:
			case R.id.rotate_pointer:
				v.layout(0, 0, width, height);
				break;
			case R.id.rotate_button:
				// The button is 3/8 of the side and centred: at width 400 it is 150 wide and spans
				// 125 to 275.
				int ww = width * 3 / 8;
				int hh = height * 3 / 8;
				v.layout((width - ww) / 2, (height - hh) / 2,
						(width + ww) / 2, (height + hh) / 2);
				break;
			}
		}
	}

	public void setRotateButtonRes(int bgResId, int pressedResId,
			int normalResId) {
		button_pressed_res = pressedResId;
		button_normal_res = normalResId;
		button.setBackgroundResource(bgResId);
		button.setImageResource(button_normal_res);
	}

	public void setRotatePointerRes(int pointerResId) {
		pointer_res = pointerResId;
		pointer.setBackgroundResource(pointer_res);

	}

	/**
	 * 设置转盘内外图片及转盘上所显示的文字
	 * */
	public void setRotateBitmapRes(int outerResId, int innerResId,
			String[] showPoints) {
		this.outer_res = outerResId;
		this.inner_res = innerResId;
		this.showPoints = showPoints;
		// Old bitmaps are recycled before new ones replace them, and the disc receives the new
		// pair and resets its rotation matrices.
		if (outer != null && !outer.isRecycled()) {
			outer.recycle();
		}
		if (inner != null && !inner.isRecycled()) {
			inner.recycle();
		}
		outer = BitmapUtil.getBitmap(getResources(), outer_res,
				ConfigManager.WIDTH, ConfigManager.WIDTH);
		inner = BitmapUtil.getBitmap(getResources(), inner_res, showPoints,
				Util.getRandomColor(), ConfigManager.WIDTH, ConfigManager.WIDTH);
		rotate.setRotateBitmap(outer, inner);
	}

	OnStopListener onStop;

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_rotate, this);
		rotate = (ImageViewRotate) view.findViewById(R.id.rotate_back);
		button = (ImageView) view.findViewById(R.id.rotate_button);
		pointer = (TextView) view.findViewById(R.id.rotate_pointer);

		button.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Stops the parent from taking over the gesture, so ACTION_UP or ACTION_CANCEL
					// still reaches this listener to stop the spin.
					attemptClaimDrag();
					if (ConfigManager.canPlay()) {
						button.setImageResource(button_pressed_res);
						pointer.setVisibility(INVISIBLE);
						rotate.startRotate(onStop);
					} else {
						SoundManager.playSound(SoundManager.SND_BUTTON, 0);
						if (cannotRotate != null) {
							cannotRotate.onCanNotStart();
						}
					}
					streamRotate = SoundManager.playSound(getRotateSound(), -1);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					rotate.stopRotate();
					break;
				}
				return true;
			}
		});

		onStop = new OnStopListener() {
			@Override
			public void onStop() {
				button.setImageResource(button_normal_res);
				// streamRotate starts at 0, so only a stream id returned by a played sound is
				// stopped.
				if (streamRotate > 0) {
					SoundManager.stopSound(streamRotate);
				}
				// 630 is 360 plus the 270-degree pointer position, so with the inner angle in 0 to
				// 359 the result stays in 0 to 359. Adding half a cell and then truncating rounds
				// to the nearest label. For example, eight labels give 45-degree cells, so inner
				// angle 100 gives 530 % 360 = 170, and (170 + 22.5) / 45 = 4.27 picks index 4.
				int angle = (630 - rotate.getRotateAngle()) % 360;
				int size = showPoints.length;
				int cellAngle = 360 / size;
				int index = (int) ((angle + 0.5F * cellAngle) / cellAngle);
				pointer.setGravity(Gravity.CENTER_HORIZONTAL);
				// The modulo wraps a rounded-up last cell: angle 350 gives index 8, read as 0.
				pointer.setText(Util.removeBlank(showPoints[index % size]));
				pointer.setVisibility(VISIBLE);
			}
		};
	}

	private int streamRotate = 0;

	private int getRotateSound() {
		int rotate = SoundManager.SND_ROTATE_LUCK;
		switch (ConfigManager.MODE) {
		case ConfigManager.MODE_LUCK:
		case ConfigManager.MODE_LOVE:
			break;
		case ConfigManager.MODE_LABOR:
			rotate = SoundManager.SND_ROTATE_LABOR;
			break;
		default:
			// Modes other than luck, love and labor get sound id 0.
			rotate = 0;
			break;
		}
		return rotate;
	}

	private void attemptClaimDrag() {
		ViewParent mParent = getParent();
		if (mParent != null) {
			mParent.requestDisallowInterceptTouchEvent(true);
		}
	}

	public interface OnStopListener {
		public void onStop();
	}

	public interface RotateValidListener {
		public void onCanNotStart();
	}

	RotateValidListener cannotRotate;

	public void setRotateFailedListener(RotateValidListener rl) {
		this.cannotRotate = rl;
	}
}
