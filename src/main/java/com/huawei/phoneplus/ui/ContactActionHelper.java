package com.huawei.phoneplus.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.ContactsContract;
import android.provider.Settings;

import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Actions the tabs share. Here: what the main screen needs after a login, and the WLAN-sleep tip
 * (the system may turn Wi-Fi off while the screen is off, so incoming calls are missed), which is
 * shown once per install by whichever screen comes first.
 */
public class ContactActionHelper {

	private static ContactActionHelper instance = null;

	private ContactActionHelper() {
	}

	public static synchronized ContactActionHelper getInstance() {
		if (instance == null) {
			instance = new ContactActionHelper();
		}
		return instance;
	}

	/**
	 * After a (new) login, the friends seen online belong to the previous session: they are
	 * forgotten, so the contact list asks again.
	 */
	public void checkFriendsOnline() {
		PhonePlusLog.logInfo("ContactActionHelper:: checkFriendsOnline");
		ContactManager.getInstance().onlineJidMap.clear();
	}

	/**
	 * True when the Wi-Fi sleep policy lets the system switch Wi-Fi off while the screen is off.
	 */
	@SuppressWarnings("deprecation")
	public boolean isWifiSleepEnabled(Context context) {
		int policy = Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.WIFI_SLEEP_POLICY, Settings.Global.WIFI_SLEEP_POLICY_NEVER);
		return policy != Settings.Global.WIFI_SLEEP_POLICY_NEVER;
	}

	public boolean isWifiTipShown(Context context) {
		return context.getSharedPreferences("phoneplus", Context.MODE_PRIVATE)
				.getBoolean("wifiTipShown", false);
	}

	public void setWifiTipShown(Context context, boolean shown) {
		SharedPreferences.Editor editor = context.getSharedPreferences("phoneplus",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("wifiTipShown", shown);
		editor.commit();
	}

	/**
	 * A number that belongs to no contact: opens the contact editor with the number filled in.
	 */
	public void showActions(Activity activity, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		activity.startActivity(intent);
	}

	/**
	 * Drops the shared instance (a screen stops); the next getInstance builds a new one.
	 */
	public void release() {
		synchronized (ContactActionHelper.class) {
			instance = null;
		}
	}
}
