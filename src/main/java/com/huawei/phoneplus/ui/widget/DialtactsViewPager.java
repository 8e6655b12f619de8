/*
 * ViewPager whose children show their pressed state at once and whose key dispatch never throws.
 */
package com.huawei.phoneplus.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class DialtactsViewPager extends ViewPager{

    public DialtactsViewPager(Context context) {
        super(context);
    }

    public DialtactsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /* Children show their pressed state immediately instead of delaying it. */
    public boolean shouldDelayChildPressedState() {
    	return false;
    } 

	/**
	 * Any exception from the base key handling is swallowed, and the event is then reported as
	 * unhandled by returning false.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;
		try {
			result = super.dispatchKeyEvent(event);
		} catch (Exception e) {
		}
        return result;
    }
}
