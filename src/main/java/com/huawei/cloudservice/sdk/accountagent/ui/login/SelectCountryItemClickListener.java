/*
 * Returns the tapped country to the caller. It reads that row's map from the adapter, copies the
 * code and name into the result intent, sets RESULT_OK and finishes.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

class SelectCountryItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCountryActivity activity;

    SelectCountryItemClickListener(SelectCountryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> tempAdapterView, View tempView,
                            int position, long id) {
        // The cast is unchecked because adapter items are typed as Object; the rows are the maps
        // that SelectCountryLoadThread passes to the adapter.
        @SuppressWarnings("unchecked")
        HashMap<String, String> tempHashMap = (HashMap<String, String>) activity.countryAdapter.getItem(position);
        Intent data = new Intent();
        // The key is renamed here: the row's country_code value is returned under the extra
        // countryCalling_code.
        data.putExtra("countryCalling_code", tempHashMap.get("country_code"));
        data.putExtra("country_name", tempHashMap.get("country_name"));
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
