/*
 * Draws a table's cells onto a canvas. Each cell is placed at left plus the table's preferredWidth
 * plus its own x, and at top plus its y; cells lying wholly outside the canvas clip are skipped.
 */
package com.qo.android.quickword.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qo.android.quickword.BaseTextStyle;

final class ClipCanvasPainter extends LineWalker {
    private final Rect clip = new Rect();
    private Canvas canvas;
    private float left;
    private float top;
    private Paint paint;
    private BaseTextStyle palette;
    private TableItem model8;

    private ClipCanvasPainter(TableItem maintable) {
        super(maintable);
        model8 = maintable;
    }

    ClipCanvasPainter(TableItem maintable, byte unused) {
        this(maintable);
    }

    public final void setTarget(Canvas canvas, float left, float top, Paint paint,
            BaseTextStyle palette) {
        this.canvas = canvas;
        this.left = left;
        this.top = top;
        this.paint = paint;
        this.palette = palette;
        // The clip is read only here, so setTarget must run before the walk and again after the
        // canvas clip changes.
        canvas.getClipBounds(clip);
    }

    @Override
    protected final boolean renderCell(
            TableCellRenderer cell, int rowIndex, int columnIndex,
            float x, float y, LayoutNode start, LayoutNode end) {
        // Example: left 10, preferredWidth 5 and x 20 place the cell at 35, and with clip.right 30
        // the cell is skipped.
        x = left + model8.preferredWidth + x;
        y = top + y;
        // Skips only cells wholly outside the clip; a cell touching an edge still draws.
        // getWidth serves as the extent along x and getCurrentHeight along y.
        if (!(x > clip.right) && !(y > clip.bottom)
                && !(cell.getWidth() + x < clip.left)
                && !(cell.getCurrentHeight() + y < clip.top)) {
            cell.draw(canvas, x, y, paint, palette, start, end);
        }
        return true;
    }
}
