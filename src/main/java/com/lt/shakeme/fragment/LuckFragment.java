/*
 * Runs the shake-to-draw screen: setupViews scales in the gourd image, and the ShakeManager starts
 * listening only once that animation ends. A shake or a tap on the start button first asks
 * canShake. An allowed draw plays the frame animation and a sound, then a delayed MSG_ROTATE_END
 * message, timed to the animation's total length, opens LuckActivity. A refused draw posts
 * MSG_DIALOG_POINT, which shows a cost dialog. The setting dialog stores the chosen deity mode
 * through SettingManager.
 */
package com.lt.shakeme.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lt.shakeme.R;
import com.lt.shakeme.activity.LuckActivity;
import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.manager.ConfigManager;
import com.lt.shakeme.manager.SettingManager;
import com.lt.shakeme.manager.ShakeManager;
import com.lt.shakeme.manager.SoundManager;
import com.lt.shakeme.util.MyAnimations;
import com.lt.shakeme.widget.MyAlertDialog;
import com.lt.shakeme.widget.MyDialog;

/**
 * 摇一摇
 * 
 */
public class LuckFragment extends BaseContentFragment {

	private ImageView luckView;
	private Button start;
	private RadioGroup radioGroup;
	private Animation scale_luck;
	private final int MSG_ROTATE_END = 1;
	private final int MSG_DIALOG_POINT = 2;
	private ShakeManager shakeManager;
	private AnimationDrawable animationDrawable;
	/**
	 * Total play time of all frames of the gourd animation in milliseconds, and the delay before
	 * MSG_ROTATE_END; for example, three frames of 100 ms give 300.
	 */
	private int duration = 0;

	private Handler handler;

	@Override
	protected void setupViews() {
		luckView = (ImageView) mView.findViewById(R.id.luck_view);
		luckView.setVisibility(View.VISIBLE);
		start = (Button) mView.findViewById(R.id.bt_start);
		start.setOnClickListener(this);

		// scale_luck is built once per fragment instance, so the frame durations are summed only
		// once and duration is not doubled by a later setupViews.
		if (scale_luck == null) {
			animationDrawable = (AnimationDrawable) luckView.getDrawable();
			// Stopped so the frames stay still until gotoLuckDetail starts them for a draw.
			animationDrawable.stop();
			int len = animationDrawable.getNumberOfFrames();
			for (int i = 0; i < len; i++) {
				duration = duration + animationDrawable.getDuration(i);
			}
			scale_luck = MyAnimations.getScale(0.0f, 1.0f,
					new MyAnimations.EndListener() {
						@Override
						public void onAnimationEnd(Animation animation) {
							luckView.setVisibility(View.VISIBLE);
							luckView.clearAnimation();
							// Shake detection begins only here, so a shake during the scale-in
							// does nothing.
							shakeManager.start();
						}
					});
		}
		luckView.startAnimation(scale_luck);
		SoundManager.playSound(SoundManager.SND_GOURD_COME, 0);

		// The shake listener uses handler, which is assigned just below; this works because
		// shaking starts only when the scale animation ends.
		initShakeManager();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_ROTATE_END:
					// End of a draw: stop the frames and the shake sound whose stream id
					// gotoLuckDetail saved, re-enable the button that onClick disabled, then open
					// the result screen.
					animationDrawable.stop();
					if (streamId > 0) {
						SoundManager.stopSound(streamId);
					}
					start.setEnabled(true);
					Intent intent = new Intent(mActivity, LuckActivity.class);
					mActivity.startActivity(intent);
					mActivity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_back);
					SoundManager.playSound(SoundManager.SND_GOURD_OUT, 0);
					break;

				case MSG_DIALOG_POINT:
					// Posted when canShake refuses a draw, from both the shake listener and the
					// start button.
					mActivity.alertDialog.show(MyAlertDialog.TYPE_GOLD_COST_MIN, onConfirm);
					break;

				default:
					break;
				}
			}
		};
	}

	@Override
	protected int getLayoutId() {
		return R.layout.content_luck;
	}

	@Override
	protected void createSettingDialog() {
		mSettingDialog = new MyDialog(getActivity(),
				R.layout.dialog_setting_luck);
		radioGroup = (RadioGroup) mSettingDialog.findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {// 设置单选组的监听器
					@Override
					public void onCheckedChanged(RadioGroup group, int id) {
						// The current mode is checked while the dialog is built; only a choice
						// counts.
						if (!mSettingDialog.isShowing()) {
							return;
						}
						SoundManager.playSound(SoundManager.SND_SELECT, 0);
						switch (id) {
						case R.id.dv_huang:
							SettingManager.setModeDv(ConfigManager.MODE_DV_HUANG);
							break;

						case R.id.dv_guanyin:
							SettingManager.setModeDv(ConfigManager.MODE_DV_GUANYIN);
							break;

						case R.id.dv_guandi:
							SettingManager.setModeDv(ConfigManager.MODE_DV_GUANDI);
							break;
						default:
							break;
						}
						mSettingDialog.dismiss();
					}
				});

		RadioButton button = null;
		// Maps the stored mode back to its radio button, the reverse of the listener's mapping
		// above.
		switch (ConfigManager.MODE_DV) {
		case ConfigManager.MODE_DV_HUANG:
			button = (RadioButton) mSettingDialog.findViewById(R.id.dv_huang);
			break;
		case ConfigManager.MODE_DV_GUANDI:
			button = (RadioButton) mSettingDialog.findViewById(R.id.dv_guandi);
			break;
		case ConfigManager.MODE_DV_GUANYIN:
			button = (RadioButton) mSettingDialog
					.findViewById(R.id.dv_guanyin);
			break;

		default:
			break;
		}

		// If MODE_DV is none of the MODE_DV_ values, no option is checked.
		if (null != button) {
			button.setChecked(true);
		}
	}

	@Override
	protected void recycle() {
		// Stops shake detection when the content is released; shakeManager is created in
		// setupViews, so this expects setupViews to have run.
		shakeManager.stop();
	}

	private void initShakeManager() {
		shakeManager = new ShakeManager(getActivity());
		shakeManager.setShakeListener(new ShakeManager.ShakeListener() {
			@Override
			public void onShake() {
				if (canShake()) {
					gotoLuckDetail();
				} else {
					handler.sendEmptyMessage(MSG_DIALOG_POINT);
				}
			}
		});
	}

	private void gotoLuckDetail() {
		// A draw already under way ends on its own message; a second one would open the slip twice.
		if (handler.hasMessages(MSG_ROTATE_END)) {
			return;
		}
		animationDrawable.start();
		// The returned stream id is kept so MSG_ROTATE_END can stop this sound; the handler treats
		// only values above zero as a stream to stop.
		streamId = SoundManager.playSound(SoundManager.SND_GOURD_SHAKE, 5);
		// Fires after the last frame has played, using the duration summed in setupViews.
		handler.sendEmptyMessageDelayed(MSG_ROTATE_END, duration);
	}

	private boolean canShake() {
		// A draw is allowed only while no luck draw is recorded today. Otherwise the dialog message
		// is sent instead.
		return MyDB.getTodayCount(ConfigManager.MODE_LUCK) == 0;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_start:
			if (canShake()) {
				gotoLuckDetail();
				// Only the button path disables the button, and MSG_ROTATE_END enables it again; a
				// shake leaves it as it is.
				start.setEnabled(false);
			} else {
				handler.sendEmptyMessage(MSG_DIALOG_POINT);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDialogConfirmed() {
		// Runs the draw without the canShake check, so a confirmed dialog draws even when a luck
		// draw is already recorded today.
		gotoLuckDetail();
	}
}
