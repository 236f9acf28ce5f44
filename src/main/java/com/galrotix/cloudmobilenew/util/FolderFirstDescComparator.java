/*
 * Keeps directories ahead of plain files but orders names in descending order by swapping the
 * operands of the name comparison.
 */
package com.galrotix.cloudmobilenew.util;

import java.io.File;
import java.util.Comparator;

class FolderFirstDescComparator implements Comparator {

	public int compareFiles(File f1, File f2) {
		if (f1.isDirectory() && f2.isFile()) {
			return -1;
		} else if (f1.isFile() && f2.isDirectory()) {
			return 1;
		} else {
			// Only the name order is reversed, so directories still come first.
			return f2.getName().compareTo(f1.getName());
		}
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareFiles((File) lhs, (File) rhs);
	}

}
