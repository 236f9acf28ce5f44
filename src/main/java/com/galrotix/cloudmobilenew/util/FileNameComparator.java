/*
 * Orders MenuItem objects by label: a label starting with "#" goes ahead of the other one, and the
 * rest are compared with the case-sensitive String.compareTo.
 */
package com.galrotix.cloudmobilenew.util;

import java.util.Comparator;

import com.galrotix.cloudmobilenew.bean.MenuItem;

public class FileNameComparator implements Comparator {
	public int compare(Object o1, Object o2) {
		return compareNames((MenuItem) o1, (MenuItem) o2);
	}

	public int compareNames(MenuItem p1, MenuItem p2) {
		if (p1.getLabel().startsWith("#"))
			return -1;
		if (p2.getLabel().startsWith("#"))
			return 1;
		return p1.getLabel().compareTo(p2.getLabel());
	}
}
