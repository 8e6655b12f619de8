/*
 * Receives action taps from the quick contact views and defers each one to a runnable posted on
 * the calling thread's looper. The call therefore starts after the current tap handling returns.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.os.Handler;

class QuickContactCallbacks implements ActionListener {
    final QuickContactActivity activity;

    QuickContactCallbacks(QuickContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContentReady() {
        boolean pagerHasNoBackground = this.activity.actionPager
                .getBackground() == null;

        // When content is ready, the exit animation plays only if the action pager has no
        // background.
        if (pagerHasNoBackground)
            this.activity.playExitAnimationOnce();
    }

    @Override
    public void onActionClicked(ContactAction methodAction, boolean alternate, boolean isPhonePlusList) {
    	
    	Runnable runnable = new ActionClickRunnable(this, alternate, isPhonePlusList, methodAction);
        new Handler().post(runnable);
    }

    @Override
    public void onMimeActionClicked(String csNumber, String pplusNumber, boolean alternate) {
        // The arguments are reordered into the runnable: pplusNumber becomes its number and
        // csNumber becomes its text.
        Runnable runnable = new MimeActionRunnable(this, alternate, pplusNumber, csNumber);
        new Handler().post(runnable);
    }
}
