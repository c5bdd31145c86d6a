package com.qo.android.quicksheet;

/**
 * Listens for updates.
 */
public interface OnUpdateListener {

    /**
     * Called on an update, with no detail about what changed.
     */
    public void onGridDrawn();

}
