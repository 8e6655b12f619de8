package com.huawei.phoneplus.ui.contact.model;

import android.content.Context;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.SipAddress;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;

import com.huawei.phoneplus.R;

import java.util.HashMap;

/**
 * The data kinds the contact screens show. Every account here offers the same kinds (those of the
 * device's own contacts), so an account's kinds are the loader's.
 */
public class ContactDataLoader {

	private static ContactDataLoader instance;

	private final HashMap<String, DataKind> kinds = new HashMap<String, DataKind>();

	public static synchronized ContactDataLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ContactDataLoader();
		}
		return instance;
	}

	private ContactDataLoader() {
		DataKind phone = add(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER);
		phone.typeColumn = Phone.TYPE;
		phone.iconAltRes = R.drawable.action_contact;
		phone.iconAltDescriptionRes = R.string.description_send_text_message;
		int[] phoneTypes = { Phone.TYPE_HOME, Phone.TYPE_MOBILE, Phone.TYPE_WORK, Phone.TYPE_FAX_WORK,
				Phone.TYPE_FAX_HOME, Phone.TYPE_PAGER, Phone.TYPE_OTHER };
		for (int i = 0; i < phoneTypes.length; i++) {
			phone.typeList.add(new DataKindLabel(phoneTypes[i], Phone.getTypeLabelResource(phoneTypes[i])));
		}
		phone.typeList.add(new DataKindLabel(Phone.TYPE_CUSTOM, Phone.getTypeLabelResource(Phone.TYPE_CUSTOM))
				.setCustomColumn(Phone.LABEL));

		DataKind email = add(Email.CONTENT_ITEM_TYPE, Email.DATA);
		email.typeColumn = Email.TYPE;
		int[] emailTypes = { Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_OTHER, Email.TYPE_MOBILE };
		for (int i = 0; i < emailTypes.length; i++) {
			email.typeList.add(new DataKindLabel(emailTypes[i], Email.getTypeLabelResource(emailTypes[i])));
		}
		email.typeList.add(new DataKindLabel(Email.TYPE_CUSTOM, Email.getTypeLabelResource(Email.TYPE_CUSTOM))
				.setCustomColumn(Email.LABEL));

		add(Im.CONTENT_ITEM_TYPE, Im.DATA);
		add(Website.CONTENT_ITEM_TYPE, Website.URL);
		add(SipAddress.CONTENT_ITEM_TYPE, SipAddress.SIP_ADDRESS);
		DataKind postal = add(StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.FORMATTED_ADDRESS);
		postal.typeColumn = StructuredPostal.TYPE;
		int[] postalTypes = { StructuredPostal.TYPE_HOME, StructuredPostal.TYPE_WORK, StructuredPostal.TYPE_OTHER };
		for (int i = 0; i < postalTypes.length; i++) {
			postal.typeList.add(new DataKindLabel(postalTypes[i],
					StructuredPostal.getTypeLabelResource(postalTypes[i])));
		}
	}

	private DataKind add(String mimeType, String bodyColumn) {
		DataKind kind = new DataKind(mimeType);
		kind.actionBody = new DataKind.ColumnInflater(bodyColumn);
		kinds.put(mimeType, kind);
		return kind;
	}

	/**
	 * The kinds of an account (name and type).
	 */
	public ContactDataLoader getAccount(String accountName, String accountType) {
		return this;
	}

	public DataKind getDataKind(String mimeType) {
		return kinds.get(mimeType);
	}

	public DataKind getDataKind(String accountType, String dataSet, String mimeType) {
		return getDataKind(mimeType);
	}
}
