package com.huawei.phoneplus.ui;

/**
 * 搜索事件定义
 */
public enum SearchEvent {

	/** 启动搜索 */
	START_SEARCH_MODE,
	/** 搜索内容发生改变 */
	CHANGE_SEARCH_QUERY,
	/** 停止搜索 */
	STOP_SEARCH_MODE

}
