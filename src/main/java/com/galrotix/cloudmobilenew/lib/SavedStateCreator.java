/*
 * Parcel creator callbacks for ViewPager.SavedState. createFromParcel rebuilds a state from the
 * parcel using the given class loader. newArray allocates an array of the requested size whose
 * entries are all null.
 */
package com.galrotix.cloudmobilenew.lib;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks {

		public ViewPager.SavedState createState(Parcel source, ClassLoader loader){
			return new ViewPager.SavedState(source,loader);
		}
		
		public ViewPager.SavedState[] createStateArray(int size){
			return new ViewPager.SavedState[size];
		}
		
		@Override
		public Object createFromParcel(Parcel source, ClassLoader loader) {
			return createState(source, loader);
		}
		
		@Override
		public Object[] newArray(int size){
			return createStateArray(size);
		}
	}
