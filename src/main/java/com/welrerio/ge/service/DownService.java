/*
 * Bound service that fetches a URL over HTTP into a file under external storage. Each down call
 * clears the cancel flag and starts a fresh thread, which reads 8 KB chunks and updates one
 * DownBean. It reports the bean after every chunk and once more with the final state. cancel only
 * sets the volatile flag, which the loop checks before each read. setOnDownListener has to be
 * called before down, because the listener is called without a null check.
 */
package com.welrerio.ge.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

import com.welrerio.ge.bean.DownBean;
import com.welrerio.ge.down.DownListener;
import com.welrerio.ge.util.MMYLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 下载服务: 在工作线程里用HTTP把文件下载到外部存储器,并把进度告诉监听者 */
public class DownService extends Service {

	private final IBinder binder = new DownBinder();
	private DownListener listener;
	private volatile boolean canceled;

	/** 把服务交给绑定它的界面 */
	public class DownBinder extends Binder {
		public DownService getService() {
			return DownService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setOnDownListener(DownListener listener) {
		this.listener = listener;
	}

	/** 开始下载url,保存为外部存储器根目录下名为title的文件 */
	public void down(final String url, final String title) {
		canceled = false;
		new Thread() {
			@Override
			public void run() {
				download(url, new File(Environment.getExternalStorageDirectory(), title));
			}
		}.start();
	}

	/** 取消正在进行的下载 */
	public void cancel() {
		canceled = true;
	}

	private void download(String url, File file) {
		DownBean bean = new DownBean();
		long start = System.currentTimeMillis();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			// Gives -1 when the response carries no length, which DownBean takes as an unknown
			// size.
			bean.fileSize = conn.getContentLength();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8 * 1024];
			int len;
			while (!canceled && (len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				bean.downSize += len;
				// Average speed since the start, in bytes per second. max(1, …) stops a first
				// chunk that arrives within the same millisecond from dividing by zero. For
				// example, 16384 bytes after 200 ms gives 81920.
				bean.speed = bean.downSize * 1000 / Math.max(1, System.currentTimeMillis() - start);
				listener.onDown(bean);
			}
			out.close();
			in.close();
			conn.disconnect();
			// A loop left through the flag is marked canceled, and the partly written file stays
			// on disk.
			bean.state = canceled ? DownBean.CANCELED : DownBean.DONE;
		} catch (IOException e) {
			MMYLog.e("DownService", e);
			bean.state = DownBean.FAILED;
			bean.error = e.toString();
		}
		listener.onDown(bean);
	}
}
