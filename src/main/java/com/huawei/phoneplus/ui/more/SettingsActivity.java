/*
 * Settings screen: a six-row list whose clicks open other pages, toggle a Wi-Fi-only preference,
 * choose a video quality in a radio dialog, or run the update flow. The update flow reads
 * AppState.serverConfig to install a local package, show a version dialog, or start a check behind
 * a progress dialog that reports back through handler. onCreate registers this instance as the
 * static network and login callback and onDestroy clears both; both callbacks post MSG_REFRESH to
 * handler. Listener classes in the package reach into fields such as settingsAdapter,
 * videoQualityManager, notificationManager and downloadLock, so those stay package-visible.
 */
package com.huawei.phoneplus.ui.more;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.beans.UpdateInfo;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.logic.update.AppUpdateManager;
import com.huawei.phoneplus.logic.update.UpdateHelper;
import com.huawei.phoneplus.service.net.NetChangeReceive;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.service.net.ReceiveXmppService.XmppLoginCallBack;
import com.huawei.phoneplus.system.ChannelConfigManager;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;
import com.huawei.phoneplus.ui.contact.ContactsListActivity;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;
import com.huawei.phoneplus.util.TimeUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings page
 */

public class SettingsActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener,NetChangeReceive.NetChangeCallBack,
    XmppLoginCallBack{

    public ListView settingsList;
    
    /**
     * Message code for a list refresh; onNetworkChanged and onLoginResponse use the literal 998
     * rather than this constant, so both must change together.
     */
    private static final int MSG_REFRESH = 998; 
    
    private static final int MSG_DOWNLOAD_DONE = 999; 
    
    /**
     * Static, so shared across instances; onItemClick resets it to STATE_IDLE after any upgrade
     * click that is not blocked by AppState.isUpdateRequired.
     */
    public static int updateState = 0;

    public static final int STATE_IDLE=0;

    public static int STATE_DOWNLOADING=1;

    public static int STATE_READY=2;

    SettingsAdapter settingsAdapter;

    /**
     * Dismissed and cleared by DismissVersionDialogListener; the dialog that showVersionDialog
     * shows is held in errorDialog instead.
     */
    AlertDialog versionDialog;

    /**
     * Created lazily by showDownloadNotification and reset to null by CancelDownloadListener while
     * it holds downloadLock.
     */
    NotificationManager notificationManager;

    ProgressDialog downloadDialog;

    private ProgressDialog loginProgressDialog;
    
    private AlertDialog networkErrorDialog;

    Notification downloadNotification;

    /**
     * Filled once in onCreate and handed to settingsAdapter.addItems.
     */
    private List menuItems = new ArrayList();

    private LinearLayout backButton = null;

    ArrayList downloadItems = new ArrayList();

    private AlertDialog errorDialog = null;

    private AlertDialog.Builder dialogBuilder = null;

    AppUpdateManager updateManager;

    /**
     * CallPlusInterface singleton set at the end of onCreate; the video quality listeners call
     * setVideoQuality on it with levels 0 to 3.
     */
    CallPlusInterface videoQualityManager;

    int lastClickedPosition = -1;

    /**
     * Prefix for log lines here and in the video quality listeners.
     */
    String TAG = "SettingsActivity";
    
    private ChannelConfigManager accountManager;
    
    /**
     * Monitor held by CancelDownloadListener while it cancels the download notification and nulls
     * notificationManager.
     */
    final Object downloadLock = new Object();
    
    /**
     * Receives MSG_REFRESH from the network and login callbacks, and is the handler passed to
     * AppUpdateManager.checkUpdate.
     */
    Handler handler = new SettingsMessageHandler(this);
    

    private void openAboutPage(){
        Intent intentAbout = new Intent(AppState.appContext, AboutActivity.class);
        startActivity(intentAbout);
    }

    private void openFeedbackPage(){
        // Started by action string rather than by class, so the target activity must declare this
        // action in a manifest intent filter.
        Intent intentFeedback = new Intent("com.huawei.phoneplus.ui.more.FeedbackActivity");
        startActivity(intentFeedback);
    }

    private void openContactsPage(){
        Intent intent = new Intent(AppState.appContext, ContactsListActivity.class);
        // The component is named explicitly, so the custom action does not affect which activity
        // opens; it only travels with the intent.
        intent.setAction("com.huawei.phoneplus.action.FROM_SETTINGS_ACTIVITY");
        startActivity(intent);
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static hooks: the network receiver and XMPP service call back into the most recently
        // created instance until onDestroy clears them.
        NetChangeReceive.netChangeCallBack = this;
        ReceiveXmppService.mXmppLoginCallBack = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_activity);
        
        // The static flag is reset each time the screen is created; the Wi-Fi-only click branch
        // reads it.
        isPrebuildVersion = false;

        PhonePlusLog.logInfo(TAG + "--->isPrebuildVersion is: " + isPrebuildVersion);
        
        SettingsItem videoQuality = new SettingsItem();
        videoQuality.title = AppState.appContext.getString(R.string.settings_video_quality_title);
        videoQuality.subtitle = AppState.appContext.getString(R.string.settings_video_quality_desc);
        videoQuality.type = SettingsItemType.VIDEO_QUALITY;
        
        SettingsItem wifionly = new SettingsItem();
        wifionly.title = AppState.appContext.getString(R.string.settings_wifi_only_title);
        wifionly.subtitle = AppState.appContext.getString(R.string.settings_wifi_only_desc);
        wifionly.type = SettingsItemType.WIFI_ONLY;
        
        SettingsItem accoutnItem = new SettingsItem();
        accoutnItem.title = AppState.appContext
                .getString(R.string.settings_my_account_title);
        accoutnItem.subtitle = AppState.appContext
                .getString(R.string.settings_my_account_desc);
        accoutnItem.type = SettingsItemType.ACCOUNT_INFO;
        
        SettingsItem upgrateItem = new SettingsItem();
        upgrateItem.title = AppState.appContext.getString(R.string.settings_upgrade_title);
        upgrateItem.subtitle = AppState.appContext.getString(R.string.settings_upgrade_desc);
        upgrateItem.type = SettingsItemType.UPGRATE_VERSION;

        SettingsItem feedbackItem = new SettingsItem();
        feedbackItem.title = AppState.appContext.getString(R.string.settings_feedback_title);
        feedbackItem.subtitle = AppState.appContext.getString(R.string.settings_feedback_desc);
        feedbackItem.type = SettingsItemType.FEEDBACK;
        
        SettingsItem aboutItem = new SettingsItem();
        aboutItem.title = AppState.appContext.getString(R.string.settings_about_title);
        aboutItem.subtitle = AppState.appContext.getString(R.string.settings_feedback_desc);
        aboutItem.type = SettingsItemType.ABOUT;

        /* add settings list items */
        menuItems.add(accoutnItem);
        // Together with the account item added just above, this order is the list position order:
        // account, video quality, Wi-Fi only, upgrade, feedback, about.
        menuItems.add(videoQuality);
        menuItems.add(wifionly);
        menuItems.add(upgrateItem);
        menuItems.add(feedbackItem);
        menuItems.add(aboutItem);

        //menu list
        settingsAdapter = new SettingsAdapter(this);
        settingsAdapter.addItems(menuItems);
        settingsList = (ListView) findViewById(R.id.settings_list);
        settingsList.setOnItemClickListener(this);
        settingsList.setDivider(null);
        settingsList.setAdapter(settingsAdapter);
        
        Intent intent=this.getIntent();
        updateManager=AppUpdateManager.getInstance();
        // The isNewVersion extra chooses the path: 1 shows the version dialog from serverConfig;
        // an explicit 0 installs the local package. The second read defaults to 1, so an absent
        // extra matches neither branch (0 is not 1, then 1 is not 0) and nothing happens. Both
        // branches cancel notification 1301 through NotificationHelper.
        if(1==intent.getIntExtra("isNewVersion", 0)){
            updateManager.setUpdateInfo(AppState.serverConfig);
            showVersionDialog(AppState.serverConfig);
            NotificationHelper.getInstance().cancelNotification(1301);
        }else if(0==intent.getIntExtra("isNewVersion", 1)){
            updateManager.installLocalApk();
            NotificationHelper.getInstance().cancelNotification(1301);
        }
        
        //back btn
        backButton = (LinearLayout) findViewById(R.id.setttings_back_button);
        backButton.setOnClickListener(this);
        
        // Set last in onCreate; item clicks that use it arrive only after creation completes.
        videoQualityManager = CallPlusInterface.getInstance();

    }

    @Override
    public void onResume(){
        super.onResume();
        PhonePlusLog.logInfo("onResume notifyDataSetChanged");
        // Asks the adapter to redraw each time the screen resumes, for example after returning
        // from AccountActivity.
        settingsAdapter.notifyDataSetChanged();
        
    }


    @Override
    public void onItemClick(AdapterView<?> adapter, View parent, int position, long id) {
        // Rows are SettingsItem objects from settingsAdapter; the item's type field picks the
        // branch below.
        SettingsItem item = (SettingsItem) adapter.getItemAtPosition(position);
        
        switch (item.type){
        
            case INVITE_FRIENDS:
                openContactsPage();
                break;
            case FEEDBACK :        
                openFeedbackPage();
                break;
            case UPGRATE_VERSION:
                // While AppState.isUpdateRequired is set, only a toast is shown, and this break
                // also skips the updateState reset below.
                if(AppState.isUpdateRequired){
                    UpdateHelper.showToast(R.string.setting_updateing);
                    break;
                }
                // Three-way choice: a local package that passes checkNeedUpdate is installed;
                // otherwise a cached serverConfig shows the version dialog; otherwise a fresh
                // check starts behind a progress dialog.
                if(UpdateHelper.checkNeedUpdate()){
                    updateManager.installLocalApk(); 
                }else if(AppState.serverConfig != null){
                    updateManager =AppUpdateManager.getInstance();
                    updateManager.setUpdateInfo(AppState.serverConfig);
                    showVersionDialog(AppState.serverConfig);        
                 }else {
                     showLoginProgressDialog();
                 }
                // Reached by every upgrade path that got past the isUpdateRequired check; 0 is
                // STATE_IDLE.
                SettingsActivity.updateState =0;
                break;
            case CONNECT_STATUS:
                String string = AppState.appContext.getString(R.string.address_reconnect_server);
                // Relogin runs only when the row title equals the reconnect text; other titles of
                // this type do nothing.
                if (string.equals(item.title)) {
                    CallPlusInterface.getInstance().relogin();
                }
                break;
            case VIDEO_QUALITY:
                SharedPreferences sharedPreferences = getSharedPreferences("video_quality", 0);
                final SharedPreferences.Editor editor = sharedPreferences.edit();
                PhonePlusLog.logInfo(item.type + ":" + item.title);
                // Stored names are High, Normal, Low or Auto; an absent key reads as Low.
                final String DEFAULT_QUALITY = "Low";
                final String VIDEO_QUALITY_KEY = "video_quality_key";
                String videoQualityName = sharedPreferences.getString(VIDEO_QUALITY_KEY, DEFAULT_QUALITY);
                String[] qualityArray = { "High", "Normal", "Low" };
                LayoutInflater layoutInflater = (LayoutInflater)AppState.appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View viewLayout = layoutInflater.inflate(R.layout.setting_video_quality, (ViewGroup)findViewById(R.id.quality_level_image));
                final RadioButton highButton = (RadioButton) viewLayout.findViewById(R.id.video_quality_high);
                final RadioButton normalButton = (RadioButton) viewLayout.findViewById(R.id.video_quality_normal);
                final RadioButton lowButton = (RadioButton) viewLayout.findViewById(R.id.video_quality_low);
                RadioButton autoButton = (RadioButton) viewLayout.findViewById(R.id.video_quality_auto);
                int supportLevel = videoQualityManager.getSupportVideoQuality();
                TextView highName = (TextView) viewLayout.findViewById(R.id.video_quality_name_high);
                TextView normalName = (TextView) viewLayout.findViewById(R.id.video_quality_name_normal);
                TextView lowName = (TextView) viewLayout.findViewById(R.id.video_quality_name_low);

                PhonePlusLog.logInfo(TAG + " The Level of VideQuality is " + supportLevel);
                // Support level from CallPlusInterface: 3 leaves all enabled, 2 greys High, 1
                // greys High and Normal, -1 greys every fixed level, and any other value is only
                // logged. Auto is never disabled.
                switch (supportLevel) {
                    case 1:
                        highName.setTextColor(Color.GRAY);
                        normalName.setTextColor(Color.GRAY);
                        highButton.setClickable(false);
                        normalButton.setClickable(false);
                        break;
                    case 2:
                        highName.setTextColor(Color.GRAY);
                        highButton.setClickable(false);
                        break;
                    case 3:
                        break;
                    default:
                        PhonePlusLog.logInfo(TAG + " There is a error VideQualityLevel! ");
                        break;
                    // Placing case -1 after default is legal Java; since every case breaks, the
                    // order does not change which branch runs.
                    case -1:
                        highName.setTextColor(Color.GRAY);
                        normalName.setTextColor(Color.GRAY);
                        lowName.setTextColor(Color.GRAY);
                        highButton.setClickable(false);
                        normalButton.setClickable(false);
                        lowButton.setClickable(false);
                        break;
                }

                // The stored level is pre-checked only if supported. For example stored Normal
                // with supportLevel 1 fails all three tests, so Auto is checked, Auto is written
                // back and quality 0 is applied at once, before the dialog is even shown.
                if (videoQualityName.equals(qualityArray[0]) && supportLevel == 3) {
                    highButton.setChecked(true);
                } else if (videoQualityName.equals(qualityArray[1]) && supportLevel >= 2) {
                    normalButton.setChecked(true);
                } else if (videoQualityName.equals(qualityArray[2]) && supportLevel >= 1) {
                    lowButton.setChecked(true);
                } else {
                    autoButton.setChecked(true);
                    editor.putString("video_quality_key", "Auto");
                    editor.commit();
                    videoQualityManager.setVideoQuality(0);
                    PhonePlusLog.logInfo(TAG + " Set the level of videoQuality is " +  "Auto");
                    settingsAdapter.notifyDataSetChanged();
                }
                
                android.app.AlertDialog.Builder videoQualityDialog = new android.app.AlertDialog.Builder(this);
                videoQualityDialog.setView(viewLayout);
                final AlertDialog qualityLevelDialog = videoQualityDialog.create();

                // Listeners are attached after the pre-check above, so checking the initial button
                // does not fire them and does not save or close anything.
                highButton.setOnCheckedChangeListener(new VideoQualityHighListener(this,highButton,editor,qualityLevelDialog));
                normalButton.setOnCheckedChangeListener(new VideoQualityNormalListener(this,normalButton,editor,qualityLevelDialog));
                lowButton.setOnCheckedChangeListener(new VideoQualityLowListener(this,lowButton,editor,qualityLevelDialog));
                autoButton.setOnCheckedChangeListener(new VideoQualityAutoListener(this,autoButton,editor,qualityLevelDialog));
                // Back press or an outside touch closes the dialog without changing the stored
                // level.
                qualityLevelDialog.setCancelable(true);
                qualityLevelDialog.setCanceledOnTouchOutside(true);
                qualityLevelDialog.show();

                Display display = getWindowManager().getDefaultDisplay();
                android.view.WindowManager.LayoutParams params = qualityLevelDialog.getWindow().getAttributes();
                // 85% of width and 80% of height, truncated by the int cast: a 720 by 1280 display
                // gives 612 by 1024.
                params.width = (int) (display.getWidth() * 0.85);
                params.height = (int) (display.getHeight() * 0.8);
                break;
            case ABOUT:
                openAboutPage() ;
                break;
            case WIFI_ONLY:
                SharedPreferences preferences = getSharedPreferences("wifi_only",0);
                final SharedPreferences.Editor prefEditor = preferences.edit();
                
                // With isPrebuildVersion set, the preference is forced on and no dialog is shown.
                if(isPrebuildVersion){
                    prefEditor.putBoolean("wifi_only_item", true);
                    prefEditor.commit();
                    break;
                }
                // Off means ask first through a dialog whose buttons commit the choice; on means
                // switch it off at once and refresh the list.
                boolean wifi_only_item_flag =preferences.getBoolean("wifi_only_item", false);
                if(!wifi_only_item_flag){
                    AlertDialog.Builder wifiOnlyDialog = new AlertDialog.Builder(this);
                    wifiOnlyDialog.setTitle(this.getText(R.string.settings_wifi_only_dialog_title));
                    wifiOnlyDialog.setMessage(this.getText(R.string.settings_wifi_only));
                    // Both buttons share prefEditor; the negative one stores false, the positive
                    // one stores true.
                    wifiOnlyDialog.setNegativeButton(
                            this.getText(R.string.settings_wifi_only_setting_off),
                            new WifiOnlyOffListener(this,prefEditor)
                            );

                    wifiOnlyDialog.setPositiveButton(
                            this.getText(R.string.settings_wifi_only_setting_on),
                            new WifiOnlyOnListener(this,prefEditor)
                            );
                    wifiOnlyDialog.setCancelable(true);
                    wifiOnlyDialog.show();

                }else{
                    prefEditor.putBoolean("wifi_only_item", false);
                    prefEditor.commit();
                    settingsAdapter.notifyDataSetChanged();
                }
                break;
                
            case ACCOUNT_INFO:
                PhonePlusLog.logInfo("Huawei Cloud+ account");
                Intent intent = new Intent(AppState.appContext,AccountActivity.class);
                startActivity(intent);
                break;
                
            default:
                break;
        }
    }

    @Override
    public ActivityName getActivityName(){
        return ActivityName.SettingsActivity;
    }

    /**
     * show a notification when downloading
     */
    final void showDownloadNotification() {
        // Builds and posts only while notificationManager is null, so repeat calls do nothing
        // until CancelDownloadListener clears the field.
        if (notificationManager == null) {
            notificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            downloadNotification = new Notification();
            downloadNotification.icon = android.R.drawable.stat_sys_download;
            Intent i = new Intent();
            // FLAG_IMMUTABLE keeps the wrapped empty Intent from being filled in by whoever fires
            // the PendingIntent.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    AppState.appContext, 0, i, PendingIntent.FLAG_IMMUTABLE);
            downloadNotification.contentView = new RemoteViews(getPackageName(),
                    R.layout.download_progress_notification);
            // Max 100 and value 0, so the bar starts empty; id 1302 is the one
            // CancelDownloadListener and reportUpdateProgress cancel.
            downloadNotification.contentView.setProgressBar(
                    R.id.progress_download, 100, 0, false);
            downloadNotification.contentIntent = contentIntent;
            notificationManager.notify(1302, downloadNotification);
        }
    }

    private void showLoginProgressDialog(){
        // Skipped when finishing so no dialog attaches to a closing window. The update check is
        // started, with handler, before the dialog is shown.
        if (!this.isFinishing()) {
            updateManager=AppUpdateManager.getInstance();
            updateManager.checkUpdate(AppState.appContext, handler);
            loginProgressDialog = new ProgressDialog(this);
            loginProgressDialog.setTitle(R.string.update_checking);
            loginProgressDialog.setMessage(getString(R.string.update_checking_tip));
            // Outside taps cannot close it; key presses go to SettingsKeyListener.
            loginProgressDialog.setCanceledOnTouchOutside(false);
            loginProgressDialog.setOnKeyListener(new SettingsKeyListener(this));
            loginProgressDialog.show(); 
        }
    }
    
    final void showNetworkErrorDialog(){
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.system_tip));
            builder.setMessage(R.string.network_exception_tip);
            builder.setPositiveButton(R.string.confirm_cancel, new SettingsCancelListener(this));
            networkErrorDialog = builder.create();
            // Back cannot close it; only the positive button's SettingsCancelListener or onDestroy
            // removes it.
            networkErrorDialog.setCancelable(false);
            networkErrorDialog.show();
        }
    }
    
    
    void showVersionDialog(UpdateInfo info) {
        // No-op for null info or a finishing activity, so callers can pass AppState.serverConfig
        // without checking it first.
        if (null == info || this.isFinishing()) {
        	return;
        }
        dialogBuilder = new AlertDialog.Builder(this);
        // Kept in errorDialog so onDestroy can dismiss it.
        errorDialog = buildVersionDialog(dialogBuilder, info).create();

        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.show();
    }
    
    /**
     * Message lines: version name, size in megabytes, release date, then the description, or
     * nothing if it is null. getSize is treated as bytes: 5000000 / 1048576 gives 4.768..., and
     * dividing by 1 at scale 1 with ROUND_UP yields 4.8. Double.toString gives BigDecimal the
     * decimal text of the double.
     */
    private String buildVersionMessage(UpdateInfo info){
        return new StringBuffer().append(getString(R.string.update_informa))
                .append(":").append(info.getVersionName()).append("\n")
                .append(getString(R.string.update_moments))
                .append(":")
                .append(new BigDecimal(Double.toString(
                        info.getSize() / 1048576d)).divide(new BigDecimal("1"), 1, BigDecimal.ROUND_UP))
                .append("(M)\n").append(getString(R.string.update_date))
                .append(":")
                .append(TimeUtil.formatDateOnly(TimeUtil.parseGmtToMillis(info.getCreateTime())))
                .append("\n")
                .append(info.getDescription()==null?"":info.getDescription()).toString();
    }
    /**
     * Reads AppState.serverConfig for the forced flag rather than info, so serverConfig must be
     * non-null here; when forced, the fixed force_update text replaces the version details.
     */
    private AlertDialog.Builder buildVersionDialog(AlertDialog.Builder builder, UpdateInfo info) {
        builder.setTitle(R.string.update_find);

        if (AppState.serverConfig.isForcedUpdate()) {
            builder.setMessage(R.string.force_update);
        } else {
            builder.setMessage(buildVersionMessage(info));
        }
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        // The buttons and key handler each receive this activity; what they do lives in
        // SettingsConfirmListener, SettingsBackKeyListener and SettingsCancelListener2.
        builder.setPositiveButton(R.string.update_quick_download,
        		new SettingsConfirmListener(this));
        builder.setOnKeyListener(new SettingsBackKeyListener(this));

        builder.setNegativeButton(android.R.string.cancel,
                new SettingsCancelListener2(this));
        return builder;
    }
 

    /**
     * SystemManager is shut down only when a download dialog was created; the field keeps its
     * reference after dismissal.
     */
    final void dismissDownloadDialog() {
        if (downloadDialog != null) {
            downloadDialog.dismiss();
            SystemManager.getInstance().shutdown();
        }
    }

    public void showDownloadDialog() {
        // Determinate horizontal bar with a (KB) suffix on the message. Key presses go to
        // SettingsExitKeyListener, the object through which CancelDownloadListener and
        // DismissVersionDialogListener reach this activity.
        downloadDialog = new SettingsProgressDialog(this,this);
        downloadDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setIndeterminate(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setTitle(R.string.system_tip);
        downloadDialog.setMessage(getString(R.string.setting_updateing) + "(KB)");
        downloadDialog.setOnKeyListener(new SettingsExitKeyListener(this));
        downloadDialog.show();
    }

    /**
     * Static helper so other classes can show a short toast of a string resource with the activity
     * as context.
     */
    static void showMessage(SettingsActivity activity, int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels notification id 1302, the one showDownloadNotification posts, through
     * NotificationHelper rather than notificationManager, then toasts msgId.
     */
    private void reportUpdateProgress(int msgId) {
        NotificationHelper.getInstance().cancelNotification(1302);
        UpdateHelper.showToast(msgId);
    }
    
    public void dismissLoginProgress() {
        if( null != this && !this.isFinishing() ){
            // The null test lets this run before showLoginProgressDialog has created the dialog;
            // dismiss is called only while it is showing.
            if (loginProgressDialog != null && loginProgressDialog.isShowing()) {
                loginProgressDialog.dismiss();
            }
        }
    }
    
    @Override
    public void onClick(View v) {
       // Only the back row is handled; it closes this screen.
       switch (v.getId()){
       case R.id.setttings_back_button:
           this.finish();
           break;
       default:
           break;
       }
    }
    
    @Override
    public void onNetworkChanged(){
        PhonePlusLog.logInfo("onNetChanged........");
        // Posts MSG_REFRESH (998) instead of updating views here; onLoginResponse does the same,
        // so both events share one refresh path through handler.
        Message msg = new Message();
        msg.what = 998;
        handler.sendMessage(msg);
    }

    @Override
    public void onLoginResponse() {
        PhonePlusLog.logInfo("onLoginResponse........");
        Message msg = new Message();
        msg.what = 998;
        handler.sendMessage(msg);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static hooks stops the receiver and service from calling into this
        // destroyed instance and drops their reference to it.
        NetChangeReceive.netChangeCallBack = null;
        ReceiveXmppService.mXmppLoginCallBack = null;
        // Each dialog still present is dismissed so its window does not outlive the activity.
        if (null != downloadDialog) {
            downloadDialog.dismiss();
        }
        if (null != errorDialog) {
            errorDialog.dismiss();
        }
        if (null != this.loginProgressDialog) {
            loginProgressDialog.dismiss();
        }
        if (null != networkErrorDialog) {
            networkErrorDialog.dismiss();
        }
    }
    
    
    /**
     * Public and static, so it outlives instances; onCreate resets it to false and the Wi-Fi-only
     * branch reads it.
     */
    public static boolean isPrebuildVersion = false;


}
