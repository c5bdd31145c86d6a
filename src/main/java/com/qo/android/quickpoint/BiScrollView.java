package com.qo.android.quickpoint;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.qo.android.touch.gesture.GestureDetector2;
import com.qo.android.quickpoint.tablet.SlideCallback;
import com.qo.android.utils.ScreenSizeUtils;
import com.qo.logger.Logger2;

/**
 * A class that provides two-dimensional scrolling capability using a Scroller.
 * This class exposes more scrolling properties to use with animation and fling
 * listeners compared to android.widget.ScrollView.
 * This class is limited to one child.
 */
public class BiScrollView extends FrameLayout implements SlideCallback {

    /** Edge flags: the content touches the left, right, top or bottom edge of the view */
    private static final int EDGE_LEFT = 1;
    /**
     * Each edge is a separate bit, so several edges can be combined with | and tested with &.
     */
    private static final int EDGE_RIGHT = 2;
    private static final int EDGE_UP = 4;
    private static final int EDGE_DOWN = 8;

    /** Screen density in pixels per inch */
    private final float ppi = getResources().getDisplayMetrics().density * 160.0f;

    /** Deceleration applied to flings, in pixels per second squared. See ScrollView for the calculation */
    final private float flingDeceleration = 386.0878f * ppi * ViewConfiguration.getScrollFriction();

    /** Detects gestures when the content fits inside the view */
    private GestureDetector2 gestureDetector;

    /**
     * Stored by setOverScrollListener.
     */
    AnimationEndListener overScrollListener;

    /**
     * Receives a fling instead of this view when the content already touched every edge the fling
     * heads toward.
     */
    ScrollListener flingListener;

    /** Edges touched by the content when the gesture started */
    private int edgeFlags;

    /** Remember X position for touch events */
    private float touchDownX;

    /** Remember Y position for touch events */
    private float touchDownY;

    /** True if the user is currently dragging this ScrollView around. */
    private boolean isDragging;

    /**
     * True from slide animation start to end; while set, onInterceptTouchEvent returns false so no
     * drag can begin.
     */
    private boolean touchLocked;

    /**
     * Set at the first phone MOVE of a gesture so scrollingDown is decided once per gesture; DOWN
     * and UP reset it.
     */
    private boolean isEdgeScrolling = false;

    /**
     * Chosen at the first MOVE of the gesture and passed to the visible-bound queries for the rest
     * of that gesture.
     */
    private boolean scrollingDown = false;

    /** The Scroller for this view */
    private Scroller scroller;

    /** True if layout should be scaled based on existing scroll position */
    private boolean keepScrollRatio;

    /** True to center a child smaller than the view vertically */
    private boolean fillVertical = false;

    /** True to center a child smaller than the view horizontally */
    private boolean fillHorizontal = true;

    /**
     * Distance in pixels a finger must travel from the down point before onInterceptTouchEvent
     * treats the gesture as a drag.
     */
    private int touchSlop;

    /**
     * Obtained lazily on the first touch that needs scrolling, then recycled and cleared on
     * ACTION_UP.
     */
    private VelocityTracker velocityTracker;

    /**
     * Reused for visible-range notifications and for the predicted fling viewport, so neither
     * allocates a Rect.
     */
    private final Rect visibleRect = new Rect();

    private VisibleRangeTracker scrollListener;

    /**
     * If the slower fling axis is below this fraction of the faster one, the slower axis is
     * dropped; 0 turns this off.
     */
    private float minVelocityRatio = .66667f;

    /** Constructor */
    public BiScrollView(Context context, AttributeSet attrs, int defStyle) {
        // This constructor reads no gravity, so fillHorizontal stays true and fillVertical stays
        // false.
        super(context, attrs, defStyle);

        initScroller();
    }

    /** Constructor */
    public BiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attrs must not be null here. The default of TOP|LEFT turns off centering on both axes.
        int gravity = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "gravity",
                Gravity.TOP|Gravity.LEFT);
        fillVertical = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL;
        fillHorizontal = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL;
        initScroller();
    }

    @Override
    public void addView(View child) {
        // Layout, measuring and scrolling only use child 0, so every addView overload rejects a
        // second child.
        if (getChildCount() > 0) {
            throw new IllegalStateException("BiScrollView can host only one direct child");
        }
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("BiScrollView can host only one direct child");
        }
        super.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("BiScrollView can host only one direct child");
        }
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0) {
            throw new IllegalStateException("BiScrollView can host only one direct child");
        }
        super.addView(child, index, params);
    }

    /**
     * Validate and adjust the supplied scroll parameters if needed
     * 
     * @param val The scroll amount
     * @param viewPort The current size of the display
     * @param child The overall size of the scrollable data
     * @return The new scroll amount
     */
    private static int clampScroll(int val, int viewPort, int child) {
        // A child that fits in the viewport, or a negative value, always gives 0.
        if (viewPort >= child || val < 0) {
            return 0;
        }
        // Cap so the viewport never passes the child's end: a viewport of 800, a child of 1000 and
        // a value of 300 give 200.
        if (viewPort + val > child) {
            val = child - viewPort;
        }
        return val;
    }

    /**
     * Compute the horizontal range that the horizontal scrollbar
     * represents.
     * 
     * Width is the range that represents the child, and the viewport represents
     * what we can see of the child, so if the whole of the child is being viewed
     * this will have the same value as the width of the view above (the view port).
     */
    @Override
    protected int computeHorizontalScrollRange() {
        final int count = getChildCount();
        // The child's right edge includes the left padding and any centering offset.
        return count > 0 ? getChildAt(0).getRight() : getWidth();
    }

    @Override
    public void computeScroll() {
        // First calculate where the view is positioned
        if (scroller.computeScrollOffset()) {
            // Runs on each draw pass. While the scroller is animating, each step goes through
            // clamping before it is applied.
            applyClampedScroll(scroller.getCurrX(), scroller.getCurrY());
        }
    }

    /** Compute the vertical range that the vertical scrollbar represents. */
    @Override
    protected int computeVerticalScrollRange() {
        final int count = getChildCount();
        return count > 0 ? getChildAt(0).getBottom() : getHeight();
    }

    /**
     * Where applicable, clamp values to fit inside allowable range
     * 
     * @param xval The scroll amount in the X axis
     * @param yval The scroll amount in the Y axis
     */
    private void applyClampedScroll(int xval, int yval) {
        // Save current scroll coordinates
        final int oldx = getScrollX();
        final int oldy = getScrollY();

        int x = xval;
        int y = yval;
        final int count = getChildCount();
        if (count > 0) {
            View child = getChildAt(0);
            x = clampScroll(x, getContentWidth(), child.getWidth());
            y = clampScroll(y, getContentHeight(), child.getHeight());
        }
        scrollTo(x, y);

        // Called even when scrollTo did not move, so the range listener still hears about each
        // animation step and every layout.
        onScrollChanged(getScrollX(), getScrollY(), oldx, oldy);
        postInvalidate();
    }

    public final boolean isScrollFinished() {
        return scroller.isFinished();
    }

    private int getContentWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void initScroller() {
        scroller = new Scroller(getContext());
        setFocusable(true);
        // ViewGroups skip drawing by default; clearing the flag lets this view draw itself.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        setWillNotDraw(false);
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();

        // Only used when the child fits inside the view; taps are then handled through
        // ScrollFlingListener.
        gestureDetector = new GestureDetector2(this.getContext(), new ScrollFlingListener());
    }

    /** Gets called when the view needs to be measured */
    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // The child gets the parent's specs unchanged; padding is not subtracted.
        child.measure(parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    public final boolean canEditDocument() {
        // quickpoint is dereferenced without a null check, so setQuickpoint must be called before
        // slide callbacks or touch events arrive.
        return quickpoint.canEditDocument();
    }

    @Override
    public final void onSlideAnimationStart() {
        touchLocked = true;
        quickpoint.hideControls();
    }

    @Override
    public final boolean onSlideAnimationEnd() {
        touchLocked = false;
        quickpoint.showControls();
        return true;
    }

    /**
     * Override onInterceptTouchEvent so that we can detect when the user has started a drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Runs before the touchLocked check, so the document still sees touches during a slide
        // animation.
        if (!ScreenSizeUtils.isEditable()) {
            quickpoint.handleTouchEvent(ev);
        }
        final int action = ev.getAction();
        final float x = ev.getX();
        final float y = ev.getY();

        if (touchLocked) {
            /*
             * If a slide animation takes place we need to make it impossible to interact with the document until the
             * animation completes.
             */
            return false;
        }

        /* Default behavior for actions: can't return true/false immediately since e.g. a move may not initiate a drag but
         * cancel may be sent once it's status changes. */
        if (action == MotionEvent.ACTION_MOVE && isDragging) {
            // Once dragging, every MOVE is stolen from the child.
            return true;
        } else {
            switch (action) {
                case MotionEvent.ACTION_MOVE:
                    int xDiff = (int) Math.abs(touchDownX - x);
                    int yDiff = (int) Math.abs(touchDownY - y);
                    // Moving past the slop on either axis starts a drag.
                    if (xDiff > touchSlop || yDiff > touchSlop) {
                        isDragging = true;
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    /* Remember location of down touch. ACTION_DOWN always refers to pointer index 0. */
                    edgeFlags = computeEdgeFlags();
                    // edgeFlags is recorded at DOWN here as well, because the child may consume
                    // the DOWN; UP compares the fling direction against these flags.
                    touchDownX = x;
                    touchDownY = y;
                    // A touch while the scroller is still running is intercepted at once, so
                    // onTouchEvent can stop the animation.
                    isDragging = !scroller.isFinished();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    /* Release the drag. */
                    isDragging = false;
                    break;
            }
            return isDragging;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int startX = 0;
        int startY = 0;

        // Each D-pad press scrolls 100 pixels on one axis; any other key falls through to the
        // superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                startY = -100;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                startY = 100;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                startX = -100;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                startX = 100;
                break;
        }

        if (startX != 0 || startY != 0) {
            // Drops any pending snap-back so it cannot run between presses; onKeyUp posts it again
            // after 500 ms.
            cancelScrollRunnable();

            /* Scroll immediately. */
            scrollBy(startX, startY);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                /* Start scrolling after the short pause has passed. */
                postScrollRunnable(500);
                break;
        }

        return super.onKeyUp(keyCode, event);
    }

    /*
     * Lays out the single child, centering it if requested, and keeps the scroll center when a relayout was requested.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The child is placed at the padding offset; if centering is on and the child is narrower,
        // it is shifted. A width of 1000 and a child of 600 move it right by 200.
        int width = right - left;
        int height = bottom - top;
        int centerX = width / 2;
        int centerY = height / 2;

        int newX = getScrollX();
        int newY = getScrollY();
        final int count = getChildCount();
        if (count > 0) {
            View child = getChildAt(0);
            int childMeasuredWidth = child.getMeasuredWidth();
            int childMeasuredHeight = child.getMeasuredHeight();

            int childTop = getPaddingTop();
            int childLeft = getPaddingLeft();
            int childBottom = childTop + child.getMeasuredHeight();
            int childRight = childLeft + childMeasuredWidth;
            float scaledCenterRatioX = Float.NaN;
            float scaledCenterRatioY = Float.NaN;

            if (fillHorizontal && child.getMeasuredWidth() < width) {
                childLeft = childLeft + ((width - childMeasuredWidth) / 2);
                childRight = childRight + ((width - childMeasuredWidth) / 2);
            }

            if (fillVertical && child.getMeasuredHeight() < height) {
                childTop = childTop + ((height - childMeasuredHeight) / 2);
                childBottom = childBottom + ((height - childMeasuredHeight) / 2);
            }

            // Both sizes are read before child.layout, so the ratio uses the old child size.
            // Height 800 and scrollY 400 put the center at 800; with a child of 2000 the ratio is
            // 0.4.
            if (keepScrollRatio) {
                scaledCenterRatioX = ((float) getScrollX() + centerX)
                        / child.getWidth();
                scaledCenterRatioY = ((float) getScrollY() + centerY)
                        / child.getHeight();
            }

            // Layout the child
            child.layout(childLeft, childTop, childRight, childBottom);

            if (keepScrollRatio) {
                // The ratio is applied to the new size: a child grown to 3000 puts the center at
                // 1200, so newY is 800.
                int scaledCenterX = (int) (child.getWidth() * scaledCenterRatioX);
                int scaledCenterY = (int) (child.getHeight() * scaledCenterRatioY);
                newX = scaledCenterX - centerX;
                newY = scaledCenterY - centerY;
            }

        }

        if (keepScrollRatio) {
            // requestRelayout only affects one layout pass.
            keepScrollRatio = false;
        }

        // Every layout stops any fling or smooth scroll and clamps the position to the new sizes.
        scroller.forceFinished(true);
        applyClampedScroll(newX, newY);
    }

    /**
     * Measures the child with the parent's specs and sizes this view to fit it
     * 
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int contentHeight;
        int contentWidth;

        // With no child, child is null and measureChild throws.
        View child = getChildAt(0);
        measureChild(child, widthMeasureSpec, heightMeasureSpec);

        contentWidth = child.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        contentHeight = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        // The child plus padding is the wanted size; resolveSize bounds it by the parent's spec.
        int width = resolveSize(contentWidth, widthMeasureSpec);
        int height = resolveSize(contentHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldl, int oldt) {
        super.onScrollChanged(left, top, oldl, oldt);
        // Tells the listener whether the scroller is idle, so it can tell animation steps from a
        // final position.
        notifyScrollListener(scroller.isFinished());
    }

    public final void refresh() {
        // Forces a notification as a finished scroll, even if the scroll position did not change.
        notifyScrollListener(true);
    }

    private void notifyScrollListener(boolean isAnimationFinished) {
        if (scrollListener != null) {
            // getDrawingRect is offset by the current scroll, so the rect is in content
            // coordinates.
            getDrawingRect(visibleRect);
            scrollListener.updateVisiblePages(visibleRect, isAnimationFinished);
        }
    }

    /**
     * Requires a child. An axis with nothing left to scroll toward an edge sets that edge's flag;
     * a child that fits at scroll 0 sets all four flags.
     */
    private int computeEdgeFlags() {
        int returnFlag = 0;
        // Amount of child still hidden below the padded bottom; 0 means the bottom edge is
        // reached.
        int dY = Math.max(0, getChildAt(0).getBottom() - getScrollY() - (getHeight() - getPaddingBottom()));
        int dYTop = getScrollY();
        int dX = Math.max(0, getChildAt(0).getRight() - getScrollX() - (getWidth() - getPaddingRight()));
        int dXLeft = getScrollX();
        if (dY == 0) {
            returnFlag = returnFlag | EDGE_DOWN;
        }
        if (dYTop == 0) {
            returnFlag = returnFlag | EDGE_UP;
        }
        if (dXLeft == 0) {
            returnFlag = returnFlag | EDGE_LEFT;
        }
        if (dX == 0) {
            returnFlag = returnFlag | EDGE_RIGHT;
        }
        return returnFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // The result of super is ignored; this method always returns true so the rest of the
        // gesture keeps coming here.
        super.onTouchEvent(e);

        final View child = getChildAt(0);

        // Scrolling is needed only when a child exists and overflows the padded content area on at
        // least one axis.
        boolean requiresScrolling = child != null;
        if (child != null) {
            if (getContentWidth() >= child.getWidth() && getContentHeight() >= child.getHeight()) {
                requiresScrolling = false;
            }
        }
        //No need to scroll at all for the content that is smaller or equal to the current screen
        if (!requiresScrolling) {
            gestureDetector.onTouchEvent(e);
        } else {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(e);

            final int action = e.getAction();
            final float x = e.getX();
            final float y = e.getY();

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    isEdgeScrolling = false;
                    scrollingDown = false;
                    cancelScrollRunnable();
                    /* ACTION_DOWN always refers to pointer index 0. */
                    if (!(scroller.isFinished())) {
                        // A touch during a fling stops it where it is and reports a finished
                        // scroll before any pending slide is dropped.
                        scroller.abortAnimation();
                        notifyScrollListener(true);
                        quickpoint.resetPendingSlide();
                        quickpoint.ensureListItemVisible();
                    }

                    touchDownX = x;
                    touchDownY = y;
                    edgeFlags = computeEdgeFlags();

                    break;
                }
                case MotionEvent.ACTION_UP: {
                    isEdgeScrolling = false;
                    scrollingDown = false;
                    quickpoint.lockResizer();
                    // 1000 gives velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    int initialVelocityX = (int) velocityTracker.getXVelocity();
                    int initialVelocityY = (int) velocityTracker.getYVelocity();
                    velocityTracker.recycle();
                    velocityTracker = null;

                    //Limit velocity
                    int maxVelocity = 4000;
                    // Both axes are capped at plus or minus 4000 px/s, with the sign kept.
                    if (initialVelocityX < 0) {
                        initialVelocityX = Math.max(initialVelocityX, -maxVelocity);
                    } else {
                        initialVelocityX = Math.min(initialVelocityX, maxVelocity);
                    }
                    if (initialVelocityY < 0) {
                        initialVelocityY = Math.max(initialVelocityY, -maxVelocity);
                    } else {
                        initialVelocityY = Math.min(initialVelocityY, maxVelocity);
                    }

                    // A release slower than 50 px/s on both axes is not a fling; the content is
                    // only snapped back into range at once.
                    if (Math.abs(initialVelocityX) > 50 || Math.abs(initialVelocityY) > 50) {
                        // Snaps near-straight flings to one axis: 3000 and 1500 give a ratio of
                        // 0.5, below 0.667, so the vertical part is dropped.
                        if (minVelocityRatio != 0 && initialVelocityX != 0 && initialVelocityY != 0) {
                            float vX = Math.abs(initialVelocityX);
                            float vY = Math.abs(initialVelocityY);
                            float maxVelocity_ = Math.max(vX, vY);
                            float minVelocity_ = Math.min(vX, vY);
                            if (minVelocity_ / maxVelocity_ < minVelocityRatio) {
                                if (vX > vY) {// Horizontal vector
                                    Logger2.info("Correcting velocity to fling horizontally");
                                    initialVelocityY = 0;
                                } else {// Vertical vector
                                    Logger2.info("Correcting velocity to fling vertically");
                                    initialVelocityX = 0;
                                }
                            }
                        }
                        //Save initial orientation of fling. Algorithm below uses positive (amount of moving)
                        //values for velocity, but user fling can be in negative values
                        int flingFlags = 0;
                        // A positive X velocity moves content toward its left edge, so it is
                        // flagged LEFT; the same applies to Y and UP.
                        if (initialVelocityX > 0) {
                            flingFlags = flingFlags | EDGE_LEFT;
                        } else if (initialVelocityX < 0) {
                            flingFlags = flingFlags | EDGE_RIGHT;
                        }
                        if (initialVelocityY > 0) {
                            flingFlags = flingFlags | EDGE_UP;
                        } else if (initialVelocityY < 0) {
                            flingFlags = flingFlags | EDGE_DOWN;
                        }
                        // If the content was already at every edge this fling heads toward,
                        // nothing can scroll, so the fling goes to flingListener.
                        if ((edgeFlags & flingFlags) == flingFlags) {
                            if (flingListener != null) {
                                flingListener.onFling(initialVelocityX, initialVelocityY);
                            }
                        } else {
                            //Take values of negative velocity to calculate moving point.
                            initialVelocityX = -initialVelocityX;
                            initialVelocityY = -initialVelocityY;
                            boolean handled = false;
                            // Velocities were negated above because the scroll offset moves
                            // opposite to the finger.
                            if (getChildCount() > 0) {
                                int initialX = getScrollX();
                                int initialY = getScrollY();
                                // The largest scroll offsets the fling may reach.
                                int finalX = getChildAt(0).getWidth() - getContentWidth();
                                int finalY = getChildAt(0).getHeight() - getContentHeight();
                                float hyp = (float) Math.hypot(initialVelocityX, initialVelocityY);
                                // The guard keeps a zero length from producing NaN; the 50 px/s
                                // check above already rules it out.
                                final float normalizedX = hyp == 0 ? 1 : initialVelocityX / hyp;
                                final float normalizedY = hyp == 0 ? 1 : initialVelocityY / hyp;
                                // Stopping distance is v²/2a. With density 2 (ppi 320) and a
                                // friction of 0.015, a is about 1853, so 2000 px/s travels about
                                // 1079 px.
                                final int distance = (int) ((hyp * hyp) / (2 * flingDeceleration));

                                int destX = Math.round(normalizedX * distance) + initialX;
                                int destY = Math.round(normalizedY * distance) + initialY;
                                // Predicted viewport at the fling's end; scrollToVisible may move
                                // it to a better stop.
                                visibleRect.left = destX;
                                visibleRect.top = destY;
                                visibleRect.right = visibleRect.left + getWidth();
                                visibleRect.bottom = visibleRect.top + getHeight();
                                if (scrollListener != null) {
                                    scrollListener.scrollToVisible(visibleRect);
                                }
                                int adjustedY = visibleRect.top;
                                int adjustedX = visibleRect.left;

                                float s;
                                // Shorten the fling when the listener moved the destination closer
                                float yFactor = initialY == destY ? 0 : (float) (initialY - adjustedY) / (initialY - destY);
                                float xFactor = initialX == destX ? 0 : (float) (initialX - adjustedX) / (initialX - destX);
                                // Distance grows with v², so scaling the velocity by the square
                                // root of the travel factor scales distance by that factor: 0.25
                                // halves the velocity. Y takes precedence over X.
                                if (yFactor > 0 && yFactor != 1) {
                                    s = (float) Math.sqrt(yFactor);
                                } else if (xFactor > 0 && xFactor != 1) {
                                    s = (float) Math.sqrt(xFactor);
                                } else {
                                    s = 1;
                                }
                                // A shortened fling already ends where the listener wants, so no
                                // snap-back is posted for it.
                                if (s != 1) {
                                    initialVelocityX *= s;
                                    initialVelocityY *= s;
                                    handled = true;
                                }

                                scroller.fling(initialX, initialY, initialVelocityX, initialVelocityY, 0, finalX, 0, finalY);
                                invalidate();
                            }
                            // Otherwise the position is re-clamped once the fling's duration has
                            // passed.
                            if (!handled) {
                                postScrollRunnable(scroller.getDuration());
                            }
                        }

                    } else {
                        /* Scroll the view to a position similar to onLayout. */
                        postScrollRunnable(0);
                    }
                    // Edges are remembered for one gesture only.
                    edgeFlags = 0;
                    break;
                }

                case MotionEvent.ACTION_MOVE: {

                    // On phones, once per gesture: if the current slide sticks out past both the
                    // top and bottom of the view, scrolling stays within that slide's visible
                    // bounds.
                    if (!ScreenSizeUtils.isTablet(quickpoint.getResources()) && !isEdgeScrolling) {
                        //if the slides is larger than screen
                        float bottomDis = quickpoint.getCurrentSlideBottom() - getScrollY() - getHeight();
                        float topDis = getScrollY() - quickpoint.getCurrentSlideTop();
                        if (topDis > 0 && bottomDis > 0) {
                            scrollingDown = true;
                        } else {
                            scrollingDown = false;
                        }
                        isEdgeScrolling = true;
                    }
                    quickpoint.unlockResizer();
                    /* Scroll to follow the motion event. */
                    int deltaX = (int) (touchDownX - x);
                    int deltaY = (int) (touchDownY - y);
                    // Each MOVE scrolls by the change since the last event. Fractions of a pixel
                    // are truncated per event.
                    touchDownX = x;
                    touchDownY = y;

                    // Leftward moves stop at 0; rightward moves are capped to the child content
                    // still hidden past the padded right edge.
                    if (deltaX < 0) {
                        if (getScrollX() > 0) {
                            scrollBy(deltaX, 0);
                        }
                    } else if (deltaX > 0) {
                        int x2 = getWidth() - getPaddingRight();
                        int currentMax = getChildAt(0).getRight() - getScrollX() - x2;
                        if (currentMax > 0) {
                            scrollBy(Math.min(currentMax, deltaX), 0);
                        }
                    }

                    if (deltaY < 0) {
                        if (getScrollY() > 0) {
                            int yOffset;
                            if (ScreenSizeUtils.isTablet(quickpoint.getResources())) {
                                yOffset = deltaY;
                            } else {
                                // Both values are negative, so max keeps the smaller step: a
                                // visible top 30 above and a delta of -50 scroll by -30.
                                int visibleTop = quickpoint.getVisibleTop(scrollingDown) - getScrollY();
                                yOffset = Math.max(visibleTop, deltaY);
                            }
                            scrollBy(0, yOffset);
                        }
                    } else if (deltaY > 0) {
                        int y2 = getHeight() - getPaddingBottom();
                        // On phones the lower bound is the nearer of the child's bottom and
                        // quickpoint's visible bottom.
                        int maxBottom = ScreenSizeUtils.isTablet(quickpoint.getResources()) ? getChildAt(0).getBottom() : Math.min(
                                getChildAt(0).getBottom(), quickpoint.getVisibleBottom(scrollingDown));
                        int currentMax = maxBottom - getScrollY() - y2;
                        if (currentMax > 0) {
                            scrollBy(0, Math.min(currentMax, deltaY));
                        }
                        // Reached when the move asked for more than was left before the bound.
                        if (currentMax < deltaY) {
                            Logger2.verbose("TESTPOINT: found document end");
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // A pending snap-back is cancelled so it cannot fight the trackball, then posted again
        // after 500 ms.
        cancelScrollRunnable();

        /*
         * Scroll immediately. The trackball is still more responsive than the key arrows, so we can multiply the amount by
         * 100.
         */
        scrollBy((int) (event.getX() * 100.0f), (int) (event.getY() * 100.0f));

        /* Start scrolling after the short pause has passed. */
        postScrollRunnable(500);

        return true;
    }

    /**
     * Makes the next layout keep the current scroll center relative to the child size
     * 
     * @param isSet
     *        not used
     */
    public final void setLayoutPending(boolean isSet) {
        // Does not call requestLayout; the flag waits for the next onLayout, which clears it.
        keepScrollRatio = true;
    }

    public final void setScrollListener(VisibleRangeTracker scrollListener) {
        this.scrollListener = scrollListener;
    }

    public final void setOverScrollListener(AnimationEndListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    public final void setFlingListener(ScrollListener listener) {
        this.flingListener = listener;
    }

    /**
     * Does a programmatic smooth scrolling
     * 
     * @param x the horizontal distance to scroll
     * @param y the vertical distance to scroll
     */
    public final void smoothScrollBy(int x, int y) {
        // Aborting ends the old animation; the new one starts from the view's actual scroll
        // position.
        if (!(scroller.isFinished())) {
            scroller.abortAnimation();
        }
        // The deltas are not clamped here; computeScroll clamps each animation step.
        scroller.startScroll(getScrollX(), getScrollY(), x, y, 1000);
        postInvalidate();
    }

    /**
     * Overriding this method allows for direct scrolling (non-animated)
     */
    @Override
    public void scrollTo(int xPos, int yPos) {
        // With no child the call is ignored. An unchanged position skips super, so no extra scroll
        // callback fires.
        if (getChildCount() > 0) {
            View child = getChildAt(0);
            int x = clampScroll(xPos, getContentWidth(), child.getWidth());
            int y = clampScroll(yPos, getContentHeight(), child.getHeight());
            if (x != getScrollX() || y != getScrollY()) {
                super.scrollTo(x, y);
            }
        }
    }

    private void cancelScrollRunnable() {
        removeCallbacks(scrollRunnable);
    }

    private void postScrollRunnable(int delay) {
        postDelayed(scrollRunnable, delay);
    }

    /* Runnable to start scrolling the view to the correct position. */
    private final Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            // Smoothly moves the scroll position back into the valid range; the deltas are 0 on
            // axes already in range.
            if (getChildCount() == 0) {
                return;
            }

            /* Scroll the view to the correct position. */
            View child = getChildAt(0);
            smoothScrollBy(clampScroll(getScrollX(), getContentWidth(), child.getWidth()) - getScrollX(),
                    clampScroll(getScrollY(), getContentHeight(), child.getHeight()) - getScrollY());
        }
    };

    /**
     * Set through setQuickpoint; touch, key and slide paths use it without a null check.
     */
    private Quickpoint quickpoint;

    /** Handles gestures when the content fits inside the view */
    private class ScrollFlingListener implements com.qo.android.touch.gesture.GestureListener {

        /**
         * Returning true from onDown lets the detector keep following the gesture so taps are
         * reported; scroll and fling are consumed with no effect because the content fits.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, float velocityX, float velocityY) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            //Do nothing
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return true;
        }

        public void onShowPress(MotionEvent e) {
            //Do nothing
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap only hides controls that are showing; otherwise it is left unhandled.
            if (quickpoint.controlsShown) {
                quickpoint.hideControls();
                return true;
            }
            return false;
        }

    }

    public final void setQuickpoint(Quickpoint quickpoint) {
        this.quickpoint = quickpoint;
    }
}
