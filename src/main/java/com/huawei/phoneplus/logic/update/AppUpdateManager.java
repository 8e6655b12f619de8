/*
 * Holds the single shared update state and starts the worker threads that act on it. checkUpdate
 * runs a VersionCheckThread that fills updateInfo from the server, and downloadApk runs an
 * ApkDownloadThread that reads that same field. installUpdate and installLocalApk hand an APK path
 * to UpdateUtils.startInstallThread. AppState.isUpdateRequired keeps two downloads from running at
 * once.
 */
package com.huawei.phoneplus.logic.update;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.UpdateInfo;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.Md5Digester;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.File;

public class AppUpdateManager
{
	
	private static final String TAG = "AppUpdateManager";
	
	/**
	 * Written by VersionCheckThread or setUpdateInfo and read by ApkDownloadThread and
	 * installUpdate on other threads, with no locking.
	 */
	UpdateInfo							updateInfo;
	
	private VersionCheckThread			checkThread;
	
	private ApkDownloadThread			downloadThread;
	
	private Notification				notification;
	
	private static AppUpdateManager	instance	= null;
	
	public static synchronized AppUpdateManager getInstance()
	{
		if (null == instance)
		{
			instance = new AppUpdateManager();
		}
		return instance;
	}
	
	/**
	 * downloadThread is assigned only in downloadApk and never reset, so this stays true once any
	 * download has started, whether or not it has finished.
	 */
	public boolean isDownloading()
	{
		return null != downloadThread;
	}
	
	public VersionCheckThread getCheckThread()
	{
		return checkThread;
	}
	
	public void checkUpdate(Context context, Handler handler)
	{
		UpdateHttpClient client = new UpdateHttpClient(context);
		checkThread = new VersionCheckThread(this,context, client, handler);
		checkThread.start();
	}
	
	public Notification getNotification()
	{
		return notification;
	}
	
	public void downloadApk(Context context, Handler handler)
	{
		// ApkDownloadThread clears this flag on every exit path, so a repeat call while a download
		// runs only shows the toast.
		if (!AppState.isUpdateRequired)
		{
			AppState.isUpdateRequired = true;
			// delete the notification
			NotificationHelper.getInstance().cancelNotification(1301);
			downloadThread = new ApkDownloadThread(this,context, handler);
			downloadThread.start();
			UpdateHelper.showToast(R.string.update_downloading);
		}
		else
		{
			UpdateHelper.showToast(R.string.update_downloading);
		}
	}
	
	public void waitForDownload()
	{
		try
		{
			if (null != downloadThread)
			{
				downloadThread.join();
			}
		}
		catch (InterruptedException e)
		{
			PhonePlusLog.logInfo(8, AppUpdateManager.class, "wait download Thread fail");
		}
	}
	
	/**
	 * Stops a running version check (Back while "checking update")
	 */
	public void cancelUpdate()
	{
		if (null != checkThread)
		{
			// VersionCheckThread sleeps for a second before its request. An interrupt during that
			// wait ends the check through its catch, which sends message 7.
			checkThread.interrupt();
		}
		clearCheckThread();
	}
	
	public void clearCheckThread()
	{
		if (null != checkThread)
		{
			checkThread = null;
		}
	}
	
	public boolean verifyApk(UpdateInfo info)
	{
		boolean verifyok = false;
		String md5server = info.getMd5();
		String md5new = Md5Digester.digest(info.getExtra());
		// On a checksum mismatch the downloaded file is deleted, so a bad APK is not left for
		// installLocalApk to pick up.
		if (md5server.equals(md5new))
		{
			verifyok = true;
		}
		else
		{
			try
			{
				File file = new File(info.getExtra());
				if (file.exists())
				{
					boolean deleted = false;
					deleted = file.delete();
					if (!deleted)
					{
						PhonePlusLog.logInfo(8, AppUpdateManager.class, "delete apk failed");
					}
				}
			}
			catch (SecurityException e)
			{
				PhonePlusLog.logError(8, AppUpdateManager.class,e.toString());
			}
		}
		return verifyok;
	}
	
	// the core of install operation
	public void installUpdate()
	{
		if (AppState.isStateIdle())
		{
			UpdateUtils.startInstallThread(AppState.appContext, updateInfo.getExtra(),UpdateHelper.getPackageName());
		}
		else
		{
			UpdateHelper.showToast(R.string.toast_already_used);
		}
	}
	
	public void installLocalApk()
	{
		if (AppState.isStateIdle())
		{
			File file = new File("" + AppState.appContext.getFilesDir());
			String files[] = file.list();
			String fileName = "";
			// When several files end in .apk, the last one in the listing wins. With none,
			// fileName stays empty and nothing is installed.
			for (String str : files)
			{
				if (str.toLowerCase().endsWith(".apk"))
				{
					fileName = AppState.appContext.getFilesDir() + File.separator + str;
				}
			}
			PhonePlusLog.logInfo("local file path:" + fileName);
			if (!TextUtils.isEmpty(fileName))
			{
				UpdateUtils.startInstallThread(AppState.appContext, fileName, UpdateHelper.getPackageName());
			}
		}
		else
		{
			UpdateHelper.showToast(R.string.toast_already_used);
		}
	}
	public void setUpdateInfo(UpdateInfo updateInfo)
	{
		this.updateInfo = updateInfo;
	}
}
