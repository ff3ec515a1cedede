/*
 * Only raises the service's cancel flag; the download stops after its current chunk, not at once.
 */
package com.welrerio.ge.down;

import android.view.View;

/** 取消按钮: 停止正在进行的下载 */
public class CancelClickListener implements View.OnClickListener {

	private final MainActivity mainActivity;

	public CancelClickListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.downService.cancel();
	}
}
