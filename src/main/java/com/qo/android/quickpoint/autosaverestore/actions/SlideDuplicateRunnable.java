/*
 * Starts a slide duplication from the UI side. It leaves shape editing when a shape is resizing or
 * a slide view is selected. It then builds a worker thread running SlideDuplicateWorkerRunnable
 * and a non-cancelable progress dialog stored in action.dataHelper. The worker reads the
 * package-visible fields action, presentation and index.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.presentation.BaseSlideController;
import com.lormelio.android.R;

final class SlideDuplicateRunnable implements Runnable
{
    final SlideDuplicateAction action;
    private Quickpoint quickpoint;
    final BaseSlideController presentation;
    final int index;

    SlideDuplicateRunnable(SlideDuplicateAction action, Quickpoint quickpoint, BaseSlideController presentation, int index)
    {
        this.action = action;
        this.quickpoint = quickpoint;
        this.presentation = presentation;
        this.index = index;
    }

    @Override
    public final void run()
    {
        if (quickpoint.isResizing() || quickpoint.hasSelectedSlideView())
        {
            quickpoint.exitShapeEdit();
        }

        Runnable insertWorkerRunnable = new SlideDuplicateWorkerRunnable(this);

        // The thread is only constructed here and handed to the dialog; this method never calls
        // start on it.
        Thread insertProgressRunnable = new Thread(insertWorkerRunnable, "insert");
        // dataHelper is set here, so the worker can dismiss this dialog when it finishes.
        action.dataHelper = new SlideDuplicateProgress(this, quickpoint, quickpoint.getString(R.string.inserting_slide), insertProgressRunnable, true, false);

        action.dataHelper.setCancelable(false);
        action.dataHelper.setDialogTitle(quickpoint.getString(R.string.insert_slide));
        action.dataHelper.showDialog();
    }
}
