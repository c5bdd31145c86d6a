package com.qo.android.quickcommon.dialogs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.qo.android.touch.gesture.GestureDetector2;

/**
 * A panel that slides its content (the first child) in and out when its handle (the second child)
 * is tapped, dragged or flung; the replace row of the spreadsheet's search bar. The handle lies
 * below or right of the content, as the layout's orientation says.
 */
public class ReplacePanel extends LinearLayout {

    public enum State {
        ABOUT_TO_ANIMATE, ANIMATING, READY, TRACKING, FLYING
    }

    State state = State.READY;
    View handle;
    View content;
    /** Whether the content is (or, while a slide runs, will be) hidden. */
    boolean collapsed = true;
    boolean bringToFrontOnTouch = true;
    int orientation;
    int slideWidth;
    int slideHeight;
    float trackingOffsetX;
    float trackingOffsetY;
    float flingVelocity;
    boolean linearFling = true;
    int animationDuration = 300;
    Interpolator interpolator;

    final Runnable slideRunnable = new ReplacePanelSlideRunnable(this);
    final Animation.AnimationListener animationListener = new ReplacePanelAnimationListener(this);
    final ReplacePanelGestureListener gestureListener = new ReplacePanelGestureListener(this);
    final GestureDetector2 gestureDetector;

    private ReplacePanelListener listener;

    public ReplacePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector2(context, gestureListener);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        orientation = getOrientation();
        content = getChildAt(0);
        handle = getChildCount() > 1 ? getChildAt(1) : null;
        if (content != null) {
            content.setVisibility(GONE);
        }
        if (handle != null) {
            handle.setOnTouchListener(new ReplacePanelTouchListener(this));
            handle.setOnClickListener(new ReplacePanelClickListener(this));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (content != null) {
            slideWidth = content.getWidth();
            slideHeight = content.getHeight();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // While the handle is dragged or flung the content follows the finger.
        if (state == State.TRACKING || state == State.FLYING) {
            canvas.translate(trackingOffsetX, trackingOffsetY);
        }
        super.dispatchDraw(canvas);
    }

    /** 1 when the handle is below the content, 3 when it is right of it. */
    final int getHandleLocation() {
        return orientation == VERTICAL ? 1 : 3;
    }

    static float clamp(float value, float min, float max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * Makes the content visible for a slide and sets where the slide goes (collapsed when it is
     * shown now). False while a slide is still running.
     */
    final boolean prepareSlide() {
        if (state == State.ANIMATING || content == null) {
            return false;
        }
        state = State.ABOUT_TO_ANIMATE;
        collapsed = content.getVisibility() == VISIBLE;
        content.setVisibility(VISIBLE);
        return true;
    }

    /** Tells the listener where the slide ended. */
    final void onSlideFinished() {
        if (listener != null) {
            if (collapsed) {
                listener.onHidden(this);
            } else {
                listener.onShown(this);
            }
        }
    }

    public final void setListener(ReplacePanelListener listener) {
        this.listener = listener;
    }

    /** Sets the listener (setListener). */
    public final void setReplacePanelListener(ReplacePanelListener listener) {
        setListener(listener);
    }

    public final boolean isExpanded() {
        return content != null && content.getVisibility() == VISIBLE && !collapsed;
    }

    /** Whether the content shows (isExpanded). */
    public final boolean isOpen() {
        return isExpanded();
    }

    /** Shows or hides the content, sliding it when animate is set. */
    public final void setExpanded(boolean expanded, boolean animate) {
        if (content == null || expanded == isExpanded()) {
            return;
        }
        if (animate) {
            if (prepareSlide()) {
                post(slideRunnable);
            }
        } else {
            collapsed = !expanded;
            content.setVisibility(expanded ? VISIBLE : GONE);
            state = State.READY;
            onSlideFinished();
        }
    }

    /** Shows or hides the content (setExpanded). */
    public final void setState(boolean expanded, boolean animate) {
        setExpanded(expanded, animate);
    }
}
