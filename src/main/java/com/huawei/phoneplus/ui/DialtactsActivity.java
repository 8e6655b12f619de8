/*
 * Runs the app's main screen as an ActivityGroup and walks it through startup stages: splash,
 * privacy notice, registration, guide pages and finally a three-page pager of embedded child
 * activities (dial pad, call log, contacts). onCreate checks total memory; if it is enough, it
 * registers uiHandler and calls initApp, which either shows the splash and schedules delayed work
 * or goes straight to startLogin. startLogin compares the stored login with the current network
 * value and routes to registration, privacy, the login manager or onLoginSucceeded, which then
 * shows either the guide or showMain2. Lifecycle callbacks forward visibility to child activities
 * that implement PageVisibilityListener. The flags tabsLocked, fromCallLogSearch and
 * fromDialpadSearch together hide the tab bar and detach the page-change listener.
 */
package com.huawei.phoneplus.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.cloudservice.CloudAccount;
import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.contact.ContactDataLoader;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.logic.calllog.CallLogCache;
import com.huawei.phoneplus.logic.config.ConfigLoader;
import com.huawei.phoneplus.logic.login.LoginManager;
import com.huawei.phoneplus.logic.push.PushManager;
import com.huawei.phoneplus.logic.update.AppUpdateManager;
import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.ActivityProvider;
import com.huawei.phoneplus.ui.call.CallPlusActivity;
import com.huawei.phoneplus.ui.call.DialPadActivity;
import com.huawei.phoneplus.ui.callog.RecentCallsListActivity;
import com.huawei.phoneplus.ui.contact.ContactsListActivity;
import com.huawei.phoneplus.ui.more.SettingsActivity;
import com.huawei.phoneplus.ui.widget.DialtactsViewPager;
import com.huawei.phoneplus.ui.widget.RegisterLayout;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.NetworkUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends ActivityGroup so that each tab's activity runs under localActivityManager and its decor
 * view can be hosted as a pager page. The class also handles clicks on the privacy buttons itself
 * and reports ActivityName.DialtactsActivity through ActivityProvider.
 */
@SuppressWarnings({"deprecation","rawtypes"})
public class DialtactsActivity extends ActivityGroup implements View.OnClickListener, ActivityProvider {
    private static final String TAG = "DialtactsActivity";
    // showMain2 recycles this bitmap once the main screen is up, but only when it is non-null and
    // not already recycled.
    private Bitmap splashBitmap;
    /** mCurrentState 启动状态的记录 */
    private StartupStage currentState;

    // dialpadView is set once by showMain2 through startTabActivity. While it is still null,
    // initApp also posts the ServiceHandler runnable.
    View dialpadView, callLogView, contactsView;
    // Each icon is created on the first addTabButtons call and reused after that. Its tag holds
    // the tab index that setCheckedTab reads back.
    ImageView dialpadTabIcon, callLogTabIcon, contactsTabIcon;
    // Stays null until showMain2 first runs, so notifyTabHidden, notifyTabVisible and onNewIntent
    // check it before use. It is built with the application context, not with this activity.
    private DialtactsViewPager pager;
    private PagerAdapter pagerAdapter;
    private ViewGroup tabContainer;
    private FrameLayout contentContainer;

    // These indices serve as pager positions, icon tags and keys for getTabActivityId and
    // launchTabActivity, so all of them must stay 0, 1 and 2 together.
    private static final int TAB_DIALPAD = 0;
    private static final int TAB_CALL_LOG = 1;
    private static final int TAB_CONTACTS = 2;
    static int tabCount = 3;
   // One third of the display width, set in onCreate and used for each tab button; the integer
   // division drops any remainder. Example: a width of 1081 px gives 360 px per tab.
   private int tabWidth;
   // One of the three flags that isTabSwitchBlocked combines. It is changed only through
   // setTabsLocked, which also swaps the page-change listener.
   private boolean tabsLocked = false;
    // When true, setCheckedTab animates the page change. Programmatic jumps set it to false first,
    // so that setCheckedTab moves instantly, records currentTab, notifies the tab right away and
    // then sets it back to true.
    private boolean smoothTabSwitch = true;
    private boolean fromCallLogSearch = false;

    // onCreate compares this against total memory divided by KILOBYTE. Below it, only the warning
    // dialog is shown: no handler is registered, initApp is not called and no contacts are loaded.
    private static final long MIN_MEMORY_MB = 128;
    private static final long KILOBYTE = 1024;

    // tab 页点击监听器
    private final View.OnClickListener tabClickListener = new TabClickListener(this);
    // Fetched and refreshed on each showMain2 call.
    private ConfigLoader recentCallManager;
    // Assigned in showMain2 just before checkNewVersion, which needs it both to install a local
    // apk and to ask the server for an update.
    AppUpdateManager appUpdater;
    private DialtactsPageChangeListener pageChangeListener;
    // Built once by showEmailLoginTip and reused on later calls. dismissRegisterView dismisses it
    // but keeps the reference.
    private AlertDialog loginDialog;
    // Holds the dialog created by showDownloadProgress. Dismissing it through
    // dismissDownloadProgress also exits the app.
    ProgressDialog downloadProgressDialog;
    // Login 相关
    public LoginManager loginManager;
    // Static, so it outlives a single activity instance within the process. showSplash and
    // onLoginSucceeded clear it. The disagree button sets it again, and so does onDestroy while
    // the privacy notice is still pending.
    public static boolean hasToShowSplash = true;
    // Filled from the "phonenum_jid" extra of the dial action, or through setPendingPhoneJid, for
    // other code to read.
    private String pendingPhoneJid;
    private boolean fromNotification = false;

    // Starts true and is decided in onLoginSucceeded. While it is true, onKeyDown uses default
    // handling instead of forwarding keys to the current tab.
    boolean navigationShown = true;
    // Set from a contacts intent extra in handleContactsIntent; while true, isTabSwitchBlocked
    // hides the tab bar.
    public boolean fromDialpadSearch = false;
    // Set whenever a login or relogin is pending. onNewIntent then restarts login, and
    // notifyTabsStopped and showMain2 (bottom bar) react to it.
    public boolean hasToLogin = false;
    // Set at the end of showMain2. Until then, refreshTabsOnStart and notifyTabsStopped skip the
    // child activities and onKeyDown swallows menu and search keys. showEmailLoginTip can reset
    // it.
    protected boolean hasShowMain = false;
    protected boolean hasInitialized = false;
    // Created lazily by loadContacts and reused by later calls; stays null when onCreate takes the
    // low-memory branch.
    private ContactDataLoader contactLoader = null;

    private AlertDialog exitDialog = null;
    private AlertDialog.Builder exitDialogBuilder = null;

    AlertDialog alertDialog = null;

    // One full-screen guide page per image; showNavigation appends a refresh page after these.
    private static final int[] NAVIGATION_IMAGES = {
            R.drawable.navi1, R.drawable.navi2, R.drawable.navi3};

    // Pages of the guide pager. recycleNavigationBitmaps frees their bitmaps and resets this to
    // null.
    private List navigationViews;
    //新增显示appplus登陆界面的容器
    protected RegisterLayout registerLayout = null;
    /** 存放本类和各个TabActivity的映射 */
    Map tabActivityIds = new HashMap();
    // Sent to uiHandler 1000 ms after initApp shows the splash.
    protected final int splashMessageId = 1000 + 1;

    // A VideoInvitKeyListener instance. It is registered with HandlerManager under key 11, handed
    // to LoginManager and the update check, and used for delayed splash work.
    protected Handler uiHandler = new VideoInvitKeyListener(this);
    // Static; loadContacts resets it to false before each load starts.
    public static boolean contactsLoaded = false;

    // Non-null only while the dial pad masking overlay is inflated. dispatchTouchEvent then uses
    // the next touch to hide it.
    private ViewStub dialpadMaskingStub;

    protected LinearLayout bottomBar;
    protected View tabBar;
    public LocalActivityManager localActivityManager;

    List pagerItems = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhonePlusLog.logError("onCreate");
        // requestWindowFeature must run before setContentView, otherwise the framework rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(null);
        // Added here and removed in onDestroy, so AppState.logQueue holds this activity only for
        // its lifetime.
        AppState.logQueue.add(this);
        setContentView(R.layout.dialtacts_activity);
        localActivityManager = getLocalActivityManager();
        contentContainer = (FrameLayout) findViewById(R.id.activity_container);
        tabBar = findViewById(R.id.tabBar);
        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        // Created before the memory check, so onDestroy can call loginManager.isShowPrivacy even
        // on the low-memory path.
        loginManager = createLoginManager();
        tabWidth = this.getWindowManager().getDefaultDisplay().getWidth()/3;
        PhonePlusLog.logInfo("onCreate mTabWidth=" + tabWidth);
        // Example: a total of 2,097,152 gives 2048, which passes the 128 check; a total of 100,000
        // gives 97, which shows the warning instead.
        long memory = CommonUtil.getTotalMemory()/KILOBYTE;
        if (memory < MIN_MEMORY_MB){
            showWarningDialog();
        } else {
            // Registered only on this branch, while onDestroy removes key 11 in every case.
            HandlerManager.registerHandler(11, uiHandler);
            initApp();
            loadContacts();
        }
   }

    // Marks contacts as not loaded, reuses the loader if one exists and installs a fresh
    // DialtactsContactLoadListener before each start, so the callback always refers to this
    // activity.
    public void loadContacts(){
        PhonePlusLog.logInfo("rowan:DialtactsActivity start Asynchronous thread");
       contactsLoaded = false;
       if(contactLoader == null){
            contactLoader = new ContactDataLoader();
            }
       contactLoader.setLoadListener(new DialtactsContactLoadListener(this));
       contactLoader.startLoad();
    }
    // Frees the bitmaps behind the guide pages built by showNavigation, skipping any that are
    // already recycled, then clears and drops the list. A second call does nothing because the
    // list is null by then.
    private void recycleNavigationBitmaps() {
        if (null != navigationViews) {
            for (int i = 0; i < navigationViews.size(); i++) {
                ImageView imageView = (ImageView) navigationViews.get(i);
                if (null != imageView) {
                    BitmapDrawable b = (BitmapDrawable) imageView.getDrawable();
                    if (null != b) {
                        Bitmap bm = b.getBitmap();
                        if (null != bm) {
                            if (!bm.isRecycled()) {
                                bm.recycle();
                            }
                        }
                    }
                }
            }
            navigationViews.clear();
            navigationViews = null;
        }
    }

    /**
     * Activity 是否 ready 的判断
     */
    public boolean isSimReady() {
        // The result decides several paths: the registration path in startLogin, whether
        // onNewIntent restarts login, and what the back key does on the privacy screen.
        return CommonUtil.isSmsLogin();
    }


    /**
     * 显示注册界面
     */
    public void showRegister(boolean isAgree) {
        currentState = StartupStage.REGIST;
        registerLayout = (RegisterLayout) LayoutInflater.from(this).inflate(R.layout.register_activity, null);
        registerLayout.setActivity(this);
        registerLayout.setAgreed(isAgree);
        SharedPreferences prefs = AppState.appContext.getSharedPreferences("phoneplus", MODE_PRIVATE);

        // "ischeck" forces the form to agreed only when no disagree click was recorded; that flag
        // is consumed here. Example: ischeck=true, disagree=false gives agreed=true and
        // ischeck=false. ischeck=true, disagree=true keeps isAgree as passed, and the next call
        // may honor ischeck.
        if(prefs.getBoolean("ischeck", false) && !prefs.getBoolean("disagree", false)){
            prefs.edit().putBoolean("ischeck", false).commit();
            registerLayout.setAgreed(true);
        }
        // The disagree flag is always cleared, so a disagree click affects only the first
        // showRegister call after it.
        prefs.edit().putBoolean("disagree", false).commit();


        tabBar.setVisibility(View.GONE);
        contentContainer.removeAllViews();
        contentContainer.addView(registerLayout);

    }

    /**
     * 应用程序初始化
     */
    public void initApp() {
        PhonePlusLog.logInfo("Dialtacts Activity initApp1!");
        PhonePlusLog.logInfo("DialtactsActivity System.currentTimeMillis initApp1 " + System.currentTimeMillis());
        if (hasToShowSplash) {
            PhonePlusLog.logInfo("Dialtacts Activity initApp hasToShowSplash = true");

            showSplash();
            if (dialpadView == null) {
                uiHandler.postDelayed(new ServiceHandler(this), 300);
            }
            uiHandler.sendEmptyMessageDelayed(splashMessageId, 1000);

        } else {
            PhonePlusLog.logInfo("Dialtacts Activity initApp hasToShowSplash = false");
            startLogin();
        }
        initPushService();
        PhonePlusLog.logInfo("DialtactsActivity System.currentTimeMillis initApp2 " + System.currentTimeMillis());
    }

    /**
     * 清除sdk中的登陆信息
     */
    private void cleanSdkLogin() {
        String uname = null;
        Context context = AppState.appContext;
        PhonePlusLog.logInfo("cleanSDKLoginInfo:: invalidateAuthToken has been called! Account=");

        if (CloudAccount.hasLoginAccount(context)) {
            uname = CloudAccount.getCurrLoginUserName();
            PhonePlusLog.logInfo("invalidateAuthToken curr username = " + uname);
            // 获取accountAPK中的一个CloudAccount对象,如果为NULL,说明accountAPK有问题
            CloudAccount cloudAccount = CloudAccount.getLoadSDKData(context);
            if (cloudAccount != null) {
                PhonePlusLog.logInfo("cleanSDKLoginInfo: 2 invalidateAuthToken CloudAccount is not null");
                cloudAccount.logout(context);
            } else {
                PhonePlusLog.logError("cleanSDKLoginInfo: invalidateAuthToken [using sdk ]CloudAccount.getLoadSDKData is null!");
            }
        } else {
            PhonePlusLog.logError("cleanSDKLoginInfo: invalidateAuthToken [using sdk ]getAccount error, has no account loginned!");
        }
    }
    // Clears the cached IMSI in AppState and writes an empty "currentJid" to the "phoneplus"
    // preferences. commit writes synchronously, so the change is on disk before login continues.
    private void clearCurrentJid(){
        AppState.cachedImsi = null;
        SharedPreferences phoneplus = this.getSharedPreferences("phoneplus", MODE_PRIVATE);
        if (phoneplus == null) {
            PhonePlusLog.logError("DialtactsActivity:: saveCurrentJidAsNull: Can't read the phoneplus.xml!");
            return;
        }
        SharedPreferences.Editor editor = phoneplus.edit();
        editor.putString("currentJid", "");
        editor.commit();
    }
    /**
     * 启动登陆过程
     */
    final void startLogin() {
        PhonePlusLog.logInfo("DialtactsActivity startLogin! ");
        dismissRegisterView();
        // Besides returning the result, isImsiChanged stores the account in
        // AppState.currentLoginInfo, which the SIM branch below reads.
        boolean isImsiChanged = isImsiChanged();
        if (isImsiChanged) {
            //执行退出
            hasToLogin = true;
            clearCurrentJid();
           // The RemoteException is only printed, so login continues even if the service could not
           // be reached.
           if (ReceiveXmppService.phonePlusService != null) {
                try {
                    PhonePlusLog.logInfo("IMSI号发生改变，断开XMPPService以便重连！");
                    ReceiveXmppService.phonePlusService.logout();
                } catch (RemoteException e) {
                   e.printStackTrace();
                }
            }
            if (isSimReady()) {
                cleanSdkLogin();
                PhonePlusLog.logInfo("mira  showRegisterView");
                UiConfig.loginMode = "2";
                LoginInfo loginInfo = AppState.currentLoginInfo.get();
                // An empty or literal "null" stored IMSI means the last login may be restorable.
                // Example: if the last saved IMSI equals the current CommonUtil.getNetworkName
                // value, the account is restored and treated as logged in; otherwise the
                // registration form is shown.
                if(loginInfo != null && ("null".equals(loginInfo.getImsi()) || TextUtils.isEmpty(loginInfo.getImsi()))){
                    PhonePlusLog.logInfo("null = loginInfo.getLoginImsi()");
                    loginInfo.loadLastPrefs();
                     if (!TextUtils.isEmpty(CommonUtil.getNetworkName()) && CommonUtil.getNetworkName().equals(loginInfo.getLastImsi())) {
                        PhonePlusLog.logInfo("CommonUtil.getSIMSerialNumber().equals(loginInfo.getLast_loginImsi())");
                        loginInfo.restoreFromLastPrefs();
                        // 换号登录
                        onLoginSucceeded();
                    } else {
                          // 注册
                         showRegister(false);
                     }
                }else {
                    showRegister(false);
                }
            } else {
                UiConfig.loginMode = "1";
                // Without a SIM, the privacy notice comes first while it is still required; its
                // agree button then starts login mode "1".
                if (loginManager.isShowPrivacy()) {
                    PhonePlusLog.logInfo("mira  isShowPrivacy() == true");
                    // privacy login in case of no sim
                    showPrivacy();
                } else {
                    PhonePlusLog.logInfo("initApp start loginActivity firstly!");
                    // 绝对登录
                    loginManager.startLogin("1");
                }
            }
        } else {
            onLoginSucceeded();
        }
        PhonePlusLog.logInfo("DialtactsActivity System.currentTimeMillis startLogin2 " + System.currentTimeMillis());
    }

    /**get the default country code by SiteId, used for add default prefix when dial*/
    private final String getDefaultCountryCode(LoginInfo loginInfo){
        String countryISO="0086";
        if (loginInfo != null) {
            int siteid = loginInfo.getSiteId();
            PhonePlusLog.logInfo("DialtactsActivity getDefaultContryIso siteId = " + siteid);
            switch (siteid) {
            case  1:
                countryISO="0086";//chinese
                break;
            case  2:
                countryISO="001";//us
                break;
            case  3:
                countryISO="0044";//UK
                break;
            case  4:
                countryISO="0065";//Singapore
                break;
            case  5:
                countryISO="00852";//HK
                break;
            case  6:
                countryISO="0052";//Mexico
                break;
            case  7:
                countryISO="007";//russian
                break;
             default:
                 countryISO="";
                 break;
            }
         }
        return countryISO;
    }
    /**
     * 登陆成功的操作
     */
    protected void onLoginSucceeded() {
        //检测好友是否在线
        ContactActionHelper.getInstance().checkFriendsOnline();
    	PhonePlusLog.logInfo("DialtactsActivity System.currentTimeMillis loginSucceed1 " + System.currentTimeMillis());
        PhonePlusLog.logInfo("hasToLogin dealSuccessMsg1 = " + hasToLogin);
        hasToLogin = false;
        hasToShowSplash = false;
        // 登陆成功显示主界面
        bottomBar.setVisibility(View.VISIBLE);
        // The tab bar stays hidden whenever isTabSwitchBlocked is true, for example while contacts
        // were opened from a search.
        tabBar.setVisibility(isTabSwitchBlocked() ? View.GONE : View.VISIBLE);
        LoginInfo loginInfo = AppState.currentLoginInfo.get();
        if(null == loginInfo){
        	PhonePlusLog.logInfo("DialtactsActivity loginSucceed null == loginInfo");
        return;
        }

        Constants.ASSISTANT_HOST = AppState.getAssistantHost();
        //set default country code for add default prefix when dial and click log
        AppState.defaultCountryIso = getDefaultCountryCode(loginInfo);
        boolean hasShowNavigation = loginInfo.isShowNavigation();
        PhonePlusLog.logInfo("onCreate hasShowNavigation = " + hasShowNavigation
                + " isPreBuildVersion=" + UiConfig.isPreBuildVersion);
        // The guide appears only when the account still flags it and UiConfig.shouldShowGuide
        // allows it. The tab bar is hidden while the guide is up.
        if (hasShowNavigation && UiConfig.shouldShowGuide()) {
            navigationShown = true;
            tabBar.setVisibility(View.GONE);
            showNavigation();
        } else {
            navigationShown = false;
            showMain2();
            refreshTabsOnStart();
            notifyTabVisible();
            completeLogin(AppState.currentLoginInfo.get());
            PhonePlusLog.logInfo(Log.ERROR, this, "hasShowMain===" + hasShowMain);
            }
        }
    // Returns true when the saved account is unusable or no longer matches the current
    // CommonUtil.getNetworkName value. Examples: empty token or IMSI gives true; a stored "null"
    // with no current value gives false, with a current value true; a stored "A" with current ""
    // gives true, with current "A" false. It also caches the account in AppState.
    public boolean isImsiChanged() {
        boolean result = false; // 默认没有变化
        LoginInfo loginInfo = loginManager.getAccount(AppState.appContext);

        //保存到缓存区以便其他地方引用方便
        AppState.currentLoginInfo.getAndSet(loginInfo);

        String localImsi = loginInfo.getImsi();
        String currentImsi = CommonUtil.getNetworkName();
        if (TextUtils.isEmpty(loginInfo.getAuthToken())
                || TextUtils.isEmpty(localImsi)) {
            result = true;
            PhonePlusLog
                    .logInfo("isIMSIChanged: TextUtils.isEmpty(loginInfo.getAuthToken())|| TextUtils.isEmpty(localImsi) result = true");
        } else if("null".equals(localImsi)){
           if (TextUtils.isEmpty(currentImsi)) {
            result = false;
            PhonePlusLog.logInfo("isIMSIChanged: TextUtils.isEmpty(currentImsi) result = false");
        } else {
            result = true;
            PhonePlusLog.logInfo("isIMSIChanged: !TextUtils.isEmpty(currentImsi) result = true");
        }
        }
        else if (TextUtils.isEmpty(currentImsi)) {
            result = true;
            PhonePlusLog.logInfo("isIMSIChanged: TextUtils.isEmpty(currentImsi) result = true");
        } else {
            if (!currentImsi.equals(localImsi)) {
                result = true;
                PhonePlusLog.logInfo("isIMSIChanged: !currentImsi.equals(localImsi) result = true");
            } else {
                result = false;
                PhonePlusLog.logInfo("isIMSIChanged: currentImsi.equals(localImsi) result = false");
            }
        }
        return result;
    }

// Releases and drops the registration form. loginDialog is dismissed but kept, so
// showEmailLoginTip reuses the same dialog.
protected void dismissRegisterView() {
	if (null != registerLayout) {
		   registerLayout.release();
		   registerLayout = null;
	   }
	   if(null != loginDialog){
		loginDialog.dismiss();
	   	}
	}

	@Override
    protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
        Intent intent = newIntent;
        setIntent(intent);
        PhonePlusLog.logInfo("DialtactsActivity onNewIntent: hasToLogin = " + hasToLogin);
        if (hasToLogin) {
            // With a SIM present and the registration form already shown, login is not restarted,
            // so the form stays as it is.
            if (!isSimReady() || (null == registerLayout)) {
                PhonePlusLog.logInfo("DialtactsActivity onNewIntent: startLogin");
                startLogin();
            }
        } else {
             // Returning from the home screen while the app state is not idle makes
             // refreshTabsOnStart jump to the dial pad.
             if(!AppState.isStateIdle() && null != intent && "com.huawei.android.home".equals(intent.getAction())){
                 UiConfig.backFromHome = true;
             }
             // handleIntent switches pages and tab icons, so it runs only after showMain2 has
             // created the pager.
             if (null != pager) {// 保证改接口后面的调用，不会有空指针异常
                PhonePlusLog.logInfo("DialtactsActivity onNewIntent: mPager != null");
                handleIntent(intent); // 取最新的intent初始化
           }
        }
    }
    // An account counts as email-based when its phone number contains "@".
    private boolean isEmailLogin(){
        return null != AppState.currentLoginInfo.get() && !TextUtils.isEmpty(AppState.currentLoginInfo.get().getPhoneNumber()) && AppState.currentLoginInfo.get().getPhoneNumber().contains("@");
    }
    // For an email-based account: signs out of the SDK, invalidates the token, marks login as
    // pending and shows the relogin dialog, which outside touches cannot cancel. With a SIM
    // present it also resets hasShowMain, so refreshTabsOnStart and notifyTabsStopped skip the
    // child activities.
    private void showEmailLoginTip(){
        PhonePlusLog.logInfo("DialtactsActivity showTipNoEmailLogin");
        boolean isEmail = isEmailLogin();
        if(isEmail){
             //清sdk的账号
            CloudAccount sdkAccount = CloudAccount.getLoadSDKData(AppState.appContext);
            if (sdkAccount != null) {
                sdkAccount.logout(AppState.appContext);
            }
            loginManager.invalidateAuthToken();
            hasToLogin = true;

       if(isSimReady()) {
           PhonePlusLog.logInfo("Sim卡变可用");
           hasShowMain = false;
       }
        PhonePlusLog.logInfo("email login begin 弹出提示框");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.relogin_message);
        builder.setPositiveButton(R.string.iknow, new ContactHandler(this));
      if (loginDialog == null) {
                loginDialog = builder.create();
            }
      loginDialog.setOnKeyListener(new VideoStartThread(this));
      loginDialog.setCanceledOnTouchOutside(false);
      loginDialog.show();
        PhonePlusLog.logInfo("email login 弹出提示框");
        }
   }

@Override
    protected void onStart() {
        PhonePlusLog.logInfo("DialtactsActivityonStart");
        super.onStart();
        // The email check runs before refreshTabsOnStart because it may reset hasShowMain, which
        // that refresh checks.
        showEmailLoginTip();
        refreshTabsOnStart();
        LoginInfo loginInfo = AppState.currentLoginInfo.get();
        if(null == loginInfo)
        	{
        		PhonePlusLog.logInfo("DialtactsActivity onstart loginSucceed null == loginInfo");
        		return;
        	}
            // The WLAN sleep tip appears only after the guide is done, and at most once: the shown
            // flag is saved before the dialog opens.
            if (!loginInfo.isShowNavigation()) {

                if(CallLogCache.getInstance().shouldShowWlanTip() && ContactActionHelper.getInstance().isWifiSleepEnabled(this)){
                    if (!ContactActionHelper.getInstance().isWifiTipShown(this)){
                        ContactActionHelper.getInstance().setWifiTipShown(this, true);

                        AlertDialog dialog = new AlertDialog.Builder(DialtactsActivity.this)
                             .setTitle("提示")
                             .setMessage("当前无线网络可能休眠，将影响您接听来电，建议关闭WLAN休眠功能。")
                             .setPositiveButton("设置",new WifiSettingsClickListener(this))
                             .setNegativeButton(R.string.cancel,new ProximitySensorListener(this))
                             .create();
                        dialog.show();
                    }
                }
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PhonePlusLog.logInfo("DialtactsActivityonResume");
        // Cancels the quit task that onPause starts, so returning to the screen keeps the app
        // alive.
        SystemManager.getInstance().cancelQuitTask();
        PhonePlusLog.logInfo(Log.DEBUG,this,"wconResume memory is->"+Formatter.formatFileSize(AppState.appContext, Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
        notifyTabVisible();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PhonePlusLog.logInfo("DialtactsActivityonPause");
        // Hides the dial pad masking overlay, if any, before the app is backgrounded.
        hideSplashView();
        PhonePlusLog.logInfo(Log.DEBUG,this,"wconPause memory is->"+Formatter.formatFileSize(AppState.appContext, Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()));
        // Started on every pause and cancelled again in onResume.
        SystemManager.getInstance().startQuitTask(AppState.appContext);
        notifyTabHidden();
        PhonePlusLog.logInfo("MemoryCal DialtactsActivity OnPause is " + Runtime.getRuntime().totalMemory());
    }

    @Override
    protected void onStop() {
        super.onStop();
        PhonePlusLog.logInfo("DialtactsActivityonStop");
        // Tells every tracked child page it is hidden, but only after the main screen has been
        // shown and while no login is pending.
        notifyTabsStopped();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PhonePlusLog.logInfo("DialtactsActivityonDestroy");
        dismissRegisterView();
        if (null != exitDialog) {
            exitDialog.dismiss();
        }
        if(null!=pager){
            pager.setAdapter(null);
        }
        HandlerManager.removeHandler(11);
        AppState.logQueue.remove(this);
        if(loginManager.isShowPrivacy()){
            hasToShowSplash = true;
        }
        // 内存不足时不会创建联系人加载器
        if (contactLoader != null) {
            contactLoader.stopLoad();
        }

    }

    // firstTime is computed before the icons are assigned: only the first call adds the three rows
    // to the tab container. Later calls inflate rows that are never added, but they still reset
    // the retained icons to the dial-pad-selected look and reattach the click listener.
    private void addTabButtons() {
        boolean firstTime = dialpadTabIcon == null;
        // 加tab栏拨号键
        RelativeLayout tabDialpad = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.new_tabs_icon, tabContainer, false);
        if (dialpadTabIcon == null) {
            dialpadTabIcon = (ImageView) tabDialpad.findViewById(R.id.main_tab_icon);
        }
        dialpadTabIcon.setBackgroundResource(R.drawable.tab_on_bg);
        dialpadTabIcon.setImageResource(R.drawable.dialpad_add_friends_focused);
        dialpadTabIcon.setTag(TAB_DIALPAD);
        dialpadTabIcon.setOnClickListener(tabClickListener);

        // 加tab栏通话记录键
        RelativeLayout tabCallLog = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.new_tabs_icon, tabContainer, false);
        if (callLogTabIcon == null) {
            callLogTabIcon = (ImageView) tabCallLog.findViewById(R.id.main_tab_icon);
        }
        callLogTabIcon.setBackgroundResource(R.drawable.tab_bg);
        callLogTabIcon.setImageResource(R.drawable.recent_history_focused);
        callLogTabIcon.setTag(TAB_CALL_LOG);
        callLogTabIcon.setOnClickListener(tabClickListener);

        // 加tab栏联系人点击图标
        RelativeLayout tabContacts = (RelativeLayout) getLayoutInflater().inflate(
                R.layout.new_tabs_icon, tabContainer, false);
        if (contactsTabIcon == null) {
            contactsTabIcon = (ImageView) tabContacts.findViewById(R.id.main_tab_icon);
        }
        contactsTabIcon.setBackgroundResource(R.drawable.tab_bg);
        contactsTabIcon.setImageResource(R.drawable.contacts_focused);
        contactsTabIcon.setTag(TAB_CONTACTS);
        contactsTabIcon.setOnClickListener(tabClickListener);

        // Each button gets one third of the display width; see tabWidth.
        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(tabWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 将三个按钮都加入到tab栏
        if (firstTime) {
            tabContainer.addView(tabDialpad, viewParams);
            tabContainer.addView(tabCallLog, viewParams);
            tabContainer.addView(tabContacts, viewParams);
        }

    }

    // Replaces the content with the splash layout, frees any guide bitmaps, hides the tab bar,
    // keeps the bottom bar visible and clears hasToShowSplash, so the splash is shown at most once
    // until that flag is set again.
    private void showSplash() {
        currentState = StartupStage.SPLASH;
        LinearLayout splash = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.dialpad_splash, null);
        contentContainer.removeAllViews();
        contentContainer.addView(splash);
        recycleNavigationBitmaps();
        tabBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.VISIBLE);
        hasToShowSplash = false;
    }

    /**
     * 函数： ensurePhonenumber 功能描述： 确保注册上之后，有此注册上的电话号码；如果没有，则认为是邮箱注册，重新注册 输入： 输出：
     * 返回：boolean true 有phonenumber, false 跳转到注册界面，必须用电话号码注册
     */
    protected boolean ensurePhoneNumber(LoginInfo loginInfo) {
        // Falls back to the phone number of the cached AppState account. Only when both numbers
        // are empty does it invalidate the token, start login with the current UiConfig.loginMode,
        // mark login pending and finish this activity.
        boolean result = true;
        if (TextUtils.isEmpty(loginInfo.getPhoneNumber())) {

            LoginInfo memoryLoginInfo = AppState.currentLoginInfo.get();
            if (memoryLoginInfo != null && !TextUtils.isEmpty(memoryLoginInfo.getPhoneNumber())) {
                PhonePlusLog.logInfo(Log.ERROR, this, "Account has login, set phonenumber from memory LoginInfo!");
                loginInfo.setPhoneNumber(memoryLoginInfo.getPhoneNumber());

            }
            if (TextUtils.isEmpty(loginInfo.getPhoneNumber())) {
                PhonePlusLog.logInfo(Log.ERROR, this, "Can't get phonenumber, maybe login with email, now logout and relogin!");
                // 退出登录,以增加显示绝对注册页面的机会
                loginManager.invalidateAuthToken();
                // 绝对登录
                loginManager.startLogin(UiConfig.loginMode);
                hasToLogin = true;
                result = false;
                finish();
            } else {
                PhonePlusLog.logInfo(Log.ERROR, this, "get phonenumber successfully, now show main!");
                hasToLogin = false;
                result = true;
            }

        }
        return result;
    }



    // Builds a pager of full-screen guide images followed by a page with a refresh button, and
    // puts it in place of the content. The caller hides the tab bar.
    public void showNavigation() {
        PhonePlusLog.logInfo("ShowNavigation");
        currentState = StartupStage.NAVIGATION;
        ViewPager navigationPager = new ViewPager(this);
        navigationViews = new ArrayList();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < NAVIGATION_IMAGES.length; i++) {
            ImageView view = new ImageView(this);
            view.setLayoutParams(params);
            view.setImageResource(NAVIGATION_IMAGES[i]);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            navigationViews.add(view);
        }
        LayoutInflater inflater = getLayoutInflater();
        if (null != inflater) {
            View v_refresh = inflater.inflate(R.layout.refresh_navigation, null);
            Button btn_refresh = (Button) v_refresh.findViewById(R.id.btn_refresh_navi);
            btn_refresh.setOnClickListener(new DialtactsRefreshListener(this));
            navigationViews.add(v_refresh);
        }
        navigationPager.setAdapter(new DialtactsViewPagerAdapter(this, navigationViews));
        contentContainer.removeAllViews();
        contentContainer.addView(navigationPager);
    }

    /**显示主界面*/
    protected void showMain2() {

        PhonePlusLog.logInfo("showMain()...");
        PhonePlusLog.logInfo("hasToLogin showMain1 = " + hasToLogin);
        currentState = StartupStage.MAIN;
        if (pager == null) {
            pager = new DialtactsViewPager(AppState.appContext);
        }
        if (dialpadView == null) {
                dialpadView = startTabActivity(this, DialPadActivity.class, null);        
        }

        LoginInfo loginInfo = AppState.currentLoginInfo.get();
        if(null == loginInfo)
        {
        	PhonePlusLog.logInfo("DialtactsActivity showMain loginInfo = null");
        return;
        }
        PhonePlusLog.logInfo("DialtactsActivity isShowDialpadMasking = " + loginInfo.isShowDialpadMasking());
        // The masking overlay is inflated only when the account flags it, the guide is allowed and
        // the account is not email-based. A ViewStub can be inflated only once.
        if(loginInfo.isShowDialpadMasking() && UiConfig.shouldShowGuide() && !isEmailLogin()){
            dialpadMaskingStub = (ViewStub) findViewById(R.id.dialpad_masking_container);
            dialpadMaskingStub.inflate();
        }

        tabContainer = (ViewGroup) findViewById(R.id.tab_container);

        if (pagerAdapter == null) {
            pagerAdapter = new DialtactsPagerAdapter(this);
        }
        if (pageChangeListener == null) {
            pageChangeListener = new DialtactsPageChangeListener(this);
        }

        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(pageChangeListener);

        // 加tab 栏按钮
        addTabButtons();

        // Must follow addTabButtons, since handleIntent selects tabs through the icons created
        // there.
        handleIntent(this.getIntent());

        recentCallManager = ConfigLoader.getInstance(AppState.appContext);
        recentCallManager.refreshIfNeeded();

        appUpdater = AppUpdateManager.getInstance();
        checkNewVersion();
        AppState.isMuted = NetworkUtil.isNetworkConnected(AppState.appContext);
        // While a login is pending the bottom bar is hidden.
        if (hasToLogin) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        tabBar.setVisibility(isTabSwitchBlocked() ? View.GONE : View.VISIBLE);
        contentContainer.removeAllViews();
        contentContainer.addView(pager);

        // 将Bitmap对象回收
        if (splashBitmap != null && !splashBitmap.isRecycled()) {
            splashBitmap.recycle();
        }
        // 动态显示/隐藏测试按钮
        if (AppState.isDebugMode) {
            this.findViewById(R.id.main_right_button).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(R.id.main_right_button).setVisibility(View.GONE);
        }
        // From here on refreshTabsOnStart, notifyTabsStopped and onKeyDown treat the main screen
        // as shown.
        hasShowMain = true;

        // 清除 Navigation、DialpadMasking 的标志并保存
        if (null != loginInfo){
             // Both one-time flags are cleared and saved together, so the next start skips the
             // guide and the masking overlay.
             if (loginInfo.isShowNavigation() || loginInfo.isShowDialpadMasking()) {
                PhonePlusLog.logInfo("DialtactsActivity write Navigation and DialpadMasking Pref!");
                loginInfo.setShowDialpadMasking(false);
                loginInfo.setShowNavigation(false);
                loginInfo.saveMaskingPrefs();
            }
        }
    }

    /**隐藏 tab*/
    private void notifyTabHidden() {
    	if(pager != null){
    		notifyTabSelected(pager.getCurrentItem(), false);
    	}
    }

    /**刷新 数据*/
    protected void refreshTabsOnStart() {
        PhonePlusLog.logInfo("DialtactsActivityonStartView");
        if(!hasShowMain){
            PhonePlusLog.logInfo("!hasShowMain");
        }else {
            //刷新数据
            if(!AppState.isStateIdle()){
                if (AppState.isStateLoggingOut()) {
                    Intent transferIntent = new Intent(AppState.appContext, CallPlusActivity.class);
                    startActivity(transferIntent);
                }else{
                    if(!isTabSwitchBlocked()) {
                        if(UiConfig.backFromHome){
                            smoothTabSwitch = false;
                            UiConfig.backFromHome = false;
                            // performClick runs the tab listener with smoothTabSwitch already
                            // false, so setCheckedTab moves instantly and notifies the dial pad.
                            dialpadTabIcon.performClick();
                         }
                     }
                }
            }
            if(null != tabActivityIds.keySet()){
                Iterator it = tabActivityIds.keySet().iterator();
                while (it.hasNext()) {
                    Activity activity = localActivityManager.getActivity(getTabActivityId((Integer) it.next()));
                    if (activity instanceof PageVisibilityListener) {
                        PhonePlusLog.logInfo("==1==");
                        ((PageVisibilityListener) activity).onPageShown();
                    }
                }
           }
        }
    }

    // Marks the pager's current page as visible; nothing happens before showMain2 has created the
    // pager.
    protected void notifyTabVisible() {
        PhonePlusLog.logInfo("onVissibler");
        if (pager != null)
        notifyTabSelected(pager.getCurrentItem(), true);
        PhonePlusLog.logInfo("onVissibler");
    }

    private void notifyTabsStopped() {
        if(!hasToLogin && hasShowMain){
            if(null != tabActivityIds.keySet()){
                Iterator it = tabActivityIds.keySet().iterator();
                 while (it.hasNext()) {
                     Activity activity = localActivityManager.getActivity(getTabActivityId((Integer) it.next()));
                     if (activity instanceof PageVisibilityListener) {
                        ((PageVisibilityListener) activity).onPageHidden();
                        }
                    }
               }
        }
    }

    // Setting visibility on an inflated ViewStub applies to the view it inflated. Dropping the
    // reference lets dispatchTouchEvent pass touches through again.
    private void hideSplashView() {
        if (dialpadMaskingStub != null) {
            dialpadMaskingStub.setVisibility(View.GONE);
            dialpadMaskingStub = null;
           }
    }


    // Fetches the push token, caches the account, enables push, clears the pending-login flag and
    // starts the XMPP service. setPackage limits the service intent to this app.
    protected void completeLogin(LoginInfo loginInfo) {
        PhonePlusLog.logInfo(Log.ASSERT, this, "getDeviceToken:: [use sdk] to launch the pushagent");
        PushReceiver.getToken(AppState.appContext);
        AppState.currentLoginInfo.getAndSet(loginInfo);
        PushManager.getInstance().setPushEnabled(1);
        PhonePlusLog.logInfo(Log.ERROR, this, "Login successfully, waiting for a moment....");
        hasToLogin = false;

        Intent intent = new Intent("com.huawei.phoneplus.service.XMPPSERVICE");
        intent.setPackage(getPackageName());
        startService(intent);
    }

    // Posts a non-clearable notification that opens SettingsActivity with the "isNewVersion"
    // extra. Type 0 records the local apk name; any other type records the server "name:code"
    // pair. Request code and notification id are both 1301, and FLAG_UPDATE_CURRENT replaces the
    // extras of an earlier pending intent.
    private void showUpdateNotification(int type){/*查看新版本*/
        Intent intent = new Intent(AppState.appContext, SettingsActivity.class);
        intent.putExtra("isNewVersion", type);
        PendingIntent pendingIntent = PendingIntent.getActivity(AppState.appContext, 1301, intent,
                android.app.PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationHelper.getInstance().setTitle((AppState.appContext.getString(R.string.settings)));
        NotificationHelper.getInstance().showForegroundNotification(AppState.appContext.getString(R.string.app_name), R.drawable.icon, pendingIntent, 1301, Notification.FLAG_NO_CLEAR);
        if (type == 0) {
            UpdateHelper.savePreference("LocalVersionName", UpdateHelper.findApkFile());
        } else {
            UpdateHelper.savePreference("Server_version", AppState.serverConfig.getVersionName() + ":" + AppState.serverConfig.getVersionCode());
        }
        UpdateHelper.showToast(R.string.download_apk_error_tip);
    }

    // Acts only on a real change. While switching is blocked, the page-change listener is removed;
    // otherwise it is restored. The adapter is then told to refresh. The pager must already exist.
    public void setTabsLocked(boolean lock) {
        if (tabsLocked != lock) {
           tabsLocked = lock;
           if (isTabSwitchBlocked()) {
               pager.setOnPageChangeListener((ViewPager.OnPageChangeListener) null);
           } else {
               pager.setOnPageChangeListener(pageChangeListener);
           }
            if (pagerAdapter != null) {
               pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    public boolean isTabsLocked() {
        return tabsLocked;
    }

    public void setFromCallLogSearch(boolean fromSearch) {
        fromCallLogSearch = fromSearch;
        }

    public boolean isFromCallLogSearch() {
        return fromCallLogSearch;
    }

    // The flags combine with OR: any one of them set hides the tab bar and blocks tab switching.
    final boolean isTabSwitchBlocked() {
        return tabsLocked || fromCallLogSearch || fromDialpadSearch;
        }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean retVal = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && currentState == StartupStage.PRIVACY) {
            if (isSimReady()) {
                showRegister(false);
            } else {
                SystemManager.getInstance().shutdown();
            }
            retVal = true;
        } else {
            retVal = super.dispatchKeyEvent(event);
        }

        return retVal;
    }

    /**按键事件处理*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         if(navigationShown){
             return super.onKeyDown(keyCode, event);
         }else {
             if(!hasShowMain && (event.getKeyCode() == KeyEvent.KEYCODE_MENU || event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) ){
                 return false;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
                UiConfig.backFromHome = true;
            }
            Activity activity = localActivityManager.getActivity(getTabActivityId(currentTab));
            if(null == activity){
               return super.onKeyDown(keyCode, event);
            }else{
                return activity.onKeyDown(keyCode, event);
            }
         }
      }

    // Starts the child under its class name, the same id getTabActivityId returns, and returns its
    // decor view made visible and focusable, with descendants focused after the view itself. If
    // the window is null, the result is null.
    final View startTabActivity(Activity activity, Class cls, Bundle data) {
        Intent intent = new Intent(activity, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Window win = localActivityManager.startActivity(cls.getName(), intent);
        View view = null;
        if (win != null) {
            view = win.getDecorView();
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setClickable(true);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            ((ViewGroup) view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        return view;
    }    
    
    
    // Maps a tab index to the id its child activity runs under. An unknown index such as -1 gives
    // "".
    String getTabActivityId(int index) {
        String result = "";
        switch (index) {
        case TAB_DIALPAD:
            result = DialPadActivity.class.getName();
            break;
        case TAB_CALL_LOG:
            result = RecentCallsListActivity.class.getName();
            break;
        case TAB_CONTACTS:
            result = ContactsListActivity.class.getName();
            break;
        default:
            break;
        }
        return result;
    }

    // Starts or brings forward the child activity for a tab under the id from getTabActivityId.
    private void launchTabActivity(int index) {
        Intent intent = new Intent();
        switch (index) {
        case TAB_DIALPAD:
            intent.setClass(AppState.appContext, DialPadActivity.class);
            break;
        case TAB_CALL_LOG:
            intent.setClass(AppState.appContext, RecentCallsListActivity.class);
            break;
        case TAB_CONTACTS:
            intent.setClass(AppState.appContext, ContactsListActivity.class);
            break;
        default:
            break;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        localActivityManager.startActivity(getTabActivityId(index), intent);
    }

    // Starts the tab's child activity if it is not running yet, then passes the visibility flag to
    // it when it implements PageVisibilityListener.
    final void notifyTabSelected(int i, boolean b) {
        Activity activity = localActivityManager.getActivity(getTabActivityId(i));

        if (activity == null) {
            launchTabActivity(i);
            activity = localActivityManager.getActivity(getTabActivityId(i));
        }

        if (activity instanceof PageVisibilityListener) {
            ((PageVisibilityListener) activity).setVisibleToUser(b);
        }
    }

    // The clicked icon's tag selects the tab; without a tag the index stays -1 and no case
    // matches. The page-change listener is reattached on every call, being created first if
    // needed.
    void setCheckedTab(View view) {
        PhonePlusLog.logInfo("setCheckedTab..");
        int i = -1;

        ImageView image = (ImageView) view;
        if (image != null && image.getTag() != null) {
            i = (Integer) image.getTag();
        }
        PhonePlusLog.logInfo("setCheckedTab index " + i + " currentItem " + pager.getCurrentItem());
        if (pageChangeListener == null) {
            PhonePlusLog.logInfo("setCheckedTab null == mPageChangeListener");
            pageChangeListener = new DialtactsPageChangeListener(this);
        }
        pager.setOnPageChangeListener(pageChangeListener);
        switch (i) {
        case TAB_DIALPAD:
            // Notifications are enabled on the dial pad and contacts tabs and disabled only on the
            // call log tab.
            AppState.isNotifyEnabled = true;
            dialpadTabIcon.setBackgroundResource(R.drawable.tab_on_bg);
            contactsTabIcon.setBackgroundResource(R.drawable.tab_bg);
            callLogTabIcon.setBackgroundResource(R.drawable.tab_bg);
            dialpadTabIcon.setImageResource(R.drawable.dialpad_add_friends_focused);
            contactsTabIcon.setImageResource(R.drawable.contacts_focused);
            callLogTabIcon.setImageResource(R.drawable.recent_history_focused);
            pager.setCurrentItem(TAB_DIALPAD, smoothTabSwitch);
            break;
        case TAB_CALL_LOG:
            AppState.isNotifyEnabled = false;
            callLogTabIcon.setBackgroundResource(R.drawable.tab_on_bg);
            contactsTabIcon.setBackgroundResource(R.drawable.tab_bg);
            dialpadTabIcon.setBackgroundResource(R.drawable.tab_bg);
            dialpadTabIcon.setImageResource(R.drawable.dialpad_add_friends_blur);
            contactsTabIcon.setImageResource(R.drawable.contacts_focused);
            callLogTabIcon.setImageResource(R.drawable.recent_history_blur);
            pager.setCurrentItem(TAB_CALL_LOG, smoothTabSwitch);
            break;
        case TAB_CONTACTS:
            AppState.isNotifyEnabled = true;
            contactsTabIcon.setBackgroundResource(R.drawable.tab_on_bg);
            callLogTabIcon.setBackgroundResource(R.drawable.tab_bg);
            dialpadTabIcon.setBackgroundResource(R.drawable.tab_bg);
            dialpadTabIcon.setImageResource(R.drawable.dialpad_add_friends_blur);
            contactsTabIcon.setImageResource(R.drawable.contacts_unfocused);
            callLogTabIcon.setImageResource(R.drawable.recent_history_focused);
            pager.setCurrentItem(TAB_CONTACTS, smoothTabSwitch);
            break;
        default:
            break;
        }
        // Example: a contacts intent sets smoothTabSwitch to false, so the pager jumps to page 2
        // without animation, currentTab becomes 2, the contacts activity gets
        // setVisibleToUser(true) and animation is switched back on.
        if (!smoothTabSwitch) {
            currentTab = i;
            notifyTabSelected(i, true);
            smoothTabSwitch = true;
    }

    }

    // Set by handleIntent and by instant switches in setCheckedTab; onKeyDown uses it to choose
    // the child activity that receives key events.
    int currentTab;

    public boolean isFromNotification() {
        return fromNotification;
    }

    public void setFromNotification(boolean fromNotification) {
        this.fromNotification = fromNotification;
    }

    // Handles three actions: dial selects tab 0 and stores the JID extra; the call log list
    // selects tab 1 when tabs are not locked; the contact list is handled by handleContactsIntent.
    // Each switch is instant. Any other action, or none, leaves the tabs unchanged.
    private void handleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();

            if (action != null) {
                if (action.equals("com.huawei.action.dial")) {
                    currentTab = 0;

                    smoothTabSwitch = false;
                    pendingPhoneJid = intent.getStringExtra("phonenum_jid");
                    PhonePlusLog.logInfo("HomePageActivity setCurrentTab dail Tab!");
                    setCheckedTab(dialpadTabIcon);
                } else if (action.equals("com.huawei.action.callLogList")) {
                    if (!tabsLocked) {
                        currentTab = 1;

                        smoothTabSwitch = false;
                        PhonePlusLog.logInfo("HomePageActivity setCurrentTab callog Tab! 1 ");
                        setCheckedTab(callLogTabIcon);

                    } else {
                        // With tabs locked, the call log page is not selected; only the
                        // notification origin is recorded.
                        fromNotification = intent.getBooleanExtra("isFromNotification", false);
                    }
                } else if (action.equals("com.huawei.action.contactList")) {
                    handleContactsIntent(intent);
                }
            }
        }

    }

    // Selects the contacts tab instantly, then reads the search-origin extras. The dial pad search
    // flag is read only when the call log search flag is false; otherwise it keeps its old value.
    private void handleContactsIntent(Intent intent) {
        currentTab = 2;

        smoothTabSwitch = false;
        PhonePlusLog.logInfo("HomePageActivity setCurrentTab contact Tab!");
        setCheckedTab(contactsTabIcon);
        fromCallLogSearch = intent
                .getBooleanExtra("is_from_callog_search", false);
        if (!fromCallLogSearch) {
            fromDialpadSearch = intent
                    .getBooleanExtra("is_from_dialpad_search", false);
        }
    }

    public void setPendingPhoneJid(String phoneJid) {
        pendingPhoneJid = phoneJid;
    }

    public String getPendingPhoneJid() {
        return pendingPhoneJid;
    }

    public View getTabBar() {
        return tabBar;
    }

    // Runs at most once per process through UiConfig.versionChecked, which is set only when the
    // installed package info is found. A saved version of the form "name:code" is reduced to the
    // part after the last colon. Example: "2.1:35" gives 35; a non-numeric value gives 0.
    private void checkNewVersion() {
        if (!UiConfig.versionChecked) {
            PhonePlusLog.logInfo("check new version start ....");
            String appName = UpdateHelper.findApkFile();
            File oldkFile = new File(AppState.appContext.getFilesDir() + File.separator + appName);
            String localVersionSize = "0";
            String localVersion = "0";
            int localVersionCode = 0; /* 本地apk版本的versionCode */
            PackageInfo installedApp;
            localVersionSize = UpdateHelper.getPreference("phoneplus", "LocalVersionSize");

            if (TextUtils.isEmpty(localVersionSize)) {
                localVersionSize = "0";
            }

            localVersion = UpdateHelper.getPreference("phoneplus", "LocalVersion");
            if (TextUtils.isEmpty(localVersion)) {
                localVersion = "0";
            }
            installedApp = UpdateHelper.getInstalledPackageInfo("com.huawei.phoneplus");
            if (installedApp != null) {
                if (localVersion.contains(":"))
                    localVersion = localVersion.substring(localVersion
                            .lastIndexOf(":") + 1);
                try {
                    localVersionCode = Integer.valueOf(localVersion);
                } catch (NumberFormatException e) {
                    PhonePlusLog.logInfo("localVersionCode error: " + e.toString());
                    localVersionCode = 0;
                }
                int installedVersionCode = installedApp.versionCode;// 已经安装的版本
                BigDecimal savedSize = new BigDecimal(localVersionSize);
                BigDecimal fileSize = new BigDecimal(oldkFile.length());

                // A downloaded apk is installed only if it still exists, its size equals the saved
                // size and its code is newer. Example: installed 30, saved 35, file 1048576 bytes,
                // saved size "1048576" means an update is pending. BigDecimal.compareTo ignores
                // scale, so "1048576.0" also matches.
                if (oldkFile.exists()
                        && savedSize.compareTo(fileSize) == 0
                        && installedVersionCode < localVersionCode) {
                    PhonePlusLog.logInfo("local has new version!");
                    String forceFlag = UpdateHelper.getPreference("phoneplus",
                            "forceUpdateFlag");
                    // With the force flag "1", the local apk is installed and the app shuts down;
                    // otherwise only a notification is posted.
                    if ("1".equals(forceFlag)) {
                        appUpdater.installLocalApk();
                        SystemManager.getInstance().shutdown();
                    } else {
                        showUpdateNotification(0);
                    }
                } else {
                    // A stale download is deleted and the force flag reset before the server is
                    // asked; uiHandler receives the result of that check.
                    if (oldkFile.exists()
                            && (savedSize.compareTo(fileSize) != 0 || installedVersionCode >= localVersionCode)) {
                        oldkFile.delete();// 删除上一次下载apk
                        UpdateHelper.savePreference("forceUpdateFlag", "0");
                        PhonePlusLog.logInfo("delete last version apk ");
                    }
                    appUpdater.checkUpdate(AppState.appContext, uiHandler);
                }
                UiConfig.versionChecked = true;
            }
        }
    }

    /** 退出对话框 */
    final void showExitDialog() {
        exitDialogBuilder = new AlertDialog.Builder(this);
        exitDialog = configureExitDialog(exitDialogBuilder).create();
        exitDialog.setCanceledOnTouchOutside(false);
        if (!isFinishing()) {
            exitDialog.show();
        } else {
            UiConfig.versionChecked = false;
        }
    }

    // Fills in the exit dialog; DialtactsConfirmListener, MaskTouchListener and
    // CsNegativeClickListener handle its confirm button, keys and cancel button.
    private AlertDialog.Builder configureExitDialog(AlertDialog.Builder builder) {
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.roaming_exit_confrim);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.confirm, new DialtactsConfirmListener(this));
        builder.setOnKeyListener(new MaskTouchListener(this));
        builder.setNegativeButton(android.R.string.cancel, new CsNegativeClickListener(this));
        return builder;
    }

    // The dialog object is a CsPositiveClickListener built with this activity. It shows a
    // determinate horizontal bar in KB, outside touches do not close it, and UiHandler handles its
    // keys.
    public void showDownloadProgress() {
        // 显示下载进度
        downloadProgressDialog = new CsPositiveClickListener(this, this);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);/* 长进度条 */
        downloadProgressDialog.setIndeterminate(false);
        downloadProgressDialog.setCanceledOnTouchOutside(false);/* 不隐藏 */
        downloadProgressDialog.setTitle(R.string.download_progess);
        downloadProgressDialog.setMessage(getString(R.string.download_apk_size_tip)
                + "(KB)");
        downloadProgressDialog.setOnKeyListener(new UiHandler(this));/* 返回键按下 */
        Log.e(TAG,"downloadProgress show");
        downloadProgressDialog.show();
    }

    // Does nothing when no progress dialog exists; otherwise it dismisses the dialog and then
    // exits the app.
    final void dismissDownloadProgress() {
        if (downloadProgressDialog != null) {
            downloadProgressDialog.dismiss();
            // 调用系统退出APP
            CommonUtil.exitApp();
        }
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp;
        SharedPreferences.Editor ed;
        switch (v.getId()) {
        case R.id.btn_disagree:
            sp = AppState.appContext.getSharedPreferences("phoneplus", MODE_PRIVATE);
            ed = sp.edit();
            ed.putBoolean("ShowSplash", true);
            // showRegister reads and clears this flag, so it stops "ischeck" from pre-agreeing
            // that form.
            ed.putBoolean("disagree", true);
            ed.commit();

            hasToShowSplash = true;
            // "2" 绝对注册
            if ("2".equals(UiConfig.loginMode)) {
                showRegister(false);
            } else {
                finish();
            }
            break;
        case R.id.btn_agree:
            sp = AppState.appContext.getSharedPreferences("phoneplus", MODE_PRIVATE);
            ed = sp.edit();
            ed.putBoolean("ShowPrivacy", false);
            ed.commit();

            PhonePlusLog.logInfo("agree privacy! jump to normal login activity!");
            // 绝对登录
            if ("2".equals(UiConfig.loginMode)) {
                showRegister(true);
            } else {
                loginManager.startLogin("1");
            }
            break;

        default:
            break;
        }

    }

    // Shows the privacy notice as a list of 14 sections, only the first of which has a title, with
    // this activity as the click listener of both buttons. The view is inflated with the
    // application context.
    public void showPrivacy() {
        PhonePlusLog.logInfo("DialtactsActivity  showPrivacy");
        currentState = StartupStage.PRIVACY;
        View v_privacy = LayoutInflater.from(AppState.appContext)
                .inflate(R.layout.privacy_view, null);
        List items = new ArrayList();

        items.add(new DialtactsListItem(this, 
                (getResources().getString(R.string.welcome_enrollment_thanks)),
                (getResources().getString(R.string.privacy_content_preface))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_activate))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_informaiton_collect))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_information_use))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_information_sharing))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_information_security))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_information_authorize))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_information_children))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_accounts_control))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_cookies))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_information_transfer))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_information_change))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_information_shutdown))));
        items.add(new DialtactsListItem(this, null, (getResources()
                .getString(R.string.privacy_have_question))));

        Button btn_disagree = (Button) v_privacy.findViewById(R.id.btn_disagree);
        Button btn_agree = (Button) v_privacy.findViewById(R.id.btn_agree);
        ListView lv_disagree = (ListView) v_privacy
                .findViewById(R.id.lv_privacy_context);
        lv_disagree
                .setAdapter(new DialtactsItemAdapter(this, AppState.appContext, items));
        lv_disagree.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        lv_disagree.setDivider(null);
        lv_disagree.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_INSET);

        btn_disagree.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        contentContainer.removeAllViews();
        contentContainer.addView(v_privacy);
    }


    // Shows a warning that only its OK button can close. If showing it throws, for example because
    // the window is gone, the stack trace is logged and the app shuts down.
    void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog));
        builder.setMessage(message);
        builder.setTitle(R.string.warning);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.ok, new CalllogKeyListener(this));
        builder.setCancelable(false);
        try {
            builder.show();
        } catch (Throwable ex) {
            PhonePlusLog.logError(Log.ERROR, this, Log.getStackTraceString(ex));
            SystemManager.getInstance().shutdown();
        }
    }

    @Override
    public ActivityName getActivityName() {
        return ActivityName.DialtactsActivity;
    }

    /**
     * createLoginManager 统一创建 loginManager 实例
     */
    protected LoginManager createLoginManager() {
        // Field initializers run before onCreate, so uiHandler already exists when onCreate calls
        // this.
        return new LoginManager(this, uiHandler);
    }

    // Queries the push agent status asynchronously; FusionField receives the result.
    protected void initPushService(){
        //query push token
        PushManager.getInstance().queryPushAgentStatusAsync(AppState.appContext, new FusionField(this));
    }

    // Reports whether the account agent package is installed.
    protected boolean hasAccountAgent() {
        return PushManager.getInstance().isPackageInstalled(AppState.appContext, "com.huawei.accountagent");
    }
    // Builds a language tag: Chinese and Portuguese get a region suffix for the listed regions,
    // and every other case returns just the language. Examples: zh_CN gives "zh-CN", zh_HK gives
    // "zh", pt_BR gives "pt-BR", en_US gives "en".
    private String getLocaleLanguage(){
        String retStrLn;

        Locale lcl = Locale.getDefault();
        String strLn = lcl.getLanguage();
        String strCH = lcl.getCountry().toLowerCase();

        if ("zh".equals(strLn)) {
            if ("cn".equals(strCH)) {
                strLn = "zh-CN";
            } else if ("tw".equals(strCH)) {
                strLn = "zh-TW";
            }
        } else if ("pt".equals(strLn)) {
            if ("br".equals(strCH)) {
                strLn = "pt-BR";
            } else if ("pt".equals(strCH)) {
                strLn = "pt-PT";
            }
        }

        retStrLn = strLn;

        return retStrLn;
    }
    // True only for "zh-CN" and "zh-TW"; plain "zh" from other regions counts as not Chinese.
    public boolean isChineseLocale(){
    	boolean retValue = false; 

    	String value = getLocaleLanguage();
    		if(null != value)
    		{
    		if(value.trim().equals("zh-CN") || value.trim().equals("zh-TW"))
    			{
    			retValue = true;
    			}
    		}
    	return retValue;
    }		

    // 内存不足时的提示框
    protected void showWarningDialog() {
       AlertDialog.Builder builder = new AlertDialog.Builder(this);
       builder.setMessage(AppState.appContext.getString(R.string.warning_message));
       builder.setTitle(AppState.appContext.getString(R.string.warning_title));
       builder.setPositiveButton(AppState.appContext.getString(R.string.warning_ok), new VideoInvitPositiveListener(this));
       AlertDialog dialog = builder.create();
       dialog.setCancelable(false);
       dialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
            if(!isEmailLogin()){
                if(null != dialpadMaskingStub){
                   hideSplashView();
                }else {
                   result = super.dispatchTouchEvent(event);
                }
            }
       return result;
    }
}
