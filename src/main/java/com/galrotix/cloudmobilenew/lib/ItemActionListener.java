/*
 * Callback with one method taking a FileInfo2 item and one taking no arguments.
 */
package com.galrotix.cloudmobilenew.lib;

import com.galrotix.cloudmobilenew.bean.FileInfo2;

public interface ItemActionListener {
	public void onItemAction(FileInfo2 item);
	public void onAction();
}
