/*
 * Lets the user choose registration by email or by phone. The incoming intent's binding, skip,
 * channel, token type and account-manager flags are copied into package-private fields. The email,
 * phone and previous buttons each get a listener built with this activity, so those listeners can
 * read the flags when clicked.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class RegisterTypeActivity extends LoginBaseActivity {
    // declare register email and register phone Button
    private Button mBtnEmail = null;

    private Button mBtnPhone = null;

    // declare cancel Button
    private Button previousButton = null;

    boolean mBindPhoneNum = false;

    boolean mIsSkipBind = false;

    String mLoginChannel = "";

    String mCloudTokenType = "";

    boolean mIsFromManager = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this,"layout","cloudservice_register_type_activity"));

        initViews();
    }

    // get register email and register phone Button
    // bindPhoneNumber when need bind
    private void initViews() {

        // getIntent() is assumed non-null here. Missing boolean extras read as false, and missing
        // string extras replace the "" defaults with null.
        Intent i = getIntent();
        mBindPhoneNum = i.getBooleanExtra("BindPhoneNumber", false);
        mIsSkipBind = i.getBooleanExtra("SkipBind", false);
        mLoginChannel = i.getStringExtra("loginChannel");
        mCloudTokenType = i.getStringExtra("ServiceTokenType");
        mIsFromManager = i.getBooleanExtra("isFromManager", false);

        mBtnEmail = (Button) findViewById(ResourceUtil.getResourceId(this,"id", "CS_btn_email"));
        mBtnPhone = (Button) findViewById(ResourceUtil.getResourceId(this,"id", "CS_btn_phone"));
        previousButton = (Button) findViewById(ResourceUtil.getResourceId(this,"id", "CS_btn_previous"));
        mBtnEmail.setOnClickListener(new RegisterTypeEmailClickListener(this));
        mBtnPhone.setOnClickListener(new RegisterTypePhoneClickListener(this));
        previousButton.setOnClickListener(new RegisterTypeCloseListener(this));
    }
}
