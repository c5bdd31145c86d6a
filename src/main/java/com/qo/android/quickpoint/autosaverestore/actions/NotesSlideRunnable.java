/*
 * Holds only the slide it is given; run calls e(false) on that slide and does nothing else.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import org.apache.poi.xslf.usermodel.AbstractSlide;

final class NotesSlideRunnable implements Runnable
{
    private AbstractSlide slide;

    NotesSlideRunnable(NotesEditAction action, AbstractSlide slide)
    {
        this.slide = slide;
    }

    @Override
    public final void run()
    {
        slide.e(false);
    }
}
