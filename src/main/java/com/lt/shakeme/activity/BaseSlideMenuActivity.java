/*
 * Hosts a slide menu layout whose content pane is swapped in by setSlideRole. onCreate sets the
 * layout, starts ADManager and MyReceiver and records the screen size in ConfigManager;
 * onContentChanged then finds the menu and inflates the primary menu. onResume may add an ad wall
 * over the content, and onDestroy releases ADManager and MyReceiver. Volume keys go to
 * SoundManager.
 */
package com.lt.shakeme.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import cn.waps.extend.SlideWall;

import com.aretha.slidemenu.SlideMenu;
import com.lt.shakeme.R;
import com.lt.shakeme.manager.ADManager;
import com.lt.shakeme.manager.ConfigManager;
import com.lt.shakeme.manager.MyReceiver;
import com.lt.shakeme.manager.SoundManager;

public class BaseSlideMenuActivity extends FragmentActivity
{
	/**
	 * Slide Menu View
	 */
	protected SlideMenu mSlideMenu;
	protected SlideWall slideWall;

	private View child = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before setContentView, which also triggers onContentChanged.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_slidemenu);

		ADManager.init(this);
		MyReceiver.init(this);

		initScreen();
	}

	@Override
	protected void onResume()
	{
		// The wall is built once, only when ADManager.showAD is set; addContentView adds it at
		// full size to the window's content and calls onContentChanged again.
		if (slideWall == null && ADManager.showAD)
		{
			slideWall = SlideWall.getInstance();
			View view = slideWall.getView(this);
			if (view != null)
				addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		super.onResume();
	}

	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
		// Runs after each content change, so mSlideMenu is set before subclasses such as
		// ShakeMeActivity use it. The menu is inflated once: adding the wall view in onResume comes
		// back here too.
		mSlideMenu = (SlideMenu) findViewById(R.id.slideMenu);
		if (mSlideMenu.findViewById(R.id.primaryMenu) == null)
			getLayoutInflater().inflate(R.layout.slide_primary_menu, mSlideMenu, true);
	}

	public View setSlideRole(int resource)
	{
		// Returns null while the menu has not been found; otherwise the previous child is removed,
		// and the new layout is inflated without attaching and then added as the menu's child.
		View view = null;
		if (mSlideMenu == null)
		{
			return view;
		}
		else
		{
			if (child != null)
			{
				// The page's fragment leaves with its view, so its teardown runs first and its id
				// is free for the next inflate.
				Fragment page = getFragmentManager().findFragmentById(child.getId());
				if (page != null)
					getFragmentManager().beginTransaction().remove(page).commitNow();
				mSlideMenu.removeView(child);
			}
			child = getLayoutInflater().inflate(resource, mSlideMenu, false);
			mSlideMenu.addView(child);
			view = child;
		}
		return view;
	}

	public SlideMenu getSlideMenu()
	{
		return mSlideMenu;
	}

	private void initScreen()
	{
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Pixel sizes shared through ConfigManager; LuckActivity uses HEIGHT to work out how far
		// to move its button bar.
		ConfigManager.WIDTH = dm.widthPixels;
		ConfigManager.HEIGHT = dm.heightPixels;
	}

	/**
	 * 采用监听的方式改变音量
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume keys are consumed here by returning true, so the default volume handling is
		// skipped; other keys go to the superclass.
		boolean ret = true;

		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
				SoundManager.onVolumnChanged(true);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				SoundManager.onVolumnChanged(false);
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}

	@Override
	protected void onDestroy()
	{
		// Releases what onCreate started.
		ADManager.onDestroy();
		MyReceiver.onDestroy(this);
		super.onDestroy();
	}
}
