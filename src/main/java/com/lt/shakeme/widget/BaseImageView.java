/*
 * Common base for the animated image views. It calls the subclass's init from the constructor,
 * records the size that layout gives the view, and leaves recycle for the owner to call once the
 * view is no longer needed.
 */
package com.lt.shakeme.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Base for the animated image views: init() runs once the view is built, recycle() frees what
 * it holds, and width and height follow the view's size.
 */
public abstract class BaseImageView extends ImageView {

    protected Handler handler;
    int width;
    int height;

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs while the superclass constructor is still running, before the subclass's field
        // initializers. A field given an initializer in the subclass would overwrite what init
        // set.
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Width and height stay 0 until the first layout, so drawing code that uses them sees zero
        // sizes before then.
        width = w;
        height = h;
    }

    public abstract void init();

    public abstract void recycle();
}
