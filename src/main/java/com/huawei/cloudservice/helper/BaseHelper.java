/*
 * Shared base for helpers that send one account-service request and report back through a
 * CloudRequestHandler. startRequest stores the callback and wraps the request, the subclass's
 * follow-up Message and the context in a ResponseContext. It then hands a what=1 Message from its
 * own handler to RequestExecutor. When that Message returns, handleResponse turns token, network
 * and server errors into onError calls and forwards only acceptable results to the subclass's
 * Message.
 */
package com.huawei.cloudservice.helper;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.ErrorStatus;
import com.huawei.cloudservice.sdk.accountagent.biz.http.CallbackThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.biz.http.RequestExecutor;
import com.huawei.cloudservice.sdk.accountagent.biz.http.ResponseHelper;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.util.ArrayList;

public class BaseHelper {
    protected Account account = null;
    protected String accountName = null;
    protected CloudRequestHandler callback = null;
    protected Context context = null;
    /**
     * Handler's no-argument constructor binds it to the Looper of the thread that creates the
     * helper, so that thread must have a Looper, and responses are handled on it.
     */
    private Handler responseHandler = new BaseHelperHandler(this);

    public BaseHelper(Context context) {
        this.context = context;
    }

    private ErrorStatus buildErrorStatus(Context context, int responseCode, int errorCode) {
        String errDesc = null;
        ErrorStatus errorStatus = new ErrorStatus();
        // Response codes in this list are treated as connection failures and keep the response
        // code. For example, 1002 gives (1002, CS_network_connect_error text); any other response
        // code falls to the errorCode branch.
        if (1005 == responseCode || 1002 == responseCode || 1001 == responseCode || 1003 == responseCode || 2002 == responseCode || 3000 == responseCode || 1006 == responseCode || 2001 == responseCode) {
            errDesc = context.getString(ResourceUtil.getResId(context, "string", "CS_network_connect_error"));
            errorStatus.setErrStatus(responseCode, errDesc);
        } else {
            // Every errorCode, listed or not, gets the CS_server_network_error text and keeps the
            // errorCode itself; for example, response 500 with 70001101 gives (70001101, that
            // text).
            switch (errorCode) {
                case 70001101:
                case 70001102:
                case 70001104:
                case 70001105:
                case 70001301:
                case 70001302:
                case 70001303:
                    errDesc = context.getString(ResourceUtil.getResId(context, "string", "CS_server_network_error"));
                    errorStatus.setErrStatus(errorCode, errDesc);
                    break;
                default:
                    errDesc = context.getString(ResourceUtil.getResId(context, "string", "CS_server_network_error"));
                    errorStatus.setErrStatus(errorCode, errDesc);
                    break;
            }
        }
        return errorStatus;
    }

    void handleResponse(Message message) {
        // message.obj must be the ResponseContext built in startRequest.
        ResponseContext mResp = (ResponseContext) message.obj;
        Message respMsg = mResp.message;
        NetworkResult mRequest = mResp.request;
        Context mContext = mResp.context;
        // Parsing runs before any of the request's result or error getters are read below.
        ResponseHelper.parseResponse(message, mRequest);
        // Checks run in order: response code 3000 first (reported as 3005), then any other non-200
        // code, then the server's result. Each path ends in at most one onError call or one
        // forwarded Message.
        if (isTokenInvalid(message)) {
            LogUtil.e("HwID_SDK_log[1.3.7.17]:BaseHelper", "auth token is invalidated");
            ErrorStatus mStatus2 = new ErrorStatus(3005, "the token invalidate");
            if (this.callback != null) {
                this.callback.onError(mStatus2);
            }
        } else if (200 != message.getData().getInt("responseCode") && !mRequest.isSelfHandled()) {
            int requestCode = message.getData().getInt("responseCode");
            int errCode = mRequest.getErrorCode();
            LogUtil.e("HwID_SDK_log[1.3.7.17]:BaseHelper", "network is unavailable, code = " + message.getData().getInt("responseCode"));
            ErrorStatus mStatus3 = buildErrorStatus(mContext, requestCode, errCode);
            if (this.callback != null) {
                this.callback.onError(mStatus3);
            }
        } else {
            ArrayList<Integer> mExcludeErrors = mRequest.getPassThroughErrorCodes();
            // The subclass's Message is delivered only for result code 0, an error code the
            // request lists as pass-through, or a self-handled request. Every other result is
            // reported here, and the subclass never sees it.
            if (mRequest.getResultCode() == 0 || mExcludeErrors.contains(mRequest.getErrorCode()) || mRequest.isSelfHandled()) {
                if (respMsg != null) {
                    respMsg.sendToTarget();
                }
            } else if (mRequest.getErrorCode() == 70002013) {
                ErrorStatus mStatus4 = new ErrorStatus(3006, "The user relieve the device");
                if (this.callback != null) {
                    this.callback.onError(mStatus4);
                }
            } else {
                LogUtil.e("HwID_SDK_log[1.3.7.17]:BaseHelper", "errorCode = " + mRequest.getErrorCode() + ", errorDesc = " + mRequest.getErrorDesc());
                String errorDesc = ResponseHelper.getErrorMessage(mContext, mRequest.getErrorCode());
                // If ResponseHelper has no text for the code, the generic
                // CS_server_unavailable_message string is used, still paired with the server's
                // error code.
                if (!TextUtils.isEmpty(errorDesc)) {
                    // With a known text, 70002044 is reported as 3007, and any other code keeps
                    // its own value.
                    if (70002044 == mRequest.getErrorCode()) {
                        ErrorStatus mStatus5 = new ErrorStatus(3007, errorDesc);
                        if (this.callback != null) {
                            this.callback.onError(mStatus5);
                        }
                    } else {
                        ErrorStatus mStatus6 = new ErrorStatus(mRequest.getErrorCode(), errorDesc);
                        if (this.callback != null) {
                            this.callback.onError(mStatus6);
                        }
                    }
                } else {
                    String errDesc = mContext.getString(ResourceUtil.getResId(mContext, "string", "CS_server_unavailable_message"));
                    ErrorStatus mStatus7 = new ErrorStatus(mRequest.getErrorCode(), errDesc);
                    if (this.callback != null) {
                        this.callback.onError(mStatus7);
                    }
                }
            }
        }
    }

    /**
     * Token invalidity is signalled only by response code 3000; a null message counts as valid.
     */
    private boolean isTokenInvalid(Message msg) {
        if (msg == null || 3000 != msg.getData().getInt("responseCode")) {
            return false;
        }
        return true;
    }

    /**
     * Replaces this.callback, so starting a new request on the same helper sends any still-pending
     * reply's errors to the new callback.
     */
    protected CallbackThread startRequest(Context context, NetworkResult request, Message toMsg, CloudRequestHandler handler) {
        this.callback = handler;
        Message respMsg = this.responseHandler.obtainMessage(1);
        respMsg.obj = new ResponseContext(request, toMsg, context);
        return RequestExecutor.execute(context, request, respMsg, this.account);
    }
}
