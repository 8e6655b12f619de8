/*
 * Mutable value for one call-log entry: number, call type code, date in epoch milliseconds and
 * duration in seconds, as read from a cursor.
 */
package com.huawei.phoneplus.ui.callog.calldetail;

public class CallRecord {
   public long date;
   public long duration;
   public String number;
   public int type;
   final RecentCallDetailsView owner;

   public CallRecord(RecentCallDetailsView owner, String number, int type, long date, long duration) {
      this.owner = owner;
      this.number = number;
      this.type = type;
      this.date = date;
      this.duration = duration;
   }

}
