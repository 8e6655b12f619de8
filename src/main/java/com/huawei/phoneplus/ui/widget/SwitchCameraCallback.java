/*
 * Ties the register form's submit button to a check box: every checked change sets the button's
 * enabled state to the new checked value. Until the first change, the button keeps whatever state
 * the layout gave it.
 */
package com.huawei.phoneplus.ui.widget;

import android.widget.CompoundButton;

/**
 * The agreement box of the register form: submit is enabled only while it is ticked.
 */
class SwitchCameraCallback implements CompoundButton.OnCheckedChangeListener {
	final RegisterLayout layout;

	SwitchCameraCallback(RegisterLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		layout.submitButton.setEnabled(isChecked);
	}
}
