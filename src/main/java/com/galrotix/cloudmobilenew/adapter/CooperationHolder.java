/*
 * Holds the views of one CooperationAdapter row, found once after inflation and then reused
 * through the view's tag for each later bind.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CooperationHolder {
	TextView content;
	TextView name;
	TextView manager;
	TextView wordName1;
	TextView wordStatus1;
	TextView wordName2;
	TextView wordStatus2;
	ImageView wordIcon1;
	ImageView wordIcon2;
	RelativeLayout wordLayout1;
	RelativeLayout wordLayout2;
	final CooperationAdapter adapter;

	CooperationHolder(CooperationAdapter adapter) {
		this.adapter = adapter;
	}
}
