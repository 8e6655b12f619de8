/*
 * When the email icon is tapped, starts an ACTION_SENDTO intent for the stored mailto URI through
 * the adapter's activity. The URI was built from the row's address with Uri.fromParts.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MailtoClickListener implements View.OnClickListener{
    private final Uri uri;
    final ContactDetailAdapter adapter;

    MailtoClickListener(ContactDetailAdapter adapter,Uri uri){
        this.adapter = adapter;
        this.uri = uri;
    }


    @Override
    public void onClick(View v) {

        final Intent sendEmail = new Intent(Intent.ACTION_SENDTO, uri);
        sendEmail.putExtra(Intent.EXTRA_EMAIL, "");

        this.adapter.activity.startActivity(sendEmail);
    }
}
