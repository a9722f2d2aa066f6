/*
 * Draws two clouds that wander by small random steps. init loads the cloud drawable once at full
 * size and once subsampled by two into a static array, then schedules the first handler message
 * one second later. That message creates the clouds at random positions inside the view. Each
 * message moves every cloud, reschedules itself after five seconds and invalidates, and onDraw
 * paints each cloud at its position. recycle frees the bitmaps and stops the messages.
 */
package com.lt.shakeme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import com.lt.shakeme.R;
import com.lt.shakeme.util.BitmapUtil;
import com.lt.shakeme.util.Util;

/**
 * 飘浮的白云
 */
public class FloatCloud extends BaseImageView {

    private static final int cloud_count = 2;
    private static final int interval = 5000;

    public FloatCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        if (cloud == null) {
            Resources res = getResources();
            cloud = new Bitmap[]{
                BitmapUtil.getBitmap(res, R.drawable.cloud),
                BitmapUtil.getBitmap(res, R.drawable.cloud, 2)
            };
            // Both clamp margins come from the full-size bitmap, so the half-size cloud uses the
            // same margins.
            cloudWidth = cloud[0].getWidth();
            cloudHeight = cloud[0].getHeight();
        }

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (floatViews == null) {
                    floatViews = new FloatView[cloud_count];
                    for (int i = 0; i < cloud_count; i++) {
                        // i % cloud.length alternates the clouds between the full-size and
                        // half-size bitmap.
                        floatViews[i] = new FloatView(i % cloud.length);
                    }
                }
                for (FloatView fv : floatViews) {
                    fv.doFloat();
                }
                handler.sendEmptyMessageDelayed(MSG_DRAW, interval);
                postInvalidate();
            }
        };
        handler.sendEmptyMessageDelayed(MSG_DRAW, 1000);
    }

    private static final int MSG_DRAW = 1;
    protected Handler handler;
    private static Bitmap[] cloud;
    int cloudWidth;
    int cloudHeight;
    /**
     * Static, so cloud positions carry over to later instances; recycle leaves them in place.
     */
    private static FloatView[] floatViews = null;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until the first message has created the clouds, plain image drawing is used.
        if (floatViews == null) {
            super.onDraw(canvas);
            return;
        }

        for (FloatView fv : floatViews) {
            if (fv != null) {
                canvas.drawBitmap(cloud[fv.index], fv.x, fv.y, null);
            }
        }
    }

    @Override
    public void recycle() {
        if (cloud != null) {
            for (Bitmap bitmap : cloud) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            // Cleared so the next init decodes the bitmaps again.
            cloud = null;
        }
        if (handler != null) {
            handler.removeMessages(MSG_DRAW);
            handler = null;
        }
        System.gc();
    }

    class FloatView {
        int index;
        int x;
        int y;

        public FloatView(int i) {
            index = i;
            x = Util.getRangeRandom(0, width);
            y = Util.getRangeRandom(0, height);
        }

        public void doFloat() {
            x += Util.getRangeRandom(-5, 5);
            y += Util.getRangeRandom(-5, 5);
            // A cloud may drift at most one cloud size beyond each edge, e.g. with width 300 and
            // cloudWidth 100, x stays between -100 and 400.
            if (x < -cloudWidth) {
                x = -cloudWidth;
            } else if (x > width + cloudWidth) {
                x = width + cloudWidth;
            }
            if (y < -cloudHeight) {
                y = -cloudHeight;
            } else if (y > height + cloudHeight) {
                y = height + cloudHeight;
            }
        }
    }
}
