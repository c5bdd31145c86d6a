/*
 * Worker body for slide duplication. It selects the page at index, duplicates that slide, reports
 * the page removed at the same index, dismisses the progress dialog if one was set, and then
 * notifies the action that it finished.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

final class SlideDuplicateWorkerRunnable implements Runnable
{
    private SlideDuplicateRunnable owner;

    SlideDuplicateWorkerRunnable(SlideDuplicateRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.presentation.getViewListener().onPageSelected(owner.index);
        owner.presentation.duplicateSlide(owner.index);
        owner.presentation.getViewListener().onPageRemoved(owner.index);
        if (owner.action.dataHelper != null)
        {
            owner.action.dataHelper.dismissDialog();
        }

        owner.action.notifyFinished();
    }
}
