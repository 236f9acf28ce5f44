/*
 * Callback that reports a selected item by its integer position.
 */
package com.galrotix.cloudmobilenew.lib;

public interface ItemSelectListener {
	public void onItemSelected(int position);
}
