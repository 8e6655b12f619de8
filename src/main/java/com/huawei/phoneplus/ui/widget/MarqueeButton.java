/*
 * Button subclass whose three constructors each call setupMarquee after the base constructor. The
 * focus override below makes the view act as focused wherever focus really is.
 */
package com.huawei.phoneplus.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MarqueeButton extends Button
{

	public MarqueeButton(Context context)
    {
        super(context);
        setupMarquee();
    }

    public MarqueeButton(Context context, AttributeSet attributeset, int i)
    {
        super(context, attributeset, i);
        setupMarquee();
    }

    public MarqueeButton(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        setupMarquee();
    }

    // Always report focus so the marquee text keeps scrolling
    public boolean isFocused()
    {
        return true;
    }

    private void setupMarquee()
    {
    }
}
