package com.huawei.phoneplus.ui.contact;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.huawei.phoneplus.ui.contact.model.EcLabelInfo;

/**
 * Handle the completion of choosing a custom label.
 */
class AddItemClickListener implements DialogInterface.OnClickListener {
    private final EditText input;
    final AddToContactsActivity activity;
    private final String primaryName;
    private final String secondaryName;

    AddItemClickListener(AddToContactsActivity activity, EditText input, String primaryName,
            String secondaryName) {
        this.activity = activity;
        this.input = input;
        this.primaryName = primaryName;
        this.secondaryName = secondaryName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty entry leaves the adapter unchanged and restores the previous selection.
        final String customType = input.getText().toString();
        if (!TextUtils.isEmpty(customType)) {
            // These flags are set only when a non-empty label was entered.
            if (!TextUtils.isEmpty(primaryName)) {
                activity.hasLeadingPrompt = true;
            }
            if (!TextUtils.isEmpty(secondaryName)) {
                activity.hasLeadingHeader = true;
            }

            // Refresh the adapter to include the new custom label
            activity.typeAdapter.clear();
            // Rebuilding from phoneTypes drops any custom label added earlier, so at most one
            // custom label is listed.
            for (EcLabelInfo t : activity.phoneTypes) {
                activity.typeAdapter.add(activity.getResources().getString(t.labelRes));
            }
            // The custom label goes to position 0 and is selected, which shifts every standard
            // label down by one.
            activity.typeAdapter.insert(customType, 0);
            activity.typeAdapter.notifyDataSetChanged();
            activity.typeSpinner.setSelection(0);
        } else {
            // If the new type is empty, reset the spinner to the previous value.
            // Do not refresh the adapter.
            activity.typeSpinner.setSelection(activity.selectedIndex);
        }
    }
}
