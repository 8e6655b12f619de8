/*
 * Click handler for a span of text. Each click builds an explicit intent that names the privacy
 * activity's class, resolved against the layout's context, and starts it from that same context.
 */
package com.huawei.phoneplus.ui.widget;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.phoneplus.ui.base.ActivityName;

/**
 * The link part of the agreement text: opens the privacy statement.
 */
class UiHandler extends ClickableSpan {
	final RegisterLayout layout;

	UiHandler(RegisterLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent();
		intent.setClassName(layout.getContext(), ActivityName.PrivacyActivity.getFullName());
		layout.getContext().startActivity(intent);
	}
}
