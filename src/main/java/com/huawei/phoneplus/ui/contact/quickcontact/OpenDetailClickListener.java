/*
 * Opens the contact detail screen for the shown contact, then closes the quick contact view
 * without animation flag set.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.content.Intent;
import android.view.View;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.contact.detail.ContactDetailActivity;

class OpenDetailClickListener implements View.OnClickListener {
    final QuickContactActivity activity;

    OpenDetailClickListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, ContactDetailActivity.class);
        // The contact id is the last path segment of lookupUri, and the name is whatever text the
        // name view shows.
        intent.putExtra("contactId", this.activity.lookupUri.getLastPathSegment());
        intent.putExtra("contactName", activity.getDetailText(R.id.name));
        intent.setFlags(335544320);
        this.activity.startActivity(intent);
        this.activity.dismiss(false);
    }
}
