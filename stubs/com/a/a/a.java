/*
 * Stand-in for the obfuscated outside library class com.a.a.a (an auth-mode picker panel that
 * LoginActivity declares). No registry serves that library. LoginActivity only calls
 * setVisibility on it, so this is a plain View.
 */
package com.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class a extends View {

	public a(Context context) {
		super(context);
	}

	public a(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
