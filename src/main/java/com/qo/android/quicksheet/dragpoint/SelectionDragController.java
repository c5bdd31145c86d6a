/*
 * Tracks the range last marked for cut or copy and hands it to a DragPointPainter, which draws a
 * dashed frame from getScreenRect. onCut and onCopy store a new range and mode, then refresh the
 * sheet view. onPaste drops the range only after a cut, so a copied range stays set. clear drops
 * it at any time.
 */
package com.qo.android.quicksheet.dragpoint;

import android.content.Context;
import android.graphics.Rect;

import com.qo.android.quicksheet.SheetInputController;
import com.qo.android.quicksheet.copypaste.CopyPasteListener;
import org.apache.poi.ss.util.b;

public final class SelectionDragController implements CopyPasteListener {

    /** mode passed with the last cut or copy notification */
    private int mode;
    
    private b range;
    private SheetInputController sheet;
    private DragPointPainter painter;
    
    /**
     * True after onCut, false after onCopy; onPaste reads it to decide whether to drop the range.
     */
    private boolean copyMode = false;

    /**
     * Constructor.
     * 
     * @param sheet SheetInputController instance
     * @param context context
     */
    public SelectionDragController(SheetInputController sheet, Context context) {
        this.sheet = sheet;
        painter = new DragPointPainter(context);
        // The painter and this controller refer to each other; the painter's draw reads getRange
        // and getScreenRect from here.
        painter.setController(this);
    }

    /**
     * @return selection range
     */
    public final b getRange() {
        return range;
    }
    
    /**
     * @return range drawn as rectangle
     */
    public final Rect getScreenRect() {
        int dx = sheet.getHorizontalScrollOffset();
        int dy = sheet.getVerticalScrollOffset();
        // The painter checks for null first; with no range set, range.d() below throws
        // NullPointerException.
        b range = this.range;

        int startCol = range.d();
        int startRow = range.e();
        Rect rect = null;

        if (range.c()) {
            rect = sheet.getVisibleCellBounds(range.m(), true);
        } else {
            b rotated = range.B();
            b rtr = rotated.a();
            b clamped = sheet.clampSelection(rtr);

            // Column pixels come from e and i, and row pixels from d and f. One past the last
            // index gives the far edge, and these values fill the Rect's left, top, right and
            // bottom in that order.
            int topOffset = sheet.columnStartPixel(clamped.e());
            int leftOffset = sheet.rowStartPixel(clamped.d());
            int bottomOffset = sheet.columnStartPixel(clamped.i() + 1);
            int rightOffset = sheet.rowStartPixel(clamped.f() + 1);

            rect = new Rect(topOffset - dx, leftOffset - dy, bottomOffset - dx, rightOffset - dy);
        }

        // This cancels the earlier subtraction of dx and dy, leaving sheet coordinates; the
        // painter subtracts the scroll offsets when it draws.
        rect.offset(dx, dy);
        return rect;
    }
    
    /**
     * @return Drag points painter instance
     */
    public final DragPointPainter getPainter() {
        return painter;
    }
    
    /**
     * Clear internal state, associated with copy/paste operation
     */
    public final void clear() {
        // With range null, the painter's draw skips the frame.
        range = null;
        sheet.refreshSheetView();
    }

    /**
     * @return current mode
     */
    public final int getMode() {
        return mode;
    }
    
    @Override
    public final void onCut(b selection, int newMode) {
        copyMode = true;
        
        range = new b(selection);
        mode = newMode;
        
        sheet.refreshSheetView();
    }
    
    @Override
    public final void onCopy(b selection, int newMode) {
        copyMode = false;
        
        range = new b(selection);
        mode = newMode;
        
        sheet.refreshSheetView();
    }
    
    @Override
    public final void onPaste(b source, b destination) {
       // After a copy the range is kept, so the frame stays after pasting.
       if (copyMode) {
           range = null;
       }
    }
}
