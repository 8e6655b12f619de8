/*
 * Rebuilds the controller's ppItems in the background while holding ContactManager.contactLock. It
 * indexes the source contacts by contactId and collects every contact whose id appears in a value
 * of ContactDataHelper's map, setting its type to 1. The secretary item heads the result, which is
 * sorted and stored in ppItems and ContactManager. onPostExecute then redraws through
 * notifyRefreshPPUI.
 */
package com.huawei.phoneplus.ui.contact;

import android.os.AsyncTask;

import com.huawei.phoneplus.contact.ContactDataHelper;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

class PPContactsBuildTask extends AsyncTask<Void, Integer, Boolean> {

	final ContactControl controller;

	private Boolean flag;

	private ArrayList contacts;

	public PPContactsBuildTask(ContactControl controller, ArrayList list,
			Boolean flag) {
		this.controller = controller;
		this.flag = flag;
		// A null list falls back to the controller's live items list.
		if (list == null) {
			contacts = controller.items;
		} else {
			contacts = list;
		}
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		return buildPPContacts(arg0);
	}

	protected Boolean buildPPContacts(Void... arg0) {
		synchronized (ContactManager.contactLock) {
			HashMap map = ContactDataHelper.buildContactDataMap(flag);
			// A null map returns null at once and leaves ppItems unchanged.
			if (map == null) {
				return null;
			}

			PhonePlusLog.logInfo("buildPhoneplusContacts: contactList "
					+ contacts.size() + " map " + map.size());
			HashMap contactDataMap = new HashMap();
			SectionListItem item;
			// The put runs after each next(), so every item is keyed by its contactId, and with a
			// duplicate id the later item wins.
			for (Iterator itr = contacts.iterator(); itr.hasNext(); contactDataMap
					.put(item.getContact().contactId, item)) {
				item = (SectionListItem) itr.next();
			}

			ArrayList pItemList = new ArrayList();
			pItemList.clear();
			pItemList.add(ContactDataHelper.createSecretaryItem());
			new SectionListItem();
			SectionListItem selectedItem ;
			final String content = " ";
			for (Iterator iter = map.keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				String value = (String) map.get(key);
				// Each value is split on single spaces; the value "12 40" looks up contacts 12 and
				// 40.
				String[] parts = value.split(content);
				for (int i = 0; i < parts.length; i++) {
					selectedItem = (SectionListItem) contactDataMap
							.get(parts[i]);

					// Ids with no contact, and contacts already added under another key, are
					// skipped so each item appears once.
					if ((selectedItem == null)
							|| pItemList.contains(selectedItem)) {
						continue;
					}
					selectedItem.getContact().type = 1;
					pItemList.add(selectedItem);
				}
			}
			PhonePlusLog.logInfo("buildPhoneplusContacts:  mCurrentPPItems"
					+ pItemList.size());
			// ppItems is replaced in place, so holders of the list see the new entries.
			controller.ppItems.clear();
			controller.ppItems.addAll(pItemList);
			ContactDataHelper.sortContacts(controller.ppItems);
			ContactManager.getInstance().setSelectedList(controller.ppItems);
			ContactDataHelper.publishSectionIndex(controller.ppItems);
		}

		return flag;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		updateBuildProgress(progress);
	}

	protected void updateBuildProgress(Integer... progress) {
		super.onProgressUpdate(progress);
	}

	@Override
	protected void onPostExecute(Boolean buildOK) {
		onBuildDone(buildOK);
	}

	protected void onBuildDone(Boolean result) {
		super.onPostExecute(result);
		controller.notifyRefreshPPUI();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

}
