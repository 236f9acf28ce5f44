/*
 * Click listener whose onClick ignores every click it receives.
 */
package com.galrotix.cloudmobilenew.util;

import android.view.View;

/**
 * 不带处理为空点击实现类
 */
class NoOpClickListener implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		// do nothing.
	}

}
