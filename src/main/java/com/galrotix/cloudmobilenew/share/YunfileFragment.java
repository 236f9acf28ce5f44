/*
 * Fragment with three entry buttons. Each button swaps a child fragment into the yunfile_content
 * frame and, 300 ms later, animates that frame into view. A click sets the activity's yunfileLevel
 * to 1, calls setupContentLayout, replaces the frame's fragment with a back-stack entry, then
 * posts a runnable that sends message 0 to ContentHandler. The root view is inflated once and
 * cached for later onCreateView calls.
 */
package com.galrotix.cloudmobilenew.share;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.config.ServerConfig;
import com.galrotix.cloudmobilenew.main.MainActivity;

public class YunfileFragment extends Fragment implements View.OnClickListener {
	private LinearLayout fileButton;
	private LinearLayout safeButton;
	private LinearLayout shareButton;
	private MainActivity mainActivity;

	View rootView;
    public FrameLayout contentFrame;
    /**
     * Loaded in onCreateView with a 300 ms duration, the same as the delay before the frame is
     * shown.
     */
    Animation pushInAnimation;
    /**
     * ContentHandler reads rootView, contentFrame and pushInAnimation, so messages must only
     * arrive after onCreateView has run.
     */
    Handler handler = new ContentHandler(this);	
	
	/**
	 * addToBackStack lets the back button undo the replace, and the tag names the fragment for
	 * findFragmentByTag.
	 */
	public void showFragment(Fragment fragment, String tag) {
		getFragmentManager()
			.beginTransaction()
			.replace(R.id.yunfile_content, fragment, tag)
			.addToBackStack(null)
			.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yunfile_home_share:
			mainActivity.yunfileLevel = 1;
			mainActivity.setupContentLayout();
			showFragment(new ShareFragment(), "share");
			// The frame is shown 300 ms after the transaction is committed, and all three branches
			// use this same delay.
			handler.postDelayed(new ShareDelayRunnable(this), 300);
			break;
		case R.id.yunfile_home_file:
			mainActivity.yunfileLevel = 1;
			mainActivity.setupContentLayout();
			showFragment(new YunpanFragment(), "yunpan");
			handler.postDelayed(new FileDelayRunnable2(this), 300);
			break;
		case R.id.yunfile_home_safe:
			mainActivity.yunfileLevel = 1;
			mainActivity.setupContentLayout();
			showFragment(new WenkuFragment(), "wenku");
			handler.postDelayed(new SafeDelayRunnable(this), 300);
			break;
		default:
		}

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Assumes the host is a MainActivity. onClick and onCreateView both depend on this
		// reference.
		mainActivity = (MainActivity)getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The views are built only on the first call. Later calls return the cached rootView, so
		// listeners and the hidden frame are set up once.
		if (rootView == null) {
			pushInAnimation = AnimationUtils.loadAnimation(mainActivity, R.anim.push_left_in);
			pushInAnimation.setDuration(300);
            rootView = inflater.inflate(R.layout.fragment_yunfile, container, false);
            shareButton = (LinearLayout)rootView.findViewById(R.id.yunfile_home_share);
            shareButton.setOnClickListener(this);
            fileButton = (LinearLayout)rootView.findViewById(R.id.yunfile_home_file);
            fileButton.setOnClickListener(this);
            safeButton = (LinearLayout)rootView.findViewById(R.id.yunfile_home_safe);
            safeButton.setOnClickListener(this);
            // In test mode the safe button stays in the layout and keeps its space, but it is not
            // shown.
            if (ServerConfig.testMode) {
            	safeButton.setVisibility(View.INVISIBLE);
            }
            
            contentFrame = (FrameLayout)rootView.findViewById(R.id.yunfile_content);
            // Stays hidden until a button click leads ContentHandler to reveal it.
            contentFrame.setVisibility(View.GONE);
        }
        // Detach the cached view from its previous parent before reusing it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        
        return rootView;
	}

}
