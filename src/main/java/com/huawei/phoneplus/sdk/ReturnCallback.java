/*
 * Single-method callback for an asynchronous boolean result with a status code; AsyncReturnHandler
 * implements it.
 */
package com.huawei.phoneplus.sdk;

public abstract interface ReturnCallback
{
  public abstract void onResult(boolean returnValue, int statusCode);
}
