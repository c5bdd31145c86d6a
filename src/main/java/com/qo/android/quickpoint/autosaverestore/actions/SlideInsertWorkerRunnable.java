/*
 * Worker body for slide insertion. It selects the page at index and inserts a slide there using
 * the action's themeName and slideType. It then reports the page removed at the same index,
 * dismisses the progress dialog if one was set, and notifies the action that it finished.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

final class SlideInsertWorkerRunnable implements Runnable
{
    private SlideInsertRunnable owner;

    SlideInsertWorkerRunnable(SlideInsertRunnable owner)
    {
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        owner.presentation.getViewListener().onPageSelected(owner.index);
        owner.presentation.insertSlideWithLayout(owner.action.themeName, owner.index, owner.action.slideType);
        owner.presentation.getViewListener().onPageRemoved(owner.index);
        if (owner.action.dataHelper != null)
        {
            owner.action.dataHelper.dismissDialog();
        }

        owner.action.notifyFinished();
    }
}
