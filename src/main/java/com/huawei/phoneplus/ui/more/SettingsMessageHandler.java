/*
 * Handler on the settings activity that turns update, download and settings messages into UI
 * changes, keyed on message.what. Messages 0, 1, 2, 6, 7 and 8 close the login progress and show a
 * version dialog, a network-error dialog or a toast. Message 3 carries download progress to the
 * dialog and the notification under downloadLock, and 4 verifies and installs the finished APK.
 * Message 998 reconciles the stored video quality with what the device supports, and 999 only
 * refreshes the list.
 */
package com.huawei.phoneplus.ui.more;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.UpdateInfo;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.logic.call.WakeLockManager;
import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class SettingsMessageHandler extends Handler
{
	final SettingsActivity activity;
	
	SettingsMessageHandler(SettingsActivity settingsactivity)
    {
        activity = settingsactivity;
    }
	
	public void handleMessage(Message message)
    {
        // Runs before the switch on every message: with the screen off and no update required, the
        // quit task is started, but the message is still handled below.
        if(!WakeLockManager.isScreenOn() && !AppState.isUpdateRequired)
            SystemManager.getInstance().startQuitTask(activity);
        switch(message.what)
        {
        // Update failure. Besides the toast, this cancels notification 1302, drops the
        // notification manager so later progress messages skip the notification, and sets result
        // -1.
        case 0:
            activity.dismissLoginProgress();
            SettingsActivity.showMessage(activity, R.string.update_failed);
            NotificationHelper.getInstance().cancelNotification(1302);
            activity.notificationManager = null;
            activity.setResult(-1);
            break;

        case 1:
            activity.dismissLoginProgress();
            // message.obj must be an UpdateInfo, or the cast throws.
            UpdateInfo versionInfo = (UpdateInfo)message.obj;
            activity.showVersionDialog(versionInfo);
            break;

        case 2:
            activity.dismissLoginProgress();
            activity.showNetworkErrorDialog();
            break;

        case 4:
            activity.dismissDownloadDialog();
            UpdateInfo downloadedInfo = (UpdateInfo)message.obj;
            try
            {
                // The install runs only when verifyApk accepts the file; a rejected file just
                // leaves the download dialog closed.
                if(activity.updateManager.verifyApk(downloadedInfo))
                    activity.updateManager.installUpdate();
            }
            catch(NoClassDefFoundError noclassdeffounderror)
            {
                // A NoClassDefFoundError during verify or install becomes message 5 carrying the
                // same UpdateInfo, and case 5 below takes no action on it.
                activity.handler.sendMessage(activity.handler.obtainMessage(5, downloadedInfo));
            }
            break;

        case 5:
            break;

        // Like case 0, this clears notification 1302 and sets result -1, but it also closes the
        // download dialog and shows a network error.
        case 6:
            activity.dismissLoginProgress();
            activity.dismissDownloadDialog();
            NotificationHelper.getInstance().cancelNotification(1302);
            activity.notificationManager = null;
            SettingsActivity.showMessage(activity, R.string.network_connect_error);
            activity.setResult(-1);
            break;

        // Cases 7 and 8 differ only in the toast text, and neither touches the notification.
        case 7:
            activity.dismissLoginProgress();
            activity.dismissDownloadDialog();
            SettingsActivity.showMessage(activity, R.string.network_connect_error);
            break;

        case 8:
            activity.dismissLoginProgress();
            activity.dismissDownloadDialog();
            SettingsActivity.showMessage(activity, R.string.check_new_version_fail);
            break;

        case 9:
            SettingsActivity.showMessage(activity, R.string.toast_already_used);
            break;

        // Progress is arg1 out of a maximum in arg2. For example, arg1 50 and arg2 200 set the bar
        // to 50 of 200 and the text to the app name plus the percent from
        // UpdateHelper.formatPercent. Holding downloadLock orders these reads with other code that
        // syncs on the same lock.
        case 3:
            synchronized(activity.downloadLock)
            {
                if(activity.downloadDialog != null)
                {
                    activity.downloadDialog.setMax(message.arg2);
                    activity.downloadDialog.setProgress(message.arg1);
                }
                // The notification is updated only when both it and its manager exist, so a
                // manager cleared in case 0 or 6 stops further progress posts.
                if(activity.downloadNotification != null && activity.notificationManager != null)
                {
                    activity.downloadNotification.contentView.setProgressBar(R.id.progress_download, message.arg2, message.arg1, false);
                    activity.downloadNotification.contentView.setTextViewText(R.id.download_progress_text, (new StringBuilder(String.valueOf(activity.getString(R.string.app_name)))).append(" : ").append(UpdateHelper.formatPercent(message.arg2, message.arg1, 0)).toString());
                    activity.notificationManager.notify(1302, activity.downloadNotification);
                }
                // This break sits inside the synchronized block but still leaves the switch, so
                // case 3 doesn't fall into case 999.
                break;
            }

        case 999: 
            activity.settingsAdapter.notifyDataSetChanged();
            break;

        case 998: 
        {
            SharedPreferences sharedpreferences = activity.getSharedPreferences("video_quality", 0);
            String s = sharedpreferences.getString("video_quality_key", "Auto");
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            String qualityNames[] = new String[4];
            qualityNames[0] = "High";
            qualityNames[1] = "Normal";
            qualityNames[2] = "Low";
            qualityNames[3] = "Auto";
            // The support level is compared against 3, 2 and 1. A stored "High" survives only at
            // level 3, so at level 2 it is rewritten to "Auto". A stored "Auto", or any other
            // string, also falls through and is rewritten, with setVideoQuality(0) and a list
            // refresh each time.
            int i = activity.videoQualityManager.getSupportVideoQuality();
            // Keep the stored quality if the device supports it, otherwise fall back to "Auto"
            if(s.equals(qualityNames[0]) && i == 3 || s.equals(qualityNames[1]) && i >= 2 || s.equals(qualityNames[2]) && i >= 1)
                break;
            editor.putString("video_quality_key", qualityNames[3]);
            editor.commit();
            activity.videoQualityManager.setVideoQuality(0);
            PhonePlusLog.logInfo((new StringBuilder(String.valueOf(activity.TAG))).append(" Set the level of videoQuality is ").append(qualityNames[3]).toString());
            activity.settingsAdapter.notifyDataSetChanged();
            break;
        }

        // Any other what value only closes the login progress.
        default:
            activity.dismissLoginProgress();
            break;
        }
        // The base Handler's handleMessage runs after every case.
        super.handleMessage(message);
    }

}
