package com.galrotix.cloudmobilenew.lib;

/**
 * CreateDialog中按钮点击后回调的监听器。对话框本身不会关闭，由实现类负责销毁对话框。
 * 
 *
 */
public interface FileNameListener{
	/**
	 * 按下确认按钮且文件名有效时调用
	 * @param fileName 输入框中的文件名
	 */
	void onFileNameConfirmed(String fileName);
	
	/**
	 * 取消按钮按下时调用
	 */
	void onCancel();
}
