/*
 * Delegates to the action's hideSlide on whatever thread this runnable is posted to.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

final class SlideHideRunnable implements Runnable
{
    private SlideHideAction action;

    SlideHideRunnable(SlideHideAction action)
    {
        this.action = action;
    }

    @Override
    public final void run()
    {
        action.hideSlide();
    }
}
