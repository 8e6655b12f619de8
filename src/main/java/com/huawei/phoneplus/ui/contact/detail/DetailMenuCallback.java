/*
 * Maps action menu indexes to actions. Index 0 opens the system editor on contactUri and closes
 * the screen, 1 shares the vCard by lookup key and 2 opens the confirmation dialog; any other
 * index does nothing.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.content.Intent;

import com.huawei.phoneplus.ui.contact.ContactUtils;
import com.huawei.phoneplus.ui.widget.ActionMenuListener;

class DetailMenuCallback implements ActionMenuListener {
	DetailMenuCallback(ContactDetailActivity contactDetailActivity) {
		activity = contactDetailActivity;
	}

	final ContactDetailActivity activity;

	@Override
	public void onItemClick(int i) {
		switch(i){
		case 0://编辑
			Intent intent = new Intent(Intent.ACTION_EDIT, activity.contactUri);
			activity.startActivity(intent);
			activity.finish();
			break;
		case 1: //分享联系人
			ContactUtils.shareVcard(activity,activity.contactDisplayNumber);
			break;
		case 2://添加联系人
			activity.showAddDialog();
			break;
		default:
			break;
		}
	}
}
