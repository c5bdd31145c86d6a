/*
 * Deferred task that tells the BiScrollView's over-scroll listener that its animation has
 * finished; it does nothing when no listener is set.
 */
package com.qo.android.quickpoint;

final class ScrollFinishRunnable implements Runnable
{
    private BiScrollView view;
    
    ScrollFinishRunnable(final BiScrollView view) {
        super();
        this.view = view;
    }
    
    @Override
    public final void run() {
        if (this.view.overScrollListener != null) {
            this.view.overScrollListener.onAnimationFinished();
        }
    }
}
