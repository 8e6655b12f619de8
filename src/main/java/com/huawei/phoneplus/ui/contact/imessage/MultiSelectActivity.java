/*
 * Lets the user tick messages of the cached IMSI's account and delete them in bulk. Selection
 * lives on each ContactGroup's deleted flag; selectedCount mirrors how many rows are ticked, and
 * allSelected records the select-all toggle. SelectableMessageAdapter derives selectedIds from
 * those flags. The delete button checks the count, then opens a dialog whose OK runs
 * DeleteSelectedListener and whose cancel runs CancelSelectListener.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.model.ContactGroup;
import com.huawei.phoneplus.db.pushmsg.MessageController;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.HashSet;

public class MultiSelectActivity extends BaseActivity implements android.view.View.OnClickListener,
        AdapterView.OnItemClickListener {

    ListView                    listView;

    private SelectableMessageAdapter adapter;

    public ArrayList            messages;

    private LinearLayout        selectAllLayout;

    TextView                    selectedCountView;

    TextView                    selectAllText;

    private RelativeLayout      deleteLayout;

    private TextView            backView;

    /**
     * Number of ticked rows shown in selectedCountView; reset to 0 after deletion and in onStop.
     */
    public int                  selectedCount = 0;

    /**
     * True after select-all; DeleteSelectedListener then deletes by account instead of by id.
     */
    boolean                     allSelected   = false;

    /**
     * Group ids of ticked rows as strings; recreated by each new SelectableMessageAdapter and read
     * by DeleteSelectedListener.
     */
    HashSet                     selectedIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_activity_message_multi_select);
        listView = (ListView) findViewById(R.id.score_listview);

        selectAllLayout = (LinearLayout) findViewById(R.id.select_all_container);
        selectAllText = (TextView) findViewById(R.id.select_all);
        deleteLayout = (RelativeLayout) findViewById(R.id.delete_container);
        selectedCountView = (TextView) findViewById(R.id.score_selectcount);
        selectedCountView.setText(selectedCount + "");
        listView.setOnItemClickListener(this);
        selectAllLayout.setOnClickListener(this);
        // loadMessages runs here and again in onResume; each call replaces messages and the
        // adapter.
        loadMessages();
        deleteLayout.setOnClickListener(this);
        backView = (TextView) findViewById(R.id.score_header_cancel_back);
        backView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        loadMessages();
    }

    /**
     * Queries by AppState.cachedImsi with its suffix stripped, the same key the delete listeners
     * use. The new adapter rebuilds selectedIds from the deleted flags, but selectedCount is not
     * touched here.
     */
    final void loadMessages() {
        String currentJid = AppState.cachedImsi;
        currentJid = FormatUtils.stripResourceSuffix(currentJid);

        messages = MessageController.getInstance().getMessagesByJid(currentJid);
        adapter = new SelectableMessageAdapter(MultiSelectActivity.this, this, messages);
        listView.setAdapter(adapter);
    }

    /**
     * The label doubles as the toggle state. While it shows the select-all string, a tap switches
     * it to select-none and sets allSelected; any other text switches it back and clears the flag.
     */
    private void toggleSelectAllText() {
        String tag = getResources().getString(R.string.score_select_all_message);
        if (selectAllText.getText().equals(tag)) {
            selectAllText.setText(R.string.score_select_none);
            allSelected = true;
        } else {
            selectAllText.setText(R.string.score_select_all_message);
            allSelected = false;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.score_header_cancel_back) {
            finish();

        } else if (id == R.id.select_all_container) {
            // Select-all is ignored on an empty list. Otherwise every row's flag is set to match
            // allSelected, and the count jumps to the list size or to 0; for example, 7 messages
            // give a count of 7.
            if (messages != null && messages.size() > 0) {
                toggleSelectAllText();

                if (allSelected == true) {// 全选
                    for (int i = 0; i < messages.size(); i++) {
                        ContactGroup message = (ContactGroup) messages.get(i);
                        message.setDeleted(true);
                        messages.set(i, message);
                    }
                    selectedCount = messages.size();
                    selectedCountView.setText(selectedCount + "");
                } else {// 全部不选
                    for (int i = 0; i < messages.size(); i++) {
                        ContactGroup message = (ContactGroup) messages.get(i);
                        message.setDeleted(false);
                        messages.set(i, message);
                    }
                    selectedCount = 0;
                    selectedCountView.setText(selectedCount + "");
                }
                // This adapter's notifyDataSetChanged also recomputes selectedIds from the new
                // flags.
                adapter.notifyDataSetChanged();
            }

        } else if (id == R.id.delete_container) {
            // 判断是否有选中项，没有选中项，则给出提示（未选中操作对像，提示）；有选中项，则进行批量删除(删除前弹出对话框）
            if (selectedCount <= 0) {
                Toast.makeText(AppState.appContext,
                        AppState.appContext.getText(R.string.score_message_select_none),
                        Toast.LENGTH_LONG).show();
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.score_button_delete)
                        .setMessage(R.string.score_message_select_delete)
                        .setNegativeButton(android.R.string.cancel,
                                new CancelSelectListener(this))
                        .setPositiveButton(android.R.string.ok,
                                new DeleteSelectedListener(this)).show();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A tap flips the row's deleted flag and moves selectedCount by one. Unticking also clears
        // allSelected, so a later delete goes by id.
        SelectableViewHolder hold = (SelectableViewHolder) view.getTag();

        if (messages != null && position < messages.size()) {
            ContactGroup message = (ContactGroup) messages.get(position);
            PhonePlusLog.logInfo("onItemClick position=" + position + " message.isSelected="
                    + message.isDeleted());
            if (!message.isDeleted()) {
                // The >= 0 guards leave both the flag and the count unchanged once the count is
                // negative.
                if (selectedCount >= 0) {
                    selectedCount++;
                    message.setDeleted(true);// 被选中
                }
            } else {
                if (selectedCount >= 0) {
                    selectedCount--;
                    allSelected = false;
                    message.setDeleted(false);// 取消选择中
                }
            }
            messages.set(position, message);// 批量选中
            view.setTag(hold);// 选中之后给View加标记

            PhonePlusLog.logInfo("onItemClick message.isSelected=" + message.isDeleted());
            selectedCountView.setText(null);
            // A count of 0 restores select-all, and a count equal to the list size, for example 4
            // of 4, shows select-none. Other counts leave the label as it is. Reaching the full
            // count here does not set allSelected.
            if (selectedCount == 0) {
                selectAllText.setText(R.string.score_select_all_message);
            } else {
                if (messages.size() == selectedCount) {
                    selectAllText.setText(R.string.score_select_none);
                }
            }

            selectedCountView.setText(selectedCount + "");

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the count is reset; row flags and the label keep their state.
        selectedCount = 0;
    }

    @Override
    public ActivityName getActivityName() {
        return ActivityName.MultiSelectActivity;
    }
}
