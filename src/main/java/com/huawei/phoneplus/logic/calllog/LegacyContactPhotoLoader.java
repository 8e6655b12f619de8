/*
 * Photo loader that answers every requested id with no photo.
 */
package com.huawei.phoneplus.logic.calllog;

import android.content.ContentResolver;
import android.content.Context;

import java.util.Set;

/**
 * Photo loader for Android before 4.0: there is no profile, so an id the Data table does not
 * answer has no photo.
 */
public class LegacyContactPhotoLoader extends AbstractContactLoader {

    public LegacyContactPhotoLoader(Context context) {
        super(context);
    }

    /**
     * Each id is cached with a null photo and continueLoading is passed along; the ids must be
     * Long, or the cast throws.
     */
    @Override
    protected void loadContacts(ContentResolver resolver, Set ids, boolean continueLoading) {
        for (Object id : ids) {
            cachePhoto((Long) id, null, continueLoading);
        }
    }
}
