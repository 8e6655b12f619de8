/*
 * Reads the cloudservice_appinfo XML resource into AppInfoEntry records and answers two lookups
 * from them: the client type for this package and the default channel for an app id. The parsed
 * list is static and shared by both lookups; it is parsed on first need, or again while it is
 * empty. Results are kept in a cached client type and a channel map.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class SmsSender
{
  /**
   * Filled once from the parsed list, and refilled only while it stays empty.
   */
  private static Map channelMap = new HashMap();
  /**
   * Set only when a matching entry is found, so a fallback result is recomputed on every call.
   */
  private static String cachedClientType = null;
  private static List AppInfo;

  public static String getClientType(Context context)
  {
    if (!isBlank(cachedClientType))
      return cachedClientType;
    try
    {
      String str = context.getPackageName();
      // A package named "cloud" is looked up as "com.huawei.accountagent"; getAppChannel applies
      // the same alias.
      if ("cloud".equalsIgnoreCase(str))
        str = "com.huawei.accountagent";
      if ((AppInfo == null) || (AppInfo.size() < 1))
        AppInfo = parseAppInfos(context);
      Iterator localIterator = AppInfo.iterator();
      while (localIterator.hasNext())
      {
        AppInfoEntry entryInstance = (AppInfoEntry)localIterator.next();
        // Entries with a blank appId are skipped; the match ignores case and the first hit wins.
        if ((isBlank(entryInstance.appId)) || (!(entryInstance.appId.equalsIgnoreCase(str))))
          continue;
        cachedClientType = entryInstance.clientType;
        return cachedClientType;
      }
    }
    catch (Exception localException)
    {
      LogUtil.error("HwID_SDK_log[1.3.7.17]:AppInfo", "getClientType Exception:" + localException.toString(), localException);
    }
    // Reached on no match, an empty list or any exception.
    return "7";
  }

  public static String getAppChannel(Context context, String appID)
  {
    try
    {
      if ("cloud".equalsIgnoreCase(appID))
        appID = "com.huawei.accountagent";
      LogUtil.info("HwID_SDK_log[1.3.7.17]:AppInfo", "appID:" + appID);
      if (channelMap.isEmpty())
        loadChannelMap(context);

      String str = (String)channelMap.get(appID);
      // An app id with no mapped channel yields null here, which isBlank turns into the "7000000"
      // fallback.
      if (isBlank(str))
        str = "7000000";
      LogUtil.info("HwID_SDK_log[1.3.7.17]:AppInfo", "defaultChannel:" + str);
      return str;
    }
    catch (Exception localException)
    {
      LogUtil.error("HwID_SDK_log[1.3.7.17]:AppInfo", "getAppChannel Exception:" + localException.toString(), localException);
    }
    return "7000000";
  }

  private static boolean isBlank(String str)
  {
    if ((str == null) || (str.trim().length() < 1))
      return true;
    return false;
  }

  private static void loadChannelMap(Context context)
    throws IOException, XmlPullParserException
  {
    if ((AppInfo == null) || (AppInfo.size() < 1))
      AppInfo = parseAppInfos(context);
    Iterator localIterator = AppInfo.iterator();
    while (localIterator.hasNext())
    {
      AppInfoEntry entryInstance = (AppInfoEntry)localIterator.next();
      // Entries missing either the key or the value are left out; a later duplicate appId
      // overwrites the earlier channel.
      if ((isBlank(entryInstance.appId)) || (isBlank(entryInstance.defaultChannel)))
        continue;
      channelMap.put(entryInstance.appId, entryInstance.defaultChannel);
    }
  }

  private static List parseAppInfos(Context context)
    throws IOException, XmlPullParserException
  {
    Resources localResources = context.getResources();
    XmlResourceParser localXmlResourceParser = localResources.getXml(ResourceUtil.getIdentifier(context, "xml", "cloudservice_appinfo"));
    int i = localXmlResourceParser.getEventType();

    List localList = new ArrayList<AppInfoEntry>();

    AppInfoEntry appInfoEntry = new AppInfoEntry();
    // Event 1 is XmlPullParser.END_DOCUMENT, 2 is START_TAG and 3 is END_TAG.
    while (1 != i)
    {
      String str = localXmlResourceParser.getName();
      switch (i)
      {
      case 2:
        if ("appID".equals(str))
        {
          // nextText leaves the parser on this element's end tag, which the following next() steps
          // past, so that end tag never reaches case 3.
          appInfoEntry.appId = localXmlResourceParser.nextText();
        }
        else if ("reqClientType".equals(str))
        {
          appInfoEntry.clientType = localXmlResourceParser.nextText();
        }
        else if ("defaultChannel".equals(str))
        {
          appInfoEntry.defaultChannel = localXmlResourceParser.nextText();
        }
        break;
      case 3:
        // Every end tag that reaches here starts a fresh entry; only the one closing appInfo keeps
        // the filled entry in the list.
        if ("appInfo".equals(str))
          localList.add(appInfoEntry);
        appInfoEntry = new AppInfoEntry();
      case 1:
      }
      i = localXmlResourceParser.next();
    }
    return localList;
  }
}
