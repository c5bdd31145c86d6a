package com.qo.android.quicksheet;

/**
 * Listens for the grid view finishing a frame.
 */
public interface OnUpdateListener {

    /**
     * Called by the grid view each time it has finished drawing a frame.
     */
    public void onGridDrawn();

}
