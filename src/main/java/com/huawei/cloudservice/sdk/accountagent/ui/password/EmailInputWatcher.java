/*
 * Keeps the email screen's next button enabled only while the text is a valid email address. On
 * every non-blank edit it also rebuilds the email field's suffix suggestions from the trimmed
 * text.
 */
package com.huawei.cloudservice.sdk.accountagent.ui.password;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.huawei.cloudservice.sdk.accountagent.util.AccountAgentUtil;

class EmailInputWatcher implements TextWatcher {

	final FindpwdbyEmailActivity activity;

	EmailInputWatcher(FindpwdbyEmailActivity findpwdbyEmailActivity) {
		activity = findpwdbyEmailActivity;
	}

	@Override
    public void onTextChanged(CharSequence s, int start, int before , int count) {
		// 邮箱格式正确 下一步按钮 才可点击
        if(AccountAgentUtil.isValidEmail(s.toString())){
               activity.nextButton.setEnabled(true);
        }
        else{
               activity.nextButton.setEnabled(false);
        }
        // 非空输入时刷新邮箱后缀提示列表
        if (!TextUtils.isEmpty(s) && s.toString().trim().length() > 0) {
               // Only trimmed text reaches addSuggestions, so surrounding spaces never appear in
               // suggestions; an all-space input skips the refresh and keeps the previous list.
               activity.emailEdit.addSuggestions(s.toString().trim());
        }
     }
    
    // ignore it
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // ignore it
    @Override
    public void afterTextChanged(Editable s) {
    }

}
