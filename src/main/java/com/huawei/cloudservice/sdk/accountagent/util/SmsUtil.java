/*
 * Static helpers for the SMS verification flow. They create and register the receiver for the sent
 * and delivery broadcasts, start SmsSendThread, build the message text and generate codes. One
 * auth code is stored under "authcode" in the "LocalSmsAuthCode" preferences, which save, get and
 * clear all share.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.cloudservice.sdk.accountagent.facade.LoginSource;
import com.huawei.cloudservice.sdk.accountagent.util.crypto.LogMasker;

import java.security.SecureRandom;
import java.util.Random;

public class SmsUtil
{
  public static BroadcastReceiver createSmsReceiver(Handler handler, int paramInt)
  {
    return new SmsResultReceiver(handler, paramInt);
  }

  public static Intent registerSmsReceiver(Context paramContext, BroadcastReceiver broadcastreceiver)
  {
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("com.android.action_sms_delivery");
    localIntentFilter.addAction("com.android.action_sms_send");
    // Returns registerReceiver's result, the first matching sticky broadcast or null, not the
    // receiver.
    return paramContext.registerReceiver(broadcastreceiver, localIntentFilter);
  }

  public static String generateRandomCode()
  {
    Random random = new SecureRandom();
    StringBuilder codeBuilder = new StringBuilder();
    // Six independent digits from 0 to 9 with leading zeros kept, e.g. "042917".
    for (int i = 0; i < 6; i++)
      codeBuilder.append(String.valueOf(random.nextInt(10)));
    return codeBuilder.toString();
  }

  public static String getStoredAuthCode(Context paramContext)
  {
    SharedPreferences prefs = paramContext.getSharedPreferences("LocalSmsAuthCode", 0);
    // Returns the empty string when no code was saved or after clearAuthCode.
    String code = prefs.getString("authcode", "");
    return code;
  }

  public static String buildSmsContent(Context paramContext, String paramString1, String paramString2, int paramInt)
  {
    // The current time in milliseconds serves as a sequence field in the message.
    String smsSeq = String.valueOf(System.currentTimeMillis());
    String smsReleaseVersion = paramContext.getString(ResourceUtil.getIdentifier(paramContext, "string", "CS_cloud_version"));

    try
    {
      String apkVersionStr = paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName;

      if (!(TextUtils.isEmpty(apkVersionStr)))
      {
        // The app's versionName is appended in brackets; when the lookup fails or the name is
        // empty, the resource string is used alone.
        smsReleaseVersion = smsReleaseVersion + "[" + apkVersionStr + "]";
      }
    }
    catch (PackageManager.NameNotFoundException e)
    {
      LogUtil.error("HwID_SDK_log[1.3.7.17]:SmsUtil", "get apk version error", e);
    }

    // Colon-separated fields in this order: prefix, first argument, device info, second argument,
    // timestamp, SIM info for slot paramInt, version.
    String content = "huawei 2:" + paramString1 + ":" + DeviceInfoUtil.getDeviceInfo(paramContext) + ":" + paramString2 + ":" + smsSeq + ":" + DeviceInfoUtil.getSimInfo(paramContext, paramInt) + ":" + smsReleaseVersion;

    // an SMS holds at most 140 characters here
    if (content.length() > 140)
      content = content.substring(0, 140);
    LogUtil.info("HwID_SDK_log[1.3.7.17]:SmsUtil", "sms content: " + LogMasker.maskText(content, true));
    return content;
  }

  public static void saveAuthCode(Context paramContext, String paramString)
  {
    // commit blocks until the write finishes, so the code is stored before this returns.
    paramContext.getSharedPreferences("LocalSmsAuthCode", 0).edit().putString("authcode", paramString).commit();
  }

  public static void sendSms(Context paramContext, String paramString1, String paramString2, Message paramMessage, int paramInt, LoginSource loginSource)
  {
    new SmsSendThread(paramContext, paramString1, paramString2, paramMessage, paramInt, loginSource).start();
  }

  public static String generateDistinctPair() {
    Random random = new SecureRandom();
    int i = random.nextInt(10);
    int j;
    do {
      // Redraws until the second digit differs from the first.
      j = random.nextInt(10);
    }while (j == i);

    String smsData = "";
    smsData = String.valueOf(i);
    String otherData = String.valueOf(j);
    // The two digits alternate three times, e.g. 3 and 7 give "373737".
    smsData = smsData + otherData + smsData + otherData + smsData + otherData;
    return smsData;
  }

  public static void clearAuthCode(Context paramContext)
  {
    paramContext.getSharedPreferences("LocalSmsAuthCode", 0).edit().remove("authcode").commit();
  }
}
