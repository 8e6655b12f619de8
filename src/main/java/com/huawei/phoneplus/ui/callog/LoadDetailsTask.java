/*
 * Loads a contact's call history off the UI thread and then fills the call detail screen. Only the
 * first returned entry sets the shared fields on the activity (name, number, read-only and header
 * state). The task then chooses how the call button looks and works, and hands the full list to
 * the activity to show.
 */
package com.huawei.phoneplus.ui.callog;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.callog.CallLogDao;
import com.huawei.phoneplus.db.model.ContactMatch;
import com.huawei.phoneplus.ui.contact.detail.ContactDetailActivity;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;

class LoadDetailsTask extends AsyncTask<Void, Void, ArrayList<ContactMatch>> {
    final CallDetailActivity activity;

    LoadDetailsTask(CallDetailActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public ArrayList<ContactMatch> doInBackground(Void... params) {
        // Runs on a worker thread, so loadCallLogs must not touch views.
        return this.activity.loadCallLogs();
    }

    @Override
    public void onPostExecute(ArrayList<ContactMatch> details) {
        // A null or empty result shows a short toast and closes the screen, so every later step
        // can rely on index 0.
        if (details == null || details.size() == 0) {
            Toast.makeText(this.activity, R.string.md_log_detail_failed, 0).show();
            this.activity.finish();
            return;
        }
        ContactMatch firstDetails = details.get(0);
        // In this result, label holds the name and displayName holds the number or address.
        this.activity.contactName = (String) firstDetails.label;
        boolean hasPhone = this.activity.phoneFormatter.isPhoneNumber((CharSequence) firstDetails.displayName.toString());
        // A value containing "@" marks the entry read-only; this later disables the call button
        // even when it passes as a phone number.
        this.activity.isReadOnly = firstDetails.displayName.toString().contains("@");
        this.activity.hasPhoneNumber = hasPhone;
        PhonePlusLog.logInfo("CallDetailActivity: firstDetails.number = " + firstDetails.displayName);
        this.activity.headerText = CallLogDao.getHeaderText(firstDetails.displayName.toString());
        // An empty header text means no local header was found. The phone-number branch below then
        // asks the server for it.
        boolean hasHeader = !TextUtils.isEmpty(this.activity.headerText);
        // The value "-1" is shown as the localized private-number string; any other value is kept
        // as it is.
        this.activity.phoneNumber = "-1".equals(firstDetails.displayName.toString()) ? this.activity.getString(R.string.md_private_num) : firstDetails.displayName.toString();
        Uri photoUri = firstDetails.photoUri;
        long matchRank = firstDetails.matchRank;
        String sourceKey = firstDetails.sourceKey;
        PhonePlusLog.logInfo("CallDetailActivity: firstDetails: name = " + firstDetails.label + " number = " + firstDetails.displayName);
        this.activity.itemViewBuilder.bindTitle(this.activity.titleView, firstDetails);
        CharSequence displayName = !TextUtils.isEmpty(firstDetails.label) ? firstDetails.label : firstDetails.displayName;
        boolean enabled = false;
        int imageRes;
        Intent callIntent;
        String buttonText;
        // A photo URI means a saved contact. Its last path segment becomes contactId, and the
        // button opens ContactDetailActivity labelled with the name.
        if (photoUri != null) {
            callIntent = new Intent(this.activity, ContactDetailActivity.class);
            callIntent.putExtra("contactId", photoUri.getLastPathSegment());
            callIntent.putExtra("contactName", this.activity.titleView.getText());
            imageRes = R.drawable.md_reply_icon;
            enabled = true;
            buttonText = this.activity.getString(R.string.md_call_by_name, new Object[]{displayName});
        } else if (hasPhone) {
            callIntent = null;
            imageRes = R.drawable.md_new_sms;
            enabled = true;
            buttonText = this.activity.getString(R.string.md_call_by_number);
            if (!hasHeader) {
                PhonePlusLog.logInfo(5, this, "start to query from server!");
                this.activity.uiHandler.sendEmptyMessage(0);
            }
            if (this.activity.isReadOnly) {
                enabled = false;
            }
        } else {
            callIntent = null;
            imageRes = 0;
            enabled = false;
            buttonText = null;
        }
        // The button and the contact actions are set before updateActionMenu, which then sees the
        // read-only and phone state set above.
        this.activity.setCallButton(callIntent, imageRes, buttonText, enabled);
        this.activity.showContactActions(firstDetails, hasHeader, displayName);
        this.activity.updateActionMenu();
        this.activity.showCallLogs(details, hasPhone);
        this.activity.updateAvatar(sourceKey, matchRank);
        this.activity.findViewById(R.id.divider).setVisibility(View.VISIBLE);
    }
}
