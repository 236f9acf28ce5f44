/*
 * Ease-out cubic curve f(t) = (t-1)^3 + 1; 0 maps to 0, 0.5 to 0.875 and 1 to 1.
 */
package com.galrotix.cloudmobilenew.lib;

import android.view.animation.Interpolator;

class OutCubicInterpolator implements Interpolator{

	@Override
	public float getInterpolation(float input) {
		float shifted = input - 1.0F;
		return shifted * (shifted * shifted) + 1.0F;
	}
	
}
