/*
 * Static helpers shared by the pages: random numbers and colours, Chinese numerals for slip
 * numbers, and turning the data files' line marks into line breaks. They also hold the easing
 * curves for animations and the colour for each luck level. The one Random instance is shared by
 * every caller.
 */
package com.lt.shakeme.util;

import com.lt.shakeme.R;

import java.util.Random;

/**
 * 通用工具
 */
public class Util {

    /**
     * The mark that the data files put where a line ends.
     */
    private static final String LINE_MARK = "\\n";
    /**
     * Indexed by digit, so NUMS[7] is the numeral for seven.
     */
    private static final String[] NUMS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    /**
     * Text colours per luck level, from 下下 (0) to 上上 (5); each stays readable on a light page.
     */
    private static final int[] LUCK_COLORS = {0xFF555555, 0xFF6B4226, 0xFF1F4E79, 0xFF2E7D32,
        0xFFB8650B, 0xFFC62828};
    /**
     * Holds colour resource ids, not colour values, unlike LUCK_COLORS.
     */
    private static final int[] RANDOM_COLORS = {R.color.darkred, R.color.darkblue, R.color.darkgreen,
        R.color.purple, R.color.saddlebrown};

    private static Random random = new Random();

    /**
     * 0 to n, both included.
     */
    public static int getRandom(int n) {
        // Random.nextInt excludes its bound, so passing n + 1 makes n reachable. A negative n
        // gives a bound of zero or less, and nextInt throws IllegalArgumentException.
        return random.nextInt(n + 1);
    }

    /**
     * min to max, both included.
     */
    public static int getRangeRandom(int min, int max) {
        // For min 3 and max 5, getRandom(2) gives 0 to 2, so the result is 3 to 5.
        return min + getRandom(max - min);
    }

    /**
     * 1 to 100 in Chinese numerals: 5 gives 五, 15 gives 十五, 25 gives 二十五, 100 gives 一百.
     */
    public static String getNumStr(int n) {
        if (n >= 100) {
            return "一百";
        }
        // For 37, tens is 3 and ones is 7.
        int tens = n / 10;
        int ones = n % 10;
        // A tens digit of 1 drops its numeral, so 15 becomes 十五 and not 一十五. With a tens digit of
        // 0, nothing comes before the ones digit, and 0 gives an empty string.
        String ret = tens == 0 ? "" : (tens == 1 ? "" : NUMS[tens]) + "十";
        // A zero ones digit adds nothing, so 20 gives 二十.
        return ones == 0 ? ret : ret + NUMS[ones];
    }

    public static String getLineChangedString(String text) {
        // LINE_MARK is the two characters backslash and n as plain text, and each occurrence
        // becomes a real newline.
        return text.replace(LINE_MARK, "\n");
    }

    public static String[] getSpliteStrings(String text) {
        // String.split drops trailing empty strings, so a text ending in a line mark does not give
        // an empty last line.
        return getLineChangedString(text).split("\n");
    }

    public static String removeBlank(String text) {
        // \s matches spaces, tabs and newlines, so the result is a single run of text.
        return text.replaceAll("\\s", "");
    }

    /**
     * Speed ratio for progress p of 0 to 1; it rises from 0 to 1.
     */
    public static float getAccSpeed(float p) {
        // Progress 0.5 gives 0.25, so speed builds slowly at first.
        return p * p;
    }

    /**
     * Delay factor for a dice frame at progress p of 0 to 1; the frames slow toward the end.
     */
    public static float getAccDecSpeed(float p) {
        // Progress 0 gives 0.5 and progress 1 gives 2.0, so the last frame waits four times as
        // long as the first.
        return 0.5f + 1.5f * p * p;
    }

    public static int getLuckColor(int level) {
        // A level outside 0 to 5 throws ArrayIndexOutOfBoundsException.
        return LUCK_COLORS[level];
    }

    /**
     * A colour resource id, to be resolved with Resources.getColor.
     */
    public static int getRandomColor() {
        // getRandom(4) gives an index from 0 to 4, so any of the five entries can be chosen.
        return RANDOM_COLORS[getRandom(RANDOM_COLORS.length - 1)];
    }
}
