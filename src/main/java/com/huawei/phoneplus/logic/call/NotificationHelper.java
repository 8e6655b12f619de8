package com.huawei.phoneplus.logic.call;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.logic.calllog.ClearMissedCallsHelper;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.callog.helper.ContactNameFormatter;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * Process-wide singleton that posts and cancels missed-call, call-secretary and in-call
 * notifications through the system NotificationManager.
 */
public final class NotificationHelper {

    private Notification notification;

    private static NotificationHelper instance;

    /**
     * All missed calls share this id, so each notifyMissedCall replaces the previous notification
     * instead of stacking.
     */
    private static final int missedCallNotifyId = 1300;

    /**
     * Running total since the last cancelMissedCallNotification. It decides whether the title is
     * singular or plural.
     */
    private int missedCallCount = 0;

    private String title;

    private NotificationManager notificationManager;

    public final static int notifyId1301 = 1301;

    public final static int notifyId1302 = 1302;

    public final static int notifyId4387 = 4387;

    public final static int typeOne = 1;

    public final static int typeEight = 8;

    private static int secretaryNotifyId = 2000;

    /**
     * Static and reset to zero only by cancelSecretaryNotification.
     */
    private static int secretaryMessageCount = 0;

    /**
     * Cached PendingIntent for the call screen, made once with request code 8 and
     * FLAG_UPDATE_CURRENT. The outgoing, ongoing and incoming notifications all reuse it.
     */
    private PendingIntent intent;

    private NotificationHelper() {
        notificationManager =
                (NotificationManager)AppState.appContext
                        .getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public synchronized static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public int getSecretaryNotifyId() {
        return secretaryNotifyId;
    }

    /**
     * Uses the title last given to setTitle, so callers set it first. Also raises
     * ReceiveXmppService's foreground level with the same notification; cancelNotification lowers
     * it again.
     */
    public void showForegroundNotification(String text, int iconResId, PendingIntent intent,
            int notifyId, int flags) {
        notification = new Notification(iconResId, null, System.currentTimeMillis());
        notification.when = System.currentTimeMillis();
        notification.icon = iconResId;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= flags;
        notification.setLatestEventInfo(AppState.appContext, title, text, intent);
        notificationManager.notify(notifyId, notification);
        ReceiveXmppService.upForegroundLevel(notifyId, notification);
    }

    /**
     * Each call lowers the foreground level once, matching one showForegroundNotification.
     */
    public void cancelNotification(int notifyId) {
        notificationManager.cancel(notifyId);
        ReceiveXmppService.downForegroundLevel();
    }

    // 来电秘书
    public void showSecretaryMessage(String text, String message) {

        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.audioStreamType = -1;

        Intent intent = new Intent();
        intent.setClassName( AppState.appContext, ActivityName.MessageListActivity.getFullName());
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        PendingIntent contentIntent =
                PendingIntent.getActivity( AppState.appContext, 0, intent, 0);

        // Increases with every message. For example, the third message shows number 3 and the
        // content "3 " followed by the message string.
        secretaryMessageCount++;
        notification.number = secretaryMessageCount;

        String title =  AppState.appContext.getString( R.string.tt_call_secretary_message_title);
        String content = secretaryMessageCount + " " +  AppState.appContext.getString(R.string.tt_call_secretary_message_content);

        notification.setLatestEventInfo( AppState.appContext, title, content, contentIntent);
        notificationManager.notify(secretaryNotifyId, notification);
        PhonePlusLog.logInfo("Secretary Notify And sectaryMessageNum is " + secretaryMessageCount);
    }

    /**
     * count is added to the running total. Two calls with count 1 give 2, which switches to the
     * plural title showing "2".
     */
    public void notifyMissedCall(String name, String number, int count) {
        PhonePlusLog.logInfo("NotifyInfo_notifyMissedCall");
        int titleResId;
        String expandedText, callName;
        missedCallCount = missedCallCount + count;
        // Names with no visible characters fall back to looking up the number.
        if (name != null && TextUtils.isGraphic(name)) {
            callName = name;
        } else {
            if (!TextUtils.isEmpty(number)) {
                ContactNameFormatter contactNameFormatter =
                        new ContactNameFormatter( AppState.appContext.getResources());
                String contactName = (String)contactNameFormatter.getDisplayName(number, null);

                // No display name for the number, so the unknown string is shown.
                if (contactName == null) {// unknown
                    callName =  AppState.appContext.getResources().getString(R.string.unknown);
                } else {
                    // Special numbers are shown as returned; all others go through normalizePhone.
                    callName =
                             contactNameFormatter.isSpecialNumber( contactName) ? contactName
                                    : FormatUtils.normalizePhone(contactName);
                }
            } else {
                callName =  AppState.appContext.getString(R.string.unknown);
            }
        }
        if (missedCallCount == 1) {
            titleResId = R.string.notification_missedCallTitle;
            expandedText = callName;
        } else {
            titleResId = R.string.notification_missedCallsTitle;
            expandedText =  AppState.appContext.getString(R.string.notification_missedCallsMsg,
                    Integer.valueOf(missedCallCount));
        }

        Intent intent = new Intent("com.huawei.action.callLogList");
        intent.putExtra("isFromNotification", true);
        PendingIntent contentIntentNew =
                PendingIntent.getActivity( AppState.appContext, 0, intent, 0);

        Notification notify =
                new Notification(android.R.drawable.stat_notify_missed_call,
                         AppState.appContext.getString(
                                R.string.notification_missedCallTicker, callName),
                        System.currentTimeMillis());

        notify.setLatestEventInfo( AppState.appContext,
                 AppState.appContext.getText(titleResId), expandedText, contentIntentNew);

        notify.flags |= Notification.FLAG_AUTO_CANCEL;

        // Dismissing the notification starts ClearMissedCallsHelper with the CLEAR_MISSED_CALLS
        // action.
        notify.deleteIntent = createClearMissedCallsIntent();

        applyNotificationDefaults(notify);

        AppState.appContext.sendBroadcast(new Intent("com.huawei.action.missedCall"));

        notificationManager.notify(missedCallNotifyId, notify);
    }

    /**
     * Resetting the count means the next missed call uses the singular title again.
     */
    public void cancelMissedCallNotification() {
        missedCallCount = 0;
        notificationManager.cancel(missedCallNotifyId);
    }

    public void cancelSecretaryNotification() {
        notificationManager.cancel(secretaryNotifyId);
        // Resetting here makes the next secretary message start again at number 1.
        secretaryMessageCount = 0;
    }

    private PendingIntent createClearMissedCallsIntent() {
        Intent intent = new Intent( AppState.appContext, ClearMissedCallsHelper.class);
        intent.setAction("com.huawei.phoneplus.intent.CLEAR_MISSED_CALLS");
        return PendingIntent.getService( AppState.appContext, 0, intent, 0);
    }

    private static void applyNotificationDefaults(Notification notification) {
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void showInCallNotification(String title, String text, int iconResId, PendingIntent intent,
            int notifyId, int flags) {
        notification = new Notification(iconResId, null, System.currentTimeMillis());
        notification.icon = iconResId;
        notification.defaults |= Notification.DEFAULT_LIGHTS;
        notification.flags |= flags;
        notification.setLatestEventInfo( AppState.appContext, title, AppState.appContext.getString(
                R.string.phone_incall_noti_incall, text), intent);
        PhonePlusLog.logInfo("NotifyInfo:telNum =====" + title);
        notificationManager.notify(notifyId, notification);
        ReceiveXmppService.upForegroundLevel(notifyId, notification);
    }

    public synchronized void updateContact(String number) {

    }

    public synchronized void updateElapsedTime(int elapsedTime) {

    }

    /**
     * For a non-null number the result is, in order: 100800 gives the call-secretary string; a
     * contact name if one is found; otherwise the normalized number. A null number returns null.
     */
    private String lookUpContactName(String phoneNumToSearch) {
        PhonePlusLog.logInfo("In lookUpContactName phonenum = " + phoneNumToSearch);
        String contactName = "";
        if (phoneNumToSearch != null) {
            ContactEntry cur = ContactManager.getInstance().queryContact(phoneNumToSearch, (String) null);
            if (cur != null && cur.name != null) {
                contactName = cur.name;
                PhonePlusLog.logInfo(" contactName = " + contactName);
            }
            if (phoneNumToSearch.equals("100800")) {
                contactName =  AppState.appContext.getString(R.string.tt_call_secretary);
            } else if ("".equals(contactName)) {
                contactName = FormatUtils.normalizePhone(phoneNumToSearch);
            }
            PhonePlusLog.logInfo("In lookUpContactName contactName = " + contactName);
            return contactName;
        }
        return phoneNumToSearch;
    }

    // 呼出中
    public void showOutgoingCallNotification() {
        Intent intent = new Intent();
        intent.setClassName( AppState.appContext, ActivityName.CallPlusActivity.getFullName());
        // Created only on the first call; later calls reuse the cached PendingIntent.
        if (this.intent == null)
            this.intent =
                    PendingIntent.getActivity( AppState.appContext, 8, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        setTitle( AppState.appContext.getString(R.string.phone_incall_noti_outgoing));
        // Uses AppState.lastToken as the number. Posted under id 8, the id
        // cancelInCallNotification cancels, so the three call notifications replace one another.
        showForegroundNotification(lookUpContactName(AppState.lastToken),
                R.drawable.ic_indicatorbar_call, this.intent, 8,
                Notification.FLAG_NO_CLEAR);
    }

    // 通话中 计时
    public void showOngoingCallNotification(int elapsedTime) {
        Intent intent = new Intent();
        intent.setClassName( AppState.appContext, ActivityName.CallPlusActivity.getFullName());
        if (this.intent == null)
            this.intent =
                    PendingIntent.getActivity( AppState.appContext, 8, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        // formatElapsedTime renders seconds as a clock, e.g. 125 becomes "02:05".
        NotificationHelper.getInstance().showInCallNotification(
                lookUpContactName(AppState.lastToken), DateUtils.formatElapsedTime(elapsedTime),
                R.drawable.ic_indicatorbar_call, this.intent, 8,
                Notification.FLAG_NO_CLEAR);
    }

    // 来电响铃
    public void showIncomingCallNotification(String mCallNumNoti) {
        Intent intent = new Intent();
        intent.setClassName( AppState.appContext, ActivityName.CallPlusActivity.getFullName());
        if (this.intent == null)
            this.intent =
                    PendingIntent.getActivity( AppState.appContext, 8, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
        setTitle( AppState.appContext.getString(R.string.phone_incall_noti_incoming));
        // Uses the caller's number, not AppState.lastToken, with the incoming title set just
        // above.
        showForegroundNotification(lookUpContactName(mCallNumNoti),
                R.drawable.ic_indicatorbar_call, this.intent, 8,
                Notification.FLAG_NO_CLEAR);
    }

    public void cancelInCallNotification() {
        // Id 8 is shared by the outgoing, ongoing and incoming call notifications.
        NotificationHelper.getInstance().cancelNotification(8);
        ReceiveXmppService.downForegroundLevel();
    }
}
