/*
 * Shows a single-choice dialog listing the account names passed in the launching intent plus a
 * final "choose another" entry, and reports the outcome to the host app as package-scoped login
 * broadcasts. onCreate copies the intent extras into popLogin and accountNames, onResume asks for
 * the dialog, and onCreateDialog builds it with the currently logged-in user preselected. The
 * listener objects created in the field initializers receive this activity, so they can reach its
 * package-visible fields and its broadcast helpers. onPause dismisses the dialog, and onNewIntent
 * turns a returned "completed" result into a success or cancel broadcast before finishing.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.sdk.accountagent.facade.LoginBaseActivity;
import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;
import com.huawei.cloudservice.sdk.accountagent.util.ResourceUtil;

public class AccountManagerActivity extends LoginBaseActivity {

    /**
     * Dialog id passed to showDialog in onResume and matched by the switch in onCreateDialog.
     */
    private static final int ACCOUNTLIST_DLG = 1;
    /**
     * Assigned in onCreateDialog only when the logged-in user appears among accountNames;
     * otherwise it stays null.
     */
    String currentAccount;
    AlertDialog accountDialog;
    /**
     * Starts empty, so when the intent has no "accountsname" extra the dialog still builds a
     * one-item list holding just the "choose another" entry.
     */
    String[] accountNames = new String[0];
    boolean popLogin = false;
    private DialogInterface.OnClickListener cancelListener = new ExitAccountDialogListener(this);
    private DialogInterface.OnClickListener okListener = new LoginRedirectListener(this);
    boolean accountChosen = false;

    /**
     * Reads the launch extras; popLogin defaults to false and accountNames keeps its empty default
     * when the extra is absent.
     */
    private void shouldHandleTap() {
        this.popLogin = getIntent().getBooleanExtra("popLogin", false);
        if (getIntent().hasExtra("accountsname")) {
            this.accountNames = getIntent().getStringArrayExtra("accountsname");
        }
    }

    @Override
    protected void onPause() {
        // Dismissing here keeps the dialog from outliving the visible activity; onResume calls
        // showDialog again, and the platform's managed-dialog handling calls onCreateDialog only
        // the first time for an id and reshows the stored dialog afterwards.
        if (this.accountDialog != null && this.accountDialog.isShowing()) {
            this.accountDialog.dismiss();
        }
        super.onPause();
    }

    /**
     * Limited to this app's package by setPackage, with completed set to false so receivers can
     * tell it apart from a finished login.
     */
    final void sendLoginCancelBroadcast() {
        Intent intent = new Intent("com.huawei.cloudserive.loginCancel");
        intent.putExtra("isUseSDK", true);
        intent.putExtra("completed", false);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * isChangeAccount is true here, unlike the success broadcast in onNewIntent, which sets it
     * false; finish() then closes the chooser.
     */
    protected void sendLoginSuccessBroadcast(String currUserName) {
        Intent intent = new Intent("com.huawei.cloudserive.loginSuccess");
        intent.setPackage(getPackageName());
        intent.putExtra("isUseSDK", true);
        intent.putExtra("isChangeAccount", true);
        intent.putExtra("currAccount", currUserName);
        sendBroadcast(intent);

        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature has to run before any content is added to the window, so it comes
        // straight after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        shouldHandleTap();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
        case ACCOUNTLIST_DLG:
            // One slot longer than accountNames so the last index holds the "choose another"
            // label; for example, two names give three items, with index 2 as that entry.
            String[] items = new String[this.accountNames.length + 1];
            System.arraycopy(this.accountNames, 0, items, 0, this.accountNames.length);
            items[(items.length - 1)] = getString(ResourceUtil.getResourceId(this, "string", "CS_choose_another"));
            int length = items.length;
            // Falls back to index 0 when no name matches; if a name appears twice, the loop keeps
            // the later index.
            int checkId = 0;
            String userName = CloudAccount.getCurrLoginUserName();
            for (int i1 = 0; i1 < this.accountNames.length; i1++) {
                if ((userName != null) && (userName.equals(this.accountNames[i1]))) {
                    this.currentAccount = userName;
                    checkId = i1;
                }
            }

            this.accountDialog = AccountAgentUtil.createThemedDialogBuilder(this)
                                     .setTitle(ResourceUtil.getResourceId(this, "string", "CS_choose_account"))
                                     .setOnKeyListener(new AccountManagerKeyListener(this))
                                     .setSingleChoiceItems(items, checkId, new AccountManagerChoiceListener(this, length))
                                     .create();

            this.accountDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getText(android.R.string.cancel), this.cancelListener);
            this.accountDialog.setButton(AlertDialog.BUTTON_POSITIVE, getText(android.R.string.ok), this.okListener);
            // Touches outside the dialog do not cancel it; the buttons and the key listener handle
            // closing it.
            this.accountDialog.setCanceledOnTouchOutside(false);
            dialog = this.accountDialog;
        }

        return dialog;
    }

    @Override
    protected void onResume() {
        showDialog(ACCOUNTLIST_DLG);
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents without a "completed" extra are ignored and the activity stays open; a true
        // value sends a success broadcast and a false one sends a cancel broadcast, and both then
        // finish.
        if (intent.hasExtra("completed")) {
            Intent localIntent = new Intent();
            if (intent.getBooleanExtra("completed", false)) {
                localIntent.setAction("com.huawei.cloudserive.loginSuccess");
                localIntent.setPackage(getPackageName());
                localIntent.putExtra("isUseSDK", true);
                localIntent.putExtra("isChangeAccount", false);
                localIntent.putExtra("currAccount", intent.getStringExtra("accountName"));

                // putExtras copies every extra of the incoming intent after the explicit puts, so
                // any incoming extra with the same key overwrites the value set above.
                localIntent.putExtras(intent);
                sendBroadcast(localIntent);
                finish();
            }
            else {
                localIntent.setAction("com.huawei.cloudserive.loginCancel");
                localIntent.putExtra("isUseSDK", true);

                localIntent.setPackage(getPackageName());
                sendBroadcast(localIntent);
                finish();
            }
        }
    }
}
