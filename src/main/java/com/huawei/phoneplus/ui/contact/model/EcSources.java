/*
 * Caches one AccountTypeInfo per account type in a process-wide singleton and lists the device
 * accounts that sync contacts. getAccountTypeInfo builds an info on its first request for a type
 * and stores it under the type string, with the null key standing for the phone's own contacts.
 * Later calls return that same object, so all callers share its kinds. buildDefault gives every
 * type the same set of kinds, and the lookups by mime type (peekKind, getDataKind) read the null
 * entry. Access to the cache map goes through the synchronized getAccountTypeInfo.
 */
package com.huawei.phoneplus.ui.contact.model;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncAdapterType;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.text.InputType;

import com.huawei.phoneplus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The account types that hold contacts and the kinds of data each one holds. Every type uses the
 * phone's own set of kinds: name, phone numbers, emails, organization and photo, which the editor
 * edits, and IM, website, SIP and postal addresses, which the contact screens show.
 */
public class EcSources {

	/**
	 * Created by the first getInstance and kept for the rest of the process.
	 */
	private static EcSources instance;

	private final Context context;

	private final HashMap<String, AccountTypeInfo> types = new HashMap<String, AccountTypeInfo>();

	private EcSources(Context context) {
		this.context = context;
	}

	public static synchronized EcSources getInstance(Context context) {
		if (instance == null) {
			// Stores the application context, so the static instance does not keep the caller's
			// activity.
			instance = new EcSources(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * The kind of a mime type for the phone's own account, or null before the first getInstance.
	 */
	static synchronized EcKind peekKind(String mimeType) {
		// Returns null until getInstance has run once, so callers without a context must allow for
		// a missing kind.
		if (instance == null || mimeType == null) {
			return null;
		}
		// Reads the null entry and builds it on first use.
		return instance.getAccountTypeInfo(null, 1).getDataKind(mimeType);
	}

	/**
	 * The accounts whose type has a contacts sync adapter; with writableOnly, only those that
	 * upload contacts.
	 */
	public ArrayList<Account> getAccounts(boolean writableOnly) {
		HashSet<String> contactTypes = new HashSet<String>();
		// getSyncAdapterTypes lists the adapters of every authority. Only contacts adapters are
		// kept, and with writableOnly only those that upload.
		SyncAdapterType[] syncs = ContentResolver.getSyncAdapterTypes();
		if (syncs != null) {
			for (SyncAdapterType sync : syncs) {
				if (ContactsContract.AUTHORITY.equals(sync.authority)
						&& (!writableOnly || sync.supportsUploading())) {
					contactTypes.add(sync.accountType);
				}
			}
		}
		ArrayList<Account> accounts = new ArrayList<Account>();
		// Accounts keep AccountManager's order. A type with no contacts adapter is left out, so
		// the list may be empty.
		for (Account account : AccountManager.get(context).getAccounts()) {
			if (contactTypes.contains(account.type)) {
				accounts.add(account);
			}
		}
		return accounts;
	}

	/**
	 * The info of an account type (null is the phone's own contacts), built on first use.
	 */
	public synchronized AccountTypeInfo getAccountTypeInfo(String accountType, int level) {
		// HashMap accepts null as a key, which gives the phone's own contacts their own entry.
		AccountTypeInfo info = types.get(accountType);
		if (info == null) {
			info = buildDefault(accountType);
			types.put(accountType, info);
		}
		return info;
	}

	public AccountTypeInfo getSourceForType(String accountType, int level) {
		return getAccountTypeInfo(accountType, level);
	}

	public AccountTypeInfo getAccount(String accountName, String accountType) {
		return getAccountTypeInfo(accountType, 3);
	}

	/**
	 * Every type holds the same kinds, so the kind is read from the phone's own type and no info
	 * is built for the value passed.
	 */
	public EcKind getDataKind(String accountType, String dataSet, String mimeType) {
		return getAccountTypeInfo(null, 3).getDataKind(mimeType);
	}

	/**
	 * Built once per type. Only the phone's own type gets a title resource; other types get 0.
	 */
	private AccountTypeInfo buildDefault(String accountType) {
		AccountTypeInfo info = new AccountTypeInfo();
		info.accountType = accountType;
		info.titleRes = accountType == null ? R.string.ec_editor_account_phone : 0;

		// Name is a single row with given and family name fields and no types.
		EcKind name = kind(info, StructuredName.CONTENT_ITEM_TYPE, R.string.ec_editor_kind_name, false);
		int nameInput = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME
				| InputType.TYPE_TEXT_FLAG_CAP_WORDS;
		name.fieldList.add(new EcField(StructuredName.GIVEN_NAME, R.string.ec_editor_hint_given_name, nameInput));
		name.fieldList.add(new EcField(StructuredName.FAMILY_NAME, R.string.ec_editor_hint_family_name, nameInput));
		name.actionBody = new EcKind.ColumnInflater(StructuredName.DISPLAY_NAME);

		EcKind phone = kind(info, Phone.CONTENT_ITEM_TYPE, R.string.ec_editor_kind_phone, true);
		phone.typeColumn = Phone.TYPE;
		phone.typeList = new ArrayList<EcLabelInfo>();
		phone.iconAltRes = R.drawable.action_contact;
		phone.iconAltDescriptionRes = R.string.description_send_text_message;
		// Order matters: the first type is the default for new rows. The custom type, added last
		// with its label column, is the one parseValue uses for string types.
		for (int type : new int[] { Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_FAX_WORK,
				Phone.TYPE_FAX_HOME, Phone.TYPE_PAGER, Phone.TYPE_OTHER }) {
			phone.typeList.add(label(type, Phone.getTypeLabelResource(type)));
		}
		phone.typeList.add(label(Phone.TYPE_CUSTOM, Phone.getTypeLabelResource(Phone.TYPE_CUSTOM)).setCustomColumn(
				Phone.LABEL));
		phone.fieldList.add(new EcField(Phone.NUMBER, R.string.ec_editor_hint_phone, InputType.TYPE_CLASS_PHONE));
		phone.actionBody = new EcKind.ColumnInflater(Phone.NUMBER);

		EcKind email = kind(info, Email.CONTENT_ITEM_TYPE, R.string.ec_editor_kind_email, true);
		email.typeColumn = Email.TYPE;
		email.typeList = new ArrayList<EcLabelInfo>();
		// Email defaults to home; its custom type is last, with Email.LABEL.
		for (int type : new int[] { Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_OTHER, Email.TYPE_MOBILE }) {
			email.typeList.add(label(type, Email.getTypeLabelResource(type)));
		}
		email.typeList.add(label(Email.TYPE_CUSTOM, Email.getTypeLabelResource(Email.TYPE_CUSTOM)).setCustomColumn(
				Email.LABEL));
		email.fieldList.add(new EcField(Email.DATA, R.string.ec_editor_hint_email, InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
		email.actionBody = new EcKind.ColumnInflater(Email.DATA);

		// Organization holds one row, and the job title field is marked optional.
		EcKind organization = kind(info, Organization.CONTENT_ITEM_TYPE, R.string.ec_editor_kind_organization,
				false);
		int orgInput = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
		organization.fieldList.add(new EcField(Organization.COMPANY, R.string.ec_editor_hint_company, orgInput));
		organization.fieldList.add(new EcField(Organization.TITLE, R.string.ec_editor_hint_job_title, orgInput)
				.setOptional(true));
		organization.actionBody = new EcKind.ColumnInflater(Organization.COMPANY);

		// Photo has no title, so ensureKindsForSet adds no row for it, and isEmpty reads its field
		// as bytes.
		EcKind photo = kind(info, Photo.CONTENT_ITEM_TYPE, 0, false);
		photo.fieldList.add(new EcField(Photo.PHOTO, 0, 0));

		// shown by the contact screens, not edited here
		kind(info, Im.CONTENT_ITEM_TYPE, 0, true).actionBody = new EcKind.ColumnInflater(Im.DATA);
		kind(info, Website.CONTENT_ITEM_TYPE, 0, true).actionBody = new EcKind.ColumnInflater(Website.URL);
		kind(info, SipAddress.CONTENT_ITEM_TYPE, 0, true).actionBody = new EcKind.ColumnInflater(
				SipAddress.SIP_ADDRESS);
		// Postal has types but no custom entry.
		EcKind postal = kind(info, StructuredPostal.CONTENT_ITEM_TYPE, 0, true);
		postal.actionBody = new EcKind.ColumnInflater(StructuredPostal.FORMATTED_ADDRESS);
		postal.typeColumn = StructuredPostal.TYPE;
		postal.typeList = new ArrayList<EcLabelInfo>();
		for (int type : new int[] { StructuredPostal.TYPE_HOME, StructuredPostal.TYPE_WORK,
				StructuredPostal.TYPE_OTHER }) {
			postal.typeList.add(label(type, StructuredPostal.getTypeLabelResource(type)));
		}
		return info;
	}

	private EcKind kind(AccountTypeInfo info, String mimeType, int titleRes, boolean isList) {
		EcKind kind = new EcKind(mimeType, titleRes, isList);
		// Kinds with titleRes 0 keep a null title, which ensureKindsForSet treats as not edited
		// here.
		if (titleRes != 0) {
			kind.title = context.getText(titleRes);
		}
		// Registers the kind on info and returns the object that the caller goes on to configure.
		return info.addKind(kind);
	}

	private EcLabelInfo label(int type, int labelRes) {
		EcLabelInfo label = new EcLabelInfo(type, labelRes);
		// Labels are resolved to text once, when the info is built.
		label.label = context.getText(labelRes);
		return label;
	}
}
