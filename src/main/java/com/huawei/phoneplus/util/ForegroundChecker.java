/*
 * Callable that reports whether the package of the top activity in the most recent running task
 * matches this app's package, comparing the names case-insensitively. CommonUtil.isAppOnForeground
 * runs it through a FutureTask on a separate thread and waits for the Boolean.
 */
package com.huawei.phoneplus.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;
import java.util.concurrent.Callable;

class ForegroundChecker implements Callable {
    private final Context context;

    ForegroundChecker(Context context)
    {
        this.context = context;
    }

    /**
     * Because Callable is implemented raw, the Boolean is returned as Object and cast by the
     * caller's FutureTask<Boolean>.
     */
    public Object call()
    {
        return checkForeground();
    }

    public Boolean checkForeground()
    {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfoList = activityManager.getRunningTasks(1);
        // 判断当前runing task 是否在 PhonePlus 中
        Boolean ret;
        // No task information, whether null or empty, counts as background.
        if (runningTaskInfoList == null || runningTaskInfoList.isEmpty())
        {
            ret = false;
        }
        else
        {
            String packageName = context.getPackageName();
            String topPackageName = runningTaskInfoList.get(0).topActivity.getPackageName();
            PhonePlusLog.logInfo("isAppOnForeground:: foreground package is " + topPackageName + ", PhonePlus package is " + packageName);

            if (packageName.equalsIgnoreCase(topPackageName))
            {
                ret = true;
            }
            else
            {
                ret = false;
            }
        }
        return ret;
    }
}
