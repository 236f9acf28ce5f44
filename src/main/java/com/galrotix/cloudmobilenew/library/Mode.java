package com.galrotix.cloudmobilenew.library;

/** 下拉刷新的方式 */
public enum Mode {
	/** 不允许下拉刷新 */
	DISABLED,
	/** 从列表顶部下拉刷新 */
	PULL_FROM_START
}
