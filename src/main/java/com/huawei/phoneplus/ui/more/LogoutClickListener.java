/*
 * Dialog button handler that signs the user out. It clears the cached session and cancels the call
 * notification and the missed-call notification. It then sets push to 0, invalidates the active
 * login manager's auth token and passes null to saveCurrentJid. Shutting down the system manager
 * is the last step and runs after every clearing step.
 */
package com.huawei.phoneplus.ui.more;

import android.content.DialogInterface;

import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.call.CallPlusManager;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.ReflectionUtils;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;

    LogoutClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PhonePlusLog.logInfo("===CancleNotification==");
        UiConfig.cachedSession = null;
        CallPlusManager.getInstance().cancelNotification();
        NotificationHelper.getInstance().cancelMissedCallNotification();
        PushManager.getInstance().setPushEnabled(0);

        ReflectionUtils.getActiveLoginManager().invalidateAuthToken();

        LoginInfo.saveCurrentJid(null);
        PhonePlusLog.logInfo("logout and clear cache");
        SystemManager.getInstance().shutdown();
        PhonePlusLog.logInfo("after exit");
    }
}
