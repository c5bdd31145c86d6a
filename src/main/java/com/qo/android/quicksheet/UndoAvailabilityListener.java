package com.qo.android.quicksheet;

/**
 * Told when undo may have become available or unavailable: the menu shows the new state.
 */
final class UndoAvailabilityListener implements UndoRedoContainer.StateListener
{
    private Quicksheet quicksheet;

    UndoAvailabilityListener(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onStateChanged(UndoRedoContainer container)
    {
        quicksheet.optionsMenuHandler.refresh();
    }
}
