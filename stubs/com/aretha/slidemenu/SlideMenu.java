/*
 * Stand-in for the SlideMenu library (no served package; see README). The first child added is
 * the primary menu, laid out at its own width on the left; the next child is the content page,
 * which covers the menu while closed and moves right by the menu's width while open.
 */
package com.aretha.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlideMenu extends ViewGroup {
	private boolean open = false;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Both flags are ignored: the page opens at once and always onto the primary menu, whereas the
	 * library animates when isAnimated is true and can open the secondary side.
	 */
	public void open(boolean isSlideLeft, boolean isAnimated) {
		open = true;
		requestLayout();
	}

	public void close(boolean isAnimated) {
		open = false;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() == 0) {
			return;
		}
		View menu = getChildAt(0);
		menu.layout(0, 0, menu.getMeasuredWidth(), b - t);
		int offset = open ? menu.getMeasuredWidth() : 0;
		for (int i = 1; i < getChildCount(); i++) {
			getChildAt(i).layout(offset, 0, offset + r - l, b - t);
		}
	}
}
