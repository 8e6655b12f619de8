/*
 * Lets CallLogDao tell a screen when a call-log delete starts and ends.
 */
package com.huawei.phoneplus.logic.calllog;

/**
 * Told by CallLogDao around a delete: showProgress before the rows go, onQueryFinished after.
 */
public interface CallLogListener {

    void showProgress();

    void onQueryFinished();
}
