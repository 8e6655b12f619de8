/*
 * Shows the stored push messages for the current account and hosts the actions around them. In
 * onCreate, the quit, call and menu buttons are wired to small listener classes that call back
 * into package-private members, and refreshHandler is registered under key 13 until onDestroy
 * removes it. Each resume reloads the list through refreshData and posts message 202, so the
 * notification is cancelled and the messages are marked read. The menu button toggles a PopMenu
 * whose two entries lead to MultiSelectActivity or to a delete-all dialog.
 */
package com.huawei.phoneplus.ui.contact.imessage;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.db.model.ContactGroup;
import com.huawei.phoneplus.db.pushmsg.MessageController;
import com.huawei.phoneplus.logic.HandlerManager;
import com.huawei.phoneplus.logic.beans.LoginInfo;
import com.huawei.phoneplus.system.SystemManager;
import com.huawei.phoneplus.ui.UiConfig;
import com.huawei.phoneplus.ui.base.ActivityName;
import com.huawei.phoneplus.ui.base.BaseActivity;
import com.huawei.phoneplus.ui.widget.PopMenu;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.FormatUtils;
import com.huawei.phoneplus.util.PhonePlusLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息展示activity
 */
public class MessageListActivity extends BaseActivity {

    private static final String    TAG        = "MessageListActivity";

    private ListView               listView;

    private MessageListAdapter     adapter;

    private View                   menuButton;

    /**
     * Current rows from MessageController, each cast to ContactGroup; replaced on every
     * refreshData call.
     */
    public ArrayList               messages;

    /**
     * Written by MessageListAdapter each time it binds a row.
     */
    MessageViewHolder              viewHolder;

    private PopMenu                popupMenu;

    /**
     * Positions of the two popup entries, assigned in buildMenu and compared by
     * MenuSelectListener.
     */
    int                            multiSelectIndex = 0;

    int                            deleteIndex      = 0;

    /**
     * The open delete-all confirmation, kept so it can be dismissed before a new one opens and in
     * onDestroy.
     */
    private AlertDialog            confirmDialog    = null;

    /**
     * The listeners are built during field initialization with this, so they already exist when
     * onCreate attaches them to views.
     */
    View.OnClickListener           exitListener     = new ExitClickListener(this);

    View.OnClickListener           callListener     = new CallClickListener(this);

    View.OnClickListener           moreListener     = new MoreClickListener(this);

    /**
     * Receives codes 201 and 202 once it is registered under key 13 in onCreate.
     */
    public Handler                 refreshHandler   = new RefreshHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy removes this entry again.
        AppState.logQueue.add(this);
        setContentView(R.layout.score_activity_message_list);
        listView = (ListView) this.findViewById(R.id.score_listview);
        LinearLayout quitButton = (LinearLayout) findViewById(R.id.quit_activity);
        menuButton = (ImageButton) findViewById(R.id.title_menu_setting_2);
        View callButton = (ImageButton) findViewById(R.id.score_button_phone);

        menuButton.setOnClickListener(moreListener);
        callButton.setOnClickListener(callListener);
        quitButton.setOnClickListener(exitListener);

        // Key 13 must match the key used by sendEmptyMessage in onResume and by removeHandler in
        // onDestroy.
        HandlerManager.registerHandler(13, refreshHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with startQuitTask in onPause.
        SystemManager.getInstance().cancelQuitTask();
        refreshData();
        // Goes through HandlerManager to refreshHandler, whose 202 branch cancels the message
        // notification and marks the account's messages read.
        HandlerManager.sendEmptyMessage(13, 202);
        ActivityManager activityManager = (ActivityManager) AppState.appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        PhonePlusLog.logInfo("MemoryCal MessageListActivity onResume activityManager.getMemoryClass() ="
                + activityManager.getMemoryClass());
    }

    /**
     * Loads by LoginInfo.getCurrentJid with its suffix stripped and builds a new adapter instead
     * of notifying the old one. It is called from onResume, DeleteConfirmListener and
     * RefreshHandler on code 201.
     */
    final void refreshData() {
        PhonePlusLog.logInfo("MessageListActivity===========refreshData==========");
        String currentJid = LoginInfo.getCurrentJid();
        String stripJid = FormatUtils.stripResourceSuffix(currentJid);
        messages = MessageController.getInstance().getMessagesByJid(stripJid);
        PhonePlusLog.logInfo("MessageListActivity=====refreshData====the size of list is :"
                + messages.size());
        // Logs each row's title, jid and content fields.
        for (int i = 0; i < messages.size(); i++) {
            ContactGroup message = (ContactGroup) messages.get(i);
            PhonePlusLog.logInfo("title=" + message.getAccountName() + " jid="
                    + message.getGroupName() + " content=" + message.getAccountType());
        }
        // With an empty list the menu button is disabled, so the multi-select and delete-all
        // entries cannot be reached.
        if (messages.size() == 0) {
            menuButton.setEnabled(false);
        } else {
            menuButton.setEnabled(true);
        }

        adapter = new MessageListAdapter(MessageListActivity.this, this, messages);
        listView.setAdapter(adapter);

        // Requests the position one past the last row, for example 5 for five messages.
        listView.setSelection(messages.size());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Counterpart of cancelQuitTask in onResume.
        SystemManager.getInstance().startQuitTask(this);
        ActivityManager activityManager = (ActivityManager) AppState.appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        PhonePlusLog.logInfo("MemoryCal MessageListActivity onPause activityManager.getMemoryClass() ="
                + activityManager.getMemoryClass());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup and the dialog are dismissed, and key 13 is unregistered, so HandlerManager no
        // longer reaches this handler after destruction.
        AppState.logQueue.remove(this);
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        HandlerManager.removeHandler(13);
    }

    /**
     * Closes the popup if it is showing; otherwise it builds a fresh PopMenu and shows it at the
     * anchor, offset by the action bar height. It always returns true.
     */
    final boolean toggleMenu() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        } else {
            boolean ok = buildMenu();
            if (ok) {
                popupMenu.setFromBottom(true);
                // 获取menu部件（菜单图标）
                View anchor = findViewById(R.id.title_menu_setting_2);
                // 显示菜单列表
                popupMenu.showDropDownAt(anchor, 0,
                        (int) getResources().getDimension(R.dimen.action_bar_height));
            }
        }
        return true;
    }

    // 下拉菜单栏
    private boolean buildMenu() {
        // Returns false, and nothing is shown, while the activity is finishing. The width comes
        // from width_popmenu_big whether or not a menu key exists.
        boolean ok = false;
        if (!isFinishing()) {
            popupMenu = null;
            int width = 0;
            if (UiConfig.hasMenuKey) {
                width = (int) getResources().getDimension(R.dimen.width_popmenu_big);
            } else {
                width = (int) getResources().getDimension(R.dimen.width_popmenu_big);
            }

            // These indices must follow the order of the shortcuts array, because
            // MenuSelectListener routes by position.
            multiSelectIndex = 0;
            deleteIndex = 1;
            int[] shortcuts = { R.string.score_message_multi_select, R.string.menu_delete_all };

            popupMenu = new PopMenu(this, R.id.message_list_menu_anchor, shortcuts, width,
                    (int) getResources().getDimension(R.dimen.navbar_menu_item_padding_lateral),
                    UiConfig.hasMenuKey);
            popupMenu.setOnMenuItemClickListener(new MenuSelectListener(this));
            ok = true;
        }
        return ok;
    }

    /**
     * Cancel has no listener and only closes the dialog; OK runs DeleteConfirmListener.
     */
    protected void showDeleteDialog() {
        dismissDeleteDialog(); // 把已打开的Dialog关闭掉，再打开新的
        confirmDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.score_button_delete)
                .setMessage(R.string.score_delete_all)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this)).create();
        confirmDialog.show();
    }

    private void dismissDeleteDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public ActivityName getActivityName() {
        return ActivityName.MessageListActivity;
    }

    /**
     * @return true表示消息列表界面位于任务栈顶
     */
    public boolean isActivityRunning() {
        // getRunningTasks(1) returns at most one task, so only one top activity is checked. The
        // class name is matched as a string literal, which must change if this class is renamed or
        // moved.
        ActivityManager activityManager = (ActivityManager) AppState.appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        PhonePlusLog.logInfo("start tasksInfo.size() ==" + tasksInfo.size());
        if (tasksInfo.size() > 0) {
            PhonePlusLog.logInfo("end tasksInfo.size() ==" + tasksInfo.size());
            for (int i = 0; i < tasksInfo.size(); i++) {
                PhonePlusLog.logInfo("tasksInfo.get(0).topActivity.getClassName()"
                        + tasksInfo.get(i).topActivity.getClassName());
                if (tasksInfo.get(i).topActivity.getClassName() != null
                        && "com.huawei.phoneplus.ui.contact.imessage.MessageListActivity"
                                .equals(tasksInfo.get(i).topActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
