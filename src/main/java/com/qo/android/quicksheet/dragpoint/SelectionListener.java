package com.qo.android.quicksheet.dragpoint;

/**
 * Define an interface notified of a sheet selection change.
 */
public interface SelectionListener {
    
    /**
     * Called on each move while a handle is active.
     */
    void onSelectionMoved();
    
    /**
     * Called on every release.
     */
    void onSelectionReleased();
}
