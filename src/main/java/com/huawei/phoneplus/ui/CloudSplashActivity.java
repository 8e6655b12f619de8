package com.huawei.phoneplus.ui;

import android.content.Context;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.phoneplus.logic.login.CloudLoginManager;
import com.huawei.phoneplus.ui.base.ActivityName;

/**
 * This is the class for starting phonePlus, deal with the start logic, invoke the account agent to check if has login account,
 * or jump to the login activity to continue login
 */
public class CloudSplashActivity extends SplashActivity {

    private LoginHandler loginHandler = new CloudSplashLoginHandler(this);
    private CloudRequestHandler cloudRequestHandler = new MainHandler(this);
    
    /**
     * Always reports the package as installed, so the base onCreate never shows the missing-agent
     * dialog and goes straight to checkLoginAndProceed.
     */
    @Override
    protected boolean isPackageInstalled(Context context, String pkgName) {
        return true;
    }
    
    @Override
    public ActivityName getActivityName() {
        return ActivityName.CloudSplashActivity;
    }

    /**
     * Called from the base onCreate, after the field initializers have created both handlers.
     */
    @Override
    protected void initLoginManager() {
        loginManager = new CloudLoginManager(this, this.loginHandler, this.cloudRequestHandler);
    }
 
}
