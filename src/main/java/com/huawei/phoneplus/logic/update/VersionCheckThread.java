/*
 * Asks the update server whether a newer version exists and fills AppUpdateManager.updateInfo with
 * the answer for the download step. run posts the device JSON and reads the status from the reply.
 * For an offered update it then fetches the file list and an optional changelog from the server's
 * url. Each outcome reaches the Handler as a message code: 1 carries updateInfo when a valid
 * update is ready, 2 and 8 are sent as empty messages for the other statuses and failures, and 7
 * follows any exception.
 */
package com.huawei.phoneplus.logic.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.phoneplus.logic.beans.UpdateInfo;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

class VersionCheckThread extends Thread
{
    private static final String CHANGELOG_PATH = "/changelog.xml";
    
    private static final String FILE_LIST_PATH = "/filelist.xml";
    
    private int versionCode = 0;
    
	private	UpdateHttpClient client;
	
	private Handler	handler;
	
	final AppUpdateManager manager;
	
	Context	context;
	
	VersionCheckThread(AppUpdateManager manager, Context context, UpdateHttpClient client, Handler handler)
	{
	    this.manager = manager;
		this.context = context;
		this.client = client;
		// versionCode is read here only to be logged; run never compares it.
		this.versionCode = UpdateHelper.getVersionCode(context);
		PhonePlusLog.logInfo("AppUpdateManager:: versionCode is:" + versionCode);
		this.handler = handler;
	}
	
	private void sendMessage(int message)
	{
		handler.sendEmptyMessage(message);
	}
	
	@Override
	public void run()
	{
		ByteArrayOutputStream versionInfo = null;
		try
		{
			sleep(1000);
			versionInfo = client.requestVersionInfo();
			// A non-200 reply makes requestVersionInfo return null, so this call throws and the
			// catch sends message 7.
			String responseStr = new String(versionInfo.toByteArray());
			
			PhonePlusLog.logInfo("AppUpdateManager::responseStr----" + responseStr);
			// A fresh UpdateInfo replaces the shared one on every check, so ApkDownloadThread
			// later downloads whatever this run parsed.
			manager.updateInfo = new UpdateInfo();
			boolean isNull = TextUtils.isEmpty(responseStr);
			
			if (!isNull)
			{
				manager.updateInfo.parseJson(responseStr);
				if ("1".equals(manager.updateInfo.getStatus()))
				{
					sendMessage(2);
				}
				else if ("-1".equals(manager.updateInfo.getStatus()) || "2".equals(manager.updateInfo.getStatus()))
				{
					sendMessage(8);
				}
				else
				{
					
					if (!TextUtils.isEmpty(manager.updateInfo.getUrl()))
					{
						PhonePlusLog.logInfo(8, AppUpdateManager.class, "fileUrl is :" + manager.updateInfo.getUrl());
						String urlString = manager.updateInfo.getUrl() + "full" + FILE_LIST_PATH;
						versionInfo = client.downloadFile(urlString);
					}
					if (null != versionInfo)
					{
						PhonePlusLog.logInfo("apk response:" + (new String(versionInfo.toByteArray())));
						ByteArrayInputStream apkStream = new ByteArrayInputStream(versionInfo.toByteArray());
						manager.updateInfo.parseApkXml(apkStream);
						PhonePlusLog.logInfo("new Version's versionCode is: " + manager.updateInfo.getVersionCode());
						
						// An invalid file list sends 8. A valid one becomes AppState.serverConfig
						// and stores forceUpdateFlag as 1 or 0.
						if (manager.updateInfo.isValid())
						{
							AppState.serverConfig = manager.updateInfo;
							if(manager.updateInfo.isForcedUpdate())
							{
								UpdateHelper.savePreference("forceUpdateFlag", "1");
							}
							else
							{
								UpdateHelper.savePreference("forceUpdateFlag", "0");
							}
							ByteArrayInputStream featureStream = null;
							// fill filelist with feature data
							try
							{
								// The changelog is optional: a failed fetch, including a null
								// buffer on a non-200 reply, is only logged, and message 1 still
								// goes out.
								versionInfo = client.fetchUrl(manager.updateInfo.getUrl() + "full" + CHANGELOG_PATH);
								featureStream = new ByteArrayInputStream(versionInfo.toByteArray());
								manager.updateInfo.parseFeatureXml(featureStream);
							}
							catch (Exception e)
							{
								PhonePlusLog.logError(8, AppUpdateManager.class, "there is no changelog");
							}
							Message msg = handler.obtainMessage(1);
							msg.obj = manager.updateInfo;
							msg.sendToTarget();
						}
						else
						{
							sendMessage(8);
						}
					}
					else
					{
						sendMessage(8);
					}
				}
			}
			else
			{
				sendMessage(8);
			}
		}
		catch (Exception e)
		{
			PhonePlusLog.logError(8, AppUpdateManager.class, e.toString());
			handler.sendMessage(handler.obtainMessage(7));
		}
		finally
		{
			if (null != versionInfo)
			{
				try
				{
					versionInfo.close();
				}
				catch (IOException e)
				{
					PhonePlusLog.logError(8, AppUpdateManager.class,e.toString());
				}
				
			}
			
		}
		
	}
    
}
