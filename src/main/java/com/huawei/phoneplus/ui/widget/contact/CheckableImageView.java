/*
 * Keeps a checked flag and merges android:state_checked into the drawable state when the flag is
 * set, so state-list drawables on this view can show it. All changes go through setChecked, which
 * refreshes the state only when the value really changes.
 */
package com.huawei.phoneplus.ui.widget.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * An ImageView that shows the checked state through its drawable state.
 */
public class CheckableImageView extends ImageView implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean checked;

	public CheckableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot so that mergeDrawableStates has room to add state_checked to the
		// array.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (checked) {
			mergeDrawableStates(state, CHECKED_STATE_SET);
		}
		return state;
	}

	@Override
	public void setChecked(boolean checked) {
		// Redrawing only on a real change skips needless refreshDrawableState calls, each of which
		// runs onCreateDrawableState again.
		if (this.checked != checked) {
			this.checked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}
}
