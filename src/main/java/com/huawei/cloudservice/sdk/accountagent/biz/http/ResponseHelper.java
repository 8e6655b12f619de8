/*
 * Two static helpers used after a request has run: one moves the request's outcome into the
 * message bundle for its handler, the other maps a server error code to a localised string
 * resource looked up by name.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;
import android.os.Bundle;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/**
 * Reads a finished request into its reply message and gives the text for server error codes.
 */
public class ResponseHelper {
    private ResponseHelper() {
    }

    /**
     * Copies the request's result and error into the message data next to "responseCode".
     */
    public static void parseResponse(android.os.Message message, NetworkResult request) {
        // Writes into the same Bundle that holds "responseCode", so afterwards one message carries
        // both the transport outcome and the server's result; errorDesc may be null.
        Bundle data = message.getData();
        data.putInt("resultCode", request.getResultCode());
        data.putInt("errorCode", request.getErrorCode());
        data.putString("errorDesc", request.getErrorDesc());
    }

    /**
     * The user text for a server error code, "" when the SDK has none for it.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        String name;
        switch (errorCode) {
            // Each code maps to a resource name that is looked up at run time; two codes share one
            // text.
            case 70002001:
                name = "CS_username_not_exist";
                break;
            case 70002003:
            case 70001201:
                name = "CS_password_incorrect";
                break;
            case 70002023:
                name = "CS_error_old_pwd_message";
                break;
            case 70002039:
                name = "CS_incorrect_verificode";
                break;
            case 70002044:
                // This text takes one format argument, so it is formatted and returned here
                // instead of falling through to the shared lookup.
                int id = ResourceUtil.getResourceId(context, "string", "CS_bind_devices_excess");
                return id == 0 ? "" : context.getString(id, "http://www.hicloud.com/");
            default:
                return "";
        }
        // An id of 0 is treated as no such resource and gives "", so getString is never called
        // with it.
        int id = ResourceUtil.getResourceId(context, "string", name);
        return id == 0 ? "" : context.getString(id);
    }
}
