/*
 * Callback with three parameterless hooks, one for each of three options a caller can pick.
 */
package com.galrotix.cloudmobilenew.lib;

/**
 * 三项操作回调
 */
public interface ActionCallback2 {
	void onSelectOne();
	
	void onSelectTwo();
	
	void onSelectThree();
}
