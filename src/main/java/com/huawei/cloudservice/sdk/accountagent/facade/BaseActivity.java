/*
 * Base activity that runs network requests behind a progress dialog and turns each response into
 * either a callback to the caller or an error dialog. startRequest shows progress, wraps the
 * caller's NetworkResult and Message in a PendingRequest on a what=1 handler message, and hands it
 * to RequestExecutor. When that message comes back, ActivityMessageHandler calls handleResponse on
 * the handler's thread. Worker threads and dialogs are kept in two lists so onDestroy can cancel
 * and dismiss them. Touch and key-23 presses are throttled against recent taps and responses.
 */
package com.huawei.cloudservice.sdk.accountagent.facade;

import android.accounts.Account;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import com.huawei.cloudservice.sdk.accountagent.biz.http.CallbackThread;
import com.huawei.cloudservice.sdk.accountagent.biz.http.NetworkResult;
import com.huawei.cloudservice.sdk.accountagent.biz.http.RequestExecutor;
import com.huawei.cloudservice.sdk.accountagent.biz.http.ResponseHelper;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.LogUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

import java.util.ArrayList;

public abstract class BaseActivity extends Activity {
    /**
     * Uptime in ms of the last handled response; taps within 2000 ms of it are swallowed by
     * shouldHandleTap.
     */
    private long       lastResponseTime;
    private long       lastClickTime;
    private boolean    backKeyBlocked;
    /**
     * Package-private so BackKeyProgressDialog can read it: when true, back finishes this
     * activity; when false, back is swallowed while the progress dialog has focus.
     */
    boolean            finishOnBack;
    private Handler    messageHandler;
    private ProgressDialog progressDialog;
    /**
     * CallbackThreads from startRequest, kept so onDestroy can cancel them; access is guarded by
     * locking the list itself.
     */
    private ArrayList  pendingRequests;
    /**
     * Every dialog passed to trackDialog; onDestroy dismisses the ones still showing. Access is
     * guarded by locking the list.
     */
    private ArrayList  dialogs;
    /**
     * When false, a successful response leaves the progress dialog up, and only
     * dismissProgress(true) closes it.
     */
    private boolean    autoDismissProgress;
    /**
     * Read only in handleResponse: when false, the next failed response leaves the progress dialog
     * showing and resets this to true.
     */
    private boolean    errorDialogEnabled;
    
    public BaseActivity() {
        lastResponseTime = 0L;
        lastClickTime = 0L;
        backKeyBlocked = false;
        finishOnBack = false;
        pendingRequests = new ArrayList();
        dialogs = new ArrayList();
        autoDismissProgress = true;
        errorDialogEnabled = true;
        // The no-argument Handler binds to the Looper of the thread constructing the activity, so
        // responses are handled on that thread.
        messageHandler = new ActivityMessageHandler(this);
    }

    // lets the message handler reach the private response handling
    static void dispatchResponse(BaseActivity baseactivity, Message message)
    {
        baseactivity.handleResponse(message);
    }

    private void addPendingRequest(CallbackThread callbackthread)
    {
        synchronized (pendingRequests) {
            pendingRequests.add(callbackthread);
        }
    }

    private void cancelPendingRequests()
    {
        // Holding the lock keeps a concurrent addPendingRequest from changing the size during the
        // loop.
        synchronized (pendingRequests) {
            int size = pendingRequests.size();
            for (int index = 0; index < size; index++) {
                CallbackThread callbackthread = (CallbackThread)pendingRequests.get(index);
                if (callbackthread != null)
                    callbackthread.cancel();
            }
        }
    }

    private boolean isTokenInvalid(Message message) {
        boolean flag = false;
        // A response code of 3000 is what handleResponse logs as an invalidated auth token; a null
        // message counts as not invalid.
        if(message != null && (3000 == message.getData().getInt("responseCode"))) {
            flag = true;
        }

        return flag;
    }

    private void dismissDialogs() {
        synchronized (dialogs) {
            int size = dialogs.size();
            for (int index = 0; index < size; index++) {
                Dialog dialog = (Dialog)dialogs.get(index);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    LogUtil.debug("HwID_SDK_log[1.3.7.17]:BaseActivity", (new StringBuilder("dismiss dialog = ")).append(dialog.toString()).toString());
                }
            }
        }
    }

    private boolean shouldHandleTap()
    {
        boolean flag = false;
        long now = SystemClock.elapsedRealtime();
        // Accepts a tap only if 500 ms passed since the last accepted-by-time tap and 2000 ms
        // since the last response. For example, with a response at 1500 and a tap at 1600 after a
        // tap at 1000, lastClickTime moves to 1600, but the tap is still rejected.
        if (lastClickTime == 0L || now - lastClickTime >= 500L) {
            lastClickTime = now;
            if (lastResponseTime == 0L || now - lastResponseTime >= 2000L) {
                flag = true;
            }
        }

        return flag;
    }

    protected AlertDialog.Builder buildErrorDialog(int responseCode, int resultCode)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int messageId = 0;
        // Any of these response codes maps to the connection error text; any other response code
        // falls through to the switch on the result code.
        if (1005 == responseCode || 1002 == responseCode || 1001 == responseCode || 1003 == responseCode || 2002 == responseCode || 3000 == responseCode || 1006 == responseCode || 2001 == responseCode) {
            messageId = ResourceUtil.getResourceId(this, "string", "CS_network_connect_error");
        } else {
            // The listed result codes and the default pick the same string, so every case reaching
            // here shows the server error text.
            switch (resultCode) {
            default:
                messageId = ResourceUtil.getResourceId(this, "string", "CS_server_network_error");
                break;
            case 70001101:
            case 70001102:
            case 70001104:
            case 70001105:
            case 70001301:
            case 70001302:
            case 70001303:
                messageId = ResourceUtil.getResourceId(this, "string", "CS_server_network_error");
                break;
            }
        }
        // If the resource id is zero, the builder comes back without message, title or button, and
        // the caller still shows it.
        if (messageId != 0) {
            builder.setMessage(messageId);
            builder.setTitle(ResourceUtil.getResourceId(this, "string", "CS_notification"));
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setPositiveButton(android.R.string.ok, null);
        }
        return builder;
    }

    public CallbackThread startRequest(NetworkResult networkresult, Message message) {
        showProgress(networkresult.getProgressMessage());
        // what=1 is the code ActivityMessageHandler routes to handleResponse; the PendingRequest
        // keeps the caller's NetworkResult and reply Message for that step.
        Message message1 = messageHandler.obtainMessage(1);
        message1.obj = new PendingRequest(networkresult, message);
        Account account = null;
        // With an empty account name, no Account is passed to RequestExecutor.
        if (!TextUtils.isEmpty(getAccountName())) {
            account = new Account(getAccountName(), "com.huawei.hwid");
        }

        CallbackThread callbackthread = RequestExecutor.execute(this, networkresult, message1, account);
        // Recorded so onDestroy can cancel the thread if the activity goes away before the
        // response arrives.
        addPendingRequest(callbackthread);
        return callbackthread;
    }

    protected abstract String getAccountName();

    private void handleResponse(Message message)
    {
        PendingRequest pendingrequest = (PendingRequest)message.obj;
        Message message1 = pendingrequest.message;
        NetworkResult networkresult = pendingrequest.request;
        // Stamped before any dispatch, so taps during the next 2000 ms are ignored by
        // shouldHandleTap.
        lastResponseTime = SystemClock.elapsedRealtime();
        ResponseHelper.parseResponse(message, networkresult);
        // Success needs both response code 200 and result code 0. Even then,
        // dismissProgress(false) keeps the progress up when autoDismissProgress is false.
        if (200 == message.getData().getInt("responseCode") && 0 == networkresult.getResultCode()) {
            dismissProgress(false);
        } else if (errorDialogEnabled) {
            dismissProgress(true);
        } else {
            // errorDialogEnabled being false is used up by this one failed response: progress
            // stays and the flag goes back to true for later responses.
            errorDialogEnabled = true;
        }
        // The token check comes first, so a 3000 response never reaches the dialogs below.
        if (isTokenInvalid(message)) {
            LogUtil.error("HwID_SDK_log[1.3.7.17]:BaseActivity", (new StringBuilder("auth token is invalidated")).toString());
            if (networkresult.isCallbackOnAuthError()) {
                if (message1 != null) {
                    // The response Bundle is copied onto the caller's message, which then goes to
                    // its own target handler; with a null caller message nothing is delivered.
                    message1.setData(message.getData());
                    message1.sendToTarget();
                }
            } else {
                Toast.makeText(this, ResourceUtil.getResourceId(this, "string", "CS_connect_timeout_error"), 0).show();
                AccountAgentUtil.clearTokenAndRelogin(this);
            }
        } else if (200 == message.getData().getInt("responseCode") ||networkresult.isCallerHandlesError()) {
            java.util.ArrayList arraylist = networkresult.getPassThroughErrorCodes();
            // Delivered to the caller on result 0, on an error code in the pass-through list, or
            // whenever the caller handles errors. Otherwise, error 70002013 ends the session and
            // other errors get a dialog.
            if (0 == networkresult.getResultCode() || arraylist.contains(Integer.valueOf(networkresult.getErrorCode()))||networkresult.isCallerHandlesError()) {
                if (message1 != null) {
                    message1.setData(message.getData());
                    message1.sendToTarget();
                }
            } else if (70002013 == networkresult.getErrorCode()) {
                AccountAgentUtil.clearTokenAndRelogin(this);
            } else {
                LogUtil.error("HwID_SDK_log[1.3.7.17]:BaseActivity", (new StringBuilder("errorCode = ")).append(networkresult.getErrorCode()).append(", errorDesc = ").append(networkresult.getErrorDesc()).toString());
                String errorMessage = ResponseHelper.getErrorMessage(this, networkresult.getErrorCode());
                // Known error text gets a plain dialog, or a web-link dialog for 70002044. With no
                // text, the server-unavailable dialog offers a retry that calls startRequest again
                // with the same request and caller message.
                if (!TextUtils.isEmpty(errorMessage)) {
                     if (70002044 == networkresult.getErrorCode()) {
                        trackDialog(AccountAgentUtil.buildWebLinkDialog(this, errorMessage).show());
                    } else {
                        trackDialog(AccountAgentUtil.buildMessageDialog(this, errorMessage).show());
                    }
                } else {
                    trackDialog(AccountAgentUtil.buildServerUnavailableDialog(this, new RetryClickListener(this, networkresult, message1)).show());
                }
            }
        } else {
            // Non-200 responses the caller does not handle end here; buildErrorDialog checks the
            // response code first and the error code second.
            int responseCode = message.getData().getInt("responseCode");
            int resultCode = networkresult.getErrorCode();
            LogUtil.error("HwID_SDK_log[1.3.7.17]:BaseActivity", (new StringBuilder("network is unavailable, code = ")).append(message.getData().getInt("responseCode")).toString());
            trackDialog(buildErrorDialog(responseCode, resultCode).show());
        }

    }

    public boolean dispatchKeyEvent(KeyEvent keyevent)
    {
        // Only the down action of key code 23 is throttled; returning true consumes it so the
        // activity never acts on that press.
        if (23 == keyevent.getKeyCode() && keyevent.getAction() == 0 && !shouldHandleTap()) {
            return true;
        } else {
            return super.dispatchKeyEvent(keyevent);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        // Only action 0, the down event, is checked, so each gesture is judged once by
        // shouldHandleTap.
        if (motionevent.getAction() == 0 && !shouldHandleTap()) {
            return true;
        } else {
            return super.dispatchTouchEvent(motionevent);
        }
    }

    /**
     * Synchronized with showProgress on this activity. Passing true dismisses even when
     * autoDismissProgress is false, then turns auto-dismiss back on.
     */
    public synchronized void dismissProgress(boolean flag)
    {
        if (progressDialog != null && (isAutoDismissProgress() || flag)) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (flag)
                setAutoDismissProgress(true);
        }
    }

    protected void onDestroy()
    {
        // Cancels workers first, then drops queued what=1 responses so handleResponse does not run
        // on a destroyed activity, then dismisses dialogs before the window goes away.
        cancelPendingRequests();
        messageHandler.removeMessages(1);
        dismissDialogs();
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        // The back key, code 4, is consumed while backKeyBlocked is true.
        if (4 == keyCode && backKeyBlocked)
            return true;
        else
            return super.onKeyDown(keyCode, keyevent);
    }

    public void setAutoDismissProgress(boolean flag)
    {
        autoDismissProgress = flag;
    }

    public void setErrorDialogEnabled(boolean flag)
    {
        errorDialogEnabled = flag;
    }

    protected void setFinishOnBack(boolean flag)
    {
        finishOnBack = flag;
    }

    protected synchronized void showProgress(String message)
    {
        // A null or empty message falls back to the CS_waiting_progress_message string resource.
        if (TextUtils.isEmpty(message)) {
        	
            message = getString(ResourceUtil.getResourceId(this, "string", "CS_waiting_progress_message"));
        }
        // One dialog is created per activity and reused afterwards; it is tracked only once, so
        // onDestroy can dismiss it.
        if (progressDialog == null) {
            progressDialog = new BackKeyProgressDialog(this, this);
            progressDialog.setCanceledOnTouchOutside(false);
            trackDialog(progressDialog);
        }
        // An already showing dialog keeps its text, so a second request started meanwhile shows
        // the first request's message.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }


    public void trackDialog(Dialog dialog)
    {
        // Null dialogs are ignored; nothing removes entries, so a dialog stays listed until
        // onDestroy.
        if (dialog != null) {
            synchronized (dialogs) {
                dialogs.add(dialog);
            }
        }
    }

    public boolean isAutoDismissProgress() {
        return autoDismissProgress;
    }
}
