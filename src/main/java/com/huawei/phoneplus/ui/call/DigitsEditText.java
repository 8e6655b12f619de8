/*
 * Dial-digit field that keeps the soft keyboard hidden on focus changes and touches. It rewrites
 * text-change accessibility events into single-character edits and drops focus events.
 * computeFittingTextSize finds a size between 62% of the constructor-time size and that full size
 * at which the digits fill the width, measuring on a separate EditText and narrowing with
 * binarySearchTextSize.
 */
package com.huawei.phoneplus.ui.call;

import android.content.Context;
import android.graphics.Rect;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huawei.phoneplus.contact.SupportUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * EditText for dialed digits that keeps the soft keyboard hidden
 * and can compute a text size that fits its width.
 */
public class DigitsEditText extends EditText {
    private Context context;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Text size in pixels read in the constructor; the upper bound of every fitting search.
     */
    private float baseTextSize = 0;
    private float density;
    private float fontScale;

    public DigitsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(getInputType()| android.text.InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.context = context;
        if(baseTextSize == 0){
            baseTextSize = getTextSize();
        }
        this.paddingLeft = getPaddingLeft();
        this.paddingRight = getPaddingRight();
        this.density = getResources().getDisplayMetrics().density;
        // Pixel sizes are later divided by density and fontScale before setTextSize, which takes
        // sp, so the view ends at the same pixel size; with density 2 and scale 1, 48 px becomes
        // setTextSize(24), which yields 48 px again.
        fontScale = 1;
        try {
            // Any failure reading the setting keeps the neutral scale 1.
            fontScale = android.provider.Settings.System.getFloat(context.getContentResolver(),Settings.System.FONT_SCALE);
        } catch (Exception localException) {
            fontScale = 1;
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when this view is the active input target of the input method.
        if(imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On versions past SupportUtil's legacy check, a finger lift makes the text selectable, so
        // digits can be selected while the keyboard stays hidden; failures are only printed.
        if(!SupportUtil.isLegacyAndroid()
                && (event.getAction() == MotionEvent.ACTION_UP))
        {
            try {
                setTextIsSelectable(true);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        boolean res = super.onTouchEvent(event);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null && imm.isActive(this)) {
            imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
        }
        return res;
    }

    // Text changes are reported as a single added or removed character at the end of the text.
    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
            PhonePlusLog.logInfo("sendAccessibilityEventUnchecked: TYPE_VIEW_TEXT_CHANGED");
            int addCount = event.getAddedCount();
            int removeCount = event.getRemovedCount();
            // With before text 123, typing 4 gives removed 0, added 1, from index 3; deleting from
            // 1234 gives removed 1, added 0, from index 3. Equal counts, as in a replacement, send
            // no event.
            int beforeCount = event.getBeforeText().length();
            if (addCount > removeCount) {
                event.setRemovedCount(0);
                event.setAddedCount(1);
                event.setFromIndex(beforeCount);
            } else if (removeCount > addCount) {
                event.setRemovedCount(1);
                event.setAddedCount(0);
                event.setFromIndex(beforeCount - 1);
            } else {
                return;
            }
        } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            PhonePlusLog.logInfo("sendAccessibilityEventUnchecked: TYPE_VIEW_FOCUSED");
            return;
        }
        super.sendAccessibilityEventUnchecked(event);
    }
    public float computeFittingTextSize() {
        // With a base of 40 px the search range is 24.8 to 40 px.
        float minTextSize = baseTextSize *0.62f;
        float maxTextSize = baseTextSize;
        
        float ret = getTextSize();
        
        EditText computeView = new EditText(context);
        computeView.setText(getText());
        computeView.setWidth(getWidth());
        computeView.setHeight(getHeight());
        
        computeView.setTextSize(ret / density / fontScale);
    
        // Padding was captured in the constructor, while measureTextWidth measures only the
        // glyphs.
        float targetWidth = getWidth() - paddingLeft - paddingRight;
        
        computeView.setTextSize((baseTextSize / density/ fontScale));

        // A width of zero or less means the view is not laid out yet, so the base size is kept.
        if ((measureTextWidth(computeView) <= targetWidth) || targetWidth <= 0  ){
            ret = computeView.getTextSize();
        }
        else{
            computeView.setTextSize(minTextSize/ density/ fontScale);
            float minTextTotalSpacing = measureTextWidth(computeView);
            
            // Even the smallest size is too wide, so the minimum size is returned.
            if(minTextTotalSpacing >= targetWidth) {
                ret = computeView.getTextSize();
            }
            else {
                float computeTextSize = binarySearchTextSize(computeView,minTextSize,maxTextSize,targetWidth,0);
                computeView.setTextSize(computeTextSize / density / fontScale);
                ret = computeView.getTextSize();
            }  
        }
        
        return ret;
    }
    
    /**
     * Returns a pixel size; each step measures the text at the midpoint, so 24.8 to 40 first tries
     * 32.4 and, if too wide, 24.8 to 32.4 next. A width up to the target and within half a '*'
     * glyph of it ends the search at the midpoint. At most twelve midpoints are measured, counts 0
     * to 11.
     */
    private float binarySearchTextSize(EditText computeView,float texSizeMin,float texSizeMax,float targetWidth,int counts ) {
        
        float computeTextSize = (texSizeMin + texSizeMax) /2;
        computeView.setTextSize(computeTextSize/ density/ fontScale);
        float computeTextWidth = measureTextWidth(computeView);
        
        // Width of one '*' glyph at the trial size sets the tolerance below the target.
        float plusWidth = computeView.getPaint().measureText("*");
        if (computeTextWidth > targetWidth) {
                // Stop when the size range is small enough or the depth limit is reached.
                if (texSizeMax - texSizeMin <= 2e-6f || counts > 10) {
                    // Still too wide: step just below the upper bound.
                    if (computeTextWidth > targetWidth + 2) {
                        computeTextSize = texSizeMax - 2e-6f;
                    }
                    return computeTextSize;
                } else {
                    // Continue here when it is not fit.
                    computeTextSize = binarySearchTextSize(computeView,texSizeMin,computeTextSize,targetWidth,counts + 1);
                }
        } else if ( computeTextWidth < targetWidth - plusWidth / 2 ) {
                // Stop when the size range is small enough or the depth limit is reached.
                if (texSizeMax - texSizeMin <= 2e-6f || counts > 10) {
                    return computeTextSize; 
                } else {
                    // Continue here when it is not fit.
                    computeTextSize = binarySearchTextSize(computeView,computeTextSize,texSizeMax,targetWidth,counts + 1);
                }
        }

        return computeTextSize;
    }
    
    private float measureTextWidth(final EditText computeView) {
        // Measures the full text with the view's paint at its current size, ignoring padding.
        return computeView.getPaint().measureText(computeView.getText().toString());
    }
}
