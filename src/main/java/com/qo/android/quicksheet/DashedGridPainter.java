/*
 * Draws a black dashed outline of one column and one row across the whole viewport, shifted by a
 * scroll position. drawDividers uses the model's current scroll offsets, while drawDividersAt
 * takes explicit ones. setSheetModel must be called before any draw, since every draw reads
 * viewport size, header sizes and pixel positions from that model. The dash effect is set on a
 * shared Paint for the draw and cleared at the end, so later uses of that Paint draw solid lines.
 */
package com.qo.android.quicksheet;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

/**
 * Paints dashed lines around a cell of the sheet.
 */
public final class DashedGridPainter {
  /**
   * Null until setSheetModel is called; drawing before that fails on the first model read.
   */
  private SheetInputController sheetModel;

  /**
   * Reused by every draw; its style, color and dash effect are set again on each call.
   */
  private Paint dashPaint = new Paint();

  public final void setSheetModel(SheetInputController sheetModel) {
    this.sheetModel = sheetModel;
  }

  public final void drawDividers(Canvas canvas) {
    drawDividersAt(canvas, this.sheetModel.getHorizontalScrollOffset(), this.sheetModel.getVerticalScrollOffset());
  }

  /**
   * startX and startY are subtracted from sheet pixel positions to give canvas positions; e.g. a
   * column starting at 300 with startX 100 puts its left line at x 199.
   */
  public final void drawDividersAt(Canvas canvas, int startX, int startY) {
    int canvasWidth = this.sheetModel.getViewportWidth();
    int canvasHeight = this.sheetModel.getViewportHeight();
    Paint lineStyle = this.dashPaint;
    int row = this.sheetModel.getRowHeaderWidth();
    int column = this.sheetModel.getColumnHeaderHeight();

    // Set the paint style to STROKE (with border and no filling)
    lineStyle.setStyle(Paint.Style.STROKE);
    // 0xFF000000, opaque black.
    lineStyle.setColor(-16777216);

    // Mode: DASH_LINE
    lineStyle.setPathEffect(new DashPathEffect(new float[] {5, 5}, 0));

    // A value of -1 skips both vertical lines.
    if (column != -1) {
      int gridLeft = this.sheetModel.columnStartPixel(column) - startX;
      int gridRight = this.sheetModel.columnStartPixel(column + 1) - startX;
      int columnHeaderWidth = this.sheetModel.getColumnHeaderWidth();
      // The right line sits one pixel before the next column's start, shifted by the column header
      // width; the left line is not shifted by it.
      canvas.drawLine(gridRight - 1 + columnHeaderWidth, 0,
          gridRight - 1 + columnHeaderWidth, canvasHeight, lineStyle);
      canvas.drawLine(gridLeft - 1, 0, gridLeft - 1, canvasHeight,
          lineStyle);
    }

    // A value of -1 skips both horizontal lines; the bottom line is shifted by the row header
    // height in the same way as the right line above.
    if (row != -1) {
      int gridTop = this.sheetModel.rowStartPixel(row) - startY;
      int gridBottom = this.sheetModel.rowStartPixel(row + 1) - startY;
      int rowHeaderHeight = this.sheetModel.getRowHeaderHeight();
      canvas.drawLine(0, gridBottom - 1 + rowHeaderHeight, canvasWidth,
          gridBottom - 1 + rowHeaderHeight, lineStyle);
      canvas.drawLine(0, gridTop - 1, canvasWidth, gridTop - 1,
          lineStyle);
    }

    // remove dash Effects so not to affect other paint operations
    lineStyle.setPathEffect(null);
  }
}
