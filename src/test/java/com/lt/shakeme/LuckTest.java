/*
 * Covers the fortune-slip flow from the shake screen. A draw is started by button or shake, the
 * LuckActivity it opens is checked against the database, and the tests also check daily counts,
 * point costs, the stored mode, the slip's buttons and the history chart. Shakes are simulated by
 * feeding accelerometer events to the shadow SensorManager.
 */
package com.lt.shakeme;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.lt.shakeme.activity.LuckActivity;
import com.lt.shakeme.activity.ShakeMeActivity;
import com.lt.shakeme.db.LuckItem;
import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.fragment.MainFragment;
import com.lt.shakeme.manager.ADManager;
import com.lt.shakeme.manager.ConfigManager;
import com.lt.shakeme.manager.SettingManager;
import com.lt.shakeme.util.Util;

import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.List;

import cn.waps.extend.AppWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LuckTest extends AppHarness {

	/**
	 * The slip activity built by openSlip, which text() reads from.
	 */
	private LuckActivity luck;

	/** Start, then the gourd animation, then the slip; returns the intent that opens it. */
	private Intent startDraw() {
		click(R.id.bt_start);
		// 1000 ms covers the gourd animation. The result is null when a dialog is shown instead of
		// a slip.
		idle(1000);
		return shadowOf(activity).getNextStartedActivity();
	}

	private LuckItem openSlip(Intent intent) {
		assertEquals(LuckActivity.class.getName(), intent.getComponent().getClassName());
		luck = Robolectric.buildActivity(LuckActivity.class, intent).setup().get();
		// Finds the slip by comparing the shown number with each seq string of the current mode, 1
		// to 100. If none matches, the test fails.
		String index = text(R.id.poem_index);
		for (int seq = 1; seq <= 100; seq++) {
			LuckItem item = MyDB.getLuckItem(ConfigManager.MODE_DV, seq);
			if (item.getSeqStr().equals(index)) {
				return item;
			}
		}
		throw new AssertionError("no slip " + index + " in mode " + ConfigManager.MODE_DV);
	}

	private String text(int id) {
		return ((TextView) luck.findViewById(id)).getText().toString();
	}

	@Test
	public void firstDrawOfTheDayShowsAndRecordsASlipOfTheMode() {
		launch();
		Intent intent = startDraw();
		// The start button is enabled again once the draw has handed off to the slip.
		assertTrue(find(R.id.bt_start).isEnabled());
		LuckItem item = openSlip(intent);
		assertEquals(item.getTitle(), text(R.id.poem_title));
		assertEquals(item.getLevelStr(), text(R.id.poem_level));
		assertEquals(item.getPoem(), text(R.id.poem_text));
		// Shows that the data file's line marks were turned into real line breaks.
		assertTrue(item.getPoem().contains("\n"));
		int color = Util.getLuckColor(item.getLevel());
		assertEquals(color, ((TextView) luck.findViewById(R.id.poem_level)).getCurrentTextColor());
		assertEquals(color, ((TextView) luck.findViewById(R.id.poem_text)).getCurrentTextColor());
		// Mode 0 counts one draw for today.
		assertEquals(1, MyDB.getTodayCount(0));
	}

	@Test
	public void laterDrawsOfTheDayCostPoints() {
		launch();
		openSlip(startDraw());
		int cost = golds()[0];

		startDraw();
		// With no points, the second draw asks for points and shows the balance of 0. OK opens the
		// ad wall.
		assertEquals(string(R.string.tip_not_enough, 0), dialogText(R.id.alert_title));
		dialogClick(R.id.bt_ok);
		assertEquals(AppWall.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// Exactly the cost is awarded, so the draw asks to spend it instead of starting at once.
		// After OK the balance drops to 0, the slip opens, and two draws are recorded.
		award(cost);
		Intent intent = startDraw();
		assertNull(intent);
		assertEquals(string(R.string.use_point_title, cost), dialogText(R.id.alert_title));
		dialogClick(R.id.bt_ok);
		idle(1000);
		assertEquals(0, ADManager.getPoint());
		openSlip(shadowOf(activity).getNextStartedActivity());
		assertEquals(2, MyDB.getTodayCount(0));
	}

	private Sensor accelerometer;

	private void move(float x, float y) {
		// The z value of 9.8 is about 1 g, so only x and y decide whether the reading is a shake.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] { x, y, 9.8f }).build());
	}

	private void launchWithAccelerometer() {
		// Robolectric has no accelerometer by default. It is added before launch so that
		// ShakeManager.start finds one and registers.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager.class)).addSensor(accelerometer);
		launch();
	}

	@Test
	public void aShakeDrawsOnceAndAGentleMoveDoesNot() {
		launchWithAccelerometer();
		// (1, 2, 9.8) is about 1.02 g, below the 2 g threshold, so no draw starts.
		move(1f, 2f);
		idle(1000);
		assertNull(shadowOf(activity).getNextStartedActivity());

		// The page is left and opened again: only the open page hears the shake.
		menuRow(1);
		menuRow(0);
		// Three readings of about 3 g arrive at the same clock time. Only the first passes the
		// one-second interval, so exactly one slip opens.
		for (int i = 0; i < 3; i++) {
			move(25f, 12f);
		}
		idle(1000);
		openSlip(shadowOf(activity).getNextStartedActivity());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aShakeWhileTheGourdTurnsStartsNoSecondDraw() {
		launchWithAccelerometer();
		click(R.id.bt_start);
		// A shake during the gourd animation that the button started must not start a second draw.
		move(25f, 12f);
		idle(1000);
		openSlip(shadowOf(activity).getNextStartedActivity());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void chosenModeIsStoredAndReadAtTheNextStart() throws Exception {
		launch();
		click(R.id.setting);
		// Picks whichever of modes 1 and 2 is not current, so the choice is a real change.
		int mode = ConfigManager.MODE_DV == 1 ? 2 : 1;
		dialog().findViewById(mode == 1 ? R.id.dv_guandi : R.id.dv_guanyin).performClick();
		assertFalse(dialog().isShowing());
		assertEquals(mode, ConfigManager.MODE_DV);
		waitForSetting(SettingManager.KEY_MODE_DV, mode);
		// Clearing the static mode and running onCreate again shows that the mode comes back from
		// storage, not from memory.
		ConfigManager.MODE_DV = 0;
		activity.getApplication().onCreate();
		assertEquals(mode, ConfigManager.MODE_DV);
		openSlip(startDraw());
	}

	@Test
	public void explainThenBackThenBackAgainLeaves() {
		launch();
		LuckItem item = openSlip(startDraw());
		luck.findViewById(R.id.bt_explain).performClick();
		idle(1000);
		assertEquals(View.GONE, luck.findViewById(R.id.poem_root).getVisibility());
		assertEquals(View.VISIBLE, luck.findViewById(R.id.explain_content_root).getVisibility());
		assertEquals(item.getExplain(), text(R.id.explain_content));
		luck.findViewById(R.id.bt_back).performClick();
		idle(1000);
		assertEquals(View.VISIBLE, luck.findViewById(R.id.poem_root).getVisibility());
		assertEquals(View.GONE, luck.findViewById(R.id.explain_content_root).getVisibility());
		assertFalse(luck.isFinishing());
		luck.findViewById(R.id.bt_back).performClick();
		assertTrue(luck.isFinishing());
		assertEquals(ShakeMeActivity.class.getName(),
				shadowOf(luck).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backKeyOnTheSlipReturnsToTheShakeScreen() {
		launch();
		openSlip(startDraw());
		luck.onBackPressed();
		assertTrue(luck.isFinishing());
		assertEquals(ShakeMeActivity.class.getName(),
				shadowOf(luck).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storySearchesTheTitleOnOkAndClosesOnCancel() {
		launch();
		LuckItem item = openSlip(startDraw());
		luck.findViewById(R.id.bt_story).performClick();
		assertEquals(string(R.string.tip_story), dialogText(R.id.alert_title));
		dialogClick(R.id.bt_cancel);
		assertFalse(dialog().isShowing());
		assertNull(shadowOf(luck).getNextStartedActivity());

		luck.findViewById(R.id.bt_story).performClick();
		dialogClick(R.id.bt_ok);
		Intent browse = shadowOf(luck).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("http://www.baidu.com/s?wd=" + item.getTitle(), browse.getData().toString());
	}

	@Test
	public void chartShowsTheLastTenDrawsAfterResume() throws Exception {
		launch();
		List<double[]> points = chartPoints();
		assertEquals(1, points.size());
		// With no draws, the chart has one point at height 0.
		assertEquals(0, points.get(0)[1], 0);

		LuckItem item = openSlip(startDraw());
		controller.pause().resume();
		points = chartPoints();
		assertEquals(1, points.size());
		// Heights are level + 1, so the lowest level plots at 1 and stays apart from the empty
		// point's 0.
		assertEquals(item.getLevel() + 1, points.get(0)[1], 0);

		// Twelve more records plus the first draw make 13. The chart keeps the last COUNT_CHART of
		// them, seqs 3 to 12, at x positions 0 to 9.
		for (int seq = 1; seq <= 12; seq++) {
			MyDB.recordLuck(ConfigManager.MODE_DV, seq);
		}
		controller.pause().resume();
		points = chartPoints();
		assertEquals(ConfigManager.COUNT_CHART, points.size());
		for (int i = 0; i < points.size(); i++) {
			assertEquals(i, points.get(i)[0], 0);
			assertEquals(MyDB.getLuckItem(ConfigManager.MODE_DV, i + 3).getLevel() + 1, points.get(i)[1], 0);
		}
	}

	private List<double[]> chartPoints() throws Exception {
		MainFragment menu = (MainFragment) activity.getFragmentManager().findFragmentById(R.id.primaryMenu);
		assertNotNull(menu);
		// Reads the private series field by reflection; renaming that field breaks this test.
		Field series = MainFragment.class.getDeclaredField("series");
		series.setAccessible(true);
		return ((XYSeries) series.get(menu)).points;
	}
}
