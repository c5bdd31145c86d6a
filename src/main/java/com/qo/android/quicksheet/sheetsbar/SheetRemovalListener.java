package com.qo.android.quicksheet.sheetsbar;

/**
 * Notified when the close button is pressed, before the delete confirmation shows, whatever the
 * user answers.
 */
public interface SheetRemovalListener
{
    /**
     * Invoked when the removal of a sheet is requested.
     */
    void onSheetRemoved();
}
