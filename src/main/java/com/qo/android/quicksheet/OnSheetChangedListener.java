package com.qo.android.quicksheet;

/**
 * Notifies listener when the active sheet has changed
 */
public interface OnSheetChangedListener {

    /**
     * Call back when the sheet has been changed
     */
    void onSheetChanged();
}
