/*
 * Runs touches through one platform gesture detector whose listener is a forwarder, so the real
 * listener can be swapped without rebuilding the detector. Only down, scroll and double-tap reach
 * the current listener. Once the detector has seen a lift or cancel, a pane-resize listener is
 * also told that the drag is over.
 */
package unnamed;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A gesture detector whose listener can be replaced, and that tells the listener when a drag ends. */
public final class DragGestureDetector {
    private final GestureDetector detector;
    private final Forwarder forwarder;

    public DragGestureDetector(Context context, DefaultGestureListener initial) {
        forwarder = new Forwarder(initial);
        detector = new GestureDetector(context, forwarder);
    }

    /**
     * Takes effect from the next callback, and the detector and any gesture it is tracking are
     * kept.
     */
    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        forwarder.target = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Only a resize listener gets the end signal, since other listeners have no drag end to
        // handle.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && forwarder.target instanceof ExpanderGestureListener) {
            ((ExpanderGestureListener) forwarder.target).onDragEnd();
        }
        return handled;
    }

    private static final class Forwarder extends GestureDetector.SimpleOnGestureListener {
        GestureDetector.SimpleOnGestureListener target;

        Forwarder(GestureDetector.SimpleOnGestureListener target) {
            this.target = target;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return target.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return target.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return target.onDoubleTap(e);
        }
    }
}
