/*
 * Static helpers for the Call+ dialogs: a retry or busy notice that closes itself after a timeout,
 * and a prompt that asks whether to place an ordinary call. Every dialog reference, the preference
 * handle and the pending call data are static, so the class holds at most one retry dialog and one
 * prompt at a time. Each new dialog of a kind dismisses the one before it. The shared handler
 * receives the delayed dismiss message and the show-prompt message, and it reads the pending
 * fields when it shows the prompt.
 */
package com.huawei.phoneplus.ui.call;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.util.PhonePlusLog;

public class CallPlusDialog {

    private static final String TAG = "[ CallPlusDialog ]";
    /**
     * The retry or busy dialog is closed 30000 ms, or 30 seconds, after it is shown, unless a
     * button listener removes the message first.
     */
    private static final int DIALOG_TIMEOUT_MS = 30000;
    /**
     * 0x1600 is 5632 in decimal, which is the value that CallPlusDialogHandler and the button
     * listeners match on.
     */
    private static final int MSG_DISMISS_DIALOG = 0x1600;
    /**
     * CallPlusDialogHandler matches this value as 1001 and then calls showCsDialog with the
     * pending fields.
     */
    private static final int MSG_SHOW_CS_DIALOG = 1001;
    /**
     * This is read once, from the first context that reaches showCsDialog, and the same handle is
     * used on every later call.
     */
    private static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    /**
     * This is the current "call normally?" prompt. It is dismissed before a replacement is
     * created, so only one can be showing.
     */
    private static AlertDialog checkDialog;
    static ContactDataManager contactQuery;
    /**
     * This is the current retry or busy dialog. The handler's timeout path closes this reference,
     * so it must always point at the dialog shown last.
     */
    static AlertDialog csDialog = null;

    /**
     * The handler is created when the class is initialised and is shared by the timeout path and
     * the button listeners, which cancel its pending dismiss.
     */
    public static Handler handler = new CallPlusDialogHandler();
    /**
     * These are read by the handler when it receives message 1001. Nothing in this class sets
     * them.
     */
    static Context pendingContext = null ;
    static String pendingNumber = null ;
    static String pendingName = null;
    static Intent pendingIntent = null;

    /**
     * 给出重试或呼叫失败的提示对话框，超时后自动关闭
     */
    public static void showCallDialog(final Context context,
                                      final String number, final String title, boolean action,
                                      final int busyReason) {
        // With no context there is nothing to build the dialog from, so no dialog appears and no
        // timeout is scheduled.
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.callplus_title));
        // When action is true, the dialog offers a retry: No sends the abort message, and Yes
        // dials the number again.
        if (action) {
            builder.setMessage(context.getString(R.string.callplus_retry_dialog));
            builder.setNegativeButton(context.getString(R.string.callplus_retry_no), new NoClickListener());
            builder.setPositiveButton(context.getString(R.string.callplus_retry_yes),
                    new RetryClickListener(number, context));
        } else {
            // Only busyReason values 1 and 2 select a message. Any other value leaves the dialog
            // with a title and a button but no message text.
            if ( busyReason == 1 ) {
                builder.setMessage(context.getString(R.string.incall_video_busy_nrm_remote));
            } else if ( busyReason == 2 ) {
                builder.setMessage(context.getString(R.string.incall_video_busy_rejected));
            }
            builder.setPositiveButton(context.getString(R.string.callplus_retry_yes), new DismissClickListener());
        }
        // The previous dialog is closed before the field is overwritten. Otherwise it would stay
        // on screen with nothing left to close it.
        dismissDialog(csDialog);
        csDialog = builder.create();
        // Because the dialog cannot be cancelled, it only goes away through its buttons or through
        // the delayed dismiss message.
        csDialog.setCancelable(false);
        csDialog.show();
        // When the message arrives, the handler closes csDialog and sends message 1059 through
        // HandlerManager, just as pressing No does.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, DIALOG_TIMEOUT_MS);
    }

    static void dismissDialog(Dialog dialog) {
        PhonePlusLog.logInfo(TAG+" ====== autoCancleDialog ====== ");
        if (dialog != null) {
            // The method does nothing for null. The check and the dismiss happen under the
            // dialog's own lock, and any exception is logged and swallowed, so a dialog that is
            // already closed does not break the caller.
            synchronized (dialog) {
                try {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    PhonePlusLog.logInfo(TAG+" ====== autoCancleDialog Error===== " + e.toString());
                }
            }
        }
    }

    public static void removePendingDismiss() {
        // The method only removes the timeout when one is queued, so calling it with no dialog
        // showing does nothing beyond the check.
        if (handler != null && handler.hasMessages(MSG_DISMISS_DIALOG)) {
            PhonePlusLog.logInfo(TAG+" ====== removePendingMessage ====== ");
            handler.removeMessages(MSG_DISMISS_DIALOG);
        }
    }

    /**
     * 在后台线程中发起普通呼叫
     * @param context 上下文
     * @param title 联系人名字
     * @param number 电话号码
     */
    public static void makeCsCall(final Context context, final String title, final String number,
                                  final Intent intent) {
        PhonePlusLog.logInfo("=== makeCsCall ===");
        // The number is stored in UiConfig.callNumber before the thread starts, so it is already
        // set while the call is being dispatched.
        UiConfig.callNumber = number;
        // The contact manager is created lazily once and then shared by every later call.
        if (contactQuery == null) {
            contactQuery = new ContactDataManager();
        }
        // A CallDispatchThread receives the number, intent, context and title, so makeCsCall
        // returns without waiting for the call to go out.
        new CallDispatchThread(number, intent, context, title).start();
    }

    public static void showCsDialog(Context context, String title, String number, Intent intent) {
        PhonePlusLog.logInfo("===showCsDialog===");
        // If the context or the number is null, the method does nothing: no call is placed and no
        // prompt is shown.
        if (context != null && number != null) {
            // The preferences are opened only once, from whichever context arrives first. After
            // that the cached handle is reused.
            if (prefs == null || prefsEditor == null) {
                prefs = context.getSharedPreferences("cs_show", Context.MODE_PRIVATE);
                prefsEditor = prefs.edit();
            }

            PhonePlusLog.logInfo("===showCsDialog continue===");
            // The flag defaults to false, so the prompt appears until something stores true under
            // "cs_show".
            boolean showCsDialog = prefs.getBoolean("cs_show", false);
            PhonePlusLog.logInfo("===cs_show===" + showCsDialog);
            // When the flag is set, the call goes out with no dialog: through makeCsCall2 when
            // there is no intent, and through makeCsCallByIntent when there is one.
            if (showCsDialog) {
                if (intent == null) {
                    CallPlusInterface.getInstance().makeCsCall2(number);
                } else {
                    CallPlusInterface.getInstance().makeCsCallByIntent(intent);
                }
            } else {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View callplusCheckView = layoutInflater
                        .inflate(R.layout.callplus_multiplelanguage_dialog,
                                null, true);
                CheckBox callplusCheckBox = (CheckBox) callplusCheckView
                        .findViewById(R.id.checkbox_language);
                // The checkbox is wired to CallShowSwitchListener, which handles the "cs_show"
                // choice.
                callplusCheckBox.setOnCheckedChangeListener(new CallShowSwitchListener());
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // If title is null, the number is used as the title. For example, calling with a
                // null title and "12345" shows "12345".
                builder.setTitle(title == null ? number : title);
                builder.setMessage(R.string.callplus_contain_english_dialog);
                builder.setView(callplusCheckView);
                builder.setNegativeButton(R.string.leave_message,
                        new InviteJoinCallListener(context, number));
                builder.setPositiveButton(R.string.callplus_call_normal,
                        new NormalCallClickListener(intent, number));
                // Any prompt still on screen is closed before the new one replaces the reference.
                dismissDialog(checkDialog);
                checkDialog = builder.create();
                checkDialog.show();
            }
        }
    }

}
