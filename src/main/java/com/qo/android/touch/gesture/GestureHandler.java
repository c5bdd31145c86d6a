/*
 * Runs the detector's delayed gesture decisions on the handler's thread, reading and writing the
 * detector's package-private fields directly. LONG_PRESS records the long press, removes any
 * pending TAP and calls onLongPress with the current down. TAP confirms a single tap only when the
 * finger is already up and a double-tap listener is set. An unknown message code throws.
 */
package com.qo.android.touch.gesture;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

final class GestureHandler extends Handler {
    /**
     * Message codes must stay distinct; any other value posted to this handler throws a
     * RuntimeException.
     */
    public static final int LONG_PRESS = 2;
    static final int TAP = 3;
    static final int TAP_TIMEOUT = 1;
    private GestureDetector2 detector;

    GestureHandler(GestureDetector2 gestureDetector2) {
        this.detector = gestureDetector2;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            case GestureHandler.TAP_TIMEOUT:
                final GestureListener listener = detector.listener;
                final MotionEvent event = detector.currentDown;
                break;

            case GestureHandler.LONG_PRESS:
                detector.handler.removeMessages(TAP);
                detector.longPressed = true;
                detector.listener.onLongPress(detector.currentDown);
                break;

            case GestureHandler.TAP:
                // Confirm the single tap once no second tap followed
                if ((detector.doubleTapListener != null) && !detector.stillDown) {
                    detector.doubleTapListener.onSingleTapConfirmed(detector.currentDown);
                }
                break;

            default:
                final String msgStr = String.valueOf((Object) msg);
                throw new RuntimeException("Unknown message " + msgStr);
        }
    }
}
