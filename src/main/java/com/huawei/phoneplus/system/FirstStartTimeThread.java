/*
 * Records the app's first start time once, off the main thread. The current epoch milliseconds are
 * written to firstStartTime in the phoneplus preferences only while the stored value is still 0,
 * so later starts keep the original time.
 */
package com.huawei.phoneplus.system;

import android.content.SharedPreferences;

import com.huawei.phoneplus.util.PhonePlusLog;

class FirstStartTimeThread extends Thread {
	final PhoneApp app;

	FirstStartTimeThread(PhoneApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		SharedPreferences preferences = this.app.getSharedPreferences("phoneplus", 0);

		if (null == preferences) {
			PhonePlusLog.logError("PhoneApp --> Can't read the phoneplus.xml!");

			return;
		}

		long firstStartTime = preferences.getLong("firstStartTime", 0L);

		if (0L == firstStartTime) {
			SharedPreferences.Editor editor = preferences.edit();

			editor.putLong("firstStartTime", System.currentTimeMillis());
			editor.commit();
		}
	}
}
