/*
 * On binding, unwraps the service through its same-process binder and stores it on the screen,
 * then has the screen register its listener; disconnection leaves the stored service untouched.
 */
package com.welrerio.ge.down;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welrerio.ge.service.DownService;

/** 绑定下载服务后把服务交给界面,并注册下载监听 */
public class DownServiceConnection implements ServiceConnection {

	private final MainActivity mainActivity;

	public DownServiceConnection(MainActivity activity) {
		mainActivity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mainActivity.downService = ((DownService.DownBinder) service).getService();
		mainActivity.setDownListener();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
