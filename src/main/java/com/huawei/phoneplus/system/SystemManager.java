/*
 * Schedules and carries out the app's exit after an idle period. The singleton registers
 * QuitAppReceiver for QUIT_APP_ACTION when it is first created, which needs AppState.appContext to
 * be set already. startQuitTask arms an AlarmManager alarm that broadcasts that action, and
 * cancelQuitTask disarms it. The receiver calls shutdown when the alarm fires while the app is
 * idle.
 */
package com.huawei.phoneplus.system;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.util.Log;

import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.List;

/**
 * 系统管理类，负责空闲时定时退出程序<br>
 */
public final class SystemManager {

    private static final String TAG = "SystemManager";

    private AlarmManager alarmManager = null;

    private PendingIntent quitIntent = null;

    private static SystemManager instance = null;

    /**
     * Two minutes plus thirty seconds: 60000 * 2 + 30000 = 150000 ms.
     */
    private static final long QUIT_DELAY_MS = 60000 * 2 + 30000; // 进程退出延时

    // 单次定时
    private static final long NO_REPEAT_INTERVAL = 0x7FFFFFFFFFFFFFFEL;

    /**
     * The process id is appended, so the action string differs between processes with different
     * ids.
     */
    static final String QUIT_APP_ACTION = "com.huawei.phoneplus.QUIT_APP" + android.os.Process.myPid();

    private BroadcastReceiver quitReceiver = new QuitAppReceiver(this);

    private SystemManager() {
        alarmManager = (AlarmManager) AppState.appContext.getSystemService(Context.ALARM_SERVICE);

        AppState.appContext.registerReceiver(quitReceiver, new IntentFilter(QUIT_APP_ACTION));
    }

    public static synchronized SystemManager getInstance() {
        if (instance == null) {
            instance = new SystemManager();
        }

        return instance;
    }

    public void startQuitTask(Context context) {
        // Cancelling first keeps at most one quit alarm pending. If the app is not idle, no new
        // alarm is set.
        cancelQuitTask();
        PhonePlusLog.logInfo("SystemManagerSystemManager-startQuitTask");
        // 闹钟只在没有任何激活的时候才会尝试关闭程序
        if (AppState.isStateIdle()) {
            PhonePlusLog.logInfo("callplus isIdle?");
            quitIntent = PendingIntent.getBroadcast(context, 0, new Intent(QUIT_APP_ACTION), 0);
            // Elapsed realtime keeps counting while the device sleeps, and the WAKEUP type
            // delivers the broadcast even if the device is asleep.
            long triggerAt = SystemClock.elapsedRealtime() + QUIT_DELAY_MS;
            PhonePlusLog.logInfo("INTENT_QUIT_APP:" + QUIT_APP_ACTION);
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, NO_REPEAT_INTERVAL,
                    quitIntent);
        }
    }

    public void cancelQuitTask() {
        PhonePlusLog.logInfo("SystemManagerSystemManager-cancel-QuitTask");
        if (quitIntent != null) {
            Log.e(TAG, "cancleQuitTask");
            alarmManager.cancel(quitIntent);
            // Clearing the reference makes repeated cancels do nothing.
            quitIntent = null;
        }
    }

    /**
     * 释放资源<br/>
     */

    public void shutdown() {
        // Every activity held in AppState.logQueue is finished before the service is stopped. The
        // list is cast, so it must hold only Activity objects.
        for (Activity activity : (List<Activity>) AppState.logQueue) {
            activity.finish();
        }
        // ------------------------退出xmpp服务--------------------------//
        PhonePlusLog.logInfo("SystemManagerSystemManager-xmppService();");
        Intent stopService = new Intent("com.huawei.phoneplus.service.XMPPSERVICE");
        // Setting the package makes the stop intent explicit to this app.
        stopService.setPackage(AppState.appContext.getPackageName());
        AppState.appContext.stopService(stopService);

        // ----------------退出日志模块---------------//
        PhonePlusLog.logInfo("SystemManagerSystemManager-销毁xmpp;");

        AppState.toggleLogService(AppState.appContext, false);
    }
}
