/*
 * Love wheel page, built like the labor page but with its own drawables and labels stored in MyDB
 * under ConfigManager.MODE_LOVE. setupViews loads the labels into the RotateView and plays a
 * scale-in animation. createSettingDialog adds one length-limited EditText per label. The save
 * button hides the dialog and asks for gold-cost confirmation through the activity's alert. Only
 * when that is confirmed does doSave copy the fields into customStrings, persist them and redraw
 * the wheel.
 */
package com.lt.shakeme.fragment;

import android.text.InputFilter;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lt.shakeme.R;
import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.manager.ConfigManager;
import com.lt.shakeme.manager.SoundManager;
import com.lt.shakeme.util.MyAnimations;
import com.lt.shakeme.widget.FlyingRaven;
import com.lt.shakeme.widget.MyAlertDialog;
import com.lt.shakeme.widget.MyDialog;
import com.lt.shakeme.widget.RotateView;

/**
 * Spinning-wheel page with user-editable labels, stored under MODE_LOVE.
 */
public class LoveFragment extends BaseContentFragment {

	private Animation scale;
	private RotateView rotateView;
	private FlyingRaven raven;
	private String[] customStrings;
	private LinearLayout textContainer;
	private Button setDefaultButton;
	private Button saveButton;

	@Override
	protected void setupViews() {
		raven = (FlyingRaven) mView.findViewById(R.id.raven);
		rotateView = (RotateView) mView.findViewById(R.id.rotate_view);
		rotateView.setRotatePointerRes(R.drawable.love_show);
		rotateView.setRotateButtonRes(R.drawable.love_bg_hand,
				R.drawable.love_hand_pressed, R.drawable.love_hand);
		// The label count read here sets the number of edit fields and the range doSave reads
		// back.
		customStrings = MyDB.getCustomSetting(ConfigManager.MODE_LOVE);
		rotateView.setRotateBitmapRes(R.drawable.love_outer, R.drawable.love_inner, customStrings);
		// Grows the wheel from 0 to full size; the end listener shows the view and clears the
		// animation so it keeps full size.
		scale = MyAnimations.getScale(0f, 1f, new MyAnimations.EndListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				rotateView.setVisibility(View.VISIBLE);
				rotateView.clearAnimation();
			}

		});
		rotateView.startAnimation(scale);
		SoundManager.playSound(SoundManager.SND_GOURD_COME, 0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.content_love;
	}

	@Override
	protected void recycle() {
		if (raven != null) {
			raven.recycle();
		}
	}

	@Override
	protected void createSettingDialog() {
		mSettingDialog = new MyDialog(getActivity(),
				R.layout.dialog_setting_love);
		textContainer = (LinearLayout) mSettingDialog
				.findViewById(R.id.list_view);
		int size = customStrings.length;
		// Shared by every field, limiting each label to 8 characters.
		InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(8) };
		for (int i = 0; i < size; i++) {
			EditText edit = new EditText(mActivity);
			edit.setTextAppearance(mActivity, R.style.level);
			edit.setText(customStrings[i]);
			edit.setSingleLine(true);
			edit.setFilters(filters);
			// Adding at index i keeps the fields as children 0 to size-1, which onClick and doSave
			// address by index; equal weight with zero height splits the space evenly.
			textContainer.addView(edit, i, new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		}
		setDefaultButton = (Button) mSettingDialog
				.findViewById(R.id.bt_default);
		saveButton = (Button) mSettingDialog.findViewById(R.id.bt_save);
		setDefaultButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onDialogConfirmed() {
		doSave();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_default:
			// Puts the default labels into the fields without storing them; there must be no more
			// defaults than fields.
			String[] defaults = MyDB.getDefaultSetting(ConfigManager.MODE_LOVE);
			int size = defaults.length;
			for (int i = 0; i < size; i++) {
				TextView customText = (TextView) textContainer.getChildAt(i);
				customText.setText(defaults[i]);
			}
			break;
		case R.id.bt_save:
			this.mSettingDialog.dismiss();
			// Saving is deferred to the gold-cost alert; onConfirm from the base class reaches
			// onDialogConfirmed only after the user confirms.
			this.mActivity.alertDialog.show(MyAlertDialog.TYPE_GOLD_COST, onConfirm);
			break;
		}
	}

	private void doSave() {
		int size = customStrings.length;
		for (int i = 0; i < size; i++) {
			TextView customText = (TextView) textContainer.getChildAt(i);
			// Each trimmed field replaces its entry in customStrings, so the stored and drawn
			// labels are the same array.
			customStrings[i] = customText.getText().toString().trim();
		}
		MyDB.setCustomSetting(ConfigManager.MODE_LOVE, customStrings);
		Toast.makeText(mActivity, R.string.tip_saved, Toast.LENGTH_SHORT)
				.show();
		// Redraws the wheel with the saved labels.
		rotateView.setRotateBitmapRes(R.drawable.love_outer,
				R.drawable.love_inner, customStrings);
	}

}
