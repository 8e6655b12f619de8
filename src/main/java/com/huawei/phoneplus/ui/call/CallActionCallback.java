/*
 * Scale-end listener that asks the activity to show its call screen once a scale animation
 * finishes.
 */
package com.huawei.phoneplus.ui.call;

class CallActionCallback implements ScaleListener {
    final CallPlusActivity activity;

    CallActionCallback(CallPlusActivity a) {
        activity = a;
    }

    @Override
    public void onScaleEnd() {
        activity.showCallScreen();
    }
}
