/*
 * Callbacks for when sheet content changes or is reset.
 */
package com.qo.android.quicksheet;

public interface ContentChangeListener {
	void onContentChanged();
	
	void onContentReset();
}
