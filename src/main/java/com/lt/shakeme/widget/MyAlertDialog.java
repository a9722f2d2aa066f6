/*
 * Shows one confirmation dialog whose title and OK action depend on a type: spending a fixed point
 * cost, reporting too few points, or leaving the activity. show stores the type and listener,
 * attaches an ad view, and for cost types checks the balance first. The OK handler reads the same
 * type to spend points and call the listener, or to open the app wall or finish the activity.
 */
package com.lt.shakeme.widget;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.lt.shakeme.R;
import com.lt.shakeme.manager.ADManager;
import com.lt.shakeme.manager.SoundManager;

public class MyAlertDialog extends MyDialog {
	public static final int TYPE_GOLD_COST_MIN = 0, TYPE_GOLD_COST = 1,
			TYPE_GOLD_COST_MAX = 2, TYPE_GOLD_NEED = 3, TYPE_EXIT = 4;
	private OnConfirmListener onConfirm;
	private int mType;
	private Activity mActivity;
	private Resources res;

	public MyAlertDialog(Activity activity) {
		super(activity, R.layout.dialog_setting_alert);
		mActivity = activity;
		res = mActivity.getResources();
		init();
	}

	private int[] golds;
	private String[] goldStrings;

	private void init() {
		// The cost types 0 to 2 index this array directly, so it needs at least three entries, and
		// their titles are formatted once here.
		golds = res.getIntArray(R.array.dialog_gold);
		int len = golds.length;
		goldStrings = new String[len];
		for (int i = 0; i < len; i++) {
			goldStrings[i] = res.getString(R.string.use_point_title, golds[i]);
		}
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SoundManager.playSound(SoundManager.SND_BUTTON, 0);
				// Every button dismisses first, and the NEED case may then reopen this same dialog
				// with new content.
				dismiss();
				switch (view.getId()) {
				case R.id.bt_ok:
					switch (mType) {
					case TYPE_GOLD_COST_MIN:
					case TYPE_GOLD_COST:
					case TYPE_GOLD_COST_MAX:
						if (ADManager.showAD) {
							int own = ADManager.getPoint();
							if (own >= golds[mType]) {
								ADManager.spendPoints(mActivity, golds[mType]);
								if (onConfirm != null)
									onConfirm.onConfirm();
							} else {
								show(TYPE_GOLD_NEED, null);
							}
						} else {
							ADManager.showTip(mActivity, true);
						}
						break;
					case TYPE_GOLD_NEED:
						ADManager.showAppWall(mActivity, true);
						break;
					case TYPE_EXIT:
						mActivity.finish();
						break;
					}
					break;
				case R.id.bt_cancel:
					break;
				}

			}

		};
		setOnClickListener(new int[] { R.id.bt_ok, R.id.bt_cancel }, listener);
	}

	public void show(int type, OnConfirmListener listener) {
		onConfirm = listener;
		mType = type;
		showAD();
		switch (mType) {
		case TYPE_GOLD_COST_MIN:
		case TYPE_GOLD_COST:
		case TYPE_GOLD_COST_MAX:
			int point = ADManager.getPoint();
			if (point >= 0) {
				if (point >= golds[mType]) {
					setText(R.id.alert_title, goldStrings[mType]);
					show();
				} else {
					// Re-entering as TYPE_GOLD_NEED replaces the stored listener with null, so the
					// original listener is not called from this path.
					show(TYPE_GOLD_NEED, null);
				}
			} else {
				ADManager.showTip(mActivity, true);
			}
			break;
		case TYPE_GOLD_NEED:
			setText(R.id.alert_title, res.getString(R.string.tip_not_enough,
					ADManager.getPoint()));
			show();
			break;
		case TYPE_EXIT:
			setText(R.id.alert_title, R.string.tip_exit);
			show();
			break;
		}
	}

	private View pop_layout;

	private void showAD() {
		if (pop_layout == null) {
			pop_layout = ADManager.getAdView(mActivity);
		}
		// The ad view is created once and added only while it has no parent, since Android rejects
		// adding a view that already has one.
		if (pop_layout != null && pop_layout.getParent() == null) {
			pop_layout.setBackgroundColor(Color.argb(200, 40, 40, 40));
			pop_layout.setPadding(5, 0, 5, 0);
			LinearLayout adview = (LinearLayout) findViewById(R.id.adview);
			adview.addView(pop_layout);
		}
	}

	public interface OnConfirmListener {
		public void onConfirm();
	}
}
