/*
 * Reveals lines of text one row at a time in a vertical layout, fading each in 1.5 seconds after
 * the previous one. setContent adds one hidden TextView per line in a shared random colour. It
 * then starts a handler chain that calls show with a growing frame count until show reports the
 * last row.
 */
package com.lt.shakeme.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt.shakeme.R;
import com.lt.shakeme.util.MyAnimations;
import com.lt.shakeme.util.Util;

public class PoemView extends LinearLayout {

	public static final int DRAW_FROM_LEFT = 1;
	public static final int DRAW_FROM_RIGHT = 2;
	public static final int DRAW_FROM_TOP = 3;
	public static final int DRAW_FROM_BOTTOM = 4;

	public static final int DRAW_ALIGN_LEFT = 1;
	public static final int DRAW_ALIGN_RIGHT = 2;

	public static final int MSG_DRAW = 1;

	protected Handler handler;
	LayoutInflater inflater;
	private Context mContext;
	private String[] strings;
	private int frames, rowLen, from, align;
	/**
	 * 1000 * 3 / 2 gives 1500 ms between rows.
	 */
	private static int interval = 1000 * 3 / 2;

	public PoemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setOrientation(VERTICAL);
	}

	public void setContent(String[] content) {
		this.strings = content;
		initView();
	}

	private void initView() {
		frames = 0;
		from = DRAW_FROM_TOP;
		int color = getResources().getColor(Util.getRandomColor());

		rowLen = strings.length;
		for (int i = 0; i < rowLen; i++) {
			TextView text = new TextView(mContext);
			text.setTextAppearance(mContext, R.style.text);
			addView(text);
			text.setText(strings[i]);
			text.setTextColor(color);
			text.setVisibility(View.INVISIBLE);
		}
		// Gravity changes only when align holds one of the two alignment constants.
		switch (align) {
		case DRAW_ALIGN_LEFT:
			setGravity(Gravity.LEFT);
			break;
		case DRAW_ALIGN_RIGHT:
			setGravity(Gravity.RIGHT);
			break;
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// frames++ passes the current count and then advances it. With four rows the chain
				// shows frames 0 to 3 and stops after the fourth, at 4.5 seconds.
				if (show(frames++)) {
					handler.sendEmptyMessageDelayed(MSG_DRAW, interval);
				}
			}
		};
		handler.sendEmptyMessage(MSG_DRAW);
	}

	private boolean show(int frames) {
		boolean doAgain = false;
		TextView text;
		switch (from) {
		case DRAW_FROM_BOTTOM:
			// Counts rows from the end: with four rows, frame 0 shows child 3 and frame 3 shows
			// child 0.
			int i = rowLen - (1 + frames);
			text = (TextView) getChildAt(i);
			text.startAnimation(MyAnimations.getAlpha(0f, 1f));
			text.setVisibility(VISIBLE);
			if (frames < rowLen - 1) {
				doAgain = true;
			} else {
				doAgain = false;
			}
			break;
		case DRAW_FROM_TOP:
			text = (TextView) getChildAt(frames);
			text.startAnimation(MyAnimations.getAlpha(0f, 1f));
			text.setVisibility(VISIBLE);
			if (frames < rowLen - 1) {
				doAgain = true;
			} else {
				doAgain = false;
			}
			break;
		// These directions show nothing and return false, ending the chain after one message.
		case DRAW_FROM_LEFT:
			break;
		case DRAW_FROM_RIGHT:
			break;
		}
		return doAgain;
	}

}
