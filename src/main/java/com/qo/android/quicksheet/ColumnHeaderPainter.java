/*
 * Draws the column header strip above the sheet grid. drawContent fills the background and draws
 * the top, bottom and left border lines. It then walks the columns, starting from the one under
 * the horizontal scroll position. For each column it draws a divider, an optional shadow line for
 * a hidden column, an optional selection highlight and a label centred and clipped to the column.
 * Column edges are headerControl start pixels minus the scroll offset plus getFirstIndex(). Where
 * a TextBoundsCanvas can be obtained, each column's bounds and spoken label are also registered
 * with it.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.graphics.Canvas;

import com.google.android.apps.accessibility.TextBoundsCanvas;

public final class ColumnHeaderPainter extends HeaderRenderer
{
    public ColumnHeaderPainter(Context context, HeaderControl model)
    {
        super(context, model);
    }

    @Override
    public final void drawContent(Canvas canvas)
    {
        int w = headerControl.getHeaderWidth();
        int h = headerControl.getHeaderHeight();
        // The same getSheetScrollX() value is also passed to drawColumnHeaders as the pixel
        // offset subtracted from every start pixel, so both must stay in step.
        int first = headerControl.findColumnAt(headerControl.getSheetScrollX());
        // The last column of the sheet; the loop usually stops earlier, once a column starts at or
        // past the canvas width.
        int last = headerControl.getSheetModel().getMaxColumns() - 1;
        fillBackground(canvas, w, h);
        drawBorders(canvas, w, h);
        drawColumnHeaders(canvas, w, h, first, last, headerControl.getSheetScrollX());
    }

    /**
     * Keeps end as the current column's left pixel and next as the following column's left pixel,
     * both shifted by getFirstIndex(). For example, getStartPixel(3)=300 with offset 250 and
     * firstIndex 40 gives end=90.
     */
    public final void drawColumnHeaders(Canvas canvas, int canvasWidth, int canvasHeight, int startFrom, int endAt, int offset)
    {
        int start = headerControl.getStartPixel(startFrom) - offset;
        int end = headerControl.getFirstIndex() + start;
        TextBoundsCanvas a11yCanvas = TextBoundsCanvas.fromCanvas(canvas);
        while (true) {
            // Computed before the exit test, so it reads the start pixel of startFrom+1 even when
            // startFrom is already past endAt.
            int next = headerControl.getStartPixel(startFrom + 1) - offset + headerControl.getFirstIndex();
            if (end >= canvasWidth || startFrom > endAt) {
                return;
            }
            if (headerControl.isActive()) {
                int focusOffset = headerControl.getFocusOffset();
                int scrollY = headerControl.getScrollY();
                // A focusOffset of -1 disables the shift. Otherwise the column at focusOffset
                // widens by scrollY, because only its right edge moves. Every later column starts
                // from the shifted next value and moves right by the same amount.
                if (focusOffset != -1 && startFrom >= focusOffset) {
                    next += scrollY;
                }
            }
            if (a11yCanvas != null) {
                String label = context.getString(com.lormelio.android.R.string.accessibility_column_header, headerControl.getLabel(startFrom));
                a11yCanvas.addTextBounds(end, 0.0f, next, canvasHeight, label);
            }
            // Clamped so the divider never falls left of firstIndex-1, where drawBorders already
            // draws the left border.
            int lineX = Math.max(end - 1, headerControl.getFirstIndex() - 1);
            canvas.drawLine(lineX, 0.0f, lineX, canvasHeight - 1, getBorderPaint());
            if (headerControl.getSheetModel().isColumnHidden(startFrom)) {
                canvas.drawLine(lineX + 1, 0.0f, lineX + 1, canvasHeight - 1, shadowPaint);
            }
            // The column at endAt gets its divider and shadow but returns before the highlight and
            // label are drawn.
            if (startFrom == endAt) {
                return;
            }
            // Headers that are too narrow only get their divider line
            if (next - end <= 2) {
                startFrom++;
                end = next;
            } else {
                // For merged headers the highlight depends on the region check for this column;
                // otherwise it depends on isHidden.
                if (headerControl.isMerged()) {
                    if (headerControl.getRegion().b(startFrom)) {
                        drawSelectionHighlight(canvas, canvasHeight, headerControl.getFirstIndex(), end, next);
                    }
                } else if (headerControl.isHidden(startFrom)) {
                    drawSelectionHighlight(canvas, canvasHeight, headerControl.getFirstIndex(), end, next);
                }
                int firstIndex = headerControl.getFirstIndex();
                String label = headerControl.getLabel(startFrom);
                float measureText = getTextPaint(startFrom).measureText(label);
                float descent = getTextPaint(startFrom).descent();
                float ascent = getTextPaint(startFrom).ascent();
                // Horizontal offset that centres the label: a 100px column with 30px of text gives
                // 35.
                int remainingWidth = (int) ((next - end - measureText) / 2.0f);
                // Baseline that centres the text box vertically: height 40, ascent -15, descent 5
                // gives (40-20)/2+15 = 25.
                int remainingHeight = (int) ((canvasHeight - (descent - ascent)) / 2.0f - getTextPaint(startFrom).ascent());
                // Saving and restoring to this count keeps the per-column clip from narrowing the
                // following columns.
                int save = canvas.save();
                // Keeps the label one pixel inside both dividers and never left of firstIndex, so
                // text cannot cover the row-header area.
                canvas.clipRect(Math.max(firstIndex, end + 1), 0, Math.max(firstIndex, next - 1), canvasHeight - 1);
                canvas.drawText(label, end + remainingWidth, remainingHeight, getTextPaint(startFrom));
                canvas.restoreToCount(save);
                startFrom++;
                end = next;
            }
        }
    }

    public final void fillBackground(Canvas canvas, int width, int height)
    {
        canvas.drawRect(0, 0, width, height, getBackgroundPaint());
    }

    public final void drawBorders(Canvas canvas, int w, int h)
    {
        int firstIndex = headerControl.getFirstIndex();
        canvas.drawLine(0, 0, w, 0, getBorderPaint());
        canvas.drawLine(0, h - 1, w, h - 1, getBorderPaint());
        canvas.drawLine(firstIndex - 1, 0, firstIndex - 1, h - 1, getBorderPaint());
    }

    /**
     * Fills between the dividers, from 1 to h-1 vertically, so the top and bottom borders stay
     * visible.
     */
    private void drawSelectionHighlight(Canvas canvas, int h, int firstIndex, int left, int right)
    {
        canvas.drawRect(Math.max(left, firstIndex), 1, right - 1, h - 1, getSelectedPaint());
    }

    /**
     * True when either neighbouring column is hidden.
     */
    @Override
    protected final boolean isHighlighted(int indexToDraw)
    {
        return headerControl.getSheetModel().isColumnHidden(indexToDraw + 1)
                || headerControl.getSheetModel().isColumnHidden(indexToDraw - 1);
    }
}
