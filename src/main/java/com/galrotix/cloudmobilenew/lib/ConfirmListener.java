package com.galrotix.cloudmobilenew.lib;

/**
 * CustomDialog中按钮点击时回调的接口
 * 
 *
 */
public interface ConfirmListener{
	/**
	 * 确定按钮按下时回调的方法
	 */
	void onConfirm();
	/**
	 * 取消按钮按下时回调的方法
	 */
	void onCancel();
}
