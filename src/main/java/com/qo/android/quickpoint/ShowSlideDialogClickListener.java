/*
 * Click handler that opens the text-edit dialog on the current slide's notes shape. The dialog is
 * read-only when ScreenSizeUtils.isEditable is false, and nothing happens if the slide has no
 * notes shape.
 */
package com.qo.android.quickpoint;

import android.view.View;

import com.qo.android.quickpoint.dialogs.SlideTextEditDialog;
import com.qo.android.quickpoint.presentation.ShapeTextBuilder;
import com.qo.android.utils.ScreenSizeUtils;

import org.apache.poi.xslf.usermodel.Slide;

final class ShowSlideDialogClickListener implements View.OnClickListener
{
    private Quickpoint quickpoint;
    
    ShowSlideDialogClickListener(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void onClick(final View view) {
        final Slide slide = (Slide)this.quickpoint.document.getSlide(this.quickpoint.currentSlide);
        final ShapeTextBuilder textBuilder = slide.getNotesShape();
        if (textBuilder != null) {
            new SlideTextEditDialog(this.quickpoint, slide, textBuilder, !ScreenSizeUtils.isEditable()).show();
            // On phones, an active edit mode is ended and a relayout is posted once the dialog is
            // shown; tablets keep their editing state.
            if (!ScreenSizeUtils.isTablet(this.quickpoint.getResources()) && this.quickpoint.editing) {
                this.quickpoint.postRelayout();
                this.quickpoint.editing = false;
            }
        }
    }
}
