/*
 * Edits entities according to the EcKind descriptions built by EcSources: which types a row may
 * take, whether another row of a kind may be added, and when a row counts as empty. insertChild is
 * the only place new rows are made, so ensureKindsForSet, parseExtras and their helpers all add
 * rows typed with the kind's first type. Only visible rows count when deciding whether a kind
 * already has a row.
 */
package com.huawei.phoneplus.ui.contact.model;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Intents.Insert;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Changes of an entity that follow its kinds: adding rows, reading and choosing types, taking
 * values from an insert intent.
 */
public class EcEntityUtils {

	/**
	 * False for a null or empty type list, so kinds such as name or organization get no type
	 * choice.
	 */
	public static boolean hasEditTypes(EcKind kind) {
		return kind.typeList != null && kind.typeList.size() > 0;
	}

	/**
	 * The type the row holds, or null when the kind has no types or the value is not one of them.
	 */
	public static EcLabelInfo getCurrentEditType(EcEntityDelta.ValuesDelta values, EcKind kind) {
		if (kind.typeColumn == null || !hasEditTypes(kind)) {
			return null;
		}
		// A missing or non-integer value gives null. The loop compares unboxed ints, so a stored 2
		// matches the label built with type 2.
		Integer type = values.getAsInteger(kind.typeColumn);
		if (type == null) {
			return null;
		}
		for (EcLabelInfo label : kind.typeList) {
			if (label.type == type) {
				return label;
			}
		}
		return null;
	}

	/**
	 * The types the row may be given.
	 */
	public static ArrayList<EcLabelInfo> getValidTypes(EcEntityDelta entity, EcKind kind, EcLabelInfo forceInclude) {
		// The kind's types are copied in their order. forceInclude, for a row whose type is not in
		// the list, goes last.
		ArrayList<EcLabelInfo> valid = new ArrayList<EcLabelInfo>();
		if (!hasEditTypes(kind)) {
			return valid;
		}
		valid.addAll(kind.typeList);
		// contains compares by identity because EcLabelInfo does not override equals, so an equal
		// but separate label object is added again.
		if (forceInclude != null && !valid.contains(forceInclude)) {
			valid.add(forceInclude);
		}
		return valid;
	}

	/**
	 * A kind that holds one row takes no second visible row.
	 */
	public static boolean canInsert(EcEntityDelta entity, EcKind kind) {
		// List kinds always accept another row. A single-row kind accepts one only while it has no
		// visible row; hidden rows are not counted.
		if (kind.isList) {
			return true;
		}
		return visibleCount(entity, kind.mimeType) < 1;
	}

	private static int visibleCount(EcEntityDelta entity, String mimeType) {
		// A mime type with no entries gives 0.
		ArrayList<EcEntityDelta.ValuesDelta> entries = entity.getMimeEntries(mimeType);
		int count = 0;
		if (entries != null) {
			for (EcEntityDelta.ValuesDelta entry : entries) {
				if (entry.isVisible()) {
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Adds a new row of the kind, of the kind's first type.
	 */
	public static EcEntityDelta.ValuesDelta insertChild(EcEntityDelta entity, EcKind kind) {
		ContentValues after = new ContentValues();
		after.put(Data.MIMETYPE, kind.mimeType);
		// The first type in typeList is the default, e.g. mobile for phone and home for email, as
		// EcSources orders them.
		if (kind.typeColumn != null && hasEditTypes(kind)) {
			after.put(kind.typeColumn, kind.typeList.get(0).type);
		}
		return entity.addEntry(EcEntityDelta.ValuesDelta.fromAfter(after));
	}

	/**
	 * True when every field of the row's kind is empty; a row of no known kind is never empty.
	 */
	public static boolean isEmpty(EcEntityDelta.ValuesDelta values, EcKind kind) {
		if (kind == null || kind.fieldList.isEmpty()) {
			return false;
		}
		for (EcField field : kind.fieldList) {
			// Photo data is binary, so its presence is tested on the byte array. Every other field
			// counts as empty when blank after trimming, e.g. "  " is empty.
			if (Photo.PHOTO.equals(field.column) && Photo.CONTENT_ITEM_TYPE.equals(kind.mimeType)) {
				if (values.getAsByteArray(field.column) != null) {
					return false;
				}
			} else if (TextUtils.getTrimmedLength(nonNull(values.getAsString(field.column))) > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Lets getTrimmedLength treat a missing value as "".
	 */
	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * Gives each raw contact of the set a row of every editable kind it lacks, so the editor shows
	 * a field for it; rows left empty are not saved.
	 */
	public static void ensureKindsForSet(EcEntitySet set, EcSources sources) {
		for (EcEntityDelta entity : set) {
			// Each raw contact looks up the kinds of its own account type; a null type reads the
			// phone's own.
			String accountType = entity.getValues().getAsString(RawContacts.ACCOUNT_TYPE);
			AccountTypeInfo info = sources.getAccountTypeInfo(accountType, 3);
			for (EcKind kind : info.getSortedDataKinds()) {
				// Kinds built without a title resource have a null title. Photo, IM, website, SIP
				// and postal are therefore skipped, and only name, phone, email and organization
				// get blank rows.
				if (kind.title == null || Photo.CONTENT_ITEM_TYPE.equals(kind.mimeType)) {
					continue;
				}
				// Any visible row, filled or not, is enough, so repeated calls add no further
				// blank rows.
				if (visibleCount(entity, kind.mimeType) == 0) {
					insertChild(entity, kind);
				}
			}
		}
	}

	/**
	 * Takes the name, phones, emails, company and job title of an insert intent's extras into the
	 * entity.
	 */
	public static void parseExtras(Context context, AccountTypeInfo info, EcEntityDelta entity, Bundle extras) {
		// Null extras or an empty bundle leave the entity untouched.
		if (extras == null || extras.size() == 0) {
			return;
		}
		String name = extras.getString(Insert.NAME);
		// isGraphic rejects a name made only of whitespace or control characters. The whole name
		// goes into the given-name column.
		if (!TextUtils.isEmpty(name) && TextUtils.isGraphic(name)) {
			EcKind kind = info.getDataKind(StructuredName.CONTENT_ITEM_TYPE);
			if (kind != null) {
				ensureRow(entity, kind).put(StructuredName.GIVEN_NAME, name);
			}
		}
		EcKind phone = info.getDataKind(Phone.CONTENT_ITEM_TYPE);
		// Each phone or email extra that is present adds its own new row, in order, so three
		// phones give three rows. A kind the account lacks skips them all.
		parseValue(entity, phone, extras, Insert.PHONE, Insert.PHONE_TYPE, Phone.NUMBER);
		parseValue(entity, phone, extras, Insert.SECONDARY_PHONE, Insert.SECONDARY_PHONE_TYPE, Phone.NUMBER);
		parseValue(entity, phone, extras, Insert.TERTIARY_PHONE, Insert.TERTIARY_PHONE_TYPE, Phone.NUMBER);
		EcKind email = info.getDataKind(Email.CONTENT_ITEM_TYPE);
		parseValue(entity, email, extras, Insert.EMAIL, Insert.EMAIL_TYPE, Email.DATA);
		parseValue(entity, email, extras, Insert.SECONDARY_EMAIL, Insert.SECONDARY_EMAIL_TYPE, Email.DATA);
		EcKind organization = info.getDataKind(Organization.CONTENT_ITEM_TYPE);
		String company = extras.getString(Insert.COMPANY);
		String title = extras.getString(Insert.JOB_TITLE);
		// Company and job title share one organization row. The primary row is reused while it is
		// visible.
		if (organization != null && (!TextUtils.isEmpty(company) || !TextUtils.isEmpty(title))) {
			EcEntityDelta.ValuesDelta row = ensureRow(entity, organization);
			if (!TextUtils.isEmpty(company)) {
				row.put(Organization.COMPANY, company);
			}
			if (!TextUtils.isEmpty(title)) {
				row.put(Organization.TITLE, title);
			}
		}
	}

	/**
	 * Reuses the kind's primary row only while it is visible. Otherwise a new row of the first
	 * type is added.
	 */
	private static EcEntityDelta.ValuesDelta ensureRow(EcEntityDelta entity, EcKind kind) {
		EcEntityDelta.ValuesDelta row = entity.getPrimaryEntry(kind.mimeType);
		if (row == null || !row.isVisible()) {
			row = insertChild(entity, kind);
		}
		return row;
	}

	private static void parseValue(EcEntityDelta entity, EcKind kind, Bundle extras, String valueKey,
			String typeKey, String column) {
		String value = extras.getString(valueKey);
		if (kind == null || TextUtils.isEmpty(value)) {
			return;
		}
		EcEntityDelta.ValuesDelta row = insertChild(entity, kind);
		row.put(column, value);
		Object type = extras.get(typeKey);
		// An integer type is stored as given, without checking it against typeList.
		if (type instanceof Integer && kind.typeColumn != null) {
			row.put(kind.typeColumn, (Integer) type);
		} else if (type instanceof String && kind.typeColumn != null && kind.typeList != null) {
			// A string type is taken as a custom label held in the last entry of typeList, where
			// EcSources puts the phone and email custom types. For example, "Boss" sent for a
			// phone gives TYPE_CUSTOM and LABEL "Boss". Without a customColumn the row keeps its
			// first type.
			EcLabelInfo custom = kind.typeList.get(kind.typeList.size() - 1);
			if (custom.customColumn != null) {
				row.put(kind.typeColumn, custom.type);
				row.put(custom.customColumn, (String) type);
			}
		}
	}
}
