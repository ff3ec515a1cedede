package cn.android.vip.feng.ui.info;

/**
 * Stand-in for the ad SDK's single-item info, not the SDK itself: the app only receives it.
 */
public class DevOnlyInfo {
}
