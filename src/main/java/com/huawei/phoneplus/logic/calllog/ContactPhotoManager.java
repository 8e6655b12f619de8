/*
 * Wraps one AbstractContactLoader, built by ContactDataHelper for the application context, behind
 * a lazily created singleton, so every screen shares one photo cache and one request queue. The
 * loadPhoto variants hand a photo id, a ContactIdentity or a Uri to that loader. refresh empties
 * the cache, and reset or cancelRequest drop requests that are still pending.
 */
package com.huawei.phoneplus.logic.calllog;

import android.net.Uri;
import android.widget.ImageView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.contact.ContactDataHelper;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.ContactIdentity;

/**
 * The app's one photo loader, shared by the call log, the contacts and the dial pad.
 */
public class ContactPhotoManager {

    public static final int DEFAULT_PHOTO = R.drawable.ic_contact_picture;

    private static ContactPhotoManager instance = null;

    private final AbstractContactLoader loader;

    /**
     * The loader is registered for component callbacks on the application context, so it hears
     * memory and configuration events for the life of the process.
     */
    private ContactPhotoManager() {
        loader = ContactDataHelper.createPhotoManager(AppState.appContext);
        AppState.appContext.registerComponentCallbacks(loader);
    }

    public synchronized static ContactPhotoManager getInstance() {
        if (instance == null) {
            instance = new ContactPhotoManager();
        }
        return instance;
    }

    public void loadPhoto(ImageView view, long photoId, boolean defaultOnMissing, boolean keepCurrent) {
        loader.loadPhoto(view, photoId, defaultOnMissing, keepCurrent, null);
    }

    /**
     * As loadPhoto, with defaultRes shown when the contact has no photo.
     */
    public void loadPhoto(ImageView view, long photoId, boolean defaultOnMissing, boolean keepCurrent,
            int defaultRes) {
        // The view's pending request is cancelled first, so an earlier load for a recycled view
        // cannot overwrite the default afterwards. defaultRes is applied only for id 0; a nonzero
        // id goes to the loader exactly as in the four-argument form.
        if (photoId == 0) {
            loader.cancelRequest(view);
            view.setImageResource(defaultRes);
            return;
        }
        loader.loadPhoto(view, photoId, defaultOnMissing, keepCurrent, null);
    }

    public void loadPhoto(ImageView view, ContactIdentity identity, boolean defaultOnMissing, boolean keepCurrent) {
        ContactDataHelper.bindContactPhoto(loader, view, identity, defaultOnMissing, keepCurrent, null);
    }

    public void loadPhotoFromUri(ImageView view, Uri photoUri, boolean defaultOnMissing, boolean keepCurrent) {
        loader.loadPhoto(view, photoUri, defaultOnMissing, keepCurrent, null);
    }

    /** Photos are read again on their next request, e.g. after the contacts changed. */
    public void refresh() {
        loader.clearCache();
    }

    /** Forgets every request still waiting. */
    public void reset() {
        loader.cancelAll();
    }

    public void cancelRequest(ImageView view) {
        loader.cancelRequest(view);
    }
}
