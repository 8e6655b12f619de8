/*
 * Gathers the actions the app's screens share behind one lazily built instance: free audio and
 * video calls through CallPlusInterface, and the contact editor, SMS app, dial pad, contacts list
 * and settings opened by intent. Most helpers are static and hold no state. The instance carries
 * only the number-details dialog, which showDetails replaces and dismissPopup closes. The
 * once-per-install flag of the Wi-Fi sleep tip lives in the private "phoneplus" preferences, so
 * any screen can test it and set it. release drops the instance, and the next getInstance builds a
 * fresh one that holds no dialog.
 */
package com.huawei.phoneplus.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.ui.more.SettingsActivity;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Actions the tabs share. Here: what the main screen needs after a login, and the WLAN-sleep tip
 * (the system may turn Wi-Fi off while the screen is off, so incoming calls are missed), which is
 * shown once per install by whichever screen comes first.
 */
public class ContactActionHelper {

	/**
	 * Built on the first getInstance and cleared by release; both take the class lock while they
	 * touch it.
	 */
	private static ContactActionHelper instance = null;

	/**
	 * The one details dialog of this instance; null before showDetails and after dismissPopup.
	 */
	private AlertDialog detailsDialog;

	private ContactActionHelper() {
	}

	/**
	 * Static synchronized locks the class, the same lock release takes, so a release cannot
	 * interleave with the null check and the creation.
	 */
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
		// The shared map is cleared in place, so every holder of ContactManager's map sees it
		// empty afterwards.
		ContactManager.getInstance().onlineJidMap.clear();
	}

	/**
	 * True when the Wi-Fi sleep policy lets the system switch Wi-Fi off while the screen is off.
	 */
	@SuppressWarnings("deprecation")
	public boolean isWifiSleepEnabled(Context context) {
		// A device without the setting returns the default WIFI_SLEEP_POLICY_NEVER, so it counts
		// as not sleeping and no tip is needed.
		int policy = Settings.Global.getInt(context.getContentResolver(),
				Settings.Global.WIFI_SLEEP_POLICY, Settings.Global.WIFI_SLEEP_POLICY_NEVER);
		return policy != Settings.Global.WIFI_SLEEP_POLICY_NEVER;
	}

	public boolean isWifiTipShown(Context context) {
		// False until setWifiTipShown stores true, so on a first run the tip is shown.
		return context.getSharedPreferences("phoneplus", Context.MODE_PRIVATE)
				.getBoolean("wifiTipShown", false);
	}

	public void setWifiTipShown(Context context, boolean shown) {
		SharedPreferences.Editor editor = context.getSharedPreferences("phoneplus",
				Context.MODE_PRIVATE).edit();
		editor.putBoolean("wifiTipShown", shown);
		// commit writes synchronously, so the flag is stored before this returns and the next
		// screen's isWifiTipShown already sees it.
		editor.commit();
	}

	/**
	 * A number that belongs to no contact: opens the contact editor with the number filled in.
	 */
	public void showActions(Activity activity, String number) {
		// ACTION_INSERT on the contacts URI opens the editor for a new contact, with the number in
		// its phone field.
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		activity.startActivity(intent);
	}

	/**
	 * Drops the shared instance (a screen stops); the next getInstance builds a new one.
	 */
	public void release() {
		synchronized (ContactActionHelper.class) {
			// Only the static reference is cleared; nothing the old instance holds is touched.
			instance = null;
		}
	}

	/**
	 * A free audio call to the number; the jid is the callee's app account when known.
	 */
	public static void audioCall(Activity activity, String number, String jid) {
		PhonePlusLog.logInfo("ContactActionHelper:: audioCall " + number);
		// The common path of call, dialNumber, startChat and showNumberActions. The number and the
		// jid are handed unchanged to the engine singleton, with the activity as context.
		CallPlusInterface.getInstance().audioCallByPhoneAndJid2(activity, number, jid);
	}

	/**
	 * A free video call to the number; flag is the video mode the call starts in.
	 */
	public static void videoCall(Activity activity, String number, String jid, int flag) {
		PhonePlusLog.logInfo("ContactActionHelper:: videoCall " + number);
		// flag reaches the engine unchanged; showNumberActions passes 1.
		CallPlusInterface.getInstance().videoCallByPhoneAndJid2(activity, number, jid, flag);
	}

	/**
	 * The number picked from a contact: a free video call when mode is 1, else a free audio call.
	 */
	public static void showNumberActions(Activity activity, String number, String jid, int mode) {
		// Only mode 1 means video, and it is started with video flag 1. Any other mode is an audio
		// call, for example 2 or the 0 of the three-argument overload.
		if (mode == 1) {
			videoCall(activity, number, jid, 1);
		} else {
			audioCall(activity, number, jid);
		}
	}

	public static void showNumberActions(Activity activity, String number, String jid) {
		showNumberActions(activity, number, jid, 0);
	}

	/**
	 * Opens the SMS app on the number.
	 */
	public static void sendMessage(Activity activity, String number, String name) {
		// TextUtils.isEmpty covers both null and "", so neither opens the SMS app.
		if (TextUtils.isEmpty(number)) {
			return;
		}
		// Uri.fromParts encodes the number as the scheme-specific part, so characters such as + or
		// spaces do not break the URI.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", number, null));
		activity.startActivity(intent);
	}

	/**
	 * The main screen on its contacts tab.
	 */
	public void showContacts(Activity activity, boolean fromSearch) {
		// An implicit action string, resolved by whichever activity declares it. The boolean
		// travels in the extra is_from_dialpad_search.
		Intent intent = new Intent("com.huawei.action.contactList");
		intent.putExtra("is_from_dialpad_search", fromSearch);
		activity.startActivity(intent);
	}

	public static boolean hasPermanentMenuKey(Context context) {
		return ViewConfiguration.get(context).hasPermanentMenuKey();
	}

	/**
	 * The menu is reached through the device's menu key rather than a button on the screen.
	 */
	public static boolean shouldUseDecorMenu(Context context) {
		return hasPermanentMenuKey(context);
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean shouldHideMenu(Context context) {
		return hasPermanentMenuKey(context);
	}

	/**
	 * Landscape screens lay the call log out side by side.
	 */
	public static boolean useAlternateLayout(Context context) {
		return isLandscape(context);
	}

	/**
	 * A free audio call to a number; the app account of the number is looked up in the card
	 * table.
	 */
	public void call(Activity activity, String number) {
		// A new ContactDataManager looks up the jid synchronously on the caller's thread before
		// the call is started.
		audioCall(activity, number, new ContactDataManager().getPPJidFromNum(number));
	}

	/**
	 * A free call to a number on a host of the app (the assistant).
	 */
	public static void dialNumber(Activity activity, String number, String host) {
		// host is passed where the other helpers pass a jid.
		audioCall(activity, number, host);
	}

	/**
	 * The chat icon of an app user's call-log row: a free call to that user.
	 */
	public static void startChat(Activity activity, String number, String jid) {
		audioCall(activity, number, jid);
	}

	public static void sendContactMessage(Activity activity, String number, String jid, int flag) {
		sendMessage(activity, number, null);
	}

	/**
	 * The dial pad with the number in it, ready to edit.
	 */
	public void dial(Activity activity, String number) {
		Intent intent = new Intent("com.huawei.action.dial");
		// The number travels under phonenum_jid, the same key CallPlusActivity reads the jid from
		// for a call back.
		intent.putExtra("phonenum_jid", number);
		activity.startActivity(intent);
	}

	/**
	 * The contact editor for a new contact with the number (and name) filled in.
	 */
	public static void showContact(Activity activity, String number, String name) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		// With a null or empty name the name field is left for the user.
		if (!TextUtils.isEmpty(name)) {
			intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
		}
		activity.startActivity(intent);
	}

	public static void addContact(Activity activity, String number, String jid) {
		showContact(activity, number, null);
	}

	public void createContact(Context context, String number) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
		// FLAG_ACTIVITY_NEW_TASK is needed because context may be a non-activity context, and
		// startActivity from such a context throws without this flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void showContactOptions(Activity activity, String number) {
		showActions(activity, number);
	}

	/**
	 * The server's details about a number, in a dialog.
	 */
	public static void showDetails(Activity activity, String number, String headerText) {
		// Works on the shared instance, so at most one details dialog is open across all screens.
		ContactActionHelper helper = getInstance();
		// The earlier dialog is closed first; otherwise it would stay on screen with no reference
		// left to dismiss it.
		helper.dismissPopup();
		helper.detailsDialog = new AlertDialog.Builder(activity).setTitle(number)
				.setMessage(headerText).setPositiveButton(android.R.string.ok, null).create();
		helper.detailsDialog.show();
	}

	public void dismissPopup() {
		// isShowing skips the dismiss when the user already closed the dialog.
		if (detailsDialog != null && detailsDialog.isShowing()) {
			detailsDialog.dismiss();
		}
		// Cleared either way, so the next showDetails starts with no dialog.
		detailsDialog = null;
	}

	/**
	 * The contacts tab in search mode.
	 */
	public void openSearch(Activity activity, boolean fromSearchKey) {
		showContacts(activity, fromSearchKey);
	}

	/**
	 * The settings screen.
	 */
	public void showOptions(Activity activity, boolean fromMenu) {
		activity.startActivity(new Intent(activity, SettingsActivity.class));
	}

	public void exitApp(Activity activity, boolean confirm) {
		// The details dialog is closed before CommonUtil.exitApp runs.
		dismissPopup();
		CommonUtil.exitApp();
	}
}
