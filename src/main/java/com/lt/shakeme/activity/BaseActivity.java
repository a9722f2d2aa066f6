/*
 * Base for plain activities: onCreate drops the title bar and then calls the subclass's
 * setupContentView, and the volume keys are routed to SoundManager in place of the default key
 * handling.
 */
package com.lt.shakeme.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.lt.shakeme.manager.SoundManager;

public abstract class BaseActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before any content is set, so subclasses set their layout only in
		// setupContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setupContentView();
	}

	protected abstract void setupContentView();

	/**
	 * 采用监听的方式改变音量
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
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
}
