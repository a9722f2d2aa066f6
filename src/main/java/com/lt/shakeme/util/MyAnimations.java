/*
 * Builds preconfigured view animations with fixed durations, each keeping its final state through
 * setFillAfter so the view stays where the animation leaves it. The vertical and scale builders
 * accept an EndListener, which stubs out the start and repeat callbacks so callers only supply
 * onAnimationEnd.
 */
package com.lt.shakeme.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * 动画数据生成类
 */
public class MyAnimations {

    public static final int DURATION_UP_DOWN = 500;
    public static final int DURATION_SCALE = 300;
    public static final int DURATION_ALPHA = 1000;
    public static final int DURATION_CLOUD = 10000;

    public static Animation getUpOrDown(float start, float end, EndListener listener) {
        // Moves only vertically, from start to end in pixels, over DURATION_UP_DOWN milliseconds.
        TranslateAnimation animation = new TranslateAnimation(0, 0, start, end);
        animation.setDuration(DURATION_UP_DOWN);
        animation.setFillAfter(true);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    public static Animation getScale(float start, float end, EndListener listener) {
        // Both axes use the same factors and pivot on the view's own centre, so it grows or
        // shrinks in place.
        ScaleAnimation animation = new ScaleAnimation(start, end, start, end,
                Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        animation.setDuration(DURATION_SCALE);
        animation.setFillAfter(true);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }

    public static Animation getAlpha(float start, float end) {
        AlphaAnimation animation = new AlphaAnimation(start, end);
        animation.setDuration(DURATION_ALPHA);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Drifts horizontally from start to end and back, repeating forever, ten seconds each way.
     */
    public static Animation getCloudTranslate(float start, float end) {
        TranslateAnimation animation = new TranslateAnimation(start, end, 0, 0);
        animation.setDuration(DURATION_CLOUD);
        animation.setFillAfter(true);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    public static abstract class EndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
