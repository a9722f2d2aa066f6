/*
 * Dice page: the start button begins a DiceView roll with a dice sound, and the roll's stop
 * callback re-enables the button and stops that sound. The setting dialog offers one radio per
 * entry in numbers. Choosing one stores the dice count through SettingManager and applies it to
 * the view. Each radio's id is its own number, so the checked id is the count itself.
 */
package com.lt.shakeme.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lt.shakeme.R;
import com.lt.shakeme.manager.SettingManager;
import com.lt.shakeme.manager.SoundManager;
import com.lt.shakeme.util.Util;
import com.lt.shakeme.widget.DiceView;
import com.lt.shakeme.widget.MyDialog;

public class DiceFragment extends BaseContentFragment {

	private DiceView diceView;
	private RadioGroup radioGroup;
	private Button start;
	private DiceView.OnStopListener onStop;
	/**
	 * Choices offered in the dialog; each value is also used as its radio's view id.
	 */
	private int[] numbers = {1,2,3,4,5,6};
	private LayoutInflater inflater;
	/**
	 * Stream id of the running dice sound; values of 0 or less are never stopped.
	 */
	private int streamDice = 0;

	@Override
	protected void setupViews() {
		diceView = (DiceView)mView.findViewById(R.id.dice_view);
		diceView.setNumber(SettingManager.getDiceNumber());
		start = (Button)mView.findViewById(R.id.bt_start);
		start.setOnClickListener(this);
		onStop = new DiceView.OnStopListener(){

			@Override
			public void onStop(int[] result) {
				start.setEnabled(true);
				if(streamDice > 0){
					SoundManager.stopSound(streamDice);
				}
			}
			
		};
	}

	@Override
	protected int getLayoutId() {
		return R.layout.content_dice;
	}

	@Override
	protected void recycle() {
		
	}

	@Override
	protected void createSettingDialog() {
		mSettingDialog = new MyDialog(getActivity(),
				R.layout.dialog_setting_dice);
		radioGroup = (RadioGroup)mSettingDialog.findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				// The current count is checked while the dialog is built; only a choice counts.
				if(!mSettingDialog.isShowing()){
					return;
				}
				SoundManager.playSound(SoundManager.SND_SELECT, 0);
				// The id is the radio's number, for example the third radio passes 3.
				SettingManager.setDiceNumber(id);
				mSettingDialog.dismiss();
				diceView.setNumber(SettingManager.getDiceNumber());
			}
			
		});
		int size = numbers.length;
		// A weight sum equal to the radio count, with weight 1 on each radio, splits the space
		// into six equal parts.
		radioGroup.setWeightSum(size);
		inflater = LayoutInflater.from(mActivity);
		for(int i = 0; i < size; i++){
			RadioButton radio = (RadioButton) inflater.inflate(R.layout.inflate_radio, radioGroup, false);
			radio.setTextAppearance(mActivity, R.style.title);
			radio.setText("      " + Util.getNumStr(numbers[i]));
			// Pre-checks the stored count so the dialog opens on the current choice.
			if(numbers[i] == SettingManager.getDiceNumber()){
				radio.setChecked(true);
			}
			radio.setId(numbers[i]);
			radioGroup.addView(radio, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
	}

	@Override
	public void onDialogConfirmed() {
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.bt_start:
			diceView.start(onStop);
			// Stays disabled until onStop runs, so a second roll can't start during a roll.
			start.setEnabled(false);
			// Keeps the returned stream id so onStop can stop this sound.
			streamDice = SoundManager.playSound(SoundManager.SND_DICE, -1);
			break;
		}
	}

}
