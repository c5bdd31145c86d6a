/*
 * Repeatedly scrolls the page control by 20 units every 100 ms while a drag is held, and extends
 * the selection to the last touch point on each step through selectAtTouch. start begins scrolling
 * or switches its direction and posts run on the page control. run reposts itself until stop
 * clears the flag or selectAtTouch returns false. The scrolling flag and the copied lastEvent are
 * the state that start and run share.
 */
package com.qo.android.quickword.editors;

import android.view.MotionEvent;
import com.qo.android.quickword.cursor.CreateFilesTask;

import com.qo.android.quickword.cursor.PositionNode;

final class AutoScroller implements Runnable {

    private TextSelectionController editor;
    
    private boolean scrolling;
    private boolean scrollUp;
    private MotionEvent lastEvent;

    AutoScroller(TextSelectionController editor) {
        this.editor = editor;
        this.scrolling = false;
    }

    public final boolean isScrolling() {
        return scrolling;
    }

    public final void stop() {
        scrolling = false;
    }

    public final void start(boolean up, MotionEvent event) {
        // When scrolling already runs in the same direction, the timer is not restarted; the
        // stored event is only refreshed if the touch moved, so the next step selects at the
        // newest point.
        if (scrolling && scrollUp == up) {
            if ((lastEvent.getX() != event.getX()) || (lastEvent.getY() != event.getY())) {
                lastEvent = MotionEvent.obtain(event);
            }
        } else {
            if (scrolling) {
                scrolling = false;
                editor.pageControl.removeCallbacks(this);
            }
            this.scrollUp = up;
            scrolling = true;
            lastEvent = MotionEvent.obtain(event);
            // The first step is posted only when the hit test finds something under the touch
            // point.
            if (CreateFilesTask.hitTest(lastEvent.getX(), lastEvent.getY(), editor.pageControl) != null) {
                editor.pageControl.postDelayed(this, 100);
            }
        }
    }

    @Override
    public final void run() {

        if (!scrolling) {
            return;
        }

        editor.pageControl.scrollBy(scrollUp ? -20.0f : 20.0f);
        if (!editor.selectAtTouch(lastEvent)) {
            scrolling = false;
        }

        if (scrolling) {
            editor.pageControl.postDelayed(this, 100);
        }
    }
}
