package com.qo.android.quickcommon.dialogs;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * In order to support dragging from the handle
 */
final class ReplacePanelTouchListener implements View.OnTouchListener {
    private int offsetY;
    private int offsetX;
    private boolean tracking;
    private ReplacePanel panel;

    ReplacePanelTouchListener(ReplacePanel panel) {
        this.panel = panel;
    }

    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches are ignored while an animation runs. Returning false still lets the view handle
        // them.
        if (panel.state != ReplacePanel.State.ANIMATING) {
            final int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                if (panel.bringToFrontOnTouch) { // bring already visible hide-able panels to top
                    panel.bringToFront();
                }

                offsetX = 0;
                offsetY = 0;

                // With content hidden, the panel is collapsed. The unit offset makes the gesture
                // start from the fully collapsed position.
                if (panel.content.getVisibility() == View.GONE) {
                    if (panel.orientation == LinearLayout.VERTICAL) {
                        offsetY = (panel.getHandleLocation() == 0 ? -1 : 1);
                    }
                    else { // horizontal
                        offsetX = (panel.getHandleLocation() == 2 ? -1 : 1);
                    }
                }
                tracking = true;
            }
            else {
                // This runs on the first event after DOWN, after onDown has zeroed the totals.
                // Example: handle location 0 and slideHeight 200 give totalDy -200, and events are
                // shifted by +200.
                if (tracking) {
                    offsetX *= panel.slideWidth;
                    offsetY *= panel.slideHeight;
                    panel.gestureListener.totalDx = offsetX;
                    panel.gestureListener.totalDy = offsetY;
                    tracking = false;
                    offsetX = -offsetX;
                    offsetY = -offsetY;
                }
                event.offsetLocation(offsetX, offsetY);
            }
            if (!panel.gestureDetector.onTouchEvent(event) && action == MotionEvent.ACTION_UP) {
                // TODO: maybe request focus when we're tracking MotionEvent.ACTION_MOVE
                // so that the panel won't mistake the up event as a tap
                // TODO: maybe scroll with the list on MotionEvent.ACTION_MOVE
                panel.post(panel.slideRunnable);
            }
        }
        // Returning false lets the view's own touch handling, such as the click listener, still
        // run.
        return false;
    }
}
