/*
 * Loads nine short effects into a SoundPool keyed by the SND_ ids and plays them at the shared
 * music-stream volume, but only while sound is on. It also keeps `MyMediaPlayer` in step: `init`
 * sets up the player, volume changes are passed on, and the sound button toggles music playback.
 * `init` must run before any play, stop or volume call.
 */
package com.lt.shakeme.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;
import android.widget.Button;

import com.lt.shakeme.R;

public class SoundManager {
	public static final int SND_GOURD_COME = 1;
	public static final int SND_GOURD_OUT = 2;
	public static final int SND_GOURD_SHAKE = 3;
	public static final int SND_BUTTON = 4;
	public static final int SND_SELECT = 5;
	public static final int SND_ROTATE_LABOR = 6;
	public static final int SND_ROTATE_LOVE = 7;
	public static final int SND_ROTATE_LUCK = 8;
	public static final int SND_DICE = 9;

	/**
	 * Must equal the number of entries put in `soundPoolMap`, because `onDestroy` unloads
	 * `valueAt(0)` through `valueAt(SOUND_COUNT - 1)`.
	 */
	private static int SOUND_COUNT = 9;
	/**
	 * At most five effects can play at the same time.
	 */
	private static int PLAY_COUNT = 5;
	private static int SOUND_QUALITY = 0;

	public static int streamVolume;
	private static AudioManager audioManager;
	private static SoundPool soundPool = null;
	private static SparseIntArray soundPoolMap;

	public static void init(Context context) {
		soundPool = new SoundPool(PLAY_COUNT, AudioManager.STREAM_MUSIC, SOUND_QUALITY);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// This raw stream level is used as the volume for both the effects and the background
		// music.
		streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		soundPoolMap = new SparseIntArray(SOUND_COUNT);
		// `load` returns a sample id; storing it under the SND_ constant lets `playSound` look the
		// sample up by that id.
		soundPoolMap.put(SND_GOURD_COME, soundPool.load(context, R.raw.gourd_come, 1));
		soundPoolMap.put(SND_GOURD_OUT, soundPool.load(context, R.raw.gourd_out, 1));
		soundPoolMap.put(SND_GOURD_SHAKE, soundPool.load(context, R.raw.gourd_shake, 1));
		soundPoolMap.put(SND_BUTTON, soundPool.load(context, R.raw.clicked, 1));
		soundPoolMap.put(SND_SELECT, soundPool.load(context, R.raw.selected, 1));
		soundPoolMap.put(SND_ROTATE_LABOR, soundPool.load(context, R.raw.rotate_labor, 1));
		soundPoolMap.put(SND_ROTATE_LOVE, soundPool.load(context, R.raw.rotate_love, 1));
		soundPoolMap.put(SND_ROTATE_LUCK, soundPool.load(context, R.raw.rotate_luck, 1));
		soundPoolMap.put(SND_DICE, soundPool.load(context, R.raw.dice, 1));
		MyMediaPlayer.init(context);
	}

	public static int playSound(int sound) {
		return playSound(sound, 0);
	}

	/**
	 * Returns 0 when sound is off, otherwise the stream id from SoundPool, which `stopSound`
	 * accepts. A loop of 0 plays once and -1 repeats until stopped.
	 */
	public static int playSound(int sound, int loop) {
		if (!SettingManager.isSoundOn()) {
			return 0;
		} else {
			// Priority 1 and rate 1f play the sample at normal speed.
			return soundPool.play(soundPoolMap.get(sound), streamVolume, streamVolume, 1, loop, 1f);
		}
	}

	public static void stopSound(int streamID) {
		soundPool.stop(streamID);
	}

	public static void onDestroy() {
		for (int i = 0; i < SOUND_COUNT; ++i) {
			soundPool.unload(soundPoolMap.valueAt(i));
		}
		soundPool.release();
		MyMediaPlayer.onDestroy();
	}

	public static void onVolumnChanged(boolean isUp) {
		// Moves the system music volume one step and shows the system volume bar. The level is
		// then read back so later effects and the music use it.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, isUp ? AudioManager.ADJUST_RAISE
				: AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		MyMediaPlayer.onVolumnChanged();
	}

	public static void switchSoundView(Button soundView) {
		soundView.setClickable(false);
		// The flag must flip before `onStateChanged`, which reads it to start or pause the music.
		SettingManager.setSoundOn(!SettingManager.isSoundOn());
		MyMediaPlayer.onStateChanged();
		initSoundView(soundView);
		soundView.setClickable(true);
	}

	public static void initSoundView(Button soundView) {
		// The old background drawable's callback to the button is cleared before a new background
		// replaces it.
		soundView.getBackground().setCallback(null);
		if (SettingManager.isSoundOn()) {
			soundView.setBackgroundResource(R.drawable.sound_on);
		} else {
			soundView.setBackgroundResource(R.drawable.sound_off);
		}
	}
}
