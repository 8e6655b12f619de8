/*
 * Closes the guide overlay on click by removing the guide pager from its container and clearing
 * the activity's guideShown flag.
 */
package com.huawei.phoneplus.ui.more;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
    final AboutActivity aboutActivity;

    AboutCloseListener(AboutActivity aboutActivity) {
        this.aboutActivity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        aboutActivity.pagerContainer.removeView(aboutActivity.guidePager);
        aboutActivity.guideShown = false;
    }
}
