/*
 * Loads call records off the UI thread for its owning view, then hands them back on the UI thread
 * for rendering and button wiring.
 */
package com.huawei.phoneplus.ui.callog.calldetail;

import android.os.AsyncTask;

import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;

class RecentCallDetailsTask extends AsyncTask {
   final RecentCallDetailsView owner;

   RecentCallDetailsTask(RecentCallDetailsView owner) {
      this.owner = owner;
   }

   public ArrayList loadCallRecords(Void ... params) {
      return this.owner.loadRecords();
   }

   public void deliverRecords(ArrayList records) {
      // bindViews must follow showRecords because it reads the contact name that showRecords
      // stores. With no records neither runs, so the buttons get no click listeners.
      if(records != null && records.size() != 0) {
         this.owner.showRecords(records);
         this.owner.bindViews();
      } else {
         PhonePlusLog.logError("RecentCallDetail has no data!");
      }
   }

   @Override
   public Object doInBackground(Object ... params) {
      return this.loadCallRecords((Void[])params);
   }

   @Override
   public void onPostExecute(Object result) {
      this.deliverRecords((ArrayList)result);
   }
}
