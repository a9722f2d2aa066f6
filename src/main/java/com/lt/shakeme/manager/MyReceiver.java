/*
 * Listens for connectivity changes while an activity holds it and passes each change to
 * ADManager.onNetStateChanged. Callers pair init with onDestroy on the same activity, because the
 * receiver is registered with that activity and must be unregistered from it.
 */
package com.lt.shakeme.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络状态监听: passes each connectivity change on to ADManager.
 */
public class MyReceiver extends BroadcastReceiver {

	/**
	 * Holds the one registered instance so that onDestroy can unregister it from the activity
	 * later.
	 */
	private static MyReceiver receiver;

	public static void init(Activity activity) {
		receiver = new MyReceiver();
		activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/**
	 * The null check turns a second call, or a call without an earlier init, into a no-op, since
	 * unregistering a receiver that is not registered throws.
	 */
	public static void onDestroy(Activity activity) {
		if (receiver != null) {
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ADManager.onNetStateChanged(context);
	}
}
