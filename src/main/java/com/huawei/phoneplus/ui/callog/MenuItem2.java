/*
 * Holds one menu entry: key, launch intent and label fixed at construction, plus a title, a check
 * state, and a type, intent and data that setTarget sets together.
 */
package com.huawei.phoneplus.ui.callog;

import android.content.Intent;

final class MenuItem2 {

    public final String key;
    public final Intent launchIntent;
    public final String label;
    public CharSequence title = null;
    public int type = 0;
    /**
     * ActivityStartClickListener starts this intent, not launchIntent, so until setTarget supplies
     * one a click only shows a notice.
     */
    public Intent intent = null;
    public String data = null;
    public boolean checked;

    public MenuItem2(String key, Intent launchIntent, String label) {
        this.key = key;
        this.launchIntent = launchIntent;
        this.label = label;
    }

    public void setTarget(int type, Intent intent, String data) {
        this.type = type;
        this.intent = intent;
        this.data = data;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
