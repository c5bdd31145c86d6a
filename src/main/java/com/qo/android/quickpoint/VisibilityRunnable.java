/*
 * Applies a visibility value captured at construction, such as View.GONE (8), to the given view
 * when the runnable runs.
 */
package com.qo.android.quickpoint;

import android.view.View;

final class VisibilityRunnable implements Runnable
{
    private View view;
    private int visibility;
    
    VisibilityRunnable(final SlideshowOverlay slideshowOverlay, final View view, final int visibility) {
        super();
        this.view = view;
        this.visibility = visibility;
    }
    
    @Override
    public final void run() {
        this.view.setVisibility(this.visibility);
    }
}
