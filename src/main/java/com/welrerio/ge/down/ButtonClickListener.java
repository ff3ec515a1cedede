/*
 * Reads the address and file name at click time and passes them to the bound service, which
 * downloads on its own thread.
 */
package com.welrerio.ge.down;

import android.view.View;

/** 下载按钮: 下载edit中的地址,保存为title中的文件名 */
public class ButtonClickListener implements View.OnClickListener {

	private final MainActivity mainActivity;

	public ButtonClickListener(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onClick(View v) {
		mainActivity.downService.down(mainActivity.edit.getText().toString(),
				mainActivity.title.getText().toString());
	}
}
