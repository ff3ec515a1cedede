/*
 * Screen for a download: it starts and binds DownService, then turns the progress held in downBean
 * into a progress bar, a speed label and status text. sendMessage posts UPDATE_DOWN_MESS to a
 * handler whose handleMessage reads downBean on the main thread. downBean must therefore be set
 * before that message is sent, and downService must be set before setDownListener is called.
 * Destroying the screen kills the whole app process.
 */
package com.welrerio.ge.down;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.jokemaster.R;
import com.welrerio.ge.bean.DownBean;
import com.welrerio.ge.service.DownService;
import com.welrerio.ge.util.MMYLog;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class MainActivity extends Activity {

	/** 更新下载量的消息 */
	final int UPDATE_DOWN_MESS = 1;
	/** 下载取消按钮 */
	private Button button, cancel = null;
	EditText edit = null;
	EditText title = null;
	/** 下载服务 */
	DownService downService = null;
	/** 下载信息提示控件 */
	TextView tv_down_mess, tv_downSpeed = null;
	/** 下载进度条 */
	ProgressBar pb_downloadbar = null;
	StringBuilder sb = new StringBuilder();
	DownBean downBean = null;
	
	private void log(String msg) {
		MMYLog.i(getClass().toString(), msg);
	}

	private void log(Throwable e) {
		MMYLog.e(getClass().toString(), e);
	}

	/** 绑定下载服务 */
	private void binService() {
		Intent intent = new Intent(this, DownService.class);
		// startService comes before bindService, so the service keeps running after the connection
		// is unbound until it is stopped.
		this.startService(intent);
		this.bindService(intent, new DownServiceConnection(this),
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * The handler is created during field initialisation on the main thread, so it runs on the
	 * main looper and handleMessage may touch views.
	 */
	Handler handler = new MessageHandler(this);
	
	/**
	 * Converts a byte count to kilobytes with one decimal, or to megabytes with two decimals above
	 * 1024 K. For example, 2048 gives "2.0K" and 3145728 gives 3072 K, then "3.00M". The "#.0"
	 * pattern has no leading zero, so 512 gives ".5K". Zero or negative input yields "".
	 */
	public static String round(double x){
		String rs = "";
		if(x>0){
			DecimalFormat df = new DecimalFormat("#.0");
			x=x/1024;
			if(x>1024){
				df = new DecimalFormat("#.00");
				rs = df.format(new BigDecimal(x/1024))+"M";
			}else{
				rs = df.format(new BigDecimal(x))+"K";
			}
		}
		return rs;
	}
	final void sendMessage(int what) {
		// obtainMessage draws from the shared message pool instead of allocating. The call can be
		// made from any thread.
		Message m = handler.obtainMessage();
		m.what = what;
		handler.sendMessage(m);
	}


	final void setDownListener() {
		downService.setOnDownListener(new DownListener(this));
	}

	/**
	 * It is a static nested class holding an explicit activity reference, so it reaches fields
	 * through mainActivity.
	 */
	private static class MessageHandler extends Handler {
		private final MainActivity mainActivity;
		
		public MessageHandler(MainActivity activity) {
			mainActivity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == mainActivity.UPDATE_DOWN_MESS) {
				DownBean bean = mainActivity.downBean;
				// Skips the bar while the size is unknown, which avoids dividing by zero. For
				// example, downSize 512 of fileSize 2048 gives 25.
				if (bean.fileSize > 0) {
					mainActivity.pb_downloadbar.setProgress((int) (bean.downSize * 100 / bean.fileSize));
				}
				mainActivity.tv_downSpeed.setText(round(bean.speed) + "/s");
				String mess = round(bean.downSize) + "/" + round(bean.fileSize);
				// FAILED replaces the size text with the error. DONE and CANCELED append to it,
				// and any other state leaves it as sizes only.
				switch (bean.state) {
				case DownBean.DONE:
					mess += " 下载完成";
					break;
				case DownBean.FAILED:
					mess = "下载失败: " + bean.error;
					break;
				case DownBean.CANCELED:
					mess += " 下载已取消";
					break;
				}
				mainActivity.tv_down_mess.setText(mess);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_down);
		title = (EditText) findViewById(R.id.title);
		edit = (EditText) findViewById(R.id.edit);
		button = (Button) findViewById(R.id.button);
		cancel = (Button) findViewById(R.id.cancel);
		pb_downloadbar = (ProgressBar) findViewById(R.id.pb_downloadbar);
		tv_down_mess = (TextView) findViewById(R.id.tv_down_mess);
		tv_downSpeed = (TextView) findViewById(R.id.tv_downSpeed);

		binService();

		cancel.setOnClickListener(new CancelClickListener(this));

		button.setOnClickListener(new ButtonClickListener(this));
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Ends the app's own process as soon as this screen is destroyed.
		Process.killProcess(Process.myPid());
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		
		super.onStop();
	}

}
