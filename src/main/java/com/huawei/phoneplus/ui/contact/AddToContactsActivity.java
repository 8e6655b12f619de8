/*
 * Lets the user add a phone number, passed in the launching intent as "phonenum", to the existing
 * contact named by the "contactId" extra. onCreate wires the views and calls initFromIntent. That
 * method finishes at once if either extra is empty, and otherwise starts an asynchronous contact
 * query under QUERY_TOKEN. onContactQueried takes a contact cursor, shows the name and photo,
 * looks up the raw contact and account type, and builds the phone-type spinner through
 * loadPhoneTypes. Confirm runs savePhoneNumber, which inserts one phone data row in a content
 * provider batch; cancel or back drops the pending query; both then finish with a result code.
 */
package com.huawei.phoneplus.ui.contact;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.logic.calllog.ContactPhotoManager;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;
import com.huawei.phoneplus.ui.contact.model.EcSources;
import com.huawei.phoneplus.ui.contact.model.EcLabelInfo;
import com.huawei.phoneplus.ui.contact.quickcontact.ContactQueryHandler;
import com.huawei.phoneplus.ui.contact.quickcontact.QueryCallback;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddToContactsActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemSelectedListener {
	/**
	 * When either flag is true, spinner position 0 is an extra entry before the phoneTypes rows,
	 * so savePhoneNumber and onItemSelected read phoneTypes at position minus one.
	 */
	boolean hasLeadingPrompt;
	boolean hasLeadingHeader;
	private static final int QUERY_TOKEN = 1;
	private View cardView;
	private LinearLayout rootLayout;
	private ImageView avatarView;
	private String phoneNumber;
	private Button cancelButton;
	Button confirmButton;
	private EditText phoneEditText;
	Spinner typeSpinner;
	private ContactPhotoManager photoLoader;
	private ContactQueryHandler queryHandler;
	ImageButton confirmImageButton;
	private String contactId;
	private String accountType;
	private String accountName;
	List<EcLabelInfo> phoneTypes;
	/**
	 * Set by onContactQueried from the first raw contact row, or "-1" when none is found; it
	 * becomes the raw_contact_id of the inserted phone row.
	 */
	private String rawContactId;
	ArrayAdapter typeAdapter;
	private View.OnTouchListener touchListener;
	/**
	 * Set in onItemSelected to the spinner position, only when the chosen type has neither a
	 * custom column nor a default value.
	 */
	int selectedIndex = 0;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.add_to_contacts);

		// queryCallback is a field initializer, so it already exists when onCreate runs and is
		// non-null here.
		queryHandler =  new ContactQueryHandler(this, queryCallback);
		photoLoader = ContactPhotoManager.getInstance();

		rootLayout = (LinearLayout) findViewById(R.id.rootlayout);
		cardView = findViewById(R.id.card);
		confirmImageButton = (ImageButton)findViewById(R.id.imagebutton);
		confirmButton = (Button)findViewById(R.id.confirm);
		cancelButton = (Button)findViewById(R.id.cancel);
		phoneEditText = (EditText) findViewById(R.id.phone_et);
		typeSpinner = (Spinner)findViewById(R.id.idSpinner);

		avatarView = (ImageView) cardView.findViewById(R.id.pickup_contacts);
		
		cancelButton.setOnClickListener(this);
		// onClick saves for both confirm views; nothing else listens to them.
		confirmButton.setOnClickListener(this);
		confirmImageButton.setOnClickListener(this);
		phoneEditText.setBackgroundResource(R.drawable.calllog_phone_edittext_bg);
		// onTouchEvent forwards touches that reach the activity to this listener, passing
		// rootLayout as the view.
		setTouchListener(new TouchDismissListener(this), rootLayout);
		initFromIntent();
	}

	private final QueryCallback queryCallback = new QueryResultListener(this);

	/**
	 * Needs accountType from onContactQueried. Adapter rows follow phoneTypes
	 * order, and other methods index phoneTypes by spinner position.
	 */
	private void loadPhoneTypes() {
		phoneTypes = EcSources.getInstance(this)
				.getAccount(accountName, accountType)
				.getDataKind("vnd.android.cursor.item/phone_v2").typeList;

		typeAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item);
		typeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Iterator iterator = phoneTypes.iterator();
		while (iterator.hasNext()) {
			EcLabelInfo kind = (EcLabelInfo) iterator.next();
			// labelRes is a string resource id, resolved here to the text shown in the spinner
			// row.
			typeAdapter.add(getResources().getString(kind.labelRes));
		}

		typeSpinner.setAdapter(typeAdapter);
		typeSpinner.setOnItemSelectedListener(this);
	}

	private void initFromIntent() {
		phoneNumber = getIntent().getStringExtra("phonenum");
		contactId = getIntent().getStringExtra("contactId");
		// The contact id is later parsed with Long.valueOf for the selection, so a non-numeric id
		// throws NumberFormatException there.
		if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(contactId)) {
			finish();
			return;
		}
		phoneEditText.setText(phoneNumber);
		setViewTextRes(R.id.tv_calllog_name, R.string.calllog_fetch_data);

		// Cancelling any earlier query under the same token keeps only one contact lookup pending.
		queryHandler.cancelOperation(QUERY_TOKEN);
		queryHandler.startQuery(QUERY_TOKEN, null,
				ContactQueries.CONTACTS_URI, ContactQueries.CONTACT_PROJECTION,
				ContactQueries.CONTACT_PROJECTION[0] + "=" + Long.valueOf(contactId), null, null);
	}

	/**
	 * RESULT_OK is set even when the insert fails, because savePhoneNumber reports failures only
	 * through toasts.
	 */
	private void saveAndFinish() {
		savePhoneNumber();
		setResult(Activity.RESULT_OK);
		finish();
	}

	protected void savePhoneNumber() {
		String number = phoneEditText.getText()
				.toString();
		int index = typeSpinner.getSelectedItemPosition();
		// getSelectedItemPosition gives -1 when nothing is selected, and phoneTypes stays null
		// until loadPhoneTypes runs, so saving before the query returns only shows the failure
		// toast.
		if (phoneTypes == null || index < 0) {
			Toast.makeText(this, R.string.calllog_contact_save_unsuccessfully,
					1).show();
			return;
		}
		int type;
		// With a leading entry the spinner position is one ahead of the type list
		if (hasLeadingPrompt) {
			if (index == 0)
				type = 0;
			else
				type = phoneTypes.get(index - 1).type;
		} else if (hasLeadingHeader) {
			if (index == 0)
				type = 0;
			else
				type = phoneTypes.get(index - 1).type;
		} else {
			// For example, with no leading entry, spinner position 2 stores
			// phoneTypes.get(2).type.
			type = phoneTypes.get(index).type;
		}

		String label = (String) typeAdapter.getItem(0);
		ArrayList<ContentProviderOperation> list = new ArrayList<ContentProviderOperation>();
		// In the phone data kind, data1 is the number, data2 the type and data3 the label; type 0
		// is the custom type, so only that case also writes a label, taken from the adapter's
		// first row.
		if ((hasLeadingPrompt || hasLeadingHeader) && index == 0)
			list.add(ContentProviderOperation
					.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
					.withValue("raw_contact_id", rawContactId)
					.withValue("mimetype",
							"vnd.android.cursor.item/phone_v2")
					.withValue("data1", number).withValue("data2", type)
					.withValue("data3", label).build());
		else
			list.add(ContentProviderOperation
					.newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
					.withValue("raw_contact_id", rawContactId)
					.withValue("mimetype",
							"vnd.android.cursor.item/phone_v2")
					.withValue("data1", number).withValue("data2", type)
					.build());
		
		PhonePlusLog.logInfo(0, this, (new StringBuilder())
				.append("addContacts:[phone]").append(number).append("[type]")
				.append(type).append("[RawContactId]").append(rawContactId)
				.toString());
		try {
			// applyBatch returns one result per operation, so an empty result means nothing was
			// inserted; any thrown exception also ends in the failure toast. The duration 1 is
			// Toast.LENGTH_LONG.
			if (this.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
					list).length == 0) {
				Toast.makeText(this,
						R.string.calllog_contact_save_unsuccessfully, 1)
						.show();
			} else {
				Toast.makeText(this, R.string.calllog_contact_save_successfully,
						1).show();
			}
		}

		catch (Exception e) {
			Toast.makeText(this, R.string.calllog_contact_save_unsuccessfully,
					1).show();
			e.printStackTrace();
		}
	}

	private void setViewTextRes(int id, int text){
		setViewText(id, getText(text));
	}
	
	private void setViewText(int id, CharSequence text) {
		// The view is looked up only inside cardView, and empty text is ignored, so a null display
		// name keeps the fetching-data placeholder.
		View view = cardView.findViewById(id);
		if ((view instanceof TextView) && !TextUtils.isEmpty(text)) {
			((TextView) view).setText(text);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			cancelAndFinish();
			break;
		case R.id.confirm:
		case R.id.imagebutton:
			saveAndFinish();
		}
	}

	final void onContactQueried(Cursor cursor){
		// Only the first row is used: column 1 is the display name and column 2 the photo id. An
		// empty cursor leaves the placeholder shown and builds no spinner adapter.
		if (cursor.moveToNext()) {
			long photoId;
			String displayName;
			photoId = cursor.getLong(2);
			displayName = cursor.getString(1);
			photoLoader.loadPhoto(avatarView, photoId, true, false,
					ContactPhotoManager.DEFAULT_PHOTO);
			setViewText(R.id.tv_calllog_name, displayName);

			// managedQuery leaves the cursor's lifecycle to the activity. Column 0 is the raw
			// contact id and column 1 is the account type.
			Cursor localCursor = managedQuery(ContactQueries.RAW_CONTACTS_URI,
					ContactQueries.ACCOUNT_PROJECTION, "contact_id=" + contactId, null,
					null);
			if (localCursor != null && localCursor.moveToNext()) {
				rawContactId = localCursor.getString(0);
				accountType = localCursor.getString(1);
			} else {
				// accountType stays unset in this case, and loadPhoneTypes still runs with it.
				rawContactId = "-1";
			}
			loadPhoneTypes();
		}
	}
	final void cancelAndFinish(){
		// Cancelling drops the pending contact query before the activity finishes.
		queryHandler.cancelOperation(QUERY_TOKEN);
		setResult(RESULT_CANCELED);		
		finish();		
	}

	@Override
	public void onBackPressed() {
		cancelAndFinish();
	}

	public void setTouchListener(View.OnTouchListener onTouchListener,
			LinearLayout layout) {
		touchListener = onTouchListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return (touchListener != null) ? touchListener.onTouch(rootLayout,
				event) : false;
	}

	@Override
	public void onNothingSelected(AdapterView adapterview) {
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		int arrayPos;
		String customColumn;
		String defaultValue;

		// With a leading entry, positions 0 and 1 both read phoneTypes index 0, and position 3
		// reads index 2.
		if (hasLeadingPrompt || hasLeadingHeader) {
			if (position > 0) {
				arrayPos = position - 1;
			} else {
				arrayPos = position;
			}
		} else {
			arrayPos = position;
		}

		customColumn = phoneTypes.get(arrayPos).customColumn;
		defaultValue = phoneTypes.get(arrayPos).defaultValue;

		// A type with a custom column or a default value opens a dialog with a text field instead.
		// Its title is the add-label text when customColumn is empty and the edit-label text
		// otherwise.
		if (TextUtils.isEmpty(customColumn) && TextUtils.isEmpty(defaultValue)) {
			selectedIndex = position;
		} else {
			final EditText input = new EditText(this);
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(
							getString(TextUtils.isEmpty(customColumn) ? R.string.calllog_contact_add_customlable_title
									: R.string.calllog_contact_edit_customlable_title))
					.setView(input)
					.setPositiveButton(getString(R.string.Save),
							new AddItemClickListener(this, input, customColumn,
									defaultValue))
					.setNegativeButton(R.string.Cancel,
							new ResetSelectionListener(this)).create();
			dialog.show();
		}
	}

	@Override
	public ActivityName getActivityName() {
		return ActivityName.AddToContactsActivity;
	}

}
