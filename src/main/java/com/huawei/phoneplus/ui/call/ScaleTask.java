/*
 * Timer tick for LayoutScaler, run on the Timer's background thread. Rather than resizing views
 * itself, it posts the owner's mode to the handler while the size is short of its limit. Once the
 * limit is reached, it cancels the timer and the task and posts SCALE_END.
 */
package com.huawei.phoneplus.ui.call;

import java.util.TimerTask;

class ScaleTask extends TimerTask {
    final LayoutScaler owner;

    ScaleTask(LayoutScaler widget) {
        owner = widget;
    }

    @Override
    public void run() {
        // A tick is skipped while a step is being applied on the handler's thread.
        if (!owner.ready) {
            return;
        }
        if (owner.mode == LayoutScaler.SCALE_X_SMALL && owner.currentWidth > 0) {
            owner.postMessage(LayoutScaler.SCALE_X_SMALL);
        } else if (owner.mode == LayoutScaler.SCALE_X_LARGE
                && owner.currentWidth < owner.containerWidth) {
            owner.postMessage(LayoutScaler.SCALE_X_LARGE);
        } else if (owner.mode == LayoutScaler.SCALE_Y_SMALL && owner.currentHeight > 0) {
            owner.postMessage(LayoutScaler.SCALE_Y_SMALL);
        } else if (owner.mode == LayoutScaler.SCALE_Y_LARGE
                && owner.currentHeight < owner.containerHeight) {
            owner.postMessage(LayoutScaler.SCALE_Y_LARGE);
        } else {
            owner.timer.cancel();
            owner.task.cancel();
            owner.postMessage(LayoutScaler.SCALE_END);
        }
    }
}
