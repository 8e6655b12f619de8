/*
 * AsyncTask that holds its target through a WeakReference so the task does not keep it reachable.
 * The final lifecycle methods fetch the target each time and call the Target hooks only while it
 * is still present. If it has been collected, doInBackground returns null and the pre- and
 * post-steps are skipped.
 */
package com.huawei.phoneplus.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * 对象弱引用的asyncTask.
 * 
 */
public abstract class WeakAsyncTask<T, Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected WeakReference<T> ref;

    /**
     * Instantiates a new weak async task.
     * 
     * @param object
     *            the object
     */
    public WeakAsyncTask(T object) {
        ref = new WeakReference<T>(object);
    }

    /**
     * Does the background work for the still referenced target.
     */
    protected abstract Result doInBackgroundTarget(T target, Params... params);

    @Override
    protected final void onPreExecute() {
        T object = ref.get();
        if (object != null) {
            onPreExecuteTarget(object);
        }
    }

    protected void onPreExecuteTarget(T target) {
    }

    @Override
    protected final Result doInBackground(Params... params) {
        final T object = ref.get();
        if (object != null) {
            return doInBackgroundTarget(object, params);
        }
        // A target collected before this point also skips onPostExecuteTarget, since a cleared
        // reference stays cleared.
        return null;
    }

    @Override
    protected final void onPostExecute(Result result) {
        final T target = ref.get();
        if (target != null) {
            onPostExecuteTarget(target, result);
        }
    }

    protected void onPostExecuteTarget(T target, Result result) {
    }
}
