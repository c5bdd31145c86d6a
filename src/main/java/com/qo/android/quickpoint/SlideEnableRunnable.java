/*
 * Re-enables one slide view in the film layout and shows the soft keyboard for it.
 */
package com.qo.android.quickpoint;

import com.qo.android.quickcommon.InputMethodUtils;
import com.qo.android.utils.ScreenSizeUtils;

final class SlideEnableRunnable implements Runnable
{
    private Quickpoint quickpoint;
    
    SlideEnableRunnable(final Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }
    
    @Override
    public final void run() {
        // Tablets use the first child of the film layout; other devices use the child at
        // selectedSlide, so selectedSlide 2 picks child 2.
        final int n = ScreenSizeUtils.isTablet(this.quickpoint.getResources())? 0 : this.quickpoint.selectedSlide;
        final SlideView slideView = (SlideView)this.quickpoint.filmLayout.getChildAt(n);
        slideView.setEnabled(true);
        InputMethodUtils.getInstance();
        InputMethodUtils.showKeyboard(slideView);
    }
}
