/*
 * Orders CallRecord objects newest first for Collections.sort.
 */
package com.huawei.phoneplus.ui.callog.calldetail;

import java.util.Comparator;

class CallRecordComparator implements Comparator {
   final RecentCallDetailsView owner;

   CallRecordComparator(RecentCallDetailsView owner) {
      this.owner = owner;
   }

   @Override
   public int compare(Object lhs, Object rhs) {
      return this.compareByDate((CallRecord)lhs, (CallRecord)rhs);
   }

   public int compareByDate(CallRecord lhs, CallRecord rhs) {
      // Returns 1 when rhs is as late or later, which places lhs after it: lhs.date 100 and
      // rhs.date 200 give 100, so 1, and the later record sorts first.
      return rhs.date - lhs.date >= 0L?1:-1;
   }
}
