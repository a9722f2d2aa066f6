/*
 * Robolectric tests of the two wheel pages, reached through menu rows 1 and 2. spin holds the
 * wheel's button with raw touch events and lets harness time pass in 40 ms steps, drawing the
 * wheel at each step, then returns the pointer's label once it shows. The settings dialog lists
 * one field per stored label. Saving needs golds()[1] points, which award supplies, and the result
 * is read back from MyDB.getCustomSetting.
 */
package com.lt.shakeme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.manager.ADManager;
import com.lt.shakeme.util.Util;
import com.lt.shakeme.widget.ImageViewRotate;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class WheelTest extends AppHarness {

	/** Holds the wheel's button for a while, lets go, and returns the label the pointer shows. */
	private String spin() {
		View button = find(R.id.rotate_button);
		TextView pointer = (TextView) find(R.id.rotate_pointer);
		ImageViewRotate wheel = (ImageViewRotate) find(R.id.rotate_back);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		frames(wheel, 1500);
		assertEquals(View.INVISIBLE, pointer.getVisibility());
		assertNotEquals(0, wheel.getRotateAngle());
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// From full speed the wheel slows down over 20 frames of 40 ms.
		frames(wheel, 600);
		assertEquals(View.INVISIBLE, pointer.getVisibility());
		frames(wheel, 3000);
		assertEquals(View.VISIBLE, pointer.getVisibility());
		return pointer.getText().toString();
	}

	/** The screen: time passes and the wheel is drawn every 40 ms. */
	private static void frames(View wheel, int millis) {
		Canvas screen = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// Whole 40 ms frames run until millis is reached, so 1500 gives 38 frames and 600 gives
		// 15; the 1x1 bitmap only gives draw a canvas.
		for (int t = 0; t < millis; t += 40) {
			idle(40);
			wheel.draw(screen);
		}
	}

	private TextView field(int index) {
		return (TextView) ((LinearLayout) dialog().findViewById(R.id.list_view)).getChildAt(index);
	}

	@Test
	public void labourWheelStopsWithThePointerOnALabel() {
		launch();
		menuRow(1);
		String label = spin();
		assertTrue(label, Arrays.asList(MyDB.getCustomSetting(1)).contains(label));
	}

	@Test
	public void labourLabelsSaveTrimmedWhenPaid() {
		launch();
		menuRow(1);
		String[] labels = MyDB.getCustomSetting(1);
		click(R.id.setting);
		assertEquals(labels.length, ((LinearLayout) dialog().findViewById(R.id.list_view)).getChildCount());
		field(0).setText("  扫地 ");
		field(1).setText("一二三四五六七八九十");
		dialogClick(R.id.bt_save);
		// With no points the save is refused with a not-enough dialog showing 0, and the stored
		// labels stay as they were.
		assertEquals(string(R.string.tip_not_enough, 0), dialogText(R.id.alert_title));
		assertArrayEquals(labels, MyDB.getCustomSetting(1));

		int cost = golds()[1];
		award(cost);
		click(R.id.setting);
		// The fields are not typed again, so this save uses the text entered before the refused
		// save.
		dialogClick(R.id.bt_save);
		assertEquals(string(R.string.use_point_title, cost), dialogText(R.id.alert_title));
		dialogClick(R.id.bt_ok);
		labels[0] = "扫地";
		// Saved labels are trimmed and cut to eight characters: the ten-character entry keeps its
		// first eight.
		labels[1] = "一二三四五六七八";
		assertArrayEquals(labels, MyDB.getCustomSetting(1));
		assertEquals(string(R.string.tip_saved), ShadowToast.getTextOfLatestToast());
		// Awarding exactly the cost and then paying it leaves a balance of 0.
		assertEquals(0, ADManager.getPoint());
		assertTrue(Arrays.asList(labels).contains(spin()));
	}

	@Test
	public void defaultFillsTheDefaultLabelsWithoutSaving() {
		launch();
		menuRow(1);
		click(R.id.setting);
		field(2).setText("休假");
		dialogClick(R.id.bt_default);
		String[] defaults = activity.getResources().getStringArray(R.array.labor_array);
		for (int i = 0; i < defaults.length; i++) {
			assertEquals(defaults[i], field(i).getText().toString());
		}
		// The edit to field 2 is not stored: the database still holds the default labels.
		assertArrayEquals(defaults, MyDB.getCustomSetting(1));
	}

	@Test
	public void loveWheelUsesAndSavesItsOwnLabels() {
		launch();
		menuRow(2);
		String[] love = activity.getResources().getStringArray(R.array.love_array);
		// The pointer's label goes through Util.removeBlank before it is looked up in love_array.
		assertTrue(Arrays.asList(love).contains(Util.removeBlank(spin())));
		award(golds()[1]);
		click(R.id.setting);
		field(0).setText("约会");
		dialogClick(R.id.bt_save);
		dialogClick(R.id.bt_ok);
		love[0] = "约会";
		assertArrayEquals(love, MyDB.getCustomSetting(2));
		// Saving on the love wheel writes custom setting 2 only; setting 1 keeps the labour
		// defaults.
		assertArrayEquals(activity.getResources().getStringArray(R.array.labor_array), MyDB.getCustomSetting(1));
	}
}
