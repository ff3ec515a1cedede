/*
 * Runs on the download thread: stores the latest record on the screen, then sends the screen an
 * update message.
 */
package com.welrerio.ge.down;

import com.welrerio.ge.bean.DownBean;

/** 下载监听: 记下最新的下载信息,通知界面更新 */
public class DownListener {

	private final MainActivity mainActivity;

	public DownListener(MainActivity activity) {
		mainActivity = activity;
	}

	public void onDown(DownBean bean) {
		mainActivity.downBean = bean;
		mainActivity.sendMessage(mainActivity.UPDATE_DOWN_MESS);
	}
}
