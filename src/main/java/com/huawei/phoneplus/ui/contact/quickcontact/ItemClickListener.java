/*
 * Moves the action pager to the page of the tapped mime type icon.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.view.View;

import com.huawei.phoneplus.ui.widget.contact.CheckableImageView;

class ItemClickListener implements View.OnClickListener {
    final QuickContactActivity activity;

    ItemClickListener(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CheckableImageView checkableImage = (CheckableImageView) v;
        // Each icon's tag holds its mime type. The pager pages follow the order of
        // activity.visibleMimeTypes, so the list index serves as the page index, and the scroll is
        // animated.
        String mimeType = (String) checkableImage.getTag();

        int index = this.activity.visibleMimeTypes.indexOf(mimeType);

        this.activity.actionPager.setCurrentItem(index, true);
    }
}
