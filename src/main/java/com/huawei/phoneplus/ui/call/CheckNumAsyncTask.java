/*
 * Checks in the background whether a typed number can use the call-plus path, and updates the dial
 * pad buttons to match. The normalized length is checked first. Within range,
 * mCallLogic.getJidFromLocal2 is tried, and if it finds nothing, message 5 is posted to the UI
 * handler 1000 ms later to request a server check. onProgressUpdate runs on the UI thread before
 * the lookup. onPostExecute handles only results 1 and 0, leaving result 2 to the server reply.
 */
package com.huawei.phoneplus.ui.call;

import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.huawei.phoneplus.util.PhonePlusLog;

class CheckNumAsyncTask extends AsyncTask<String, Void, Integer>{
    final DialPadActivity activity;

    CheckNumAsyncTask(DialPadActivity act) {
        activity = act;
    }
    
    // Returns 0 for an invalid length, 1 if found locally, 2 if a server check was scheduled
    @Override
    protected Integer doInBackground(String... params) {
        if (activity.mUiHandler == null) {
            return null;
        }
        // Drops any server check still queued for earlier input, so only the newest number is
        // checked after the delay.
        activity.mUiHandler.removeMessages(5);
        int length = activity.normalizeNumber(params[0]).length();
        int result = 1;
        // Normalized lengths 7 through 15 pass; for example, a 6-digit number gives result 0 and
        // no lookup at all.
        if (length > 15 || length < 7) {
            result = 0;
        } else {
            // Views can't be touched on this thread, so publishProgress hands the button changes
            // to onProgressUpdate on the UI thread.
            publishProgress();
            if (activity.mCallLogic == null) {
                return null;
            }
            activity.mCallJid = activity.mCallLogic.getJidFromLocal2(params[0]);
            if (!TextUtils.isEmpty(activity.mCallJid)) {
                activity.mServerCheckEnabled = false;
            } else {
                // No local match: result becomes 2, mServerCheckEnabled is set, and message 5
                // carries the raw number to DialPadHandler, which sends the request only if the
                // input is still non-empty.
                result++;
                activity.mServerCheckEnabled = true;
                if (activity.mUiHandler == null) {
                    return null;
                }
                Message msg = activity.mUiHandler.obtainMessage(5);
                msg.obj = params[0];
                activity.mUiHandler.sendMessageDelayed(msg, 1000);
            }
        }
        return result;
    }
    
    @Override
    protected void onProgressUpdate(Void... values) {
        activity.mCallPlusAudioButton.setEnabled(false);
        // The call-plus button is swapped for its layout only when digits remain after
        // normalizing.
        if (activity.normalizeNumber(activity.mDigits.getText().toString()).length() != 0) {
            activity.mCallPlusButton.setVisibility(View.GONE);
            activity.mCallPlusLayout.setVisibility(View.VISIBLE);
        }
        super.onProgressUpdate(values);
    }


    @Override
    protected void onPostExecute(Integer result) {
        PhonePlusLog.logInfo("CheckNumAsyncTask===result=" + result);
        // A null result means the UI handler or call logic was missing, so nothing changes; result
        // 2 also changes nothing here.
        if (result != null) {
            if (result == 1) {
                activity.setCallPlusEnabled(true);
            } else if (result == 0) {
                activity.setCallPlusEnabled(false);
            }
            super.onPostExecute(result);
        }
    }
    
}
