/*
 * Holds the SDK version string and the intent action name for SDK message requests.
 */
package com.huawei.phoneplus.sdk.message;

public class ServiceConstants
{
  public static final String VERSION = "1.0.0";
  public static final String MESSAGE_ACTION = "com.huawei.phoneplus.sdk.MessageService.Action";
}
