/*
 * Updates the UI after an image insert. It fetches the slide at the action's index from the
 * document, leaves shape editing, calls e(false) on that slide and invalidates the slides. It
 * centers the slide on tablets only, and finally passes the action's stored shape to restoreFrame.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.utils.ScreenSizeUtils;

import org.apache.poi.xslf.usermodel.AbstractSlide;

final class ImageInsertSlideRunnable implements Runnable
{
    private ImageInsertAction action;

    ImageInsertSlideRunnable(ImageInsertAction action)
    {
        this.action = action;
    }

    @Override
    public final void run()
    {
        AbstractSlide slide = action.host.getQuickpoint().getDocument().getSlide(action.index);

        action.host.getQuickpoint().exitShapeEdit();

        slide.e(false);
        action.host.getQuickpoint().invalidateSlides();

        if (ScreenSizeUtils.isTablet(action.host.getQuickpoint().getResources()))
        {
            action.host.getQuickpoint().getSlideList().centerOnSlide(action.index);
        }

        action.restoreFrame(action.shape);
    }
}
