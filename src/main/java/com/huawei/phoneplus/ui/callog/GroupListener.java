/*
 * Callback receiving each group's start position, row count and collapsed flag.
 */
package com.huawei.phoneplus.ui.callog;

public interface GroupListener {

    void onGroup(int position, int count, boolean isCollapsed);
}
