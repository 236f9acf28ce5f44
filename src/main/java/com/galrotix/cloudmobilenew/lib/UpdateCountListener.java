/*
 * Callback for UpdateCountDialog: it receives either the confirmed interval, already checked to
 * lie in 1 to 60, or a cancel.
 */
package com.galrotix.cloudmobilenew.lib;

/**
 * UpdateCountDialog中按钮点击后回调的接口。
 * 
 *
 */
public interface UpdateCountListener {
	public void onCountConfirmed(int count);
	
	public void onCancel();
}
