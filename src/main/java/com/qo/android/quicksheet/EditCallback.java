package com.qo.android.quicksheet;

/**
 * Called when an edit in the formula bar is committed.
 */
public interface EditCallback {
	void onCommit();
}
