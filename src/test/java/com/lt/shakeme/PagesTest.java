/*
 * Covers the pages reached from the slide menu and the shared controls. The tests check the dice
 * count and roll, the poem lines and background music, the help pager, the about and market pages
 * that lead to the ad wall, the sound button and volume keys, the flying raven, network changes
 * and the drifting clouds. Private and static state is read by reflection, so these tests depend
 * on field names.
 */
package com.lt.shakeme;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.manager.ADManager;
import com.lt.shakeme.manager.MyMediaPlayer;
import com.lt.shakeme.manager.SettingManager;
import com.lt.shakeme.manager.SoundManager;
import com.lt.shakeme.util.Util;
import com.lt.shakeme.widget.FlyingRaven;
import com.lt.shakeme.widget.FloatCloud;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import cn.waps.extend.AppWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends AppHarness {

	/**
	 * Reads a possibly private field. A null owner reads a static field.
	 */
	private static Object field(Class<?> type, Object owner, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static int imageOf(ImageView image) {
		// The drawable resource the image was created from, which names the face or icon shown.
		return shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	private String startedActivity() {
		// Asks the application, not one activity, so a start from a dialog or any page is seen.
		// Returns null when nothing was started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private void setNetwork(boolean on) {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Sets a connected mobile network, or none, and always a disconnected Wi-Fi. The broadcast
		// then reaches MyReceiver, which passes it to ADManager.
		shadowOf(manager).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(100);
	}

	private List<Integer> rowSizes(ViewGroup dice) {
		Integer[] sizes = new Integer[dice.getChildCount()];
		for (int i = 0; i < sizes.length; i++) {
			sizes[i] = ((ViewGroup) dice.getChildAt(i)).getChildCount();
		}
		return Arrays.asList(sizes);
	}

	@Test
	public void diceCountIsChosenAndARollEndsOnFaces() throws Exception {
		launch();
		menuRow(3);
		ViewGroup dice = (ViewGroup) find(R.id.dice_view);
		click(R.id.setting);
		RadioGroup choices = (RadioGroup) dialog().findViewById(R.id.radio_group);
		assertEquals(6, choices.getChildCount());
		// The radio buttons' ids equal the dice counts. Five dice lay out as rows of 2 and 3, six
		// as 3 and 3.
		choices.findViewById(5).performClick();
		assertEquals(Arrays.asList(2, 3), rowSizes(dice));
		click(R.id.setting);
		choices.findViewById(6).performClick();
		// Choosing a count closes the dialog.
		assertFalse(dialog().isShowing());
		assertEquals(Arrays.asList(3, 3), rowSizes(dice));
		waitForSetting(SettingManager.KEY_DICE_NUMBER, 6);

		// The start button stays disabled for the whole roll, still at 1 s, and is enabled again
		// by 9 s.
		click(R.id.bt_start);
		assertFalse(find(R.id.bt_start).isEnabled());
		idle(1000);
		assertFalse(find(R.id.bt_start).isEnabled());
		idle(8000);
		assertTrue(find(R.id.bt_start).isEnabled());
		List<Integer> faces = Arrays.asList(R.drawable.dice_1, R.drawable.dice_2, R.drawable.dice_3,
				R.drawable.dice_4, R.drawable.dice_5, R.drawable.dice_6);
		for (int row = 0; row < dice.getChildCount(); row++) {
			ViewGroup line = (ViewGroup) dice.getChildAt(row);
			for (int i = 0; i < line.getChildCount(); i++) {
				// After the roll, every die shows one of the six face images.
				assertTrue(faces.contains(imageOf((ImageView) line.getChildAt(i))));
			}
		}
	}

	@Test
	public void poemShowsATableRowLineByLineWithMusicUntilAnotherPage() throws Exception {
		// Gives every audio source a 60 s length, so the shadow player can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		SettingManager.setSoundOn(true);
		launch();
		MediaPlayer player = (MediaPlayer) field(MyMediaPlayer.class, null, "mediaPlayer");
		// EMULATE moves the player to its error state on a call made in the wrong state instead of
		// throwing.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		menuRow(4);
		ViewGroup poem = (ViewGroup) find(R.id.poem_view);
		String[] lines = new String[poem.getChildCount()];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = ((TextView) poem.getChildAt(i)).getText().toString();
		}
		boolean found = false;
		// The shown lines must equal one of poems 1 to 5 split on line marks, and the poem must
		// have four lines.
		for (int id = 1; id <= 5; id++) {
			found |= Arrays.equals(Util.getSpliteStrings(MyDB.readPoem(id)), lines);
		}
		assertTrue(Arrays.toString(lines), found && lines.length == 4);
		// The fourth line is hidden at first and shown within 5 s.
		assertEquals(View.INVISIBLE, poem.getChildAt(3).getVisibility());
		idle(5000);
		assertEquals(View.VISIBLE, poem.getChildAt(3).getVisibility());
		assertTrue(player.isPlaying());
		// The poem page again, with a new random track: the player holds the track the app has open.
		for (int again = 0; again < 4; again++) {
			menuRow(4);
			AssetFileDescriptor fd = (AssetFileDescriptor) field(MyMediaPlayer.class, null, "fd");
			assertEquals(DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength()),
					shadowOf(player).getDataSource());
			assertTrue(player.isPlaying());
		}
		// Leaving for another page stops the music.
		menuRow(0);
		assertFalse(player.isPlaying());
		// A slip of the same level starts the stopped track again.
		MyMediaPlayer.start((Integer) field(MyMediaPlayer.class, null, "currentIndex"), false);
		assertTrue(player.isPlaying());
		SettingManager.setSoundOn(false);
	}

	@Test
	public void helpPagerHoldsTheFourHelpImages() {
		launch();
		menuRow(5);
		ViewPager pager = (ViewPager) find(R.id.pager_help);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		idle(500);
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void aboutActionsGoToTheAdService() {
		launch();
		menuRow(6);
		click(R.id.setting);
		ListView list = (ListView) dialog().findViewById(R.id.list_view);
		// Four about rows with titles from about_titles; every row opens the ad wall.
		assertEquals(4, list.getAdapter().getCount());
		String[] titles = activity.getResources().getStringArray(R.array.about_titles);
		for (int i = 0; i < 4; i++) {
			assertEquals(titles[i], ((Map<?, ?>) list.getAdapter().getItem(i)).get("title"));
			list.performItemClick(null, i, i);
			assertEquals("row " + i, AppWall.class.getName(), startedActivity());
		}
	}

	@Test
	public void marketCountsStayWithinOneToNine() {
		launch();
		// Sets the market layout directly, without a menu row.
		activity.setSlideRole(R.layout.slide_content_market);
		idle(500);
		GridView grid = (GridView) find(R.id.grid_view);
		assertEquals(4, grid.getChildCount());
		View item = grid.getChildAt(1);
		int price = activity.getResources().getIntArray(R.array.market_item_prices)[1];
		assertEquals(string(R.string.market_point_rmb, price),
				((TextView) item.findViewById(R.id.market_item_price)).getText().toString());
		TextView count = (TextView) item.findViewById(R.id.market_item_count);
		// The count of each item stays between 1 and 9. Minus at 1 and plus past 9 do nothing, and
		// changing one item leaves the others alone.
		assertEquals("1", count.getText().toString());
		item.findViewById(R.id.minus).performClick();
		assertEquals("1", count.getText().toString());
		for (int i = 0; i < 10; i++) {
			item.findViewById(R.id.plus).performClick();
		}
		assertEquals("9", count.getText().toString());
		item.findViewById(R.id.minus).performClick();
		assertEquals("8", count.getText().toString());
		assertEquals("1", ((TextView) grid.getChildAt(0).findViewById(R.id.market_item_count)).getText().toString());

		click(R.id.setting);
		ListView offers = (ListView) dialog().findViewById(R.id.list_view);
		assertEquals(4, offers.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			offers.performItemClick(null, i, i);
			assertEquals("row " + i, AppWall.class.getName(), startedActivity());
		}
	}

	@Test
	public void soundButtonTurnsSoundOnAndOffOnEveryPageAndVolumeKeysWork() throws Exception {
		launch();
		MediaPlayer player = (MediaPlayer) field(MyMediaPlayer.class, null, "mediaPlayer");
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		View sound = find(R.id.sound);
		// Sound starts off.
		assertEquals(R.drawable.sound_off, shadowOf(sound.getBackground()).getCreatedFromResId());
		// Nothing is loaded yet: sound on leaves the player ready, not in its error state.
		sound.performClick();
		// Switching sound on with nothing loaded leaves the player IDLE, not in error.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
		idle(100);
		assertTrue(SettingManager.isSoundOn());
		assertEquals(R.drawable.sound_on, shadowOf(sound.getBackground()).getCreatedFromResId());
		waitForSetting(SettingManager.KEY_SOUND, 1);
		menuRow(3);
		// The next page's sound button shows the same state.
		assertEquals(R.drawable.sound_on, shadowOf(find(R.id.sound).getBackground()).getCreatedFromResId());

		AudioManager audio = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
		// Volume up from 5 gives 6, both in the system stream and in SoundManager.streamVolume.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(6, SoundManager.streamVolume);

		click(R.id.sound);
		assertFalse(SettingManager.isSoundOn());
		assertEquals(R.drawable.sound_off, shadowOf(find(R.id.sound).getBackground()).getCreatedFromResId());
		waitForSetting(SettingManager.KEY_SOUND, 0);
	}

	@Test
	public void ravenFliesAcrossWithThePointsTip() throws Exception {
		launch();
		FlyingRaven raven = (FlyingRaven) find(R.id.raven);
		raven.performClick();
		idle(300);
		// While flying, the raven spans the parent and carries a tip with the point balance. After
		// 10 s it is back to wrapping its content.
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, raven.getLayoutParams().width);
		assertEquals(string(R.string.user_point, 0), field(FlyingRaven.class, raven, "tip"));
		idle(10000);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, raven.getLayoutParams().width);
	}

	@Test
	public void networkChangesReachTheAdService() throws Exception {
		launch();
		setNetwork(false);
		// Without a network the balance reads -1, and the actions show toasts instead of opening
		// the ad wall.
		assertEquals(-1, ADManager.getPoint());
		menuRow(6);
		click(R.id.setting);
		assertEquals(string(R.string.tip_need_network), ShadowToast.getTextOfLatestToast());
		((ListView) dialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		assertEquals(string(R.string.tip_none_network), ShadowToast.getTextOfLatestToast());
		assertNull(startedActivity());
		find(R.id.raven).performClick();
		idle(300);
		assertEquals(string(R.string.tip_not_connected), field(FlyingRaven.class, find(R.id.raven), "tip"));

		setNetwork(true);
		// Once the network is back the balance reads 0, and the same row opens the ad wall.
		assertEquals(0, ADManager.getPoint());
		((ListView) dialog().findViewById(R.id.list_view)).performItemClick(null, 0, 0);
		assertEquals(AppWall.class.getName(), startedActivity());
	}

	@Test
	public void cloudsDriftAFewPixelsATick() throws Exception {
		launch();
		assertTrue(find(R.id.float_cloud) instanceof FloatCloud);
		idle(1000);
		// The two floating views are static. Each 5 s tick moves each by at most 5 px per axis,
		// and across six ticks at least one must move.
		Object[] floating = (Object[]) field(FloatCloud.class, null, "floatViews");
		assertEquals(2, floating.length);
		Class<?> view = floating[0].getClass();
		boolean moved = false;
		for (int tick = 0; tick < 6; tick++) {
			int[] before = new int[4];
			for (int i = 0; i < 2; i++) {
				before[2 * i] = (Integer) field(view, floating[i], "x");
				before[2 * i + 1] = (Integer) field(view, floating[i], "y");
			}
			idle(5000);
			for (int i = 0; i < 2; i++) {
				int dx = (Integer) field(view, floating[i], "x") - before[2 * i];
				int dy = (Integer) field(view, floating[i], "y") - before[2 * i + 1];
				assertTrue(Math.abs(dx) <= 5 && Math.abs(dy) <= 5);
				moved |= dx != 0 || dy != 0;
			}
		}
		assertTrue(moved);
	}
}
