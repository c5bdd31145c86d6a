/*
 * Works out row heights in twips from the font sizes and wrapping of the cells. adjustRowHeight
 * measures each cell of one row through measureCellHeight and keeps the largest. autoFitRow
 * instead takes the tallest font among the column styles via getCellHeight and getFontRowHeight
 * and gives that height to rows still at their default. Every measure scales the 300 twip
 * DEFAULT_ROW_HEIGHT by font size over 11.
 */
package com.qo.android.quicksheet.utils;

import org.apache.poi.ssf.util.ValueFormatter;

import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;

import com.qo.android.quicksheet.CellTextLayout;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.XssfCell;

import java.util.Iterator;

import org.apache.poi.hssf.usermodel.M;
import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.b_2;

public final class RowHeightUtils {

  // heights in twips (1/20 pt)
  private static float DEFAULT_ROW_HEIGHT = (int) (15.0F * 20.0F);
  /**
   * 255 twips; autoFitRow uses it for M workbooks when no column style raises the height above the
   * default.
   */
  private static float FONT_ROW_HEIGHT = (int) (12.75F * 20.0F);

  public static void adjustRowHeight(final SheetController2 sController, int r, org.apache.poi.ssf.m row,
      float zoom) {
    // Rows with a custom height are kept as set.
    if (sController == null || sController.getWorkbook() == null || row == null || row.isCustomHeight()) {
      return;
    }

    Iterator<b_2> cellIt = row.cellIterator();
    org.apache.poi.ssf.p wb = sController.getWorkbook();
    org.apache.poi.ssf.o sheet = wb.getSheetAt(r);
    int hei = 0;
    boolean isEmpty = true;

    while (cellIt.hasNext()) {
      QSCell2003 cell = null;
      b_2 tmpCell = cellIt.next();
      // M workbooks get a QSCell2003 wrapper and all others an XssfCell, so the same measuring
      // code serves both.
      if (wb instanceof M) {
        cell = new QSCell2003(tmpCell, zoom, sheet, wb);
      } else {
        cell = new XssfCell(tmpCell, zoom, sheet, wb);
      }
      if (sController != null && sController.isMergedCellInSheet(
          new org.apache.poi.ss.util.a(cell.getRow(), cell.getColumn(), r), r)) {
        // A cell in a merged region sets hei to the row's stored height instead of being measured,
        // replacing any larger value found before it.
        hei = row.getHeight();
        isEmpty = false;
      }
      else {
        int currentHei = measureCellHeight(cell, sController);
        hei = currentHei > hei ? currentHei : hei;
        isEmpty = false;
      }
    }

    if (isEmpty) {
      // A row with no cells falls back to the sheet's default row height.
      hei = (int) sheet.getDefaultRowHeight();
    } // else hei is max cell on that row

    row.setHeight(hei);
  }

  public static int measureCellHeight(QSCell2003 cell, final SheetController2 sController) {
    float zoom = sController.getViewState().getZoom();
    int hei;
    int cellWidth = -1;
    org.apache.poi.ssf.d cstyle = cell.getCellStyle();
    CellTextLayout cellTexLayout = new CellTextLayout(cell);
    SpannableStringBuilder str = cellTexLayout.getText(true);
    float fSize = 11.0F;
    // The font size is the largest AbsoluteSizeSpan in the laid out text, divided by zoom to undo
    // display scaling, and never below 11.
    Object[] spans = str.getSpans(0, str.length(), Object.class);
    if (spans != null && spans.length != 0) {
      for (Object span : spans) {
        if (span instanceof AbsoluteSizeSpan) {
          AbsoluteSizeSpan absSpan = (AbsoluteSizeSpan) span;
          float tmpSize = absSpan.getSize() / zoom;
          fSize = tmpSize > fSize ? tmpSize : fSize;
        }
      }
    }
    // calculate ratio between font height found in row and default text
    // height
    float ratio = fSize / 11.0F;

    // When cstyle.f() is false or there is no style, height is ratio * 300, but never less than
    // 300; e.g. a 22 size span gives ratio 2 and 600.
    if (cstyle == null || !cstyle.f()) {
      hei = (int) Math.max(ratio * DEFAULT_ROW_HEIGHT, DEFAULT_ROW_HEIGHT);
    } else {
      // wrapped text: height grows with the number of lines
      int textLines = 1;
      int b = 7;
      int column = cell.getColumn();
      cellWidth = sController.getActiveSheet().getColumnWidth(column);
      // The column width is scaled by 7/256 and the zoom, less the layout's horizontal padding, to
      // give the width the lines are broken at.
      int cellWidthTwips = (int) Math.floor((cellWidth * b >> 8) * zoom) - cellTexLayout.getHorizontalPadding();
      textLines = cellTexLayout.getLineCount(cellWidthTwips);
      // E.g. three lines of size 11 text give ceil(1 * 300 * 3) = 900.
      hei = (int) Math.ceil(ratio * DEFAULT_ROW_HEIGHT * textLines);
    }

    if (hei >= 0) {
      return hei;
    } else {
      return -1;
    }
  }

  /**
   * Returns DEFAULT_ROW_HEIGHT if the controller, workbook, sheet or style for index i is missing;
   * otherwise the row height for the style's font.
   */
  public static float getCellHeight(final SheetController2 sController, int sheet, int i) {
    if (sController == null) {
      return DEFAULT_ROW_HEIGHT;
    }

    org.apache.poi.ssf.p wb = sController.getWorkbook();
    if (wb == null) {
      return DEFAULT_ROW_HEIGHT;
    }

    org.apache.poi.ssf.o lSheet = wb.getSheetAt(sheet);
    if (lSheet == null) {
      return DEFAULT_ROW_HEIGHT;
    }

    org.apache.poi.ssf.d style = lSheet.j(i);
    if (style == null) {
      return DEFAULT_ROW_HEIGHT;
    }

    IFont font = style.a(wb);
    float current = getFontRowHeight(font);
    return current;
  }

  public static float getFontRowHeight(IFont font) {
    if (font == null) {
      return DEFAULT_ROW_HEIGHT;
    }
    // Scales 300 by font.f() / 11, never going below 300; e.g. 14 gives about 381.8.
    float fontHeight = font.f();
    float scale = fontHeight / 11.0F;
    float currentHeight = scale * DEFAULT_ROW_HEIGHT;
    currentHeight = Math.max(currentHeight, DEFAULT_ROW_HEIGHT);
    return (currentHeight > -1f ? currentHeight : -1f);
  }

  public static void autoFitRow(final SheetController2 sController, int sheetNumber) {
    org.apache.poi.ssf.p wb = sController.getWorkbook();
    if (wb == null) {
      return;
    }

    org.apache.poi.ssf.o sheet = wb.getSheetAt(sheetNumber);
    if (sheet == null) {
      return;
    }

    float height = DEFAULT_ROW_HEIGHT;
    // Scans columns 0 through sheet.x() + 1 and keeps the greatest height.
    int lastcol = sheet.x();
    for (int i = 0; i <= lastcol + 1; i++) {
      float currentHeight = getCellHeight(sController, sheetNumber, i);
      height = (currentHeight > height) ? currentHeight : height;
    }
    if (height == DEFAULT_ROW_HEIGHT && wb instanceof M) {
      height = FONT_ROW_HEIGHT;
    }

    // rows still at the default height take the new height
    for (org.apache.poi.ssf.m row : sheet.getRows()) {
      // Only rows with the sheet's default style and their default height are changed, so rows
      // with their own style or height are kept.
      if (row != null && row.getRowStyle() != null
          && row.getRowStyle().y() == sheet.getDefaultStyleIndex()
          && row.getHeight() == row.getDefaultHeight()) {
        row.setHeight((short) (height));
      }
    }
    // Stores the new default row height, converted with pointsToColumnWidth for WorkbookDocument
    // workbooks and kept as it is otherwise.
    sheet.setDefaultRowHeight(wb instanceof org.apache.poi.xssf.usermodel.WorkbookDocument ? ValueFormatter.pointsToColumnWidth(height) : height);
  }
}
