/*
 * A subclass that changes only the screen's identity and its login manager; everything else comes
 * from DialtactsActivity.
 */
package com.huawei.phoneplus.ui;

import com.huawei.phoneplus.logic.login.CloudLoginManager;
import com.huawei.phoneplus.logic.login.LoginManager;
import com.huawei.phoneplus.ui.base.ActivityName;

/**
 * The main screen of the cloud build: DialtactsActivity signing in through the account SDK.
 * Account login results come to CloudDialtactsLoginHandler, SMS registration results (started by
 * RegisterLayout) to CloudDialtactsRequestHandler.
 */
public class CloudDialtactsActivity extends DialtactsActivity {

    @Override
    public ActivityName getActivityName() {
        // Lets shared code tell this screen apart from the plain DialtactsActivity.
        return ActivityName.CloudDialtactsActivity;
    }

    /**
     * Called from the base onCreate before anything logs in.
     */
    @Override
    protected LoginManager createLoginManager() {
        // Both handlers hold this activity, so their results reach the screen that created the
        // manager.
        return new CloudLoginManager(this, new CloudDialtactsLoginHandler(this),
                new CloudDialtactsRequestHandler(this));
    }
}
