/*
 * Click handler that toggles the insert-slide dialog. A click while the dialog is showing closes
 * it; otherwise the dialog opens anchored at the clicked view for the current slide, and a
 * test-point log line is written.
 */
package com.qo.android.quickpoint;

import android.view.View;

import com.qo.logger.Logger2;

final class InsertSlideListClickListener implements View.OnClickListener
{
    private Quickpoint quickpoint;
    
    InsertSlideListClickListener(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void onClick(final View view) {
        if (this.quickpoint.isDialogShowing()) {
            this.quickpoint.hideDialog();
        }
        else {
            this.quickpoint.showDialogAt(this.quickpoint.currentSlide, view);
            Logger2.verbose("TESTPOINT: Insert slide list view opened");
        }
    }
}
