/*
 * Validates a user-info query and sends it as a self-handled AccountInfoRequest through
 * BaseHelper, with GetUserInfoHandler reporting the reply. Bad parameters are thrown to the caller
 * as ParamsErrorException rather than sent to the callback.
 */
package com.huawei.cloudservice.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.helper.exception.ParamsErrorException;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountInfoRequest;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

public class GetUserInfoHelper extends BaseHelper {
    private Handler handler = new GetUserInfoHandler(this);
    AccountInfoRequest request;

    public GetUserInfoHelper(Context context) {
        super(context);
    }

    private void validateQueryParams(String userId, String queryRange) throws ParamsErrorException {
        // Checks stop at the first failure: an empty userId, then an empty range, then a malformed
        // range.
        if (TextUtils.isEmpty(userId)) {
            throw new ParamsErrorException("userId is invalid");
        } else if (TextUtils.isEmpty(queryRange)) {
            throw new ParamsErrorException("queryRangeFlag is empty");
        } else if (!isValidQueryRange(queryRange)) {
            throw new ParamsErrorException("queryRangeFlag is invalid:" + queryRange);
        }
    }

    // The range flag must be exactly four characters, each '0' or '1'.
    private boolean isValidQueryRange(String queryRange) {
        // For example, "1010" passes, while "101" (wrong length), "10a0" (bad character) and null
        // all fail.
        if (queryRange != null && queryRange.length() == 4) {
            for (char ele : queryRange.toCharArray()) {
                if (ele != '0' && ele != '1') {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void getUserInfo(String userId, String queryRange, CloudRequestHandler callback) throws ParamsErrorException {
        LogUtil.d("HwID_SDK_log[1.3.7.17]:GetUserInfoHelper", "getUserInfoRequest start");
        // Validation runs before the callback is stored, so a thrown exception leaves the helper's
        // previous callback and request untouched.
        validateQueryParams(userId, queryRange);
        this.callback = callback;
        this.request = new AccountInfoRequest();
        this.request.setUserId(userId);
        this.request.setQueryRangeFlag(queryRange);
        // Self-handled, so BaseHelper leaves even non-200 replies, other than code 3000, to
        // GetUserInfoHandler.
        this.request.setSelfHandled(true);
        startRequest(this.context, this.request, this.handler.obtainMessage(), callback);
    }
}
