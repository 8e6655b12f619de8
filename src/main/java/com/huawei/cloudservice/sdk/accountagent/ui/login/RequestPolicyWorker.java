/*
 * Background thread that completes the policy request. On a successful HTTP result it unzips the
 * downloaded agreement archive, named by country and language code, into HTML; it deletes the
 * archive only if unzipping succeeded. It then saves the agreement version and sets result -1. In
 * every other case it sets result 0. In all cases it then finishes the activity.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

class RequestPolicyWorker extends Thread {
    final RequestRolicyActivity activity;

    RequestPolicyWorker(RequestRolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path;
        try {
            if (0 == activity.httpRequest.getResultCode()) {
                String language = AccountAgentUtil.getLanguageCode(activity);
                // The archive base name is the country code followed by the language code. For
                // example, country "xx" and language "yy" give "xxyy.zip".
                path = activity.countryCode + language;
                boolean isSuccess = RequestRolicyActivity.unzipToHtml(path + ".zip", activity.countryCode, language);
                if (isSuccess) {
                    // The zip file is left in place when unzipping fails.
                    AccountAgentUtil.deleteFileByPath(path + ".zip");
                }
                String mainVersion = activity.httpRequest.getAgreementVersion();
                AccountAgentUtil.saveAgreementVersion(activity, mainVersion);
                // -1 is Activity.RESULT_OK; 0 is RESULT_CANCELED.
                activity.setResult(-1);
            } else {
                activity.setResult(0);
            }
        } catch (Exception exception) {
            activity.setResult(0);
        }
        // finish has its own try block, so a failure there is logged instead of escaping run as an
        // uncaught exception.
        try {
            activity.finish();
        } catch (Exception exception) {
            LogUtil.logException("HwID_SDK_log[1.3.7.17]:RequestRolicyActivity",
                "call finish cause Exception:" + exception.toString(), exception);
        }
    }
}
