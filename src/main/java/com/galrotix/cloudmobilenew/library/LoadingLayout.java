/*
 * Header view for pull-to-refresh: a main label that PullToRefreshBase switches by state, and an
 * optional line below it for the last update time. The three state texts start from string
 * resources and can be replaced through the setters.
 */
package com.galrotix.cloudmobilenew.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;

/** 列表顶部的刷新提示：状态文字和上次更新时间 */
public class LoadingLayout extends LinearLayout {

	private final TextView label;
	private final TextView subLabel;
	/**
	 * The state texts below are only stored here. A new text appears when showState is next
	 * called, and setting the current state's text has no visible effect until then.
	 */
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;

	public LoadingLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		label = new TextView(context);
		subLabel = new TextView(context);
		// The second line stays hidden until a non-empty last-updated text is set.
		subLabel.setVisibility(GONE);
		addView(label);
		addView(subLabel);
		pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
		releaseLabel = context.getString(R.string.pull_to_refresh_release_label);
		refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		label.setText(pullLabel);
	}

	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setLastUpdatedLabel(CharSequence lastUpdated) {
		subLabel.setText(lastUpdated);
		// A null or empty text hides the line again, so the main label stays centred.
		subLabel.setVisibility(lastUpdated == null || lastUpdated.length() == 0 ? GONE : VISIBLE);
	}

	/** 按状态显示对应的文字 */
	void showState(State state) {
		// RESET and PULL_TO_REFRESH both fall through to the pull text.
		if (state == State.RELEASE_TO_REFRESH) {
			label.setText(releaseLabel);
		} else if (state == State.REFRESHING) {
			label.setText(refreshingLabel);
		} else {
			label.setText(pullLabel);
		}
	}
}
