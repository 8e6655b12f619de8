/*
 * Loads the account list for the edit-contact activity off the main thread and passes it back to
 * the activity's onSourcesLoaded.
 */
package com.huawei.phoneplus.ui.contact;

import com.huawei.phoneplus.ui.contact.model.EcSources;
import com.huawei.phoneplus.util.WeakAsyncTask;

import java.util.ArrayList;

class LoadSourcesTask extends WeakAsyncTask<EcEditContactActivity, Void, Void, ArrayList>{

    public LoadSourcesTask(EcEditContactActivity target) {
        super(target);
    }
    @Override
    protected ArrayList doInBackgroundTarget(EcEditContactActivity target, Void... params) {
        return  EcSources.getInstance(target).getAccounts(true);
    }
    
    @Override
    protected void onPostExecuteTarget(EcEditContactActivity target, ArrayList result) {
        // The result is dropped once the activity's isActive flag is false.
        if(target.isActive == true) {
            target.onSourcesLoaded(result);
        }   
    }   
}
