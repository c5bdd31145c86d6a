package com.google.android.apps.accessibility;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets screen readers explore a view by touch: the texts the view draws become virtual views
 * (OverlayExploreHelper) that are read out as the finger moves over them.
 */
final class TouchExplorer extends AccessibilityHelper {

    /** The text items of the last draw, in drawing order. */
    List<AccessibleTextItem> textBounds = new ArrayList<AccessibleTextItem>();

    /** How far the drawn text lies below the view's top. */
    final int offsetY;

    private final OverlayExploreHelper explorer;

    TouchExplorer(AccessibleView view, Integer textOffset) {
        super(view);
        this.offsetY = textOffset != null ? textOffset.intValue() : 0;
        this.explorer = new OverlayExploreHelper(this, view);
        ViewCompat.setAccessibilityDelegate(view, explorer);
    }

    @Override
    boolean dispatchHoverEvent(MotionEvent event) {
        return explorer.dispatchHoverEvent(event);
    }

    @Override
    Canvas beginDrawing(Canvas canvas) {
        textBounds = new ArrayList<AccessibleTextItem>();
        return TextBoundsCanvas.wrapCanvas(view, canvas, textBounds, true);
    }

    @Override
    void endDrawing(Canvas canvas) {
        explorer.invalidateRoot();
    }
}
