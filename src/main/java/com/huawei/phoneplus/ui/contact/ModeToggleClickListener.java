package com.huawei.phoneplus.ui.contact;

import android.view.View;

import com.huawei.phoneplus.R;

/**
 * This class is used to toggle between selecting all and none of the listed
 * contacts.
 */
class ModeToggleClickListener implements android.view.View.OnClickListener
{
	final ContactsListActivity activity;

	ModeToggleClickListener(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		// With no listed items, the label and mIsAllSelected stay unchanged.
		if (0 == activity.mCurrentListItemsCount)
		{
			return;
		}
		// Any text other than R.string.contact_footer_multiselect_checkbox switches the label to R.string.contact_footer_multiselect_checkbox.
		if (activity.mSelectAllText
				.getText()
				.equals(activity.getResources().getString(
						R.string.contact_footer_multiselect_checkbox)))
		{
			activity.mSelectAllText.setText(R.string.contact_footer_multiselect_checkbox2);
		}
		else
		{
			activity.mSelectAllText.setText(R.string.contact_footer_multiselect_checkbox);
		}
		// The flag flips even when mPresenter is null.
		activity.mIsAllSelected = !activity.mIsAllSelected;
		if (activity.mPresenter != null)
		{
			activity.mPresenter.setSelectable(activity.mIsAllSelected);
		}

	}

}
