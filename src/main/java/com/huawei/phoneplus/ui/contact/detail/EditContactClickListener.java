/*
 * Click handler for the edit icon. It starts an ACTION_EDIT intent on the activity's contactUri
 * and then finishes the detail screen, the same steps as menu item 0.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.content.Intent;
import android.view.View;

class EditContactClickListener implements View.OnClickListener {
	EditContactClickListener(ContactDetailActivity contactDetailActivity) {
		activity = contactDetailActivity;
	}

	final ContactDetailActivity activity;

	@Override
	public void onClick(View view) {

		Intent intent = new Intent(Intent.ACTION_EDIT, activity.contactUri);
		activity.startActivity(intent);
		activity.finish();

	}
}
