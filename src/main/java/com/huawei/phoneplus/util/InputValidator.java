/*
 * Handles dial-pad input made of digits plus '#'. It checks the shape, turns the number into a
 * zero-based row, shows a cancelable progress dialog and starts an asynchronous query of the SIM
 * contact URI. A single QueryCancelListener is the dialog's cancel listener and also the query's
 * cookie. It receives the row, handler, token, dialog and edit text before the query starts. Any
 * input that fails a check returns false, and nothing is started.
 */
package com.huawei.phoneplus.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.widget.EditText;

import com.huawei.phoneplus.R;

/**
 * 拨号盘特殊输入处理
 * <p>
 * Input of 2 to 4 characters ending in '#' ("1#" .. "999#") looks up that entry of the SIM's
 * abbreviated dialing numbers and puts its number into the dial field (CallNumberQueryHandler).
 * Such input counts as handled, so the dial pad keeps it instead of searching for it.
 */
public class InputValidator {
    private static final int ADN_QUERY_TOKEN = 1;

    private static final Uri ADN_URI = Uri.parse("content://icc/adn");

    public static boolean isValidInput(Context context, String input, EditText digits) {
        if (input == null) {
            return false;
        }
        int len = input.length();
        // Length 2 to 4 with a trailing '#' leaves one to three characters for the number.
        if (len < 2 || len > 4 || !input.endsWith("#")) {
            return false;
        }
        int index;
        try {
            // parseInt accepts a sign, so "+5#" becomes 5 and "-1#" becomes -1, which the check
            // below rejects just as it rejects "00#".
            index = Integer.parseInt(input.substring(0, len - 1));
        } catch (NumberFormatException e) {
            return false;
        }
        // entries are numbered from 1, the cursor from 0
        if (index < 1) {
            return false;
        }

        CallNumberQueryHandler handler = new CallNumberQueryHandler(context.getContentResolver());
        // Passes the zero-based row; for example, "12#" asks for row 11.
        QueryCancelListener listener = new QueryCancelListener(index - 1, handler, ADN_QUERY_TOKEN);
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.please_wait));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(listener);
        // The dialog and edit text are handed over before the dialog is shown and the query
        // starts, so they are in place when the asynchronous result comes back.
        listener.progressDialog = dialog;
        listener.setEditText(digits);
        dialog.show();
        PhonePlusLog.logInfo("InputValidator: SIM entry " + index);
        // The query is asynchronous: true is returned before any result arrives, whether or not
        // the SIM has that entry.
        handler.startQuery(ADN_QUERY_TOKEN, listener, ADN_URI, new String[] { "name", "number" },
                null, null, null);
        return true;
    }
}
