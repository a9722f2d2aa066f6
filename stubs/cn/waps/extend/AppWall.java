/*
 * Stand-in for the offer wall page of the WAPS ad and points service (not rebuilt; see README):
 * an empty page.
 */
package cn.waps.extend;

import android.app.Activity;

public class AppWall extends Activity {
}
