/*
 * Validates and sends a change-password request. changePassword stores the callback and runs
 * validatePasswords; only if that succeeds does it encrypt both passwords, build a
 * ModifyPasswordRequest and start it through BaseHelper. ChangePasswordHandler then reads the
 * request field when the reply arrives, so one change should be in flight per helper.
 */
package com.huawei.cloudservice.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.ModifyPasswordRequest;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.PasswordEncrypter;

public class ChangePasswordHelper extends BaseHelper {
    ModifyPasswordRequest request;
    /**
     * Holds the encrypted new password, which is also sent as the request's new password.
     */
    private String token;
    private Handler handler = new ChangePasswordHandler(this);
    private Context callerContext;

    public ChangePasswordHelper(Context context) {
        super(context);
        this.callerContext = context;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, reporting through
     * callback.onError: account (code 1), old password (2), new password (3), then equality (4).
     * Each password must pass isPrintableAscii and have at least 6 characters. For example, an old
     * password "abc12" fails with 2, and old and new both "abc123" fail with 4.
     */
    private boolean validatePasswords(String account, String oldPassword, String newPassword) {
        if (!TextUtils.isEmpty(account) && AccountAgentUtil.isValidAccountChars(account)) {
            if (!(TextUtils.isEmpty(oldPassword) || !AccountAgentUtil.isPrintableAscii(oldPassword) || oldPassword.length() < 6)) {
                if (TextUtils.isEmpty(newPassword) || !AccountAgentUtil.isPrintableAscii(newPassword) || newPassword.length() < 6) {
                    ErrorStatus error = new ErrorStatus(3, "new password is invalid");
                    this.callback.onError(error);
                    return false;
                } else if (newPassword.equals(oldPassword)) {
                    ErrorStatus error2 = new ErrorStatus(4, "new password and old password are the same");
                    this.callback.onError(error2);
                    return false;
                } else {
                    return true;
                }
            }
            ErrorStatus errorStatus = new ErrorStatus(2, "old password is invalid");
            this.callback.onError(errorStatus);
            return false;
        }
        ErrorStatus error22 = new ErrorStatus(1, "account is invalid");
        this.callback.onError(error22);
        return false;
    }

    public void changePassword(String account, String oldPassword, String newPassword, CloudRequestHandler callback) {
        this.callback = callback;
        // Validation errors go to the callback rather than to the caller, and no request is sent.
        if (validatePasswords(account, oldPassword, newPassword)) {
            this.token = PasswordEncrypter.encryptPassword(this.callerContext, newPassword);
            this.request = new ModifyPasswordRequest();
            this.request.setAccountName(account);
            this.request.setOldPassword(PasswordEncrypter.encryptPassword(this.callerContext, oldPassword));
            this.request.setNewPassword(this.token);
            this.request.setAccountType(AccountAgentUtil.getAccountTypeCode(account));
            this.request.setReqClientType("0");
            // These two error codes are passed through so that ChangePasswordHandler can give them
            // specific messages.
            this.request.addPassThroughErrorCode(70002023);
            this.request.addPassThroughErrorCode(70002001);
            this.request.setDeviceId(DeviceInfoUtil.getDeviceId(this.callerContext));
            this.request.setDeviceType(DeviceInfoUtil.getDeviceType(this.callerContext, DeviceInfoUtil.getDeviceId(this.callerContext)));
            // BaseHelper forwards this handler's Message only on success or on one of the two
            // pass-through codes.
            startRequest(this.context, this.request, this.handler.obtainMessage(), callback);
        }
    }
}
