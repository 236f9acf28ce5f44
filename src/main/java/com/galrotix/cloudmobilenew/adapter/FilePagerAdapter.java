/*
 * Serves a fixed list of fragments as pager pages and tells each fragment when it becomes, or
 * stops being, the shown page.
 */
package com.galrotix.cloudmobilenew.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FilePagerAdapter extends FragmentStatePagerAdapter {

	ArrayList<Fragment> fragments;
	private Fragment primary;

	public FilePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// Makes notifyDataSetChanged drop and rebuild every page instead of keeping existing ones.
		return POSITION_NONE;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The pages load on setUserVisibleHint, which support-v4 r7's adapter never calls.
		if (object != primary) {
			// Only the outgoing page is told it is hidden, and on the first call there is none.
			if (primary != null) {
				primary.setUserVisibleHint(false);
			}
			primary = (Fragment) object;
			primary.setUserVisibleHint(true);
		}
		super.setPrimaryItem(container, position, object);
	}

	
}
