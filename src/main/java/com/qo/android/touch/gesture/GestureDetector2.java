/*
 * Turns a raw MotionEvent stream into tap, double-tap, long-press, scroll and fling callbacks.
 * onTouchEvent updates shared state (the copied down and up events, the focus points and the tap
 * flags) and schedules delayed TAP, TAP_TIMEOUT and LONG_PRESS messages on a GestureHandler, which
 * reads the same package-private fields when those messages fire. Callers must pass every event
 * from ACTION_DOWN to ACTION_UP or ACTION_CANCEL, because each gesture's flags are reset only on
 * those actions. Double-tap callbacks go to a SimpleGestureListener, which is picked up
 * automatically when the main listener is one.
 */
package com.qo.android.touch.gesture;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public final class GestureDetector2 {
    /**
     * The listener that is used to notify when gestures occur. If you want to
     * listen for all the different gestures then implement this interface. If
     * you only want to listen for a subset it might be easier to extend
     * {@link SimpleGestureListener}.
     */
    final GestureListener listener;
    /**
     * The listener that is used to notify when double-tap events occur.
     * <p/>
     * If no such listener has been set, the DOUBLE-TAP event will not occur.
     */
    SimpleGestureListener doubleTapListener;
    /**
     * Stored squared so the move checks compare dx*dx+dy*dy without a square root; for example, a
     * slop of 8 px is stored as 64.
     */
    private int touchSlopSquare;
    private int doubleTapTouchSlopSquare;
    private int doubleTapSlopSquare;
    /**
     * Fling thresholds in pixels per second, taken from the device configuration; the maximum also
     * caps computeCurrentVelocity.
     */
    private int minimumFlingVelocity;
    private int maximumFlingVelocity;
    /**
     * True while the user is still touching after a down event.
     */
    boolean stillDown;
    /**
     * Set by the handler when LONG_PRESS fires. While true, moves are ignored and the following up
     * reports neither a tap nor a fling.
     */
    boolean longPressed;
    /**
     * When false, ACTION_DOWN schedules no LONG_PRESS message.
     */
    private boolean longpressEnabled;
    /**
     * The focus is the mean position of the active pointers. The down values mark where the
     * gesture or the last pointer change started; the last values mark where the previous scroll
     * was reported.
     */
    private float downFocusX, lastFocusX;
    private float downFocusY, lastFocusY;
    /**
     * True from ACTION_DOWN until the focus moves past the touch slop or a second pointer lands;
     * on up it chooses between onSingleTapUp and a fling.
     */
    private boolean mayBeTap;
    /**
     * Set when a second down qualifies as a double tap; later moves and the up then go to
     * onDoubleTapUp.
     */
    private boolean doubleTapDetected;
    /**
     * Cleared once the first tap moves past the double-tap touch slop, so that tap can no longer
     * pair with the next one.
     */
    private boolean doubleTapPossible;
    /**
     * Copy of the last ACTION_UP, owned by this detector and recycled on the next up.
     */
    private MotionEvent previousUp;
    /**
     * Copy of the latest ACTION_DOWN, owned here and recycled on the next down; the handler passes
     * it to the long-press and tap-confirmed callbacks.
     */
    MotionEvent currentDown;

    private VelocityTracker velocityTracker;

    /**
     * Bound to the looper of the thread that creates the detector, so delayed messages run on that
     * thread.
     */
    final Handler handler = new GestureHandler(this);

    /**
     * Timeouts in milliseconds, read once per class from the system defaults.
     */
    private static final int
            longPressTimeout = ViewConfiguration.getLongPressTimeout(),
            tapTimeout = ViewConfiguration.getTapTimeout(),
            doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    public GestureDetector2(final Context context,
                            final GestureListener listener) {
        this(context, listener, null);
    }

    private GestureDetector2(final Context context,
                             final GestureListener listener,
                             final Handler handler) {
        this.listener = listener;

        // A SimpleGestureListener also serves as the double-tap listener, so double taps are
        // reported without a call to setDoubleTapListener.
        if (this.listener instanceof SimpleGestureListener) {
            this.doubleTapListener = (SimpleGestureListener) this.listener;
        }

        if (this.listener == null) {
            throw new NullPointerException("OnGestureListener must not be null");
        }

        if (context == null) {
            throw new NullPointerException("null value for context is not supported");
        }

        this.longpressEnabled = true;

        final ViewConfiguration configuration = ViewConfiguration.get(context);

        final int touchSlop = configuration.getScaledTouchSlop();
        // Uses the same scaled touch slop as single taps, so both squared touch-slop thresholds
        // are equal.
        final int doubleTapTouchSlop = configuration.getScaledTouchSlop();
        final int doubleTapSlop = configuration.getScaledDoubleTapSlop();

        this.minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();

        this.touchSlopSquare = touchSlop * touchSlop;

        this.doubleTapTouchSlopSquare = doubleTapTouchSlop * doubleTapTouchSlop;

        this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }


    /**
     * Set the {@link SimpleGestureListener} that will receive callbacks when double-tap
     * events have occurred.
     *
     * @param onDoubleTapListener The listener that will receive the events.
     */
    public final void setDoubleTapListener(final SimpleGestureListener onDoubleTapListener) {
        // Passing null turns off double-tap handling: ACTION_DOWN then schedules no TAP message,
        // and the handler sends no onSingleTapConfirmed.
        this.doubleTapListener = onDoubleTapListener;
    }

    /**
     * Takes effect on the next ACTION_DOWN; a LONG_PRESS that is already scheduled still fires.
     */
    public final void setLongpressEnabled(final boolean longpressEnabled) {
        this.longpressEnabled = longpressEnabled;
    }


    /**
     * Accepts MotionEvents and dispatches events to a {@link GestureListener} when appropriate.
     * <p/>
     * Applications should pass a complete and consistent event stream to this method.
     * A complete and consistent event stream involves all MotionEvents from the initial
     * ACTION_DOWN to the final ACTION_UP or ACTION_CANCEL.
     */
    public final boolean onTouchEvent(final MotionEvent ev) {
        float sumX = 0;
        float sumY = 0;

        boolean handled = false;
        final int action = ev.getAction();

        // Created lazily and released on up or cancel, so each gesture measures velocity from
        // fresh samples.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);

        /*
         * A pointer going up is excluded from the focus calculation.
         */
        final boolean pointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        int skipIndex = -1;
        if (pointerUp) {
            // On ACTION_POINTER_UP the lifting pointer is left out of the sums, and the divisor
            // drops by one.
            skipIndex = ev.getActionIndex();
        }

        // Determine focal point
        final int count = ev.getPointerCount();
        for (int i = 0; i < count; i++) {
            if (skipIndex == i) {
                continue;
            }
            sumX += ev.getX(i);
            sumY += ev.getY(i);
        }
        // For example, with pointers at x=100, 200 and 300 and the one at 300 lifting, sumX is
        // 300, div is 2 and focusX is 150.
        final int div = pointerUp ? count - 1 : count;
        final float focusX = sumX / div;
        final float focusY = sumY / div;

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A second finger cancels every pending tap and long press and clears the tap
                // flags, so the rest of the gesture can only end as a scroll or a fling.
                this.downFocusX = this.lastFocusX = focusX;
                this.downFocusY = this.lastFocusY = focusY;
                this.handler.removeMessages(GestureHandler.TAP_TIMEOUT);
                this.handler.removeMessages(GestureHandler.LONG_PRESS);
                this.handler.removeMessages(GestureHandler.TAP);
                this.doubleTapDetected = false;
                this.mayBeTap = false;
                this.doubleTapPossible = false;
                if (this.longPressed) {
                    this.longPressed = false;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Re-baselines the focus on the remaining pointers, so lifting a finger does not
                // cause a jump in the next scroll delta.
                this.downFocusX = this.lastFocusX = focusX;
                this.downFocusY = this.lastFocusY = focusY;
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                if (this.doubleTapListener != null) {
                    // A pending TAP means the previous down was less than doubleTapTimeout ago and
                    // its single tap has not been confirmed yet.
                    final boolean hadTapMsg = this.handler.hasMessages(GestureHandler.TAP);
                    if (hadTapMsg) {
                        this.handler.removeMessages(GestureHandler.TAP);
                    }
                    if ((this.currentDown != null) && (this.previousUp != null) &&
                            (hadTapMsg)) {
                        final MotionEvent currentUp = this.previousUp;
                        boolean isConsideredDoubleTap;
                        // currentDown still holds the first tap's down here. A double tap needs
                        // the first tap still eligible, this down within doubleTapTimeout of the
                        // previous up, and the two downs closer than the slop; for example, downs
                        // 5 px apart on each axis give 25+25=50, which is compared with
                        // doubleTapSlopSquare.
                        if (this.doubleTapPossible && ev.getEventTime() - currentUp.getEventTime() <= doubleTapTimeout) {
                            final int deltaX = (int) this.currentDown.getX() - (int) ev.getX();
                            final int deltaY = (int) this.currentDown.getY() - (int) ev.getY();
                            isConsideredDoubleTap = (deltaX * deltaX + deltaY * deltaY < this.doubleTapSlopSquare);
                        } else {
                            isConsideredDoubleTap = false;
                        }
                        if (isConsideredDoubleTap) {
                            this.doubleTapDetected = true;
                            // onDoubleTap receives the first tap's down event, and onDoubleTapUp
                            // fires straight away as well as on each later move and on the up.
                            handled |= this.doubleTapListener.onDoubleTap(this.currentDown);
                            handled |= this.doubleTapListener.onDoubleTapUp();
                        } else {
                            // Not a double tap, so this down starts its own TAP wait.
                            this.handler.sendEmptyMessageDelayed(GestureHandler.TAP, doubleTapTimeout);
                        }
                    } else {
                        this.handler.sendEmptyMessageDelayed(GestureHandler.TAP, doubleTapTimeout);
                    }
                }
                this.downFocusX = this.lastFocusX = focusX;
                this.downFocusY = this.lastFocusY = focusY;
                // The old copy is recycled only after the double-tap check above, which still
                // needs it.
                if (this.currentDown != null) {
                    this.currentDown.recycle();
                }
                this.currentDown = MotionEvent.obtain(ev);
                this.mayBeTap = true;
                this.doubleTapPossible = true;
                this.stillDown = true;
                this.longPressed = false;
                if (this.longpressEnabled) {
                    this.handler.removeMessages(GestureHandler.LONG_PRESS);
                    // Both times are on the uptime clock; for example, with a 100 ms tap timeout
                    // and a 500 ms long-press timeout, the long press fires 600 ms after the
                    // finger landed.
                    this.handler.sendEmptyMessageAtTime(GestureHandler.LONG_PRESS,
                            this.currentDown.getDownTime()
                                    + tapTimeout + longPressTimeout);
                }
                // Removed by a move past the slop, by up and by cancel.
                this.handler.sendEmptyMessageAtTime(GestureHandler.TAP_TIMEOUT,
                        this.currentDown.getDownTime()
                                + tapTimeout);
                handled |= this.listener.onDown(ev);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // After a long press, moves produce no scroll until a new down or pointer down
                // clears the flag.
                if (this.longPressed) {
                    break;
                }
                // The deltas are last minus current, so a move of 10 px to the right gives
                // distanceX = -10.
                final float scrollX = this.lastFocusX - focusX;
                final float scrollY = this.lastFocusY - focusY;
                if (this.doubleTapDetected) {
                    handled |= this.doubleTapListener.onDoubleTapUp();
                } else if (this.mayBeTap) {
                    // The slop is measured from the down focus in whole pixels. The first scroll
                    // past it reports the full distance, because lastFocus still equals the down
                    // focus.
                    final int deltaX = (int) (focusX - this.downFocusX);
                    final int deltaY = (int) (focusY - this.downFocusY);
                    final int distance = (deltaX * deltaX) + (deltaY * deltaY);
                    if (distance > this.touchSlopSquare) {
                        handled = this.listener.onScroll(this.currentDown, ev, scrollX, scrollY);
                        this.lastFocusX = focusX;
                        this.lastFocusY = focusY;
                        this.mayBeTap = false;
                        this.handler.removeMessages(GestureHandler.TAP);
                        this.handler.removeMessages(GestureHandler.TAP_TIMEOUT);
                        this.handler.removeMessages(GestureHandler.LONG_PRESS);
                    }
                    // Checked separately; since the two slops are equal, both checks pass on the
                    // same move.
                    if (distance > this.doubleTapTouchSlopSquare) {
                        this.doubleTapPossible = false;
                    }
                } else if ((Math.abs(scrollX) >= 1) || (Math.abs(scrollY) >= 1)) {
                    handled = this.listener.onScroll(this.currentDown, ev, scrollX, scrollY);
                    this.lastFocusX = focusX;
                    this.lastFocusY = focusY;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                this.stillDown = false;
                final MotionEvent currentUp = MotionEvent.obtain(ev);

                // Each up gives exactly one outcome: a double-tap up, the end of a long press, a
                // single tap, or a fling if the finger moved fast enough.
                if (this.doubleTapDetected) {
                    handled = this.doubleTapListener.onDoubleTapUp();
                } else if (this.longPressed) {
                    this.handler.removeMessages(GestureHandler.TAP);
                    this.longPressed = false;
                } else if (this.mayBeTap) {
                    // Must be a quick tap
                    handled = this.listener.onSingleTapUp(ev);
                } else {
                    // check velocity
                    final VelocityTracker velocity = this.velocityTracker;
                    // Velocity is read for the first pointer only, in pixels per second (units of
                    // 1000 ms), capped at maximumFlingVelocity; either axis above the minimum
                    // starts a fling.
                    final int pointerId = ev.getPointerId(0);
                    velocity.computeCurrentVelocity(1000, this.maximumFlingVelocity);
                    final float velocityY = velocity.getYVelocity(pointerId);
                    final float velocityX = velocity.getXVelocity(pointerId);
                    if ((Math.abs(velocityY) > this.minimumFlingVelocity)
                            || (Math.abs(velocityX) > this.minimumFlingVelocity)) {
                        // onFling receives the down event, not the up.
                        handled = this.listener.onFling(this.currentDown, velocityX, velocityY);
                    }
                }

                if (this.previousUp != null) {
                    this.previousUp.recycle();
                }
                // Hold the event we obtained above - listeners may have changed the original.
                this.previousUp = currentUp;
                if (this.velocityTracker != null) {
                    // This may have been cleared when we called out to the
                    // application above.
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                this.doubleTapDetected = false;
                // TAP stays pending on purpose, so it can either confirm a single tap or be
                // consumed by the next down as a double tap.
                this.handler.removeMessages(GestureHandler.TAP_TIMEOUT);
                this.handler.removeMessages(GestureHandler.LONG_PRESS);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // Throw away all pending messages...
                this.handler.removeMessages(GestureHandler.TAP_TIMEOUT);
                this.handler.removeMessages(GestureHandler.LONG_PRESS);
                // Cancel also drops the pending TAP, so neither a single-tap confirmation nor a
                // double tap can follow.
                this.handler.removeMessages(GestureHandler.TAP);
                // ...and recycle the velocity tracker.
                this.velocityTracker.recycle();
                this.velocityTracker = null;

                this.doubleTapDetected = false;
                this.stillDown = false;
                this.mayBeTap = false;
                this.doubleTapPossible = false;

                if (this.longPressed) {
                    this.longPressed = false;
                }
                break;
            }
            default:
                break;
        }

        // True only if a listener callback for this event returned true; POINTER_DOWN, POINTER_UP
        // and CANCEL always return false.
        return handled;
    }
}
