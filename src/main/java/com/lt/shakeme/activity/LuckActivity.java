/*
 * Shows one drawn lot: setupContentView inflates the layout, and initView binds the views, draws
 * and records a random item from MyDB, colors the text by the item's level and builds the story
 * dialog. Once layout gives the content a width, two cloud images animate and level music starts
 * through MyMediaPlayer, which follows onResume, onPause and onDestroy. The explain button swaps
 * the poem for its explanation and slides the button bar down; back reverses that or returns to
 * ShakeMeActivity.
 */
package com.lt.shakeme.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lt.shakeme.R;
import com.lt.shakeme.db.LuckItem;
import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.manager.ADManager;
import com.lt.shakeme.manager.ConfigManager;
import com.lt.shakeme.manager.MyMediaPlayer;
import com.lt.shakeme.manager.SoundManager;
import com.lt.shakeme.util.MyAnimations;
import com.lt.shakeme.util.Util;
import com.lt.shakeme.widget.MyAlertDialog;

public class LuckActivity extends BaseActivity
{
	private LinearLayout ad_container;
	private LinearLayout ad_container_mini;

	LinearLayout content = null;
	ImageView top = null;
	ImageView bottom = null;
	LinearLayout content_text = null;
	LinearLayout menus = null;
	LinearLayout.LayoutParams param_menus = null;

	TextView index = null;
	TextView title = null;
	TextView level = null;
	TextView text = null;
	Button story = null;
	Button explain = null;
	TextView explain_content = null;
	ScrollView explain_content_root = null;
	Button back = null;

	/**
	 * Distance the button bar was moved down on explain; back moves it up by the same amount, so
	 * both must use this one value.
	 */
	float menus_diff = 0;

	LuckItem item = null;

	private MyAlertDialog sotryDialog = null;

	@Override
	protected void setupContentView()
	{
		setContentView(R.layout.activity_luck);
		initView();
	}

	private void initView()
	{
		content = (LinearLayout) findViewById(R.id.poem_root);
		top = (ImageView) findViewById(R.id.cound_top);
		bottom = (ImageView) findViewById(R.id.cound_bottom);
		content_text = (LinearLayout) findViewById(R.id.content_text);
		menus = (LinearLayout) findViewById(R.id.explain_menus);
		index = (TextView) findViewById(R.id.poem_index);
		title = (TextView) findViewById(R.id.poem_title);
		level = (TextView) findViewById(R.id.poem_level);
		text = (TextView) findViewById(R.id.poem_text);
		story = (Button) findViewById(R.id.bt_story);
		explain = (Button) findViewById(R.id.bt_explain);
		explain_content = (TextView) findViewById(R.id.explain_content);
		explain_content_root = (ScrollView) findViewById(R.id.explain_content_root);
		back = (Button) findViewById(R.id.bt_back);

		story.setOnClickListener(this);
		explain.setOnClickListener(this);
		back.setOnClickListener(this);

		// 初始化显示信息
		initContent();

		// Needs item, so it must follow initContent.
		setTextColor(Util.getLuckColor(item.getLevel()));

		// 初始化左右的云动画
		new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				if (!initHorizontalCloud())
					sendEmptyMessageDelayed(0, 100L);
			}
		}.sendEmptyMessageDelayed(0, 100L);

		// 弹出窗口
		initDialog();
	}

	private void initDialog()
	{
		sotryDialog = new MyAlertDialog(this);
		sotryDialog.setText(R.id.alert_title, R.string.tip_story);
		sotryDialog.setOnClickListener(new int[] { R.id.bt_ok, R.id.bt_cancel }, this);
	}

	private boolean initHorizontalCloud()
	{
		if (content != null && content.getWidth() > 0)
		{
			// With content 720 px wide and a 120 px cloud, the top cloud gets the arguments 0 and
			// 600 and the bottom one 0 and -600.
			Animation l = MyAnimations.getCloudTranslate(0, content.getWidth() - top.getWidth());
			Animation r = MyAnimations.getCloudTranslate(0, -content.getWidth() + bottom.getWidth());
			top.startAnimation(l);
			bottom.startAnimation(r);

			// Music starts only here, after layout is ready, so it begins together with the
			// clouds.
			MyMediaPlayer.start(item.getLevel(), false);
			return true;
		}
		return false;
	}

	/** 初始化签类型数据 */
	private void initContent()
	{
		// The same id is used for the lookup and for recordLuck, so the stored record matches what
		// is shown.
		int id = Util.getRangeRandom(1, 100);
		item = MyDB.getLuckItem(ConfigManager.MODE_DV, id);
		// 记录id信息
		MyDB.recordLuck(ConfigManager.MODE_DV, id);
		index.setText(item.getSeqStr());
		level.setText(item.getLevelStr());
		text.setText(item.getPoem());
		title.setText(item.getTitle());

		// 淡入动画
		Animation a = MyAnimations.getAlpha(0, 1);
		content_text.startAnimation(a);
		menus.startAnimation(a);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MyMediaPlayer.resume();
	}

	@Override
	public void onClick(View v)
	{
		// Every click, dialog buttons included, plays the button sound first.
		SoundManager.playSound(SoundManager.SND_BUTTON, 0);

		switch (v.getId())
		{
			case R.id.bt_story:
				sotryDialog.show();
				break;
			case R.id.bt_explain:
				if (ad_container != null)
				{
					ad_container.setVisibility(View.INVISIBLE);
					ad_container_mini.setVisibility(View.INVISIBLE);
				}

				if (item != null)
				{
					// Acts only while the poem is visible, so repeated presses do not move the bar
					// twice.
					if (content.isShown())
					{
						// 隐藏内容页面，显示解签内容
						content.setVisibility(View.GONE);
						explain_content_root.setVisibility(View.VISIBLE);
						explain.setVisibility(View.GONE);
						explain_content.setText(item.getExplain());

						param_menus = (LinearLayout.LayoutParams) menus.getLayoutParams();
						// 根据屏幕高度计算需要移动的高度

						int[] loc = new int[2];
						menus.getLocationOnScreen(loc);
						// Gap between the bar's bottom and the screen bottom: with HEIGHT 1280,
						// bar top at 900 and height 100, menus_diff is 280, so the bar ends flush
						// with the screen bottom.
						menus_diff = ConfigManager.HEIGHT - loc[1] - menus.getHeight();
						menus.startAnimation(MyAnimations.getUpOrDown(0, menus_diff, new MyAnimations.EndListener()
						{
							@Override
							public void onAnimationEnd(Animation animation)
							{
								// The animation only draws the offset, so it is cleared and the
								// margins are shifted by menus_diff to keep the bar there in the
								// real layout; raising topMargin and lowering bottomMargin by the
								// same amount keeps its height.
								menus.clearAnimation();
								param_menus.topMargin += menus_diff;
								param_menus.bottomMargin -= menus_diff;
								menus.setLayoutParams(param_menus);
							}
						}));
					}
				}
				break;
			case R.id.bt_back:
				// Back first undoes the explain view; only when the poem is already showing does
				// it leave the activity.
				if (!content.isShown())
				{
					// 显示内容页面，隐藏解签内容

					content.setVisibility(View.VISIBLE);
					explain_content_root.setVisibility(View.GONE);
					explain.setVisibility(View.VISIBLE);

					// 底部菜单高度移动后需要改回到初始状态
					menus.startAnimation(MyAnimations.getUpOrDown(0, -menus_diff, new MyAnimations.EndListener()
					{
						@Override
						public void onAnimationEnd(Animation animation)
						{
							menus.clearAnimation();
							param_menus.topMargin -= menus_diff;
							param_menus.bottomMargin += menus_diff;
							menus.setLayoutParams(param_menus);
						}
					}));

					if (ad_container != null)
					{
						ad_container.setVisibility(View.VISIBLE);
						ad_container_mini.setVisibility(View.VISIBLE);
					}
				}
				else
					close();
				break;
			case R.id.bt_ok:
				sotryDialog.cancel();
				// Searches the web for the item's title in a browser opened by ADManager.
				String url = "http://www.baidu.com/s?wd=" + item.getTitle();
				ADManager.showBrowser(this, url, true);
				break;
			case R.id.bt_cancel:
				sotryDialog.cancel();
				break;
		}
	}

	@Override
	public void onPause()
	{
		// Paused before super and stopped in onDestroy, mirroring the resume in onResume.
		MyMediaPlayer.pause();
		super.onPause();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		MyMediaPlayer.stop();
		super.onDestroy();
	}

	/** 将文字颜色设置成同一颜色 */
	private void setTextColor(int color)
	{
		title.setTextColor(color);
		index.setTextColor(color);
		level.setTextColor(color);
		text.setTextColor(color);
		explain_content.setTextColor(color);
		story.setTextColor(color);
		explain.setTextColor(color);
		back.setTextColor(color);
	}

	@Override
	public void onBackPressed()
	{
		// Back always goes through close rather than the default finish.
		close();
	}

	/** 关闭当前窗体，返回到摇签页面 */
	private void close()
	{
		// Starts a new ShakeMeActivity with a zoom transition and finishes this one, so it leaves
		// the stack.
		Intent intent = new Intent(this, ShakeMeActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_forward, R.anim.zoom_out);
		finish();
	}

}
