/*
 * One parsed app-info record; clientType is "0" unless the XML sets it.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

class AppInfoEntry
{
  String appId;
  String clientType = "0";
  String defaultChannel;
}
