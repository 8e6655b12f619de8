/*
 * Passes the needUpdate flag to CallLogManager's missed-call notification refresh and adds no
 * logic of its own.
 */
package com.huawei.phoneplus.logic.calllog;

/**
 * Brings the missed-call notification state up to date once the log has been seen.
 */
public class CallLogNotifier {

    public void update(boolean needUpdate) {
        CallLogManager.refreshNewCallNotification(needUpdate);
    }
}
