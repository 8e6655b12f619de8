/*
 * Cached handler and icon for one mime type; info stays null when no activity handles it.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

class ResolvedEntry {
    public ResolveInfo info;
    public Drawable icon;
}
