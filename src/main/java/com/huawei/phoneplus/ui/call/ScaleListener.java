/*
 * Callback that LayoutScaler invokes once a scale animation has finished.
 */
package com.huawei.phoneplus.ui.call;

public interface ScaleListener {
    public void onScaleEnd();
}
