/*
 * Records one cell's content into an Android Picture sized to its on-screen area, for the
 * background loader. create sizes the area with getWidth and getHeight and returns null if either
 * is not positive. The main cell of a merged region renders itself, while other cells of a merged
 * region and empty plain cells give null. A non-empty plain cell with a style is laid out as text
 * and recorded. When a cell is drawn but yields nothing, the shared EMPTY picture comes back
 * instead of null.
 */
package com.qo.android.quicksheet.cellpicture;

import android.graphics.Canvas;
import android.graphics.Picture;

import com.qo.android.quicksheet.CellTextLayout;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.TextCell;

import org.apache.poi.ssf.d;
import org.apache.poi.ssf.o;

import org.apache.poi.ss.util.a;

public final class CellPictures
{
    /**
     * Shared marker for cells that were handled but drew nothing, so callers can tell it apart
     * from null, which means no picture applies.
     */
    public static final Picture EMPTY = new Picture();

    public static Picture create(final SheetController2 anchor, final a cellRef)
    {

        final int w = getWidth(anchor, cellRef);
        final int h = getHeight(anchor, cellRef);
        if (w <= 0 || h <= 0)
        {
            return null;
        }

        Picture pf = null;
        if (anchor.isMergedCellInSheet(cellRef, cellRef.c()))
        {
            if (anchor.isMainCell(cellRef, cellRef.c()))
            {
                final QSCell2003 cell = anchor.getCell(cellRef);
                pf = cell.renderToPicture(w, h, true);
                if (pf == null)
                {
                    pf = EMPTY;
                }
            }
        }
        else
        {
            if (!anchor.isCellEmpty(cellRef))
            {
                final o showingSheet = anchor.getActiveSheet();
                // hiddenRow stays true when there is no active sheet; otherwise it takes the
                // active sheet's answer for this column.
                boolean hiddenRow = true;

                if (showingSheet != null)
                {
                    hiddenRow = showingSheet.hasColumnStyle(cellRef.b());
                }
                final QSCell2003 cell = anchor.getCell(cellRef, hiddenRow);
                if (cell != null && cell.getCellStyle() != null)
                {
                    CellTextLayout cel;
                    if (cell.isWildcardText())
                    {
                        cel = new TextCell(cell);
                    }
                    else
                    {
                        cel = new CellTextLayout(cell);
                    }
                    int textWidth = cel.getTextWidth() + Math.abs(cel.getLeftOffset());
                    boolean isLocked = false;
                    d cellStyle = cell.getEffectiveStyle();
                    if (cellStyle != null)
                    {
                        isLocked = cellStyle.f();
                    }
                    // The recording may be wider than the cell so the text can overflow.
                    int targetWidth = Math.max(textWidth, w);
                    // When the effective style's f() is true, the recording is kept to the cell
                    // width and no overflow is drawn.
                    if (isLocked)
                    {
                        targetWidth = w;
                    }
                    final Picture pb = new Picture();
                    final Canvas canvas = pb.beginRecording(targetWidth, h);
                    if (targetWidth > w)
                    {
                        cel.drawText(canvas);
                    }
                    else
                    {
                        cel.drawAligned(canvas);
                    }
                    pb.endRecording();
                    pf = pb;
                }
                if (pf == null)
                {
                    pf = EMPTY;
                }
            }
        }

        return pf;
    }

    /**
     * Height is the gap between the position of the first row and of the row just past the span,
     * minus one. For example, positions 100 and 120 for a single row give 19.
     */
    public static int getHeight(final SheetController2 anchor, final a cr)
    {
        int mergeRows = 1;
        if (anchor.isMergedCellInSheet(cr, cr.c()) && anchor.isMainCell(cr, cr.c()))
        {
            mergeRows = anchor.getMergedRowSpan(cr.a(), cr.b(), cr.c());
        }

        return anchor.getRowPosition(cr.a() + mergeRows) - anchor.getRowPosition(cr.a()) - 1;
    }

    /**
     * Width works the same way: a main cell spanning two columns with column positions 40 and 140
     * gives 99. Non-main cells of a merged region count as one column.
     */
    public static int getWidth(final SheetController2 anchor, final a cr)
    {
        int mergeColumns = 1;
        if (anchor.isMergedCellInSheet(cr, cr.c()) && anchor.isMainCell(cr, cr.c()))
        {
            mergeColumns = anchor.getMergedColumnSpan(cr.a(), cr.b(), cr.c());
        }

        return anchor.getColumnPosition(cr.b() + mergeColumns) - anchor.getColumnPosition(cr.b()) - 1;
    }
}
