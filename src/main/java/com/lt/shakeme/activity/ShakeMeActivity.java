package com.lt.shakeme.activity;

import android.view.KeyEvent;
import android.view.View;

import com.lt.shakeme.R;
import com.lt.shakeme.widget.MyAlertDialog;

public class ShakeMeActivity extends BaseSlideMenuActivity
{
	public MyAlertDialog alertDialog;

	@Override
	public void onContentChanged()
	{
		// setSlideRole needs mSlideMenu, which super.onContentChanged has just looked up.
		super.onContentChanged();
		setSlideRole(R.layout.slide_content_luck);
		alertDialog = new MyAlertDialog(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean ret = true;
		// The menu key toggles the slide menu.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			openOrCloseSlideMenu();
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// 如果推荐墙显示,则关闭
			if (slideWall != null && slideWall.slideWallDrawer != null && slideWall.slideWallDrawer.isShown())
			{
				slideWall.closeSlidingDrawer();
			}
			// Otherwise the first back press opens the menu. Once it is open, back toggles the exit
			// dialog. Back never reaches super, so it never finishes the activity directly.
			else if (!mSlideMenu.isOpen())
				mSlideMenu.open(false, true);
			else
			{
				if (alertDialog.isShowing())
					alertDialog.dismiss();
				else
					alertDialog.show(MyAlertDialog.TYPE_EXIT, null);
			}
		}
		else
		{
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * open or close slide menu
	 */
	public void openOrCloseSlideMenu()
	{
		if (mSlideMenu != null)
		{
			if (mSlideMenu.isOpen())
			{
				mSlideMenu.close(true);
			}
			else
			{
				mSlideMenu.open(false, true);
			}
		}
	}

	/**
	 * get main content view
	 */
	public View getContentView()
	{
		return mSlideMenu != null ? mSlideMenu.getChildAt(0) : null;
	}
}
