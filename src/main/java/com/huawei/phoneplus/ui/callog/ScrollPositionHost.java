/*
 * Callback contract through which ScrollListener reads and writes a host's row limit.
 */
package com.huawei.phoneplus.ui.callog;

public interface ScrollPositionHost {
    int getRowLimit();

    void setRowLimit(int i);
}
