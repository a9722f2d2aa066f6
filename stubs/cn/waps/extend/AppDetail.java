/*
 * Stand-in for the ad detail page of the WAPS ad and points service (not rebuilt; see README):
 * it opens the offer wall.
 */
package cn.waps.extend;

import android.content.Context;
import android.content.Intent;

import cn.waps.AdInfo;

public class AppDetail {
	private static AppDetail instance = new AppDetail();

	public static AppDetail getInstanct() {
		return instance;
	}

	/**
	 * adInfo is ignored here, where the service shows that ad's own detail.
	 */
	public void showAdDetail(Context context, AdInfo adInfo) {
		Intent intent = new Intent(context, AppWall.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
