package com.galrotix.cloudmobilenew.lib;

/**
 * ChukuDialog中按钮点击后回调的监听器。对话框本身不会关闭，由实现类负责销毁对话框。
 * 
 *
 */
public interface ReasonListener {
	/**
	 * 按下确认按钮且申请理由有效时调用
	 * @param reason 输入框中的申请理由
	 */
	void onReasonConfirmed(String reason);
	/**
	 * 取消按钮按下时调用
	 */
	void onCancel();
}
