/*
 * Handles the one-shot result broadcast of a password check. It dismisses the loading dialog and
 * unregisters itself from the shared application context. It then relays success or cancel to
 * CloudAccountManager.checkPsdCallback.
 */
package com.huawei.cloudservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

class CheckPsdReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context p_context, Intent p_intent)
    {
        String action = p_intent.getAction();
        LogUtil.logDebug("HwID_SDK_log[1.3.7.17]:CloudAccountImpl", "onReceive:::mAppContext=" +
                CloudAccountManager.appContext+ " action="+action);

        CloudAccountManager.dismissLoadingDialog(p_context);

        // The shared flag guards against a second unregisterReceiver call, which Android rejects
        // with IllegalArgumentException.
        if(CloudAccountManager.isCheckPsdRegistered){
            CloudAccountManager.appContext.unregisterReceiver(CloudAccountManager.checkPsdReceiver);
            CloudAccountManager.isCheckPsdRegistered = false;
        }
        if ("com.huawei.cloudserive.checkPsdSuccess".equals(action))
        {
            if(CloudAccountManager.checkPsdCallback != null){
                Bundle v_bundle = p_intent.getBundleExtra("bundle");
                // A success broadcast without a bundle extra still reaches onFinish, with an empty
                // Bundle.
                if(v_bundle == null) {
                    v_bundle = new Bundle();
                }
                CloudAccountManager.checkPsdCallback.onFinish(v_bundle);
            }
        }else if ("com.huawei.cloudserive.checkPsdCancel".equals(action))
        {
            ErrorStatus error = new ErrorStatus(3002, "use the sdk: press back key");

            if(CloudAccountManager.checkPsdCallback != null){
                CloudAccountManager.checkPsdCallback.onError(error);
            }
        }
    }
}
