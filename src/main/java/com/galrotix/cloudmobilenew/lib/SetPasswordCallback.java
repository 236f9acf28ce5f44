package com.galrotix.cloudmobilenew.lib;

/**
 * 设置密码对话框回调
 */
public interface SetPasswordCallback {
	/**
	 * 确认
	 * @param password 新密码
	 */
	void onPasswordSet(String password);
	
	/**
	 * 取消
	 */
	void onCancel();
}
