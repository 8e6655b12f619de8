package com.huawei.phoneplus.ui;

/**
 * 页面状态定义
 */
enum StartupStage {

	/** 闪屏 */
	SPLASH,
	/** 注册页面 */
	REGIST,
	/** 主要列表状态 */
	MAIN,
	/** 隐私页面 */
	PRIVACY,
	/** 导航页面 */
	NAVIGATION

}
