/*
 * Runnable that builds and shows a new FileModifiedDialog for the stored index, using the
 * quicksheet's file helper and save handler on each run.
 */
package com.qo.android.quicksheet;

import com.qo.android.quicksheet.dialogs.FileModifiedDialog;

final class ShowDialogRunnable implements Runnable
{
    private Quicksheet quicksheet;
    private int index;

    ShowDialogRunnable(Quicksheet quicksheet, int index)
    {
        this.quicksheet = quicksheet;
        this.index = index;
    }

    @Override
    public void run()
    {
        (new FileModifiedDialog(quicksheet, index, quicksheet.fileHelper, quicksheet.saveHandler)).show();
    }
}
