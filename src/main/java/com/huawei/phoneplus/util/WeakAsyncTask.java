package com.huawei.phoneplus.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 对象弱引用的asyncTask.
 * 
 */
public abstract class WeakAsyncTask extends AsyncTask {

    protected WeakReference ref;

    /**
     * Instantiates a new weak async task.
     * 
     * @param object
     *            the object
     */
    public WeakAsyncTask(Object object) {
        ref = new WeakReference(object);
    }

    /**
     * Does the background work for the still referenced target.
     */
    protected abstract Object doInBackgroundTarget(Object target, Object... params);

    @Override
    protected final void onPreExecute() {
        Object object = ref.get();
        if (object != null) {
            onPreExecuteTarget(object);
        }
    }

    protected void onPreExecuteTarget(Object target) {
    }

    @Override
    protected final Object doInBackground(Object... params) {
        final Object object = ref.get();
        if (object != null) {
            return doInBackgroundTarget(object, params);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        final Object target = ref.get();
        if (target != null) {
            onPostExecuteTarget(target, result);
        }
    }

    protected void onPostExecuteTarget(Object target, Object result) {
    }
}
