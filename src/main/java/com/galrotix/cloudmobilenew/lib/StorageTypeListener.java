/*
 * Callback for WarehouseInDialog; onSelect receives 1 or 2 depending on the row tapped.
 */
package com.galrotix.cloudmobilenew.lib;

public interface StorageTypeListener {
	public void onSelect(int storageType);
}
