/*
 * Holds the app's mode constants and its shared mutable settings: the current mode, the divination
 * mode, the poem count and the screen size, which other classes read and assign directly.
 * `SettingManager` loads and persists `MODE_DV` and `COUNT_POEM`. `init` does nothing, and
 * `canPlay` always allows play.
 */
package com.lt.shakeme.manager;

public class ConfigManager {
	public static final int COUNT_DV = 100;// 算卦摇动的次数限制

	/**
	 * The divination modes and the play modes below are separate value sets, so both start at 0.
	 */
	public static final int MODE_DV_HUANG = 0;// 黄大仙
	public static final int MODE_DV_GUANDI = 1;// 关公灵签
	public static final int MODE_DV_GUANYIN = 2;// 观音灵签

	public static final int MODE_LUCK = 0;// 好运模式
	public static final int MODE_LABOR = 1;// 劳力模式
	public static final int MODE_LOVE = 2;// 痴情模式
	public static final int MODE_DICE = 3;// 色子模式
	public static final int MODE_POEM = 4;// 诗词模式
	public static final int MODE_HELP = 5;
	public static final int MODE_MARKET = 6;
	public static final int MODE_ABOUT = 7;

	/**
	 * Replaced by the stored value in `SettingManager.init` when one exists.
	 */
	public static int MODE_DV = MODE_DV_HUANG;
	public static int MODE = MODE_LUCK;// 当前模式
	public static int COUNT_POEM = 135;// 诗词数量
	public static int COUNT_CHART = 10;// 排行榜数量

	/**
	 * Both stay 0 until some code assigns them.
	 */
	public static int WIDTH = 0;// 屏幕宽度
	public static int HEIGHT = 0;// 屏幕高度

	public static void init() {
	}

	public static void setMode(int mode) {
		MODE = mode;
	}

	public static boolean canPlay() {
		return true;
	}

}
