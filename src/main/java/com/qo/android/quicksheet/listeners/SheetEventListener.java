package com.qo.android.quicksheet.listeners;

/**
 * Told by the sheet input controller when the content it shows has changed.
 */
public interface SheetEventListener {
    void onChanged();
}
