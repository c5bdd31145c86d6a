/*
 * Callbacks that GestureDetector2 uses for basic gestures; their boolean results become the
 * handled value returned by onTouchEvent.
 */
package com.qo.android.touch.gesture;

import android.view.MotionEvent;

public interface GestureListener {
    boolean onFling(MotionEvent down, float velocityX, float velocityY);

    boolean onScroll(MotionEvent down, MotionEvent current, float distanceX, float distanceY);

    boolean onSingleTapUp(MotionEvent event);

    void onLongPress(MotionEvent event);

    boolean onDown(MotionEvent event);
}
