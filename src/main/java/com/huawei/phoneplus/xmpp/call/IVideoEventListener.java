package com.huawei.phoneplus.xmpp.call;

/**
 * 视频事件监听器
 */
public interface IVideoEventListener {
	/**
	 * 当一个新的frame被解码准备好展示时的回调
	 * @param frameWidth frame 宽度
	 * @param frameHeight frame 高度
	 */
	void onDecodeSizeChanged(int frameWidth, int frameHeight);
}
