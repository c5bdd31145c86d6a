/*
 * Single-method callback for data changes; RefreshOnChangeListener implements it to refresh the
 * formula bar.
 */
package com.qo.android.quicksheet;

public interface OnDataChangedListener {
	void onDataChanged();

}
