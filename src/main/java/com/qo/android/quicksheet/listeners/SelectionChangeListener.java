package com.qo.android.quicksheet.listeners;

/**
 * Told when the selection of the sheet has changed.
 */
public interface SelectionChangeListener {
    void onSelectionChanged();
}
