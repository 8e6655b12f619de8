/*
 * Application subclass that sets up global state when the process starts. The constructor
 * publishes the instance for getInstance, which returns null until the framework has constructed
 * it. onCreate then fills AppState and UiConfig fields, preloads the login managers and starts
 * FirstStartTimeThread before calling super.onCreate.
 */
package com.huawei.phoneplus.system;

import android.app.Application;
import android.view.ViewConfiguration;

import com.huawei.phoneplus.contact.SupportUtil;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.ReflectionUtils;

/**
 * 负责进行App初始化的工作。
 */
public class PhoneApp extends Application {
    private static PhoneApp instance = null;

    public PhoneApp() {
        PhoneApp.instance = this;
    }

    public static PhoneApp getInstance() {
        return PhoneApp.instance;
    }
    
    @Override
    public void onCreate() {
        AppState.deviceType = 1;
        // AppState.appContext must be set before SystemManager or NetChangeReceive read it.
        AppState.appContext = this.getApplicationContext();

        // Legacy Android versions are assumed to have a menu key; newer ones ask
        // ViewConfiguration.
        if (SupportUtil.isLegacyAndroid()) {
            UiConfig.hasMenuKey = true;
            PhonePlusLog.logInfo("UIConstants.hasMenuKey=" + UiConfig.hasMenuKey);
        } else {
            ViewConfiguration config = ViewConfiguration.get(this);
            UiConfig.hasMenuKey = config.hasPermanentMenuKey();
            PhonePlusLog.logInfo("UIConstants.hasMenuKey=" + UiConfig.hasMenuKey);
        }

        AppState.isCrashReported = true;

        ReflectionUtils.preloadLoginManagers();

        PhonePlusLog.logInfo("isAndroid40=" + UiConfig.isAndroid40);

        (new FirstStartTimeThread(this)).start();

        super.onCreate();
    }
}
