/*
 * Keeps the panel's state in step with its slide animation: it marks the panel ANIMATING when the
 * animation starts, then at the end marks it READY, hides the content if the panel ended
 * collapsed, and calls onSlideFinished.
 */
package com.qo.android.quickcommon.dialogs;

import android.view.View;
import android.view.animation.Animation;

import com.qo.android.quickcommon.dialogs.ReplacePanel.State;

final class ReplacePanelAnimationListener implements Animation.AnimationListener {
    private ReplacePanel panel;

    ReplacePanelAnimationListener(ReplacePanel panel) {
        this.panel = panel;        
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        panel.state = State.READY;
        if (panel.collapsed) {
            panel.content.setVisibility(View.GONE);
        }
        panel.onSlideFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
       panel.state = State.ANIMATING;
    }
}
