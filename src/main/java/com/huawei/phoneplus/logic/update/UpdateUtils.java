/*
 * Static helpers for the update flow. One checks that the app is both a system app and holds a
 * given permission; the other runs ApkInstallTask on its own thread.
 */
package com.huawei.phoneplus.logic.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.huawei.phoneplus.util.PhonePlusLog;

public class UpdateUtils
{
	
	public static boolean hasPermissionAsSystemApp(Context context, String permission)
	{
		boolean result = false;
		PackageManager pm = context.getPackageManager();
		try
		{
			// Any lookup failure, such as a missing package, is logged and yields false.
			int hasPerm = pm.checkPermission(permission, context.getPackageName());
			if (((context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					&& (hasPerm == PackageManager.PERMISSION_GRANTED))
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			PhonePlusLog.logInfo(8, UpdateUtils.class, " checkPermission error:" + e.toString());
		}
		return result;
	}
	
	public static ApkInstallTask startInstallThread(Context cxt,String apk,String pkg)
	{
		ApkInstallTask task = new ApkInstallTask(cxt,apk,pkg);
		// The task runs on a new thread named InstallUpdateThread and is returned at once, so the
		// caller does not wait for installation.
		new Thread(task, "InstallUpdateThread").start();
		return task;
	}
}
