/*
 * Scrolls the host's slide list so that the slide at the action's stored slideIndex is centered.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

final class CenterSlideRunnable implements Runnable
{
    private CenterSlideAction action;

    CenterSlideRunnable(CenterSlideAction action)
    {
        this.action = action;
    }

    @Override
    public final void run()
    {
        action.host.getQuickpoint().getSlideList().centerOnSlide(action.slideIndex);
    }
}
