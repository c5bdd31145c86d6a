/*
 * Decides what a toolbar does when one of its animations ends: schedule an auto-hide or disappear
 * at once.
 */
package com.qo.android.am.pdflib.app;

import android.view.animation.Animation;

final class ToolBarAnimationListener implements Animation.AnimationListener
{
    private ToolBar toolBar;
    private final boolean autoHide;
    
    ToolBarAnimationListener(final ToolBar toolBar, final boolean autoHide) {
        this.toolBar = toolBar;
        this.autoHide = autoHide;
    }
    
    public final void onAnimationEnd(final Animation animation) {
        // With autoHide, message 1 is posted to the toolbar's handler after 3000 ms; otherwise the
        // toolbar is set to visibility 8, View.GONE, immediately.
        if (this.autoHide) {
            this.toolBar.handler.sendEmptyMessageDelayed(1, 3000L);
        }
        else {
            this.toolBar.setVisibility(8);
        }
    }
    
    public final void onAnimationRepeat(final Animation animation) {
    }
    
    public final void onAnimationStart(final Animation animation) {
    }
}
