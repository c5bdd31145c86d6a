/*
 * Callbacks for being shown and for being hidden.
 */
package com.qo.android.quicksheet;

public interface VisibilityListener {
	void onShow();
	
	void onHide();
}
