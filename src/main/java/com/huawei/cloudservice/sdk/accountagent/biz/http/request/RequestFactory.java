/*
 * Builds request objects that are already filled in from the device's context. The SMS access code
 * request takes the given uuid as its app ID and a PLMN looked up with callbackTag, and carries a
 * fixed request code. The registration path fills an AccountLoginResult with a virtual phone
 * account derived from the device ID and a DeviceInfo carrying that same ID. It also sets account
 * type "1", the PLMN, and the caller's device text and type, and marks the request enabled.
 */
package com.huawei.cloudservice.sdk.accountagent.biz.http.request;

import android.content.Context;

import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;

public class RequestFactory {
    public static NetworkResult createGetUpSmsAccessCodeRequest(Context pAppCtx, String uuid, int callbackTag) {
        GetUpSmsAccessCodeRequest request = new GetUpSmsAccessCodeRequest();
        request.setAppId(uuid);
        request.setPlmn(DeviceInfoUtil.getPlmn(pAppCtx, callbackTag));
        request.setRequestCode(70002039);
        return request;
    }

    public static NetworkResult createRegisterRequest(Context pAppCtx, String deviceInfo, String deviceType, String deviceAliasName, int callbackTag) {
        AccountLoginResult registerRequest = new AccountLoginResult();
        String phoneStr = DeviceInfoUtil.getDeviceId(pAppCtx);
        // The device ID appears twice: in the account name, as virtualphone= followed by the ID,
        // and again in the DeviceInfo below.
        registerRequest.setUserAccount("virtualphone=" + phoneStr);
        registerRequest.setDeviceAliasName(deviceAliasName);
        DeviceInfo thisDeviceInfo = new DeviceInfo();
        thisDeviceInfo.setDeviceType(DeviceInfoUtil.getDeviceType(pAppCtx));
        thisDeviceInfo.setDeviceId(phoneStr);
        thisDeviceInfo.setTerminalType(DeviceInfoUtil.getTerminalType());
        registerRequest.setDeviceInfo(thisDeviceInfo);
        registerRequest.setAccountType("1");
        registerRequest.setPlmn(DeviceInfoUtil.getPlmn(pAppCtx, callbackTag));
        registerRequest.setDeviceInfoText(deviceInfo);
        registerRequest.setDeviceType(deviceType);
        registerRequest.setEnabled(true);
        return registerRequest;
    }
}
