/*
 * Drop-down search bar shown as a PopupWindow over the activity. The constructor inflates the
 * layout and wires the cancel text, clear icon, search button, text watcher and editor action to
 * small listener classes. The search text reaches the SelectionCallback at index 0 from either the
 * button or the keyboard. It dims the activity window while it exists, and
 * SearchPopupDismissListener undoes that on dismiss.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.cloudmobilenew.R;
import com.galrotix.cloudmobilenew.base.BaseActivity;
import com.galrotix.cloudmobilenew.util.TouchHelper;

/**
 * 搜索popup
 */
public class SearchPopup extends PopupWindow {
	Activity activity;
	
	public SearchPopup(final Activity activity, final SelectionCallback callback) {
		super(activity);
		
		this.activity = activity;
		// "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
		View mainView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.pop_search, null, false);
		setContentView(mainView);
		
		EditText editText = (EditText) mainView.findViewById(R.id.pop_search_content);
		TextView searchHint = (TextView) mainView.findViewById(R.id.pop_search_cancel);
		searchHint.setVisibility(View.VISIBLE);
		searchHint.setOnClickListener(new SearchCancelClickListener(this));
		
		ImageView delBtn = (ImageView) mainView.findViewById(R.id.pop_search_del);
		// The clear icon and search button start hidden; SearchTextWatcher shows them once the
		// field has text.
		delBtn.setVisibility(View.GONE);
		delBtn.setOnClickListener(new SearchClearClickListener(this, editText));
		
		Button searchBtn = (Button) mainView.findViewById(R.id.pop_search_search);
		searchBtn.setVisibility(View.GONE);
		searchBtn.setOnClickListener(new SearchSubmitClickListener(this, callback, editText));
		TouchHelper.applyBlockedTouch(searchBtn, true);
		
		editText.addTextChangedListener(new SearchTextWatcher(this, searchHint, delBtn, searchBtn));
		
		editText.setOnEditorActionListener(new SearchEditorActionListener(this, editText, callback));
		
		/* 设置宽和高 */
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is the full screen width; the height is 45 dp converted to pixels and
		// truncated, e.g. density 2.0 gives 45 * 2.0 - 0.5 = 89.5, stored as 89. The cast means
		// activity must be a BaseActivity.
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		this.setWidth(screenWidth);
		this.setHeight((int) (45 * ((BaseActivity) activity).getScreenDensity() - 0.5f));
		
		// Focusable lets the EditText take keyboard input; outside touchable lets a touch outside
		// the popup dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		this.setBackgroundDrawable(new ColorDrawable(0));
		
		/* 设置背景透明度 */
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// The dimming is applied here in the constructor, not in toggleDropDown; the dismiss
		// listener gets the same LayoutParams object to restore.
		lp.alpha = 0.6f;
		activity.getWindow().setAttributes(lp);
		
		setOnDismissListener(new SearchPopupDismissListener(this, lp, activity));
	}

	/**
	 * Shows the popup right below the anchor view with no offset and toggles the soft keyboard for
	 * typing; if the popup is already showing, it closes it.
	 */
	public void toggleDropDown(View view) {
		if (!this.isShowing()) {
			this.showAsDropDown(view, 0, 0);
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			this.dismiss();
		}
	}
}
