/*
 * Stand-in for the sliding offer drawer of the WAPS ad and points service (not rebuilt; see
 * README): it has no view, so nothing is added to the page.
 */
package cn.waps.extend;

import android.app.Activity;
import android.view.View;

public class SlideWall {
	private static SlideWall instance = new SlideWall();
	public View slideWallDrawer;

	public static SlideWall getInstance() {
		return instance;
	}

	public View getView(Activity activity) {
		return null;
	}

	public void closeSlidingDrawer() {
	}
}
