/*
 * Robolectric tests of the start page. Each test calls launch() from AppHarness first. It then
 * drives activity with key presses, menu rows and dialog clicks, and checks whether the slide menu
 * is open, which page view is present and which menu row is marked. One test writes rows straight
 * into the SQLite file and reruns the application's onCreate to check that old history is dropped.
 */
package com.lt.shakeme;

import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.manager.ConfigManager;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppHarness {

	@Test
	public void startOpensLuckPageOnSeededData() {
		launch();
		assertSame(activity.getApplication(), MyApplication.context);
		assertNotNull(find(R.id.luck_view));
		assertFalse(activity.getSlideMenu().isOpen());
		assertNotNull(MyDB.getLuckItem(2, 100));
		assertEquals(8, MyDB.getCustomSetting(1).length);
		assertEquals(5, ConfigManager.COUNT_POEM);

		// The ad service's wall goes over the page as onResume adds it; the menu stays as it was.
		int children = activity.getSlideMenu().getChildCount();
		// The -1, -1 layout params are MATCH_PARENT in both directions, and the unchanged child
		// count shows the view landed outside the slide menu.
		activity.addContentView(new View(activity), new ViewGroup.LayoutParams(-1, -1));
		assertEquals(children, activity.getSlideMenu().getChildCount());
	}

	@Test
	public void menuKeyAndBackKeyOpenTheMenu() {
		launch();
		// The menu key toggles the menu, back opens it when it is closed, and a long click on
		// raven toggles it as well, so each step flips the state the previous step left.
		press(KeyEvent.KEYCODE_MENU);
		assertTrue(activity.getSlideMenu().isOpen());
		press(KeyEvent.KEYCODE_MENU);
		assertFalse(activity.getSlideMenu().isOpen());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(activity.getSlideMenu().isOpen());
		find(R.id.raven).performLongClick();
		assertFalse(activity.getSlideMenu().isOpen());
		find(R.id.raven).performLongClick();
		assertTrue(activity.getSlideMenu().isOpen());
	}

	@Test
	public void backWithTheMenuOpenAsksBeforeExit() {
		launch();
		press(KeyEvent.KEYCODE_BACK);
		// The first back opens the menu and the second, with the menu open, shows the exit dialog;
		// cancel leaves the activity running, and the menu stays open for the next back.
		press(KeyEvent.KEYCODE_BACK);
		assertEquals(string(R.string.tip_exit), dialogText(R.id.alert_title));
		dialogClick(R.id.bt_cancel);
		assertFalse(activity.isFinishing());
		press(KeyEvent.KEYCODE_BACK);
		assertTrue(dialog().isShowing());
		dialogClick(R.id.bt_ok);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startDropsHistoryOlderThanFortyDays() {
		launch();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(
				activity.getDatabasePath(MyDB.DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// date('now', ?) with a modifier such as -41 day stores the date that many days back, so
		// one row lies beyond forty days and one lies inside.
		String insert = "insert into record_luck(mode,shake_date,shake_time,seq) values(0,date('now',?),time(),?)";
		db.execSQL(insert, new Object[] { "-41 day", 1 });
		db.execSQL(insert, new Object[] { "-39 day", 2 });
		db.close();
		assertEquals(2, MyDB.getLuckRecord(ConfigManager.COUNT_CHART).length);
		// Rerunning onCreate prunes the table: the -41 day row goes and only the -39 day row (seq
		// 2, mode 0) is left, so its level is the single value read.
		activity.getApplication().onCreate();
		assertArrayEquals(new int[] { MyDB.getLuckItem(0, 2).getLevel() },
				MyDB.getLuckRecord(ConfigManager.COUNT_CHART));
	}

	@Test
	public void everyRowSwitchesThePage() {
		launch();
		// shown[i] is the view expected after choosing rows[i]; rows 1 and 2 both give
		// rotate_view, and the last two entries return to pages already visited.
		int[] shown = { R.id.luck_view, R.id.rotate_view, R.id.rotate_view, R.id.dice_view,
				R.id.poem_view, R.id.pager_help, R.id.setting, R.id.luck_view, R.id.dice_view };
		int[] rows = { 0, 1, 2, 3, 4, 5, 6, 0, 3 };
		for (int i = 0; i < rows.length; i++) {
			menuRow(rows[i]);
			assertNotNull("row " + rows[i], find(shown[i]));
			assertFalse(activity.getSlideMenu().isOpen());
			assertTrue(((android.widget.ListView) find(R.id.list_view)).getChildAt(rows[i])
					.findViewById(R.id.line_img).isSelected());
		}
	}

	@Test
	@Config(qualifiers = "h200dp")
	public void aRowBelowTheScreensEdgeSwitchesThePage() {
		launch();
		ListView list = (ListView) find(R.id.list_view);
		assertTrue(list.getChildCount() < 6);
		menuRow(0);
		menuRow(5);
		assertNotNull(find(R.id.pager_help));
		assertFalse(list.getChildAt(0).findViewById(R.id.line_img).isSelected());
	}

	private void press(int key) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		idle(100);
	}
}
