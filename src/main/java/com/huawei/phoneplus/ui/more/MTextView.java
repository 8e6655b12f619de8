/*
 * A TextView whose touch handling catches any Exception thrown by the normal handling, logs its
 * message and reports the event as not handled.
 */
package com.huawei.phoneplus.ui.more;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.huawei.phoneplus.util.PhonePlusLog;

public class MTextView extends TextView {
	public Context context;
	public AttributeSet attrs;

	public MTextView(Context context) {
		super(context);
		this.context = context;
	}

	public MTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.attrs = attrs;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean bol = false;
		try {
			return super.onTouchEvent(event);
		} catch (Exception e) {
			PhonePlusLog.logError(e.getMessage());
		}
		// Reached only after an exception, so a failed touch returns false, as if the view ignored
		// the event.
		return bol;
	}
}
