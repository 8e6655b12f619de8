/*
 * Screen that lists recent calls. CallLogLoader queries the call log and calls back onCallsFetched
 * with a cursor, which is given to CallLogViewAdapter. The list is refreshed on resume, when the
 * page becomes visible, after an XMPP login response, and on content-change callbacks through
 * execute. A long press builds a context menu from the row's cursor data and a
 * ContactNameFormatter lookup, and stores the row's number, jid, name and holder in fields that
 * onContextItemSelected reads afterwards. The options popup is rebuilt on each open, offering
 * clear-all and settings.
 */
package com.huawei.phoneplus.ui.callog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.callog.CallLogLoader;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.model.AvatarInfo;
import com.huawei.phoneplus.db.model.ContactSectionColumns;
import com.huawei.phoneplus.logic.call.NotificationHelper;
import com.huawei.phoneplus.logic.calllog.CallLogCache;
import com.huawei.phoneplus.logic.calllog.CallLogListener;
import com.huawei.phoneplus.logic.calllog.CallLogManager;
import com.huawei.phoneplus.logic.calllog.CallLogObserver;
import com.huawei.phoneplus.logic.calllog.CallLogTask;
import com.huawei.phoneplus.service.net.ReceiveXmppService;
import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.PageVisibilityListener;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.ActivityProvider;
import com.huawei.phoneplus.ui.callog.adapter.CallLogViewAdapter;
import com.huawei.phoneplus.ui.callog.adapter.CallViewHolder;
import com.huawei.phoneplus.ui.callog.helper.ContactNameFormatter;
import com.huawei.phoneplus.ui.contact.detail.ContactDetailActivity;
import com.huawei.phoneplus.ui.widget.PopMenu;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

public class RecentCallsListActivity extends Activity implements CallLogTask,
        CallLogObserver, CallLogListener,
        ReceiveXmppService.XmppLoginCallBack, PageVisibilityListener, ActivityProvider {
    /**
     * These ids match the case numbers in onContextItemSelected, so changing one means changing
     * its case too.
     */
    private static final int MENU_DELETE = 1;
    private static final int MENU_DIAL = 2;
    private static final int MENU_ADD_CONTACT = 3;
    private static final int MENU_VIEW_CONTACT = 4;
    private static final int MENU_CALL = 5;
    private static final int MENU_CONTACT_MESSAGE = 6;

    private CallLogLoader callLogLoader;

    CallLogViewAdapter adapter;

    ImageButton menuButton;

    ImageButton dialButton;
    private RelativeLayout headerLayout;
    private RelativeLayout listContainer;
    private TextView titleView;
    private ListView listView;
    private ContactNameFormatter phoneNumberResolver;
    /**
     * phoneNumber, jid, headerName and selectedViewHolder hold the last long-pressed row;
     * onCreateContextMenu sets them before any context item is handled.
     */
    private String phoneNumber;
    private String jid;
    private String voiceMailNumber;
    private ProgressDialog progressDialog;
    private String headerName;
    CallViewHolder selectedViewHolder;
    /**
     * Set by setVisibleToUser; while it is false, toggleOptionsMenu does nothing and returns
     * false.
     */
    private boolean visible;
    PopMenu optionsPopup;
    /**
     * Static and shared with OptionsMenuListener; buildOptionsMenu sets them to match the item
     * order it builds.
     */
    static int clearMenuIndex = 0;
    static int settingsMenuIndex = 1;

    /**
     * 0 gives the "all calls" title in onCallsFetched; any other value gives the missed-calls
     * title. It is passed to every fetch.
     */
    int callType;
    /**
     * Set true by onPageShown and cleared by onPageHidden and by setVisibleToUser(true).
     */
    private boolean pendingRefresh = false;

    @Override
    public void onQueryFinished() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showProgress() {
        // The dialog is created on the first call and reused; later calls only show it again.
        if (progressDialog == null){
            progressDialog = ProgressDialog.show(this, getString(R.string.md_No), getString(R.string.report_progress), true, false);
        }
        progressDialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recent);
        // Registers this screen in AppState.logQueue and as the XMPP login callback; onDestroy
        // removes both.
        AppState.logQueue.add(RecentCallsListActivity.this);
        ReceiveXmppService.mXmppLoginCallBack = this;
        this.headerLayout = (RelativeLayout)findViewById(R.id.minus_call_header);
        this.listContainer = ((RelativeLayout)findViewById(R.id.minus_contact_header_listContainer));
        this.titleView = ((TextView)findViewById(R.id.minus_contact_header));
        this.listView = ((ListView)findViewById(R.id.minus_list_view));
        this.callLogLoader = new CallLogLoader(getContentResolver(), this);
        this.phoneNumberResolver = new ContactNameFormatter(getResources());
        // The adapter starts with no cursor; onCallsFetched supplies it.
        this.adapter = new CallLogViewAdapter(this, this, null);
        this.listView.setAdapter(adapter);
        // ListView shows this view whenever the adapter is empty.
        this.listView.setEmptyView(findViewById(R.id.minus_empty_view));
        // Kept so that every ContactNameFormatter lookup in the context menu receives the device's
        // voicemail number.
        this.voiceMailNumber = (
                (TelephonyManager) getSystemService("phone")).getVoiceMailNumber();
        this.callType = 0;
        this.setupButtons();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        boolean flag = true;
        switch (menuItem.getItemId()) {
            case 1:
                showConfirmDialog(deleteListener, R.string.md_deleting_blacklist_entry);
                break;
            case 2:
                dialSelected();
                break;
            case 3:
                 // If the row's cursor gave no jid, it is looked up from the number before adding
                 // the contact; the result is kept in the field.
                 if (  TextUtils.isEmpty(jid)) {
                     jid = new ContactDataManager().getPPJidFromNum(
                             phoneNumber);
                 }
                 ContactActionHelper.addContact(this, this.phoneNumber, jid);
                 break;
            case 4:
                 // As the row's panel does: a saved contact opens in its detail, another number
                 // in a new contact.
                 if (TextUtils.isEmpty(this.selectedViewHolder.contactId)) {
                     ContactActionHelper.getInstance().createContact(this, this.phoneNumber);
                     break;
                 }
                 Intent intent = new Intent(this, ContactDetailActivity.class);
                 intent.putExtra("contactId", this.selectedViewHolder.contactId);
                 intent.putExtra("contactName", this.headerName);
                 startActivity(intent);
                 break;
            case 5:
                 // Places a call to the resolved number, which may differ from the raw cursor
                 // number (see onCreateContextMenu).
                 ContactActionHelper.getInstance().call(this, phoneNumber);
                 break;
            case 6:
                 if (TextUtils.isEmpty(jid)) {
                     jid = new ContactDataManager().getPPJidFromNum(
                             phoneNumber);
                 }
                 ContactActionHelper.sendContactMessage(this, this.phoneNumber, jid, 1);
                 break;
            default:
                // Ids not listed here, including the SMS item added with Menu.NONE, are passed to
                // the superclass.
                flag = super.onContextItemSelected(menuItem);
                break;
        }
        return flag;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo menuInfo) {
        // The row view's tag must be a CallViewHolder; its position selects the cursor row that
        // supplies the jid and number.
        this.selectedViewHolder = (CallViewHolder) view.getTag();
        Cursor itemCursor = this.adapter.getCursor();
        if (itemCursor.moveToPosition(this.selectedViewHolder.position)) {
            // The jid comes from the DISPLAY_INDEX column and the raw number from column 1.
            jid = itemCursor.getString(ContactSectionColumns.DISPLAY_INDEX);
            PhonePlusLog.logInfo(4, this,
                    "RecentCallsListActivity onCreateContextMenu jid = " + jid);
            String number = itemCursor.getString(1);
            final AvatarInfo query = this.phoneNumberResolver.lookup(
                    number, this.voiceMailNumber, null);
            // A null lookup result leaves the menu empty; no fields other than jid and
            // selectedViewHolder change.
            if (query != null) {
                phoneNumber = number;
                // For a signed-in user with site id 1, a number whose split country part is "0086"
                // is replaced by the lookup's summary; any other number is kept.
                if ((AppState.currentLoginInfo.get() != null)
                        && (AppState.currentLoginInfo.get().getSiteId() == 1)) {
                    PhonePlusLog.logInfo("RecentCallsListActivity onCreateContextMenu: SiteId() == 1");
                    phoneNumber = "0086".equals(FormatUtils.splitCountryIso(number)[0]) ? query.getSummary() : number;
                }
		PhonePlusLog.logInfo("RecentCallListActivity onCreateContextMenu: mPhoneNumber = " + phoneNumber);
                headerName = selectedViewHolder.name;
                setMenuHeader(contextMenu, headerName);
                // Special numbers get only the contact items and delete; other numbers get the
                // full set in the order below.
                if (!addMenuForNumber(contextMenu, phoneNumber, jid)) {
                    addContactMenuItems(contextMenu, this.phoneNumber, jid);
                    addViewContactItem(contextMenu, query.getPhotoUri());
                    addSmsItems(contextMenu, query);
                    addCallItem(contextMenu, headerName, query);
                    addDeleteItem(contextMenu);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PhonePlusLog.logInfo("RecentCallLogList, onResume()");
        // Each resume clears the adapter's cache and re-queries, so changes made while away
        // appear.
        refreshCalls(callType);
    }

    public CallLogViewAdapter getAdapter() {
        return this.adapter;
    }

    private final View.OnClickListener backButtonListener = new BackButtonListener(this);

    private final View.OnClickListener menuClickListener = new ToggleViewClickListener(this);

    @Override
    public void onCallsFetched(Cursor cursor) {
        // Skipped while finishing, so a late loader callback does not touch the views.
        if (this != null && !isFinishing()) {
            // A null cursor only logs and leaves the current list as it is.
            if (cursor == null) {
                PhonePlusLog.logInfo(4, this, "onCallsFetched! combinedCursor == null");
            } else {
                PhonePlusLog.logInfo(4, this, "onCallsFetched! finish fetchCalls!");
                // Resets the flag that queryCalls set to true before fetching.
                this.adapter.setEmptyAllowed(false);
                this.adapter.setCallCursor(cursor);
                if (this.adapter.isEmpty()) {
                    // An empty result hides the header container; the empty view set in onCreate
                    // is shown instead.
                    this.listContainer.setVisibility(View.GONE);
                } else {
                    if (callType != 0) {
                        this.titleView.setText(getString(R.string.callog_view_showMiss).toUpperCase());
                    } else {
                        this.titleView.setText(getString(R.string.callog_view_showAll).toUpperCase());
                    }
                    this.listContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void execute() {
        PhonePlusLog.logInfo(4, this, "onContentChanged! callback fetchCalls!");
        queryCalls(callType);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = true;
        PhonePlusLog.logInfo("RecentCallsListActivity: onKeyDown");
        PhonePlusLog.logInfo("qzt RecentCallsListActivity ");
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returns false while the page is hidden, so the key goes to the default handling.
            isDown = toggleOptionsMenu();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            PhonePlusLog.logInfo("qzt RecentCallsListActivity back");
            // The Wi-Fi sleep tip is shown at most once. It needs the cache to ask for it, Wi-Fi
            // sleep to be on, and the tip not yet shown, and it is marked shown before display.
            if (CallLogCache.getInstance().shouldShowWlanTip() && ContactActionHelper.getInstance().isWifiSleepEnabled(this)
                    && !ContactActionHelper.getInstance().isWifiTipShown(this)) {
                ContactActionHelper.getInstance().setWifiTipShown(this, true);
                // "Settings" opens Wi-Fi settings and exits, and the negative button exits;
                // cancelling the dialog only closes it.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle("提示").setMessage("当前无线网络可能休眠，将影响您接听来电，建议关闭WLAN休眠功能。")
                        .setPositiveButton("设置", new WifiSettingsListener(this))
                        .setNegativeButton(R.string.md_edit_nickname_cancel, new CancelExitListener(this))
                        .create();
                dialog.show();
            } else {
            	exitActivity();
            }
       } else if (KeyEvent.KEYCODE_SEARCH == keyCode) {
            // Search closes the options popup and opens search, then still passes the key to the
            // superclass.
            AppState.isNotifyEnabled = true;
            dismissOptionsMenu();
            ContactActionHelper.getInstance().openSearch(this, true);
            isDown = super.onKeyDown(keyCode, event);
        } else {
            isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PhonePlusLog.logInfo(4, this, "RecentCallsListActivity onPause!");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the adapter's lookup thread and releases its cursor before closing the loader,
        // then undoes the registrations from onCreate.
        this.adapter.stopLookupThread();
        this.adapter.setCallCursor(null);
        this.callLogLoader.close();
        AppState.logQueue.remove(this);
        ReceiveXmppService.mXmppLoginCallBack = null;
        if (this.optionsPopup != null) {
            this.optionsPopup = null;
        }
    }

    /**
     * Allows the adapter to be empty while the fetch runs; onCallsFetched disables it again when
     * data arrives.
     */
    private void queryCalls(int callType2) {
        this.adapter.setEmptyAllowed(true);
        this.callLogLoader.fetchCalls(callType2);
    }

    /**
     * A full refresh: clears the adapter cache and click timing, collapses any expanded row (-1
     * means none), then fetches calls of the given type.
     */
    final void refreshCalls(int type){
        this.adapter.clearCache();
        this.adapter.resetClickTime();
        PhonePlusLog.logInfo("callog query for type" + type);
        this.adapter.mExpandedPosition = -1;
        queryCalls(type);
    }


    /**
     * Returns true when the jid is non-empty or, failing that, when isPPNumberInDb accepts the
     * number; only then are add-contact and message items offered.
     */
    private boolean isUnknownNumber(String phoneNumber, String jid) {
        boolean b = jid != null && jid.length() != 0;
        if (!b) {
            b = new ContactDataManager().isPPNumberInDb(phoneNumber);
        }
        return b;
    }

    /**
     * True only when the lookup has a photo URI and is neither selected nor hidden; this gates the
     * dial, SMS and call items.
     */
    private boolean canSendMessage(AvatarInfo avatarInfo) {
        return avatarInfo.getPhotoUri() != null && !avatarInfo.isSelected() && !avatarInfo.isHidden();
    }

    /**
     * Runs the clear-all action after the options popup's confirmation.
     */
    final DialogInterface.OnClickListener confirmListener = new ClearLogClickListener(this);

    /**
     * Runs the single-entry delete after the context menu's confirmation.
     */
    private final DialogInterface.OnClickListener deleteListener = new DeleteLogClickListener(this);

    /**
     * Returns false only when the page is not visible. Otherwise it closes a showing popup, or
     * builds a new one, shows it from the bottom and sets popupFromMenuKey so MenuKeyListener
     * ignores the next menu event.
     */
    final boolean toggleOptionsMenu() {
        boolean b = true;
        if (!visible) {
            b = false;
        }
        else if (optionsPopup != null && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
        } else if (buildOptionsMenu()) {
            optionsPopup.setFromBottom(true);
            optionsPopup.toggleOnDecor();
            popupFromMenuKey = true;
        }
        return b;
    }

    boolean popupFromMenuKey = false;

    /**
     * Builds a new popup each time and returns false while finishing. With rows, the items are
     * [clear, settings] with clear=0 and settings=1; with none, the item is [settings] with
     * settings=0 and clear=1.
     */
    private boolean buildOptionsMenu() {
        boolean b = false;
        if (!isFinishing()) {
            this.optionsPopup = null;
            int width = (int) getResources().getDimension(R.dimen.dip4_366_9);
            clearMenuIndex = 0;
            settingsMenuIndex = 1;
            int[] items = { R.string.md_clear_calls_title, R.string.md_action_settings};

            // Without entries only the settings item is offered
            if (this.adapter == null || this.adapter.isEmpty()) {
                items = new int[]{ R.string.md_action_settings};
                clearMenuIndex = 1;
                settingsMenuIndex = 0;
            }

            this.optionsPopup = new PopMenu(this, R.id.minus_call_header, items, width, (int) getResources().getDimension(R.dimen.dip4_240), UiConfig.hasMenuKey);
            this.optionsPopup.setOnMenuItemClickListener(new OptionsMenuListener(this));
            // The popup layout must be focusable in touch mode for MenuKeyListener to receive the
            // menu key.
            this.optionsPopup.layout.setFocusableInTouchMode(true);
            this.optionsPopup.layout.setOnKeyListener(new MenuKeyListener(this));
            b = true;
        }
        return b;
    }

    /**
     * Without a hardware menu key, the right button opens options and the second button runs
     * menuClickListener. With one, the second button is hidden and the right button takes the add
     * icon and menuClickListener, so options open only from the key.
     */
    private void setupButtons() {
        final ImageButton backButton = (ImageButton) findViewById(R.id.minus_left_button);
        this.menuButton = (ImageButton) findViewById(R.id.minus_right_button);
        this.dialButton = (ImageButton) findViewById(R.id.minus_right_second_button);
        this.dialButton.setImageResource(R.drawable.md_add_icon);
        if (!UiConfig.hasMenuKey && !ContactActionHelper.hasPermanentMenuKey(this)) {
            PhonePlusLog.logInfo(4, this, "no hard menu key!");
            this.menuButton.setOnClickListener(new MenuButtonListener(this));
            this.dialButton.setOnClickListener(menuClickListener);
        } else {
            PhonePlusLog.logInfo(4, this, "has hard menu key!");
            this.dialButton.setVisibility(View.GONE);
            this.menuButton.setImageResource(R.drawable.md_add_icon);
            this.menuButton.setOnClickListener(menuClickListener);
        }
        backButton.setOnClickListener(backButtonListener);
    }

    /**
     * The positive button runs the given listener; cancel and outside taps just close the dialog.
     */
    void showConfirmDialog(DialogInterface.OnClickListener onClickListener, int titleRes) {
        new AlertDialog.Builder(this).setTitle(R.string.md_No).setIcon(android.R.drawable.ic_dialog_alert).setMessage(titleRes).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, onClickListener).setCancelable(true).create().show();
    }

    /**
     * Dials the holder's own number, not the resolved phoneNumber field; it does nothing when no
     * row or number is present.
     */
    private void dialSelected() {
        if (this.selectedViewHolder != null && this.selectedViewHolder.number != null) {
            Intent intent = new Intent("com.huawei.action.dial");
            intent.putExtra("phonenum_jid", this.selectedViewHolder.number);
            startActivity(intent);
        }
    }

    /**
     * Only cancels the missed-call notification.
     */
    private void resetNetworkState() {
        NotificationHelper.getInstance().cancelMissedCallNotification();
    }

    /**
     * Returns true only if a showing popup was closed; exitActivity uses this so that back first
     * closes the popup.
     */
    private boolean dismissOptionsMenu() {
        boolean exist = false;
        if (optionsPopup != null && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
            exist = true;
        }
        return exist;
    }

    private void setMenuHeader(ContextMenu contextMenu, String headerName) {
        if (!TextUtils.isEmpty(headerName)) {
            contextMenu.setHeaderTitle(headerName);
        } else {
            // Unnamed rows show the number resolved for this press as the header.
            contextMenu.setHeaderTitle(this.phoneNumber);
        }
    }

    /**
     * Returns true for numbers the formatter marks as special, after adding only the contact and
     * delete items.
     */
    private boolean addMenuForNumber(ContextMenu contextMenu, String phoneNumber, String jid) {
        boolean isMatch = false;
        if (this.phoneNumberResolver.isSpecialNumber(phoneNumber)) {
            addContactMenuItems(contextMenu, phoneNumber, jid);
            addDeleteItem(contextMenu);
            isMatch = true;
        }
        return isMatch;
    }

    private void addDeleteItem(ContextMenu contextMenu) {
        contextMenu.add(Menu.NONE, MENU_DELETE, Menu.NONE, R.string.md_remove_call_item);
    }

    private void addContactMenuItems(ContextMenu contextMenu, String phoneNumber, String jid) {
        if (isUnknownNumber(phoneNumber, jid)) {
            contextMenu.add(Menu.NONE, MENU_ADD_CONTACT, Menu.NONE,
                    getResources().getString(R.string.md_add_contact_item));
            if (UiConfig.messageEnabled) {
                contextMenu.add(Menu.NONE, MENU_CONTACT_MESSAGE, Menu.NONE,
                        getResources().getString(R.string.md_menu_contact_message));
            }
        }
    }

    private void addViewContactItem(ContextMenu contextMenu, Uri uri) {
        if (uri != null) {
            contextMenu.add(Menu.NONE, MENU_VIEW_CONTACT, Menu.NONE,
                    getResources().getString(R.string.md_view_contact_item));
        }
    }

    private void addSmsItems(ContextMenu contextMenu, AvatarInfo avatarInfo) {
        if (canSendMessage(avatarInfo)) {
            contextMenu.add(Menu.NONE, MENU_DIAL, Menu.NONE, R.string.md_dial_item);
            // This item has no id of its own and carries a SENDTO intent for sms: with the
            // resolved number.
            contextMenu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.md_send_sms_item)
                    .setIntent(new Intent("android.intent.action.SENDTO", Uri.fromParts("sms", phoneNumber, null)));
        }
    }

    private void addCallItem(ContextMenu contextMenu, String headerName, AvatarInfo query) {
        // The call item is offered only for rows without a name, and only when canSendMessage also
        // passes.
        if (TextUtils.isEmpty(headerName)) {
            if (canSendMessage(query)) {
                contextMenu.add(Menu.NONE, MENU_CALL, Menu.NONE, R.string.md_menu_call);
            }
        }
    }

    @Override
    public void setVisibleToUser(boolean visibleToUser) {
        // The flag is stored so that toggleOptionsMenu can block the popup while the page is
        // hidden.
        if (visible != visibleToUser) {
            visible = visibleToUser;
        }
        PhonePlusLog.logInfo("new calllog cannot diappear:  visible = " + visibleToUser);
        // Becoming visible refreshes the list and cancels the missed-call notification. Becoming
        // hidden marks the call log for update, stops lookups and closes the popup.
        if (visibleToUser) {
            PhonePlusLog.logInfo("new calllog cannot diappear:  refreshData");
            refreshCalls(callType);
            resetNetworkState();
            pendingRefresh = false;
        } else {
            PhonePlusLog.logInfo("new calllog cannot diappear:  updateOnTransition");
            CallLogManager.getInstance().setNeedUpdate(true);
            this.adapter.stopLookupThread();
            dismissOptionsMenu();
        }
    }

    @Override
    public void onLoginResponse() {
        // The signed-in jid decides which free calls are listed.
        runOnUiThread(new RefreshCallsRunnable(this));
    }

    @Override
    public void onPageShown() {
        pendingRefresh = true;
    }

    @Override
    public void onPageHidden() {
        pendingRefresh = false;
        dismissOptionsMenu();
        ContactActionHelper.getInstance().dismissPopup();
    }

    @Override
    public ActivityName getActivityName() {
        return ActivityName.RecentCallsListActivity;
    }

    final void exitActivity() {
    	// Clears the current page. If a popup was open, the call only closes the popup; otherwise
    	// it finishes this activity and its parent, so it must run inside a parent activity.
    	UiConfig.currentPage = null;
        if(!dismissOptionsMenu()){
        	AppState.isNotifyEnabled = true;
        	finish();
        	getParent().finish();
        }
    }

}
