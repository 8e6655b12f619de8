/*
 * Applies LayoutScaler steps on the handler's thread. Size codes call the matching width or height
 * step, and SCALE_END releases the shared lock and fires the listener.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Handler;
import android.os.Message;

import com.huawei.phoneplus.util.PhonePlusLog;

class ScaleHandler extends Handler {
    final LayoutScaler owner;

    ScaleHandler(LayoutScaler widget) {
        owner = widget;
    }

    @Override
    public void handleMessage(Message msg) {
        PhonePlusLog.logInfo("UNKNOWN_SCALE_TYPE 1 ,msg.what=" + msg.what);
        switch (msg.what) {
            case LayoutScaler.SCALE_X_SMALL:
            case LayoutScaler.SCALE_X_LARGE:
                owner.scaleWidthStep();
                break;
            case LayoutScaler.SCALE_Y_SMALL:
            case LayoutScaler.SCALE_Y_LARGE:
                owner.scaleHeightStep();
                break;
            case LayoutScaler.SCALE_END:
                // The lock is released before the listener runs, so the listener can itself start
                // another scale.
                LayoutScaler.running = false;
                PhonePlusLog.logInfo("UNKNOWN_SCALE_TYPE 2 ,msg.what=" + msg.what);
                if (owner.callback != null) {
                    owner.callback.onScaleEnd();
                }
                owner.callback = null;
                break;
            default:
                break;
        }
        // ready returns to true after every message, including SCALE_END and unknown codes, which
        // lets ScaleTask post its next step.
        owner.ready = true;
    }
}
