/*
 * Loads the account, user and device information needed to open the profile editor. onCreate
 * stores the session from the intent and starts an AccountInfoRequest whose result comes back to
 * the handler as message 1. handleResult picks this device's entry from the returned list, or
 * builds one from local device data. It then passes the profile fields, device fields and a copied
 * account list as extras to PIMSettings and finishes. Failure shows a no-network toast and
 * finishes.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Toast;

import com.huawei.cloudservice.sdk.accountagent.biz.http.request.AccountInfoRequest;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.DeviceInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserAccountInfo;
import com.huawei.cloudservice.sdk.accountagent.biz.http.request.data.UserInfo;
import com.huawei.cloudservice.sdk.accountagent.facade.CloudBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.DeviceInfoUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.util.List;

public class RequestUserInfoActivity extends CloudBaseActivity
{
	/**
	 * Request for the account, user and device information.
	 */
	private AccountInfoRequest userInfoRequest;

	private Handler handler = new RequestUserInfoMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Called before any content is set, which Android requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = this.getIntent();
		LogUtil.e("HwID_SDK_log[1.3.7.17]:" + RequestUserInfoActivity.class.getSimpleName(), "onCreate");

		String userId = intent.getStringExtra("userId");
		String username = intent.getStringExtra("username");
		String serviceToken = intent.getStringExtra("serviceToken");
		// Stores the session so getSessionUserId works for later requests.
		saveSession(userId, username, serviceToken);
		this.fetchUserInfo(userId, "1011");
	}

    /**
     * Handles the user information (account information + user information + device information)
     * and opens PIMSettings with it.
     */
    void handleResult(Bundle data)
    {
        if (this.userInfoRequest.getResultCode() == 0)
        {
            // A result code of 0 means success; anything else shows the toast and closes.
            AccountAgentUtil.checkPhoneBindStatus(this, userInfoRequest, this.getSessionUserId());
            UserInfo userInfo = userInfoRequest.getUserInfo();
            List<DeviceInfo> deviceInfoList = this.userInfoRequest.getDeviceInfoList();
            // Used when the current device is not in the list
            DeviceInfo deviceInfo = new DeviceInfo();
            String deviceID = DeviceInfoUtil.getDeviceId(this);
            // Takes the first entry whose id equals the local device id.
            for (DeviceInfo i : deviceInfoList)
            {
                if (deviceID.equals(i.getDeviceId()))
                {
                    deviceInfo = i;
                    break;
                }
            }

            // No match leaves the placeholder without an id. It then gets local id, device type
            // and terminal type, while its alias stays unset and reaches PIMSettings as null.
            if (TextUtils.isEmpty(deviceInfo.getDeviceId()))
            {
                deviceInfo.setDeviceId(deviceID);
                deviceInfo.setDeviceType(DeviceInfoUtil.getDeviceType(this));
                deviceInfo.setTerminalType(DeviceInfoUtil.getTerminalType());
            }

            Intent intent = new Intent();
            intent.putExtra("deviceAliasName", deviceInfo.getDeviceAliasName());
            intent.putExtra("deviceID", deviceInfo.getDeviceId());
            intent.putExtra("terminalType", deviceInfo.getTerminalType());
            intent.putExtra("deviceType", deviceInfo.getDeviceType());
            intent.putExtra("nickName", userInfo.getNickName());
            intent.putExtra("gender", userInfo.getGender());
            intent.putExtra("birthDate", userInfo.getBirthDate());
            intent.putExtra("nationalCode", userInfo.getNationalCode());
            List<UserAccountInfo> accountInfoList = userInfoRequest.getAccountInfoList();
            // Each account entry is copied into a new object holding only state, type and account
            // name; other fields are not carried into the extra.
            UserAccountInfo[] accountInfos = new UserAccountInfo[accountInfoList.size()];
            for(int i=0;i<accountInfos.length;i++)
            {
                accountInfos[i] = new UserAccountInfo();
            }

            for(int i=0;i<accountInfos.length;i++)
            {
                accountInfos[i].setAccountState(accountInfoList.get(i).getAccountState());
                accountInfos[i].setAccountType(accountInfoList.get(i).getAccountType());
                accountInfos[i].setUserAccount(accountInfoList.get(i).getUserAccount());
            }
            intent.putExtra("accountList", accountInfos);
            intent.setClass(this, PIMSettings.class);
            this.startActivity(intent);
            // Finishing here means going back from PIMSettings does not return to this screen.
            this.finish();
        }
        else
        {
            Toast.makeText(this, ResourceUtil.getResId(this, "string", "CS_no_network_content"), Toast.LENGTH_SHORT).show();
            this.finish();
        }
    }

    /**
     * Requests the user information (account information + user information + device information).
     */
    private void fetchUserInfo(String userId, String udbId)
    {
        // udbId is sent as the query range, and queryAll asks for the full data set.
        this.userInfoRequest = new AccountInfoRequest();
        this.userInfoRequest.setUserId(userId);
        this.userInfoRequest.setQueryRange(udbId);
        this.userInfoRequest.setQueryAll(true);
        this.startRequest(this.userInfoRequest, this.handler.obtainMessage(1));
    }
}
