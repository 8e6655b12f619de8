/*
 * Dialog button handler that deletes the call log through the shared CallLogManager, passing no
 * completion listener.
 */
package com.huawei.phoneplus.ui.callog;

import android.content.DialogInterface;

import com.huawei.phoneplus.logic.calllog.CallLogListener;
import com.huawei.phoneplus.logic.calllog.CallLogManager;

class ClearLogClickListener implements DialogInterface.OnClickListener {

    final RecentCallsListActivity activity;

    ClearLogClickListener(RecentCallsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The button index is not checked, so any button wired to this listener deletes.
        CallLogManager.getInstance().deleteCallLog((CallLogListener) null);

    }

}
