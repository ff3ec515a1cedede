/*
 * Progress record that one download thread updates in place and hands to the listener after each
 * chunk.
 */
package com.welrerio.ge.bean;

/** 一次下载的信息和进度 */
public class DownBean {

	public static final int DOWNING = 0, DONE = 1, FAILED = 2, CANCELED = 3;
	/** 文件大小(字节),未知时为-1 */
	public long fileSize;
	/** 已下载的字节数 */
	public long downSize;
	/** 下载速度(字节/秒) */
	public long speed;
	public int state = DOWNING;
	/** 失败原因 */
	public String error;
}
