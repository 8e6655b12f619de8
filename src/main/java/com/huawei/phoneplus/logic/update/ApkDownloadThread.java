/*
 * Downloads the APK described by AppUpdateManager.updateInfo into the app's private files
 * directory and reports the outcome through the Handler. run holds a partial wake lock for the
 * whole transfer and streams the HTTP body to a file named by getSpath, posting progress as
 * message 3. It then checks the byte count and the MD5 through manager.verifyApk. Every exit
 * clears AppState.isUpdateRequired, which lets AppUpdateManager.downloadApk start another
 * download. Each result is a message code with updateInfo as obj: 4 or 9 on success depending on
 * AppState.isStateIdle, 0 on a bad status, size or checksum, and 6 on an exception.
 */
package com.huawei.phoneplus.logic.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;

class ApkDownloadThread extends Thread
{
    private static final String USER_AGENT = "PhoneDownloadManager";
    
    private static final String WAKE_LOCK_TAG = "Phone DownloadThread";
    
    private Context               context;
    
    private Handler               handler;
    
	final AppUpdateManager manager;

	/**
	 * manager supplies updateInfo, which must be set before start. context provides the files
	 * directory, wake lock and preferences, and handler receives every result message.
	 */
	public ApkDownloadThread(AppUpdateManager manager, Context context, Handler handler)
	{
		this.manager = manager;
		this.context = context;
		this.handler = handler;
	}
    
    @Override
    public void run()
    {
        FileOutputStream fos = null;
        byte[] buf = new byte[2048];
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,WAKE_LOCK_TAG);
        if (null != wakeLock)
        {
            wakeLock.acquire();
        }
        
		// This branch sits outside the try/finally, so the wake lock has to be released here
		// explicitly.
		if (manager.updateInfo == null)
		{
			if (null != wakeLock)
			{
				wakeLock.release();
			}
			AppState.isUpdateRequired = false;
			sendMessage(0, manager.updateInfo);
        }
        else
        {
			// Both this File and openFileOutput resolve spath inside getFilesDir. This object
			// therefore points at the stream written below, and it is what gets deleted on
			// failure.
			File file = new File(context.getFilesDir() + File.separator + manager.updateInfo.getSpath());
            DefaultHttpClient httpClient = null;
            HttpResponse response = null;
            InputStream in = null;
            try
            {
                httpClient = new DefaultHttpClient();
                httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, USER_AGENT);
				HttpGet httpGet = new HttpGet(manager.updateInfo.buildLocalPath());
				PhonePlusLog.logInfo(manager.updateInfo.buildLocalPath());
                httpGet.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 9000);
                PhonePlusLog.logInfo("file path:" + file.getAbsolutePath());
                response = httpClient.execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
				// The absolute path is stored in updateInfo and in the download_pone preferences
				// before the status is checked, so it is recorded for every reply. verifyApk and
				// AppUpdateManager.installUpdate later read it back through getExtra.
				manager.updateInfo.setExtra(file.getAbsolutePath());
				saveApkPath(manager.updateInfo.getExtra());
				if (statusCode == HttpStatus.SC_OK)
                {
                    Header hdLength = response.getFirstHeader("Content-Length");
                    // When Content-Length is absent or not a number, the size already held in
                    // updateInfo stays as the expected total.
                    if (hdLength != null)
                    {
                        try
                        {
							manager.updateInfo.setSize(Long.valueOf(hdLength.getValue()));
                        }
                        catch (NumberFormatException e)
                        {
							PhonePlusLog.logInfo(8, AppUpdateManager.class, e.toString());
                        }
                    }
                    double currentSize = 0;
                    in = response.getEntity().getContent();
					fos = openDownloadStream(manager.updateInfo.getSpath());
					double total = manager.updateInfo.getSize();
                    int len = 0;
                    int loop = 0;
                    while ((len = in.read(buf)) != -1)
                    {
                        fos.write(buf, 0, len);
                        currentSize += len;
                        loop++;
                        PhonePlusLog.logInfo("下载进度:" + loop % 10);
						// Progress goes out on every 20th read and when the count reaches the
						// expected size. Values are truncated to thousands of bytes: after 20 full
						// reads of 2048 bytes, arg1 is 40960/1000 = 40, and a 5,000,000-byte total
						// gives arg2 5000.
						if (loop % 20 == 0 || currentSize == manager.updateInfo.getSize())
                        {
                            Message msg = handler.obtainMessage(3);
                            msg.arg1 = Double.valueOf(currentSize / 1000).intValue();
                            msg.arg2 = Double.valueOf(total / 1000).intValue();
                            msg.sendToTarget();
                        }
                    }
					// Success needs both an exact byte count and a matching checksum. verifyApk
					// itself deletes the file when the checksum differs.
					if (currentSize == manager.updateInfo.getSize() && manager.verifyApk(manager.updateInfo))
                    {
                    	NotificationHelper.getInstance().cancelNotification(1302);
                        UpdateHelper.savePreference("LocalVersionSize", currentSize + "");
                        UpdateHelper.savePreference("LocalVersion", manager.updateInfo.getVersionCode());
                        PhonePlusLog.logInfo("versionCode is :" + manager.updateInfo.getVersionCode());
                        AppState.isUpdateRequired = false;
						// A non-idle app state gets message 9 instead of 4, so the handler can
						// tell the two cases apart.
						if (!AppState.isStateIdle())
                        {
							sendMessage(9, manager.updateInfo);
                        }
                        else
                        {
							PhonePlusLog.logInfo("AppUpdateManager::download new version success");
							sendMessage(4, manager.updateInfo);
                        }
                    }
                    else
                    {
                        deleteFile(file);
                        AppState.isUpdateRequired = false;
						sendMessage(0, manager.updateInfo);
                    }
                    
                }
                else
                {
                    deleteFile(file);
                    AppState.isUpdateRequired = false;
					sendMessage(0, manager.updateInfo);
                }
                
            }
            catch (Exception e)
            {
				// Any exception, such as a connection timeout or a failed openFileOutput, removes
				// the partial file and reports 6.
				PhonePlusLog.logError(8, AppUpdateManager.class,e.toString());
                deleteFile(file);
                AppState.isUpdateRequired = false;
				sendMessage(6, manager.updateInfo);
            }
            finally
            {
                if (null != wakeLock)
                {
                    wakeLock.release();
                }
                if (null != httpClient)
                {
                    // Shutting down the connection manager releases the connection even when the
                    // body was not fully read.
                    httpClient.getConnectionManager().shutdown();
                }
                if (null != fos)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException e)
                    {
						PhonePlusLog.logError(8, AppUpdateManager.class,e.toString());
                    }
                }
            }
        }
    }
    
    private void deleteFile(File file)
    {
        if (file.exists())
        {
            file.delete();
        }
    }
    
    private FileOutputStream openDownloadStream(String filename) throws FileNotFoundException
    {
        return context.openFileOutput(filename,Context.MODE_PRIVATE);
    }
    
    private void saveApkPath(String filePath)
    {
        SharedPreferences pref = context.getSharedPreferences("download_pone", 0);
        Editor edit = pref.edit();
        edit.putString("apkpath", filePath);
        edit.commit();
    }
    
    private void sendMessage(int message, Object info)
    {
        Message msg = handler.obtainMessage(message);
        msg.obj = info;
        msg.sendToTarget();
    }
}
