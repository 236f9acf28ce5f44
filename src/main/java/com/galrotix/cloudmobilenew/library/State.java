package com.galrotix.cloudmobilenew.library;

/** 下拉刷新控件的状态 */
public enum State {
	/** 未下拉 */
	RESET,
	/** 正在下拉，未到刷新距离 */
	PULL_TO_REFRESH,
	/** 已到刷新距离，松开即刷新 */
	RELEASE_TO_REFRESH,
	/** 正在刷新 */
	REFRESHING
}
