package com.google.android.apps.docs.lormelio;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener of the container that shows inline menu popups: it takes every touch, so that
 * touches on the popup area do not reach the views behind it.
 */
final class DoubleTable implements View.OnTouchListener {

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		return true;
	}
}
