/*
 * Holds both the 'my' and 'other' views of one pingjia_item row, so PingjiaAdapter can switch
 * sides without looking the views up again.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class PingjiaViewHolder {
	RelativeLayout myContainer;
	RelativeLayout otherContainer;
	TextView myName;
	TextView otherName;
	TextView myContent;
	TextView otherContent;
	final PingjiaAdapter adapter;

	PingjiaViewHolder(PingjiaAdapter adapter) {
		this.adapter = adapter;
	}
}
