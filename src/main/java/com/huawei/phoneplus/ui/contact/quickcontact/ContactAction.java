/*
 * Describes one actionable piece of contact data: its data URI, MIME type, owning contact id,
 * display texts, icon, call and message intents, jid and default flag.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface ContactAction extends ActionMatcher<ContactAction> {
    Uri getDataUri();

    Drawable getIcon();

    String getIconDescription();

    Intent getCallIntent();

    long getContactId();

    Intent getMessageIntent();

    String getMimeType();

    String getJid();

    CharSequence getSubtitle();

    CharSequence getTitle();

    Boolean isDefault();
}
