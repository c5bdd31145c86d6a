package com.qo.android.quicksheet.drawing.ui;

/**
 * Listener that is notified when the editor is shown
 */
public interface Refreshable {

    /**
     * Called when the editor is shown.
     * 
     */
    void refresh();
}
