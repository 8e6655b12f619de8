/*
 * Contract for screens that report the ActivityName constant identifying them.
 */
package com.huawei.phoneplus.ui.base;

public interface ActivityProvider {
    public ActivityName getActivityName();
}
