package com.qo.android.quicksheet;

/**
 * Posted after the inline editor opens on a new document: gives it the focus.
 */
final class InlineEditorFocusRunnable implements Runnable
{
    private Quicksheet quicksheet;

    InlineEditorFocusRunnable(Quicksheet quicksheet)
    {
        this.quicksheet = quicksheet;
    }

    @Override
    public void run()
    {
        quicksheet.workbookController.getCellEditor().getEditView().requestFocusFromTouch();
    }
}
