/*
 * Backs the contact list screen. It holds a list of SectionListItem rows, groups consecutive rows
 * with equal section names into index sections, and binds each row's name, photo, marks and
 * section header; selection is tracked in a counter shared by all instances. Filtering runs off
 * the UI thread: filter() hands the request to FilterThread, which calls applyFilter under lock,
 * and the result comes back through AdapterUpdateHandler, which swaps items and calls
 * rebuildSections under the same lock. Empty/non-empty state and selection count are reported as
 * messages on the supplied uiHandler. Photo clicks either start PhoneQuickContact or toggle
 * selection, depending on clickMode.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.contact.ContactDataHelper;
import com.huawei.phoneplus.db.contact.ContactCallback;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.logic.calllog.ContactPhotoManager;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.logic.contact.ContactsItem;
import com.huawei.phoneplus.ui.contact.quickcontact.PhoneQuickContact;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Also implements ItemViewCallback, whose getViewType and bindView classify a position and fill a
 * section header view for it.
 */
public class ContactListAdapter extends BaseAdapter implements View.OnClickListener, SectionIndexer,
        ItemViewCallback{

    public static final String SECTARY_TAG = "sectary";

    /**
     * Rebuilt whenever sectionNames and sectionStarts change, and null until setSections or
     * rebuildSections first runs; every section lookup below returns -1 while it is null.
     */
    private ContactSectionIndexer sectionIndexer;
	private String[] sectionNames ;
	/**
	 * Filled by fillSections with one entry per run of equal section names; see the trace there
	 * for what each entry holds.
	 */
	private int[] sectionStarts;
	
	/**
	 * Raw list of SectionListItem rows. The reference is replaced by setItems, updateItems and
	 * AdapterUpdateHandler, and applyFilter reads it on the filter thread through clone().
	 */
	public ArrayList items;
    ContactsListActivity activity;

    /**
     * Mode 0 opens a quick contact on photo click. Modes 1, 2 and 3 toggle selection and report
     * the count through uiHandler; any other non-zero value toggles selection without reporting.
     */
    private int clickMode = 0;

    /**
     * Last text passed to applyFilter; bindName uses it for highlighting and hasFilterText tests
     * it.
     */
    private CharSequence filterText;

	private Handler uiHandler;
	private ContactManager contactsManager;
	private ContactPhotoManager callLogManager;
	
	private FilterThread filterThread;

    // 选中联系人数量
    private static int selectedCount = 0;
    // 实际字母块数量
    private int sectionTotal = 0;

    private ContactCallback operationListener;
    /**
     * items.size() + 1 while rows exist and 1 when empty; recomputed in the constructor,
     * setSections, countSections and the empty branches.
     */
    private int viewTypeCount;
    private int sectionHeaderHeight;
    private int normalItemHeight;
    /**
     * Set by FilterThread.enqueue when a newer request arrives. applyFilter clears it before
     * scanning and abandons the scan as soon as it turns true again, so a superseded result is not
     * posted.
     */
    AtomicBoolean filterPending = new AtomicBoolean(false);

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * adapter, so filter results are applied on that thread.
     */
    private Handler filterHandler = new AdapterUpdateHandler(this);
    private ContactDataManager contactDao;
    /**
     * Held by FilterThread around applyFilter and by AdapterUpdateHandler around the items swap,
     * so the two never overlap.
     */
    Object lock = new Object();

    public ContactListAdapter(ContactsListActivity activity,ListView view,
            ContactControl contactControl, ArrayList listItem,Handler uiHandler,
            ContactCallback operationListener) {
        items   = listItem;
        this.activity = activity;
        this.callLogManager = ContactPhotoManager.getInstance();
        this.contactDao = new ContactDataManager();
        this.uiHandler = uiHandler;
        this.operationListener = operationListener;
		this.contactsManager = ContactManager.getInstance();
        viewTypeCount = items.size() + 1;
        // The header height is rounded while the normal height is truncated; for example 20.6px
        // becomes 21 and 20 respectively.
        sectionHeaderHeight = Math.round(activity.getResources().getDimension(R.dimen.contact_list_view_section_header_height));
        normalItemHeight = (int) activity.getResources().getDimension(R.dimen.contact_list_view_normal_height);

        // 分享界面选中还是从设置进入
        if (this.activity.mIsFromSettings) {
            // Entry from settings starts in mode 2, so photo clicks toggle selection and the count
            // is reported.
            clickMode = 2;
        }
    }

    /*
     * 
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    /*
     * 
     * (non-Javadoc)
     * @see android.widget.BaseAdapter#notifyDataSetInvalidated()
     */
    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();

        PhonePlusLog.logInfo("isInSearch() = " + hasFilterText());

    }

    /**
     * Ignores null; otherwise it replaces the list reference and redraws, without rebuilding
     * sections.
     */
    public void setItems(ArrayList listItem) {
        if (listItem != null) {
            this.items = listItem;
            notifyDataSetChanged();
        }
    }

    /**
     * Like setItems but without notifying, so the view keeps showing old data until something else
     * notifies.
     */
    public void updateItems(ArrayList listItems) {
        if (listItems != null) {
            this.items = listItems;
        }
    }

    /**
     * initial sections when new the item list
     * <p>
     * 
     */
	public void setSections(String[] sectionsName, int[] sectionsLetterStarts) {
        // Assigns each item the section name that the new indexer maps its position to. A negative
        // mapping falls back to the last section, and with zero sections the names are left
        // untouched. An empty item list only reports the empty state and keeps the old sections.
        if (items.size() != 0) {
            sendEmptyState(false);
			this.sectionNames = sectionsName;
			this.sectionStarts = sectionsLetterStarts;
			viewTypeCount = items.size() + 1;
			sectionIndexer = new ContactSectionIndexer(sectionNames, sectionStarts);

            for (int i = 0; i < items.size(); i++) {
                SectionListItem sectionItem = (SectionListItem) items.get(i);
                int positionForSection = sectionIndexer.getSectionForPosition(i);
                if (positionForSection < 0) {
                    positionForSection = sectionNames.length - 1;
                }
                if (sectionNames.length > 0) {
                    sectionItem.setSectionName(sectionNames[positionForSection]);
                }
            }

            // Asks the shared ContactPhotoManager to refresh once sections are in place.
            refreshCallLog();
        } else {
            viewTypeCount = 1;
            sendEmptyState(true);
        }
    }

    /**
     * Recomputes sections from the names already stored on the items, unlike setSections, which
     * takes them from the caller.
     */
    public void refresh() {
        if (items.size() > 0) {
            sendEmptyState(false);
            rebuildSections();
        } else {
            viewTypeCount = 1;
            sendEmptyState(true);
        }
    }
    
	/**
	 * Same effect as refreshCallLog, but reaches ContactPhotoManager through getInstance() rather
	 * than the cached field.
	 */
	public void refreshCallLogs(){
	    ContactPhotoManager.getInstance().refresh();
	}

    /**
     * Called by AdapterUpdateHandler under lock after a filter result arrives, and by refresh().
     * The order matters because the indexer is built from the arrays that countSections has just
     * filled.
     */
    final void rebuildSections() {
        countSections();
		sectionIndexer = new ContactSectionIndexer(sectionNames, sectionStarts);
        notifyDataSetChanged();
    }

    /**
     * Counts runs of consecutive equal section names, not distinct names: A,A,B,C,C gives 3, and
     * A,B,A also gives 3. fillSections relies on this count to size its arrays.
     */
    private void countSections() {
        sectionTotal = 0;
        String lastSection = null;
        viewTypeCount = items.size() + 1;
        int currentSize = items.size();
        for (int i = 0; i < currentSize; i++) {
            SectionListItem item = (SectionListItem) items.get(i);
            if (!isSameSection(lastSection, item.getSectionName())) {
                sectionTotal++;
                lastSection = item.getSectionName();
            }
        }
        fillSections();
    }

    /**
     * For each run it stores the name and writes a number into sectionStarts. Tracing A,A,B,C,C
     * gives names [A,B,C] and sectionStarts [2,1,2], the item count of each run. The
     * lastSectionIndex bound keeps writes inside the arrays sized by countSections. With no items
     * both arrays stay empty.
     */
    private void fillSections() {
		sectionNames = null;
        sectionStarts = null;

        sectionNames = new String[sectionTotal];
        sectionStarts = new int[sectionTotal];

        int length = items.size();
        String lastSection = null;

        // record item index in each section
        int currentItem = 0;
        // record section index in each section
        int lastSectionIndex = 0;

        for (int i = 0; i < length; i++) {
            // currentItem counts the items seen since the previous run started. It is not reset at
            // i == 0, which is why the write for the second section subtracts one.
            currentItem++;
            SectionListItem item = (SectionListItem) items.get(i);

            String sectionName = item.getSectionName();

            if (!isSameSection(lastSection, sectionName) && lastSectionIndex < sectionNames.length) {
				sectionNames[lastSectionIndex] = sectionName;
                if (lastSectionIndex == 1) {
                    sectionStarts[lastSectionIndex - 1] = currentItem - 1;
                } else if (lastSectionIndex != 0) {
                    sectionStarts[lastSectionIndex - 1] = currentItem;
                } else if (lastSectionIndex == 0) {
                    sectionStarts[lastSectionIndex] = currentItem;
                }
                lastSectionIndex++;
                if (i != 0)
                    currentItem = 0;
                lastSection = sectionName;
            }

            // The final run has no following boundary, so its count is written when the last item
            // is reached; in the A,A,B,C,C trace, currentItem is 1 here and 2 is stored.
            if (i == length - 1) {
                sectionStarts[lastSectionIndex - 1] = currentItem + 1;
            }
        }
    }

    /**
     * Null-safe equality: two nulls match, and null against non-null does not.
     */
    private boolean isSameSection(String section1, String section2) {
        if (section1 == null)
            return section2 == null;
        return section1.equals(section2);
    }

    public void setClickMode(int clickMode) {
        this.clickMode = clickMode;
    }

    public int getClickMode() {
        return clickMode;
    }

    /**
     * selectedCount is static, so this sets the count seen by every ContactListAdapter instance.
     */
    public void setSelectedCount(int count) {
        selectedCount = count;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

	/**
	 * Creates the worker thread on first use. Later calls reuse it and supersede any request still
	 * waiting in its queue.
	 */
	public void filter(String text, boolean searchCallhistoryTitle,boolean flag){
		if(filterThread == null){
			filterThread = new FilterThread(this);
		}
        filterThread.enqueue(text, searchCallhistoryTitle, flag);
    }

    /**
     * called by filter thread ,make it synchronized <p>
     * 
     * 
     */

    final void applyFilter(String text, boolean searchCallhistoryTitle,boolean flag) {
        // Runs on FilterThread while holding lock. With searchCallhistoryTitle false it only
        // refreshes isPhonePlus flags on a window of the current items. Otherwise it builds a
        // filtered copy of the manager's list and posts it to AdapterUpdateHandler. filterText is
        // set in both modes.
        filterText = text;
        ArrayList listItems;
        // refresh the PhonePlus mark of the requested items
        if (!searchCallhistoryTitle) {
            // clone() makes a shallow copy, so flag changes on the copy's items show up in the
            // adapter's own items.
            listItems = (ArrayList) items.clone();
            int requstStart = activity.mCheckedCount;
            int requstEnd = 0;
            // The window starts at mCheckedCount and spans mMaxCount + 1 rows when the list is
            // long enough. For example, mCheckedCount 0 and mMaxCount 10 check rows 0 to 10 of 30
            // items, while 8 items check rows 0 to 7.
            if (listItems.size() > activity.mMaxCount + activity.mCheckedCount) {
                requstEnd = activity.mCheckedCount + activity.mMaxCount + 1;
            } else {
                requstEnd = listItems.size();
            }
            PhonePlusLog.logInfo("refresh call Icon form" + requstStart + "to" + requstEnd);
            activity.mPresenter.addPPItem(ContactDataHelper.createSecretaryItem());
            for (int i = requstStart; i < requstEnd; i++) {
                SectionListItem item = (SectionListItem) listItems.get(i);
                // -1 marks a flag not yet computed, and flag forces a recheck of rows already
                // computed. A null contactId counts as flagged without a database query.
                if (item.getContact().isPhonePlus == -1 || flag) {
                    if (item.getContact().contactId == null) {
                        item.getContact().isPhonePlus = 1;

                    } else {
                        item.getContact().isPhonePlus = (byte)(contactDao.hasPPNumberForContact(item.getContact().contactId) ? 1 : 0);
                    }

                    if (item.getContact().isPhonePlus == 1)
                        activity.mPresenter.addPPItem(item);
                    // Tells uiHandler which row changed, using message code 106 with the row index
                    // in arg1.
                    Message msg = new Message();
                    msg.what = 106;
                    msg.arg1 = i;
                    uiHandler.sendMessage(msg);
                }
            }
            // Only the copy is cleared; the adapter's items keep their objects, and no list swap
            // is posted in this mode.
            listItems.clear();
            return;
        }

        // search from the listItem
        if (activity.mIsAllChecked && !activity.getController().isSearchMode()) {
            listItems = (ArrayList) contactsManager.getSelectedList().clone();
        } else {
            listItems = (ArrayList) contactsManager.getContactList().clone();
        }

        if (!TextUtils.isEmpty(filterText)) {
            Iterator iterator = listItems.iterator();
            // Cleared here so that only an enqueue arriving after this point makes the loop below
            // stop and discard its partial result.
            filterPending.set(false);
            while (iterator.hasNext()) {
                if (!matchesFilter(((SectionListItem) (iterator.next())).getContact(), text))
                    iterator.remove();

                if (filterPending.get())
                    return;
            }

        }

        // An empty result is still posted below, so the list ends up with no rows.
        if (listItems.size() == 0) {
            viewTypeCount = 1;
            sendEmptyState(true);

        } else {
            sendEmptyState(false);
            int requstEnd = 0;

            // Uses a fixed window of 12 rows after mCheckedCount; for example, mCheckedCount 2
            // with 20 results checks rows 2 to 13. Unlike the other mode, every row in the window
            // is rechecked regardless of its current flag.
            if (listItems.size() > 12 + activity.mCheckedCount) {
                requstEnd = activity.mCheckedCount + 12;
            } else {
                requstEnd = listItems.size();
            }
            for (int i = activity.mCheckedCount; i < requstEnd; i++) {
                SectionListItem item = (SectionListItem) listItems.get(i);
                if (item.getContact().contactId == null) {
                    item.getContact().isPhonePlus = 1;

                } else {
                    item.getContact().isPhonePlus = (byte)(contactDao.hasPPNumberForContact(item.getContact().contactId) ? 1 : 0);
                }

                if (item.getContact().isPhonePlus == 1)
                    activity.mPresenter.addPPItem(item);
            }

        }
        // Drops any older result not yet delivered, so only the newest list reaches
        // AdapterUpdateHandler.
        filterHandler.removeMessages(AdapterUpdateHandler.UPDATE_ADAPTER);
        filterHandler.sendMessage(filterHandler.obtainMessage(AdapterUpdateHandler.UPDATE_ADAPTER, listItems));

    }

	/**
	 * Empty text matches every contact, and a null contact or null sortKey never matches non-empty
	 * text. Otherwise the contact matches if the letters-only sortKey or the pinyin contains the
	 * key from FormatUtils.stripSpaces, or displayName contains the raw text. Each test uses
	 * case-sensitive String.contains.
	 */
	private boolean matchesFilter(ContactsItem contact, String text) {
        boolean matches = true;
        if (!TextUtils.isEmpty(text)) {
            if (contact != null && contact.sortKey != null) {

                String items = FormatUtils.keepLettersOnly(contact.sortKey);
                String key = FormatUtils.stripSpaces(text);

                if ((!items.contains(key)) && (contact.displayName == null || !contact.displayName.contains(text))
                        && (contact.pinyin == null || !contact.pinyin.contains(key))) {
                    matches = false;
                }

            } else {
                matches = false;
            }
        }
        return matches;
    }

    /**
     * True only when the last filter text has a non-whitespace character; for example "  " counts
     * as no filter.
     */
    private boolean hasFilterText() {
        return filterText != null && filterText.toString().trim().length() > 0;
    }

    /**
     * Removes the row from both the adapter list and the manager's cached contact list, then
     * refresh() recomputes sections or reports emptiness. Unlike deleteItem, it issues no delete
     * request.
     */
    public void removeItem(int position) {
        SectionListItem item = (SectionListItem) items.get(position);
        items.remove(position);
        contactsManager.getContactList().remove(item);
        refresh();
    }

    /**
     * Same list removals as removeItem, plus a delete request for the contact id whose outcome
     * goes to operationListener.
     */
    public void deleteItem(int position) {
        SectionListItem item = (SectionListItem) items.remove(position);
        // The same object is also removed from the manager's full contact list.
        contactsManager.getContactList().remove(item);
        ContactManager.getInstance().deleteContacts(new String[] {
            item.getContact().contactId
        }, operationListener);
        refresh();
    }

    /**
     * The id array is sized by selectedCount, so the counter must equal the number of selected
     * rows. A smaller counter makes the loop write past the array end, and a larger one leaves
     * null ids at the end. With a counter of zero nothing is deleted and refresh is skipped.
     */
    public void deleteSelected() {
        String[] contactIds = new String[selectedCount];
        int i = 0;
        for (SectionListItem item : (ArrayList<SectionListItem>) items) {
            if (item.getContact().selected) {
                contactIds[i++] = item.getContact().contactId;
            }
        }

        if (contactIds.length > 0) {
			ContactManager.getInstance().deleteContacts(contactIds, operationListener);
            refresh();
        }

    }

    /**
     * Clears the selected flag on every row but leaves selectedCount unchanged;
     * notifyDataSetInvalidated then redraws the rows.
     */
    public void clearSelection() {
        for (int i = 0; i < items.size(); i++) {
            if (((SectionListItem) items.get(i)).isSelected()) {
                ((SectionListItem) items.get(i)).setSelected(false);
            }
        }
        notifyDataSetInvalidated();
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Identity mapping from list selection to item index; a subclass may override it to shift
     * positions.
     */
    protected Integer toPosition(int selection) {
        return selection;
    }

    @Override
    public Object getItem(int selection) {
        // Returns null for positions past the end instead of throwing.
        int position = toPosition(selection);
        return position >= items.size() ? null : items.get(position);

    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        long start = System.currentTimeMillis();
        if (position >= items.size()) {
            return convertView;
        }
        SectionListItem item = (SectionListItem) items.get(position);

        View view;
        ViewHolder holder;
        if (convertView != null && item.getContact().contactId != null) {
            view = convertView;
             holder = (ViewHolder)view.getTag();
            
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.contact_list_item_singuae, null);
            holder = ViewHolder.fromView(view);
            view.setTag(holder);
        }
        
        long l1 = System.currentTimeMillis();
        Log.e("perf","init view time : " + (l1-start));
        onViewBinding(position, view, holder, item);
        Log.e("perf","get view time : " + (System.currentTimeMillis()-start));

        return view;
    }
    
    /**
     * Binds in this order: name, photo and icons, status mark, check mark, section header, then
     * click listeners. Rows without a contactId show R.drawable.phoneplus_icon as their photo. In
     * debug mode only, such rows also show sectaryIcon, tagged SECTARY_TAG plus the position, for
     * example "sectary3".
     */
    private void onViewBinding(int position, View view, final ViewHolder holder, final SectionListItem item) {
        if (item == null) {
            return;
        }
        long start = System.currentTimeMillis();

        // bind name in item
        bindName(holder, item);
        long l1 = System.currentTimeMillis();
        Log.e("perf","bind name time : " + (l1-start));

        // bind photo in item
        if (item.getContact().contactId == null) {
            // Both branches set every icon's visibility, so a recycled view never keeps another
            // row's icons.
            holder.messageButton.setVisibility(View.GONE);
            holder.sectaryIcon
                    .setVisibility(AppState.isDebugMode ? View.VISIBLE : View.GONE);
            holder.sectaryIcon.setTag(SECTARY_TAG + position);
            bindPhoto(holder, item, true);
        } else {
            holder.sectaryIcon.setVisibility(View.GONE);
            holder.messageButton.setVisibility(View.GONE);
            bindPhoto(holder, item, false);
        }
        
        long l2 = System.currentTimeMillis();
        Log.e("perf","bind photo time : " + (l2-l1));

        // bind status icon
        bindStatusIcon(holder, item);
        long l3 = System.currentTimeMillis();
        Log.e("perf","bind photo plus time : " + (l3-l2));

        // bind selected image
        bindSelected(holder, item);
        long l4 = System.currentTimeMillis();
        Log.e("perf","bind selected time : " + (l4-l3));

        // bind section header
        bindSectionHeader(holder, item, position);
        long l5 = System.currentTimeMillis();
        Log.e("perf","bind selected time : " + (l5-l4));

        // bind click listeners to the photo and the message button
        bindClickListeners(view, holder, item, position);
        
        Log.e("perf","set view tag time : " + (System.currentTimeMillis()-l5));

    }

    /**
     * Highlights the first case-sensitive occurrence of filterText in the name with THEME_COLOR;
     * "Annabel" with filter "nab" colours characters 2 to 4. The index is taken before a blank
     * name is replaced by the placeholder, so the placeholder is never highlighted.
     */
    private void bindName(ViewHolder holder, SectionListItem item) {
        String displayName = item.getContact().displayName;

        int indexNumber = -1;
        if (!TextUtils.isEmpty(filterText) && !isBlank(displayName))
            indexNumber = displayName.indexOf(filterText.toString());

        if (isBlank(displayName)) {
            displayName = activity.getResources().getString(R.string.contact_name_null);
        }
        
        if (indexNumber != -1) {

            SpannableStringBuilder nameStringBuilder = new SpannableStringBuilder(displayName);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Constants.THEME_COLOR);
            nameStringBuilder.setSpan(colorSpan, indexNumber, indexNumber + filterText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.nameText.setText(nameStringBuilder);
        } else {
            holder.nameText.setText(displayName);
        }
    }
  
    private void bindPhoto(ViewHolder holder, SectionListItem item, boolean isSecretary) {
        if (isSecretary) {
            holder.photo.setImageResource(R.drawable.phoneplus_icon);
        } else {
            // Other contacts' photos are loaded through ContactPhotoManager, using the contact as
            // wrapped by CommonUtil.wrap.
            callLogManager.loadPhoto(
                    holder.photo,
                    CommonUtil.wrap(item.getContact()),
                    true,false);
        }
    }

    /*
     * shows the PhonePlus mark if the contact is a PhonePlus contact and no sending is in progress
     */
    private void bindStatusIcon(ViewHolder holder, SectionListItem item) {
        if (!ContactsListActivity.sIsSending && item.getContact().isPhonePlus == 1) {
            holder.statusIcon.setImageResource(R.drawable.contact_phoneplus_mark);
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.statusIcon.setImageDrawable(null);
            holder.statusIcon.setVisibility(View.GONE);
        }
        // The tag is the contactId, possibly null, and it is set whether or not the mark shows.
        holder.statusIcon.setTag(item.getContact().contactId);
    }

    private void bindSelected(ViewHolder holder, SectionListItem item) {
        if (item.getContact().selected) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }
    }

    /**
     * A header appears only on the row where its section starts. With no indexer both lookups
     * return -1, which never equals a row position, so sectionNames is not indexed then. The
     * divider height is set in both branches because a recycled view would otherwise keep the
     * other row's height.
     */
    private void bindSectionHeader(ViewHolder holder, SectionListItem item, int position) {
        int section = getSectionForPosition(position);
		if (getPositionForSection(section) == position) {
            holder.sectionLabel.setVisibility(View.VISIBLE);
			holder.sectionLabel.setText(sectionNames[section]);
            holder.sectionLabel.setTextColor(activity.getResources().getColor(
                    R.color.contact_list_divider));
            holder.divider.setBackgroundColor(activity.getResources().getColor(
                    R.color.contact_list_divider));
            holder.divider.getLayoutParams().height = sectionHeaderHeight;

        } else {
            holder.sectionLabel.setVisibility(View.GONE);
            holder.divider.setBackgroundResource(R.drawable.contact_divider);
            holder.divider.getLayoutParams().height = normalItemHeight;
        }
    }
    
    /**
     * A new ContactViewTag and OpenMessageListListener are made on every bind, so the tag always
     * carries this row's current position and contact; onClick reads them back from the photo
     * view.
     */
    private void bindClickListeners(View view, ViewHolder holder, SectionListItem item, int position) {
        // bind tag objects to view
        final ContactViewTag contactTag = new ContactViewTag(this);
        contactTag.item = item.getContact();
        contactTag.position = position;
        contactTag.checkIcon = (ImageView) view.findViewById(R.id.selected);
        holder.photo.setTag(contactTag);
        holder.photo.setOnClickListener(this);
        holder.messageButton.setOnClickListener(new OpenMessageListListener(this));
    }

    /**
     * Ignores tags whose position is past the current list end. Otherwise it flips the contact's
     * selected flag, updates the check icon at once, adjusts the shared counter and reports it,
     * then redraws.
     */
    private void toggleSelection(ContactViewTag tag, int clickMode) {
        if (tag.position < items.size()) {
            PhonePlusLog.logInfo("clickSetSeletedStatus--mList" + items.size());
            ((SectionListItem) items.get(tag.position)).getContact().selected = !((SectionListItem) items.get(tag.position)).getContact().selected;

            if (((SectionListItem) items.get(tag.position)).isSelected()) {
                tag.checkIcon.setVisibility(View.VISIBLE);
                selectedCount++;
            } else {
                tag.checkIcon.setVisibility(View.GONE);
                selectedCount--;
            }
            notifySelectionChanged(selectedCount, clickMode);
            notifyDataSetChanged();
        }
    }
    
    private void refreshCallLog(){
        callLogManager.refresh();
    }


    /**
     * deselect a index if selected.
     * 
     * 
     */
    public void deselectItem(int position) {
        // Only the counter is decremented and reported; the item's selected flag is not changed
        // here.
        if (position < items.size()) {
            if (((SectionListItem) items.get(position)).isSelected()) {
                selectedCount--;
                notifySelectionChanged(selectedCount, clickMode);
            }
        }
    }

    /**
     * toggles the selection of the item at the given position.
     * 
     * 
     */
    public void toggleSelectionView(View view, int position) {
        // Same as toggleSelection, but the check icon is looked up in the given row view instead
        // of a stored tag.
        if (position < items.size()) {
            ((SectionListItem) items.get(position)).getContact().selected = !((SectionListItem) items.get(position)).getContact().selected;
            ImageView checkIcon = (ImageView) view.findViewById(R.id.selected);

            if (((SectionListItem) items.get(position)).isSelected()) {
                checkIcon.setVisibility(View.VISIBLE);
                selectedCount++;
            } else {
                checkIcon.setVisibility(View.GONE);
                selectedCount--;
            }
            notifySelectionChanged(selectedCount, clickMode);
            notifyDataSetChanged();
        }
    }

    /*
     * 
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Only the photo view is handled. In mode 0, a row without a contactId opens the quick
        // contact with no URI; otherwise the contact URI is built from contactId, which
        // Long.parseLong requires to be numeric. Any other mode toggles selection.
        switch (v.getId()) {
            case R.id.photo: {
                ContactViewTag contact = (ContactViewTag) v.getTag();
                PhonePlusLog.logError("0");
                if (this.clickMode == 0) {
                    if (contact.item.contactId == null) {
                        PhoneQuickContact.startQuickContact(activity, v, null, null, null);
                    } else {
                        Uri lookupUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                                Long.parseLong(contact.item.contactId));
                        PhoneQuickContact.startQuickContact(activity, v, lookupUri, null,
                                contact.item.photoUri);
                    }
                } else {
                    toggleSelection(contact, clickMode);
                }
                break;
            }
        }

    }

    /**
     * Reports only in modes 1, 2 and 3, as message code 1 with the count in arg1.
     */
    private void notifySelectionChanged(int selectedCount, int clickMode) {
        PhonePlusLog.logInfo("updateSeletedCount" + selectedCount + "//" + clickMode);
        if ((clickMode == 1)
                || (clickMode == 2)
                || (clickMode == 3)) {
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = selectedCount;
            PhonePlusLog.logInfo("sendLinkCountMsg-------------->" + selectedCount);
            uiHandler.sendMessage(msg);
        }
    }

    private void sendEmptyState(boolean isEmptyContainer) {
        // Posts message code 4 with the flag as obj. When the list is empty, there is no filter
        // text and ContactsListActivity.sIsSending is false, the manager's cached contact list is
        // also cleared.
        Message msgList = uiHandler.obtainMessage(4, Boolean.valueOf(isEmptyContainer));
        uiHandler.sendMessage(msgList);
        if (getClickMode() == 2) {
        }
        if (!hasFilterText() && !ContactsListActivity.sIsSending && isEmptyContainer) {
            PhonePlusLog.logInfo("清空缓存");
            ContactManager.getInstance().clearContactList();
        }
    }

    private boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Same sizing rule as deleteSelected: selectedCount must match the number of selected rows.
     */
    public String[] getSelectedIds() {
        String[] contactIds = new String[selectedCount];
        int i = 0;
        for (SectionListItem item : (ArrayList<SectionListItem>) items) {
            if (item.isSelected()) {
                contactIds[i++] = item.getContact().contactId;
            }
        }
        return contactIds;
    }

    public String[] getSelectedNumbers() {
        String[] numbers = new String[selectedCount];
        int i = 0;
        for (SectionListItem item : (ArrayList<SectionListItem>) items) {
            if (item.isSelected()) {
                numbers[i++] = item.getContact().phoneNumber;
            }
        }
        return numbers;
    }

    /**
     * Because every row gets the same flag, the counter becomes either the row count or zero.
     */
    public void selectAll(boolean select) {
        for (SectionListItem item : (ArrayList<SectionListItem>) items) {
            item.setSelected(select);
        }
        if (select) {
            selectedCount = items.size();
            notifySelectionChanged(selectedCount, clickMode);
        } else {
            selectedCount = 0;
            notifySelectionChanged(selectedCount, clickMode);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns 0 without an indexer or for a negative position, and 2 for the last row of a
     * section, the row just before the next section's start; otherwise 1. If the next section
     * starts at row 5, row 4 gets 2. If the next-section lookup gives -1, the row gets 1.
     */
    @Override
    public int getViewType(int position) {
        if (sectionIndexer == null || position < 0)
            return 0;
        int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section + 1);
        boolean isLastInSection = nextSectionPosition != -1
                && position == nextSectionPosition - 1;
        return isLastInSection ? 2 : 1;
    }

    /**
     * Fills a header view for the section of position. Row 0 in presenter mode 0 shows a
     * select-all or select-message label instead of the section name. The count line uses
     * getCount() - 1 as both the plural quantity and the number, so 31 rows show 30.
     */
    @Override
    public void bindView(View v, int position, int alphaIndex) {
        if (sectionIndexer == null) {
            return;
        }
        int nextSectionPosition = getSectionForPosition(position);
        if (nextSectionPosition == -1) {
            return;
        }
        final int requestMode = activity.mPresenter.getMode();

		// get the master secation name
		Object[] section = sectionIndexer.getSections();

		String str = (String) section[nextSectionPosition];

        if (position == 0 && requestMode == 0) {
            if (activity.mIsAllChecked && !activity.mIsMultiMode) {
                ((TextView) v.findViewById(R.id.contact_index_name)).setText(R.string.select_message);
            } else {
                ((TextView) v.findViewById(R.id.contact_index_name)).setText(R.string.menu_selectall);
            }
        } else {
            ((TextView) v.findViewById(R.id.contact_index_name)).setText(str);
        }

        String totalNumber = activity.getResources().getQuantityString(R.plurals.total_persons,
                getCount() - 1, getCount() - 1);

        ((TextView) v.findViewById(R.id.contact_index_count)).setText(totalNumber);
    }

	/**
	 * Falls back to a single empty section name, so callers get a non-empty array before sections
	 * exist.
	 */
	@Override
	public Object[] getSections() {
		return sectionIndexer == null ? new String[] { "" }
				: sectionIndexer.getSections();
	}

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns -1 until an indexer has been built, as does getSectionForPosition.
        if (sectionIndexer == null) {
            return -1;
        }

        return sectionIndexer.getPositionForSection(sectionIndex);
	}

    @Override
    public int getSectionForPosition(int position) {
        if (sectionIndexer == null) {
            return -1;
        }

        return sectionIndexer.getSectionForPosition(position);
    }

}
