/*
 * Carries login state between activities. loginData is a HashMap of user id, account name and
 * formatted auth token. It travels as a Serializable extra together with topActivity, the service
 * token type and the repeat-login flag. onCreate reads these from the starting intent, and the
 * startActivityForResult override writes them back onto each intent it starts, so the state
 * follows the user from screen to screen. launchWithCompleted opens the login activity named by
 * getLoginActivityClassName.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.ui.login.AccountManagerActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

import java.io.Serializable;
import java.util.HashMap;

public class LoginBaseActivity extends BaseActivity
{
	/**
	 * Replaced in onCreate by the map from the intent when one is present, so values saved here
	 * are passed on by later starts.
	 */
	private HashMap loginData;
	  private String topActivity;
	  private String serviceTokenType;
	  private boolean checkRepeatLogin;
	  private Bundle savedInstanceState;
	  private AlertDialog dialog;
	  public LoginBaseActivity()
	  {
	    this.loginData = new HashMap();

	    this.topActivity = "";
	  }

	  /**
	   * An existing topActivity extra is kept. The old loginData extra is removed before the
	   * current map is put, so the intent carries this activity's map.
	   */
	  private void putLoginExtras(Intent intent){
	    if (!intent.hasExtra("topActivity"))
	    	if (!(TextUtils.isEmpty(this.topActivity))) {
	    		intent.putExtra("topActivity", this.topActivity);
	    	}

	    if (intent.hasExtra("loginData")){
	    	intent.removeExtra("loginData");
	    }
	    // The raw field goes in, so a null type is passed as null rather than as
	    // getServiceTokenType's cloud default.
	    intent.putExtra("ServiceTokenType", this.serviceTokenType);
	    intent.putExtra("checkRepeatLogin", this.checkRepeatLogin);

	    intent.putExtra("loginData", this.loginData);
	  }

	  protected void launchWithCompleted(Intent intent, boolean completed)
	  {
	    intent.setClassName(this, getLoginActivityClassName());
	    if (completed)
	      intent.putExtra("completed", true);
	    else {
	      intent.putExtra("completed", false);
	    }

	    // setFlags replaces any flags the intent already had.
	    intent.setFlags(67108864);
	    // Calls the superclass version, so this class's override and its putLoginExtras step are
	    // skipped; a request code of -1 asks for no result.
	    super.startActivityForResult(intent, -1);
	  }

	  protected void saveLoginData(String userId, String accountName, String authToken)
	  {
	    String loginUserId = TextUtils.isEmpty(userId) ? "" : userId;
	    this.loginData.put("userId", loginUserId);

	    String loginAccountName = TextUtils.isEmpty(accountName) ? "" : accountName;
	    this.loginData.put("accountName", loginAccountName);

	    String loginAuthToken = TextUtils.isEmpty(authToken) ? "" : authToken;

	    // The token is formatted with the service token type, which falls back to cloud, before it
	    // is stored.
	    loginAuthToken = AccountAgentUtil.formatAuthToken(loginAuthToken, getServiceTokenType());

	    this.loginData.put("authToken", loginAuthToken);
	  }

	  protected String getAccountName()
	  {
	    String accountName = "";
	    if (this.loginData.containsKey("accountName")) {
	      accountName = (String)this.loginData.get("accountName");
	    }

	    return accountName;
	  }

	  protected String getServiceTokenType()
	  {
	    String tokenType = "cloud";
	    if (!TextUtils.isEmpty(this.serviceTokenType)) {
	      tokenType = this.serviceTokenType;
	    }

	    return tokenType;
	  }

	  protected String getLoginActivityClassName() {
	    return AccountManagerActivity.class.getName();
	  }

	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.savedInstanceState = savedInstanceState;
	    this.topActivity = getIntent().getStringExtra("topActivity");
	    this.serviceTokenType = getIntent().getStringExtra("ServiceTokenType");


	    // A missing checkRepeatLogin extra defaults to true.
	    this.checkRepeatLogin = getIntent().getBooleanExtra("checkRepeatLogin", true);
	    Serializable object = getIntent().getSerializableExtra("loginData");
	    // Only a HashMap extra replaces the map; any other type or a missing extra keeps the
	    // constructor's empty map.
	    if ((object instanceof HashMap))
	      this.loginData = ((HashMap)object);
	    if (this.loginData == null)
	      this.loginData = new HashMap();
	  }

	  protected void onPause()
	  {
	    super.onPause();
	    if ((this.dialog != null) && (this.dialog.isShowing()))
	      this.dialog.dismiss();
	  }

	  protected void onResume()
	  {
	    super.onResume();

	    if (this.savedInstanceState != null)
	      this.savedInstanceState = null;
	  }

	  public void startActivityForResult(Intent intent, int requestCode)
	  {
	    putLoginExtras(intent);

	    super.startActivityForResult(intent, requestCode);
	  }
}
