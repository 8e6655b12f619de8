/*
 * Email field that offers completions by joining the typed prefix to each suffix from the
 * "CS_EmailSuffix" string array. addSuggestions refills the shared list and installs a fresh
 * adapter over it. setupAdapter sets email input type and a one-character threshold.
 */
package com.huawei.cloudservice.sdk.accountagent.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import java.util.ArrayList;

public class AutoCompleteEmailEdit extends AutoCompleteTextView {

    private ArrayList emailList = new ArrayList();

    private ArrayAdapter adapter = null;

    private Context context = null;

    public AutoCompleteEmailEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Threshold 1 shows suggestions after one character; emailList starts empty (an adapter over
     * null fails when it filters) until addSuggestions first runs.
     */
    public void setupAdapter() {
        this.setInputType(32);//邮箱地址输入类型
        adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, emailList);
        this.setAdapter(adapter);
        this.setThreshold(1);
    }

    /**
     * 追加后缀
     * 
     * @param prefix
     */
    public void addSuggestions(String prefix) {
        // The suffix array is loaded from resources on every call, even when the prefix is then
        // rejected.
        CharSequence[] suffixArray = this.getResources().getTextArray(
                ResourceUtil.getIdentifier(context, "array", "CS_EmailSuffix"));
        // Once the text contains '@', or is null, the list is left as it was, so the earlier
        // prefix-plus-suffix entries stay and the adapter's own filtering narrows them as typing
        // continues.
        if (prefix != null && prefix.indexOf('@') == -1) {
            if (emailList != null) {
                emailList.clear();
            }
            else {
                emailList = new ArrayList(suffixArray.length);
            }

            // 对所有已存在后缀追加
            for (int i = 0; i < suffixArray.length; i++) {
                emailList.add(prefix.concat(suffixArray[i].toString()));
            }
           
            // A new adapter is set rather than notifying the old one, so the view picks up the
            // refilled list directly.
            adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, emailList);
            this.setAdapter(adapter);

        }

    }

}
