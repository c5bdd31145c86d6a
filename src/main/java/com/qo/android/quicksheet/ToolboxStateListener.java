/*
 * Callbacks for data changes and for structure changes.
 */
package com.qo.android.quicksheet;

public interface ToolboxStateListener {
	void onDataChanged();
	
	void onStructureChanged();
}
