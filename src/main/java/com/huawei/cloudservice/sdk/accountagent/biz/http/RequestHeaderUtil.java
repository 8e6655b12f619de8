/*
 * Adds the SDK's user agent, the device language and an optional login cookie to each account POST
 * before it is sent.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http;

import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;

import org.apache.http.client.methods.HttpPost;

/**
 * Headers every account request carries besides the connection and content type.
 */
class RequestHeaderUtil {
    private RequestHeaderUtil() {
    }

    static void addHeaders(Context context, HttpPost post, NetworkResult request) {
        // The agent string joins the SDK label with the OS version and terminal type from
        // DeviceInfoUtil.
        post.addHeader("User-Agent", "HwIDSDK/1.3.7.17 (Android " + DeviceInfoUtil.getOsVersion() + "; "
                + DeviceInfoUtil.getTerminalType() + ")");
        post.addHeader("Accept-Language", DeviceInfoUtil.getLanguage(context));
        // No cookie header is sent until a TGC value has been set on the request.
        if (request.tgc != null) {
            post.addHeader("Cookie", "TGC=" + request.tgc);
        }
    }
}
