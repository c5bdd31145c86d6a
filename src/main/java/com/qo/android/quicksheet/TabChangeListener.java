/*
 * Callbacks for a switch to a given tab index or for a tab reset.
 */
package com.qo.android.quicksheet;

public interface TabChangeListener {
	void onTabReset();
	
	void onTabChanged(final int tab);
}
