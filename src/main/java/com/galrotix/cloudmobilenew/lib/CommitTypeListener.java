/*
 * Callback for CommitTypeDialog; onSelect receives 0, 1 or 2 depending on the row tapped.
 */
package com.galrotix.cloudmobilenew.lib;

public interface CommitTypeListener {
	public void onSelect(int type);
}
