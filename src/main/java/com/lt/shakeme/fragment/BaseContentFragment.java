/*
 * Common base for the content pages: it inflates the page layout, wires the sound and setting
 * buttons, the raven and two ad containers, and builds the page's setting dialog. onCreateView
 * calls setupSharedViews, then setupViews, then createSettingDialog, so a subclass can use fields
 * filled in setupViews while building its dialog. Subclasses that handle their own buttons call
 * super.onClick first, so every click plays the button sound. The onConfirm listener routes a
 * confirmed alert back to the page's onDialogConfirmed.
 */
package com.lt.shakeme.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lt.shakeme.R;
import com.lt.shakeme.activity.ShakeMeActivity;
import com.lt.shakeme.manager.ADManager;
import com.lt.shakeme.manager.SoundManager;
import com.lt.shakeme.widget.FlyingRaven;
import com.lt.shakeme.widget.MyAlertDialog;
import com.lt.shakeme.widget.MyDialog;

public abstract class BaseContentFragment extends Fragment implements View.OnClickListener{
	
	protected View mView;
	protected ShakeMeActivity mActivity;
	protected MyDialog mSettingDialog;
	protected FlyingRaven raven;
	protected MyAlertDialog.OnConfirmListener onConfirm;
	protected LinearLayout adView;
	protected LinearLayout miniAdView;
	/**
	 * One per page, so the long press reaches the activity that holds this page.
	 */
	private View.OnLongClickListener listener;
	protected View root;
	protected Button sound;
	protected Button setting;
	protected int streamId = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(getLayoutId(), container, false);
		// The cast requires the host to be a ShakeMeActivity; any other host throws
		// ClassCastException here.
		mActivity = (ShakeMeActivity)getActivity();
		setupSharedViews();
		setupViews();
		createSettingDialog();
		return mView;
	}
	
	private void setupSharedViews(){
		sound = (Button)mView.findViewById(R.id.sound);
		SoundManager.initSoundView(sound);
		sound.setOnClickListener(this);
		setting = (Button)mView.findViewById(R.id.setting);
		setting.setOnClickListener(this);
		raven = (FlyingRaven)mView.findViewById(R.id.raven);
		adView = (LinearLayout)mView.findViewById(R.id.ad_container);
		miniAdView = (LinearLayout)mView.findViewById(R.id.miniad_container);
		ADManager.showBannerAd(mActivity, adView);
		ADManager.showMiniAd(mActivity, miniAdView);
		// Created once per fragment instance and reused if the view is inflated again.
		if(listener == null){
			listener = new View.OnLongClickListener(){

				@Override
				public boolean onLongClick(View v) {
					SoundManager.playSound(SoundManager.SND_SELECT, 0);
					mActivity.openOrCloseSlideMenu();
					return true;
				}
				
			};
		}
		// A layout without a raven view gets no long-press toggle for the slide menu.
		if(raven != null){
			raven.setOnLongClickListener(listener);
		}
		// Subclasses pass this to the activity's alert dialog; a confirmed alert ends in their
		// onDialogConfirmed.
		onConfirm = new MyAlertDialog.OnConfirmListener(){

			@Override
			public void onConfirm() {
				onDialogConfirmed();
			}
			
		};
	}

	@Override
	public void onDestroy() {
		if(raven != null){
			raven.recycle();
		}
		recycle();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		SoundManager.playSound(SoundManager.SND_BUTTON);
		switch(v.getId()){
		case R.id.sound:
			SoundManager.switchSoundView(sound);
			break;
		case R.id.setting:
			// The dialog opens only when it exists and isn't already showing, so repeated taps
			// don't reopen it. A negative ADManager.getPoint() also shows the need-network tip.
			if(mSettingDialog != null && !mSettingDialog.isShowing()){
				mSettingDialog.show();
				if(ADManager.getPoint() < 0){
					Toast.makeText(mActivity, R.string.tip_need_network, Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	
	/**
	 * 当对话框中点击了确定按钮后的处理方法
	 */
	protected abstract void onDialogConfirmed();
	
	/**
	 * 提供本页要显示的layout的id
	 * @return layout id 的int
	 */
	protected abstract int getLayoutId();
	
	/**
	 * 初始化view及其他可被子类扩展的行为
	 */
	protected abstract void setupViews();
	
	/**
	 * 本页销毁时要释放的资源
	 */
	protected abstract void recycle();
	
	/**
	 * 提供本页要显示的对话框
	 */
	protected abstract void createSettingDialog();
	
}
