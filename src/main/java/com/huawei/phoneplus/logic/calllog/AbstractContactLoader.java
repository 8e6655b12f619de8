/*
 * Photos load in a loop between two threads. On the main thread, request serves a cached photo at
 * once, or records the view's key in pending and wakes a worker HandlerThread (started on first
 * use) with MSG_LOAD. The worker collects all uncached keys, reads the photo ids in one Data query
 * and passes the ids it could not answer to the subclass's loadContacts. It reads uris as streams,
 * caches every result including null, and posts MSG_LOADED. The main thread then binds each
 * pending view whose key is now cached and tells its callback. This class is the Handler.Callback
 * of both handlers and tells the two jobs apart by message code.
 */
package com.huawei.phoneplus.logic.calllog;

import android.content.ComponentCallbacks;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.widget.ImageView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.CursorCloser;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Loads contact photos into ImageViews off the main thread and keeps them in a small cache.
 * Photos are read by photo id (a Data row) or by photo uri; an id the Data query does not answer is
 * handed to loadContacts, where each platform variant looks further. A view shows the default
 * picture while its photo loads, or for good when there is none.
 */
public abstract class AbstractContactLoader implements ComponentCallbacks, Handler.Callback {

    /**
     * Upper bound of the LRU cache: the 101st entry evicts the least recently used one.
     */
    private static final int MAX_CACHED_PHOTOS = 100;

    private static final int MSG_LOAD = 1;

    private static final int MSG_LOADED = 2;

    protected final Context context;

    protected String[] photoProjection = new String[] {Photo._ID, Photo.PHOTO};

    /** Photo bytes by photo id or uri; a null value means "no photo". Least recently used first. */
    private final LinkedHashMap<Object, byte[]> cache = new LinkedHashMap<Object, byte[]>(16, 0.75f, true) {
        // accessOrder true in the constructor makes get() move an entry to the end, so the eldest
        // entry is the least recently used. It is dropped right after a put takes the size to 101.
        @Override
        protected boolean removeEldestEntry(Map.Entry<Object, byte[]> eldest) {
            return size() > MAX_CACHED_PHOTOS;
        }
    };

    /** What each view waits for, and the callback told when it is served. */
    private final HashMap<ImageView, Object> pending = new HashMap<ImageView, Object>();

    /**
     * Guarded by the pending lock together with pending; an entry exists only when a callback was
     * given.
     */
    private final HashMap<ImageView, PhotoLoadCallback> callbacks = new HashMap<ImageView, PhotoLoadCallback>();

    /**
     * Runs MSG_LOADED through handleMessage on the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper(), this);

    /**
     * Created by worker() on the first uncached request; null until then.
     */
    private Handler workerHandler;

    protected AbstractContactLoader(Context context) {
        this.context = context;
    }

    /**
     * Looks for the ids the Data table did not answer; each one found or not is given to
     * cachePhoto.
     */
    protected abstract void loadContacts(ContentResolver resolver, Set ids, boolean continueLoading);

    protected final void cachePhoto(long id, byte[] data, boolean continueLoading) {
        cachePhoto(Long.valueOf(id), data, continueLoading);
    }

    /**
     * A continueLoading of true makes the main thread serve waiting views right away. The loader's
     * own calls pass false and serve everything once, at the end of loadPending.
     */
    protected final void cachePhoto(Long id, byte[] data, boolean continueLoading) {
        synchronized (cache) {
            // A null value is stored as well, so the key counts as loaded: its view gets the
            // default picture and the key is not fetched again.
            cache.put(id, data);
        }
        if (continueLoading) {
            mainHandler.sendEmptyMessage(MSG_LOADED);
        }
    }

    public void clearCache() {
        synchronized (cache) {
            cache.clear();
        }
    }

    public void loadPhoto(ImageView view, long photoId, boolean defaultOnMissing, boolean keepCurrent,
            PhotoLoadCallback callback) {
        // Photo id 0 means no photo. Any earlier request for the view is dropped, so a late load
        // cannot overwrite the default picture, and the callback hears found as false.
        if (photoId == 0) {
            cancelRequest(view);
            loadDefaultPhoto(view, defaultOnMissing, keepCurrent);
            notifyLoaded(callback, view, false);
            return;
        }
        request(view, Long.valueOf(photoId), defaultOnMissing, keepCurrent, callback);
    }

    public void loadPhoto(ImageView view, Uri photoUri, boolean defaultOnMissing, boolean keepCurrent,
            PhotoLoadCallback callback) {
        if (photoUri == null) {
            cancelRequest(view);
            loadDefaultPhoto(view, defaultOnMissing, keepCurrent);
            notifyLoaded(callback, view, false);
            return;
        }
        request(view, photoUri, defaultOnMissing, keepCurrent, callback);
    }

    /**
     * Shows the default picture, unless keepCurrent asks to leave what the view shows.
     */
    public void loadDefaultPhoto(ImageView view, boolean defaultOnMissing, boolean keepCurrent) {
        // With defaultOnMissing and keepCurrent both true, a view that already shows a drawable is
        // left alone. With keepCurrent false the default is set whatever the view shows.
        if (defaultOnMissing && !(keepCurrent && view.getDrawable() != null)) {
            view.setImageResource(R.drawable.ic_contact_picture);
        }
    }

    public void cancelRequest(ImageView view) {
        synchronized (pending) {
            pending.remove(view);
            callbacks.remove(view);
        }
    }

    /** Drops every request still waiting. */
    public void cancelAll() {
        synchronized (pending) {
            pending.clear();
            callbacks.clear();
        }
    }

    private void request(ImageView view, Object key, boolean defaultOnMissing, boolean keepCurrent,
            PhotoLoadCallback callback) {
        boolean cached;
        byte[] data;
        synchronized (cache) {
            // containsKey and get are read under one lock, so a stored null (known to have no
            // photo) is told apart from a key that was never loaded.
            cached = cache.containsKey(key);
            data = cache.get(key);
        }
        if (cached) {
            // Dropping the view's older pending entry stops servePending from later binding that
            // older photo over this one.
            cancelRequest(view);
            if (!bindPhoto(view, data)) {
                loadDefaultPhoto(view, defaultOnMissing, keepCurrent);
            }
            notifyLoaded(callback, view, data != null);
            return;
        }
        // The view shows the default picture while it waits.
        loadDefaultPhoto(view, defaultOnMissing, keepCurrent);
        synchronized (pending) {
            // A view has at most one pending key. A new request replaces the previous one, so a
            // recycled list row ends up with the photo of its last request.
            pending.put(view, key);
            if (callback != null) {
                callbacks.put(view, callback);
            }
        }
        // Several requests made before the worker runs may queue several MSG_LOADs; the later
        // passes find those keys cached and read nothing again.
        worker().sendEmptyMessage(MSG_LOAD);
    }

    /**
     * Synchronized so that two threads cannot each start a worker thread.
     */
    private synchronized Handler worker() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("ContactPhotoLoader");
            thread.start();
            workerHandler = new Handler(thread.getLooper(), this);
        }
        return workerHandler;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_LOAD) {
            loadPending();
        } else if (msg.what == MSG_LOADED) {
            servePending();
        }
        // Always true, since both message codes are consumed here.
        return true;
    }

    /**
     * Worker thread: reads every photo asked for and not cached yet.
     */
    private void loadPending() {
        Set<Long> ids = new HashSet<Long>();
        Set<Uri> uris = new HashSet<Uri>();
        synchronized (pending) {
            // Keys already cached by an earlier pass are skipped; the cache lock is taken inside
            // the pending lock, the same nesting servePending uses.
            for (Object key : pending.values()) {
                boolean cached;
                synchronized (cache) {
                    cached = cache.containsKey(key);
                }
                if (cached) {
                    continue;
                }
                // Keys are either Long photo ids or Uris, the only two kinds request stores.
                if (key instanceof Long) {
                    ids.add((Long) key);
                } else {
                    uris.add((Uri) key);
                }
            }
        }
        ContentResolver resolver = context.getContentResolver();
        if (!ids.isEmpty()) {
            queryPhotoIds(resolver, ids);
            // queryPhotoIds removed the ids it answered, so only the rest go to loadContacts. They
            // go with continueLoading false because MSG_LOADED is sent below.
            if (!ids.isEmpty()) {
                loadContacts(resolver, ids, false);
            }
        }
        for (Uri uri : uris) {
            synchronized (cache) {
                // A uri that cannot be read is cached as null, so its view keeps the default
                // picture and the uri is not read again until it is evicted.
                cache.put(uri, readUri(resolver, uri));
            }
        }
        // One MSG_LOADED after all reads lets the main thread bind every photo of this pass in a
        // single sweep.
        mainHandler.sendEmptyMessage(MSG_LOADED);
    }

    /**
     * Reads the Data rows of ids; the ids answered are taken out of the set.
     */
    private void queryPhotoIds(ContentResolver resolver, Set<Long> ids) {
        // Builds one IN clause with a placeholder for each id. For example, ids {7, 9} give "_id
        // IN (?,?)" with args ["7", "9"].
        StringBuilder where = new StringBuilder(Data._ID).append(" IN (");
        String[] args = new String[ids.size()];
        int i = 0;
        for (Long id : ids) {
            where.append(i == 0 ? "?" : ",?");
            args[i++] = String.valueOf(id);
        }
        where.append(')');
        Cursor cursor = null;
        try {
            cursor = resolver.query(Data.CONTENT_URI, photoProjection, where.toString(), args, null);
            while (cursor != null && cursor.moveToNext()) {
                Long id = Long.valueOf(cursor.getLong(0));
                cachePhoto(id, cursor.getBlob(1), false);
                // An id removed here counts as answered even if its blob is null; the ids left
                // over are those with no Data row.
                ids.remove(id);
            }
        } catch (Exception e) {
            // After a failed query no id was removed, so all of them go on to loadContacts.
            PhonePlusLog.logError(4, this, "query photos failed: " + e.toString());
        } finally {
            CursorCloser.close(cursor);
        }
    }

    private byte[] readUri(ContentResolver resolver, Uri uri) {
        InputStream in = null;
        try {
            in = resolver.openInputStream(uri);
            // A null stream is treated as no photo.
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies the stream in 4096-byte chunks until read reports no more bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (Exception e) {
            PhonePlusLog.logError(4, this, "read photo failed: " + uri);
            return null;
        } finally {
            // A failure to close is only logged, so bytes already read are still returned.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    PhonePlusLog.logError(4, this, "close photo stream failed");
                }
            }
        }
    }

    /**
     * Main thread: gives each waiting view the photo now in the cache.
     */
    private void servePending() {
        synchronized (pending) {
            Iterator<Map.Entry<ImageView, Object>> it = pending.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<ImageView, Object> entry = it.next();
                boolean cached;
                byte[] data;
                synchronized (cache) {
                    cached = cache.containsKey(entry.getValue());
                    data = cache.get(entry.getValue());
                }
                // A view whose key is not cached yet stays pending for a later MSG_LOADED.
                if (!cached) {
                    continue;
                }
                // Unlike request, a null or undecodable photo leaves the view as it is, which is
                // the default picture set when the request was made.
                bindPhoto(entry.getKey(), data);
                // The callback is removed together with the entry, so each callback is told only
                // once.
                notifyLoaded(callbacks.remove(entry.getKey()), entry.getKey(), data != null);
                // Removing through the iterator keeps the iteration valid; removing from the map
                // directly would break the loop.
                it.remove();
            }
        }
    }

    private static boolean bindPhoto(ImageView view, byte[] data) {
        if (data == null) {
            return false;
        }
        // decodeByteArray returns null for bytes it cannot decode, which counts as no photo.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return false;
        }
        view.setImageBitmap(bitmap);
        return true;
    }

    private static void notifyLoaded(PhotoLoadCallback callback, ImageView view, boolean found) {
        if (callback != null) {
            callback.onPhotoLoaded(view, found);
        }
    }

    /**
     * Nothing to do on a configuration change; only low memory affects the cache.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
        // Only the cache is dropped; the pending requests stay as they are.
        clearCache();
    }
}
