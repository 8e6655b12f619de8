/*
 * Integer result codes for SDK replies: -1 for an error, 0 for success and 1 to ask the caller to
 * retry.
 */
package com.huawei.phoneplus.sdk.message;

public class ResultCodes
{
  public static final int ERROR = -1;
  public static final int SUCCESS = 0;
  public static final int RETRY = 1;
  final ServiceConstants constants;

  public ResultCodes(ServiceConstants paramServiceConstants)
  {
    this.constants = paramServiceConstants;
  }
}
