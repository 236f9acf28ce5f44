/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package com.galrotix.cloudmobilenew.lib;

/** 无参回调 */
public interface ActionCallback {
	void execute();
}
