/*
 * Hides and shows a frame layout, either at once or with a 300 ms alpha fade. The fade methods
 * start the animation and switch visibility in the same call, and they do nothing when the view is
 * already in the target state.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

public class AnimatedToolbar extends FrameLayout {
    public AnimatedToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns on onDraw for this container, which a FrameLayout skips by default; subclasses do
        // their layout work in onDraw.
        setWillNotDraw(false);
    }

    public final void hide() {
        if (getVisibility() == VISIBLE) {
            // hide immediately, without animation
            setVisibility(INVISIBLE);
        }
    }

    public final void fadeIn() {
        if (getVisibility() != VISIBLE) {
            animateVisibility(VISIBLE, 0.0f, 1.0f);
        }
    }

    public final void fadeOut() {
        if (getVisibility() == VISIBLE) {
            animateVisibility(INVISIBLE, 1.0f, 0.0f);
        }
    }

    /**
     * Visibility changes at once, and the alpha animation only changes how the view is drawn over
     * the next 300 ms.
     */
    private void animateVisibility(final int visibility, final float from, final float to) {
        final AlphaAnimation animation = new AlphaAnimation(from, to);
        animation.setDuration(300);
        startAnimation(animation);
        setVisibility(visibility);
    }
}
