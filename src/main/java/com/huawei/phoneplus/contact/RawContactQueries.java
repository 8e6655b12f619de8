/*
 * Builds raw-contact selections and entity queries that work both below and above API 14, using
 * the legacy flag read once from SupportUtil. On legacy platforms it joins WHERE clauses by hand
 * and has no profile query.
 */
package com.huawei.phoneplus.contact;

import android.content.ContentResolver;
import android.database.DatabaseUtils;
import android.provider.ContactsContract.RawContactsEntity;
import android.text.TextUtils;

import com.huawei.phoneplus.ui.contact.model.EcEntitySet;

public class RawContactQueries {
    private static boolean legacyMode;
    static {
        legacyMode = SupportUtil.isLegacyAndroid();
    }

    /**
     * The legacy branch joins clauses like DatabaseUtils.concatenateWhere: with both present,
     * "a=1" and "b=2" give "(a=1) AND (b=2)"; if one is empty, the other is returned as it is.
     */
    public static String appendWhere(String where, String additionalWhere) {
        String mWhere;
        if (legacyMode) {
            mWhere = additionalWhere;
            if (!TextUtils.isEmpty(where)) {
                if (TextUtils.isEmpty(mWhere)) {
                    mWhere = where;
                } else {
                    mWhere = "(" + where + ") AND (" + mWhere + ")";
                }
            }
        } else {
            mWhere = DatabaseUtils.concatenateWhere(where, additionalWhere);
        }
        return mWhere;
    }

    public static EcEntitySet queryRawContacts(boolean isProfile, ContentResolver resolver, StringBuilder where) {
        // On legacy platforms a profile query returns null instead of an entity set; otherwise
        // isProfile selects the profile or regular RawContactsEntity URI.
        return legacyMode ? (!isProfile ? EcEntitySet.fromQuery(RawContactsEntity.CONTENT_URI, resolver,
                where.toString(), null, null) : null) : EcEntitySet.fromQuery(isProfile ? RawContactsEntity.PROFILE_CONTENT_URI
                : RawContactsEntity.CONTENT_URI, resolver, where.toString(), null, null);
    }
}
