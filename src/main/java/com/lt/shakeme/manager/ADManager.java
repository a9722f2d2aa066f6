/*
 * Tracks whether the device is online and keeps one shared ad SDK connection (`ac`) plus a remote
 * `showAD` switch that gate every ad, offer and points call. `init` must run first, because
 * `onNetStateChanged` reads the connectivity service it stores. Each network change either
 * reconnects through `getAppConnect` or drops the connection. Point totals arrive later through
 * the single `adManager` listener, which writes `point`; -1 means no total is known. Each public
 * action that takes a `showTip` flag either forwards to the SDK or falls back to `showTip`.
 */
package com.lt.shakeme.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.waps.AdInfo;
import cn.waps.AppConnect;
import cn.waps.UpdatePointsNotifier;
import cn.waps.extend.AppDetail;
import cn.waps.extend.AppWall;

import com.lt.shakeme.MyApplication;
import com.lt.shakeme.R;

public class ADManager implements UpdatePointsNotifier {
	public static final int PERCENT_AD = 1;// 弹出广告出现几率
	public static final int PERCENT_BANNER = 2;// 公告广告出现几率
	public static final int PERCENT_MINI = 2;// 迷你广告出现几率

	public static final int NET_STATE_NONE = 0;// 无网络
	public static final int NET_STATE_WIFI = 1;// WIFI
	public static final int NET_STATE_DC = 2;// 数据连接

	private static ConnectivityManager mConnectivityManager;
	private static int netState = NET_STATE_NONE;

	public static boolean showAD = false;
	private static AppConnect ac;
	private static int point = -1;
	private static ADManager adManager = new ADManager();

	public static void init(Context context) {
		// The service comes from `MyApplication.context`, so that field must already be set; the
		// passed context is used only to connect.
		mConnectivityManager = (ConnectivityManager) MyApplication.context.getSystemService(Context.CONNECTIVITY_SERVICE);
		onNetStateChanged(context);
	}

	/**
	 * 网络状态改变处理
	 */
	public static void onNetStateChanged(Context context) {
		// Starts from none, so any path that finds no active network leaves the state offline.
		netState = NET_STATE_NONE;
		NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		if (mNetworkInfo != null) {
			// Only a connected WiFi network counts as WIFI. Any other active network, such as
			// mobile data while WiFi is off, is counted as a data connection.
			State state = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (State.CONNECTED == state) {
				netState = NET_STATE_WIFI;
			} else {
				netState = NET_STATE_DC;
			}
			// Each time a network is present, the connection is created or refreshed.
			getAppConnect(context);
		} else {
			// Without a network every ad call falls back to showTip, which then reports no
			// network. The connection is dropped, so it is made again when the network returns.
			showAD = false;
			point = -1;
			ac = null;
		}
	}

	private static boolean hasNet() {
		return netState == NET_STATE_WIFI || netState == NET_STATE_DC;
	}

	/**
	 * Shows nothing when `showTip` is false. Having no network takes priority over a remote
	 * failure. When online, points are known and ads are enabled, no toast is shown.
	 */
	public static void showTip(Context context, boolean showTip) {
		if (showTip) {
			if (!hasNet()) {
				Toast.makeText(context, R.string.tip_none_network, Toast.LENGTH_SHORT).show();
			} else if (point < 0 || !showAD) {
				Toast.makeText(context, R.string.tip_remote_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 获取连接
	 * 
	 * @param context
	 * @return 如果成功连接, ac!=null, 否则为null
	 */
	public static AppConnect getAppConnect(Context context) {
		// The instance and the remote `showAD` config are set up only once per connection. The
		// points request and ad initialisation run again on every call.
		if (hasNet()) {
			if (ac == null) {
				ac = AppConnect.getInstance(context);
				ac.setCrashReport(false);
				String sa = ac.getConfig("showAD", "true");
				// With the default "true", a missing config value enables ads, as do an empty
				// value and "true"; any other value, such as "false", disables them.
				showAD = sa.equals("") || sa.equals("true");
			}
			// The result arrives asynchronously in `getUpdatePoints` or `getUpdatePointsFailed`,
			// so `point` may still be -1 right after this returns.
			ac.getPoints(adManager);
			ac.initAdInfo();
			ac.initPopAd(context);
			ac.initFunAd(context);
		} else {
			ac = null;
		}
		return ac;
	}

	/**
	 * Returns -1 until the SDK has reported a total, and again after any failed points request.
	 */
	public static int getPoint() {
		return point;
	}

	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		point = pointTotal;
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		// -1 makes `showTip` report a remote failure even when the network is up.
		point = -1;
	}

	/**
	 * Like the other tip-taking actions below, this forwards only when ads are enabled and
	 * connected; otherwise the user may get a toast.
	 */
	public static void showMore(Context context, boolean showTip) {
		if (showAD && ac != null) {
			ac.showMore(context);
		} else {
			showTip(context, showTip);
		}
	}

	public static void showFeedBack(Context context, boolean showTip) {
		if (showAD && ac != null) {
			ac.showFeedback();
		} else {
			showTip(context, showTip);
		}
	}

	public static void checkUpdate(Context context, boolean showTip) {
		if (showAD && ac != null) {
			ac.checkUpdate(context);
		} else {
			showTip(context, showTip);
		}
	}

	public static void showOffers(Context context, boolean showTip) {
		if (showAD && ac != null) {
			ac.showOffers(context);
		} else {
			showTip(context, showTip);
		}
	}

	public static void showGameOffers(Context context, boolean showTip) {
		if (showAD && ac != null) {
			ac.showGameOffers(context);
		} else {
			showTip(context, showTip);
		}
	}

	public static void showAppOffers(Context context, boolean showTip) {
		if (showAD && ac != null) {
			ac.showAppOffers(context);
		} else {
			showTip(context, showTip);
		}
	}

	/**
	 * Unlike the tip-taking actions, banner, mini ad and points calls do nothing silently when ads
	 * are off.
	 */
	public static void showBannerAd(Context context, LinearLayout layout) {
		if (showAD && ac != null && isPercent(PERCENT_BANNER)) {
			ac.showBannerAd(context, layout);
		}
	}

	public static void showMiniAd(Context context, LinearLayout layout) {
		if (showAD && ac != null && isPercent(PERCENT_MINI)) {
			ac.showMiniAd(context, layout, 10);
		}
	}

	public static void spendPoints(Context context, int reduction) {
		if (showAD && ac != null) {
			// The new total is delivered to `adManager`, which overwrites `point`.
			ac.spendPoints(reduction, adManager);
		}
	}

	public static void awardPoints(Context context, int reduction) {
		if (showAD && ac != null) {
			ac.awardPoints(reduction, adManager);
		}
	}

	public static void showAdDetail(Context context, boolean showTip) {
		if (showAD && ac != null) {
			AdInfo adInfo = ac.getAdInfo();
			AppDetail.getInstanct().showAdDetail(context, adInfo);
		} else {
			showTip(context, showTip);
		}
	}

	/**
	 * Takes an Activity because it starts the wall screen directly with an Intent.
	 */
	public static void showAppWall(Activity context, boolean showTip) {
		if (showAD && ac != null) {
			// 调用进入全屏Offer方法
			Intent intent = new Intent(context, AppWall.class);
			context.startActivity(intent);
		} else {
			showTip(context, showTip);
		}
	}

	public static void showBrowser(Activity context, String url, boolean showTip) {
		if (showAD && ac != null) {
			ac.showBrowser(context, url);
		} else {
			showTip(context, showTip);
		}
	}

	/**
	 * Callers must handle null, which is returned whenever ads are off or disconnected.
	 */
	public static View getAdView(Context context) {
		return showAD && ac != null && isPercent(PERCENT_AD) ? ac.getPopAdView(context) : null;
	}

	/**
	 * Returns true for any argument, so the PERCENT_ constants never block an ad.
	 */
	public static boolean isPercent(int percent) {
		return true;
	}

	public static void onDestroy() {
		if (ac != null) {
			ac.close();
		}
	}

}
