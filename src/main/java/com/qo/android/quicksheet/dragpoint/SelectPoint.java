/*
 * Keeps a range for the select handle and exposes two of its bounds through getTop and getLeft.
 * Every DragPoint override returns false or null, so this point takes no part in edge detection,
 * hit testing or range stepping. Its width and height come from the select drawable, scaled by
 * DragPointManager.scaleSize.
 */
package com.qo.android.quicksheet.dragpoint;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.qo.android.quicksheet.SheetInputController;
import com.lormelio.android.R;
import org.apache.poi.ss.util.b;

/**
 * DragPoint that handles Select operation (text)
 */
public final class SelectPoint extends DragPoint {
    
    /**
     * Stays null until bindRange runs; getTop and getLeft throw NullPointerException before that.
     */
    private b range;
    
    /**
     * Constructor
     * 
     * @param context context
     */
    public SelectPoint(Context context) {
        // With a null context, width and height stay at 0.
        if (context != null) {
            Resources res = context.getResources();
            Drawable drw = res.getDrawable(R.drawable.qs_sm_control_select);

            // A bitmap drawable is sized from its bitmap; any other drawable uses its minimum
            // size. Either way scaleSize multiplies by 1.75 and truncates, so 24 px becomes 42.
            if (drw instanceof BitmapDrawable) {
                BitmapDrawable bitmap = (BitmapDrawable) drw;
                int width = DragPointManager.scaleSize(bitmap.getBitmap().getWidth());
                int height = DragPointManager.scaleSize(bitmap.getBitmap().getHeight());

                setWidth(width);
                setHeight(height);
            } else {
                int minWidth = DragPointManager.scaleSize(drw.getMinimumWidth());
                int minHeight = DragPointManager.scaleSize(drw.getMinimumHeight());

                setWidth(minWidth);
                setHeight(minHeight);
            }
        }
    }
    
    /**
     * Bind initial range with SelectPoint.
     * 
     * @param range initial range
     * @param sheet SheetController
     */
    public final void bindRange(b range, SheetInputController sheet) {
        // The sheet argument is not kept.
        this.range = new b(range);
    }
    
    /**
     * @return top selection border
     */
    public final int getTop() {
        return range.d();
    }
    
    /**
     * @return left selection border
     */
    public final int getLeft() {
        return range.e();
    }
    
    @Override
    public final boolean isPastEdge(float x, float y) {
        return false;
    }

    @Override
    public final boolean hitTest(float x, float y, Rect rect, Rect overlay) {
        return false;
    }

    /**
     * Always null, unlike the edge points, which return the stepped range.
     */
    @Override
    public final b extendRange(b range) {
        return null;
    }

    @Override
    public final b shrinkRange(b range) {
        return null;
    }

    @Override
    public final Rect adjustRect(int startX, int startY, int endX, int endY, Rect screen) {
        return null;
    }
}
