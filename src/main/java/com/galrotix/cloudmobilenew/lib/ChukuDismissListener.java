/*
 * Dismiss listener that hides the soft keyboard when a ChukuDialog closes. It asks
 * INPUT_METHOD_SERVICE to hide input for the window of the Activity's currently focused view, so
 * the context must be an Activity.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class ChukuDismissListener implements DialogInterface.OnDismissListener {
	
	final ChukuDialog dialog;

    /**
     * 显示对话框的Activity
     */
    private final Context context;

    ChukuDismissListener(ChukuDialog chukuDialog, Context context){
    	this.dialog = chukuDialog;
    	this.context = context;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		InputMethodManager inputManager =
	            (InputMethodManager) context
	            .getSystemService(Context.INPUT_METHOD_SERVICE); 
	     // Nothing is hidden if the service is missing or no view has focus. HIDE_NOT_ALWAYS keeps
	     // a keyboard open if it was shown with SHOW_FORCED.
	     if(inputManager != null && ((Activity)context).getCurrentFocus()!=null){
		         inputManager.hideSoftInputFromWindow
		      (((Activity)context).getCurrentFocus().getWindowToken(),
		        InputMethodManager.HIDE_NOT_ALWAYS
		      );   
	      }  
	}

}
