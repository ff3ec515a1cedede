package cn.android.vip.feng.ui.utils;

import java.util.List;

import cn.android.vip.feng.ui.info.DevOnlyInfo;

/**
 * Stand-in for the ad SDK's callback interface, not the SDK itself: the calls the app answers.
 */
public interface DevListener {
	void onDevFailed(String message);

	void onDevSucceed(int code);

	void onDumutipleInfo(List infos);

	void onSingleInfo(DevOnlyInfo info);
}
