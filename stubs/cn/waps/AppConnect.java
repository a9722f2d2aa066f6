/*
 * Stand-in for the connection of the WAPS ad and points service (not rebuilt; see README).
 * The points balance starts at 0 and only awardPoints raises it, so the app sees an unpaid user
 * unless a test awards points. Calls that would open an ad page start AppWall; banner, mini and
 * pop ads show nothing.
 */
package cn.waps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import cn.waps.extend.AppWall;

public class AppConnect {
	private static final String CURRENCY = "point";
	private static AppConnect instance;
	private Context context;
	private int points = 0;

	public static AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void setCrashReport(boolean report) {
	}

	/**
	 * This stub always returns the default, where the service returns the value configured online
	 * for the key.
	 */
	public String getConfig(String key, String defaultValue) {
		return defaultValue;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, points);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > points) {
			notifier.getUpdatePointsFailed("not enough points");
		} else {
			points -= amount;
			notifier.getUpdatePoints(CURRENCY, points);
		}
	}

	public void awardPoints(int amount, UpdatePointsNotifier notifier) {
		points += amount;
		notifier.getUpdatePoints(CURRENCY, points);
	}

	public void initAdInfo() {
	}

	/** The page that sets up the ads is where calls without a context of their own open. */
	public void initPopAd(Context context) {
		this.context = context;
	}

	public void initFunAd(Context context) {
	}

	public AdInfo getAdInfo() {
		return new AdInfo();
	}

	public View getPopAdView(Context context) {
		return null;
	}

	public void showBannerAd(Context context, LinearLayout layout) {
	}

	public void showMiniAd(Context context, LinearLayout layout, int seconds) {
	}

	public void showBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void showMore(Context context) {
		showWall(context);
	}

	public void showFeedback() {
		showWall(context);
	}

	public void checkUpdate(Context context) {
		showWall(context);
	}

	public void showOffers(Context context) {
		showWall(context);
	}

	public void showGameOffers(Context context) {
		showWall(context);
	}

	public void showAppOffers(Context context) {
		showWall(context);
	}

	public void close() {
	}

	static void showWall(Context context) {
		Intent intent = new Intent(context, AppWall.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
