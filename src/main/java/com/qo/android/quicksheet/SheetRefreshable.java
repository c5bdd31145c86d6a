/*
 * Three hooks with no arguments: recalculate, refresh and update.
 */
package com.qo.android.quicksheet;

public interface SheetRefreshable {
	void recalculate();
	
	void refresh();
	
	void update();
}
