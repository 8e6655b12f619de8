/*
 * Shows the details of one or more call-log entries. The ids come from the launching intent, and
 * the matching rows are read from both the system call log and the app's own call-log provider.
 * Each row is resolved against contacts and becomes a ContactMatch, and the merged list is shown
 * in a ListView. A header action item offers calling or texting the number, and an overflow
 * PopMenu offers removal and editing. Loading starts from onResume through LoadDetailsTask.
 * Package-private fields such as phoneNumber, hasPhoneNumber and isReadOnly are read here but not
 * assigned in this class body, so helper objects given this activity can set them.
 */
package com.huawei.phoneplus.ui.callog;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.db.callog.CallLogProvider;
import com.huawei.phoneplus.db.contact.ContactLookup;
import com.huawei.phoneplus.db.model.ContactEntry;
import com.huawei.phoneplus.db.model.ContactMatch;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.call.CallPlusInterface;
import com.huawei.phoneplus.logic.calllog.ContactPhotoManager;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;
import com.huawei.phoneplus.ui.callog.adapter.CallLogAdapter;
import com.huawei.phoneplus.ui.callog.helper.CallLogFormatter;
import com.huawei.phoneplus.ui.callog.helper.CallDetailsFormatter;
import com.huawei.phoneplus.ui.callog.helper.ContactNameFormatter;
import com.huawei.phoneplus.ui.widget.PopMenu;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.Collections;

public class CallDetailActivity extends BaseActivity
{
	CallDetailsFormatter itemViewBuilder;
	ContactNameFormatter phoneFormatter;
	/**
	 * When true, bindActionItem disables the action label and hides its icon, and updateActionMenu
	 * leaves out the edit-number entry.
	 */
	boolean isReadOnly;
	
	public static final String EXTRA_CALL_LOG_IDS_KEY = "EXTRA_CALL_LOG_IDS";
	public static final String EXTRA_FREE_CALL_LOG_IDS_KEY = "EXTRA_FREE_CALL_LOG_IDS";
	public static final int TYPE_CALL_LOG = 0;
	public static final int TYPE_FREE_CALL_LOG = 1;
	/**
	 * Positions matter: buildCallRecord reads these columns by index, so reordering them changes
	 * which value lands in which field.
	 */
	private static final String[] CALL_LOG_COLUMNS = new String[] { "date", "duration", "number", "type" };
	/**
	 * Same leading columns as CALL_LOG_COLUMNS, so buildCallRecord can share its index reads;
	 * index 4 is read only for free calls.
	 */
	private static final String[] CALL_LOG_COLUMNS_WITH_TRAFFIC = new String[] { "date", "duration", "number", "type", "traffic" };
	private static final int CALL_TYPE_INCOMING = 0;
	private static final int CALL_TYPE_OUTGOING = 1;
	private static final int CALL_TYPE_MISSED = 2;
	private static final int CALL_TYPE_VOICEMAIL = 3;
	private static final int CALL_TYPE_REJECTED = 4;
	private LayoutInflater inflater;
	private Resources resources;
	private CallLogFormatter resourceLabels;
	/**
	 * Set only by loadCallLogs from the intent extras; startDelete reuses them, so before a load
	 * they are null and startDelete builds empty id lists.
	 */
	private long[] callLogIds;
	private long[] freeCallLogIds;
	private int[] actionIcons;
	String phoneNumber;
	boolean hasPhoneNumber;
	String headerText;
	String detailText;
	String contactName;
	Handler uiHandler;
	private ContactLookup contactLookup;
	private ContactPhotoManager callLogManager;
	CallPlusInterface callDialer;
	TextView titleView;
	private View headerDivider;
	private ImageView callIcon;
	private ImageButton callButton;
	private ImageView avatarView;
	ImageView detailsButton;
	private LinearLayout headerLayout;
	private ImageButton overflowButton;
	PopMenu actionMenu;
	/**
	 * Set to true when the menu key opens the action menu.
	 */
	boolean isMenuShown = false;
	ContactManager contactManager;
	AlertDialog confirmDialog = null;
	private final View.OnClickListener actionClickListener = new CallActionListener(this);
	private final View.OnClickListener iconClickListener = new ActivityStartClickListener(this);

	final View.OnClickListener smsClickListener = new ContactActionClickListener(this);

	private final View.OnClickListener headerClickListener = new CloseClickListener(this);
	private final View.OnClickListener overflowClickListener = new ActionMenuClickListener(this);
	private static final int ACTION_CALL = 0;
	private static final int ACTION_SMS = 1;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_detail);
		// The string is the Context.LAYOUT_INFLATER_SERVICE name; the inflater is handed to
		// CallLogAdapter in showCallLogs.
		inflater = ((LayoutInflater) getSystemService("layout_inflater"));
		resources = getResources();
		uiHandler = new CallDetailHandler(this);
		resourceLabels = new CallLogFormatter(getResources());
		phoneFormatter = new ContactNameFormatter(resources);
		itemViewBuilder = new CallDetailsFormatter(resources, resourceLabels,phoneFormatter);
		callLogManager = ContactPhotoManager.getInstance();
		callDialer = CallPlusInterface.getInstance();
		contactManager = ContactManager.getInstance();
		// Shared by every buildCallRecord call to resolve numbers to contacts.
		contactLookup = new ContactLookup(null);
		titleView = ((TextView) findViewById(R.id.call_detail_title));
		headerDivider = findViewById(R.id.call_detail_header_divider);
		callIcon = ((ImageView) findViewById(R.id.call_detail_call_icon));
		callButton = ((ImageButton) findViewById(R.id.call_detail_call_button));
		avatarView = ((ImageView) findViewById(R.id.call_detail_avatar));
		detailsButton = ((ImageView) findViewById(R.id.call_detail_details_button));
		headerLayout = ((LinearLayout) findViewById(R.id.call_detail_header_layout));
		overflowButton = ((ImageButton) findViewById(R.id.call_detail_overflow_button));
		// 8 is View.GONE and 0 is View.VISIBLE: the on-screen overflow button is hidden when the
		// device has a hardware menu key or ContactActionHelper asks for the menu to be hidden.
		overflowButton.setVisibility((UiConfig.hasMenuKey) ||
				(ContactActionHelper.shouldHideMenu(this)) ? 8 : 0);
		headerLayout.setOnClickListener(headerClickListener);
		overflowButton.setOnClickListener(overflowClickListener);
		// Cleared again in onPause, so it points at this activity only while it is between
		// onCreate and onPause.
		AppState.previousActivity = this;
		// Registered under key 9; onDestroy removes the same key, so both numbers must stay in
		// step.
		HandlerManager.registerHandler(9, uiHandler);
	}

	protected void onStop() {
		super.onStop();
		dismissActionMenu();
		// Runs after the menu is dismissed, so nothing opened from the popup outlives the stop.
		ContactActionHelper.getInstance().release();
	}

	protected void onDestroy() {
		HandlerManager.removeHandler(9);
		super.onDestroy();
	}

	public void onResume()
	{
		super.onResume();
		// Reloads on every resume, not just on create, so entries changed while the activity was
		// in the background are picked up.
		refreshCallLogs();
	}

	protected void onPause() {
		AppState.previousActivity = null;
		super.onPause();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		switch (keyCode) {
		// 82 is KeyEvent.KEYCODE_MENU. With no menu built yet the key is reported unconsumed so
		// the platform can handle it.
		case 82:
			if (actionMenu == null) {
				consumed = false;
				break;
			}

			// The popup layout must take focus in touch mode for CallDetailMenuKeyListener to
			// receive key events while the menu is open.
			actionMenu.layout.setFocusableInTouchMode(true);
			actionMenu.layout.setOnKeyListener(new CallDetailMenuKeyListener(this));
			actionMenu.setFromBottom(UiConfig.hasMenuKey);
			isMenuShown = true;
			actionMenu.toggleOnAnchor();
			break;
		// 4 is KEYCODE_BACK: if an open menu was dismissed the key is consumed; otherwise control
		// falls through to default and the base class handles back.
		case 4:
			if (dismissActionMenu())
				break;
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		// 5 is KEYCODE_CALL: it dials phoneNumber directly through callDialer and counts as
		// consumed.
		case 5:
			callDialer.makeCsCall2(phoneNumber);
		}

		return consumed;
	}

	private void refreshCallLogs() {
		new LoadDetailsTask(this).execute(new Void[0]);
	}

	final void setCallButton(Intent intent, int resId, String contentDescription, boolean hasNumber)
	{
		// 4 is View.INVISIBLE, so with no number the call icon, button, title and divider keep
		// their layout space but are not drawn.
		if (!hasNumber) {
			callIcon.setVisibility(4);
			callButton.setVisibility(4);
			titleView.setVisibility(4);
			headerDivider.setVisibility(4);
			return;
		}

		callIcon.setVisibility(0);
		callIcon.setImageResource(resId);
		callButton.setVisibility(0);
		// A new listener per call binds the given intent, so calling this again replaces the
		// intent used by the button.
		callButton.setOnClickListener(new CallButtonClickListener(this, intent));
		callButton.setContentDescription(contentDescription);
		titleView.setVisibility(0);
		headerDivider.setVisibility(0);
	}

	final void showContactActions(ContactMatch detailEntry, boolean registered, CharSequence phoneLabel)
	{
		if (hasPhoneNumber) {
			// The action label is built from the entry's display name and phonetic name through
			// phoneFormatter.
			CharSequence contactName = phoneFormatter.getDisplayNumber(detailEntry.displayName,detailEntry.phoneticName);
			CharSequence callDescription = getString(R.string.menu_callNumber, new Object[] { contactName });

			Intent callIntent = new Intent("android.intent.action.CALL", Uri.fromParts("tel", phoneNumber, null));

			MenuItem2 callItem = new MenuItem2(callDescription.toString(), callIntent, getString(R.string.call_assistant, new Object[] { phoneLabel }));

			// When the entry has both a label and a display name, the number-type title is
			// replaced by the platform's localized label for detailEntry.type and subLabel.
			if ((!TextUtils.isEmpty(detailEntry.label))&&!TextUtils.isEmpty(detailEntry.displayName)) {
				callItem.title =ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, detailEntry.type, detailEntry.subLabel); 
			}

			// A texting target is added only when phoneFormatter says the number can receive SMS.
			if (phoneFormatter.canSendSmsTo(phoneNumber)) {
				Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.fromParts("sms", phoneNumber, null));

				CharSequence smsLabel = getString(R.string.description_send_text_message, new Object[] { phoneLabel });
				callItem.setTarget(R.drawable.ic_text_holo_light, smsIntent, smsLabel.toString());
			}

			callItem.setChecked(registered);
			bindActionItem(callItem);
		} else {
			// With no number the whole photo header is removed instead of showing an empty action
			// row.
			hideHeader();
		}
	}

	void showCallLogs(ArrayList callRecords, boolean hasAvatar)
	{
		ListView callList = (ListView) findViewById(R.id.call_detail_call_list);

		// A fresh adapter is built on each refresh. The final false and the list-header view are
		// passed straight to CallLogAdapter.
		CallLogAdapter adapter = new CallLogAdapter(this, inflater, resourceLabels, callRecords, false, hasAvatar, findViewById(R.id.call_detail_list_header));

		callList.setAdapter(adapter);

		ListHeightCalculator heightControl = new ListHeightCalculator(this);

		// ScrollBinder ties the list to ListHeightCalculator, which is constructed with this
		// activity.
		ScrollBinder.attach(heightControl, callList);
	}

	final ArrayList loadCallLogs() {
		callLogIds = getIntent().getLongArrayExtra("EXTRA_CALL_LOG_IDS");
		freeCallLogIds = getIntent().getLongArrayExtra("EXTRA_FREE_CALL_LOG_IDS");

		ArrayList records = new ArrayList();
		Cursor callCursor = null;
		ContentResolver resolver = getContentResolver();

		StringBuilder callIdStringBuilder = new StringBuilder();
		StringBuilder freeCallIdStringBuilder = new StringBuilder();

		// Joins the ids into a comma list for the SQL IN clause, with a comma only between ids;
		// for ids {12, 15, 20} this gives "12,15,20" and the selection "_id IN (12,15,20)".
		if ((callLogIds != null) && (callLogIds.length != 0)) {
			long[] callIds = callLogIds; int callIdCount = callLogIds.length;
			for (int j = 0; j < callIdCount; j++) { 
				long callId = callIds[j];

				if (callIdStringBuilder.length() != 0) {
					callIdStringBuilder.append(",");
				}
				callIdStringBuilder.append(callId);
			}
		}

		if ((freeCallLogIds != null) && (freeCallLogIds.length != 0)) {
			long[] freeCallIds = freeCallLogIds; int freeCallIdCount = freeCallLogIds.length;
			for (int l = 0; l < freeCallIdCount; l++) {
				long freeCallId = freeCallIds[l];

				if (freeCallIdStringBuilder.length() != 0) {
					freeCallIdStringBuilder.append(",");
				}
				freeCallIdStringBuilder.append(freeCallId);
			}
		}
		try
		{
			// Any exception from the query or the row loop is logged and the system entries read
			// so far are kept, so a failure here does not stop the free-call query below.
			callCursor = resolver.query(CallLog.Calls.CONTENT_URI, CALL_LOG_COLUMNS, "_id IN (" + callIdStringBuilder + ")", null, null);
			while ((callCursor != null) && (callCursor.moveToNext())) {
				records.add(buildCallRecord(callCursor, false));
			}
		} catch (Exception e) {
			PhonePlusLog.logError(e.getMessage());
		}
		finally
		{
			if (callCursor != null) {
				// The finally block closes the cursor whether the loop ends normally or throws.
				CursorCloser.close(callCursor);
			}
		}

		// Reset so the second finally block cannot close the first, already-closed cursor again.
		callCursor = null;

		// Free calls come from the app's own provider and also carry the traffic column.
		try
		{
			callCursor = resolver.query(CallLogProvider.CONTENT_URI, CALL_LOG_COLUMNS_WITH_TRAFFIC, "_id IN (" + freeCallIdStringBuilder + ")", null, null);
			while ((callCursor != null) && (callCursor.moveToNext())) {
				// Passing true makes buildCallRecord read the traffic column that only this
				// projection includes.
				records.add(buildCallRecord(callCursor, true));
			}
		}
		catch (Exception e)
		{
			PhonePlusLog.logError(e.getMessage());
		}
		finally
		{
			if (callCursor != null) {
				CursorCloser.close(callCursor);
			}

		}

		// Sorting once after both queries merges system and free-call records into one ordering
		// instead of two separate blocks.
		Collections.sort(records, new DateDescComparator(this));
		return records;
	}

	private ContactMatch buildCallRecord(Cursor cursor, boolean isFreeCall) {
		String phoneNumber = cursor.getString(2);
		long callLogId = cursor.getLong(0);
		long callDate = cursor.getLong(1);
		int callType = cursor.getInt(3);
		ContactEntry detailEntry;
		// Contacts are looked up only for numbers that phoneFormatter says can be called; other
		// numbers get no contact data.
		if (phoneFormatter.canPlaceCallsTo(phoneNumber)) {
			detailEntry = contactLookup.lookupNumber(phoneNumber, null);
		} else {
			detailEntry = null;
		}

		CharSequence phoneLabel = null;
		String contactDisplayName = "";
		int phoneType = 0;
		String phoneticName = "";
		long contactId = 0L;
		Uri contactUri = null;
		String lookupKey = null;

		// Without a contact match the label is the formatted number and the name stays "", the
		// type 0, the contact id 0 and the URI and lookup key null.
		if (detailEntry == null) {
			phoneLabel = phoneFormatter.getDisplayNumber(phoneNumber, null);
		} else {
			phoneLabel = detailEntry.organization;
			contactDisplayName = detailEntry.name;
			phoneType = detailEntry.type;
			phoneticName = detailEntry.phoneticName;
			contactId = detailEntry.contactId;
			contactUri = detailEntry.contactUri;
			lookupKey = detailEntry.lookupKey;
		}

		long freeCallTraffic = 0L;
		if (isFreeCall) {
			// Only free-call cursors have index 4; ordinary call-log rows keep a traffic value of
			// 0.
			freeCallTraffic = cursor.getLong(4);
		}

		// Each record carries a one-element type array holding this row's call type.
		int[] callTypes = { callType };

		return new ContactMatch(phoneNumber, phoneLabel, null, null, callTypes, callLogId, callDate, contactDisplayName, phoneType, phoneticName, contactUri, contactId, freeCallTraffic, false, lookupKey);
	}

	final void updateActionMenu()
	{
		// A writable entry with a number gets two menu entries, remove and edit before calling;
		// otherwise only remove is offered.
		if ((hasPhoneNumber) && (!isReadOnly))
			actionIcons = new int[] { R.string.recentCalls_removeFromRecentList, R.string.recentCalls_editNumberBeforeCall };
		else {
			actionIcons = new int[] { R.string.recentCalls_removeFromRecentList };
		}

		// The menu is rebuilt on each call, so the previous PopMenu and its listener are replaced.
		actionMenu = new PopMenu(this, R.id.call_detail_menu_anchor, actionIcons, UiConfig.hasMenuKey);
		actionMenu.setOnMenuItemClickListener(new DetailMenuListener(this));
	}

	void updateAvatar(String number, long personId)
	{
		// Only personId is passed to the photo loader; the number argument is not used.
		callLogManager.loadPhoto(avatarView, personId, true, false);
	}

	private void hideHeader() {
		findViewById(R.id.call_detail_photo_header).setVisibility(8);
	}

	private void bindActionItem(MenuItem2 menuItem)
	{
		View actionBarItem = findViewById(R.id.call_detail_action_item);
		actionBarItem.setVisibility(0);
		ImageView iconImageView = (ImageView) actionBarItem.findViewById(R.id.call_detail_action_icon);
		View vertical_pipe = actionBarItem.findViewById(R.id.call_detail_action_vertical_pipe);
		TextView label = (TextView) actionBarItem.findViewById(R.id.call_detail_action_label);
		View labelContainer = actionBarItem.findViewById(R.id.call_detail_action_label_container);

		// In read-only mode the label container stays tagged and keeps its listener but is
		// disabled.
		labelContainer.setEnabled(!isReadOnly);
		labelContainer.setOnClickListener(actionClickListener);
		// The tag carries the menu item to actionClickListener and iconClickListener, which
		// receive only the clicked view.
		labelContainer.setTag(menuItem);
		labelContainer.setContentDescription(menuItem.label);

		// The side icon and the pipe before it appear only when the item has an intent and the
		// screen is writable.
		if ((menuItem.intent != null) && (!isReadOnly)) {
			iconImageView.setOnClickListener(iconClickListener);
			iconImageView.setImageResource(menuItem.type);
			iconImageView.setVisibility(0);
			iconImageView.setTag(menuItem);
			iconImageView.setContentDescription(menuItem.data);
			vertical_pipe.setVisibility(0);
		} else {
			iconImageView.setVisibility(8);
			vertical_pipe.setVisibility(8);
		}

		label.setText(menuItem.key);

		TextView number_type = (TextView) actionBarItem.findViewById(R.id.call_detail_action_number_type);

		// The number-type line is removed entirely (GONE) when the item has no title, so it leaves
		// no blank row.
		if (TextUtils.isEmpty(menuItem.title))
			number_type.setVisibility(8);
		else {
			number_type.setText(menuItem.title);
			number_type.setVisibility(0);
		}

		// When the item is checked the details button is shown with smsClickListener; otherwise
		// both the button and the pipe are hidden.
		if (menuItem.checked)
		{
			detailsButton.setOnClickListener(smsClickListener);
			detailsButton.setVisibility(0);
		} else {
			detailsButton.setVisibility(8);
			vertical_pipe.setVisibility(8);
		}
	}

	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		item.getItemId();
		throw new IllegalArgumentException();
	}

	public void startDelete()
	{
		// Builds the same comma-separated id lists as loadCallLogs from the ids it stored, then
		// passes both builders to DeleteCallsTask.
		StringBuilder callIdStringBuilder = new StringBuilder();
		StringBuilder freeCallIdStringBuilder = new StringBuilder();

		if ((callLogIds != null) && (callLogIds.length != 0)) {
			long[] callIds = callLogIds; int callIdCount = callLogIds.length;
			for (int j = 0; j < callIdCount; j++) { 
				long callId = callIds[j];

				if (callIdStringBuilder.length() != 0) {
					callIdStringBuilder.append(",");
				}
				callIdStringBuilder.append(callId);
			}
		}

		if ((freeCallLogIds != null) && (freeCallLogIds.length != 0)) {
			long[] freeCallIds = freeCallLogIds; 
			int freeCallIdCount = freeCallLogIds.length;
			for (int l = 0; l < freeCallIdCount; l++) {
				long freeCallId = freeCallIds[l];

				if (freeCallIdStringBuilder.length() != 0) {
					freeCallIdStringBuilder.append(",");
				}
				freeCallIdStringBuilder.append(freeCallId);
			}
		}

		// The delete runs in DeleteCallsTask.
		new DeleteCallsTask(this, callIdStringBuilder, freeCallIdStringBuilder).execute(new Void[0]);
	}

	public void dialNumber()
	{
		// The number is passed in the "phonenum_jid" extra, and the activity finishes so back does
		// not return to these details.
		Intent dialIntent = new Intent("com.huawei.action.dial");
		dialIntent.putExtra("phonenum_jid", phoneNumber);
		startActivity(dialIntent);
		finish();
	}

	private void openCallLog() {
		Intent intent = new Intent("android.intent.action.VIEW", CallLog.Calls.CONTENT_URI);
		// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing call-log activity in the task
		// is reused and the ones above it are cleared.
		intent.addFlags(67108864);
		startActivity(intent);
		finish();
	}

	private boolean dismissActionMenu()
	{
		boolean isShowing;
		// The result tells onKeyDown whether back was used to close the menu; with no menu or a
		// hidden menu it returns false.
		if ((actionMenu != null) && (actionMenu.isShowing())) {
			actionMenu.dismiss();
			isShowing = true;
		} else {
			isShowing = false;
		}

		return isShowing;
	}

	@Override
	public ActivityName getActivityName()
	{
		// Identifies this screen to BaseActivity's ActivityName-based handling.
		return ActivityName.CallDetailActivity;
	}
}
