/*
 * One shared instance records every value, listener and container it is given in public fields,
 * and loadFuns only counts its calls, so tests can read back what the app asked for.
 */
package cn.android.vip.feng.ui;

import android.content.Context;
import android.widget.LinearLayout;

import cn.android.vip.feng.ui.utils.DevListener;

/**
 * Stand-in for the ad SDK, not the SDK itself: it has only the members the app calls, keeps what
 * it is given and shows nothing.
 */
public class DevInstance {
	private static final DevInstance instance = new DevInstance();
	/** How often the more-apps list was asked for. */
	public static int funsLoads;

	public Context context;
	public String appId, channel, scoreUnit, listName, listSkin;
	public int downProgressStyle, notificationIcon, defaultScore, interDevType, interDevStyle;
	public boolean testMode, openIntegralWall, scoreRemind, funsByAnyClick;
	public float scoreParam;
	public DevListener listener;
	public LinearLayout interDevContainer;

	public static DevInstance getInstance() {
		return instance;
	}

	public void initialize(Context context, String appId, String channel) {
		this.context = context;
		this.appId = appId;
		this.channel = channel;
	}

	public void finalize(Context context) {
		this.context = null;
	}

	public void setDownProgressStyle(int style) {
		downProgressStyle = style;
	}

	public void setTestMode(boolean testMode) {
		this.testMode = testMode;
	}

	public void setOnDevListener(DevListener listener) {
		this.listener = listener;
	}

	public void setNotificationIcon(int icon) {
		notificationIcon = icon;
	}

	public void setOpenIntegralWall(boolean open) {
		openIntegralWall = open;
	}

	public void setScoreRemind(boolean remind) {
		scoreRemind = remind;
	}

	public void openFunsByAnyClick(boolean open) {
		funsByAnyClick = open;
	}

	public void setSocreUnit(String unit) {
		scoreUnit = unit;
	}

	public void setScoreParam(float param) {
		scoreParam = param;
	}

	public void setDefalutScore(int score) {
		defaultScore = score;
	}

	public static void loadFuns() {
		funsLoads++;
	}

	public void setListName(String name) {
		listName = name;
	}

	public void setListSkin(String skin) {
		listSkin = skin;
	}

	public void loadInterDev(int type, int style, LinearLayout container) {
		interDevType = type;
		interDevStyle = style;
		interDevContainer = container;
	}
}
