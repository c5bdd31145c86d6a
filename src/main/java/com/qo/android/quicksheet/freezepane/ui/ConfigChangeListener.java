/*
 * Callback that FreezePaneLayout invokes after the platform reports a configuration change to it.
 */
package com.qo.android.quicksheet.freezepane.ui;

public interface ConfigChangeListener {
	public void onConfigChanged();
}
