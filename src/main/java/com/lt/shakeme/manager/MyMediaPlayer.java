/*
 * Plays background tracks from the assets folder through one shared MediaPlayer. When a track
 * ends, it either repeats or is replaced by a random one. `init` must run before any other call;
 * `SoundManager.init` calls it. Starting and resuming depend on the sound flag in
 * `SettingManager`, and the volume comes from `SoundManager.streamVolume`.
 */
package com.lt.shakeme.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

import com.lt.shakeme.util.Util;

import java.io.IOException;

/**
 * MIDI音乐播放器
 * 
 */
public class MyMediaPlayer {
	/**
	 * Upper bound given to `Util.getRandom` and checked in `start(int)`.
	 */
	public static final int LEN = 6;
	private static final String STR_PREFIX = "mid/bg_";
	private static final String STR_SUFFIX = ".mid";

	private static AssetFileDescriptor fd;
	private static boolean isRandom = false;
	/**
	 * -1 means no track has been chosen yet, so the first `start(index, r)` always loads.
	 */
	private static int currentIndex = -1;
	private static AssetManager am = null;
	private static MediaPlayer mediaPlayer = null;

	/**
	 * 初始化音乐播放器
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		am = context.getAssets();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setVolume(SoundManager.streamVolume, SoundManager.streamVolume);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Without random mode the same index is loaded again, so one track loops.
				if (isRandom) {
					currentIndex = Util.getRandom(LEN);
				}
				// 播放结束后须先重置才能设置新的数据源
				mp.reset();
				start(currentIndex);
			}
		});
	}

	/**
	 * 随机开始背景音乐
	 * 
	 * @param r
	 */
	public static void start(boolean r) {
		isRandom = r;
		start(Util.getRandom(LEN), r);
	}

	/**
	 * 开始背景音乐
	 * 
	 * @param index
	 * @param r
	 */
	public static void start(int index, boolean r) {
		isRandom = r;
		// The same index with an open descriptor resumes instead of reloading. The same index with
		// no descriptor falls through and loads. A different index stops first, so `setDataSource`
		// runs on a reset player.
		if (currentIndex == index) {
			if (fd != null) {
				resume();
				return;
			}
		} else {
			stop();
		}
		start(index);
	}

	private static void start(int index) {
		// With sound off, nothing loads and `currentIndex` stays unchanged. Index 3 opens
		// "mid/bg_3.mid".
		if (SettingManager.isSoundOn() && index <= LEN) {
			try {
				// The index is stored before opening so that `onCompletion` reuses it. Any
				// exception below is only printed, which leaves the player silent.
				currentIndex = index;
				closeFD(fd);
				fd = am.openFd(STR_PREFIX + currentIndex + STR_SUFFIX);
				mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				mediaPlayer.prepare();
				mediaPlayer.start();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void pause() {
		if (SettingManager.isSoundOn() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public static void resume() {
		if (SettingManager.isSoundOn() && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
		}
	}

	/**
	 * Stopping and then resetting returns the player to idle, which lets the next `setDataSource`
	 * succeed.
	 */
	public static void stop() {
		mediaPlayer.stop();
		mediaPlayer.reset();
		closeFD(fd);
		fd = null;
	}

	public static void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		closeFD(fd);
	}

	private static void closeFD(AssetFileDescriptor vfd) {
		if (vfd != null) {
			try {
				vfd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void onVolumnChanged() {
		if (mediaPlayer != null) {
			mediaPlayer.setVolume(SoundManager.streamVolume, SoundManager.streamVolume);
		}
	}

	public static void onStateChanged() {
		// Only a loaded track is started or paused; with nothing loaded there is nothing to play.
		if (mediaPlayer != null && fd != null) {
			if (SettingManager.isSoundOn()) {
				mediaPlayer.start();
			} else {
				mediaPlayer.pause();
			}
		}
	}
}
