/*
 * Updates the UI after a shape is inserted. It calls e(false) on the slide, invalidates the
 * slides, centers the action's slide on tablets, and then enters shape editing on the action's
 * insertedFrame.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.utils.ScreenSizeUtils;

import org.apache.poi.xslf.usermodel.AbstractSlide;

final class ShapeInsertRunnable implements Runnable
{
    private ShapeInsertAction action;
    private AbstractSlide slide;
    /**
     * x and y are only passed on to enterShapeEdit.
     */
    private float x;
    private float y;

    ShapeInsertRunnable(ShapeInsertAction action, AbstractSlide slide, float x, float y)
    {
        this.action = action;
        this.slide = slide;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run()
    {
        slide.e(false);
        action.host.getQuickpoint().invalidateSlides();

        if (ScreenSizeUtils.isTablet(action.host.getQuickpoint().getResources()))
        {
            action.host.getQuickpoint().getSlideList().centerOnSlide(action.slideIndex);
        }

        action.host.getQuickpoint().enterShapeEdit(action.slideIndex, action.insertedFrame, x, y);
    }
}
