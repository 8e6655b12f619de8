/*
 * Acts on the result of the password check on the handler's thread by reading the activity's
 * request object. On success it broadcasts a package-scoped success intent and finishes. On the
 * wrong-password error code it marks the input field and disables the OK button. Any other failure
 * is only logged. Message code 0 is the only one handled.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class CheckPasswordHandler extends Handler {
    final CheckLoginedPassword activity;

    CheckPasswordHandler(CheckLoginedPassword activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A result code of 0 means the check passed; the error code is read only when it
                // did not.
                if (0 == activity.request.getResultCode()) {
                    // 账号密码校验通过，发送广播通知调用者
                    Intent successIntent = new Intent("com.huawei.cloudserive.checkPsdSuccess");
                    successIntent.setPackage(activity.getPackageName());
                    Bundle bd = new Bundle();
                    bd.putBoolean("checkPsdResult", true);
                    // The result flag sits inside a Bundle stored under the extra key bundle, so
                    // receivers must fetch that bundle before reading checkPsdResult.
                    successIntent.putExtra("bundle", bd);
                    activity.setDialogShowing(true);
                    activity.sendBroadcast(successIntent);
                    activity.finish();
                } else if (70002003 == activity.request.getErrorCode()) {
                    // 密码错误，通知用户重新输入密码
                    activity.passwordInput.setError(activity.getString(ResourceUtil
                            .getResourceId(activity, "string", "CS_error_login_pwd_message")));
                    // Selecting all the text lets the next keystroke replace the rejected
                    // password.
                    activity.passwordInput.selectAll();
                    // okButton is null-checked before it is disabled.
                    if (null != activity.okButton) {
                        activity.okButton.setEnabled(false);
                    }
                } else {
                    // 请求失败，输出日志
                    LogUtil.e("CheckLoginedPassword", "ErrorCode:" + activity.request
                        .getErrorCode());
                }
                break;
            default:
                break;
        }
        // super is called for every message, including ones with unhandled codes.
        super.handleMessage(msg);
    }
}
