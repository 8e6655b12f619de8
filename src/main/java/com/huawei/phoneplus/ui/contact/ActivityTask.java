/*
 * Runs an AsyncTask for a target object held only through a weak reference, so the task does not
 * keep that object alive. Each phase re-reads the reference and calls the matching subclass hook
 * only while the target still exists.
 */
package com.huawei.phoneplus.ui.contact;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class ActivityTask extends AsyncTask<Object, Void, Object> {

    protected WeakReference activityRef;

    public ActivityTask(Object target) {
        activityRef = new WeakReference(target);
    }

    @Override
    protected final void onPreExecute() {
        Object target = activityRef.get();
        if (target != null) {
            onPreRun(target);
        }

    }

    @Override
    protected final Object doInBackground(Object... params) {
        Object target = activityRef.get();
        if (target != null) {
            return runInBackground(target, params);
        }
        // A target collected before the background step yields a null result.
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Object target = activityRef.get();
        if (target != null) {
            onPostRun(target, result);
        }
    }

    protected void onPreRun(Object target) {

    }

    protected void onPostRun(Object target, Object result) {

    }

    protected abstract Object runInBackground(Object target, Object... params);
}
