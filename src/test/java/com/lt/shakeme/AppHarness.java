/*
 * Base class for the Robolectric tests. launch starts the launcher activity as the system would,
 * and the helpers then act for the user: clicks, menu rows, dialogs, and time passing on the
 * paused main looper. endProcess tears the activity down and closes the database after every test,
 * so each test starts from a fresh launch.
 */
package com.lt.shakeme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lt.shakeme.activity.ShakeMeActivity;
import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.manager.ADManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does, and gives the tests the user's hands: clicks, menu rows,
 * dialogs and time passing.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected ActivityController<? extends Activity> controller;
	protected ShakeMeActivity activity;

	/**
	 * Resolves the launcher activity from the manifest instead of naming it. The cast below fails
	 * if the launcher is not a ShakeMeActivity.
	 */
	protected ShakeMeActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lt.shakeme");
		try {
			controller = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
					.asSubclass(Activity.class), launch).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		activity = (ShakeMeActivity) controller.get();
		// Lets the work posted during startup run before the test acts.
		idle(500);
		return activity;
	}

	/** The process ends with the test: the app's statics are released as at its end. */
	@After
	public void endProcess() {
		if (controller != null) {
			// Runs the lifecycle in the order the system uses, so that pause and destroy handlers
			// such as receiver unregistering run before the database closes.
			controller.pause().stop().destroy();
		}
		MyDB.close();
	}

	protected static void idle(long millis) {
		// Robolectric's paused looper: this advances the fake clock and runs every task due within
		// that time.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected View find(int id) {
		return activity.findViewById(id);
	}

	protected void click(int id) {
		find(id).performClick();
		// Gives the handlers posted by the click 100 ms to run.
		idle(100);
	}

	/** Opens the menu and clicks row index, as the user does. */
	protected void menuRow(int index) {
		// openOrCloseSlideMenu toggles, so it is called only when the menu is closed. Otherwise it
		// would shut a menu that is already open.
		if (!activity.getSlideMenu().isOpen()) {
			activity.openOrCloseSlideMenu();
		}
		idle(100);
		ListView list = (ListView) find(R.id.list_view);
		// getChildAt counts only the rows that are laid out, so index must name a visible row.
		list.performItemClick(list.getChildAt(index), index, index);
		idle(500);
	}

	/** Settings are stored on another thread: waits until the stored value is there. */
	protected static void waitForSetting(String key, int value) throws InterruptedException {
		// Polls every 10 ms, up to 500 times (about 5 s). Integer.equals handles a missing key,
		// which reads as null. The assert after the loop reports the last stored value on a
		// timeout.
		for (int i = 0; i < 500 && !Integer.valueOf(value).equals(MyDB.getSystemSetting().get(key)); i++) {
			Thread.sleep(10);
		}
		assertEquals(Integer.valueOf(value), MyDB.getSystemSetting().get(key));
	}

	protected static Dialog dialog() {
		// The dialog most recently created, which may already be dismissed.
		return ShadowDialog.getLatestDialog();
	}

	protected static String dialogText(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	protected static void dialogClick(int id) {
		dialog().findViewById(id).performClick();
		idle(100);
	}

	protected static String string(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	protected static int[] golds() {
		// The point costs for draws; LuckTest takes entry 0 as the cost of the second draw of a
		// day.
		return RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.dialog_gold);
	}

	protected void award(int points) {
		ADManager.awardPoints(activity, points);
	}
}
