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
  private LoginHandler loginHandler = new RegisterLoginHandler(this);
  private CloudRequestHandler cloudRequestHandler = new RegisterRequestHandler(this);
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.loginManager = new CloudLoginManager(this, this.loginHandler, this.cloudRequestHandler);
    
    boolean isSmsLogin = getIntent().getBooleanExtra("isSmsLogin", false);
    if (isSmsLogin)
    {
      this.registerLayout = ((RegisterLayout)LayoutInflater.from(this).inflate(2130968702, null));
      
      this.registerLayout.setRegisterActivity(this);
      this.registerLayout.setAgreed(true);
      setContentView(this.registerLayout);
      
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
    LayoutInflater layoutinflater = LayoutInflater.from(AppState.appContext);
    View mainLayout = layoutinflater.inflate(2130968668, null);
    
    List dataList = new ArrayList();
    dataList.add(new ListItem(this, 
      getResources().getString(2131624242), 
      getResources().getString(2131624243)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624244)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624245)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624246)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624247)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624248)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624249)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624250)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624251)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624252)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624253)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624254)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624255)));
    
    dataList.add(new ListItem(this, 
      null, 
      getResources().getString(2131624256)));
    
    Button btn_register = (Button)mainLayout.findViewById(2131558772);
    Button btn_rquitRegister = (Button)mainLayout.findViewById(2131558773);
    ListView privacyListView = (ListView)mainLayout.findViewById(2131558777);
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
    case 2131558772: 
      SharedPreferences.Editor editor = AppState.appContext.getSharedPreferences("phoneplus", 0).edit();
      editor.putBoolean("ShowSplash", true);
      editor.commit();
      if (!CommonUtil.isSmsLogin())
      {
        this.loginManager.startLogin("1");
      }
      else
      {
        this.registerLayout = ((RegisterLayout)LayoutInflater.from(this).inflate(2130968702, null));
        
        this.registerLayout.setRegisterActivity(this);
        this.registerLayout.setAgreed(false);
        setContentView(this.registerLayout);
        
        AppState.logQueue.add(this);
      }
      break;
    case 2131558773: 
      SharedPreferences.Editor editorClosePrivacy = AppState.appContext.getSharedPreferences("phoneplus", 0).edit();
      editorClosePrivacy.putBoolean("ShowPrivacy", false);
      editorClosePrivacy.commit();
      if (!CommonUtil.isSmsLogin())
      {
        this.loginManager.startLogin("1");
      }
      else
      {
        this.registerLayout = ((RegisterLayout)LayoutInflater.from(this).inflate(2130968702, null));
        
        this.registerLayout.setRegisterActivity(this);
        this.registerLayout.setAgreed(true);
        setContentView(this.registerLayout);
        
        AppState.logQueue.add(this);
      }
      break;
    }
  }
  
  final void sendLoginSuccessBroadcast()
  {
    Intent intent = new Intent("callPlus_login_success_broadcast_receiver_action");
    sendBroadcast(intent);
  }
}
