package com.qo.android.quickword.editors;

/**
 * Implemented by top application UI logic to hook into page redraws and resets.
 */
public interface RedrawListener {
    /**
     * Called when the page is redrawn.
     */
    void onRedraw();

    /**
     * Called when the page is reset.
     */
    void onReset();

}
