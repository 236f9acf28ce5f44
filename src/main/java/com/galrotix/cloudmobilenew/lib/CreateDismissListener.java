/*
 * Dismiss listener that hides the soft keyboard when a CreateDialog closes. It uses the window
 * token of the Activity's focused view, so the context must be an Activity.
 */
package com.galrotix.cloudmobilenew.lib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class CreateDismissListener implements DialogInterface.OnDismissListener {
	
	final CreateDialog dialog;

    /**
     * 显示对话框的Activity
     */
    private final Context context;

    CreateDismissListener(CreateDialog createDialog, Context context){
    	this.dialog = createDialog;
    	this.context = context;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		InputMethodManager inputManager =
	            (InputMethodManager) context
	            .getSystemService(Context.INPUT_METHOD_SERVICE); 
	     // Skips hiding when the service is missing or nothing has focus. HIDE_NOT_ALWAYS keeps a
	     // keyboard open if it was shown with SHOW_FORCED.
	     if(inputManager != null && ((Activity)context).getCurrentFocus()!=null){
		         inputManager.hideSoftInputFromWindow
		      (((Activity)context).getCurrentFocus().getWindowToken(),
		        InputMethodManager.HIDE_NOT_ALWAYS
		      );   
	      }  
	}

}
