/*
 * Shows the contact list inside a tabbed parent activity and switches it between normal browsing,
 * search, add-to-existing and check-box selection modes. onCreate wires the views, registers a
 * message handler with HandlerManager under key 16, builds a ContactControl presenter that owns
 * the list adapter, and registers a content observer on the contacts URI; onDestroy undoes each of
 * these. Bottom-bar clicks, the menu key and the back key drive mode changes through
 * toggleMultiMode, enterMultiMode and resetMultiSelectUi, and handleMultiSure acts on the
 * presenter's mode: 1 asks to delete, 2 sends invitation SMS, 3 shares vCards. Delete progress
 * comes back through onPreDeleteContact and onPostDeleteContact, which show a progress dialog and
 * then dismiss it or post a delayed message. State is shared through the static fields and through
 * the mTabMode and mIsMultiMode flags that most methods read.
 */
package com.huawei.phoneplus.ui.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.contact.ContactCallback;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.contact.ContactProviderUris;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.calllog.CallLogCache;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.DialtactsActivity;
import com.huawei.phoneplus.ui.PageVisibilityListener;
import com.huawei.phoneplus.ui.SearchController;
import com.huawei.phoneplus.ui.SearchEvent;
import com.huawei.phoneplus.ui.SearchListener;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.ActivityProvider;
import com.huawei.phoneplus.ui.contact.detail.ContactDetailActivity;
import com.huawei.phoneplus.ui.contact.detail.ContactSectaryDetailActivity;
import com.huawei.phoneplus.ui.contact.imessage.MessageListActivity;
import com.huawei.phoneplus.ui.more.SettingsActivity;
import com.huawei.phoneplus.ui.widget.PopMenu;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.Constants;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the click listener for every header and bottom-bar button, as the ContactCallback for
 * delete progress, and as the search and page-visibility listener for the search bar and the
 * parent's tabs.
 */
public class ContactsListActivity extends Activity implements View.OnClickListener, ContactCallback,
        PageVisibilityListener, SearchListener, ActivityProvider {

    /**
     * Context-menu item ids; onContextItemSelected matches item ids against these values, and any
     * other id falls through to the superclass.
     */
    private static final int MENU_CALL = 1;

    private static final int MENU_LOAD_CONTACTS = 2;

    /**
     * The three load entries differ only in the two flags passed to loadContacts: (false, false),
     * (true, false) and (false, true).
     */
    private static final int MENU_LOAD_CONTACTS_FIRST_FLAG = 3;

    private static final int MENU_EDIT = 4;

    private static final int MENU_DELETE = 5;

    private static final int MENU_CALL_DIRECT = 6;

    private static final int MENU_MESSAGES = 7;

    private static final int MENU_SECRETARY_DETAIL = 8;

    private static final int MENU_LOAD_CONTACTS_SECOND_FLAG = 9;

    /**
     * onActivityResult asks the presenter to refresh an updated item when a result with this
     * request code comes back as RESULT_OK.
     */
    private static final int REQUEST_CODE_EDIT = 1001;

    /**
     * Starting value for mMaxCount.
     */
    public static final int DEFAULT_LIST_SIZE = 12;

    public static boolean sIsSearching = false;

    /**
     * Cleared on the header back button, on invite confirmation and on exit from the selection
     * header.
     */
    public static boolean sIsSending = false;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no instance is between
     * those two calls.
     */
    public static ContactsListActivity sInstance = null;

    /**
     * Parent activity cast in initViews; null when this activity runs without a parent.
     */
    DialtactsActivity mHomepage = null;

    private SearchController mController = null;

    private AlertDialog mDeleteDialog;

    /**
     * Created lazily by initStartState, ensurePresenter or onSearchEvent, each guarded by a null
     * check so one presenter serves the activity; its constructor takes mListView, mHandler and
     * mListHeader, so it must be built after initListView and after mHandler exists.
     */
    public ContactControl mPresenter;

    /**
     * Set and cleared by toggleMultiMode, which also turns the search bar on and off, and cleared
     * on STOP_SEARCH_MODE; it is separate from mTabMode == MULTI_MODE, which marks the check-box
     * selection UI.
     */
    public boolean mIsMultiMode = false;

    /**
     * Flipped by toggleCheckAll; chooses the checked or unchecked icon for both check-all buttons.
     */
    boolean mIsAllChecked = false;

    /**
     * Rebuilt on every show by createPopupMenu, so item visibility and listeners are set again
     * each time.
     */
    PopMenu mPopupMenu = null;

    /**
     * Taken from the "phonenum" extra of the list-insert intent and forwarded to
     * AddToContactsActivity.
     */
    private String mPhoneNum = null;

    private View mTopBar = null;

    private View mSearchBar = null;

    private View mBottomBar = null;

    private View mNormalBottomBar = null;

    private View mListHeader = null;

    private View mMultiBottomBar = null;

    private View mMultiSelectHeader = null;

    private TextView mSelectedCountView = null;

    TextView mSelectAllText = null;

    private View mMultiSelectBar = null;

    /**
     * True while the select-all label reads select_none; refreshSelectAllText keeps the two in
     * step.
     */
    boolean mIsAllSelected = false;

    /**
     * Set when the page was reached from the call log search or a notification; backToCallLog
     * consumes it and clears it.
     */
    private boolean mIsFromNotify = false;

    /**
     * Set when the page was reached from a dialpad search; backToDialpad consumes it and clears
     * it.
     */
    public boolean mIsFromDialpadSearch = false;

    /**
     * Set by startMultiDelete so onPostDeleteContact dismisses the progress dialog at once instead
     * of posting the delayed message.
     */
    private boolean mIsDeleting = false;

    /**
     * Set by onPostDeleteContact when the delete was not started through startMultiDelete.
     */
    private boolean mIsPostDelete = false;

    boolean mIsPopupShown = false;

    int mMaxCount = DEFAULT_LIST_SIZE;

    int mCheckedCount = 0;

    // used to store the real count from list items.
    int mCurrentListItemsCount = 0;

    /**
     * Created once by onPreDeleteContact and reused for later deletes.
     */
    private ProgressDialog mProgressDialog;

    public int mSelectedCount;

    /**
     * Set by the settings action; while true, back and exit finish the activity instead of
     * returning to the normal tab, and a sent invitation also finishes it.
     */
    public boolean mIsFromSettings = false;

    /**
     * Reset to false in onResume; while true, onKeyDown swallows key code 84 without toggling.
     */
    public boolean mIsResumed = false;

    /**
     * NORMAL_TAB unless handleIntentAction or a mode switch changes it.
     */
    ListMode mTabMode = ListMode.NORMAL_TAB;

    PinnedHeaderListView mListView;

    TextView mEmptyView;

    private ImageView mCheckAllImageView;

    private ImageView mCheckAllImageView2;

    /**
     * Registered under key 16 in onCreate and removed under the same key in onDestroy.
     */
    public Handler mDataHandler = null;

    /**
     * Created in initViews; receives messages 2, 3, 5 and 105 from this class and is handed to the
     * search controller and presenter.
     */
    Handler mHandler;

    private ContentObserver mContactObserver;

    /**
     * Leaves mContactObserver null when the presenter or its handler is missing, since the
     * observer delivers its changes on that handler.
     */
    private void initContactObserver() {
        if (mPresenter == null || mPresenter.getHandler() == null) {
            return;
        }
        mContactObserver = new ContactsChangeObserver(this, mPresenter.getHandler());
    }

    /**
     * The content view must be set before initViews looks up views, and the observer is built
     * after initViews because it needs the presenter's handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        setContentView(R.layout.contacts_list_activity);
        initViews();
        mDataHandler = new DialtactsMessageHandler(this);
        // The key 16 must match the one passed to removeHandler in onDestroy.
        HandlerManager.registerHandler(16, mDataHandler);
        ensurePresenter();
        initContactObserver();
        getContentResolver().registerContentObserver(ContactProviderUris.CONTACTS_URI, true,
                mContactObserver);
    }

    /**
     * Does nothing when a presenter already exists, so repeated calls keep the one built during
     * creation.
     */
    public void ensurePresenter() {
        if (mPresenter == null) {
            mPresenter = new ContactControl(this, this, mListView, mHandler, mListHeader, this);
        }
    }

    /**
     * Dismisses the popup and the progress dialog so neither window stays up once the activity is
     * no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissPopupMenu();
        dismissProgressDialog();
    }

    /**
     * setIntent makes later getIntent calls see the new intent; only the mode fields change here,
     * as the views are not rebuilt.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntentAction(intent);
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * The search bar is looked up inside the top bar and later handed to SearchController; the
     * header's back button shares the activity's click handler.
     */
    private void initBottomViews() {
        mTopBar = findViewById(R.id.contacts_bar);
        mSearchBar = mTopBar.findViewById(R.id.search_bar);

        mMultiSelectHeader = findViewById(R.id.multi_header_layout);
        mMultiSelectHeader.findViewById(R.id.back_button).setOnClickListener(this);
        mSelectedCountView = (TextView) mMultiSelectHeader.findViewById(R.id.selected_count);
    }

    /**
     * Multiple-choice mode lets the list keep check states for the selection UI, and the
     * transparent selector hides the pressed highlight.
     */
    private void initListView() {
        mListView = (PinnedHeaderListView) findViewById(R.id.contact_list);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mListView.setFastScrollEnabled(true);

        onListSetupDone();

        mListView.setSelector(android.R.color.transparent);

        // listview header
        mListHeader = getLayoutInflater().inflate(R.layout.list_separator_item, mListView, false);
        mListHeader.setBackgroundColor(getResources().getColor(R.color.contacts_background));
        final TextView header = (TextView) mListHeader.findViewById(R.id.list_separator_text);
        header.setTextColor(getResources().getColor(R.color.text_color_secondary));

        mEmptyView = (TextView) findViewById(R.id.empty_view);

        // set long click listener to listview
        mListView.setOnItemLongClickListener(new ContactItemLongClickListener(this));
        // set onclick listener to item listview
        mListView.setOnItemClickListener(new ContactItemClickListener(this));
        mListView.setOnCreateContextMenuListener(new ContactContextMenuListener(
                this));
        mListView.setOnScrollListener(new ContactsScrollListener(this));
    }

    /**
     * Both bottom bars carry add, multi-mode and check-all buttons routed to onClick by id; with a
     * hardware menu key the multi bar shows and the "more" layout gets no click listener, as the
     * menu key opens the popup instead.
     */
    private void initNormalBottomBar() {
        // normal_bottom_bar
        mBottomBar = findViewById(R.id.bottom_bar);
        mNormalBottomBar = mBottomBar.findViewById(R.id.normal_bottom_bar);

        final ImageView addContactBtn = (ImageView) findViewById(R.id.plus_normal_bottom_image_add);
        addContactBtn.setOnClickListener(this);

        final ImageView multiModeBtn = (ImageView) findViewById(R.id.plus_normal_bottom_image_multimode);
        multiModeBtn.setOnClickListener(this);

        mCheckAllImageView = (ImageView) findViewById(R.id.plus_normal_bottom_image_checkall);
        mCheckAllImageView.setOnClickListener(this);

        // multi_bottom_bar
        mMultiBottomBar = mBottomBar.findViewById(R.id.multi_bottom_bar);

        final ImageView addContactBtn2 = (ImageView) findViewById(R.id.plus_multi_bottom_image_add);
        addContactBtn2.setOnClickListener(this);

        final ImageView multiModeBtn2 = (ImageView) findViewById(R.id.plus_multi_bottom_image_multimode);
        multiModeBtn2.setOnClickListener(this);

        mCheckAllImageView2 = (ImageView) findViewById(R.id.plus_multi_bottom_image_checkall);
        mCheckAllImageView2.setOnClickListener(this);

        View moreLayout = findViewById(R.id.plus_normal_bottom_layout_more);

        if (UiConfig.hasMenuKey) {
            mNormalBottomBar.setVisibility(View.GONE);
            mMultiBottomBar.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setOnClickListener(this);
        }

        // bottom bar for multi-select mode
        mMultiSelectBar = findViewById(R.id.bottom_multi_select_bar);

        View cancelButton = findViewById(R.id.plus_multi_cancel_image);
        mSelectAllText = (TextView) findViewById(R.id.plus_multi_select_all);
        cancelButton.setOnClickListener(this);

        View sureButton = findViewById(R.id.plus_multi_sure_image);
        sureButton.setOnClickListener(this);
    }

    /**
     * Pending deletes are reset and the intent read first so mTabMode is set before
     * updateModeViews; mHandler is created before the search controller and presenter that take
     * it, and initStartState runs last because it needs all the views.
     */
    private void initViews() {
        resetPendingDeletes();
        handleIntentAction(getIntent());

        initBottomViews();
        initListView();
        initNormalBottomBar();

        mHandler = new ContactsListMessageHandler(this);
        // getParent returns the hosting activity when this page is embedded in a tab host, and
        // null otherwise.
        mHomepage = (DialtactsActivity) getParent();
        mController = new SearchController(this, this, mSearchBar, mBottomBar);
        mController.setListener(this);
        mController.setHandler(mHandler);
        updateModeViews();

        initStartState();
    }

    /**
     * With a hardware menu key or a decor menu the bar without the "more" button shows; otherwise
     * the normal bar with its "more" anchor shows.
     */
    private void updateBottomBarVisibility() {
        if (UiConfig.hasMenuKey || ContactActionHelper.shouldUseDecorMenu(this)) {
            mMultiBottomBar.setVisibility(View.VISIBLE);
            mNormalBottomBar.setVisibility(View.GONE);
        } else {
            mNormalBottomBar.setVisibility(View.VISIBLE);
            mMultiBottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Add-to-existing mode opens search straight away; other modes pick a bottom bar and hide the
     * selection bar.
     */
    private void updateModeViews() {
        if (mTabMode == ListMode.ADD_TO_EXIST) {
            mController.setSearchMode(true, true);
        } else {
            updateBottomBarVisibility();
            mMultiSelectBar.setVisibility(View.GONE);
        }
    }

    /**
     * The text written here is parsed back as an integer by refreshSelectAllText and onClick, so
     * it must stay numeric.
     */
    public void setSelectedCountText(int count) {
        mSelectedCountView.setText(String.valueOf(count));
    }

    /**
     * Flips the label only at the two ends of the range: with 0 selected and the label reading
     * select_none it becomes select_all, and with 5 of 5 adapter items selected and the label
     * reading select_all it becomes select_none; counts in between leave the label as it is.
     */
    public void refreshSelectAllText() {
        int selectedCountNumber = Integer.parseInt(mSelectedCountView.getText()
                .toString());

        if (selectedCountNumber == 0) {
            if (mSelectAllText.getText().equals(
                    getResources().getString(R.string.select_none))) {
                mSelectAllText.setText(R.string.select_all);
                mIsAllSelected = false;
            }
        } else if (mPresenter.adapter.items.size() == selectedCountNumber) {
            if (mSelectAllText.getText().equals(
                    getResources().getString(R.string.select_all))) {
                mSelectAllText.setText(R.string.select_none);
                mIsAllSelected = true;
            }
        }
    }

    public boolean isInviteMode() {
        return mTabMode == ListMode.ADD_TO_EXIST;
    }

    /**
     * Empty hook called from initListView once the list is configured and before its header and
     * listeners are set.
     */
    public void onListSetupDone() {
    }

    /**
     * Only the two known actions change state; any other action, including null, leaves mTabMode
     * as it was.
     */
    private void handleIntentAction(Intent intent) {
        String action = intent.getAction();

        if ("com.huawei.phonepuls.action.LIST_INSERT".equals(action)) {
            mTabMode = ListMode.ADD_TO_EXIST;
            mPhoneNum = intent.getStringExtra("phonenum");
        } else if ("com.huawei.phoneplus.action.FROM_SETTINGS_ACTIVITY".equals(action)) {
            PhonePlusLog.logInfo("jumpped from settings");
            mTabMode = ListMode.MULTI_MODE;
            mIsFromSettings = true;
        }
    }

    /**
     * Mode 2 is the one handleMultiSure treats as inviting friends.
     */
    private void enterMultiModeFromSettings() {
        if (mIsFromSettings) {
            enterMultiModeWithLog(2);
        }
    }

    /**
     * Does nothing while mIsMultiMode is on; unlike enterMultiMode it also hides both normal
     * bottom bars and takes the item count from getItemCount.
     */
    void enterMultiModeWithLog(int mode) {
        if (!mIsMultiMode) {
            PhonePlusLog.logInfo("ContactListActivity--MOde--" + mode);
            mPresenter.setMode(mode);
            if (mHomepage != null) {
                mHomepage.getTabBar().setVisibility(View.GONE);
            }

            mMultiSelectHeader.setVisibility(View.VISIBLE);
            mMultiSelectBar.setVisibility(View.VISIBLE);
            mNormalBottomBar.setVisibility(View.GONE);
            mMultiBottomBar.setVisibility(View.GONE);
            mTabMode = ListMode.MULTI_MODE;
            if (null != mPresenter && null != mPresenter.adapter
                    && null != mPresenter.adapter.items) {
                mCurrentListItemsCount = mPresenter.getItemCount();
            } else {
                mCurrentListItemsCount = 0;
            }
            PhonePlusLog.logInfo("===mCurrentListItemsCount=1-1==" + mCurrentListItemsCount);
            mSelectAllText.setText(R.string.select_all);
        }
    }

    /**
     * Same switch as enterMultiModeWithLog but leaves the bottom bars untouched and counts
     * getItems().size().
     */
    void enterMultiMode(int mode) {

        if (!mIsMultiMode) {
            mPresenter.setMode(mode);
            if (mHomepage != null) {
                mHomepage.getTabBar().setVisibility(View.GONE);
            }

            mMultiSelectHeader.setVisibility(View.VISIBLE);
            mMultiSelectBar.setVisibility(View.VISIBLE);
            mTabMode = ListMode.MULTI_MODE;
            if (null != mPresenter && null != mPresenter.adapter
                    && null != mPresenter.adapter.items) {
                mCurrentListItemsCount = mPresenter.getItems().size();
            } else {
                mCurrentListItemsCount = 0;
            }
            PhonePlusLog.logInfo("===mCurrentListItemsCount=2-2==" + mCurrentListItemsCount);
            mSelectAllText.setText(R.string.select_all);
        }
    }

    final Intent createSettingsIntent() {
        final Intent intent = new Intent(this, SettingsActivity.class);
        return intent;
    }

    /**
     * The four string ids are the menu labels; item width and horizontal offset come from
     * dimension resources and are truncated to whole pixels.
     */
    private void createPopupMenu() {
        int[] menuItems = null;
        mPopupMenu = null;

        menuItems = new int[] {
                R.string.receive_message, R.string.menu_import, R.string.menu_export,
                R.string.rejectlist_setting
        };

        final float itemWidth = getResources().getDimension(
                R.dimen.contact_popup_item_width);
        final float horizontalOffset = getResources().getDimension(
                R.dimen.contact_popup_horizontal_offset);
        mPopupMenu = new PopMenu(this, R.id.contacts_list_root,
                menuItems, (int) itemWidth, (int) horizontalOffset,
                UiConfig.hasMenuKey);

        // get any keyevent if menu is focused.
        mPopupMenu.layout.setFocusableInTouchMode(true);
        mPopupMenu.layout.setOnKeyListener(new MenuKeyListener(this));
    }

    /**
     * Request code 0 with RESULT_OK closes this list and opens the detail page for the presenter's
     * current contact; the edit request code with RESULT_OK only refreshes the changed item.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0
                && resultCode == RESULT_OK) {
            finish();
            startActivity(createContactDetailIntent());
        }

        if (requestCode == REQUEST_CODE_EDIT && resultCode == RESULT_OK && mPresenter != null) {
            mPresenter.notifyItemUpdated();
        }
    }

    /**
     * The contact id extra comes from the presenter's current selection, and the number from the
     * intent that opened add-to-existing mode.
     */
    final Intent createAddToContactsIntent() {
        final Intent intent = new Intent(this, AddToContactsActivity.class);
        intent.putExtra("contactId", mPresenter.getCurrentNumber());
        intent.putExtra("phonenum", mPhoneNum);
        return intent;
    }

    final Intent createContactDetailIntent() {
        final Intent intent = new Intent(this, ContactDetailActivity.class);
        intent.putExtra("contactId", mPresenter.getCurrentNumber());
        intent.putExtra("contactName", mPresenter.getCurrentDisplayName());
        return intent;
    }

    /**
     * Tears down in roughly the reverse order of onCreate: static instance, presenter, delete
     * dialog, selection state, the handler under key 16, then the observer, which is unregistered
     * only if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        sInstance = null;
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }

        PhonePlusLog.logInfo("ondesc");
        resetSelectionState();
        HandlerManager.removeHandler(16);
        if (mContactObserver != null) {
            getContentResolver().unregisterContentObserver(mContactObserver);
        }
    }

    /**
     * The current id is appended as the last path segment of the contacts content URI, so
     * getCurrentNumber must hold a contact id here; an id of 42 gives the contact URI ending in
     * /42.
     */
    private Intent createEditContactIntent() {
        PhonePlusLog.logInfo(1, this, "contact_item_longpress_edit");

        Uri personUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI,
                mPresenter.getCurrentNumber());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_EDIT);
        intent.setData(personUri);

        return intent;
    }

    /**
     * Confirm for the single-contact delete started from the context menu;
     * PrimaryActionClickListener runs when the positive button is pressed.
     */
    private void showDeleteConfirm() {
        showDialog(R.string.query_delete_prompt,
                new PrimaryActionClickListener(this));
    }

    /**
     * handleMultiSure passes count > 1, so one selected contact gets the delete prompt and 3
     * selected contacts get the share prompt.
     */
    private void showConfirmDialog(boolean isShare) {
        showDialog(isShare ? R.string.query_share_prompt : R.string.query_delete_prompt,
                new ConfirmDialogClickListener(this));
    }

    /**
     * Leaving the page after arriving from a notification closes search and clears the parent's
     * flag so the next resume does not treat the visit as coming from a notification again.
     */
    @Override
    protected void onPause() {
        if (mHomepage != null) {
            if (mHomepage.isFromNotification()) {
                mController.setSearchMode(false, false);
                mHomepage.setFromNotification(false);
            }
        }
        super.onPause();

        // A progress dialog still showing at pause time means a delete is under way; the loaded
        // flag is set so the contact manager does not wait on it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            ContactManager.loaded = true;
        }

        PhonePlusLog.logInfo("MemoryCal ContactsListActivity OnPause is "
                + Runtime.getRuntime().totalMemory());
    }

    /**
     * Called on every return to the page, so a parent flag set while away reopens search through
     * handleReturnFromHome.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshEmptyText();
        handleReturnFromHome();

        mIsResumed = false;
        PhonePlusLog.logInfo("MemoryCal ContactsListActivity OnResume is "
                + Runtime.getRuntime().totalMemory());
    }

    /**
     * With mIsMultiMode on, a notification return goes back to the call log; otherwise a call-log
     * or dialpad search in the parent unlocks the tabs, opens search mode and records where to
     * return on exit.
     */
    private void handleReturnFromHome() {
        if (mIsMultiMode) {
            if (mHomepage != null && mHomepage.isFromNotification()) {
                PhonePlusLog.logInfo("mHomepage.isFromNotify = " + mHomepage.isFromNotification());
                mIsFromNotify = true;
                backToCallLog();
                mHomepage.setTabsLocked(false);
                mHomepage.fromDialpadSearch = false;
            }
        } else {
            DialtactsActivity homepage = (DialtactsActivity) getParent();
            if (homepage != null) {
                PhonePlusLog.logInfo("===home go===");
                if (homepage.isFromCallLogSearch()) {
                    homepage.setTabsLocked(false);
                    toggleMultiMode();
                    mIsFromNotify = true;
                } else if (homepage.fromDialpadSearch) {
                    homepage.setTabsLocked(false);
                    toggleMultiMode();
                    mIsFromDialpadSearch = true;
                }
            }
        }
    }

    /**
     * Clears a delete left pending in ContactManager, on creation and each time the page becomes
     * visible.
     */
    private void resetPendingDeletes() {
        final ContactManager manager = ContactManager.getInstance();
        if (manager.isPendingDelete()) {
            manager.setPendingDelete(false);
        }
    }

    final void finishActivity() {
        finish();
    }

    /**
     * Ignored while the check-box selection UI is active; otherwise flips mIsMultiMode together
     * with the search bar and the parent's tab bar, and locks the tabs while search is on.
     */
    private void toggleMultiMode() {
        if (mTabMode != ListMode.MULTI_MODE) {
            if (!mIsMultiMode) {
                mIsMultiMode = true;
                mHomepage.getTabBar().setVisibility(View.GONE);
                mController.setSearchMode(true, false);
            } else {
                mIsMultiMode = false;
                mHomepage.getTabBar().setVisibility(View.VISIBLE);
                mController.setSearchMode(false, false);
            }

            mHomepage.setTabsLocked(mIsMultiMode);
        }
    }

    /**
     * Opens the platform contact editor with an empty insert on the contacts URI.
     */
    private Intent createInsertIntent() {
        final Intent newIntent = new Intent(Intent.ACTION_INSERT,
                ContactsContract.Contacts.CONTENT_URI);
        return newIntent;
    }

    /**
     * Both check-all icons are updated together because either bar may be the visible one; the
     * presenter then redraws its rows.
     */
    private void toggleCheckAll() {
        if (mIsAllChecked) {
            mCheckAllImageView.setImageResource(R.drawable.up_check);
            mCheckAllImageView2.setImageResource(R.drawable.up_check);
            mIsAllChecked = false;
        } else {
            mCheckAllImageView.setImageResource(R.drawable.up_check_selected);
            mCheckAllImageView2.setImageResource(R.drawable.up_check_selected);
            mIsAllChecked = true;
        }

        mPresenter.refreshPPUI();
    }

    /**
     * A second call while the popup shows only dismisses it. With an empty list a single entry is
     * made visible and SingleChoiceListener handles clicks; otherwise all items return and
     * MultiChoiceListener handles them.
     */
    private void togglePopupMenu() {
        if (isFinishing()) {
            return;
        }

        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        } else {
            // create and show
            mIsPopupShown = true;
            PhonePlusLog.logInfo("chen-->init show.......");
            createPopupMenu();

            mPopupMenu.setFromBottom(true);
            if (UiConfig.hasMenuKey || ContactActionHelper.shouldUseDecorMenu(ContactsListActivity.this)) {
                mPopupMenu.toggleOnDecor();
            } else {
                View anchor = findViewById(R.id.plus_normal_bottom_layout_more);
                mPopupMenu.showDropDownAt(anchor, 0, 0);
            }

            if (mEmptyView.getVisibility() == View.VISIBLE) {
                // when there is no contact, only show "setting" item in list.
                mPopupMenu.setVisibleItems(new int[] {
                    3
                });
                mPopupMenu.setOnMenuItemClickListener(new SingleChoiceListener(this));
            } else {
                mPopupMenu.restoreItems();
                mPopupMenu.setOnMenuItemClickListener(new MultiChoiceListener(this));
            }
        }
    }

    /**
     * mIsDeleting is set before the delete starts so that onPostDeleteContact, even if called
     * during deleteSingleContact, takes the immediate-dismiss branch.
     */
    final void startMultiDelete() {
        mHandler.sendEmptyMessage(5);
        mIsDeleting = true;
        mPresenter.deleteSingleContact();
    }

    /**
     * Message 2 is sent only when the handler exists; onClick calls this after checking the
     * selected count is above zero.
     */
    private void sendInviteSms() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(2);
        }
    }

    private void sendHandlerMessageThree() {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(3);
        }
    }

    /**
     * The checked ids are read before backToNormalFromInvite and resetMultiSelectUi clear the
     * selection. Every number of every checked contact is gathered, so ids {a, b} with numbers
     * [n1, n2] and [n3] give three recipients; a null map returns early and skips the final
     * resetSelectionState.
     */
    private void confirmInviteFriends() {
        sIsSending = false;
        ArrayList<String> mPersonNumberList = new ArrayList<String>();
        String[] ids;
        ids = mPresenter.getCheckedNumbers();
        mPresenter.backToNormalFromInvite();
        resetMultiSelectUi();

        if (ids.length > 0) {
            ContactDataManager cdm = new ContactDataManager();
            HashMap<String, ArrayList<String>> nums = cdm.getNumbersByContactIds(ids);
            if (nums == null) {
                PhonePlusLog.logInfo("clickInviteFriendSure getNumsFromCIds nums = null!");
                return;
            }
            Set<Map.Entry<String, ArrayList<String>>> set = nums.entrySet();
            Iterator<Map.Entry<String, ArrayList<String>>> iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, ArrayList<String>> me = iter.next();
                ArrayList<String> numbers = me.getValue();
                if (null != numbers) {
                    mPersonNumberList.addAll(numbers);
                }
            }
            PhonePlusLog.logInfo("clickInviteFriendSure getNumsFromCIds nums = " + mPersonNumberList);
            sendSmsToList(this, mPersonNumberList, true);
        }

        resetSelectionState();
    }

    /**
     * Joins the normalized numbers with ";" and no trailing separator, so three numbers give
     * "n1;n2;n3" in an sms: URI. The invitation body is added only when isEmpty is true, and any
     * exception, such as no activity handling the intent, is logged instead of thrown.
     */
    private void sendSmsToList(Context aContext, ArrayList<String> phoneNumbers, boolean isEmpty) {
        try {
            StringBuilder multiPhone = new StringBuilder();
            for (int i = 0; i < phoneNumbers.size(); i++) {
                if (i == phoneNumbers.size() - 1) {
                    multiPhone.append(FormatUtils.normalizePhone(phoneNumbers.get(i)));
                } else {
                    multiPhone.append(FormatUtils.normalizePhone(phoneNumbers.get(i)) + ";");
                }
            }

            PhonePlusLog.logInfo("send sms to" + multiPhone.toString());
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", multiPhone.toString(), null));
            final String invitecontent = aContext.getString(R.string.invitation);
            if (isEmpty) {
                sendIntent.putExtra("sms_body", aContext.getString(R.string.invitation_text, invitecontent));
            }
            startActivity(sendIntent);

            // When opened from settings, the list closes once the message app is launched, so back
            // returns to settings.
            if (mIsFromSettings) {
                finish();
                mIsFromSettings = false;
            }
        } catch (Exception e) {
            PhonePlusLog.logError(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Message 3 tells the handler to rebuild the normal list UI after mTabMode and the label are
     * reset.
     */
    public void resetToNormalTab() {
        mTabMode = ListMode.NORMAL_TAB;
        mSelectAllText.setText(R.string.select_all);
        sendHandlerMessageThree();
    }

    /**
     * Buttons with the same action in the two bottom bars share one case, so both bars behave
     * alike.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                // From settings the header back closes the activity, because no normal list was
                // shown before.
                if (mIsFromSettings) {
                    mIsFromSettings = false;
                    finish();
                    break;
                }

                sIsSending = false;
                resetToNormalTab();
                break;
            case R.id.plus_multi_cancel_image:
                handleMultiCancel();
                break;
            case R.id.plus_normal_bottom_image_multimode:
            case R.id.plus_multi_bottom_image_multimode:
                toggleMultiMode();
                break;

            case R.id.plus_normal_bottom_image_add:
            case R.id.plus_multi_bottom_image_add:
                startActivity(createInsertIntent());
                break;

            case R.id.plus_normal_bottom_image_checkall:
            case R.id.plus_multi_bottom_image_checkall:
                toggleCheckAll();
                break;

            case R.id.plus_normal_bottom_layout_more:
                togglePopupMenu();
                break;

            case R.id.plus_multi_sure_image:
                // The count label is parsed as an integer; zero shows a toast instead of sending.
                if (Integer.valueOf(mSelectedCountView.getText().toString()) <= 0) {
                    Toast.makeText(ContactsListActivity.this, getText(R.string.no_option_selected),
                            Toast.LENGTH_LONG).show();
                } else {
                    sendInviteSms();
                }

                break;
            default:
                break;

        }
    }

    final void dismissDeleteDialog() {
        if (mDeleteDialog != null && mDeleteDialog.isShowing()) {
            mDeleteDialog.dismiss();
        }
    }

    /**
     * Restores the tab bar, hides the selection bar and resets the count to "0"; the header stays
     * visible when opened from settings, since back there finishes the activity.
     */
    final void resetMultiSelectUi() {
        if (mHomepage != null) {
            mHomepage.getTabBar().setVisibility(View.VISIBLE);
        }

        mMultiSelectBar.setVisibility(View.GONE);
        if (!mIsFromSettings) {
            mMultiSelectHeader.setVisibility(View.GONE);
        }
        PhonePlusLog.logInfo("setContactControlCancle--setActivityStatus");
        resetSelectionState();
        mSelectedCountView.setText(String.valueOf(0));
        mTabMode = ListMode.NORMAL_TAB;
        if (mHomepage != null) {
            mHomepage.setTabsLocked(false);
        }
    }

    /**
     * Clears the presenter's selection, then resets its mode and invite flag through
     * clearPresenterSelection.
     */
    private void resetSelectionState() {
        if (mPresenter != null) {
            mPresenter.clearMultiSelection();
        }
        PhonePlusLog.logInfo("run it setCancle");
        clearPresenterSelection();
    }

    /**
     * Deletes all checked contacts through the presenter, then drops the presenter back to mode 0.
     */
    final void finishMultiDelete() {

        mPresenter.deleteMultiContacts();
        clearPresenterSelection();
    }

    public boolean isMultiMode() {
        return mIsMultiMode;
    }

    /**
     * Mode 0 is the plain list mode; refreshItemAt(0) redraws from the first row and invite mode
     * is turned off.
     */
    private void clearPresenterSelection() {
        PhonePlusLog.logInfo("run it ");
        if (mPresenter != null) {
            mPresenter.setMode(0);
            mPresenter.refreshItemAt(0);
            mPresenter.setInviteMode(false);
        }
    }

    /**
     * Returns whether a popup was actually dismissed.
     */
    private boolean dismissPopupMenu() {
        if (mPopupMenu != null && mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
            return true;
        }

        return false;
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Resets everything when in invite mode outside the settings flow, or when the mode is 1 or 3;
     * invite mode opened from settings is left unchanged, as only the log line runs.
     */
    final void handleMultiCancel() {
        if (mPresenter != null) {
            if (mPresenter.isInviteMode() && !mIsFromSettings) {
                resetSelectionState();
                resetMultiSelectUi();
                mPresenter.backToNormalFromInvite();
            } else if (1 == mPresenter.getMode()
                    || 3 == mPresenter.getMode()) {

                resetSelectionState();
                resetMultiSelectUi();
                mPresenter.backToNormalFromInvite();
            }
            PhonePlusLog.logInfo("setContactControlCancle--handlerMultiCancel");
        }
    }

    /**
     * Does nothing unless the page was reached from the call log; the flag is cleared first so a
     * second call does not relaunch the call log.
     */
    public void backToCallLog() {
        PhonePlusLog.logInfo("backToCallog isfromCallogSearch = " + mIsFromNotify);

        if (mIsFromNotify) {
            mIsFromNotify = false;
            if (mHomepage != null) {
                mHomepage.setFromCallLogSearch(false);
            }
            PhonePlusLog.logInfo("backToCallog!!!!!!!");
            startActivity(new Intent("com.huawei.action.callLogList"));
        }
    }

    /**
     * Same consume-once pattern as backToCallLog, for the dialpad.
     */
    public void backToDialpad() {
        PhonePlusLog.logInfo("backToDialpad isFromDialpadSearch = " + mIsFromDialpadSearch);

        if (mIsFromDialpadSearch) {
            mIsFromDialpadSearch = false;
            if (mHomepage != null) {
                mHomepage.fromDialpadSearch = false;
            }
            PhonePlusLog.logInfo("backToCallog!!!!!!!");
            startActivity(new Intent("com.huawei.action.dial"));
        }
    }

    /**
     * Shares the checked contacts as vCards; with nothing checked no share is started.
     */
    private void sendDeleteContacts() {
        String[] names = mPresenter.getCheckedNames();

        if (names.length > 0) {
            ContactUtils.shareVcards(this, names);
        }
    }

    /**
     * Mode 1 confirms a delete (or a share when more than one is selected), and zero selected just
     * returns to the normal tab. Mode 2 sends invitations, and mode 3 shares vCards and resets the
     * selection UI. mTabMode becomes NORMAL_TAB in every case, even while a confirm dialog is
     * still open.
     */
    final void handleMultiSure() {
        if (1 == mPresenter.getMode()) {
            int count = Integer.valueOf(mSelectedCountView.getText().toString());

            if (count > 0) {
                showConfirmDialog(count > 1);
            } else {
                resetToNormalTab();
            }
        } else if (2 == mPresenter.getMode()) {
            confirmInviteFriends();
        } else if (3 == mPresenter.getMode()) {
            sendDeleteContacts();
            PhonePlusLog.logInfo("setContactControlCancle---handlerMultiSure");
            resetSelectionState();
            resetMultiSelectUi();
            mPresenter.backToNormalFromInvite();
        }

        mTabMode = ListMode.NORMAL_TAB;
    }

    /**
     * Falls back to 0 when the presenter, its adapter or its item list is missing.
     */
    public void updateCountFromAdapter() {
        if (null != mPresenter && null != mPresenter.adapter
                && null != mPresenter.adapter.items) {
            mCurrentListItemsCount = mPresenter.adapter.items.size();
        } else {
            mCurrentListItemsCount = 0;
        }
    }

    /**
     * Menu and back are always consumed; the popup opens only in the normal tab with search off
     * and an adapter ready. Key code 84 toggles search only while mIsMultiMode is off; other keys
     * go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        PhonePlusLog.logInfo("ahf ContactsListActivity ");
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (mTabMode == ListMode.NORMAL_TAB
                    && !mIsMultiMode && mPresenter != null && mPresenter.adapter != null) {
                togglePopupMenu();
            }

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            PhonePlusLog.logInfo("ahf ContactsListActivity back");
            // The tip is shown at most once: the shown flag is saved before the dialog appears,
            // and the next back press exits normally.
            if (CallLogCache.getInstance().shouldShowWlanTip() && ContactActionHelper.getInstance().isWifiSleepEnabled(this) &&
                    !ContactActionHelper.getInstance().isWifiTipShown(this)) {
                ContactActionHelper.getInstance().setWifiTipShown(this, true);

                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("当前无线网络可能休眠，将影响您接听来电，建议关闭WLAN休眠功能。")
                        .setPositiveButton("设置", new WifiSettingsClickListener(this))
                        .setNegativeButton(R.string.sim_manager_dialog_cancel_button,
                                new ConfirmDialogClickListener(this))
                        .create()
                        .show();
            } else {
                exitActivity();
            }
        } else if (84 == keyCode && !mIsMultiMode) {
            if (mIsResumed) {
                return result;
            }
            dismissPopupMenu();
            toggleMultiMode();

        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public SearchController getController() {
        return mController;
    }

    /**
     * Outside the selection UI the select-all label always starts at select_all.
     */
    private void refreshEmptyText() {
        if (mTabMode != ListMode.MULTI_MODE) {
            mSelectAllText.setText(R.string.select_all);
        }
    }

    /**
     * Each call replaces mDeleteDialog with a new dialog titled delete_title; the cancel button
     * has no listener and only dismisses.
     */
    private void showDialog(int resId, DialogInterface.OnClickListener listener) {

        mDeleteDialog = new AlertDialog.Builder(this).setTitle(R.string.delete_title)
                .setMessage(resId).setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, listener).create();

        mDeleteDialog.show();
    }

    /**
     * Stopping search restores the tab bar unless in add-to-existing mode; every event, stop
     * included, refilters the list with the given pattern.
     */
    @Override
    public void onSearchEvent(SearchEvent event, String pattern) {
        // exit or resume search mode
        if (SearchEvent.STOP_SEARCH_MODE == event && ListMode.ADD_TO_EXIST != mTabMode) {
            if (mHomepage != null) {
                mHomepage.getTabBar().setVisibility(View.VISIBLE);
            }
            mIsMultiMode = false;
        }

        if (mPresenter == null) {
            mPresenter = new ContactControl(this, this, mListView, mHandler, mListHeader, this);
        }
        mPresenter.filterAdapter(pattern, true, false);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        PhonePlusLog.logInfo("==============getitemid = " + item.getItemId());
        switch (item.getItemId()) {
            // With no current number the call goes to a fixed number on the assistant host;
            // otherwise the presenter dials its current contact.
            case MENU_CALL:
                // lookup current contact details contacts and call.
                if (mPresenter.getCurrentNumber() == null) {
                    ContactActionHelper.audioCall(this, "100800",
                            Constants.ASSISTANT_HOST);
                } else {
                    mPresenter.dialCurrentNumber();
                }
                break;

            case MENU_LOAD_CONTACTS:
                mPresenter.loadContacts(false, false);
                break;

            case MENU_LOAD_CONTACTS_FIRST_FLAG:
                mPresenter.loadContacts(true, false);
                break;

            case MENU_EDIT:
                startActivity(createEditContactIntent());
                break;

            case MENU_DELETE:
                // do delete
                showDeleteConfirm();
                break;

            case MENU_LOAD_CONTACTS_SECOND_FLAG:
                mPresenter.loadContacts(false, true);
                break;

            case MENU_CALL_DIRECT:
                mPresenter.dialCurrentDirect();
                break;

            case MENU_MESSAGES:
                startActivity(new Intent(this, MessageListActivity.class));
                break;

            case MENU_SECRETARY_DETAIL:
                startActivity(new Intent(this, ContactSectaryDetailActivity.class));
                break;

            default:
                result = super.onContextItemSelected(item);
                break;
        }

        return result;
    }

    public void setAllSelected(boolean isAllSelected) {
        mIsAllSelected = isAllSelected;
    }

    public void setNormalTabIf(boolean isNormalTab) {
        if (isNormalTab) {
            mTabMode = ListMode.NORMAL_TAB;
        }
    }

    public boolean isFromHomeNotify() {
        return mIsFromNotify;
    }

    public boolean isPostDelete() {
        return mIsPostDelete;
    }

    public void setPostDelete(boolean isPostDelete) {
        mIsPostDelete = isPostDelete;
    }

    /**
     * Returns the search bar's query only while mIsMultiMode is on, and null otherwise.
     */
    public String getSelectedPhoneNumber() {

        String phoneNumber = null;

        if (mIsMultiMode && mController != null) {
            phoneNumber = mController.getQuery();
        }

        return phoneNumber;
    }

    /**
     * The dialog is made once, indeterminate and cancelable, with DeleteCancelListener handling
     * cancel. ContactManager.loaded is cleared and AppState.isReady set while it shows;
     * dismissDialogIfShown sets isReady back to false.
     */
    @Override
    public void onPreDeleteContact() {
        if (isFinishing()) {
            return;
        }

        PhonePlusLog.logInfo("Contact-del onPreDeleteContact show dialog!!!!!!");

        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog.show(this, getString(R.string.wait_prompt),
                    getString(R.string.process_delete), true, true);
        }

        ContactManager.loaded = false;
        mProgressDialog.setOnCancelListener(new DeleteCancelListener(this));

        mProgressDialog.show();
        AppState.isReady = true;
    }

    /**
     * Deletes started by startMultiDelete dismiss the dialog at once. Other completions set
     * mIsPostDelete and restart a one-second timer for message 105, so three completions within a
     * second produce a single message.
     */
    @Override
    public void onPostDeleteContact() {

        if (mIsDeleting) {
            dismissDialogIfShown();
            mIsDeleting = false;
        } else {
            mIsPostDelete = true;
            PhonePlusLog.logInfo("Contact-del ui onPostDeleteContact!!!!!!");

            mHandler.removeMessages(105);
            mHandler.sendEmptyMessageDelayed(105, 1000);
        }
    }

    /**
     * Returns true only when a showing progress dialog was dismissed; returns false without
     * touching anything if the activity is finishing.
     */
    public boolean dismissDialogIfShown() {
        boolean result = false;

        if (isFinishing()) {
            return result;
        }

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            AppState.isReady = false;
            result = true;
        }
        return result;
    }

    /**
     * Hiding the page closes the popup; showing it clears any pending delete in ContactManager.
     */
    @Override
    public void setVisibleToUser(boolean isVisible) {
        if (!isVisible) {
            dismissPopupMenu();
        } else {
            resetPendingDeletes();
        }
    }

    /**
     * The presenter must exist before handleReturnFromHome and enterMultiModeFromSettings, as both
     * may call into it.
     */
    private void initStartState() {
        if (mPresenter == null) {
            mPresenter = new ContactControl(this, this, mListView, mHandler, mListHeader, this);
        }

        handleReturnFromHome();
        enterMultiModeFromSettings();
    }

    @Override
    public void onPageShown() {
    }

    @Override
    public void onPageHidden() {
    }

    @Override
    public ActivityName getActivityName() {
        return ActivityName.ContactsListActivity;
    }

    /**
     * Clears the cached UI state and closes the popup. Search is unwound first, returning to the
     * call log or dialpad if that is where the user came from, and the selection header is reset.
     * The method always ends by finishing this activity and, when present, its parent, so back on
     * this page closes the whole host.
     */
    final void exitActivity() {

        UiConfig.cachedState = null;
        dismissPopupMenu();

        if (mTabMode == ListMode.ADD_TO_EXIST) {
            finishActivity();
        }

        if (mController.isSearchMode()) {
            if (mIsFromNotify) {
                backToCallLog();
            } else if (mIsFromDialpadSearch) {
                backToDialpad();
            }

            mController.setSearchMode(false, false);
            if (mHomepage != null) {
                mHomepage.setTabsLocked(false);
            }
        }

        if (mMultiSelectHeader.getVisibility() == View.VISIBLE) {
            if (mIsFromSettings) {
                mIsFromSettings = false;
                finish();
            }

            sIsSending = false;
            PhonePlusLog.logInfo("mViewHeaderMultiSelect visible");
            mSelectAllText.setText(R.string.select_all);
            resetToNormalTab();
        }

        finish();

        if (mHomepage != null) {
            mHomepage.finish();
        }
    }
}
