/*
 * Keeps the logged-in user's id, account name and auth token in a static map shared by every
 * instance in the process, and supplies the account name BaseActivity attaches to requests.
 * saveSession writes all three, storing empty strings in place of null or empty values. The
 * getters return an empty string for a missing key. On each start, if any of the three is empty,
 * the activity records a re-login flag in the same map.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;

import java.util.HashMap;

public class CloudBaseActivity extends BaseActivity {
    /**
     * Static, so a session saved by one activity is seen by all others; the three session keys
     * hold Strings read back with casts, and reLogin holds a Boolean.
     */
    private static HashMap sessionData = new HashMap();
    private boolean autoRelogin;

    public CloudBaseActivity() {
        autoRelogin = true;
    }

    /**
     * 获取登录成功返回的 AccountName<br>
     * 
     * @return accountName
     */
    @Override
    protected String getAccountName() {
        String accountName = "";
        if (sessionData.containsKey("accountName")) {
            accountName = (String) sessionData.get("accountName");
        }
        return accountName;
    }

    /**
     * 获取登录成功时返回的userId<br>
     * 
     * @return userId
     */
    public String getSessionUserId() {
        String userId = "";
        if (sessionData.containsKey("userId")) {
            userId = (String) sessionData.get("userId");
        }
        return userId;
    }

    /**
     * 获取登录成功时返回的authToken<br>
     * 
     * @return authToken
     */
    protected String getAuthToken() {
        String authToken = "";
        if (sessionData.containsKey("authToken")) {
            authToken = (String) sessionData.get("authToken");
        }
        return authToken;
    }

    protected void saveSession(String userId, String accountName, String authToken) {
        String loginUserId = TextUtils.isEmpty(userId) ? "" : userId;
        sessionData.put("userId", loginUserId);

        String loginAccountName = TextUtils.isEmpty(accountName) ? "" : accountName;
        sessionData.put("accountName", loginAccountName);

        String loginAuthToken = TextUtils.isEmpty(authToken) ? "" : authToken;
        sessionData.put("authToken", loginAuthToken);
    }

    protected void setReLogin(boolean reLogin) {
        // The boolean is autoboxed into the shared map, so the request is visible to every
        // activity using it.
        sessionData.put("reLogin", reLogin);
        LogUtil.error("HwID_SDK_log[1.3.7.17]:CloudBaseActivity",
                (new StringBuilder()).append("setReLogin: new reLogin = ").append(reLogin)
                .toString());
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onStart() {
        // autoRelogin is set true in the constructor. The check runs before super.onStart, so the
        // flag is already stored when the activity's start continues.
        if (autoRelogin) {
            String userId = getSessionUserId();
            String accountName = getAccountName();
            String authToken = getAuthToken();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(accountName)
                    || TextUtils.isEmpty(authToken)) {
                setReLogin(true);
                LogUtil.error("HwID_SDK_log[1.3.7.17]:CloudBaseActivity", (new StringBuilder())
                        .append("user data is empty, we will relogin later").toString());
            }
        }
        super.onStart();
    }
}
