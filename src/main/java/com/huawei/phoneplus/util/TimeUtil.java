/*
 * Formats and parses timestamps for display and exchange. Machine-readable strings use the pattern
 * yyyy-MM-dd'T'HH:mm:ssZ, in GMT for parseGmtToMillis and formatGmtDateTime and in the device zone
 * for formatIso8601, with a new SimpleDateFormat made per call. formatRelativeTime picks a time of
 * day, a localized "yesterday" string or a date, reading the 24-hour setting and the resource from
 * AppState.appContext. markTime and elapsedSinceMark share the static lastTickMillis.
 */
package com.huawei.phoneplus.util;

import android.text.format.DateFormat;

import com.huawei.phoneplus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtil
{

  // The last tick time
  private static long lastTickMillis = 0;

  public static void markTime()
  {
    lastTickMillis = System.currentTimeMillis();
  }

  /**
   * Returns milliseconds since the last markTime or elapsedSinceMark call and moves the mark to
   * now; before any mark it measures from the epoch, since the mark starts at 0.
   */
  public static long elapsedSinceMark()
  {
    long interval = 0;

    long curTickMillis = System.currentTimeMillis();
    interval = curTickMillis - lastTickMillis;
    lastTickMillis = curTickMillis;

    return interval;
  }

  /**
   * Null and unparseable strings both become 0, so two bad strings compare as the same time.
   */
  public static boolean isSameTime(String gmtTime1, String gmtTime2)
  {
    return parseGmtToMillis(gmtTime1) == parseGmtToMillis(gmtTime2);
  }

  public static String formatRelativeTime(long timeMills)
  {
    Date curDate = new Date(timeMills);
    Date todayDate = new Date(System.currentTimeMillis());

    // The deprecated Date constructor works in the default time zone, giving local midnight today.
    Date todayStartDate = new Date(todayDate.getYear(), todayDate.getMonth(),
        todayDate.getDate(), 0, 0, 0);

    // Exactly 86,400,000 ms before local midnight; after() is strict, so a time exactly at
    // midnight falls into the yesterday branch.
    Date yestardayStartDate = new Date(todayStartDate.getTime() - 1 * 24 * 60 * 60
        * 1000);

    if (curDate.after(todayStartDate))
    {
      return createTimeFormat().format(curDate).toUpperCase();
    } else if (curDate.after(yestardayStartDate))
    {
      return AppState.appContext.getString(R.string.yesterday_str);
    }

    return createDateFormat().format(curDate).toLowerCase();
  }

  public static String formatIso8601(long dateTimeMillis)
  {
    Date timeDate = new Date(dateTimeMillis);

    return createLocalIsoFormat().format(timeDate);
  }

  /**
   * Round-trips through GMT, so an input written with any offset comes back with +0000; bad input
   * yields the formatted epoch.
   */
  public static String normalizeIsoDate(String isoDateTime)
  {
    long timeMillis = parseGmtToMillis(isoDateTime);

    return formatGmtDateTime(timeMillis);
  }

  public static String formatGmtDateTime(long gmtTimeMillis)
  {
    Date timeDate = new Date(gmtTimeMillis);

    return createGmtFormat().format(timeDate);
  }

  /**
   * Returns 0 for null or unparseable input; only parse failures are logged.
   */
  public static long parseGmtToMillis(String isoDateTime)
  {
    Date parsedDate = null;
    long timeMillis = 0;

    SimpleDateFormat sdf = createGmtFormat();

    try
    {
      if (isoDateTime != null)
      {
        parsedDate = sdf.parse(isoDateTime);
      }
    } catch (ParseException e)
    {
      PhonePlusLog.logInfo(8, TimeUtil.class, "formatTimeToMills failed");
    }

    if (parsedDate != null)
    {
      timeMillis = parsedDate.getTime();
    }

    return timeMillis;
  }

  public static String formatDateOnly(long dateTimeMillis)
  {
    Date timeDate = new Date(dateTimeMillis);
    // Uses the default time zone, as SimpleDateFormat does when none is set.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    return sdf.format(timeDate);
  }

  private static SimpleDateFormat createLocalIsoFormat()
  {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    sdf.setTimeZone(TimeZone.getDefault());

    return sdf;
  }

  private static SimpleDateFormat createGmtFormat()
  {
    // Z writes and reads an RFC 822 offset such as +0000; the zone set here fixes how the fields
    // are laid out when formatting.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");

    sdf.setTimeZone(TimeZone.getTimeZone("GMT+0"));

    return sdf;
  }

  private static SimpleDateFormat createTimeFormat()
  {
    SimpleDateFormat sdf;

    if (DateFormat.is24HourFormat(AppState.appContext))
    {
      sdf = new SimpleDateFormat("HH:mm");
    } else
    {
      // aa appends the AM/PM marker right after the minutes.
      sdf = new SimpleDateFormat("hh:mmaa");
    }

    sdf.setTimeZone(TimeZone.getDefault());

    return sdf;
  }

  private static SimpleDateFormat createDateFormat()
  {
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");

    sdf.setTimeZone(TimeZone.getDefault());

    return sdf;
  }

}
