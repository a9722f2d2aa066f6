/*
 * Decodes drawable resources into bitmaps, optionally subsampled, scaled to an exact size, or
 * overlaid with labels spread around the centre like the segments of a wheel. Scaling and
 * allocation go through the private createBitmap helpers. These retry after an OutOfMemoryError,
 * calling recycle between tries, and return null if every attempt fails.
 */
package com.lt.shakeme.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Bitmap工具
 */
public class BitmapUtil {

    /**
     * Shared by every call of the label overload, so its colour is whatever the latest call set.
     */
    private static Paint paint;

    public static Bitmap getBitmap(Resources res, int resId) {
        return BitmapFactory.decodeResource(res, resId);
    }

    public static Bitmap getBitmap(Resources res, int resId, int inSampleSize) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = inSampleSize;
        return BitmapFactory.decodeResource(res, resId, opt);
    }

    public static Bitmap getBitmap(Resources res, int resId, int width, int height) {
        Bitmap bitmap = getBitmap(res, resId);
        // Ratios of target to source size, e.g. a 200×100 image asked for 100×100 gives 0.5 and
        // 1.0.
        float scaleWidth = width * 1.0f / bitmap.getWidth();
        float scaleHeight = height * 1.0f / bitmap.getHeight();
        return getScaledBitmap(bitmap, scaleWidth, scaleHeight);
    }

    private static Bitmap getScaledBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The decoded source is recycled inside createBitmap once it is done with, so callers hold
        // only the scaled copy, or null.
        return createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap getBitmap(Resources res, int resId, String[] strings, int color, int width, int height) {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);//抗锯齿
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(30);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        paint.setColor(res.getColor(color));

        Bitmap source = getBitmap(res, resId);
        Bitmap bitmap = createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int size = strings.length;
        // Each label gets an equal slice of the circle, e.g. six labels are 60 degrees apart.
        float angle = 360f / size;
        float angle_start = -6f;//先转个角度以使文字在原图中居中

        Canvas canvas = new Canvas(bitmap);
        // The source is stretched to fill the whole output before the labels are drawn over it.
        canvas.drawBitmap(source, null, new Rect(0, 0, width, height), null);
        float startX = width / 2;
        float startY = height / 2;

        // Label i ends up at angle_start + i × angle around the centre, e.g. the third of six at
        // 114 degrees; rotating back after each draw keeps every rotation relative to this start
        // angle.
        canvas.rotate(angle_start, startX, startY);
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                canvas.rotate(i * angle, startX, startY);
            }
            // Text starts at the same fraction of the width on the horizontal centre line, so
            // before rotation every label sits right of centre, pointing outward.
            canvas.drawText(strings[i], width * getTextStartRatio(strings[i]), startY, paint);
            if (i > 0) {
                canvas.rotate(-i * angle, startX, startY);
            }
        }
        canvas.save();

        if (source != null && !source.isRecycled()) {
            source.recycle();
        }

        return bitmap;
    }

    private static float getTextStartRatio(String given) {
        return 0.67f;
    }

    /**
     * Requests a collection and pending finalizers, used between allocation retries to free memory
     * before the next try.
     */
    public static void recycle() {
        System.gc();
        System.runFinalization();
    }

    private static final int TRY_TIMES = 5;

    private static Bitmap createBitmap(Bitmap bitmap, int x, int y, int width, int height,
                                Matrix matrix, boolean filter) {
        Bitmap result = null;
        int times = 0;
        // The post-increment check allows at most TRY_TIMES attempts.
        while (result == null && times++ < TRY_TIMES) {
            try {
                result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                        .getHeight(), matrix, true);
            } catch (OutOfMemoryError e) {
                recycle();
            }
        }
        // When the platform hands back the source itself it is kept; otherwise, including when all
        // attempts failed, the source is recycled.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }

    private static Bitmap createBitmap(int width, int height, Bitmap.Config bitmapType) {
        Bitmap result = null;
        int times = 0;
        while (result == null && times++ < TRY_TIMES) {
            try {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                recycle();
            }
        }
        return result;
    }

}
