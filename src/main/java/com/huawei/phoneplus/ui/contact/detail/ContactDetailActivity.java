/*
 * Shows one contact's details. onCreate reads the contactId extra, builds the contacts Uri, wires
 * two content observers to a DetailHandler and asks ContactManager to load the contact.
 * ContactLoadCallback stores the result in contact and posts message 1, and the handler then calls
 * refreshContact, which fills the name, subtitle, number list, photo and phone menu. Observed
 * changes post message 0, which reloads and repeats this cycle. ContactDataLoader decides the
 * invite button asynchronously, and the two PopMenus send their clicks to DetailMenuCallback and
 * PhoneNumberMenuCallback.
 */
package com.huawei.phoneplus.ui.contact.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.contact.ContactDataLoader;
import com.huawei.phoneplus.db.contact.ContactDataManager;
import com.huawei.phoneplus.db.contact.ContactListener;
import com.huawei.phoneplus.db.contact.ContactProviderUris;
import com.huawei.phoneplus.db.model.ContactInfo;
import com.huawei.phoneplus.logic.calllog.ContactPhotoManager;
import com.huawei.phoneplus.logic.contact.ContactManager;
import com.huawei.phoneplus.ui.ContactActionHelper;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;
import com.huawei.phoneplus.ui.call.CallPlusDialog;
import com.huawei.phoneplus.ui.contact.ContactUtils;
import com.huawei.phoneplus.ui.widget.PopMenu;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.CommonUtil;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ContactDetailActivity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView nameView; // 联系人名称
	private ListView numberList;// Pass in a ListView object,联系人号码列表
	private ContactDetailAdapter adapter; // ListView所必需的Adapter
	private PopMenu actionMenu;// 跳出更多的菜单
	private PopMenu phoneMenu;// 跳出多电话菜单
	private List contacts = new ArrayList(); // "全部"属于联系人的列表
	/**
	 * This field is package-private because InviteButtonVisibilityCallback reads its size.
	 * refreshContact replaces it with contact.phones.
	 */
	List phoneNumbers = new ArrayList(); // "Phone"电话号码的联系人列表
	private List emails = new ArrayList(); // "E-mail"电子邮件联系人列表
	private TextView subtitleView;// 分类名
	private String contactId; // query contactId条件,获取的联系contactId
	/**
	 * ContactLoadCallback sets this before it posts message 1. refreshContact does nothing while
	 * it is null.
	 */
	ContactInfo contact; // 接收contact信息
	/**
	 * Built from contactId. It is used by both edit paths and by saveContact, which deletes the
	 * contact at this Uri.
	 */
	Uri contactUri; // 接收Uri实例 用于编辑和保存
	private RelativeLayout headNameLayout; // 头部布局
	private boolean menuShown = false; // 是否显示菜单默认值
	private InsertContactObserver insertObserver = null;
	private ContactChangeObserver contactObserver = null;
	private AlertDialog confirmDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_contact_detail);
		// The listener is registered before reloadContact sends its query, so the first result
		// reaches loadListener.
		ContactManager.getInstance().addListener(loadListener);
		Intent intent = getIntent();

		// The extra must be present and numeric, because the check below parses it with
		// Integer.valueOf.
		contactId = intent.getStringExtra("contactId");
		PhonePlusLog.logInfo("=====contactId======" + contactId);

		contactUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);

		// The handler is created before both observers because they post to it and also receive
		// their onChange calls on it.
		handler = new DetailHandler(this);

		insertObserver = new InsertContactObserver(this, handler);
		contactObserver = new ContactChangeObserver(this, handler);

		// 修改联系人
		editButton = (ImageView) findViewById(R.id.detail_edit);

		editButton.setOnClickListener(editClickListener);

		// A contactId of -1 finishes the activity with an error toast and leaves the views
		// unbound. The rest of onCreate still runs, including the reload.
		if (Integer.valueOf(contactId) == -1) {
			finish();
			Toast.makeText(AppState.appContext,
					getResources().getString(R.string.popupcontacterror),
					Toast.LENGTH_LONG).show();

		} else {
			bindViews(); // 联系人信息
		}

		initMenu(); // 初始弹出菜单

		// 刷新重新加载
		if ("com.huawei.phonepuls.action.INSERT"
				.equals(intent
						.getStringExtra("com.huawei.phonepuls.action.INSERT"))) {
			getContentResolver().registerContentObserver(
					ContactProviderUris.CONTACTS_URI, false, insertObserver);
		}
		// notifyForDescendants is false, so changes that are notified only for child Uris of the
		// contacts Uri are not delivered.
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI,
				false, contactObserver);

		reloadContact();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Both menus and the dialog are closed, so none stays attached while the activity is
		// stopped.
		dismissActionMenu();
		dismissPhoneMenu();
		dismissDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		loadListener = null;
		getContentResolver().unregisterContentObserver(insertObserver);
		getContentResolver().unregisterContentObserver(contactObserver);
		// This stays null until the first refresh creates a loader.
		if (phonePlusChecker != null) {
			phonePlusChecker.release();
		}
		ContactManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Runs for message 1. It copies the loaded lists into the fields, then builds the phone menu
	 * and photo, the name, the subtitle and a new number adapter, and finally starts the invite
	 * check.
	 */
	final void refreshContact() {
		PhonePlusLog.logInfo("onGetContactVcrad...");
		if (contact != null) {
			contacts = contact.allData;
			phoneNumbers = contact.phones;
			emails = contact.emails;
			// The lookupKey is kept for DetailMenuCallback, which passes it to
			// ContactUtils.shareVcard.
			contactDisplayNumber = contact.lookupKey;
			PhonePlusLog.logInfo("phoneNumList.size()="
					+ phoneNumbers.size());

			// 绑定电话简单号列表
			bindPhoneList(phoneNumbers);
			// In these entries displayName carries the number or address itself. The name is
			// chosen in this order: the non-blank contactName extra, then the first phone's
			// number, then the first email, then the strNull string.
			String name = getIntent().getStringExtra("contactName");

			List emailList = contact.emails;

			if (!isBlank(name)) {
				nameView.setText(name);
			} else if (!phoneNumbers.isEmpty()) {
				com.huawei.phoneplus.logic.contact.ContactInfo contactInfo = (com.huawei.phoneplus.logic.contact.ContactInfo) phoneNumbers
						.get(0);
				nameView.setText(contactInfo.displayName);
			} else if (!emailList.isEmpty()) {
				com.huawei.phoneplus.logic.contact.ContactInfo contactInfo = (com.huawei.phoneplus.logic.contact.ContactInfo) emailList
						.get(0);
				nameView.setText(contactInfo.displayName);
			} else {
				nameView.setText(R.string.strNull);
			}

			// subtext
			if (!isBlank(contact.organization)) {
				subtitleView.setVisibility(View.VISIBLE);
				subtitleView.setText(contact.organization);

			} else {
				subtitleView.setVisibility(View.GONE);
			}

			// A new adapter is created on every refresh and set on the list below.
			adapter = new ContactDetailAdapter(this);

			/**
			 * 去掉空的联系人数据
			 */
			for (int i = 0; i < contacts.size(); i++) {
				com.huawei.phoneplus.logic.contact.ContactInfo contactInfo = (com.huawei.phoneplus.logic.contact.ContactInfo) contacts
						.get(i);
				if (contactInfo.displayName != ""
						&&
						!contactInfo.displayName.isEmpty()) {
				} else {
					// Removing at i shifts later entries down, so i is decremented to recheck the
					// same index. Because contacts is contact.allData, this also edits the loaded
					// contact's list.
					contacts.remove(i);
					i--;
				}
			}
			adapter.setContacts(contacts);// 联系人号码
			numberList.setAdapter(adapter);
			numberList.setOnItemClickListener(this);

			// Runs after every refresh, so each reload creates a new ContactDataLoader.
			checkPhonePlusUser();
		}
	}

	/**
	 * Clearing contacts also clears contact.allData after a refresh; the new result arrives
	 * through loadListener.
	 */
	final void reloadContact() {
		if (contacts != null) {
			contacts.clear();
		}
		// Query database again
		ContactManager.getInstance().queryContactByUri(contactId);
	}

	private ImageView editButton; // 编辑联系人
	/**
	 * Created in onCreate and shared by both observers and ContactLoadCallback. Message 0 reloads
	 * the contact and message 1 refreshes the views.
	 */
	DetailHandler handler;
	/**
	 * Replaced on every refresh, and onDestroy releases only the latest one.
	 */
	private ContactDataLoader phonePlusChecker;

	/**
	 * Registered with ContactManager in onCreate, it receives each loaded contact.
	 */
	private ContactListener loadListener = new ContactLoadCallback(this);
	View.OnClickListener editClickListener = new EditContactClickListener(this);

	/**
	 * The loader reports to InviteButtonVisibilityCallback, which shows or hides inviteButton.
	 * With a null contactId no query is made and the button keeps its current state.
	 */
	private void checkPhonePlusUser() {
		PhonePlusLog.logInfo("checkPhonePlusUser");
		phonePlusChecker = new ContactDataLoader();
		phonePlusChecker.setListener(new InviteButtonVisibilityCallback(this));
		if (contactId != null)// 获取联系人Id
		{
			phonePlusChecker.queryByContactId(contactId);

		}
	}

	/**
	 * 绑定控件及设置ClickListener
	 */
	private void bindViews() {
		numberList = (ListView) findViewById(R.id.detail_list);// 号码
		nameView = (TextView) findViewById(R.id.detail_name);// 姓名
		subtitleView = (TextView) findViewById(R.id.detail_subtext);
		inviteButton = (Button) findViewById(R.id.invite_to_phone);// 邀请好友
		headNameLayout = (RelativeLayout) findViewById(R.id.detail_head_name);
		iconView = (ImageView) findViewById(R.id.contactdetail_icon);
		moreButton = (ImageView) findViewById(R.id.detail_more_bt);

		// The more button is shown and wired only on devices without a menu key and in portrait.
		// Otherwise it gets no listener, and the action menu opens through the menu key.
		if (!UiConfig.hasMenuKey && !ContactActionHelper.isLandscape(this)) {
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setImageResource(R.drawable.detail_more);
			moreButton.setOnClickListener(this);
		}

		headNameLayout.setOnClickListener(this);
	}

	String contactDisplayNumber; // 用于分享VCard
	private ContactPhotoManager callLogManager;
	/**
	 * Collects each phone entry's non-empty displayName, which is the number, into the phone menu.
	 * It then requests the contact photo for iconView and needs a non-null contact, as it always
	 * has when called from refreshContact.
	 */
	private void bindPhoneList(List list) {

		Vector vector = new Vector();

		for (int i = 0; i < list.size(); i++) {
			com.huawei.phoneplus.logic.contact.ContactInfo contactInfo = (com.huawei.phoneplus.logic.contact.ContactInfo) list
					.get(i);

			String sortKey = contactInfo.displayName;// 获取电话号码；

			if (!TextUtils.isEmpty(sortKey)) {
				vector.add(sortKey);
			}

		}

		showPhoneNumberMenu(vector); // 电话号码列表

		/** Display contact head */
		callLogManager = ContactPhotoManager.getInstance();
		if (iconView != null) {
			callLogManager.reset();

			callLogManager.cancelRequest(iconView);
			callLogManager.loadPhoto(iconView, CommonUtil.wrap(contact),
					true, false);

			PhonePlusLog.logInfo("alex photo_id=" + contact.photoId +
					" photo_uri" + contact.photoUri);
		}

	}

	private String lookupJid(String s) {
		ContactDataManager manager = new ContactDataManager();
		return manager.getPPJidFromNum(s);
	}

	/**
	 * Returns true for null, empty or whitespace-only strings.
	 */
	private boolean isBlank(String paramString) {
		return (paramString == null) || (paramString.trim().length() == 0);
	}

	/**
	 * Closes at most one menu per call, the action menu first, and reports whether one was open.
	 * This lets Back close a menu before it finishes the screen.
	 */
	private boolean dismissMenus() {
		boolean flag = true;
		if (actionMenu != null && actionMenu.isShowing()) {
			actionMenu.dismiss();
		} else if (phoneMenu != null && phoneMenu.isShowing()) {
			phoneMenu.dismiss();
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * While the activity is finishing, every key is reported as handled and nothing else happens.
	 * Menu toggles the action menu. Back closes an open menu first, and otherwise finishes and
	 * still passes the key to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		if (!this.isFinishing()) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {// menu
				actionMenu.layout.setFocusableInTouchMode(true);// 设置PopWindow具有焦点
				actionMenu.setFromBottom(UiConfig.hasMenuKey);
				menuShown = true;
				actionMenu.toggleOnAnchor();
			} else {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (dismissMenus()) {// 取消菜单
						return handled;
					}
					finish();
				}

				handled = super.onKeyDown(keyCode, event);
			}
		}

		return handled;
	}

	@Override
	public void onClick(View v) {
		// The header goes back to the contact list and closes this screen. The more button drops
		// the action menu below itself with an offset from resources.
		switch (v.getId()) {
		case R.id.detail_head_name:
			PhonePlusLog.logInfo("onClick ***---R.id.detail_head_name");
			ContactActionHelper.getInstance().showContacts(this, false);
			finish();
			break;
		case R.id.detail_more_bt:

			PhonePlusLog.logInfo("onClick ***---R.id.detail_more_bt");
			actionMenu.setFromBottom(UiConfig.hasMenuKey);
			actionMenu.showDropDownAt(findViewById(R.id.detail_more_bt), 0,
					(int) getResources().getDimension(R.dimen.popmenu_below_height));
			break;
		case R.id.invite_to_phone:
			PhonePlusLog.logInfo("onClick ***---R.id.invite_to_phone");

			String phoneInfo = getSingleNumber();
			// A contact with exactly one number is sent to callNumber directly; with several
			// numbers, the phone menu opens so one can be picked.
			if (!TextUtils.isEmpty(phoneInfo)) {
				callNumber(phoneInfo);
			} else {
				if (phoneMenu != null) {
					phoneMenu.setFromBottom(true);
					phoneMenu.toggleOnAnchor();
				}

			}
			break;
		default:
			break;
		}
	}

	private ImageView iconView;
	private ImageView moreButton;

	/**
	 * Returns the number only when the contact has exactly one phone entry; zero entries or
	 * several entries give null.
	 */
	private String getSingleNumber() {
		String str = null;
		if (phoneNumbers.size() == 1) {
			com.huawei.phoneplus.logic.contact.ContactInfo localContactInfo = (com.huawei.phoneplus.logic.contact.ContactInfo) phoneNumbers
					.get(0);
			str = localContactInfo.displayName;
		}
		return str;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		com.huawei.phoneplus.logic.contact.ContactInfo contactInfo = (com.huawei.phoneplus.logic.contact.ContactInfo) parent
				.getItemAtPosition(position);

		handleContactItemClick(contactInfo, position);
	}

	/**
	 * An entry's phoneNumber field holds the row's action label, which is compared with the
	 * localized titles to choose what to do. displayName holds the number or address used. An
	 * empty label or one that matches no title does nothing.
	 */
	public void handleContactItemClick(
			com.huawei.phoneplus.logic.contact.ContactInfo contactInfo,
			int position) {
		PhonePlusLog.logInfo("===onItemClick===");
		String phone = getString(R.string.imsdialcalltitle);
		String videoCall = getString(R.string.imsdialvideocalltitle);
		String email = getString(R.string.postal_mail);

		String audioCall = "";
		audioCall = getString(R.string.imsdialaudiocalltitle);

		String sortKey = contactInfo.phoneNumber;

		PhonePlusLog.logInfo("make sort_key===" + sortKey);
		if (!TextUtils.isEmpty(sortKey)) {

			if (sortKey.equals(phone)) {
				PhonePlusLog.logInfo("phone===" + contactInfo.displayName);
				// A plain call passes the contact's name together with the row's number.
				CallPlusDialog.makeCsCall(ContactDetailActivity.this, this.contact.displayName,
						contactInfo.displayName, null);
			} else if (sortKey.equals(audioCall)) {// audio call
				PhonePlusLog.logInfo("===make audioCallByPhoneAndJid===");
				ContactDataManager dataManager = new ContactDataManager();
				// Audio and video calls first look up the jid for the row's number; the video call
				// also passes 1 as its last argument.
				String jid = dataManager
						.getPPJidFromNum(contactInfo.displayName);
				ContactActionHelper.audioCall(ContactDetailActivity.this,
						contactInfo.displayName, jid);
			} else if (sortKey.equals(videoCall)) { // video call
				PhonePlusLog.logInfo("===make videoCallByPhoneAndJid===");
				ContactDataManager dataManager = new ContactDataManager();
				String jid = dataManager
						.getPPJidFromNum(contactInfo.displayName);
				ContactActionHelper.videoCall(ContactDetailActivity.this,
						contactInfo.displayName, jid, 1);

			} else if (sortKey.equals(email)) {
				PhonePlusLog.logInfo("===make emailList===");
				try {
					// Opens a mail composer addressed to displayName. Any exception from starting
					// it is caught and ignored, and the screen stays as it is.
					Uri uri = Uri
							.fromParts("mailto", contactInfo.displayName, null);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra(Intent.EXTRA_EMAIL, "");
					startActivity(intent);
				} catch (Exception ex) {

				}

			}

		}

	}

	private void initMenu() {
		// Item order must match DetailMenuCallback: 0 edit, 1 send card, 2 delete (its dialog
		// asks to delete the contact and deletes it, so it carries the list's delete label).
		int[] resId = new int[] { R.string.contact_action_edit,
				R.string.contact_action_send_business_card,
				R.string.contact_item_longpress_phoneplus_delete };
		int minWidth = (int) getResources().
				getDimension(R.dimen.menu_min_width);
		int offsetY = (int) getResources().
				getDimension(R.dimen.pop_vertical_offset_from_button);
		actionMenu = new PopMenu(this, R.id.contact_detail_menu_anchor, resId,
				minWidth, offsetY, UiConfig.hasMenuKey);

		actionMenu.setOnMenuItemClickListener(new DetailMenuCallback(this));
	}

	// 确认对话框
	protected void showAddDialog() {
		// Any dialog already showing is closed first, so confirmDialog holds only one. OK runs
		// AddContactDialogListener, which calls saveContact, and Cancel just closes the dialog.
		dismissDialog();
		confirmDialog = (new android.app.AlertDialog.Builder(this))
				.setTitle(R.string.contact_item_longpress_phoneplus_delete_name)
				.setMessage(R.string.stradd)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok,
						new AddContactDialogListener(this))
				.create();
		confirmDialog.show();
	}

	private void dismissDialog() {
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
		}
	}

	private void dismissPhoneMenu() {
		if (phoneMenu != null && phoneMenu.isShowing()) {
			phoneMenu.dismiss();
		}
	}

	private void dismissActionMenu() {
		if (actionMenu != null && actionMenu.isShowing()) {
			actionMenu.dismiss();
		}
	}

	private void showPhoneNumberMenu(Vector vector) {

		// When there are no numbers, the invite button is hidden and phoneMenu keeps its earlier
		// value.
		if (vector == null || vector.size() == 0) {
			inviteButton.setVisibility(View.GONE);
			return;
		}
		// The old menu is dismissed before the field is overwritten below.
		dismissPhoneMenu(); // 取消之前的菜单

		String menuItems[] = (String[]) vector.toArray(new String[] {});
		// 菜单的偏移
		int offsetY = (int) getResources().
				getDimension(R.dimen.pop_vertical_offset_from_button);
		// PhoneNumberMenuCallback receives the same array the menu shows, so click index i maps to
		// menuItems[i].
		phoneMenu = new PopMenu(this, R.id.contact_detail_menu_anchor,
				menuItems, 400, offsetY, false, 0, UiConfig.hasMenuKey);
		phoneMenu.setOnMenuItemClickListener(new PhoneNumberMenuCallback(this, menuItems));
		phoneMenu.setFocusable(true);

	}

	/**
	 * Passes the number to ContactUtils.sendSms with true. Both invite paths, the single-number
	 * click and the phone menu, end here.
	 */
	final void callNumber(String number) {
		ContactUtils.sendSms(this, number, true);
	}

	/**
	 * Deletes the contact at contactUri through ContactDataManager, returns RESULT_OK to the
	 * caller and finishes. It is reached from the confirmation dialog's OK button.
	 */
	final void saveContact() {
		new ContactDataManager().deleteContact(contactUri);
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public ActivityName getActivityName() {
		return ActivityName.ContactDetailActivity;
	}

	/**
	 * Package-private so InviteButtonVisibilityCallback can set its visibility and click listener.
	 */
	Button inviteButton; // 邀请好友加入

}
