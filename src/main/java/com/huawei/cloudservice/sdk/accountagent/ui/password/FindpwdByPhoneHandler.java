/*
 * Handler of FindpwdbyPhonenumberActivity that acts only on message 0. It reads the result that
 * the activity's request object already holds, so the request must be finished before that message
 * is posted. On success the full number goes to the reset screen; on failure the number field is
 * marked with the error.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

/**
 * Reply to the SMS code request (message 0). When the code was sent, the reset screen opens for
 * the number (request code 2); an error the screen handles is shown on the number field.
 */
class FindpwdByPhoneHandler extends Handler {
    final FindpwdbyPhonenumberActivity activity;

    FindpwdByPhoneHandler(FindpwdbyPhonenumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            if (activity.request.getResultCode() == 0) {
                // The number passed on is the country code with its plus turned into 00, followed
                // by the typed digits: "+44" and "7700900123" give "00447700900123".
                String number = activity.countryCodeView.getText().toString().replace("+", "00")
                        + activity.phoneEdit.getText().toString();
                Intent intent = new Intent(activity, ResetPwdByPhoneNumberActivity.class);
                intent.putExtra("phoneNumber", number);
                activity.startActivityForResult(intent, 2);
            } else {
                // Only error code 70002001 picks the CS_username_not_exist text; every other code
                // shows CS_send_verification_error.
                String name = activity.request.getErrorCode() == 70002001 ? "CS_username_not_exist"
                        : "CS_send_verification_error";
                activity.phoneEdit.setError(activity.getString(ResourceUtil.getResourceId(activity, "string", name)));
                // Focusing the field and selecting all of its text lets the user overwrite the
                // number straight away.
                activity.phoneEdit.requestFocus();
                activity.phoneEdit.selectAll();
            }
        }
        super.handleMessage(msg);
    }
}
