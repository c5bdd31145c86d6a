/*
 * Scrolls the tab strip while something is dragged over it. A start event sets a flag and an end
 * event clears it. Each location event in between nudges the strip one step when the pointer is
 * near either edge.
 */
package unnamed;

import android.view.DragEvent;
import android.view.View;

import com.lormelio.mx.single_activity.FileActivity;
import com.lormelio.mx.single_activity.TabFileHorizontalScrollView;

/**
 * Tablets: files dragged across the browser. While a drag runs the tab strip scrolls when the
 * finger nears its left or right edge.
 */
public final class DragController implements View.OnDragListener {
    /**
     * Width in pixels of the band at each end that starts a scroll, and the length of each scroll
     * step.
     */
    private static final int EDGE = 48;
    private static final int STEP = 24;
    private final FileActivity activity;
    private final TabFileHorizontalScrollView tabs;
    private boolean dragging;

    public DragController(FileActivity activity, TabFileHorizontalScrollView tabs) {
        this.activity = activity;
        this.tabs = tabs;
    }

    public boolean isDragging() {
        return dragging;
    }

    public void scrollIfNeeded(int x, int y) {
        if (!dragging) {
            return;
        }
        int[] location = new int[2];
        tabs.getLocationOnScreen(location);
        // Both bands are measured from the strip's left edge on screen. With the strip at 100 and
        // 800 wide, x below 148 scrolls left, x above 852 scrolls right, and anything between does
        // nothing.
        if (x < location[0] + EDGE) {
            tabs.smoothScrollBy(-STEP, 0);
        } else if (x > location[0] + tabs.getWidth() - EDGE) {
            tabs.smoothScrollBy(STEP, 0);
        }
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                dragging = true;
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
                scrollIfNeeded((int) event.getX(), (int) event.getY());
                return true;
            case DragEvent.ACTION_DRAG_ENDED:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
