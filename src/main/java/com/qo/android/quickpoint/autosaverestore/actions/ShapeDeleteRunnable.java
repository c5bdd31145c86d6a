/*
 * Updates the UI after a shape deletion. If a resize is in progress it leaves shape editing, then
 * calls e(false) on the slide and invalidates the slides for a redraw.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.quickpoint.Quickpoint;

import org.apache.poi.xslf.usermodel.AbstractSlide;

final class ShapeDeleteRunnable implements Runnable
{
    private Quickpoint quickpoint;
    private AbstractSlide slide;

    ShapeDeleteRunnable(ShapeDeleteAction action, Quickpoint quickpoint, AbstractSlide slide)
    {
        this.quickpoint = quickpoint;
        this.slide = slide;
    }

    @Override
    public final void run()
    {
        if (quickpoint.isResizing())
        {
            quickpoint.exitShapeEdit();
        }

        slide.e(false);
        quickpoint.invalidateSlides();

    }
}
