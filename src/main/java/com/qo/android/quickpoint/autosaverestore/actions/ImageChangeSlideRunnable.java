/*
 * Updates the UI after an image change on a given slide. It leaves shape editing, calls e(false)
 * on the slide, and invalidates the slides. It then looks up the frame with the action's shapeId
 * in the slide's shape tree and hands it to the action's restoreFrame.
 */
package com.qo.android.quickpoint.autosaverestore.actions;

import com.qo.android.utils.ScreenSizeUtils;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;

final class ImageChangeSlideRunnable implements Runnable
{
    private ImageChangeAction action;
    private AbstractSlide slide;

    ImageChangeSlideRunnable(ImageChangeAction action, AbstractSlide slide)
    {
        this.action = action;
        this.slide = slide;
    }

    @Override
    public final void run()
    {
        action.host.getQuickpoint().exitShapeEdit();
        slide.e(false);
        action.host.getQuickpoint().invalidateSlides();

        // Centering happens only on tablet screens, judged from the activity's resources.
        if (ScreenSizeUtils.isTablet(action.host.getQuickpoint().getResources()))
        {
            action.host.getQuickpoint().getSlideList().centerOnSlide(action.index);
        }
        Frame slideFrame = slide.getShapeTree().getFrameById(action.shapeId);
        action.restoreFrame(slideFrame);
    }
}
