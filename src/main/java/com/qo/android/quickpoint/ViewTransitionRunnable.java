/*
 * Deferred call to SlideshowOverlay.scrollToView with the activity's scroll view, the stored view
 * and parent, and false as the last argument; the view and parent are fixed when the runnable is
 * built.
 */
package com.qo.android.quickpoint;

import android.view.View;
import android.view.ViewParent;

final class ViewTransitionRunnable implements Runnable
{
    private View view;
    private Quickpoint quickpoint;
    private ViewParent parent;
    
    ViewTransitionRunnable(final Quickpoint quickpoint, final View view, final ViewParent parent) {
        super();
        this.quickpoint = quickpoint;
        this.view = view;
        this.parent = parent;
    }
    
    @Override
    public final void run() {
        SlideshowOverlay.scrollToView(this.quickpoint.scrollView, this.view, this.parent, false);
    }
}
