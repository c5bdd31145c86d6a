package com.qo.android.quicksheet;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;

import com.google.android.apps.accessibility.TextBoundsCanvas;
import com.qo.android.quicksheet.cellpicture.CellPictures;
import com.qo.android.quicksheet.cellpicture.PictureListener;
import com.qo.android.quicksheet.cellpicture.PictureSlot;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.d;

/**
 * Paints the visible part of a sheet in passes: grid lines, highlights and accessibility bounds,
 * cell backgrounds and pictures, then borders. The paints are static and rebuilt by every
 * constructor, so all instances share them. As a PictureListener, it also posts throttled redraws
 * when background pictures become ready.
 */
public final class SheetGridPainter implements PictureListener
{
  // for dotted stroke patterns
  private static final DashPathEffect dottedEffect =
      new DashPathEffect(new float[]{ 1, 1 }, 0f);

  /** The model to repaint */
  SheetInputController sheetModel;

  /** Notified when a region needs to be redrawn */
  RedrawListener listener = null;

  /** Pending redraw count - set to initial value after each redraw */
  final AtomicInteger pendingRedraws = new AtomicInteger(20);

  /** White underlay for patterned border lines */
  private static Paint whitePaint;

  /**
   * Shared stroke paint for borders. drawBorderLine changes its width and path effect per style,
   * and every case must leave it at width 0 with no effect.
   */
  private static Paint borderPaint;
  private static Paint gridPaint;
  private static Paint cellPaint;

  /** For dashed strokes */
  private static final DashPathEffect dashEffectShort = new DashPathEffect(new float[]{ 2, 1 }, 0);

  /** For dotted strokes */
  private static final DashPathEffect dashEffectSmall = new DashPathEffect(new float[]{ 2, 2 }, 0);

  /** For dashed 'long' strokes */
  private static final DashPathEffect dashEffectLong = new DashPathEffect(new float[]{ 6, 2 }, 0);

  /** For pattern dashDot */
  private static final DashPathEffect dashDotEffect =
      new DashPathEffect(new float[]{ 6, 2, 2, 2 }, 0);
  /** For pattern dashDotHeavy */
  private static final DashPathEffect dashDotEffectWide =
      new DashPathEffect(new float[]{ 6, 2, 2, 2 }, 0);
  /** For pattern dashDotDot */
  private static final DashPathEffect dashDotDotEffect =
      new DashPathEffect(new float[]{ 6, 2, 2, 2, 2, 2 }, 0);
  /** For pattern dashDotDot */
  private static final DashPathEffect dashDotDotEffectWide =
      new DashPathEffect(new float[]{ 6, 2, 2, 2, 2, 2 }, 0);

  /** For pattern slantDashDot */
  private static final DashPathEffect dashDotEffectMedium =
      new DashPathEffect(new float[]{ 6, 2, 2, 2 }, 0);

  // cached cell bounds
  final Rect cellRect = new Rect();

  private final Rect pictureRect = new Rect();

  // for temps:
  private final Rect mergedRect = new Rect();

  private final BorderColors borderColors = new BorderColors(0, 0, 0, 0);

  private final BorderStyles borderWidths = new BorderStyles((short) 0, (short) 0,
                                                             (short) 0, (short) 0);

  /**
   * A stroke width of 0 draws a one-pixel hairline whatever the canvas scale.
   */
  public SheetGridPainter()
  {
    whitePaint = new Paint();
    whitePaint.setColor(Color.WHITE);

    borderPaint = new Paint();
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(0);

    gridPaint = new Paint();
    gridPaint.setStyle(Paint.Style.STROKE);
    gridPaint.setColor(Color.GRAY);
    gridPaint.setStrokeWidth(0);

    cellPaint = new Paint();
    cellPaint.setStyle(Paint.Style.STROKE);
    cellPaint.setStrokeWidth(0);
  }

  /**
   * Set a listener for background redraws
   *
   * @param listener the listener notified of regions to redraw
   */
  public final void setListener(RedrawListener listener)
  {
    this.listener = listener;
  }

  /**
   * Paints grid on viewport
   *
   * @param canvas the canvas to paint on
   */
  public final void drawGrid(Canvas canvas)
  {
    // nothing is drawn without an active sheet
    if (sheetModel.getSheetModel().getActiveSheet() != null)
    {
      // Without an active sheet none of the passes run, not even cell content.
      int offsetX = sheetModel.getHorizontalScrollOffset();
      int offsetY = sheetModel.getVerticalScrollOffset();
      int first_rcnt = sheetModel.getFirstVisibleRow();
      int first_ccnt = sheetModel.getFirstVisibleColumn();
      int last_rcnt = sheetModel.getLastVisibleRow();
      int last_ccnt = sheetModel.getLastVisibleColumn();

      // Draw gridlines, or skip if that's not shown
      if (sheetModel.getSheetModel().getActiveSheet().isGridLinesShown())
      {
        drawGridLines(canvas, first_rcnt, first_ccnt, last_rcnt, last_ccnt, offsetX, offsetY);
      }

      // Each pass paints over the previous one, so grid lines go first and content last.
      drawCellOverlays(canvas, first_rcnt, first_ccnt, last_rcnt, last_ccnt,
                       sheetModel.getSheetModel().getActiveSheetIndex(), offsetX, offsetY);

      // Draw the cell contents
      drawCellContent(canvas, cellPaint, first_rcnt, first_ccnt, last_rcnt, last_ccnt,
                     sheetModel.getSheetModel().getActiveSheetIndex(), offsetX, offsetY);
    }
  }

  /**
   * Draws the grid lines
   *
   * @param canvas      The canvas on which to draw the grid lines
   * @param startRow    The index of the first row visible
   * @param startColumn The index of the first column visible
   * @param endRow      The index of the last row visible
   * @param endColumn   The index of the last column visible
   * @param totalWidth  The horizontal pixel offset of the viewport
   * @param totalHeight The vertical pixel offset of the viewport
   */
  public final void drawGridLines(Canvas canvas, int startRow, int startColumn, int endRow,
                                  int endColumn, int totalWidth, int totalHeight)
  {
    // TODO optimize by directly passing in rows and/or columns to draw
    int lineCount = (endRow - startRow + 1) + (endColumn - startColumn + 1) + 1;

    // One line per visible row, one per visible column, plus one spare; each line takes four
    // floats. Example: rows 3..7 and columns 2..4 give 5 + 3 + 1 = 9 lines and 36 floats. The
    // spare four floats are never written and stay 0.
    if (lineCount > 0)
    {
      float[] pts = new float[lineCount * 4];

      int i;
      // draw horizontal grid lines
      int last = endRow - startRow;
      // With no visible rows, nothing is drawn, vertical lines included, because drawLines sits
      // inside this block.
      if (last >= 0)
      {
        for (i = 0; i <= last; i++)
        {
          int yPixel = sheetModel.rowStartPixel(startRow + i);

          // stay within the point array
          if (((i << 2) + 3) < pts.length)
          {
            pts[i << 2] = 0;
            // Shifted by the scroll offset and one pixel up, so the line lies just before the
            // row's first pixel.
            pts[(i << 2) + 1] = yPixel - totalHeight - 1;
            pts[(i << 2) + 2] = sheetModel.getViewportWidth();
            pts[(i << 2) + 3] = yPixel - totalHeight - 1;
          }
        }

        int lastColumn = endColumn - startColumn;
        // draw vertical lines, stored after the horizontal ones
        for (i = 0; i <= lastColumn; i++)
        {
          int xPixel = sheetModel.columnStartPixel(startColumn + i);

          // stay within the point array
          if (((i + last + 1 << 2) + 3) < pts.length)
          {
            // Shift binds looser than addition, so this index is (i + last + 1) * 4. Example: with
            // last = 4, the first vertical line starts at index 20, right after five horizontal
            // lines.
            pts[i + last + 1 << 2] = xPixel - totalWidth - 1;
            pts[(i + last + 1 << 2) + 1] = 0;
            pts[(i + last + 1 << 2) + 2] = xPixel - totalWidth - 1;
            pts[(i + last + 1 << 2) + 3] = sheetModel.getViewportHeight();
          }
        }

        // All grid lines go out in one drawLines call using hairline gridPaint.
        canvas.drawLines(pts, gridPaint);
      }
    }
  }

  /**
   * Draws cellhighlights + accessibility bounds
   * 
   * @param canvas
   *                      The canvas to draw on
   * @param first_rcnt
   *                      The index of the first row visible
   * @param first_ccnt
   *                      The index of the first column visible
   * @param last_rcnt
   *                      The index of the last row visible
   * @param last_ccnt
   *                      The index of the last column visible
   * @param sheetIndex
   *                      The index of the sheet
   * @param totalWidth
   *                      The horizontal pixel offset of the viewport
   * @param totalHeight
   *                      The vertical pixel offset of the viewport
   */
  public final void drawCellOverlays(Canvas canvas, int first_rcnt, int first_ccnt,
                                     int last_rcnt, int last_ccnt, int sheetIndex, int totalWidth,
                                     int totalHeight)
  {
    // tb is null-checked below; without it, only highlights are painted.
    TextBoundsCanvas tb = TextBoundsCanvas.fromCanvas(canvas);

    for (int rowCnt = first_rcnt; rowCnt <= last_rcnt; rowCnt++)
    {
      for (int colCnt = first_ccnt; colCnt <= last_ccnt; colCnt++)
      {
        a ref = new a(rowCnt, colCnt, sheetIndex);
        computeCellRect(cellRect, ref, true, totalWidth, totalHeight);

        QSCell2003 smartCell = sheetModel.getSheetModel().getCell(ref, false);
        if (smartCell == null)
        {
          // A cell without a model gets neither bounds nor highlight.
          continue;
        }

        // The size comes from CellPictures, not cellRect. Bounds and highlight extend one pixel
        // past it on each side. Example: left 100 and width 64 give 99 to 165.
        int width = CellPictures.getWidth(sheetModel.getSheetModel(), ref);
        int height = CellPictures.getHeight(sheetModel.getSheetModel(), ref);

        if (tb != null)
        {
          String header = ref.d();

          if (smartCell.getCell() != null)
          {
            String markup = String.valueOf(smartCell.getCell().A());
            header = header + ", " + markup;
          }
          tb.addTextBounds(cellRect.left - 1, cellRect.top - 1, cellRect.left + width + 1,
                           cellRect.top + height + 1, header);
        }

        d style = smartCell.getEffectiveStyle();
        if (style != null)
        {
          org.apache.poi.ssf.g palette = style.x();
          if (palette != null)
          {
            int cellHighlight = toArgb(palette);
            
            // 0 means no highlight. That covers the special palette instance and also any fully
            // transparent black colour.
            if (cellHighlight != 0)
            {
              canvas.drawRect(cellRect.left - 1, cellRect.top - 1, cellRect.left + width + 1,
                              cellRect.top + height + 1, QSCell2003.getFillPaint(cellHighlight));
            }
          }
        }
      }
    }
  }
  
  /**
   * Color.argb takes alpha first, so c() must hold at least four entries in A, R, G, B order.
   * Example: {255, 255, 255, 0} gives 0xFFFFFF00.
   */
  private static int toArgb(org.apache.poi.ssf.g palette)
  {
    short[] colors = palette.c();
    int col = Color.argb(colors[0], colors[1], colors[2], colors[3]);
    
    // This particular HSSF colour instance counts as no highlight.
    if (palette instanceof org.apache.poi.hssf.util.f)
    {
      // Identity comparison: only this exact instance maps to 0, so an equal-valued copy still
      // counts as a colour.
      if (palette == org.apache.poi.hssf.util.g.e())
      {
        col = 0;
      }
    }
    
    return col;
  }

  /**
   * Draws the cell content of the visible cells
   *
   * @param canvas      The canvas on which to draw the cells
   * @param first_r     The index of the first row visible
   * @param first_c     The index of the first column visible
   * @param last_r      The index of the last row visible
   * @param last_c      The index of the last column visible
   * @param sheetIndex  The index of the sheet
   * @param totalWidth  The horizontal pixel offset of the viewport
   * @param totalHeight The vertical pixel offset of the viewport
   */
  public final void drawCells(Canvas canvas, int first_r, int first_c, int last_r, int last_c,
                              int sheetIndex, int totalWidth, int totalHeight)
  {
    drawCellContent(canvas, cellPaint, first_r, first_c, last_r, last_c, sheetIndex,
                    totalWidth, totalHeight);
  }

  /**
   * Draws the cell content of the visible cells
   *
   * @param canvas      The canvas on which to draw the cells
   * @param cellPaint2  The paint used for cell backgrounds
   * @param first_r     The index of the first row visible
   * @param first_c     The index of the first column visible
   * @param last_r      The index of the last row visible
   * @param last_c      The index of the last column visible
   * @param sheetIndex  The index of the sheet
   * @param totalWidth  The horizontal pixel offset of the viewport
   * @param totalHeight The vertical pixel offset of the viewport
   */
  private void drawCellContent(Canvas canvas, Paint cellPaint2, int first_r, int first_c,
                               int last_r, int last_c, int sheetIndex, int totalWidth,
                               int totalHeight)
  {
    int col, row;
    /*
     * Border notes: the top border is drawn above the cell.
     * 
     * Best to keep all border drawing methods separate, so we can easily tweak the drawing based on
     * empirical results.
     */

    // draw content
    for (row = first_r; row <= last_r; row++)
    {
      for (col = first_c; col <= last_c; col++)
      {
        a cellLoc = new a(row, col, sheetIndex);
        // Account for merges -- only draw cell content on left edge
        boolean merged = sheetModel.getSheetModel().isMergedCell(cellLoc);
        // Every cell of a merge is redirected to the location the range returns, when a range is
        // found.
        if (merged)
        {
          b mergeRange = sheetModel.getSheetModel().getMergedRegionAt(cellLoc);
          if (mergeRange != null)
          {
            cellLoc = mergeRange.m();
          }
        }
        
        b pos = sheetModel.getCellPosition(cellLoc);
        if (pos != null && sheetModel.getSheetModel().isMainCell(cellLoc, cellLoc.c()))
        {
          // Redo lookup as we have to draw from anchor
          int left = Math.max(pos.e(), first_c);
          // Only one column of a merge goes on to draw; the others skip the cell entirely, borders
          // included. The max with first_c lets the match happen at the first visible column when
          // pos.e() is left of the viewport.
          if (cellLoc.b() == left)
          {
            cellLoc = sheetModel.getAnchorCell(cellLoc);
          }
          else
          {
            continue;
          }
        }

        // WARNING: sets bounds in cellRect
        computeCellRect(cellRect, cellLoc, true, totalWidth, totalHeight);

        // Paint state is saved here and restored below; only the non-missing branch changes it.
        int oldbgcolor = cellPaint2.getColor();
        Paint.Style fill = cellPaint2.getStyle();

        PictureSlot s = sheetModel.getCellStyle(cellLoc);
        int width = CellPictures.getWidth(sheetModel.getSheetModel(), cellLoc);
        // A cell with no picture gets no background or picture, but still gets borders.
        if (!(isMissingPicture(s)))
        {
          // The EMPTY sentinel means a cell with nothing to render, so only its background is
          // painted.
          if (isEmptyPicture(s))
          {
            int bgcolor = -1; // default to white
            d cs = sheetModel.getSheetModel().getActiveSheet().j(
                cellLoc.b());

            // column palette takes precedence over row
            org.apache.poi.ssf.g columnPalette;
            // The column style wins. A palette whose d() is true is ignored, and alpha is forced
            // to 255.
            if (cs != null && (columnPalette = cs.x()) != null && !columnPalette.d())
            {
              short[] c = columnPalette.b();
              bgcolor = Color.argb(255, c[0], c[1], c[2]);
            }
            else
            {
              org.apache.poi.ssf.m r = sheetModel.getSheetModel().getRowMetadata(cellLoc.a());
              if (r != null)
              {
                cs = r.getRowStyle();
                if (cs != null)
                {
                  org.apache.poi.ssf.g p = cs.x();
                  if (p != null && !p.d())
                  {
                    short[] c = p.b();
                    bgcolor = Color.argb(255, c[0], c[1], c[2]);
                  }
                }
              }
            }

            cellPaint2.setColor(bgcolor);
            cellPaint2.setStyle(Paint.Style.FILL);

            // Cells with a fill that are not merged are painted one pixel further up and left.
            QSCell2003 cell = sheetModel.getCellModel(cellLoc);
            // A filled, non-merged cell is painted from one pixel up and left to the full right
            // and bottom. Otherwise it is inset by one pixel at right and bottom. Example:
            // cellRect 10,20,74,40 gives 9,19,74,40 or 10,20,73,39.
            boolean honorFill = cell != null && cell.hasFill();
            
            // Merge cells that get filled -- TODO improve this case
            honorFill = honorFill && !merged;
            
            if (honorFill)
            {
              canvas.drawRect(cellRect.left - 1, cellRect.top - 1, cellRect.right, cellRect.bottom,
                              cellPaint2);
            }
            else
            {
              canvas.drawRect(cellRect.left, cellRect.top, cellRect.right - 1, cellRect.bottom - 1,
                              cellPaint2);
            }
          }
          else
          {
            Picture picture = s.getPicture();
            // When the picture is wider than the cell, a one-pixel line is drawn at each following
            // column's start minus one. That is the same x the grid lines use, so these lines
            // paint over the grid lines inside the overflow.
            if (width < picture.getWidth())
            {
              // color carries over between iterations, so a neighbour without a style reuses the
              // previous colour; -1 is opaque white.
              int color = -1;
              b posCell = sheetModel.getCellPosition(cellLoc);
              if (posCell != null)
              {
                // count includes the cell itself, so the loop starts at 1. Example: e() = 2 and
                // i() = 4 give columns +1 and +2.
                int count = posCell.i() - posCell.e() + 1;
                
                for (int i = 1; i < count; ++i)
                {
                  /*
                   * Fetch style for the given col.
                   */
                  QSCell2003 adjacentStyle = sheetModel.getSheetModel()
                                                      .getCell(cellLoc.a(),
                                                               cellLoc.b() + i, false);
                  if (adjacentStyle != null)
                  {
                    d formatInfo = adjacentStyle.getEffectiveStyle();
                    if (formatInfo != null)
                    {
                      org.apache.poi.ssf.g p = formatInfo.x();
                      if (p != null)
                      {
                        color = toArgb(p);
                      }
                    }
                  }
                  
                  // 0 means no highlight, so white is used instead.
                  if (color == 0)
                  {
                    // If in doubt, use white.
                    color = Color.WHITE;
                  }
                  
                  int init_left = sheetModel.columnStartPixel(cellLoc.b() + i);
                  init_left -= totalWidth;
                  canvas.drawLine(init_left - 1, cellRect.top, init_left - 1, cellRect.bottom,
                                  QSCell2003.getFillPaint(color));
                }
              }
            }

            {
              // The destination is one pixel larger than the picture. Example: 64x20 at 100,40
              // gives 100..165 by 40..61.
              pictureRect.left = cellRect.left;
              pictureRect.right = cellRect.left + picture.getWidth() + 1;
              pictureRect.top = cellRect.top;
              pictureRect.bottom = cellRect.top + picture.getHeight() + 1;

              // Three cases. A picture at least as large as the cell and wider is clipped to a
              // widened rect. One at least as large but not wider is clipped to its own bounds.
              // One smaller in either dimension is drawn without a clip.
              if (pictureRect.width() >= cellRect.width()
                  && pictureRect.height() >= cellRect.height())
              {
                if (pictureRect.width() > cellRect.width())
                {
                  // The picture overflows into empty cells:
                  // clip with the widened Rect
                  computeCellRect(mergedRect, cellLoc, true, totalWidth, totalHeight);
                  if (picture != null && picture.getWidth() > mergedRect.width())
                  {
                    int pictureWidth = picture.getWidth();

                    int widthSum = mergedRect.width();
                    int offset = 1;
                    // Loop thru all of the overflown cells
                    while (true)
                    {
                      int columnIndex = cellLoc.b() + offset;
                      int rowIndex = cellLoc.a();

                      QSCell2003 neighbor = sheetModel.getSheetCell(rowIndex, columnIndex);
                      // A neighbour with non-empty display text, or one that is part of a merge,
                      // stops the widening.
                      boolean blocker = neighbor != null && neighbor.getDisplayText() != null
                                        && !neighbor.getDisplayText().equals("");

                      if (!blocker &&
                          !sheetModel.isCellMerged(rowIndex, columnIndex))
                      {
                        int columnWidth = sheetModel.getSheetModel().getColumnPixelWidth(columnIndex);
                        // A negative column width ends the scan without widening further.
                        if (columnWidth < 0)
                        {
                          break;
                        }
                        mergedRect.right += columnWidth;

                        // widthSum grows by each column taken. The scan stops once it exceeds the
                        // picture width, and mergedRect.right already includes that last column.
                        // Example: cell 64, picture 150, neighbours 64 each: 128 keeps going, 192
                        // stops, so the clip spans three columns.
                        int newPicWidth = widthSum += columnWidth;
                        if (newPicWidth > pictureWidth)
                        {
                          break;
                        }

                        offset++;
                      }
                      else
                      {
                        break; // can't extend into cell
                               // that has contents
                      }
                    }
                  }

                  // Save and restore keep the clip from leaking into later cells; the clip stops
                  // one pixel short at the right and bottom.
                  int cnt = canvas.save();
                  canvas.clipRect(mergedRect.left, mergedRect.top, mergedRect.right - 1,
                                  mergedRect.bottom - 1);
                  canvas.drawPicture(picture, pictureRect);
                  canvas.restoreToCount(cnt);
                }
                else
                {
                  // clip to the picture bounds
                  int left = pictureRect.left;
                  int top = pictureRect.top;
                  int right = pictureRect.right - 1;
                  int bottom = pictureRect.bottom - 1;

                  int cnt = canvas.save();
                  canvas.clipRect(left, top, right, bottom);
                  canvas.drawPicture(picture, pictureRect);
                  canvas.restoreToCount(cnt);
                }
              }
              else
              {
                canvas.drawPicture(picture, pictureRect);
              }
            }
          }
          cellPaint2.setColor(oldbgcolor);
          cellPaint2.setStyle(fill);
        }

        // Each edge cell of the merge is read through getCellModel; an edge cell without a model
        // draws no border on that side. columnCount bounds the loop that advances
        // address.a(), and rowCount the one that advances address.b().
        if (sheetModel.getSheetModel().isMergedCell(cellLoc))
        {
          // Draw borders -- fall into border drawing here
          // so that merges have outlines
          int cnt, rowspan, firstcol;
          rowspan = cellLoc.a();
          firstcol = cellLoc.b();
          int columnCount = sheetModel.getColumnAt(rowspan, firstcol);
          int rowCount = sheetModel.getRowAt(rowspan, firstcol);
          a address = new a(0, 0, 0);

          for (cnt = 0; cnt < columnCount; cnt++)
          {
            address.a(rowspan + cnt);
            address.b(firstcol);
            address.c(cellLoc.c());
            QSCell2003 smartCell = sheetModel.getCellModel(address);
            if (smartCell != null)
            {
              BorderColors borderColors = smartCell.getBorderColor();
              BorderStyles borderStyles = smartCell.getBorderStyle();
              drawLeftBorder(canvas, address, borderColors, borderStyles, totalWidth, totalHeight);
            }

            address.a(rowspan + cnt);
            address.b(firstcol + rowCount - 1);
            address.c(cellLoc.c());
            smartCell = sheetModel.getCellModel(address);
            if (smartCell != null)
            {
              BorderColors borderColors = smartCell.getBorderColor();
              BorderStyles borderStyles = smartCell.getBorderStyle();
              drawRightBorder(canvas, address, borderColors, borderStyles, totalWidth, totalHeight);
            }
          }

          for (cnt = 0; cnt < rowCount; cnt++)
          {
            address.a(rowspan);
            address.b(firstcol + cnt);
            address.c(cellLoc.c());
            QSCell2003 smartCell = sheetModel.getCellModel(address);
            if (smartCell != null)
            {
              BorderColors borderColors = smartCell.getBorderColor();
              BorderStyles borderStyles = smartCell.getBorderStyle();
              drawTopBorder(canvas, address, borderColors, borderStyles, totalWidth, totalHeight);
            }

            address = new a(rowspan + columnCount - 1, firstcol + cnt, cellLoc.c());
            smartCell = sheetModel.getCellModel(address);
            if (smartCell != null)
            {
              BorderColors borderColors = smartCell.getBorderColor();
              BorderStyles borderStyles = smartCell.getBorderStyle();
              drawBottomBorder(canvas, address, borderColors, borderStyles, totalWidth, totalHeight);
            }
          }
        }
        else if (!sheetModel.isCellInMerge(cellLoc.a(), cellLoc.b()))
        {
          QSCell2003 smartCell = sheetModel.getCellModel(cellLoc);

          if (smartCell != null)
          {
            d formatInfo = smartCell.getEffectiveStyle();
            if (formatInfo != null)
            {
              // A missing colour array becomes 0, which the border tests treat as no colour.
              short[] textClr = formatInfo.z();
              int textColor = textClr != null ? Color.argb(textClr[0], textClr[1], textClr[2],
                                                           textClr[3]) : 0;
              short[] fillClr = formatInfo.B();
              int fillColor = fillClr != null ? Color.argb(fillClr[0], fillClr[1], fillClr[2],
                                                           fillClr[3]) : 0;
              short[] borderClr = formatInfo.A();
              int borderColor = borderClr != null ? Color.argb(borderClr[0], borderClr[1],
                                                               borderClr[2], borderClr[3]) : 0;

              short[] backCol = formatInfo.C();
              int backgroundColor = backCol != null ? Color.argb(backCol[0], backCol[1],
                                                                 backCol[2], backCol[3]) : 0;

              borderColors.setBottomBorderColor(backgroundColor);
              borderColors.setTopBorderColor(fillColor);
              borderColors.setLeftBorderColor(textColor);
              borderColors.setRightBorderColor(borderColor);
              BorderColors colorImageArray = borderColors;
              borderWidths.setLeftBorderStyle(formatInfo.i());
              borderWidths.setRightBorderStyle(formatInfo.j());
              borderWidths.setTopBorderStyle(formatInfo.k());
              borderWidths.setBottomBorderStyle(formatInfo.l());
              BorderStyles intArrayValue = borderWidths;

              // A side counts only when both its style and its colour are non-zero. Once any side
              // counts, all four draw methods run, and each applies its own looser test of colour
              // or style.
              boolean left = (intArrayValue.getLeftBorderStyle() != 0 && colorImageArray.getLeftBorderColor() != 0);
              boolean top = (intArrayValue.getTopBorderStyle() != 0 && colorImageArray.getTopBorderColor() != 0);
              boolean right = (intArrayValue.getRightBorderStyle() != 0 && colorImageArray.getRightBorderColor() != 0);
              boolean bottom = (intArrayValue.getBottomBorderStyle() != 0 && colorImageArray.getBottomBorderColor() != 0);

              boolean drawBorder = left || top || right || bottom;

              // Only draw when at least one border is defined
              if (drawBorder)
              {
                drawLeftBorder(canvas, cellLoc, colorImageArray, intArrayValue, totalWidth,
                               totalHeight);

                drawRightBorder(canvas, cellLoc, colorImageArray, intArrayValue, totalWidth,
                                totalHeight);

                drawTopBorder(canvas, cellLoc, colorImageArray, intArrayValue, totalWidth,
                              totalHeight);

                drawBottomBorder(canvas, cellLoc, colorImageArray, intArrayValue, totalWidth,
                                 totalHeight);
              }
            }
          }
        }
      }
    }
  }

  /**
   * Extract cell picture from slot
   *
   * @param cellref the cell
   * @return null if no picture in slot
   */
  private Picture getCellPicture(a cellref)
  {
    PictureSlot slot = sheetModel.getCellStyle(cellref);
    // Returns null for both a missing picture and the EMPTY sentinel.
    if (!isMissingPicture(slot) && !isEmptyPicture(slot))
    {
      return slot.getPicture();
    }
    return null;
  }

  /**
   * @param slot the picture slot
   * @return true if the slot contains special signaling EMPTY "picture"
   */
  private static boolean isEmptyPicture(PictureSlot slot)
  {
    // slot must not be null; every caller checks isMissingPicture first.
    return CellPictures.EMPTY.equals(slot.getPicture());
  }

  /**
   * @param picSlot the picture slot
   * @return true iff slot is null or has a null picture, ergo no
   *         picture exists.
   */
  private static boolean isMissingPicture(PictureSlot picSlot)
  {
    return picSlot == null || picSlot.getPicture() == null;
  }

  /**
   * Text overflow heuristics: a picture overflows when it is wider than
   * its cell and the next cell is empty and not blocked.
   * 
   * @param pic the picture of the cell
   * @param cellref the cell
   * @return true if the picture overflows into the next cell
   */
  private boolean shouldOverflowPicture(Picture pic, a cellref)
  {
    boolean result = true;
    // Width here comes from getVisibleCellBounds, while drawCellContent compares against
    // CellPictures.getWidth. Only the cell one step over in b() is checked.
    Rect rc = sheetModel.getVisibleCellBounds(cellref, true);
    if (pic == null || pic.getWidth() <= rc.width())
    {
      result = false;
    }
    else
    {
      a nextCellRef = new a(
          cellref.a(), cellref.b() + 1, cellref.c());

      QSCell2003 nextCell = sheetModel.getCellModel(nextCellRef);
      
      // && binds tighter than ||, so the next cell stops the overflow if it has non-empty display
      // text or if isCellBlocked is true.
      result = !(nextCell != null && nextCell.getDisplayText() != null &&
                !nextCell.getDisplayText().equals("")
                            || sheetModel.isCellBlocked(nextCellRef));
    }
    return result;
  }

  /**
   * Draws the left border of a cell.
   *
   * @param canvas       The canvas to draw the border on
   * @param cellref      The cell
   * @param borderColors The border colors of the cell
   * @param borderStyles The border styles of the cell
   * @param totalWidth   The horizontal pixel offset of the viewport
   * @param totalHeight  The vertical pixel offset of the viewport
   */
  private void drawLeftBorder(Canvas canvas, a cellref, BorderColors borderColors,
                              BorderStyles borderStyles, int totalWidth, int totalHeight)
  {
    int r = cellref.a();
    int c = cellref.b();
    // On the column at the scroll origin, a colour alone draws nothing; a non-zero style always
    // draws.
    int origin = sheetModel.toColumnIndex(totalWidth);
    int lcolor = borderColors.getLeftBorderColor();
    short lborder = borderStyles.leftBorderStyle;
    if (((lcolor != 0 && c != origin)) || lborder != 0)
    {
      // The left neighbour, clamped at column 0.
      a ref = new a(r, c > 0 ? c - 1 : c, cellref.c());
      // skip when the picture of the left neighbour overflows into this cell
      if (c == 0 || (c > 0 &&
            !shouldOverflowPicture(getCellPicture(ref), ref)))
      {
        // Overwrites the shared cellRect, so borders must stay the last step of each cell in
        // drawCellContent.
        computeCellRect(cellRect, cellref, false, totalWidth, totalHeight);
        borderPaint.setColor(lcolor);
        // Drawn one pixel left of the cell, on the same x as the grid line.
        drawBorderLine(canvas, lborder, cellRect.left - 1, cellRect.top, cellRect.left - 1,
                       cellRect.bottom, 0);
      }
    }
  }

  /**
   * Draws the right border of a cell.
   *
   * @param canvas       The canvas to draw the border on
   * @param cellref      The cell
   * @param borderColors The border colors of the cell
   * @param borderStyles The border styles of the cell
   * @param totalWidth   The horizontal pixel offset of the viewport
   * @param totalHeight  The vertical pixel offset of the viewport
   */
  private void drawRightBorder(Canvas canvas, a cellref, BorderColors borderColors,
                               BorderStyles borderStyles, int totalWidth, int totalHeight)
  {

    int righcolor = borderColors.getRightBorderColor();
    short rightborder = borderStyles.rightBorderStyle;
    if (righcolor != 0 || rightborder != 0)
    {
      // Skipped while this cell's own picture overflows to the right.
      if (!shouldOverflowPicture(getCellPicture(cellref), cellref))
      {
        computeCellRect(cellRect, cellref, false, totalWidth, totalHeight);
        borderPaint.setColor(borderColors.getRightBorderColor());
        drawBorderLine(canvas, borderStyles.rightBorderStyle, cellRect.right - 1, cellRect.top,
                       cellRect.right - 1, cellRect.bottom, 1);
      }
    }
  }

  /**
   * Draws the top border of a cell.
   *
   * @param canvas       The canvas to draw on
   * @param cellref      The cell
   * @param borderColors The border colors of the cell
   * @param borderStyles The border styles of the cell
   * @param totalWidth   The horizontal pixel offset of the viewport
   * @param totalHeight  The vertical pixel offset of the viewport
   */
  private void drawTopBorder(Canvas canvas, a cellref, BorderColors borderColors,
                             BorderStyles borderStyles, int totalWidth, int totalHeight)
  {
    int r = cellref.a();
    int startRow = sheetModel.toRowIndex(totalHeight);
    int topcolor = borderColors.getTopBorderColor();
    short topBorder = borderStyles.topBorderStyle;
    // On the row at the scroll origin, a colour alone draws nothing; a non-zero style always
    // draws.
    if (((topcolor != 0 && r != startRow)) || topBorder != 0)
    {
      computeCellRect(cellRect, cellref, false, totalWidth, totalHeight);
      borderPaint.setColor(topcolor);
      // Drawn one pixel above the cell, on the same y as the grid line.
      drawBorderLine(canvas, topBorder, cellRect.left, cellRect.top - 1, cellRect.right,
                     cellRect.top - 1, 2);
    }
  }

  /**
   * Draws the bottom border of a cell.
   *
   * @param canvas       The canvas to draw on
   * @param cellref      The cell
   * @param borderColors The border colors of the cell
   * @param borderStyles The border styles of the cell
   * @param totalWidth   The horizontal pixel offset of the viewport
   * @param totalHeight  The vertical pixel offset of the viewport
   */
  private void drawBottomBorder(Canvas canvas, a cellref, BorderColors borderColors,
                                BorderStyles borderStyles, int totalWidth, int totalHeight)
  {
    if (borderColors.getBottomBorderColor() != 0 || borderStyles.bottomBorderStyle != 0)
    {
      computeCellRect(cellRect, cellref, false, totalWidth, totalHeight);
      borderPaint.setColor(borderColors.getBottomBorderColor());
      // Drawn on the cell's last pixel row.
      drawBorderLine(canvas, borderStyles.bottomBorderStyle, cellRect.left, cellRect.bottom - 1,
                     cellRect.right, cellRect.bottom - 1, 3);
    }
  }

  /**
   * Draws a border line
   *
   * @param canvas      The canvas to draw on
   * @param borderstyle The border style
   * @param xFrom       Start x
   * @param yFrom       Start y
   * @param xTo         End x
   * @param yTo         End y
   * @param side        0 left, 1 right, 2 top, 3 bottom
   */
  private static void drawBorderLine(Canvas canvas, short borderstyle, int xFrom, int yFrom,
                                     int xTo, int yTo, final int side)
  {
    // Styles 0 and values above 13 draw nothing. Patterned styles draw a white hairline first, so
    // gaps in the dash show white instead of the grid line.
    switch (borderstyle)
    {
      case 1: // THIN
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        break;
      case 2: // MEDIUM
        // Width is reset to 0 after drawing so later hairline styles are unaffected.
        borderPaint.setStrokeWidth(2.0f);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        borderPaint.setStrokeWidth(0);
        break;
      case 3: // DASHED
        borderPaint.setStrokeWidth(1.5f);
        borderPaint.setPathEffect(dashEffectShort);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, whitePaint);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        borderPaint.setPathEffect(null);
        borderPaint.setStrokeWidth(0);
        break;
      case 4: // DOTTED
        borderPaint.setStrokeWidth(1.5f);
        borderPaint.setPathEffect(dashEffectSmall);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, whitePaint);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        borderPaint.setPathEffect(null);
        borderPaint.setStrokeWidth(0);
        break;
      case 5: // THICK
        borderPaint.setStrokeWidth(3.0f);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        borderPaint.setStrokeWidth(0);
        break;
      // A white hairline goes on the base position, then two border lines one pixel either side.
      // Example: a left border at x = 99 gives lines at 98 and 100 with white at 99.
      case 6: // DOUBLE
        canvas.drawLine(xFrom, yFrom, xTo, yTo, whitePaint);
        if (side == 0 || side == 1)
        {
          xFrom -= 1;
          xTo -= 1;
        }
        if (side == 2 || side == 3)
        {
          yFrom -= 1;
          yTo -= 1;
        }
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        if (side == 0 || side == 1)
        {
          xFrom += 2;
          xTo += 2;
        }
        if (side == 2 || side == 3)
        {
          yFrom += 2;
          yTo += 2;
        }
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        break;
      case 7: // HAIR
        borderPaint.setStrokeWidth(1.5f);
        borderPaint.setPathEffect(dottedEffect);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, whitePaint);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        borderPaint.setPathEffect(null);
        borderPaint.setStrokeWidth(0);
        break;
      case 8: // MEDIUM DASHED
        borderPaint.setStrokeWidth(2.0f);
        borderPaint.setPathEffect(dashEffectLong);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, whitePaint);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        borderPaint.setPathEffect(null);
        borderPaint.setStrokeWidth(0);
        break;
      case 9: // DASH DOT
        borderPaint.setPathEffect(dashDotEffect);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, whitePaint);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        borderPaint.setPathEffect(null);
        break;
      case 10: // MEDIUM DASH DOT
        borderPaint.setStrokeWidth(2.0f);
        borderPaint.setPathEffect(dashDotEffectWide);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, whitePaint);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        borderPaint.setPathEffect(null);
        borderPaint.setStrokeWidth(0);
        break;
      case 11: // DASH DOT DOT
        borderPaint.setPathEffect(dashDotDotEffect);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, whitePaint);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        borderPaint.setPathEffect(null);
        break;
      case 12: // MEDIUM DASH DOT DOT
        borderPaint.setStrokeWidth(2.0f);
        borderPaint.setPathEffect(dashDotDotEffectWide);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, whitePaint);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        borderPaint.setPathEffect(null);
        borderPaint.setStrokeWidth(0);
        break;
      // The white underlay is drawn at width 2; the two patterned lines use hairline width, the
      // second shifted one pixel up and left.
      case 13: // SLANTED DASH DOT ( 6 2 2 2 )
        borderPaint.setStrokeWidth(2.0f);
        borderPaint.setPathEffect(dashDotEffectMedium);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, whitePaint);
        borderPaint.setStrokeWidth(0);
        canvas.drawLine(xFrom, yFrom, xTo, yTo, borderPaint);
        canvas.drawLine(xFrom - 1, yFrom - 1, xTo - 1, yTo - 1, borderPaint);
        borderPaint.setPathEffect(null);
        break;
    }
  }
  
  /**
   * Inject SheetInputController
   * 
   * @param sheetInputController the controller to paint from
   */
  public final void setSheetModel(SheetInputController sheetInputController)
  {
    this.sheetModel = sheetInputController;
  }
  
  

  /**
   * Throttles redraws: the counter starts at 20 and only the decrement that reaches exactly 0
   * posts a RedrawTask. Later ready pictures push it below 0 without posting, until the task
   * resets it to 20. So only the 20th picture's cell is redrawn, and if fewer than 20 arrive, this
   * path posts no redraw. With no listener set, the counter is not touched.
   */
  @Override
  public final void onPictureReady(a ref)
  {
    // Post a redraw only once every 20 ready pictures
    if (listener != null && pendingRedraws.decrementAndGet() == 0)
    {
      sheetModel.getUiHandler().post(new RedrawTask(this, ref));
    }
  }

  /**
   * Fills the bounds of a cell.
   * 
   * @param rc          the rect to fill
   * @param cellref     the cell
   * @param canvasCoord whether to use canvas coordinates
   * @param totalWidth  the horizontal pixel offset of the viewport
   * @param totalHeight the vertical pixel offset of the viewport
   */
  private void computeCellRect(Rect rc, a cellref, boolean canvasCoord, int totalWidth,
                               int totalHeight)
  {
    // canvasCoord is true for content and false for borders.
    sheetModel.fillCellRect(rc, cellref, canvasCoord, totalWidth, totalHeight);
  }
}
