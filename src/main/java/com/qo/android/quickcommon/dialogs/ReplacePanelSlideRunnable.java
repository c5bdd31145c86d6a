/*
 * Finishes a slide started by a click, a drag or a fling. It decides the final collapsed state and
 * computes the start and end translation of the panel along its orientation. It then either
 * completes at once or starts a TranslateAnimation that reports to panel.animationListener. It
 * reads the state, tracking offsets and fling velocity left by the gesture listener, and it zeroes
 * the tracking offsets before animating.
 */
package com.qo.android.quickcommon.dialogs;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.qo.android.quickcommon.dialogs.ReplacePanel.State;

/**
 * The slider component of the panel
 */
final class ReplacePanelSlideRunnable implements Runnable {
    private ReplacePanel panel;

    ReplacePanelSlideRunnable(ReplacePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        int fromX = 0;
        int toX = 0;
        int fromY = 0;
        int toY = 0;

        if (panel.state == State.FLYING) {
            // For a fling, collapsed is (handle 0 or 2) XOR positive velocity. For example, handle
            // 0 with velocity -500 gives true ^ false, which is collapsed, and handle 0 with
            // velocity 500 gives open.
            panel.collapsed = (panel.getHandleLocation() == 0 || panel.getHandleLocation() == 2)
                    ^ panel.flingVelocity > 0;
        }

        final int duration;
        if (panel.orientation == LinearLayout.VERTICAL) {
            int amount = panel.slideHeight;
            if (panel.getHandleLocation() == 0) {
                amount = -amount;
            }

            // Offsets are relative to the open position. Collapsing runs from 0 to amount and
            // opening runs from amount to 0. For example, slideHeight 300 with handle 0 gives an
            // amount of -300.
            if (!panel.collapsed) {
                fromY = amount;
            }
            else {
                toY = amount;
            }

            if (panel.state == State.TRACKING) {
                // slide on to whichever end is nearer
                if (Math.abs(panel.trackingOffsetY - fromY) < Math.abs(panel.trackingOffsetY - toY)) {
                    // If the drag stopped nearer the start, the slide reverses. For example, with
                    // fromY 0, toY -300 and offset -100, the offset is nearer 0, so collapsed
                    // flips and the target becomes 0.
                    panel.collapsed = !panel.collapsed;
                    toY = fromY;
                }
                fromY = (int) panel.trackingOffsetY;
            }
            else if (panel.state == State.FLYING) {
                fromY = (int) panel.trackingOffsetY;
            }

            // A linear fling takes distance over velocity in ms, with a minimum of 20. For
            // example, 300 px at 1500 px/s gives 200 ms.
            if (panel.state == State.FLYING && panel.linearFling) {
                // duration in ms derived from the fling velocity
                duration = Math.max((int) (Math.abs((toY - fromY) / panel.flingVelocity) * 1000.0f), 20);
            }
            else {
                // Otherwise animationDuration is scaled by the part of slideHeight still to
                // travel. For example, 400 ms with 150 of 300 px left gives 200 ms.
                duration = panel.animationDuration * Math.abs(toY - fromY) / panel.slideHeight;
            }
        }
        else {
            // Mirrors the vertical branch, using slideWidth, trackingOffsetX and handle location
            // 2.
            int amount = panel.slideWidth;
            if (panel.getHandleLocation() == 2) {
                amount = -amount;
            }

            if (!panel.collapsed) {
                fromX = amount;
            }
            else {
                toX = amount;
            }

            if (panel.state == State.TRACKING) {
                // slide on to whichever end is nearer
                if (Math.abs(panel.trackingOffsetX - fromX) < Math.abs(panel.trackingOffsetX - toX)) {
                    panel.collapsed = !panel.collapsed;
                    toX = fromX;
                }
                fromX = (int) panel.trackingOffsetX;
            }
            else if (panel.state == State.FLYING) {
                fromX = (int) panel.trackingOffsetX;
            }

            if (panel.state == State.FLYING && panel.linearFling) {
                // duration in ms derived from the fling velocity
                duration = Math.max((int) (Math.abs((toX - fromX) / panel.flingVelocity) * 1000.0f), 20);
            }
            else {
                duration = panel.animationDuration * Math.abs(toX - fromX) / panel.slideWidth;
            }
        }

        // The offsets are already included in fromX and fromY, so they are cleared before the
        // animation starts.
        panel.trackingOffsetX = panel.trackingOffsetY = 0.0f;

        // A zero duration, for example when the panel already sits at the target, completes
        // immediately with the same steps as onAnimationEnd.
        if (duration == 0) {
            panel.state = State.READY;
            if (panel.collapsed) {
                panel.content.setVisibility(View.GONE);
            }
            panel.onSlideFinished();
        }
        else {
            final TranslateAnimation animation = new TranslateAnimation(fromX, toX,
                    fromY, toY);
            animation.setDuration(duration);
            animation.setAnimationListener(panel.animationListener);
            animation.setFillEnabled(true);
            // A linear fling uses a constant speed so that the velocity-based duration holds.
            if (panel.state == State.FLYING && panel.linearFling) {
                animation.setInterpolator(new LinearInterpolator());
            }
            else if (panel.interpolator != null) {
                animation.setInterpolator(panel.interpolator);
            }
            panel.startAnimation(animation);
        }
    }
}
