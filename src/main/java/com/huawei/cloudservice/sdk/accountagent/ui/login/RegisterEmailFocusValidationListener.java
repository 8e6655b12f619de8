/*
 * Validates the email field when it loses focus and shows an inline error taken from string
 * resources. The checks run in order and stop at the first failure: empty text, then invalid
 * account characters, then a bad email format.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.view.View;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

class RegisterEmailFocusValidationListener implements View.OnFocusChangeListener {
    final RegisterViaEmailActivity activity;

    RegisterEmailFocusValidationListener(RegisterViaEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Nothing is checked when the field gains focus.
        if (!hasFocus) {
            if (0 == activity.emailEdit.getText().length()) {
                activity.emailEdit.setError(activity.getString(ResourceUtil
                    .getResourceId(activity, "string", "CS_email_address_error")));
                // Returning early keeps a single error on the field. For example, an empty field
                // gets the email address error and skips the character and format checks.
                return;
            }
            if (!AccountAgentUtil.isValidAccountChars(activity.emailEdit.getText().toString())) {
                activity.emailEdit.setError(activity.getString(ResourceUtil
                    .getResourceId(activity, "string", "CS_username_error")));
                return;
            }
            // Text with allowed characters but a bad email format reuses the same error string as
            // the empty case.
            if (!AccountAgentUtil.isValidEmail(activity.emailEdit.getText().toString())) {
                activity.emailEdit.setError(activity.getString(ResourceUtil
                    .getResourceId(activity, "string", "CS_email_address_error")));
            }
        }
    }
}
