package com.qo.android.quicksheet;

/**
 * Told when redo may have become available or unavailable: the menu shows the new state.
 */
final class RedoAvailabilityListener implements UndoRedoContainer.StateListener
{
    private Quicksheet quicksheet;

    RedoAvailabilityListener(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void onStateChanged(UndoRedoContainer container)
    {
        quicksheet.optionsMenuHandler.refresh();
    }
}
