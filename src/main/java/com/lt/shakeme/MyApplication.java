/*
 * Sets up app-wide state when the process starts: keeps the application in a static context field,
 * opens the database, loads settings and sounds, then prunes old history. MyDB.init runs before
 * the other steps, and clearHistroy comes last, after the database is open.
 */
package com.lt.shakeme;

import android.app.Application;
import android.content.Context;

import com.lt.shakeme.db.MyDB;
import com.lt.shakeme.manager.SettingManager;
import com.lt.shakeme.manager.SoundManager;

public class MyApplication extends Application {
	/**
	 * Database version; MyDB rebuilds its tables for versions below 120.
	 */
	public static final int VERSION = 120;
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		MyDB.init(this);
		SettingManager.init();
		SoundManager.init(this);
		// 清除40天前的记录
		MyDB.clearHistroy();
	}
}
