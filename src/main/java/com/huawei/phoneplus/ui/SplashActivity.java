/*
 * Starts the app. onCreate cancels any pending quit task, builds the LoginManager and reads the
 * launch intent; once the account agent package is found, it checks for a stored account. An
 * account with a token starts the XMPP service and, unless the intent asked only to log in, the
 * main screen, then finishes. Without a token, CloudDialtactsActivity opens. A missing agent shows
 * a non-cancellable error dialog, and onDestroy schedules the quit task again. Subclasses override
 * initLoginManager and isPackageInstalled, as CloudSplashActivity does to supply a cloud login
 * manager and skip the agent check.
 */
package com.huawei.phoneplus.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.beans.PushInfo;
import com.huawei.phoneplus.logic.login.LoginManager;
import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.ActivityProvider;
import com.huawei.phoneplus.ui.call.CallPlusDialog;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * This is the class for starting phonePlus, deal with the start logic, invoke the account agent to check if has login account,
 * or jump to the login activity to continue login
 */
public class SplashActivity extends Activity implements ActivityProvider {

    protected LoginManager loginManager = null;
    protected boolean onlyLogin = false;
    protected String intentAction = null;
    /**
     * Created with the instance and passed to LoginManager in initLoginManager; the cloud subclass
     * passes its own handlers instead.
     */
    private Handler loginCallbackHandler = new SplashLoginHandler(this);

    public static int defaultState = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhonePlusLog.logInfo(Log.ERROR, this, " SplashActivity onCreate");
        SystemManager.getInstance().cancelQuitTask();
        // Must run before resolveIntentData, which may call loginManager.invalidateAuthToken. That
        // call in turn runs before the account check, so a token-invalid launch reads the account
        // after invalidation.
        initLoginManager();
        resolveIntentData();
        CallPlusDialog.removePendingDismiss();
        //检测是否已经安装帐号助手
        if (!isPackageInstalled(this, "com.huawei.accountagent")) {
        	PhonePlusLog.logInfo("SplashActivity !checkApkExist(this, Constants.ACCOUNT_AGENT_PACKAGE)");
        	showErrorDialog(getString(R.string.permission_dialog_title_tips));
        } else {
        	checkLoginAndProceed();
        }
    }

    protected boolean isPackageInstalled(Context context, String pkgName) {
        // A null or empty name counts as not installed, without asking PackageManager.
        if (pkgName == null || "".equals(pkgName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept. A missing
            // package throws NameNotFoundException, which is reported as false.
            context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    protected void showErrorDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog));
        builder.setMessage(msg);
        builder.setTitle(R.string.dialog_account_title);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.ok, new DialogExitListener(this));
        // Not cancellable, so the dialog can only be closed through its OK button and
        // DialogExitListener.
        builder.setCancelable(false);
        try {
        	builder.show();
        } catch (Throwable t) {
        	// 对话框无法显示时退出应用
        	PhonePlusLog.logError(Log.ERROR, this, Log.getStackTraceString(t));
        	// Any Throwable from show ends the app through exitApp, so startup never goes on
        	// without the agent.
        	exitApp();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        PhonePlusLog.logInfo("SplashActivity onDestroy---startQuitTask");
        // Scheduled with the application context, which outlives this activity; the next splash
        // onCreate cancels it again.
        SystemManager.getInstance().startQuitTask(AppState.appContext);
        super.onDestroy();
    }

    /**
     * The account is stored in AppState even when it is null or has no token. With a token the
     * XMPP service starts, the main screen opens unless onlylogin, and the splash finishes;
     * otherwise it opens CloudDialtactsActivity and is not finished here.
     */
    public void checkLoginAndProceed() {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo = loginManager.getAccount(getApplicationContext());
        PhonePlusLog.logInfo(Log.ERROR, this, "getAccount login successfully!");
        AppState.currentLoginInfo.getAndSet(loginInfo);
        // An account whose token is null or empty counts as logged out.
        if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getAuthToken())) {
            PushManager.getInstance().setPushEnabled(1);
            startXmppService();
            // A push-call start only logs in; any other start goes on to the main screen.
            if (!onlyLogin) {
                loginManager.startPhonePlus(intentAction, null);
            }
            finish();
        } else {
        	Intent intent = new Intent();
        	intent.setClassName(SplashActivity.this, ActivityName.CloudDialtactsActivity.getFullName());
        	// CLEAR_TOP reuses a running CloudDialtactsActivity and clears the activities above it
        	// instead of stacking another; EXCLUDE_FROM_RECENTS keeps that task out of the recents
        	// list.
        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    protected void resolveIntentData() {
    	PhonePlusLog.logInfo("SplashActivity resolveIntentData!");
        Intent intent = getIntent();
        if (intent != null) {
            intentAction = intent.getAction();
            // onlylogin defaults to false, so an intent without it goes on to the main screen.
            onlyLogin = intent.getBooleanExtra("onlylogin", false);
            String intentInitiator = intent.getStringExtra("initiator");
            String intentResponder = intent.getStringExtra("responder");
            String intentSid = intent.getStringExtra("sid");
            String intentCallTime = intent.getStringExtra("callTime");
            int intentType = intent.getIntExtra("type", 4);

            // Built from whatever extras are present, so missing ones give nulls and the default
            // type. It replaces the value in AppState.connectionRef on every call that has an
            // intent.
            PushInfo push = new PushInfo(intentInitiator, intentResponder, intentSid, intentCallTime, intentType);
            AppState.connectionRef.getAndSet(push);
            PhonePlusLog.logInfo(Log.ERROR, this, "action=" + intentAction + ", onlyLogin= " + onlyLogin);
            if ("TokenInvalidAction".equals(intentAction)) {
                loginManager.invalidateAuthToken();
            }
        }
    }

    protected void exitApp() {
        PhonePlusLog.logInfo(Log.ERROR, this, "PhonePlus will exit! ");
        finish();
        SystemManager.getInstance().shutdown();
    }

    @Override
    protected void onResume() {
        PhonePlusLog.logInfo(Log.ERROR, this, "SplashAcitivity onResume, logging... intent = " + getIntent());
        super.onResume();
    }

    @Override
    protected void onStop() {
        PhonePlusLog.logInfo(Log.ERROR, this, "SplashAcitivity onStop, logging... intent = " + getIntent());
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PhonePlusLog.logInfo(Log.ERROR, this, "SplashAcitivity onNewIntent, logging... intent = " + intent);
        super.onNewIntent(intent);
        // Only the stored intent is replaced; resolveIntentData is not run again, so onlyLogin and
        // intentAction keep the values read in onCreate.
        setIntent(intent);
        checkLoginAndProceed();
    }

    @Override
    public ActivityName getActivityName() {
    	return ActivityName.SplashActivity;
    }   

    protected void startXmppService() {
        PhonePlusLog.logInfo(Log.ERROR, this, "Login successfully, now to login xmpp server!");
        Intent intent = new Intent("com.huawei.phoneplus.service.XMPPSERVICE");
        // Setting the package makes the action resolve only to this app's service.
        intent.setPackage(getPackageName());
        // A PushAction launch starts the service with PushCall set to true.
        if ("PushAction".equals(intentAction)) {
            intent.putExtra("PushCall", true);
        }
        startService(intent);       
    }
    
    protected void initLoginManager() {
        loginManager = new LoginManager(this, this.loginCallbackHandler);
    }
    
}
