/*
 * Turns numbered messages from the background search and number checks into calls on
 * DialPadActivity, running on the looper of the thread that constructs it. Most codes forward
 * straight to one activity method. Code 8 refreshes the result list only when the digits are
 * empty, creating the adapter on first use. It then sets the visibility of the hints, header title
 * and results layout from the adapter count and the input length.
 */
package com.huawei.phoneplus.ui.call;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Locale;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.model.LocalContactItem;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

class DialPadHandler extends Handler {
    final DialPadActivity activity;

    DialPadHandler(DialPadActivity act) {
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Code 0 also arrives from code 6 when AppState.isMuted is true.
                activity.checkPhoneNumber();
                break;
            }
            case 5: {
                // Code 5 is posted 1000 ms after CheckNumAsyncTask finds no local match; if the
                // digits were cleared meanwhile, no server request is sent.
                if (!activity.isInputEmpty()) {
                    activity.sendCheckRequest(msg);
                }
                break;
            }
            case 2: {
                activity.onSearchItemSelected(msg);
                break;
            }
            case 3: {
                // The long-pressed contact is stored before the context menu opens, so menu
                // handling can read mSelectedContact.
                activity.mSelectedContact = (LocalContactItem) msg.obj;
                activity.openContextMenu(activity.mResultList);
                break;
            }
            case 1: {
                activity.updateSearchResults(msg);
                break;
            }
            case 4: {
                activity.handleServerResponse(msg);
                break;
            }
            case 6: {
                // If AppState.isMuted is false, call-plus is disabled; otherwise message 0 is
                // queued to run checkPhoneNumber.
                if (!AppState.isMuted) {
                    activity.setCallPlusEnabled(false);
                } else {
                    sendEmptyMessage(0);
                }
                break;
            }
            case 7: {
                activity.updateCallPlusTag(msg);
                break;
            }
            case 8: {
                // The whole refresh runs only for empty normalized input; typed digits reach the
                // adapter through queryFilter in ContactSearchHandler instead.
                if (activity.normalizeNumber(
                        activity.mDigits.getText().toString()).length() == 0) {
                    if (activity.mResultAdapter != null)
                        activity.mResultAdapter.updateItems(
                                activity.mSearchResults, null);
                    else {
                        // The adapter is built on the first refresh with mUiHandler and attached
                        // to the list; later refreshes only replace its items.
                        activity.mResultAdapter = new CallListAdapter(
                                activity, activity.mSearchResults,
                                activity.mUiHandler, null);
                        activity.mResultList
                                .setAdapter(activity.mResultAdapter);
                    }
                    // Within this branch the input length is 0, so this condition is false and the
                    // hint is GONE; the add-contact text and divider copy that unless
                    // mHideContactHint hides them.
                    activity.mEmptyHintLayout
                            .setVisibility((activity.mResultAdapter
                                    .getCount() == 0 && activity
                                            .normalizeNumber(
                                                    activity.mDigits.getText()
                                                            .toString())
                                            .length() > 0) ? View.VISIBLE
                                                    : View.GONE);
                    if (activity.mHideContactHint) {
                        activity.mAddToListText.setVisibility(View.GONE);
                        activity.mAddContactDivider.setVisibility(View.GONE);
                    } else {
                        activity.mAddToListText
                                .setVisibility(activity.mEmptyHintLayout
                                        .getVisibility());
                        activity.mAddContactDivider
                                .setVisibility(activity.mEmptyHintLayout
                                        .getVisibility());
                    }
                    // Shows the no-result text when both the list and the input are empty, for
                    // example before any frequent contacts exist.
                    activity.mNoResultText
                            .setVisibility((activity.mResultAdapter
                                    .getCount() == 0 && activity
                                            .normalizeNumber(
                                                    activity.mDigits.getText()
                                                            .toString())
                                            .length() == 0) ? View.VISIBLE
                                                    : View.GONE);
                    // Header choice: an empty list gives the frequently tip, non-empty input the
                    // search headline, otherwise the frequently-called headline; setText is
                    // skipped when the text already matches.
                    if (activity.mResultAdapter.getCount() == 0) {
                        String str = activity
                                .getString(R.string.call_plus_tip_frequently)
                                .toUpperCase(Locale.getDefault());
                        if (!str.equals(activity.mHeaderTitle.getText()))
                            activity.mHeaderTitle.setText(str);
                    } else if (activity.normalizeNumber(
                            activity.mDigits.getText().toString()).length() > 0) {
                        String str = activity
                                .getString(R.string.menu_headline_search)
                                .toUpperCase(Locale.getDefault());
                        if (!str.equals(activity.mHeaderTitle.getText()))
                            activity.mHeaderTitle.setText(str);
                    } else {
                        String str = activity
                                .getString(
                                        R.string.menu_headline_voip_frequently_called)
                                .toUpperCase(Locale.getDefault());
                        if (!str.equals(activity.mHeaderTitle.getText()))
                            activity.mHeaderTitle.setText(str);
                    }
                    // The results layout hides only in the same case that shows the no-result
                    // text: empty list and empty input.
                    activity.mSearchResultsLayout
                            .setVisibility((activity.mResultAdapter
                                    .getCount() == 0
                                    && activity
                                            .normalizeNumber(
                                                    activity.mDigits.getText()
                                                            .toString())
                                            .length() == 0) ? View.GONE
                                                    : View.VISIBLE);
                    PhonePlusLog.logInfo("===currenttime6==="
                            + System.currentTimeMillis());
                }
                break;
            }
            case 10: {
                activity.clearInput();
                break;
            }
        }
        super.handleMessage(msg);
    }
}
