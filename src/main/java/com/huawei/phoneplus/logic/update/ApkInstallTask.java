/*
 * Does a blocking copy of the apk into a new PackageInstaller session on whatever thread runs it,
 * then commits the session with a broadcast PendingIntent. InstallResultReceiver is registered on
 * the application context before the commit and receives the installer's status. A
 * pending-user-action status opens the confirmation screen; any other status is logged and
 * unregisters the receiver.
 */
package com.huawei.phoneplus.logic.update;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs a downloaded apk through a PackageInstaller session; the system asks the user
 * (or, for a system app holding INSTALL_PACKAGES, installs it directly) and reports the
 * outcome with the broadcast ACTION_INSTALL_RESULT, on which the system's confirmation screen is
 * opened.
 */
public class ApkInstallTask implements Runnable
{
	public static final String ACTION_INSTALL_RESULT = "com.huawei.phoneplus.action.INSTALL_RESULT";
	
	private final Context context;
	
	private final String apkPath;
	
	private final String packageName;
	
	public ApkInstallTask(Context context, String apkPath, String packageName)
	{
		this.context = context;
		this.apkPath = apkPath;
		this.packageName = packageName;
	}
	
	@Override
	public void run()
	{
		// A missing file ends the task with only a log entry, and no session is created.
		File apk = new File(apkPath);
		if (!apk.exists())
		{
			PhonePlusLog.logInfo(8, ApkInstallTask.class, "no apk to install:" + apkPath);
			return;
		}
		PackageInstaller installer = context.getPackageManager().getPackageInstaller();
		PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(
				PackageInstaller.SessionParams.MODE_FULL_INSTALL);
		// The install fails if the apk's package differs from this name.
		params.setAppPackageName(packageName);
		PackageInstaller.Session session = null;
		try
		{
			int id = installer.createSession(params);
			session = installer.openSession(id);
			InputStream in = new FileInputStream(apk);
			OutputStream out = session.openWrite(apk.getName(), 0, apk.length());
			try
			{
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1)
				{
					out.write(buf, 0, len);
				}
				// Flushes the written bytes to storage before the stream closes and the session is
				// committed.
				session.fsync(out);
			}
			finally
			{
				in.close();
				out.close();
			}
			// Registered on the application context so it outlives the given context, and not
			// exported so only this app's broadcast reaches it.
			Context app = context.getApplicationContext();
			app.registerReceiver(new InstallResultReceiver(), new IntentFilter(ACTION_INSTALL_RESULT),
					Context.RECEIVER_NOT_EXPORTED);
			Intent result = new Intent(ACTION_INSTALL_RESULT).setPackage(context.getPackageName());
			// The session id serves as the request code, so each session gets its own
			// PendingIntent; the intent must be mutable because the installer adds the status
			// extras to it.
			PendingIntent sender = PendingIntent.getBroadcast(context, id, result,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
			session.commit(sender.getIntentSender());
			PhonePlusLog.logInfo("install session committed:" + apkPath);
		}
		catch (IOException e)
		{
			// A failed copy or session call abandons the session, so a half-written apk is never
			// committed.
			PhonePlusLog.logError(8, ApkInstallTask.class, e.toString());
			if (null != session)
			{
				session.abandon();
			}
		}
		finally
		{
			if (null != session)
			{
				// Releases this handle on every path; a committed install carries on without it.
				session.close();
			}
		}
	}
	
	/**
	 * Opens the confirmation the installer asks for; any other status ends the install
	 */
	static class InstallResultReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
			if (status == PackageInstaller.STATUS_PENDING_USER_ACTION)
			{
				// The installer's own confirmation intent; it needs a new task because a
				// receiver's context is not an activity.
				Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
				if (null != confirm)
				{
					confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(confirm);
				}
			}
			else
			{
				PhonePlusLog.logInfo("install status:" + status + " "
						+ intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
				// Only a final status unregisters, so the receiver is still there for the result
				// that follows the user's confirmation.
				context.unregisterReceiver(this);
			}
		}
	}
}
