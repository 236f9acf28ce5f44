/*
 * Plain holder pairing an item object with its position and a scrolling flag.
 */
package com.galrotix.cloudmobilenew.lib;

class ItemInfo {	
	int position;
	
	boolean scrolling;
	
	Object item;
}
