/*
 * Collects helpers shared by the contact screens. It holds mode, request and intent extra
 * constants, a printable-text check and lookup of IM protocol names by index. It also compares
 * data items, treating differently formatted phone numbers as equal, and compares intents by
 * action only. Its launchers send an SMS or share vCards. The share helpers build a content URI,
 * wrap an ACTION_SEND in a chooser, and show a toast when no app can take it.
 */
package com.huawei.phoneplus.ui.contact;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.huawei.phoneplus.R;
import com.huawei.phoneplus.contact.ContactDataHelper;
import com.huawei.phoneplus.db.model.ContactQueryColumns;
import com.huawei.phoneplus.ui.contact.model.AccountTypeInfo;
import com.huawei.phoneplus.util.PhonePlusLog;

public class ContactUtils {
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    public static final int MODE_PICK = 2;

    public static final int MODE_ADD = 3;
    public static final int MODE_SELECT = 4;

    /**
     * REQUEST_ADD and REQUEST_SELECT have the same values as MODE_ADD and MODE_SELECT, namely 3
     * and 4.
     */
    public static final int REQUEST_ADD = 3;
    public static final int REQUEST_SELECT = 4;
    
    public final static String AUTHORIZE_ACTION = "authorize";
    
    public static  final String  EXTRA_CONTACT_ID= "contactId";
	public static  final String  EXTRA_CONTACT_NAME= "contactName";
	public static  final String  EXTRA_IS_FREECALL= "isfreecall";
	public static  final String  EXTRA_PHONE_NUMBER= "phonenumber";
	public static  final String  EXTRA_INSERT_ACCOUNT= "insertAccount";
	public static  final String  EXTRA_INSERT_DATASET= "insertDataset";
	
    public static final String PACKAGE_NAME_HUAWEI_PHONE = "com.android.huawei.phone";
    public static final String ACCOUNT_TYPE_PHONE        = "Phone";
    
	public static  final String  EXTRA_PASSWORD= "password";
	public static  final String  EXTRA_NAME_RAW_CONTACT_ID= "name_raw_contact_id";
	public static  final String  EXTRA_ACCOUNT_TYPE_AND_DATA_SET= "account_type_and_data_set";
	public static  final String  EXTRA_NAME_VERIFIED= "name_verified";
	public static  final String  EXTRA_RES_PACKAGE= "res_package";
	public static  final String  EXTRA_URI_TO_AUTHORIZE= "uri_to_authorize";
	public static  final String  EXTRA_AUTHORIZED_URI= "authorized_uri";

    /**
     * Accepts only non-null, non-empty text with at least one printable character: "  " is not
     * empty but has no graphic character, so it returns false.
     */
    public static boolean isDisplayable(final CharSequence s) 
    {
        return (!TextUtils.isEmpty(s) && 
                TextUtils.isGraphic(s));
    }

    /**
     * Builds the intent entirely through ContactDataHelper.buildInviteIntent, from the given
     * account type info and URI.
     */
    public static Intent createIntent(AccountTypeInfo contactEntity, Uri uri) {
        return ContactDataHelper.buildInviteIntent(contactEntity, uri);
    }
    
    /*
     * 0 - AIM
     * 1 - MSN
     * 2 - Yahoo
     * 3 - Skype
     * 4 - QQ
     * 5 - Google Talk
     * 6 - ICQ
     * 7 - Jabber
     */
    public static final int IM_TYPE_AIM = 0;
    /**
     * These indexes, together with the literals 4 to 7 in the switch below, select the names in
     * ImProtocols.
     */
    public static final int IM_TYPE_MSN = 1;
    public static final int IM_TYPE_YAHOO = 2;
    public static final int IM_TYPE_SKYPE = 3;
    
    /**
     * Maps indexes 0 to 7 to protocol names; for example, 4 gives "QQ". Any other value, including
     * anything meant for XMPP, returns null, so callers must handle null.
     */
    public static String getImProtocolName(int type){
    	String imProtocolStr = null;
    	switch(type){
    	case IM_TYPE_AIM:
    		imProtocolStr = ImProtocols.IM_AIM;
    		break;
    	case IM_TYPE_MSN:
    		imProtocolStr = ImProtocols.IM_MSN;
    		break;
    	case IM_TYPE_YAHOO:
    		imProtocolStr = ImProtocols.IM_YAHOO;
    		break;
    	case IM_TYPE_SKYPE:
    		imProtocolStr = ImProtocols.IM_SKYPE;
    		break;
    	case 4:
    		imProtocolStr = ImProtocols.IM_QQ;
    		break;
    	case 5:
    		imProtocolStr = ImProtocols.IM_GTALK;
    		break;
    	case 6:
    		imProtocolStr = ImProtocols.IM_ICQ;
    		break;
    	case 7:
    		imProtocolStr = ImProtocols.IM_JABBER;
    		break;
    	default:
    		break;
    	}
    	
    	return imProtocolStr;
    }
    
    /**
     * Compares two dataItems to see if they are the same. If the dataItems represent two phone
     * numbers, the phone numbers are being compared to match as phone numbers rather than just
     * strings. This ensures that phone numbers in different formats (e.g. +123 (456) 789 vs
     * +1234566789) are recognized as the same.
     */
    private static final String SEPARATOR = String.valueOf(';');
    /**
     * Mime types must be equal first, and equal item strings return true at once. Only phone items
     * then get number matching. Example: "+1 650-253-0000;100" against "+16502530000;100" splits
     * into two parts each; the first pair matches as numbers and the second is equal, so the
     * result is true.
     */
    public final static boolean isSameDataItem(CharSequence dataMimetype1, CharSequence dataItem1,
                                               CharSequence dataMimetype2, CharSequence dataItem2) {
        final boolean sameMimeType = TextUtils.equals(dataMimetype1, dataMimetype2);
        if (!sameMimeType) {
            return false;
        }
        boolean sameDataItem = TextUtils.equals(dataItem1, dataItem2);
        if (!sameDataItem) {
            // Null values and non-phone mime types skip this block and keep the plain string
            // result, false.
            if (dataItem1 != null && dataItem2 != null
                    && TextUtils.equals(Phone.CONTENT_ITEM_TYPE, dataMimetype1)) {
                String[] multiDataItems1 = dataItem1.toString().split(SEPARATOR);
                String[] multiDataItems2 = dataItem2.toString().split(SEPARATOR);
                // A different part count can never match, for example one number against two
                // numbers joined by ';'.
                if (multiDataItems1.length != multiDataItems2.length) {
                    return false;
                }
                PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
                for (int i = 0; i < multiDataItems1.length; i++) {
                    String itemI1 = multiDataItems1[i];
                    String itemI2 = multiDataItems2[i];
                    if (TextUtils.equals(itemI1, itemI2)) {
                        continue;
                    }
                    // An exact, NSN or short NSN match accepts the pair; an unparseable part or a
                    // mismatch rejects the whole item, and any other enum value throws
                    // IllegalStateException.
                    switch (phoneUtil.isNumberMatch(itemI1, itemI2)) {
                        case NSN_MATCH:
                        case EXACT_MATCH:
                        case SHORT_NSN_MATCH:
                            break; // ok
                        case NOT_A_NUMBER:
                        case NO_MATCH:
                            return false; // single number differs -> not matching
                        default:
                            throw new IllegalStateException("Unknown result value from phone number library");
                    }
                }
                // Reached only when every part pair was equal or matched as a phone number.
                sameDataItem = true;
            }
        }
        return sameDataItem;
    }

    /**
     * The same reference, including both null, counts as equal and a single null does not;
     * otherwise only the action strings are compared, so data, extras and component are ignored.
     */
    public final static boolean isSameAction(Intent intent1, Intent intent2) {
        if (intent1 == intent2) {
            return true;
        }
        if (intent1 == null || intent2 == null) {
            return false;
        }
        return TextUtils.equals(intent1.getAction(), intent2.getAction());
    }
    
    /**
     * Opens an SMS composer with ACTION_SENDTO and an "sms:" URI.
     */
    public static void sendSms(Context context, String text, boolean isLink) {
        try {
            // The text becomes the scheme-specific part of the URI, so it addresses the message;
            // it is not the body.
            Uri uri = Uri.fromParts("sms", text, null);
          Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            String sendMmsType = context
                    .getString(R.string.detail_send_message_link);
            // Only link mode fills in a body: the detail_send_message format with the link string
            // inserted.
            if (isLink) {
                intent.putExtra("sms_body", context.getString(
                        R.string.detail_send_message, sendMmsType));
            }
            // Any exception, including no app to handle the intent, is only printed; no error is
            // shown to the user.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *Share VCard of Contact with action : Intent.Action_Send
     */
    
    public static void shareVcard(Context context, final String lookupKey)
    {
        // A null lookup key does nothing and shows no error.
        if (lookupKey != null) {
            PhonePlusLog.logInfo(0,context,"[shareVcard] lookupKey: "+lookupKey);
            // Appending the lookup key to the contacts vCard URI makes the receiving app stream
            // that contact's vCard.
            final Uri uri = Uri.withAppendedPath(
                Contacts.CONTENT_VCARD_URI, lookupKey);
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/x-vcard");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser asks for a target each time; an ActivityNotFoundException is caught and
            // shown as a short share_error toast.
            final Intent chooseIntent = Intent.createChooser(intent, context.getText(R.string.share_via));
            try {
                context.startActivity(chooseIntent);
            }  catch (ActivityNotFoundException ex) {
                Toast.makeText(context, R.string.share_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    
    
    /**
     * Share one or multiple VCard of contact with action : Intent.Action_Send
     * @param context
     * @param selectedContactsId:  Selected ContactId.
     */
    public static void shareVcards(Context context, String selectedContactsId[]) {
        // A null or empty array shares nothing.
        if (selectedContactsId != null && selectedContactsId.length != 0) {
            StringBuilder selectedContactsIdSB = new StringBuilder();
            // Joins the ids with ':'; for example, {"3","7","12"} becomes "3:7:12".
            for (int i = 0; i < selectedContactsId.length; ++i) {
                if (i != 0) {
                    selectedContactsIdSB.append(':');
                }
                selectedContactsIdSB.append(selectedContactsId[i]);
            }
            // Uri.encode turns the ':' separators into "%3A" so the joined ids fit in one path
            // segment.
            final Uri uri = Uri.withAppendedPath(ContactQueryColumns.ALL_CONTACTS_MULTI_VCARD_URI, Uri.encode(selectedContactsIdSB.toString()));
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/x-vcard");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            final Intent chooseIntent = Intent.createChooser(intent, context.getText(R.string.share_via));
            try {
                context.startActivity(chooseIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, R.string.share_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
