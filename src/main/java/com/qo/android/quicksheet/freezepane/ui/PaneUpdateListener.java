/*
 * Callback that SimpleFreezePaneView.updateOffsets invokes with its pane right after resizing it.
 */
package com.qo.android.quicksheet.freezepane.ui;

import com.qo.android.quicksheet.freezepane.model.pane.FreezePanePart;

public interface PaneUpdateListener {
	public void onPaneUpdated(FreezePanePart pane);
}
