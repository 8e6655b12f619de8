/*
 * Callbacks of MultiWaveView. Within one drag, the press calls onGrabbedStateChange(CENTER_HANDLE)
 * and then onGrabbed. The lift calls onReleased, then onTrigger only over a target, then
 * onGrabbedStateChange(NO_HANDLE) from reset.
 */
package com.huawei.phoneplus.ui.widget.incallscreen;

import android.view.View;

/**
 * Callbacks of the MultiWaveView answer/decline slider.
 */
public interface OnTriggerListener {
    /**
     * Grabbed state reported after a reset and before any press.
     */
    public static final int NO_HANDLE = 0;

    public static final int CENTER_HANDLE = 1;

    public void onGrabbed(View v, int handle);

    public void onReleased(View v, int handle);

    /**
     * The handle was dragged onto the target of this index.
     */
    public void onTrigger(View v, int target);

    public void onGrabbedStateChange(View v, int handle);
}
