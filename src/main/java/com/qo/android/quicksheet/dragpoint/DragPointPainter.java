package com.qo.android.quicksheet.dragpoint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

import org.apache.poi.ss.util.b;

/**
 * Draws a dashed frame around the range marked for cut or copy
 */
public final class DragPointPainter {
    
    /**
     * Must be set through setController before draw, which dereferences it.
     */
    private SelectionDragController controller;

    private static final int BLACK = Color.rgb(0, 0, 0);

    private Paint paint = new Paint();

    /**
     * Constructor
     * @param context context
     */
    public DragPointPainter(Context context) {
        paint.setStyle(Paint.Style.STROKE);
        // 3 px stroke, dashed 2 px on and 2 px off.
        paint.setStrokeWidth(3.0f);

        DashPathEffect dashPathEffect = new DashPathEffect(new float[] { 2, 2 }, 0);
        paint.setPathEffect(dashPathEffect);

        paint.setColor(BLACK);
    }
    
    /**
     * Draw the frame around the current cut or copy range
     * 
     * @param canvas canvas to draw on
     * @param xOffset horizontal scroll offset
     * @param yOffset vertical scroll offset
     */
    public final void draw(Canvas canvas, int xOffset, int yOffset) {
        b range = controller.getRange();
        // Nothing is drawn while no cut or copy range is marked.
        if (range != null) {
            Rect rect = controller.getScreenRect();
            // Subtracting the scroll offset moves the rect into canvas coordinates.
            rect.offset(-xOffset, -yOffset);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * @param controller SelectionDragController instance
     */
    public final void setController(SelectionDragController controller) {
        this.controller = controller;
    }
}
