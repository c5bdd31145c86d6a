/*
 * Paints the row header strip: fills the background, draws the right border, then walks rows
 * starting at the row found at the scroll offset. For each row it draws a separator line, a shadow
 * if the row is hidden, an optional highlight and a centred label. The walk stops at the first row
 * whose top lies at or below the strip height, or past the sheet's maximum row. While the header
 * control is active, rows from the focus index on are shifted by the control's scroll value. Each
 * row's bounds are also reported to the accessibility canvas when one exists.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Canvas;

import com.google.android.apps.accessibility.TextBoundsCanvas;

/**
 * A class for drawing row headers
 */
public final class RowHeaderDrawer extends HeaderRenderer
{
    public RowHeaderDrawer(Context context, HeaderControl headerControl)
    {
        super(context, headerControl);
    }

    @Override
    public final void drawContent(Canvas canvas)
    {
        final int paintWidth = headerControl.getHeaderWidth();
        final int paintHeight = headerControl.getHeaderHeight();
        // cw is the row found at the current scroll offset, and drawing starts from it.
        final int cw = headerControl.findRowAt(headerControl.getScrollOffset());
        final int maxRows = headerControl.getSheetModel().getMaxRows();

        fillBackground(canvas, paintWidth, paintHeight);

        drawRightBorder(canvas, paintWidth, paintHeight);
        drawRowHeaders(canvas, paintWidth, paintHeight, cw, maxRows, headerControl.getScrollOffset());
    }

    public final void drawRowHeaders(Canvas canvas, final int paintWidth, final int paintHeight, final int cw, final int maxRows, int scrollX)
    {
        // Starts one row early because the loop increments the row before using it.
        int row = cw - 1;
        TextBoundsCanvas a11yCanvas = TextBoundsCanvas.fromCanvas(canvas);
        while (true)
        {
            row++;
            // A row's top and bottom come from getEndPixel of this row and of the next row, minus
            // the scroll offset.
            int y1 = headerControl.getEndPixel(row) - scrollX;
            int y2 = headerControl.getEndPixel(row + 1) - scrollX;

            if (y1 >= paintHeight)
                break;

            if (row > maxRows)
                break;

            if (headerControl.isActive())
            {
                final int focusIndex = headerControl.getFocusIndex();
                final int focusOffset = headerControl.getScrollX();
                // With focus index f, only the bottom of row f moves, while every later row moves
                // both edges, so row f grows by getScrollX() pixels and later rows shift down by
                // that amount. A value of -1 means no focus.
                if (focusIndex != -1 && row > focusIndex)
                {
                    y1 += focusOffset;
                }
                final int focusIndex2 = headerControl.getFocusIndex();
                final int focusOffset2 = headerControl.getScrollX();
                if (focusIndex2 != -1 && row >= focusIndex2)
                {
                    y2 += focusOffset2;
                }
            }

            if (a11yCanvas != null)
            {
                a11yCanvas.addTextBounds(0, y1, paintWidth, y2,
                        context.getString(com.lormelio.android.R.string.accessibility_row_header, headerControl.getLabel(row)));
            }

            // Draw border line
            canvas.drawLine(0, y1 - 1, paintWidth - 1, y1 - 1, getBorderPaint());
            if (headerControl.getSheetModel().isRowHidden(row))
            {
                canvas.drawLine(0, y1, paintWidth - 1, y1, shadowPaint);
            }

            // The row at maxRows gets its top line but no label or highlight, and then the walk
            // ends.
            if (row == maxRows)
                break;

            // Rows of 2 pixels or less get only their lines, with no label or highlight.
            if (y2 - y1 > 2)
            {
                // For merged headers, highlighting follows the region's a(row) test; otherwise
                // frozen rows are highlighted.
                if (headerControl.isMerged() == true)
                {
                    if (headerControl.getRegion().a(row) == true)
                    {
                        drawHighlight(canvas, paintWidth, y1, y2);
                    }
                }
                else if (headerControl.isFrozen(row) == true)
                {
                    drawHighlight(canvas, paintWidth, y1, y2);
                }

                String text = headerControl.getLabel(row);
                float textWidth = getTextPaint(row).measureText(text);
                // vOffset centres the text height within getLastIndex(). For example, a value of
                // 40 with a 20-pixel text height gives 10.
                int vOffset = (int) ((headerControl.getLastIndex() - (getTextPaint(row).descent() - getTextPaint(row).ascent())) / 2.0f);
                int textCenterPosX = (int) ((paintWidth - textWidth) / 2.0f);

                // Clipping to the row's inner area keeps long labels inside the row, and
                // restoreToCount removes just this clip afterwards.
                int saveCount = canvas.save();
                canvas.clipRect(0, y1 + 1, paintWidth, y2 - 1);
                canvas.drawText(text, textCenterPosX, y2 - vOffset + getTextPaint(row).ascent(), getTextPaint(row));
                canvas.restoreToCount(saveCount);
            }
        }
    }

    public final void fillBackground(Canvas canvas, int width, int lastIndex)
    {
        canvas.drawRect(0, 0, width, lastIndex, getBackgroundPaint());
    }

    public final void drawRightBorder(Canvas canvas, int paintWidth, int paintHeight)
    {
        canvas.drawLine(paintWidth - 1, 0, paintWidth - 1, paintHeight, getBorderPaint());
    }

    private void drawHighlight(Canvas canvas, int paintWidth, int firstIndex, int lastIndex)
    {
        canvas.drawRect(0, firstIndex, paintWidth - 1, lastIndex - 1, getSelectedPaint());
    }

    /**
     * A row counts as highlighted when the row index just above or just below it is hidden.
     */
    @Override
    protected final boolean isHighlighted(int i)
    {
        return (headerControl.getSheetModel().isRowHidden(i + 1) || headerControl.getSheetModel().isRowHidden(i - 1));
    }
}
