/*
 * Common base for the app's screens. Each instance registers itself in AppState.logQueue while
 * alive, logs heap use on create, pause and resume, and hands over to a fresh start when no login
 * info is held. Pausing asks the SystemManager singleton to start a quit task and resuming cancels
 * it, so a pause followed by any subclass resuming drops the pending quit. Subclasses supply
 * getActivityName.
 */
package com.huawei.phoneplus.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;

import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.ReflectionUtils;

import java.util.TimerTask;

public abstract class BaseActivity extends Activity implements ActivityProvider {
    protected TimerTask quitTask = null;
    protected boolean quitEnabled = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag is the simple class name (the text after the last dot) and the figure is heap in
        // use, total minus free memory.
        PhonePlusLog.logInfo("[" + getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) 
                + "]wconCreate memory is->" + Formatter.formatFileSize(AppState.appContext, 
                        Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
        // Removed again in onDestroy; an instance that finishes below is still added here and is
        // removed when it is destroyed.
        AppState.logQueue.add(this);
        // Without login info, hand over to the default action and close this screen
        if (AppState.currentLoginInfo.get() == null) {
            PhonePlusLog.logInfo("FusionField.loginInfo is null ");
            ReflectionUtils.getActiveLoginManager().startPhonePlus("DefaultAction", null);
            // finish only schedules the close, so a subclass's onCreate code after its super call
            // still runs.
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.logQueue.remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PhonePlusLog.logInfo(Log.DEBUG, this, "BaseActivityonPause, start Quit Task...");
        PhonePlusLog.logInfo("[" + getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) 
                + "]wconPause memory is->" + Formatter.formatFileSize(AppState.appContext, 
                        Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
        // No quit task is started while AppState.isUpdateRequired is set.
        if (!AppState.isUpdateRequired) {
            SystemManager.getInstance().startQuitTask(this);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        PhonePlusLog.logInfo(Log.DEBUG, this, "BaseActivityonResume, cancel Quit Task...");
        SystemManager.getInstance().cancelQuitTask();
        PhonePlusLog.logInfo(Log.DEBUG, this, "loginInfo" +
                AppState.currentLoginInfo);
        PhonePlusLog.logInfo("[" + getClass().getName().substring(getClass().getName().lastIndexOf(".") + 1) 
                + "]wconResume memory is->" + Formatter.formatFileSize(AppState.appContext, 
                        Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PhonePlusLog.logInfo(Log.DEBUG, this, "onStop");
    }

    @Override
    public void finish() {
        super.finish();
    }
}
