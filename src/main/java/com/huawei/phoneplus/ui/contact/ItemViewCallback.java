/*
 * Lets a sectioned list ask each section for its view kind, one of the three constants, and bind
 * its rows.
 */
package com.huawei.phoneplus.ui.contact;

import android.view.View;

public interface ItemViewCallback {
    public static final int VIEW_TYPE_HEADER = 0;

    public static final int VIEW_TYPE_ITEM = VIEW_TYPE_HEADER + 1;

    public static final int VIEW_TYPE_FOOTER = VIEW_TYPE_ITEM + 1;

    public int getViewType(int section);

    public void bindView(View view, int section, int position);
}
