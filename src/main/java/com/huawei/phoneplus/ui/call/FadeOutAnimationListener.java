/*
 * Animation listener that acts only when the fade-out ends, hiding the owner's wave view and
 * detaching the finished animation from it. It reads the owner's waveView field directly, so that
 * field must be set by then.
 */
package com.huawei.phoneplus.ui.call;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the slider's fade-out: the wave view is hidden and its animation cleared.
 */
class FadeOutAnimationListener implements Animation.AnimationListener {
    final InCallTouchUi owner;

    FadeOutAnimationListener(InCallTouchUi owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the hidden wave view also gives up its layout space.
        owner.waveView.setVisibility(View.GONE);
        owner.waveView.clearAnimation();
    }
}
