/*
 * Shows the activity_music_play layout only, since bindServices wires no views.
 */
package com.galrotix.cloudmobilenew.main;

import android.os.Bundle;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;

public class MusicPlayAcitvity extends BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		
		bindServices();
	}

	private void bindServices() {
		
	}
}
