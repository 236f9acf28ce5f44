/*
 * Callback for DeleteDialog, called once per confirm or cancel click.
 */
package com.galrotix.cloudmobilenew.lib;

/**
 * DeleteDialog中按钮点击时回调的监听器
 * 
 *
 */
public interface DeleteListener {
	public void onConfirm();
	public void onCancel();
}
