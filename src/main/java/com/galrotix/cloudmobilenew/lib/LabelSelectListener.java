/*
 * Callback for LabelSelectDialog; onConfirm gets the checked labels, or null when the list was
 * empty.
 */
package com.galrotix.cloudmobilenew.lib;

import java.util.List;

public interface LabelSelectListener {
	public void onCancel();
	public void onConfirm(List<String> labels);
}
