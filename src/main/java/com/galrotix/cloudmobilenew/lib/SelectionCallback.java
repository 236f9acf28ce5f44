/*
 * Menu selection callback receiving a numeric option id and a string tag; the popups and
 * ProjectDialog pass an empty tag.
 */
package com.galrotix.cloudmobilenew.lib;

/** 菜单选择回调 */
public interface SelectionCallback {
	void onSelected(int id, String tag);
}
