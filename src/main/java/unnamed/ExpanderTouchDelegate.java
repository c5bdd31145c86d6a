/*
 * Sends every touch this delegate receives straight to the pane's gesture detector.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import com.lormelio.mx.tablet.RelativeLayoutExt;

/** Touches on a pane's handle go to the pane's drag detector. */
public final class ExpanderTouchDelegate extends TouchDelegate {
    private final RelativeLayoutExt layout;

    public ExpanderTouchDelegate(RelativeLayoutExt layout, Rect bounds, View handle) {
        super(bounds, handle);
        this.layout = layout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Skips the base class, so the bounds and handle passed to it do not filter or forward
        // touches.
        return layout.gestureDetector.onTouchEvent(event);
    }
}
