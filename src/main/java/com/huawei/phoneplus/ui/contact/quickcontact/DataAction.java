/*
 * Builds one tappable contact action from the current row of a contacts data cursor. The
 * constructor reads the row once and derives a type label, a body text, the data row's content URI
 * and, per mime type, a primary and sometimes a secondary intent. After construction the object
 * only serves getters. ActionResolver uses getCallIntent and getMimeType to find a handler,
 * ActionClickRunnable uses the intents, title and jid, and isEquivalentTo compares two rows.
 */
package com.huawei.phoneplus.ui.contact.quickcontact;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.contact.ContactUtils;
import com.huawei.phoneplus.ui.contact.model.EcKind;
import com.huawei.phoneplus.ui.contact.model.EcLabelInfo;
import com.huawei.phoneplus.ui.contact.model.WebAddress;
import com.huawei.phoneplus.util.MapIntents;

public class DataAction implements ContactAction {
	
	private static final String TAG = "DataAction";
	private final EcKind kind;
	private final Context context;
	private final String mimeType;
	/**
	 * Type label for the row, returned by getSubtitle; it stays empty when no type entry matches.
	 */
	private CharSequence label;
	private CharSequence subLabel;
	private Intent secondaryIntent;
	private Intent primaryIntent;
	private int labelResId;
	private int iconResId;
	private Uri contentUri;
	private long dataId;
	private boolean superPrimary;
	/**
	 * PhonePlus jid for a phone number, returned by getJid; it stays null for other mime types.
	 */
	private String normalizedNumber;

	public DataAction(Context context, String mimeType, EcKind kind,
			long dataId, Cursor cursor) {

		this.context = context;
		this.kind = kind;
		this.mimeType = mimeType;

		this.label = "";

		// The row's type value is matched against kind.typeList, and the first entry with that
		// type supplies the label. The label comes from a string resource, or from the entry's
		// custom column of the row when it names one. The label stays empty if the kind has no
		// type column, the cursor lacks that column, or no entry matches.
		if (kind.typeColumn != null) {
			int typeColumnIndex = cursor.getColumnIndex(kind.typeColumn);
			if (typeColumnIndex != -1) {
				int type = cursor.getInt(typeColumnIndex);
				for (EcLabelInfo kindlBel : kind.typeList) {
					if (kindlBel.type != type) {
						continue;
					}
					if (kindlBel.customColumn == null) {
						this.label = context.getString(kindlBel.labelRes);
						break;
					}

					this.label = cursor.getString(cursor
							.getColumnIndexOrThrow(kindlBel.customColumn));

					break;
				}
			}
		}
		boolean isPrimary = getCursorInt(cursor, "is_super_primary") != 0;

		if (isPrimary) {
			this.superPrimary = true;
		}
		// subLabel stays null when the kind has no actionBody, and ActionClickRunnable then uses
		// an empty name.
		if (this.kind.actionBody != null) {
			this.subLabel = this.kind.actionBody.inflateUsing(context, cursor);
		}
		this.dataId = dataId;
		this.contentUri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, dataId);

		buildIntents(cursor);
		// When no mime-specific intent was built, tapping falls back to viewing the data row
		// itself with its mime type.
		if (this.primaryIntent == null) {
			this.primaryIntent = new Intent("android.intent.action.VIEW");
			this.primaryIntent.setDataAndType(this.contentUri, mimeType);
		}
		this.primaryIntent.setFlags(335544320);
	}

	private void buildIntents(Cursor cursor) {

		// Each branch reads data1 and leaves primaryIntent null when that value is empty or the
		// needed capability is missing.
		if ("vnd.android.cursor.item/phone_v2".equals(this.mimeType)) {
			buildPhoneIntents(cursor);
		} else if ("vnd.android.cursor.item/sip_address".equals(this.mimeType)) {
			if (ContactIntentUtils.isSipAvailable(this.context)) {
				String sipAddress = getCursorString(cursor, "data1");

				if (!TextUtils.isEmpty(sipAddress)) {
					Uri callUri = Uri.fromParts("sip", sipAddress, null);
					this.primaryIntent = new Intent(
							"android.intent.action.CALL", callUri);
				}
			}
		} else if ("vnd.android.cursor.item/email_v2".equals(this.mimeType)) {
			String emailAddress = getCursorString(cursor, "data1");

			if (!TextUtils.isEmpty(emailAddress)) {
				Uri mailUri = Uri.fromParts("mailto", emailAddress, null);
				this.primaryIntent = new Intent("android.intent.action.SENDTO",
						mailUri);
			}
		} else if ("vnd.android.cursor.item/website".equals(this.mimeType)) {
			String url = getCursorString(cursor, "data1");

			if (!TextUtils.isEmpty(url)) {
				WebAddress webAddress = new WebAddress(url);
				this.primaryIntent = new Intent("android.intent.action.VIEW",
						Uri.parse(webAddress.toString()));
			}
		} else if ("vnd.android.cursor.item/im".equals(this.mimeType)) {
			buildImIntent(cursor);
		} else if ("vnd.android.cursor.item/postal-address_v2".equals(this.mimeType)) {
			String Data = getCursorString(cursor, "data1");

			if (!TextUtils.isEmpty(Data)) {
				primaryIntent = MapIntents
						.createMapIntent(Data);
			}
		}
	}

	private void buildPhoneIntents(Cursor cursor) {
		if ((ContactIntentUtils.hasTelephony(this.context))) {
			boolean hasPhone = ContactIntentUtils.hasTelephony(context);
			boolean hasSms = ContactIntentUtils.canSendSms(context);
		
			String phoneNumber = getCursorString(cursor, "data1");
		
			if (!TextUtils.isEmpty(phoneNumber)) {
				Intent phoneIntent = hasPhone ? new Intent(
						"android.intent.action.CALL", Uri.fromParts("tel",
								phoneNumber, null)) : null;

				Intent smsIntent = hasSms ? new Intent(
						"android.intent.action.SENDTO", Uri.fromParts("smsto",
								phoneNumber, null)) : null;
		
				// The jid is looked up whenever the number is non-empty, whichever intents are
				// built.
				this.normalizedNumber = ContactIntentUtils.normalizeNumber(phoneNumber);
				// When both calling and SMS are possible, the call is primary and SMS becomes the
				// message intent. The kind's alternate icon and description are also set, and only
				// this path makes getIcon and getIconDescription return non-null.
				if ((hasPhone) && (hasSms)) {
					this.primaryIntent = phoneIntent;
					this.secondaryIntent = smsIntent;
					this.iconResId = this.kind.iconAltRes;
					this.labelResId = this.kind.iconAltDescriptionRes;
				} else if (hasPhone) {
					this.primaryIntent = phoneIntent;
				} else if (hasSms) {
					this.primaryIntent = smsIntent;
				}
			}
		}
	}

	private void buildImIntent(Cursor cursor) {
		// isEmail compares the row's own mimetype column. Such rows are treated as Google Talk,
		// with a fixed label and no content URI.
		boolean isEmail = "vnd.android.cursor.item/email_v2".equals(getCursorString(cursor, "mimetype"));

		if (isEmail || hasData5Number(cursor)) {
			int protocol;
			if (isEmail) {
				protocol = Contacts.ContactMethods.PROTOCOL_GOOGLE_TALK;
			} else {
				protocol = getCursorInt(cursor, "data5");
			}

			if (isEmail) {
				this.label = this.context.getText(R.string.chat_gtalk);
				this.contentUri = null;
			}

			String host = getCursorString(cursor, "data6");

			String data = getCursorString(cursor, "data1");
			if (protocol != -1) {
				host = ContactUtils.getImProtocolName(protocol);
			}

			if ((host != null) && (!TextUtils.isEmpty(host))
					&& (!TextUtils.isEmpty(data))) {
				host = host.toLowerCase();

				Uri imUri = new Uri.Builder().scheme("imto").authority(host)
						.appendPath(data).build();
				this.primaryIntent = new Intent("android.intent.action.SENDTO",
						imUri);
			}
		}
	}

	private static String getCursorString(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndex(columnName);
		return cursor.getString(columnIndex);
	}

	private static int getCursorInt(Cursor cursor, String columnName) {
		int columnIndex = cursor.getColumnIndex(columnName);
		return cursor.getInt(columnIndex);
	}

	/**
	 * True only when data5 is non-null and parses as an int; otherwise buildImIntent builds
	 * nothing for a non-email row.
	 */
	private boolean hasData5Number(Cursor cursor) {
		boolean hasData5Number = false;

		int columnIndex = cursor.getColumnIndex("data5");
		if (!cursor.isNull(columnIndex)) {
			try {
				Integer.valueOf(cursor.getString(columnIndex));
				hasData5Number = true;
			} catch (NumberFormatException e) {

				hasData5Number = false;
			}

		}

		return hasData5Number;
	}

	@Override
	public CharSequence getSubtitle() {
		return this.label;
	}

	/**
	 * Returns the inflated body text, while getSubtitle above returns the type label.
	 */
	@Override
	public CharSequence getTitle() {
		return this.subLabel;
	}

	@Override
	public String getMimeType() {
		return this.mimeType;
	}

	@Override
	public Uri getDataUri() {
		return this.contentUri;
	}

	/**
	 * Returns the data row id passed to the constructor.
	 */
	@Override
	public long getContactId() {
		return this.dataId;
	}

	@Override
	public Boolean isDefault() {
		return this.superPrimary;
	}

	@Override
	public Drawable getIcon() {
		if (this.iconResId == 0) {
			return null;
		}
		// When the kind names a resource package, the icon is loaded from that package's resources
		// through the PackageManager.
		String iconString = this.kind.resourcePackageName;
		Drawable icon = null;

		if (iconString == null) {
			icon = this.context.getResources().getDrawable(this.iconResId);
		} else {
			PackageManager manager = this.context.getPackageManager();
			icon = manager.getDrawable(iconString, this.iconResId, null);
		}

		return icon;
	}

	@Override
	public String getIconDescription() {
		if (this.labelResId == 0) {
			return null;
		}
		return this.context.getResources().getString(this.labelResId);
	}

	@Override
	public Intent getCallIntent() {
		return this.primaryIntent;
	}

	@Override
	public Intent getMessageIntent() {
		return this.secondaryIntent;
	}

	public boolean matches(ContactAction t) {
		return isEquivalentTo(t);
	}

	/**
	 * Two actions are equivalent when ContactUtils treats their body texts as the same data item,
	 * their mime types are equal, and ContactUtils counts their primary intents as the same
	 * action. Any argument that is not a DataAction is logged and rejected.
	 */
	public boolean isEquivalentTo(ContactAction t) {
		if (t == null) {
			return false;
		}
		if (!(t instanceof DataAction))
		{
			Log.e(TAG, "t must be DataAction");
			return false;
		}

		DataAction otherDataAction = (DataAction) t;

		return (ContactUtils.isSameDataItem(this.mimeType, this.subLabel,
				otherDataAction.mimeType, otherDataAction.subLabel))
				&& (TextUtils.equals(this.mimeType, otherDataAction.mimeType))
				&& (ContactUtils.isSameAction(this.primaryIntent,
						otherDataAction.primaryIntent));
	}

	@Override
	public String getJid(){
		return this.normalizedNumber;
	}
}
