/*
 * Screen that leads the user to log in so deferred requests can go ahead. With isSmsLogin it shows
 * the register_activate layout at once; otherwise it first shows a privacy list with agree and
 * quit buttons. Either button saves a preference, then starts login through CloudLoginManager or
 * switches to the SMS layout, depending on CommonUtil.isSmsLogin. sendLoginSuccessBroadcast emits
 * the action that CloudMessageService waits for.
 */
package com.huawei.phoneplus.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.login.CloudLoginManager;
import com.huawei.phoneplus.logic.login.LoginManager;
import com.huawei.phoneplus.ui.widget.RegisterLayout;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity
  extends Activity
  implements View.OnClickListener
{
  public static final String TAG = "RegisterActivity";
  RegisterLayout registerLayout;
  public LoginManager loginManager;
  /**
   * Both handlers are built in field initializers, so they exist before onCreate passes them to
   * CloudLoginManager.
   */
  private LoginHandler loginHandler = new RegisterLoginHandler(this);
  private CloudRequestHandler cloudRequestHandler = new RegisterRequestHandler(this);
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.loginManager = new CloudLoginManager(this, this.loginHandler, this.cloudRequestHandler);
    
    boolean isSmsLogin = getIntent().getBooleanExtra("isSmsLogin", false);
    if (isSmsLogin)
    {
      this.registerLayout = ((RegisterLayout)LayoutInflater.from(this).inflate(R.layout.register_activate, null));
      
      this.registerLayout.setRegisterActivity(this);
      // This path, like the quit button, passes true to setAgreed; the agree button passes false.
      this.registerLayout.setAgreed(true);
      setContentView(this.registerLayout);
      
      // Every path that shows the SMS layout adds this activity to AppState.logQueue again.
      AppState.logQueue.add(this);
    }
    else
    {
      showPrivacy();
    }
  }
  
  public void showPrivacy()
  {
    PhonePlusLog.logInfo("RegisterActivity  showPrivacy");
    // Inflated with the application context, not with this activity.
    LayoutInflater layoutinflater = LayoutInflater.from(AppState.appContext);
    View mainLayout = layoutinflater.inflate(R.layout.login_privacy, null);
    
    List dataList = new ArrayList();
    // Only the first item has a title; the thirteen after it carry body text only, in resource
    // order 1 to 13.
    dataList.add(new ListItem(this, 
      getResources().getString(R.string.privacytitle), 
      getResources().getString(R.string.privacy_body_0)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_1)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_2)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_3)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_4)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_5)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_6)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_7)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_8)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_9)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_10)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_11)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_12)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(R.string.privacy_body_13)));
    
    Button btn_register = (Button)mainLayout.findViewById(R.id.privacy_agree_button);
    Button btn_rquitRegister = (Button)mainLayout.findViewById(R.id.privacy_quit_button);
    ListView privacyListView = (ListView)mainLayout.findViewById(R.id.privacy_text_listview);
    ListAdapter itemListAdapter = new ItemListAdapter(this, AppState.appContext, dataList);
    privacyListView.setAdapter(itemListAdapter);
    privacyListView.setChoiceMode(2);
    privacyListView.setDivider(null);
    privacyListView.setScrollBarStyle(50331648);
    btn_register.setOnClickListener(this);
    btn_rquitRegister.setOnClickListener(this);
    
    setContentView(mainLayout);
  }
  
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.privacy_agree_button: 
      // Agreeing stores ShowSplash as true. Quitting instead stores ShowPrivacy as false and then
      // continues to login the same way, so quitting does not close the activity.
      SharedPreferences.Editor editor = AppState.appContext.getSharedPreferences("phoneplus", 0).edit();
      editor.putBoolean("ShowSplash", true);
      editor.commit();
      if (!CommonUtil.isSmsLogin())
      {
        this.loginManager.startLogin("1");
      }
      else
      {
        this.registerLayout = ((RegisterLayout)LayoutInflater.from(this).inflate(R.layout.register_activate, null));
        
        this.registerLayout.setRegisterActivity(this);
        this.registerLayout.setAgreed(false);
        setContentView(this.registerLayout);
        
        AppState.logQueue.add(this);
      }
      break;
    case R.id.privacy_quit_button: 
      SharedPreferences.Editor editorClosePrivacy = AppState.appContext.getSharedPreferences("phoneplus", 0).edit();
      editorClosePrivacy.putBoolean("ShowPrivacy", false);
      editorClosePrivacy.commit();
      if (!CommonUtil.isSmsLogin())
      {
        this.loginManager.startLogin("1");
      }
      else
      {
        this.registerLayout = ((RegisterLayout)LayoutInflater.from(this).inflate(R.layout.register_activate, null));
        
        this.registerLayout.setRegisterActivity(this);
        this.registerLayout.setAgreed(true);
        setContentView(this.registerLayout);
        
        AppState.logQueue.add(this);
      }
      break;
    }
  }
  
  /**
   * The action equals CloudMessageService.LOGIN_SUCCESS_ACTION; its receiver dispatches the
   * pending request.
   */
  final void sendLoginSuccessBroadcast()
  {
    Intent intent = new Intent("callPlus_login_success_broadcast_receiver_action");
    sendBroadcast(intent);
  }
}
