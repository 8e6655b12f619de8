package com.huawei.phoneplus.ui;

/**
 * 搜索功能监听器
 * 
 */
public interface SearchListener {

	/**
	 * 搜索响应接口
	 * 
	 * @param event
	 *            枚举 见描述
	 *            <ul>
	 *            <li>{@link SearchEvent#START_SEARCH_MODE} 启动搜索</li>
	 *            <li>{@link SearchEvent#CHANGE_SEARCH_QUERY} 搜索内容发生改变</li>
	 *            <li>{@link SearchEvent#STOP_SEARCH_MODE} 停止搜索</li>
	 *            </ul>
	 * @param query
	 *            String
	 */
	void onSearchEvent(SearchEvent event, String query);
}
