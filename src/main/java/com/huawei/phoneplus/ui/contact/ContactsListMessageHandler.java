/*
 * Dispatches UI messages for the contacts list by what-code. It updates the selected count and
 * confirms or cancels multi-select. It swaps the empty view and the list, closes the delete dialog
 * and refreshes the presenter. It also toggles a row's favorite star or the assistant row's badge,
 * notifies the adapter, finishes the activity and unlocks the tabs. A case that returns early
 * skips the super call at the end.
 */
package com.huawei.phoneplus.ui.contact;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class ContactsListMessageHandler extends Handler
{
	final ContactsListActivity activity;

	ContactsListMessageHandler(ContactsListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// arg1 carries the new selected count.
		case 1:
			PhonePlusLog.logInfo("getLinkCountMsg-------------->" + msg.arg1);
			activity.setSelectedCountText(msg.arg1);
			activity.refreshSelectAllText();
			break;
		case 2:
			activity.handleMultiSure();
			break;
		case 3:
			activity.handleMultiCancel();
			break;
		case 4:
			// obj must be a Boolean. True shows the empty view and makes the list INVISIBLE, so
			// the list keeps its layout space.
			boolean state = (Boolean) msg.obj;
			activity.mEmptyView.setVisibility(state ? View.VISIBLE : View.GONE);
			activity.mListView.setVisibility(state ? View.INVISIBLE
					: View.VISIBLE);

			break;
		case 5:
			activity.dismissDeleteDialog();
			break;
		case 104:
			activity.mPresenter.refreshUI();
			break;
		case 106:
			// arg1 is an index into the adapter items; an index at or past the end returns without
			// the super call.
			int flag = msg.arg1;
			if ((activity.mPresenter.adapter.items != null)
					&& flag < activity.mPresenter.adapter.items.size())
			{
				SectionListItem favoriteItem = (SectionListItem) activity.mPresenter.adapter.items
						.get(flag);
				byte favour = favoriteItem.getContact().starred;
				String temp = favoriteItem.getContact().lookupKey;

				// The star icon is tagged with the contact's lookup key, so only rows among the
				// list's current child views are found. A starred value of 1 shows it and any
				// other value hides it.
				ImageView imgView = (ImageView) activity.mListView
						.findViewWithTag(temp);
				if (imgView != null)
				{
					if (1 == favour)
					{
						imgView.setVisibility(View.VISIBLE);
					}
					else
					{
						imgView.setVisibility(View.GONE);
					}
				}
			}
			else
			{
				return;
			}
			break;
		case 107:
			// The badge follows AppState.isDebugMode; HandlerManager is notified only when the
			// badge is shown.
			boolean hasMessage = AppState.isDebugMode;
			if (activity.mPresenter == null)
			{
				break;
			}

			if (activity.mPresenter.adapter == null)
			{
				break;
			}

			if ((activity.mPresenter.adapter.items == null)
					|| (activity.mPresenter.adapter.items.size() == 0))
			{
				return;
			}
			int groupFlag = 0;

			// groupFlag is fixed at 0, so the tag searched is always "sectary0".
			String groupLookupKey = "sectary" + groupFlag;

			ImageView imgView = (ImageView) activity.mListView
					.findViewWithTag(groupLookupKey);
			if (imgView != null)
			{

				PhonePlusLog
						.logInfo("CONTACT_MSG_REFRESH_MESSAGE:hasNewMessage is "
								+ (hasMessage ? "true" : "false"));
				if (hasMessage)
				{
					imgView.setVisibility(View.VISIBLE);
					HandlerManager
							.sendEmptyMessage(
									13,
									201);
				}
				else
				{
					imgView.setVisibility(View.GONE);
				}
			}
			break;

		case 105:
			if (activity.mPresenter != null)
			{
				activity.mPresenter.refreshUI();
			}
			break;
		case 109:
			// Assumes the presenter and adapter exist, unlike case 107, which checks them first.
			activity.mPresenter.adapter.notifyDataSetChanged();
			break;

		case 108:
			activity.updateCountFromAdapter();
			break;

		case 201:
			activity.finishActivity();
			break;

		case 202:
			if (activity.mHomepage != null)
			{
				activity.mHomepage.setTabsLocked(false);
			}
			break;

		default:
			break;
		}

		super.handleMessage(msg);
	}
}
