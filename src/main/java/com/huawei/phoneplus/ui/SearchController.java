/*
 * Switches the contacts screen between its normal panel and a search panel, and relays search
 * input to a single SearchListener. setSearchMode is the entry point. applySearchMode swaps the
 * panels and, on entry, registers this object as the SearchView's text and callback listener; then
 * START_SEARCH_MODE or STOP_SEARCH_MODE is sent and the presenter refreshes. While searching,
 * onTextChange forwards each new query as CHANGE_SEARCH_QUERY. Both branches of the close button
 * post to the handler, so setHandler must be called before it is clicked.
 */
package com.huawei.phoneplus.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.huawei.phoneplus.R;
import com.huawei.phoneplus.ui.contact.ContactsListActivity;
import com.huawei.phoneplus.ui.widget.BooleanCallback;
import com.huawei.phoneplus.ui.widget.SearchView;
import com.huawei.phoneplus.ui.widget.TextChangeListener;
import com.huawei.phoneplus.util.AppState;
import com.huawei.phoneplus.util.PhonePlusLog;

/**
 * 封装搜索操作逻辑
 * 
 */
public final class SearchController implements View.OnClickListener, BooleanCallback, TextChangeListener {
	private ContactsListActivity contactsActivity;
	/** 搜索控件 */
	private SearchView searchView = null;
	/** 控制搜索关闭按钮 */
	private View closeButton = null;
	/** 存储搜索字符串 */
	private String query = null;
	/** 当前状态 */
	private boolean searchMode = false;
	/** 为搜索时候列表面板 */
	private View normalPanel = null;
	/** 为搜索时候面板 */
	private View searchPanel;
	/** 搜索文字改变监听器 */
	private SearchListener listener;
	/** 是否可以保存查询字符串 */
	private boolean preserveQuery = false;
	/** 界面更新Handler */
	private Handler handler;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            Context
	 * @param contactsListActivity
	 *            ContactsListActivity
	 * @param searchPanel
	 *            View
	 * @param normalPanel
	 *            View
	 */
	public SearchController(Context context, ContactsListActivity contactsListActivity,
			View searchPanel, View normalPanel) {
		super();
		// 还没有使用context
		this.contactsActivity = contactsListActivity;
		this.searchPanel = searchPanel;
		this.normalPanel = normalPanel;

		searchView = (SearchView) this.searchPanel.findViewById(R.id.search_view);
		closeButton = this.searchPanel.findViewById(R.id.search_close_button);
		closeButton.setOnClickListener(this);
	}

	/**
	 * execute
	 * 
	 * @return boolean
	 * @see com.huawei.phoneplus.ui.widget.BooleanCallback#execute()
	 */
	@Override
	public boolean execute() {
		return false;
	}

	/**
	 * onTextSubmit
	 * 
	 * @param text
	 *            String
	 * @return boolean
	 * @see com.huawei.phoneplus.ui.widget.TextChangeListener#onTextSubmit(java.lang.String)
	 */
	@Override
	public boolean onTextSubmit(String text) {
		/* hide soft keyboard */
		if (searchView != null) {
			// The keyboard is hidden through the application context's InputMethodManager with the
			// search view's window token, and returning true marks the submit as handled.
			InputMethodManager imm = (InputMethodManager) AppState.appContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
			}
			searchView.clearFocus();
		}
		return true;
	}

	/**
	 * 搜索字符串改变时通知监听器
	 * 
	 * @param text
	 *            String
	 * @return boolean
	 * @see com.huawei.phoneplus.ui.widget.TextChangeListener#onTextChange(java.lang.String)
	 */
	@Override
	public boolean onTextChange(String text) {
		// Only a changed query is forwarded: typing "an" and then the same "an" again sends one
		// event. Since query starts null, the first text always differs, but text itself must not
		// be null.
		if (!text.equals(query)) {
			query = text;
			if (listener != null) {
				listener.onSearchEvent(SearchEvent.CHANGE_SEARCH_QUERY, query);
			}
		}
		return false;
	}

	/**
	 * 设置搜索监听器
	 * 
	 * @param listener
	 *            SearchListener
	 */
	public void setListener(SearchListener listener) {
	    this.listener = listener;
	}

	public boolean isSearchMode() {
		return searchMode;
	}

	/**
	 * setSearchMode
	 * 
	 * @param on
	 *            boolean
	 * @param preserve
	 *            是否清空保留query boolean
	 */
	public void setSearchMode(boolean on, boolean preserve) {
		// Setting the mode it is already in does nothing, so no duplicate START or STOP event is
		// sent.
		if (searchMode != on) {
			searchMode = on;
			notifySearchMode(preserve);
			contactsActivity.mPresenter.refreshUI();
			if ((searchView != null) && !searchMode) {
				// The view's text is cleared after the STOP event, so that event still carries the
				// last query.
				searchView.setQuery(null, false);
			}
		}
	}

	public String getQuery() {
		return query;
	}

	private void notifySearchMode(boolean preserve) {
		applySearchMode(searchMode, preserve);
		PhonePlusLog.logInfo((listener != null) ? "===mListener===" : "===!mListener===");
		if (searchMode) {
			if (listener != null) {
				PhonePlusLog.logInfo("START_SEARCH_MODE");
				listener.onSearchEvent(SearchEvent.START_SEARCH_MODE, query);
			}
		} else {
			if (listener != null) {
				PhonePlusLog.logInfo("STOP_SEARCH_MODE");
				listener.onSearchEvent(SearchEvent.STOP_SEARCH_MODE, query);
			}
		}
	}

	private void applySearchMode(boolean searchMode, boolean preserve) {
		// mIsMultiMode mirrors search mode, and the activity's list is set up again for either
		// state.
		contactsActivity.mIsMultiMode = searchMode;
		contactsActivity.onListSetupDone();
		if (searchMode) {
			searchView.setHint(searchView.getResources().getString(R.string.search_contacts_hint));
			searchView.setSearchActive(true);
			searchView.setTextChangeListener(this);
			searchView.setBooleanCallback(this);
			// The view's own close control is hidden in favour of the controller's closeButton.
			searchView.setCloseVisible(false);
			// The preserve choice is recorded only on entry; the close button reads it and clears
			// it.
			preserveQuery = preserve;
			closeButton.setVisibility(View.VISIBLE);
			searchView.requestSearchFocus();
			// 更换显示输入框
			normalPanel.setVisibility(View.GONE);
			searchPanel.setVisibility(View.VISIBLE);
		} else {
			// 更换显示按钮
			searchPanel.setVisibility(View.GONE);
			normalPanel.setVisibility(View.VISIBLE);
		}
		contactsActivity.setNormalTabIf(!searchMode);
	}

	/**
	 * onClick
	 * 
	 * @param v
	 *            View
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.search_close_button: {
        	// With preserveQuery set, one tap only clears the flag and posts 201, staying in
        	// search mode; a second tap takes the other branch.
        	if (preserveQuery) {
        		preserveQuery = false;
        		handler.sendEmptyMessage(201);
        	} else {
        		handler.sendEmptyMessage(202);
        	    if (contactsActivity != null) {
        	        // Goes back to the call log when opened from a home notification, or else to
        	        // the dialpad when search came from there; otherwise the screen stays on
        	        // contacts.
        	        if (contactsActivity.isFromHomeNotify()) {
        	            contactsActivity.backToCallLog();
        	        } else if(contactsActivity.mIsFromDialpadSearch) {
        	            contactsActivity.backToDialpad();
        	        }
        	    }
                contactsActivity.mIsResumed = true;
            	setSearchMode(false, false);
        	}
            break;
        }
        default:
            break;
		}
	}

	/**
	 * 设置handler
	 * 
	 * @param handler
	 *            Handler
	 */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
