/*
 * Base login manager built on Android's AccountManager; CloudLoginManager overrides most of it for
 * the account SDK. It starts and invalidates token requests, relaunches the app on token failure,
 * and reads and writes the phoneplus shared preferences. It also fetches the current LoginInfo
 * either with a time limit or in the background, and logs out. A static HandlerThread, started
 * once when the class loads, runs ReloginToastHandler so reLogin can show its toast from any
 * thread. startPhonePlus and getAccount are dispatched to the subclass, which changes what reLogin
 * and fetchAccountAsync do.
 */
package com.huawei.phoneplus.logic.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.ResultCallback;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 
 * using account old
 */
public class LoginManager {
	private static final String LOG_TAG = "[LoginManager]";

	protected Activity activity = null;

	protected Handler handler = null;

	protected AccountManager accountManager = null;

	LoginInfo loginInfo = null;

	protected static HandlerThread toastThread = new HandlerThread("ToastHandler");
	
    protected static Handler toastHandler;

    /**
     * Whether PhonePlus is logging out or not.
     */
	public static boolean loggingOut = false;

	static {
        // AppState.appContext is read once, at class load, and kept by the toast handler, so it
        // must be set before this class is first used.
        Context context = AppState.appContext;
        toastThread.start();
        toastHandler = new ReloginToastHandler(toastThread.getLooper(), context);
	}

	/**
	 * Constructor method.
	 */
	protected LoginManager() {
		super();
	}

	/**
	 * Constructor method.
	 * 
	 * @param activity the login activity
	 * @param handler the login handler for AccountAgent to call back
	 * @throws NullPointerException
	 */
	public LoginManager(Activity activity, Handler handler) {
		// The activity supplies both the AccountManager and the context for startLogin and for the
		// preference reads.
		if (null == activity || null == handler) {
			throw new NullPointerException(
					"LoginManager:: param activity or handler must not be null!");
		}
		this.activity = activity;
		this.handler = handler;
		accountManager = AccountManager.get(this.activity);
	}

	/**
	 * Begin to login AccountAgent.
	 * 
	 * @param loginType
	 *            the login type
	 */
	public void startLogin(String loginType) {

		PhonePlusLog
				.logInfo(6, this, "Start to login account agent!");
		Bundle bundle = new Bundle();

		String[] feature = { "" };

		// Needs the two-argument constructor for accountManager and activity. The same bundle
		// serves as both the add-account and the auth-token options, and AuthTokenCallback
		// receives the result on the main thread through a Handler on the activity's looper.
		accountManager.getAuthTokenByFeatures("com.huawei.cloud",
				"com.huawei.phoneplus", feature, activity, bundle,
				bundle,
				new AuthTokenCallback(this), new Handler(activity
						.getMainLooper()));
	}

	/**
	 * Invalidate local authToken since the token has expired.
	 */
	public void invalidateAuthToken() {
		LoginInfo loginInfo = AppState.currentLoginInfo.get();
		AccountManager manager = AccountManager
				.get(AppState.appContext);
		// Does nothing when there is no current login. Otherwise AccountManager drops the cached
		// token, so the next token request obtains a fresh one.
		if (null != manager && loginInfo != null) {
			PhonePlusLog.logInfo("invalidateAuthToken has been called! loginInfo="
					+ loginInfo);
			manager.invalidateAuthToken("com.huawei.cloud",
					loginInfo.getAuthToken());
		}
	}

	/**
	 * Re-login Hwaccount since token error.
	 */
	public void reLogin() {
		boolean foregroundRun = CommonUtil
				.isAppOnForeground(AppState.appContext);
		PhonePlusLog
				.logInfo("LoginManager:: reLoginAccountAgent: ServiceToken has invalid, now to relogin! foregroundRun = "
						+ foregroundRun);

		// The token is invalidated first so the relaunched login cannot reuse the expired one.
		invalidateAuthToken();

		// In the foreground the user sees a toast and the app is reopened with an action chosen by
		// login type. In the background the whole app shuts down instead.
		if (foregroundRun) {
			//Show tips.
            toastHandler.sendEmptyMessage(0);
			Bundle data = new Bundle();
			data.putBoolean("onlylogin", false);

			//start phoneplus inside.
			startPhonePlus(CommonUtil.isSmsLogin() ? "SimTokenInvalidAction"
					: "TokenInvalidAction", data);

		} else {
			SystemManager.getInstance().shutdown();
		}
	}

	/**
	 * startPhonePlus method from AccountAgent.
	 * 
	 * @param action
	 *            the intent action
	 * @param bundle
	 *            the bundle data to be passed
	 */
	public void startPhonePlus(String action, Bundle bundle) {
		//HandTypeCallShow is doing,then dimiss
		if (HandlerManager.containsHandler(11)) {
			HandlerManager.sendEmptyMessage(11, 108);
		} else {
			PhonePlusLog.logInfo("LoginManager:: startPhonePlus: action = " + action
					+ ", bundle = " + bundle);
			Context context = AppState.appContext;
			Intent intent = new Intent();
			intent.setClassName(context, ActivityName.DialtactsActivity.getFullName());
			intent.setAction(action);
			if (null != bundle) {
				intent.putExtras(bundle);
			}
			// setFlags replaces all earlier flags. NEW_TASK is needed to start an activity from
			// the application context, CLEAR_TOP finishes activities above an existing
			// DialtactsActivity, and the task is kept out of recents.
			intent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			context.startActivity(intent);
		}
	}

	/**
	 * writeLoginInfo method.
	 * 
	 * @param key
	 *            the key string for sharedpreferences
	 * @param value
	 *            the value string for sharedpreferences
	 */
	public static void writeLoginInfo(String key, String value) {
		Context context = AppState.appContext;
		// A missing context or an empty key skips the write. commit is synchronous, so the value
		// is stored when this returns.
		if (null == context || TextUtils.isEmpty(key)) {
			PhonePlusLog.logInfo("LoginManager:: writeLoginInfo: param is null, key = "
					+ key + ", value = " + value);
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(
				"phoneplus", 0);
		if (null != pref) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(key, value);
			editor.commit();
		} else {
			PhonePlusLog
					.logError("LoginManager:: writeLoginInfo: Can't read the phoneplus.xml!");
		}
	}

	/**
	 * readLoginInfo method.
	 * 
	 * @param key
	 *            the key string for sharedpreferences
	 * @param defaultValue
	 *            the default value for key
	 * @return String the value string for specified key
	 */
	public static String readLoginInfo(String key, String defaultValue) {
		Context context = AppState.appContext;
		// Falls back to defaultValue for a missing context, an empty key or a key that is not
		// stored.
		if (null == context || TextUtils.isEmpty(key)) {
			PhonePlusLog.logInfo("LoginManager:: readLoginInfo: param is null, key = "
					+ key + ", defaultValue = " + defaultValue);
			return defaultValue;
		}
		SharedPreferences pref = context.getSharedPreferences(
				"phoneplus", 0);
		String value = defaultValue;
		if (null != pref) {
			value = pref.getString(key, defaultValue);
		} else {
			PhonePlusLog
					.logError("LoginManager:: writeLoginInfo: Can't read the phoneplus.xml!");
		}
		return value;
	}

	/**
	 * get AccountAgent userId.
	 * 
	 * @param context
	 *            the context to get accountmanager
	 * @return String the user id
	 */
	public String getAccountUserId(Context context) {
		String userId = "";
		try {
			AccountManager manager = AccountManager.get(context);
			if (manager != null) {
				// Only the first com.huawei.cloud account is used. With no account, or on any
				// exception, the result stays empty; an account without userId data yields null.
				Account[] accountList = manager
						.getAccountsByType("com.huawei.cloud");
				if (accountList != null && accountList.length > 0) {
					Account account = accountList[0];
					if (account != null) {
						userId = manager.getUserData(account, "userId");
					}
				}
			}
		} catch (Exception e) {
			PhonePlusLog.logError("LoginManager:: getAccountAgentUserId: "
					+ e.toString());
		}
		PhonePlusLog.logInfo("LoginManager:: getAccountAgentUserId: userId = " + userId);
		return userId;
	}

	/**
	 * 异步去获取登录的帐号信息
	 * @param context
	 * @param callback
	 */
	public void fetchAccountAsync(Context context, ResultCallback callback) {

		// Each call starts a new thread. The callback runs on that thread with whatever getAccount
		// returns, including a subclass override.
		Runnable fetchTasks = new AccountFetchTask(this, context, callback);
		Thread accountThread = new Thread(fetchTasks);
		accountThread.start();
	}

	/**
	 * get logged account info.
	 * @param context
	 * @return
	 */
	public LoginInfo getAccount(Context context) {

		PhonePlusLog.logInfo("LoginManager:: getAccount start == " + System.currentTimeMillis());

		// AccountFetcher runs as a Callable on its own thread while the caller waits at most 600
		// ms. On timeout, interruption or failure, the empty LoginInfo created below is returned,
		// and the task keeps running because it is not cancelled.
		AccountFetcher task = new AccountFetcher(this, context);
		FutureTask ft = new FutureTask(task);
		new Thread(ft).start(); //启动线程
		LoginInfo loginInfo = new LoginInfo();
		try {
			loginInfo = (LoginInfo) ft.get(600, TimeUnit.MILLISECONDS);
		} catch (InterruptedException ex) {
			PhonePlusLog.logError("LoginManager:: getAccount: " + ex.getMessage());
		} catch (ExecutionException ex) {
			PhonePlusLog.logError("LoginManager:: getAccount: " + ex.getMessage());
		} catch (TimeoutException ex) {
			PhonePlusLog.logError("LoginManager:: getAccount: " + ex.getMessage());
		}

		PhonePlusLog.logInfo("LoginManager:: getAccount end == " + System.currentTimeMillis());
		return loginInfo;
	}

	/**
	 * Whether the Splash should be showed when login.
	 * 
	 * @return boolean
	 */
	public boolean isShowSplash() {
		// Uses the activity, so it needs the two-argument constructor; a missing ShowSplash key
		// counts as true.
		Context context = activity;
		SharedPreferences pref = context.getSharedPreferences(
				"phoneplus", 0);
		boolean show = true;
		if (null != pref) {
			show = pref.getBoolean("ShowSplash", true);
		} else {
			PhonePlusLog.logError(6, this,
					"Can't read the LoginInfo.xml, show Splash to login !");
		}
		return show;
	}

	/**
	 * Whether the privacy statement should be shown.
	 * 
	 * @return
	 */
	public boolean isShowPrivacy() {
		// Returns true until ShowPrivacy is stored; LoginReceiver reads the same key.
		Context context = activity;
		SharedPreferences pref = context.getSharedPreferences(
				"phoneplus", 0);
		boolean show = true;
		if (null == pref) {
			PhonePlusLog.logInfo("LoginManager:: pref = null");
		} else {
			PhonePlusLog.logInfo("LoginManager:: pref != null");
			show = pref.getBoolean("ShowPrivacy", true);
		}
		PhonePlusLog.logInfo("LoginManager:: isShowPrivacy" + show);
		return show;
	}

	/**
	 * Change password interface.
	 * @param context
	 * @param oldPassword
	 * @param newPassword
	 * @param passwordRepeat
	 * @param callback
	 */
	public void changePassword(final Context context,
			final String oldPassword, final String newPassword,
			final String passwordRepeat, final LoginListener callback) {

	}

	/**
	 * 
	 * logout.
	 */
	public void logout() {
		PhonePlusLog.logInfo("[LoginManager]=========logout=========");
		// loggingOut is public and static; this class only ever sets it to true.
		loggingOut = true;

		Intent intent = new Intent("com.huawei.phoneplus.service.XMPPSERVICE");
		// setPackage keeps the service intent explicit to this app, which newer Android versions
		// require for service intents. The current LoginInfo is cleared afterwards, while saved
		// prefs are left intact.
		intent.setPackage(AppState.appContext.getPackageName());
		AppState.appContext.stopService(intent);

		AppState.currentLoginInfo.getAndSet(null);
	}
}
