/*
 * Keeps user settings in memory and writes each change to `MyDB` on a background task through
 * `MyThread`. `init` loads them once at startup. Each setter updates the field first, so readers
 * see the new value at once. The mode and poem count live in `ConfigManager` fields.
 */
package com.lt.shakeme.manager;

import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.util.MyThread;

import java.util.HashMap;

public final class SettingManager {
	public static final String KEY_SOUND = "sound_on";
	public static final String KEY_DICE_NUMBER = "dice_number";
	public static final String KEY_MODE_DV = "mode_dv";
	public static final String KEY_POEM_COUNT = "poem_count";

	/**
	 * Stored as 1 or 0 to match the integer settings map in `MyDB`; any positive value reads as
	 * on.
	 */
	private static int soundOn = 0;
	private static int diceNumber = 1;

	public static void setSoundOn(boolean soundOn) {
		SettingManager.soundOn = soundOn ? 1 : 0;
		MyThread.run(new Runnable() {

			@Override
			public void run() {
				// The task reads the field when it runs, not the argument, so after quick repeated
				// toggles it writes whatever value is current at that moment.
				MyDB.setSystemSetting(KEY_SOUND, SettingManager.soundOn);
			}
		});

	}

	public static boolean isSoundOn() {
		return soundOn > 0;
	}

	public static void setDiceNumber(int diceNumber) {
		SettingManager.diceNumber = diceNumber;
		MyThread.run(new Runnable() {

			@Override
			public void run() {
				MyDB.setSystemSetting(KEY_DICE_NUMBER, SettingManager.diceNumber);
			}
		});
	}

	public static int getDiceNumber() {
		return diceNumber;
	}

	public static void setModeDv(int modeDv) {
		ConfigManager.MODE_DV = modeDv;
		MyThread.run(new Runnable() {

			@Override
			public void run() {
				MyDB.setSystemSetting(KEY_MODE_DV, ConfigManager.MODE_DV);
			}
		});
	}

	public static void setPoemCount(int poemCount) {
		ConfigManager.COUNT_POEM = poemCount;
		MyThread.run(new Runnable() {

			@Override
			public void run() {
				MyDB.setSystemSetting(KEY_POEM_COUNT, ConfigManager.COUNT_POEM);
			}
		});
	}

	/**
	 * Keys missing from the database keep their defaults; for example, with no stored "sound_on"
	 * the sound stays off.
	 */
	public static void init() {
		HashMap<String, Integer> settings = MyDB.getSystemSetting();
		Integer temp = settings.get(KEY_SOUND);
		if (temp != null) {
			soundOn = temp;
		}
		temp = settings.get(KEY_DICE_NUMBER);
		if (temp != null) {
			diceNumber = temp;
		}
		temp = settings.get(KEY_MODE_DV);
		if (temp != null) {
			ConfigManager.MODE_DV = temp;
		}
		temp = settings.get(KEY_POEM_COUNT);
		if (temp != null) {
			ConfigManager.COUNT_POEM = temp;
		}
	}
}
