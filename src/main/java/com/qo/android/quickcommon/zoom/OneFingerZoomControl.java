/*
 * Custom view that passes each touch to a long-press-enabled GestureDetector2 with itself as
 * listener, so only onLongPress changes state: the first long press stores its y position in tapY,
 * sets tapPending and invalidates. tapPending then blocks later long presses until a key press
 * clears it. The down, scroll, fling and single-tap callbacks all return false, and onTouchEvent
 * itself claims only the down event. Both constructors run initialize, which needs an Activity
 * context to read the display metrics.
 */
package com.qo.android.quickcommon.zoom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.qo.android.touch.gesture.GestureDetector2;
import com.qo.android.touch.gesture.GestureListener;

/**
 * View that records the height of a long press and redraws; scroll, fling and tap callbacks
 * all decline the event.
 */
public class OneFingerZoomControl extends View implements GestureListener {

    private int indicatorSize;

    private float scale = 1.0f;

    private int indicatorHeight;

    /**
     * Created in initialize, so it exists before any touch event reaches onTouchEvent.
     */
    private GestureDetector2 zoomDetector;

    private int tapY;

    /**
     * Set by onLongPress and cleared only by onKeyDown; while it is set, tapY keeps its first
     * value.
     */
    private boolean tapPending;

    public OneFingerZoomControl( Context context, AttributeSet attrs ) {
        super( context, attrs );
        initialize( context );
    }

    public OneFingerZoomControl( Context context, AttributeSet attrs, int defStyle ) {
        super( context, attrs, defStyle );
        initialize( context );
    }

    private void initialize( Context context ) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Any context that is not an Activity throws ClassCastException here, so this view must be
        // created with an Activity context.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics( displayMetrics );

        zoomDetector = new GestureDetector2( context, this );
        zoomDetector.setLongpressEnabled( true );

        final int scaledToDensity = Math.min( displayMetrics.widthPixels, displayMetrics.heightPixels );
        final int scaledToDensity2 = Math.max( displayMetrics.widthPixels, displayMetrics.heightPixels );

        Drawable mLevelIndicator = null;
        if ( mLevelIndicator != null ) {
            indicatorHeight = mLevelIndicator.getIntrinsicHeight();
            mLevelIndicator.getIntrinsicWidth();
        }

        Drawable mButton = null;

        if ( mButton != null ) {
            indicatorSize = mButton.getIntrinsicHeight();
        }

    }

    /**
     * Takes only the down, so the rest of the gesture reaches the detector and a finger lifted
     * before the timeout is not recorded as a long press.
     */
    @Override
    public boolean onTouchEvent( MotionEvent event ) {
        zoomDetector.onTouchEvent( event );
        return event.getAction() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent msg ) {
        // Every key press re-arms long-press recording, yet the key is declined so normal key
        // handling still runs.
        tapPending = false;
        return false;
    }

    @Override
    public final boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX, float distanceY ) {
        return false;
    }

    @Override
    public void onDraw( Canvas canvas ) {
        boolean pending = tapPending;
    }

    @Override
    public final void onLongPress( MotionEvent e ) {
        float x = e.getX();
        float y = e.getY();

        if ( !tapPending ) {
            // The float y is truncated toward zero, for example 120.7 becomes 120.
            tapY = (int) y;
            tapPending = true;
            System.currentTimeMillis();
            // Requests a redraw, which later runs onDraw.
            invalidate();
        }
    }

    @Override
    public final boolean onDown( MotionEvent e ) {
        return false;
    }

    @Override
    public final boolean onFling( MotionEvent e1, float velocityX, float velocityY ) {
        return false;
    }

    @Override
    public final boolean onSingleTapUp( MotionEvent e ) {
        return false;
    }

}
