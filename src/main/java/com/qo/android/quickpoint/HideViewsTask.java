/*
 * Timer task that hides a group of views later. Its run method executes on the timer thread, so it
 * posts a HideViewsRunnable through the slide-number view and the views are changed on the UI
 * thread.
 */
package com.qo.android.quickpoint;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TimerTask;

final class HideViewsTask extends TimerTask
{
    final SlideshowOverlay owner;
    final ArrayList<View> views;
    
    HideViewsTask(final SlideshowOverlay owner, final View... array) {
        super();
        this.owner = owner;
        this.views = new ArrayList<View>(Arrays.asList(array));
    }
    
    @Override
    public final void run() {
        this.owner.slideNumberView.post(new HideViewsRunnable(this));
    }
    
    /**
     * Removing a view before the timer fires keeps that view visible.
     */
    public final void removeView(final View view) {
        if (this.views.contains(view)) {
            this.views.remove(view);
        }
    }
}
