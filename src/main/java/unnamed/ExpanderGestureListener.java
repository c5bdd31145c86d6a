/*
 * Resizes a pane from drags on its handle. A down records where the touch began and the pane's
 * starting extent, locks the tab strip's scrolling and shows the handle. Each scroll then sets the
 * extent from the total movement since that down. The drag end comes from the gesture detector; it
 * hides the handle, unlocks scrolling and reports the size change.
 */
package unnamed;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lormelio.mx.tablet.RelativeLayoutExt;

/**
 * Dragging a pane's handle makes the pane wider or narrower, between its stop size and its maximum;
 * a double tap makes it as wide as it expands to. The tab strip does not scroll meanwhile.
 */
public final class ExpanderGestureListener extends DefaultGestureListener {
    private final RelativeLayoutExt layout;
    private Point origin;
    private int startExtent;

    public ExpanderGestureListener(RelativeLayoutExt layout) {
        this.layout = layout;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        origin = new Point((int) e.getRawX(), (int) e.getRawY());
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // The extent returned for a change of zero is the size the drag starts from.
        startExtent = layout.addToExtent(lp, 0);
        if (layout.expandListener != null) {
            layout.expandListener.setScrollLocked(true);
        }
        layout.showExpander();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        int offset = layout.computeDragOffset((int) e2.getRawX(), (int) e2.getRawY(), origin);
        // The offset is measured from the down point rather than from distanceX, so small errors
        // do not add up. For example, stop 200, max 600, start 400 and offset 300 give 700, which
        // is clamped to 600.
        int wanted = Math.max(layout.stopSize, Math.min(layout.maxSize, startExtent + offset));
        layout.growExtent(lp, wanted - layout.addToExtent(lp, 0));
        layout.setLayoutParams(lp);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        layout.applyAutoExpand(lp);
        layout.setLayoutParams(lp);
        return true;
    }

    void onDragEnd() {
        RelativeLayoutExt.hideExpander(layout);
        if (layout.expandListener != null) {
            layout.expandListener.setScrollLocked(false);
            layout.expandListener.onRootSizeChanged(false);
        }
    }
}
