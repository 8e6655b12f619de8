/*
 * Controller for the contacts list screen, keeping items, its ppItems subset and the numbers
 * picked for dialling in step with a lazily created ContactListAdapter. The constructor wires the
 * loader callbacks, a contacts content observer and a broadcast receiver, then fills items from
 * the ContactManager cache. Loader results and PPContactsBuildTask results reach the screen
 * through refreshUIForChanged and notifyRefreshPPUI. Those two methods choose the list to show
 * from listMode, the activity's all-checked flag and the sending flag. destroy undoes the
 * registrations and must run when the screen goes away.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.contact.ContactDataHelper;
import com.huawei.phoneplus.db.contact.ContactCallback;
import com.huawei.phoneplus.db.contact.ContactDataLoader;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.pushmsg.MessageController;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.call.CallPlusDialog;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.Iterator;

public class ContactControl {

	// contact list activity
	ContactsListActivity activity;

	// ListView
	private PinnedHeaderListView listView;

	// Header View for PP numbers
	private View headerView;

	// adapter
	public ContactListAdapter adapter;

	/**
	 * Full contact list; it is refilled in place from the cache or by CacheRefreshRunnable, and
	 * setItems replaces it outright.
	 */
	ArrayList items;

	// selected PP contacts
	ArrayList ppItems;
	// data for number picking
	ArrayList selectedNumbers;

	private Context context;

	// data control
	private ContactDataLoader dataLoader = null;
	public ContactDataManager nameResolver = null;

	// message handler
	Handler handler = null;

	// contact change observer
	private ContactChangeObserver contentObserver = null;

	// notified when phoneplus contacts change
	private ContactVCardReceiver receiver;

	// current position (selected)
	private int selectedPosition = 0;

	// current item obj
	SectionListItem selectedItem;

	// quick dailer mode
	private boolean quickDialogMode = false;

	/**
	 * One-shot flag set by dialCurrentDirect. dispatchNumber checks it before any other mode and
	 * clears it when it is used.
	 */
	private boolean directMode = false;

	// set list mode
	private int listMode = 0;

	// refresh pinyin after change
	private boolean pinyinRefresh = false;

	// callback interface
	private ContactCallback callback;

	private MessageController pushMessageStore;

	// show contacts that are not phoneplus users
	private boolean inviteMode = false;

	/**
	 * Country of the locale when the class is loaded, so AppState.appContext must already be set
	 * by then. refreshUI compares the current country with it, and a change forces a reload
	 * instead of a cache redraw.
	 */
	private static String countryCode = AppState.appContext.getResources()
			.getConfiguration().locale.getCountry();

	private final Refreshable refreshListener = new ContactRefreshListener(
			this);

	private boolean smsMode;
	private boolean contactPickMode;
	/**
	 * Set by deleteSingleContact; ContactChangeObserver clears it once AppState is ready.
	 */
	boolean contentChanged = false;

	public ContactControl(Context c, ContactsListActivity contactsListActivity,
			PinnedHeaderListView list, Handler handler, View headerView,
			ContactCallback callback) {
		context = c;
		this.activity = contactsListActivity;
		listView = list;
		this.handler = handler;
		this.headerView = headerView;
		this.callback = callback;

		// The lists and the empty selected item must exist before initFromCache runs at the end of
		// the constructor.
		selectedItem = new SectionListItem();
		items = new ArrayList();
		ppItems = new ArrayList();
		selectedNumbers = new ArrayList();

		// setup the loader
		dataLoader = new ContactDataLoader();

		nameResolver = new ContactDataManager();

		pushMessageStore = new MessageController();

		// Three listeners are registered on the same loader; CacheDataCallback is the one that
		// copies cached lists into items.
		dataLoader.setListener(new CacheDataCallback(this));
		dataLoader.setListener(new ContactNumbersCallback(this));
		dataLoader.setListener(new ContactPhoneMapCallback(this));

		// contact change observer
		ContentResolver cr = c.getContentResolver();
		contentObserver = new ContactChangeObserver(this, handler);
		// With notifyForDescendants false, only the contacts URI itself is watched. Its
		// notifications run on the same handler that carries the UI messages.
		cr.registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false,
				contentObserver);

		// reg broadcast receiver for pp contact changed
		receiver = new ContactVCardReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.huawei.action.ppContactChanged");
		// The receiver is registered on the activity, so destroy unregisters it there.
		contactsListActivity.registerReceiver(receiver, filter);

		initFromCache();
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Fills items and ppItems from the ContactManager cache and redraws. syncState gets bit 0x10
	 * when the cache is empty, and 0x10 together with 0x01 when it is used. Both updates are made
	 * while holding ContactManager.queryLock.
	 */
	void initFromCache() {
		ContactManager contactbean = ContactManager.getInstance();

		String country = AppState.appContext.getResources().getConfiguration().locale
				.getCountry();
		boolean isCountryChanged = (!country.equals(countryCode));

		if (isCountryChanged) {

		}
		countryCode = country;
		PhonePlusLog.logInfo(" countryInitList = " + country);

		ArrayList cache = contactbean.getContactList();

		ArrayList cachePPItems = contactbean.getSelectedList();
		if (cache == null || cache.isEmpty()) {
			PhonePlusLog.logInfo("no cache data");
			synchronized (ContactManager.queryLock) {
				ContactManager.getInstance().syncState |= 0x10;
			}
		} else {
			synchronized (ContactManager.queryLock) {
				ContactManager.getInstance().syncState |= 0x11;
			}

			items.clear();
			// The entries are copied into the controller's own lists, so a later items.clear()
			// leaves the cached list intact.
			items.addAll(cache);
			ppItems.clear();
			ppItems.addAll(cachePPItems);
			refreshUIForChanged();
			adapter.refresh();
			PhonePlusLog
					.logInfo("contactsList get data from cache, list size = "
							+ items.size());
		}
	}

	/**
	 * Redraws from the cache if ContactManager reports no change and the country is the same.
	 * Otherwise it clears the change flag, starts the loader and sets pinyinRefresh, which is
	 * logged and cleared the next time an adapter is created.
	 */
	public void refreshUI() {
		ContactManager contactbean = ContactManager.getInstance();
		String currentCountry = AppState.appContext.getResources().getConfiguration().locale
				.getCountry();
		boolean isCountryChanged = (!currentCountry.equals(countryCode));
		// countryCode is updated right away, so one country change causes only one reload.
		countryCode = currentCountry;
		PhonePlusLog.logInfo("countryRefreshUI" + currentCountry);
		ArrayList cache = contactbean.getContactList();
		if (!contactbean.isContactsChanged() && !isCountryChanged) {
			PhonePlusLog.logInfo("RefreshUIFromCache");
			items.clear();
			items.addAll(cache);
			updateAdapter(items);
			adapter.refresh();
			refreshUIForChanged();
		} else {
			PhonePlusLog.logInfo("RefreshUIFromDB");
			if (contactbean.isContactsChanged()) {
				contactbean.setContactsChanged(false);
			}
			reloadContacts();
			pinyinRefresh = true;
		}
	}

	/**
	 * Unregisters the observer and receiver and shuts the loader down in stop, close, release
	 * order. selectedItem is null afterwards, so no getCurrent accessor may be called after
	 * destroy.
	 */
	public void destroy() {
		activity.getContentResolver().unregisterContentObserver(contentObserver);
		activity.unregisterReceiver(receiver);
		if (dataLoader != null) {
			dataLoader.stop();
			dataLoader.close();
			dataLoader.release();
		}
		ContactManager.getInstance().setObserveEnabled(true);
		items.clear();
		selectedItem = null;
		selectedItem = null;
	}

	public void reloadContacts() {
		dataLoader.startQuery();
	}

	public void onItemSelected(SectionListItem item) {

	}

	/**
	 * One picked number is dispatched at once, several open a chooser, and an empty list does
	 * nothing.
	 */
	final void dispatchSelectedNumber() {
		if (selectedNumbers.size() == 1)
			dispatchNumber((String) selectedNumbers.get(0));
		else if (selectedNumbers.size() > 1)
			showNumberChooser();

	}

	// dial the number
	void dispatchNumber(String num) {
		// Modes are tried in this order: direct, quick dial, SMS, contact pick, and finally a
		// plain call. quickDialogMode stays set until loadContacts clears it.
		if (directMode) {
			directMode = false;
			showAddDialog(num);
		} else if (quickDialogMode) {
			showContactDialog(num);
		} else if (smsMode) {
			// go to SMS interface
			Intent i = new Intent(Intent.ACTION_SENDTO,
					Uri.fromParts("sms", num, null));
			// ACTION_SENDTO with an sms: URI opens a message composer addressed to num.
			context.startActivity(i);
		} else if (contactPickMode) {
			// go to SMS interface
			ContactUtils.sendSms(activity, num, true);
		} else {
			// The default path places a call titled with the selected contact's display name.
			CallPlusDialog.makeCsCall(activity, getCurrentTitle(), num, null);
		}
	}

	private void showContactDialog(String num) {
		String jid = nameResolver.getPPJidFromNum(num);

		ContactActionHelper.showNumberActions(activity, num, jid);
	}

	/**
	 * Like showContactDialog, it looks up the jid for the number through nameResolver, but it
	 * passes the extra argument 1 to the action helper.
	 */
	private void showAddDialog(String num) {
		String jid = nameResolver.getPPJidFromNum(num);
		ContactActionHelper.showNumberActions(activity, num, jid, 1);
	}

	/**
	 * Lists selectedNumbers in order, so the index NumberPickListener receives maps back to the
	 * same entry. A null list is replaced with an empty one and no dialog is shown.
	 */
	private void showNumberChooser() {
		if (selectedNumbers == null) {
			selectedNumbers = new ArrayList();

			return;
		}

		int size = selectedNumbers.size();

		if (size == 0) {
			return;
		}

		String[] ss = new String[size];

		selectedNumbers.toArray(ss);

		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				activity);
		builder.setTitle(getCurrentTitle());
		if (quickDialogMode) {
			builder.setIcon(R.drawable.quick_dialler_title_logo);
		}
		builder.setItems(ss, new NumberPickListener(this));

		builder.create().show();
	}

	/**
	 * Builds the list to display from a clone of list and creates the adapter on first use. When
	 * sending, contacts of type 1 are left out, so types 0, 1, 0 yield two clones. In modes 1 and
	 * 3 only contacts with a contactId are kept, and their selected flag is cleared on the
	 * original item before cloning. Otherwise the clone is shown as it is.
	 */
	void updateAdapter(ArrayList list) {
		ArrayList newlist = (ArrayList) list.clone();
		ArrayList displayItems = new ArrayList();
		if (ContactsListActivity.sIsSending) {

			for (Iterator it = newlist.iterator(); it.hasNext();) {
				SectionListItem item = (SectionListItem) it.next();
				if (item.getContact().type != 1) {
					try {
						SectionListItem tmpItem = (SectionListItem) item
								.clone();
						displayItems.add(tmpItem);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}

			}

			if (adapter != null) {
				adapter.updateItems(displayItems);
				adapter.refresh();
			}
		} else if (listMode == 1 || listMode == 3) {
			for (Iterator itr = newlist.iterator(); itr.hasNext();) {
				SectionListItem item = (SectionListItem) itr.next();
				if (item.getContact().contactId != null) {
					try {
						item.getContact().selected = false;
						SectionListItem set = (SectionListItem) item.clone();
						displayItems.add(set);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
				}
			}
			if (adapter != null) {
				adapter.updateItems(displayItems);
				adapter.refresh();

			}
		} else {
			// A shallow ArrayList clone: the adapter gets its own list but the same item objects
			// as list.
			displayItems = newlist;
		}

		// Many callers skip their work while adapter is null, so nothing appears on screen until
		// this first call has run.
		if (adapter == null) {
			adapter = new ContactListAdapter(activity, listView, this,
					displayItems, handler, callback);
			listView.setAdapter(adapter);
			listView.setPinnedHeaderView(headerView);

			if (pinyinRefresh) {
				pinyinRefresh = false;
				PhonePlusLog.logInfo("CONTACTMANAGER REFRESH pinyins!!!!!");
			}
			PhonePlusLog
					.logInfo("setAdapter(first) result size = "
							+ (displayItems == null ? null : Integer
									.valueOf(displayItems.size())));
		} else {
			PhonePlusLog
					.logInfo("setAdapter list size = "
							+ (displayItems == null ? null : Integer
									.valueOf(displayItems.size())));
			adapter.updateItems(displayItems);
			adapter.refresh();
			adapter.setItems(displayItems);
		}
	}

	/**
	 * Records where a picked number goes (SMS or pick), leaves quick-dial mode, and queries the
	 * numbers of the selected contact.
	 */
	public void loadContacts(boolean isSms, boolean isContactpick) {
		smsMode = isSms;
		contactPickMode = isContactpick;
		quickDialogMode = false;
		dataLoader.queryNumbers(getCurrentNumber());
	}

	/**
	 * Quick-dial mode makes dispatchNumber show the number's action menu instead of calling it.
	 */
	public void dialCurrentNumber() {
		quickDialogMode = true;
		dataLoader.queryDialNumbers(getCurrentNumber());
	}

	public void dialCurrentDirect() {
		quickDialogMode = true;
		directMode = true;
		dataLoader.queryDialNumbers(getCurrentNumber());
	}

	/**
	 * Get the key of current filter
	 * 
	 * @return current search keyword
	 */
	public String getSearchKeyword() {
		String key = activity.getSelectedPhoneNumber();
		return key;

	}

	/**
	 * Keeps the caller's list itself, not a copy, so later clear and addAll calls on items change
	 * that list.
	 */
	public void setItems(ArrayList list) {
		items = list;
	}

	public int getItemCount() {
		return items.size();
	}

	public ArrayList getItems() {
		return items;
	}

	public void setCurrentItem(SectionListItem item) {
		selectedItem = item;

	}

	/**
	 * Every getCurrent accessor reads selectedItem, which starts empty and is replaced through
	 * setCurrentItem.
	 */
	public String getCurrentName() {
		return selectedItem.getContact().displayName;

	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;

	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	// used by the loader
	public String getCurrentNumber() {

		// Returns the selected contact's contactId, not a phone number; the loader queries by it.
		return selectedItem.getContact().contactId;

	}

	public String getCurrentDisplayName() {
		return selectedItem.getContact().displayName;
	}

	public byte getCurrentType() {

		return selectedItem.getContact().type;

	}

	public String getCurrentTitle() {

		return selectedItem.getContact().displayName;
	}

	public byte getCurrentStatus() {

		return selectedItem.getContact().isPhonePlus;
	}

	final void refreshAdapter() {
		if (adapter != null) {
			adapter.refresh();
		}

	}

	public void notifyItemUpdated() {
		if (adapter != null) {
			// Only the adapter row is removed; items keeps the entry.
			adapter.removeItem(selectedPosition);
		}

	}

	/**
	 * Removes the contact at selectedPosition and sets contentChanged. Only in the all-checked
	 * view is the contact also deleted from the database.
	 */
	public void deleteSingleContact() {
		PhonePlusLog.logInfo("notifySingleDelete");
		if (adapter != null) {
			contentChanged = true;
			if (activity.mIsAllChecked) {
				// Here selectedPosition indexes ppItems and is mapped to the same item's index in
				// items: the third pp item sitting at index 40 in items gives 40. The lookup has
				// to happen before ppItems.remove, which uses the saved position.
				int position = selectedPosition;
				selectedPosition = items.indexOf(ppItems.get(selectedPosition));
				ppItems.remove(position);
				ContactDataHelper.sortContacts(ppItems);
				ContactManager.getInstance().setSelectedList(ppItems);
				ContactDataHelper.publishSectionIndex(ppItems);
				// refresh sections
				updateSectionIndex(activity.mIsAllChecked);
				updateAdapter(ppItems);

				String number = ((SectionListItem) items.get(selectedPosition))
						.getContact().contactId;
				ContactManager.getInstance().getDbAdapter()
						.deleteContactsByIds(new String[] { number });
				items.remove(selectedPosition);
				ContactDataHelper.publishSectionIndexLegacy(items);

			} else {
				// In the full view selectedPosition indexes items directly; the item is also taken
				// out of ppItems when present, and ppItems is re-sorted and republished.
				SectionListItem item = (SectionListItem) items
						.get(selectedPosition);
				items.remove(selectedPosition);
				adapter.deleteItem(selectedPosition);
				ContactDataHelper.publishSectionIndexLegacy(items);
				if (ppItems.contains(item)) {
					ppItems.remove(item);
					ContactDataHelper.sortContacts(ppItems);
					ContactManager.getInstance().setSelectedList(ppItems);
					ContactDataHelper.publishSectionIndex(ppItems);
				}
			}

		}

	}

	public void deleteMultiContacts() {
		PhonePlusLog.logInfo("notifyMultiDelete");
		if (adapter != null) {
			// The adapter drops its selected rows, and then ppItems is rebuilt in the background
			// from ContactManager's list.
			adapter.deleteSelected();
			buildPhoneplusContacts(ContactManager.getInstance()
					.getContactList(), Boolean.valueOf(false));
		}
	}

	public void clearMultiSelection() {
		if (adapter != null) {
			adapter.clearSelection();
			activity.setAllSelected(false);
		}
	}

	public void refreshItemAt(int position) {
		if (adapter != null) {
			adapter.setSelectedCount(position);
		}
	}

	public void setInviteMode(boolean m) {
		inviteMode = m;
	}

	public boolean isInviteMode() {
		return inviteMode;
	}

	public void filterAdapter(String key, boolean isSearch,
			boolean isStartNewSearch) {
		if (adapter != null) {
			adapter.filter(key, isSearch, isStartNewSearch);
		}
	}

	/**
	 * Set mode
	 * 
	 * @param cmode
	 *            list mode
	 */
	public void setMode(int cmode) {
		// Mode 2 shows the invite list and turns inviteMode on. Modes 1 and 3 rebuild the
		// selection list under ContactManager.contactLock. Any other value only changes the
		// adapter's click mode.
		listMode = cmode;
		if (adapter != null) {
			adapter.setClickMode(listMode);
		}
		if (listMode == 2) {
			PhonePlusLog.logError("invite2");
			showInviteList();
			inviteMode = true;
		} else if (listMode == 1 || listMode == 3) {
			synchronized (ContactManager.contactLock) {
				refreshListMode();
			}
		}
	}

	public int getMode() {
		return listMode;
	}

	public void onItemViewClicked(View v, int position) {
		if (adapter != null)

		{
			adapter.toggleSelectionView(v, position);
		}

	}

	public void refreshPPUI() {

		// Shows ppItems in the all-checked view and items otherwise, then reapplies the matching
		// section index and clears the filter.
		if (activity.mIsAllChecked) {
			PhonePlusLog.logInfo("ContactControl mCurrentPPItems counts "
					+ ppItems.size());
			updateAdapter(ppItems);
		} else {
			updateAdapter(items);
		}
		updateSectionIndex(activity.mIsAllChecked);

		adapter.notifyDataSetChanged();
		filterAdapter(null, false, false);
	}

	/**
	 * Both callers hold ContactManager.contactLock. Without an adapter, updateAdapter creates one
	 * and initFromCache may come back here through refreshUIForChanged; the lock is reentrant and
	 * the adapter now exists, so the else branch runs.
	 */
	private void refreshListMode() {
		// With no adapter yet, creates it and then loads from cache.
		if (adapter == null) {
			updateAdapter(items);
			initFromCache();
		} else {
			updateAdapter(items);
			updateSectionIndex(false);
			activity.setSelectedCountText(0);
			adapter.setSelectedCount(0);

			ArrayList checkedItems = (ArrayList) items.clone();
			Iterator iterator = checkedItems.iterator();
			// Only the first entry of the copy is examined here: its selected flag is cleared, and
			// it is dropped if it has no contactId. updateAdapter then applies the contactId
			// filter to all entries in modes 1 and 3.
			if (iterator.hasNext()) {
				SectionListItem slItem = (SectionListItem) iterator.next();
				slItem.getContact().selected = false;
				if (slItem.getContact().contactId == null) {
					iterator.remove();
				}
			}
			ContactDataHelper.publishSectionIndex(checkedItems);
			updateAdapter(checkedItems);
			refreshAdapter();
		}
	}

	/**
	 * The invite list is items minus every entry equal to one in ppItems. Without an adapter, only
	 * the cache is loaded.
	 */
	private void showInviteList() {

		if (adapter == null) {
			initFromCache();
		} else {
			adapter.setSelectedCount(0);
			activity.setSelectedCountText(0);
			ArrayList copy = (ArrayList) items.clone();
			copy.removeAll((ArrayList) ppItems.clone());
			updateSectionIndex(false);
			updateAdapter(copy);
			refreshAdapter();
		}
	}

	public void refreshUIForChanged() {
		// Redraws serialise on the same lock PPContactsBuildTask holds while it rewrites ppItems.
		synchronized (ContactManager.contactLock) {
			refreshUIForChangedImpl();
		}
	}

	/**
	 * In modes 1 and 3 the selection list is rebuilt. Otherwise items is shown unless the
	 * all-checked view is active, and ppItems is rebuilt in the background, later redrawing
	 * through notifyRefreshPPUI. The adapter is used without a null check at the end, so it must
	 * exist by then.
	 */
	private void refreshUIForChangedImpl() {
		PhonePlusLog
				.logInfo("ContactContrl setAdapter for refreshUIForChanged!! mMode== "
						+ listMode);

		if (listMode == 1 || listMode == 3) {

			refreshListMode();
		} else {
			if (!activity.mIsAllChecked)
			{
				PhonePlusLog
						.logInfo("refreshUIForChanged:mActivity.iscallpluslist");
				updateAdapter(items);
			}
			buildPhoneplusContacts(items, Boolean.valueOf(false));
		}
		if (activity.isPostDelete()) {
			PhonePlusLog
					.logInfo("Contact-del ui dismissMultiDel dialog!!!!!!");
			activity.dismissDialogIfShown();
			activity.setPostDelete(false);
		}

		updateSectionIndex(activity.mIsAllChecked);
		if (inviteMode) {
			// restore invitation mode
			showInviteList();
		}

		// Multi mode reapplies the current search keyword; any other mode clears the filter.
		if (activity.isMultiMode()) {
			PhonePlusLog.logInfo("contactListActivity is in Search mode!");
			filterAdapter(getSearchKeyword(), true, false);
		} else {
			adapter.notifyDataSetChanged();
			filterAdapter(null, false, false);
		}

	}

	public void backToNormalFromInvite() {
		PhonePlusLog
				.logInfo("ContactControl setAdapter for backToNormalFromInvite!!");

		// inviteMode is left as it is, and refreshUIForChanged shows the invite list again while
		// it stays true.
		if (activity.mIsAllChecked) {
			ContactDataHelper.publishSectionIndex(ppItems);
			updateAdapter(ppItems);
		} else {
			updateAdapter(items);
		}

		updateSectionIndex(activity.mIsAllChecked);
		refreshAdapter();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Get the selected ids
	 */
	public String[] getCheckedNumbers() {
		// Both getters return an empty array until the adapter exists. Despite its name,
		// getCheckedNumbers returns the adapter's selected ids, and getCheckedNames returns its
		// selected numbers.
		String[] phoneNumbers = new String[0];
		if (adapter != null) {
			phoneNumbers = adapter.getSelectedIds();
		}

		return phoneNumbers;
	}

	public String[] getCheckedNames() {
		String[] phoneNumbers = new String[0];
		if (adapter != null) {
			phoneNumbers = adapter.getSelectedNumbers();
		}

		return phoneNumbers;
	}

	public void setSelectable(boolean selectable) {
		if (adapter != null) {
			adapter.selectAll(selectable);
		}
	}

	/**
	 * A new task is created for every call, and a null list makes it use items. If creating or
	 * starting it throws, the exception is logged and ppItems keeps its old contents.
	 */
	public void buildPhoneplusContacts(ArrayList list, Boolean refreshSMSList) {
		PPContactsBuildTask b = null;
		try {

			b = new PPContactsBuildTask(this, list, refreshSMSList);
			b.execute(new Void[0]);
		} catch (Exception e) {
			e.printStackTrace();
			PhonePlusLog.logInfo("BuildPPContactsListTask wrong");
		}
	}

	public void notifyRefreshPPUI() {
		// Runs after the background build, under ContactManager.syncLock. It shows items and
		// resets the counters when sending or in modes 1 and 3. In the normal mode it shows
		// ppItems only for an all-checked, non-multi view with listMode 0.
		synchronized (ContactManager.syncLock) {
			if (ContactsListActivity.sIsSending) {
				updateAdapter(items);
				activity.setSelectedCountText(0);
				adapter.setSelectedCount(0);
			} else if (listMode == 1 || listMode == 3) {
				updateAdapter(items);
				activity.setSelectedCountText(0);
				adapter.setSelectedCount(0);
			} else {
				PhonePlusLog
						.logInfo("ContactControl:: notifyRefreshPPUI: CONTACT_NORMAL");
				if (activity.mIsAllChecked && !activity.mIsMultiMode
						&& listMode == 0) {
					updateSectionIndex(activity.mIsAllChecked);
					updateAdapter(ppItems);
				} else {
					updateSectionIndex(activity.mIsAllChecked);
					updateAdapter(items);
				}
			}
		}
	}

	public ArrayList getPPItems() {
		return ppItems;
	}

	public void addPPItem(SectionListItem item) {
		// Duplicates are ignored; a new item keeps ppItems sorted and stored in ContactManager.
		if (!ppItems.contains(item)) {
			ppItems.add(item);
			ContactDataHelper.sortContacts(ppItems);
			ContactManager.getInstance().setSelectedList(ppItems);
			ContactDataHelper.publishSectionIndex(ppItems);
			updateSectionIndex(activity.mIsAllChecked);
		}
	}

	/**
	 * Nothing changes if either array or the adapter is missing.
	 */
	void updateSectionIndex(boolean isAllChecked) {
		if (isAllChecked) {
			String[] sNames = ContactManager.getInstance().getDisplayNames();
			int[] sNumbers = ContactManager.getInstance().getContactIds();
			if (sNames != null && sNumbers != null && adapter != null) {
				adapter.setSections(sNames, sNumbers);
			}
		} else {
			// These are the names and ids arrays that CacheDataCallback stores, so the full view's
			// sections follow the loader's cache delivery.
			String[] sNames = ContactManager.getInstance().getPhoneNumbers();
			int[] sNumbers = ContactManager.getInstance().getPhoneIds();
			if (sNames != null && sNumbers != null && adapter != null) {
				adapter.setSections(sNames, sNumbers);
			}

		}
	}

	public void showAllMode() {

		// Without an adapter only the cache is loaded. Otherwise items is shown with the full
		// section index, the counters are reset and the header view is rebound through the
		// adapter.
		if (adapter == null) {
			initFromCache();
		} else {
			updateAdapter(items);
			updateSectionIndex(false);
			activity.setSelectedCountText(0);
			adapter.setSelectedCount(0);
			adapter.bindView(headerView, 0, 0xFF);
			refreshAdapter();
		}
	}

}
