/*
 * Orders ItemInfo objects by ascending position. Both arguments are cast, so only ItemInfo values
 * may be compared.
 */
package com.galrotix.cloudmobilenew.lib;

import java.util.Comparator;

class ItemComparator implements Comparator{

		public int compareByPosition(ItemInfo object1,ItemInfo object2){
			// Positions 3 and 5 give -2, so position 3 sorts first.
			return object1.position - object2.position;
		}
		@Override
		public int compare(Object object1, Object object2) {
			return compareByPosition((ItemInfo) object1, (ItemInfo) object2);
		}
}
