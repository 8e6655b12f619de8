/*
 * Tells the user that quick login or registration applies to the app named in the
 * "registerAppName" intent extra. The name is put into a formatted resource string that becomes
 * the introduction text. The only button's click listener receives the activity.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class QuickLoginActivity extends Activity
{
    private final String registerAppNameKey;
    private final int sdkVersion;
    private Button okButton;
    private TextView introTextView;
    private String appName;

    public QuickLoginActivity()
    {
        // Holds the same key that initViews reads directly.
        this.registerAppNameKey = "registerAppName";
        this.sdkVersion = 19;
    }

    private void initViews()
    {
        this.okButton = ((Button) findViewById(ResourceUtil.getResourceId(this, "id", "CS_ok_btn")));
        this.introTextView = ((TextView) findViewById(ResourceUtil.getResourceId(this, "id", "CS_introduce_tv")));
        // A missing extra leaves appName null, and the formatted text then shows "null" in its
        // place.
        this.appName = getIntent().getStringExtra("registerAppName");
        String str = getString(ResourceUtil.getResourceId(this, "string", "CS_quickregister_login_intro"), new Object[]{this.appName});
        this.introTextView.setText(str);
        this.okButton.setOnClickListener(new QuickLoginCancelClickListener(this));
    }

    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(ResourceUtil.getResourceId(this, "layout", "cloudservice_quick_login"));
        initViews();
    }

    protected void onDestroy()
    {
        super.onDestroy();
    }
}
