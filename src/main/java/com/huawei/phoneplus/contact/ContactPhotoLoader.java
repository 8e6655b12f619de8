/*
 * Fills the photo cache inherited from AbstractContactLoader for a set of contact ids, querying
 * the provider only for profile ids and caching null for all others. Registering as
 * ComponentCallbacks2 lets the system call onTrimMemory, which drops the whole cache under
 * moderate or higher memory pressure.
 */
package com.huawei.phoneplus.contact;

import android.content.ComponentCallbacks2;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;

import com.huawei.phoneplus.logic.calllog.AbstractContactLoader;

import java.util.Set;

/**
 * Photo loader that also resolves profile photos and clears its cache when memory is trimmed.
 */
public class ContactPhotoLoader extends AbstractContactLoader implements ComponentCallbacks2 {

    public ContactPhotoLoader(Context context) {
        super(context);
    }

    @Override
    protected void loadContacts(ContentResolver resolver, Set ids, boolean continueLoading) {
        if (ids.isEmpty()) {
            return;
        }

        // The raw Set is treated as holding Long ids; any other element type fails here with a
        // ClassCastException.
        for (Long id : (Set<Long>) ids) {
            long contactId = id;

            // Additional content queries required for the profile
            if (ContactsContract.isProfileId(contactId)) {
                Cursor cursor = null;
                try {
                    // A profile id is looked up as a Data row by that id, using the inherited
                    // photoProjection.
                    cursor = resolver
                            .query(ContentUris.withAppendedId(Data.CONTENT_URI, contactId), photoProjection, null,
                                    null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // The cache key is column 0 of the returned row rather than the requested
                        // id, and column 1 supplies the photo bytes.
                        cachePhoto(cursor.getLong(0), cursor.getBlob(1), continueLoading);
                    } else {
                        // When no row comes back, null is cached under the requested id, so that
                        // id still gets an entry.
                        cachePhoto(id, null, continueLoading);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                cachePhoto(id, null, continueLoading);
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_MODERATE and the higher constants such as TRIM_MEMORY_COMPLETE pass this
        // check, while lighter levels keep the cache.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            clearCache();
        }
    }
}
