/*
 * Small argument checks: one logs a failed condition, and the others throw NullPointerException
 * for a null reference and otherwise return the value unchanged.
 */
package com.huawei.phoneplus.util;

public class Preconditions
{
  // Logs a failed condition instead of propagating an exception
  public static void checkCondition(boolean paramBoolean, String paramString)
  {
    if (!paramBoolean)
    {
      try
      {
        // The exception is created only to format the message through toString and is never
        // rethrown, so callers cannot detect a failed check.
        throw new Exception(paramString);
      }
      catch (Exception localException)
      {
        PhonePlusLog.logError(localException.toString());
      }
    }
  }

  public static Object requireNonNull(Object paramObject)
  {
    if (paramObject == null)
      throw new NullPointerException();
    return paramObject;
  }

  public static Object requireNonNull(Object paramObject1, Object paramObject2)
  {
    // String.valueOf turns a null message into the text "null".
    if (paramObject1 == null)
      throw new NullPointerException(String.valueOf(paramObject2));
    return paramObject1;
  }
}
