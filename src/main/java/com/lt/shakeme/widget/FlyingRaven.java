/*
 * Shows a raven that, when tapped, flies across the view towing a cloud that shows a point count
 * from ADManager or a not-connected message. init loads the frames into static arrays once,
 * installs the click listener and creates the handler and text paint. A tap widens the view to its
 * parent and schedules messages 150 ms apart. Each message advances the raven by moveStep, picks a
 * wing frame and invalidates; after the last step the width shrinks back to wrap content. recycle
 * frees the bitmaps and stops pending messages.
 */
package com.lt.shakeme.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lt.shakeme.R;
import com.lt.shakeme.manager.ADManager;
import com.lt.shakeme.manager.ConfigManager;
import com.lt.shakeme.util.BitmapUtil;
import com.lt.shakeme.util.Util;

/**
 * 飞行的乌鸦
 */
public class FlyingRaven extends BaseImageView {

    private static Bitmap[] fly;
    private static Bitmap[] flyLookBack;
    private static Bitmap cloud;

    /**
     * Milliseconds between steps; steps 0 to 60 are drawn and one more message ends the flight,
     * about 9.3 seconds in all.
     */
    private static final int interval = 150;
    private static final int animDuration = 60;
    /**
     * From this step on, the two look-back frames alternate instead of the four wing frames.
     */
    private static final int animLookbackDuration = 36;

    public FlyingRaven(Context context, AttributeSet attrs) {
        super(context, attrs);
        res = context.getResources();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (startAnim) {
            // The cloud sits just left of the raven, with the text placed inside it.
            canvas.drawBitmap(cloud, left - cloudWidth, 0, null);
            canvas.drawText(tip, left - cloudWidth + tipStartX, tipStartY, paint);
            canvas.drawBitmap(drawBitmap, left, 0, null);
        } else {
            canvas.drawBitmap(fly[0], 0, 0, null);
        }
    }

    @Override
    public void recycle() {
        if (fly != null) {
            for (Bitmap bitmap : fly) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            fly = null;
        }
        if (FlyingRaven.flyLookBack != null) {
            for (Bitmap bitmap : flyLookBack) {
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            FlyingRaven.flyLookBack = null;
        }
        if (cloud != null) {
            if (!cloud.isRecycled()) {
                cloud.recycle();
                cloud = null;
            }
        }
        if (handler != null) {
            handler.removeMessages(MSG_DRAW);
            handler = null;
        }
        System.gc();
    }

    @Override
    public void init() {
        // The bitmaps are static, so only the first init decodes them.
        if (fly == null) {
            Resources res = getResources();
            fly = new Bitmap[]{
                BitmapUtil.getBitmap(res, R.drawable.raven_01),
                BitmapUtil.getBitmap(res, R.drawable.raven_02),
                BitmapUtil.getBitmap(res, R.drawable.raven_03),
                BitmapUtil.getBitmap(res, R.drawable.raven_04)
            };
            flyLookBack = new Bitmap[]{
                BitmapUtil.getBitmap(res, R.drawable.raven_05),
                BitmapUtil.getBitmap(res, R.drawable.raven_06)
            };
            cloud = BitmapUtil.getBitmap(res, R.drawable.raven_cloud);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!startAnim) {
                    // The view must span its parent so the raven can be drawn across the full
                    // width.
                    setLayoutWidth(ViewGroup.LayoutParams.MATCH_PARENT);//1.撑大屏幕
                    // Computed once, with -1 marking not yet set; e.g. ConfigManager.WIDTH 1080
                    // and a cloud 300 wide give 23 pixels per step, so at step 60 left is 1380 and
                    // the cloud's left edge reaches 1080.
                    if (cloud != null && moveStep < 0) {
                        cloudWidth = cloud.getWidth();
                        cloudHeight = cloud.getHeight();
                        moveStep = (ConfigManager.WIDTH + cloudWidth) * 1.0f / animDuration;//2.求单步移动距离
                    }
                    step = 0;
                    // A second tap before the first step replaces that step instead of adding one.
                    handler.removeMessages(MSG_DRAW);
                    handler.sendEmptyMessageDelayed(MSG_DRAW, interval);
                }
            }
        });

        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Past the last step nothing is rescheduled; step is reset only by the next tap.
                if (step > animDuration) {
                    startAnim = false;
                    setLayoutWidth(ViewGroup.LayoutParams.WRAP_CONTENT);//3.用完释放
                } else {
                    if (step == 0) {
                        startAnim = true;

                        // A negative point count is shown as not connected; the text is rebuilt at
                        // the start of each flight.
                        int point = ADManager.getPoint();
                        tip = point < 0 ? res.getString(R.string.tip_not_connected)
                            : res.getString(R.string.user_point, point);
                        paint.getTextBounds(tip, 0, tip.length(), textRect);
                        // The text is centred across the cloud, with its baseline two thirds of
                        // the leftover height down, e.g. a cloud 120 high and text 30 high give
                        // 60.
                        tipStartX = (cloudWidth - textRect.width()) / 2f;
                        tipStartY = (cloudHeight - textRect.height()) * 2f / 3f;
                    }
                    // E.g. step 10 shows fly[2] and step 37 shows flyLookBack[1].
                    drawBitmap = step >= animLookbackDuration ?
                        flyLookBack[step % 2] : fly[step % 4];
                    left = moveStep * step;
                    step++;

                    handler.sendEmptyMessageDelayed(MSG_DRAW, interval);
                }

                postInvalidate();
            }
        };
        paint = new Paint();
        paint.setAntiAlias(true);
        // A random text colour is picked each time init runs.
        paint.setColor(getResources().getColor(Util.getRandomColor()));
        paint.setTextSize(26);
    }

    private static final int MSG_DRAW = 1;
    protected Handler handler;
    private Bitmap drawBitmap;
    private Resources res;

    private float moveStep = -1;
    float left = 0;
    private int step = 0;
    private Paint paint;
    private String tip;
    float cloudWidth;
    float cloudHeight;
    float tipStartX;
    float tipStartY;

    //是否开始飞行
    private boolean startAnim = false;
    private Rect textRect = new Rect();

    private void setLayoutWidth(int width) {
        // Requires the view to already have layout params, that is, to sit inside a parent.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        setLayoutParams(lp);
    }

}
