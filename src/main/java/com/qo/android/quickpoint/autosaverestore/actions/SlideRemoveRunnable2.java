/*
 * Runnable for a slide remove action; it calls the presentation's insertSlideAfter with the
 * action's visibleSlideIndex.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.presentation.BaseSlideController;

final class SlideRemoveRunnable2 implements Runnable
{
    private SlideRemoveAction action;
    private BaseSlideController presentation;

    SlideRemoveRunnable2(SlideRemoveAction action, BaseSlideController presentation)
    {
        this.action = action;
        this.presentation = presentation;
    }

    @Override
    public final void run()
    {
        presentation.insertSlideAfter(action.visibleSlideIndex);
    }
}
