/*
 * Lets a menu click reach the Quickpoint it was built with, which it keeps as its only state, so
 * each click starts that screen's slide show.
 */
package com.qo.android.quickpoint;

import com.google.android.apps.docs.editors.menu.ClickAction;

/**
 * Menu click action that starts the slide show.
 */
final class StartSlideshowAction implements ClickAction
{
    private Quickpoint quickpoint;

    StartSlideshowAction(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void run() {
        this.quickpoint.startSlideshow();
    }
}
