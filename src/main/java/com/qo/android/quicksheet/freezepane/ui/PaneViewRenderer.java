/*
 * Draws a single frozen pane by delegating to the sheet's shared drawers: the grid drawer, the
 * touch tracker's handles, the header renderers and the chart layer. Each call passes the pane's
 * first column and row so the shared drawers render that pane's cells. setPane must be called
 * before any draw method, since each one reads the pane. copy gives each pane view its own
 * renderer for the same sheet. drawHighlight decides whether the selection handles appear in this
 * pane from where the selected range lies relative to the active cell.
 */
package com.qo.android.quicksheet.freezepane.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.qo.android.quicksheet.QSSheetGridView;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.freezepane.model.pane.ColumnFreezePane;
import com.qo.android.quicksheet.freezepane.model.pane.CornerFreezePane;
import com.qo.android.quicksheet.freezepane.model.pane.FreezePanePart;
import com.qo.android.quicksheet.freezepane.model.pane.RowFreezePane;

public final class PaneViewRenderer {
	/**
	 * The paints are created once and given their colors in the constructor, so the draw calls
	 * allocate no paint.
	 */
	private final Paint whitePaint = new Paint();
	private final Paint grayPaint = new Paint();
	private final Paint greenPaint = new Paint();
	private final Paint blackPaint = new Paint();

	private final SheetController sheet;
	private FreezePanePart pane;

	public PaneViewRenderer(SheetController sheet) {
		this.sheet = sheet;

		this.whitePaint.setColor(Color.WHITE);
		this.grayPaint.setColor(Color.GRAY);
		this.greenPaint.setColor(Color.GREEN);
		this.blackPaint.setColor(Color.BLACK);
	}

	/**
	 * The new renderer shares the sheet but has no pane, so setPane must be called on it before
	 * drawing.
	 */
	public final PaneViewRenderer copy() {
		return new PaneViewRenderer(sheet);
	}

	public final void setPane(FreezePanePart pane) {
		this.pane = pane;
	}

	public final void drawBackground(Canvas canvas) {
		canvas.drawRect(pane.getViewRect(), whitePaint);
	}

	public final void drawContent(Canvas canvas) {
		// Cells are drawn only while the active sheet's grid-lines flag is set.
		if (sheet.getDocument().getActiveSheet().isGridLinesShown()) {
			sheet.getSheetNavigator().getGridDrawer().drawCells(canvas,
					pane.getFirstRow(), pane.getFirstColumn(),
					pane.getLastColumn(), pane.getLastRow(), pane.getRangeIndex(),
					pane.getFirstColumn(), pane.getFirstRow());
		}
	}

	public final void drawGridLines(Canvas canvas) {
		sheet.getSheetNavigator().getGridDrawer().drawGridLines(canvas,
				pane.getFirstRow(), pane.getFirstColumn(),
				pane.getLastColumn(), pane.getLastRow(),
				pane.getFirstColumn(), pane.getFirstRow());
	}

	public final void drawBorders(Canvas canvas) {
		sheet.getSheetNavigator().getGridDrawer().drawCellOverlays(canvas,
				pane.getFirstRow(), pane.getFirstColumn(),
				pane.getLastColumn(), pane.getLastRow(), pane.getRangeIndex(),
				pane.getFirstColumn(), pane.getFirstRow());
	}

	/**
	 * Draws a two-pixel edge, gray outside and black inside. A row pane gets it along its bottom,
	 * a column pane along its right side, and a corner pane along both. For example, a bottom of
	 * 100 puts gray at y 99 and black at y 98.
	 */
	public final void drawSplitLines(Canvas canvas) {
		if (pane instanceof RowFreezePane) {
			canvas.drawLine(pane.getViewRect().left, pane.getViewRect().bottom - 1, 
					pane.getViewRect().right, pane.getViewRect().bottom - 1, grayPaint);
			canvas.drawLine(pane.getViewRect().left, pane.getViewRect().bottom - 2, 
					pane.getViewRect().right, pane.getViewRect().bottom - 2, blackPaint);
		} else if (pane instanceof ColumnFreezePane) {
			canvas.drawLine(pane.getViewRect().right - 1, pane.getViewRect().top, 
					pane.getViewRect().right, pane.getViewRect().bottom - 1, grayPaint);
			canvas.drawLine(pane.getViewRect().right - 2, pane.getViewRect().top, 
					pane.getViewRect().right - 1, pane.getViewRect().bottom - 1, blackPaint);
		} else if (pane instanceof CornerFreezePane) {
			canvas.drawLine(pane.getViewRect().left, pane.getViewRect().bottom - 1, 
					pane.getViewRect().right, pane.getViewRect().bottom - 1, grayPaint);
			canvas.drawLine(pane.getViewRect().right - 1, pane.getViewRect().top, 
					pane.getViewRect().right, pane.getViewRect().bottom - 1, grayPaint);
			
			canvas.drawLine(pane.getViewRect().left, pane.getViewRect().bottom - 2, 
					pane.getViewRect().right, pane.getViewRect().bottom - 2, blackPaint);
			canvas.drawLine(pane.getViewRect().right - 2, pane.getViewRect().top, 
					pane.getViewRect().right - 1, pane.getViewRect().bottom - 1, blackPaint);
		}
	}

	public final void drawSelectionLayer(Canvas canvas) {
		// Clipping to the view rect keeps the handles inside this pane, and restoring to the saved
		// count removes the clip afterwards.
		int saveCount = canvas.save();
		canvas.clipRect(pane.getViewRect());
		sheet.getNormalMode().getTouchTracker().drawHandles(canvas,
				pane.getFirstColumn(), pane.getFirstRow());
		canvas.restoreToCount(saveCount);
	}

	public final void drawHighlight(Canvas canvas) {
		boolean visible = true;
		// Starts as a copy of the view rect with visible set to true, and both can change below
		// before the handles are drawn.
		Rect highlightArea = new Rect(pane.getViewRect());

		org.apache.poi.ss.util.a activeCell = sheet.getDocument().getActiveCell(sheet.getDocument().getActiveSheetIndex());
		org.apache.poi.ss.util.b selectedRange = sheet.getDocument().getSelection();

		// Nothing is drawn unless the document has both an active cell and a selection.
		if (activeCell != null && selectedRange != null) {
			int firstVisibleColumn = sheet.getSheetNavigator().getFirstVisibleColumn();
			int firstVisibleRow = sheet.getSheetNavigator().getFirstVisibleRow();

			if (pane instanceof CornerFreezePane) {
				boolean inFirstPane = isBeforeActiveColumns(activeCell, selectedRange) && isBeforeActiveRows(activeCell, selectedRange);
				if (inFirstPane) {
					visible = true;
					// Extends the clip 10 pixels past the right and bottom edges, so handles drawn
					// at the pane edge are not cut off.
					highlightArea.set(highlightArea.left, highlightArea.top,
							highlightArea.right + 10,
							highlightArea.bottom + 10);
				} else if (selectedRange.e() == activeCell.b()
						&& selectedRange.d() == activeCell.a()) {
					// When both the row and the column comparisons match, the handles show only if
					// the navigator's first visible row and column equal the pane's first row and
					// column.
					visible = firstVisibleRow == pane.getFirstRow()
							&& firstVisibleColumn == pane.getFirstColumn();
				} else {
					// Only a column match requires the first visible row to match. A row match
					// then overrides this with the first-visible-column test.
					visible = isInActiveColumn(selectedRange) ? firstVisibleRow == pane.getFirstRow() : true;

					if (isInActiveRow(selectedRange)) {
						visible = firstVisibleColumn == pane.getFirstColumn();
					}
				}
			}

			if (pane instanceof RowFreezePane) {
				boolean inPane = isBeforeActiveColumns(activeCell, selectedRange);
				if (inPane) {

					// A row pane extends its clip only to the right.
					highlightArea.set(highlightArea.left, highlightArea.top,
							highlightArea.right + 10,
							highlightArea.bottom);
				} else if (isInActiveColumn(selectedRange)) {
					visible = firstVisibleRow == pane.getFirstRow();
				}
			}

			if (pane instanceof ColumnFreezePane) {
				boolean inPane = isBeforeActiveRows(activeCell, selectedRange);
				if (inPane) {

					// A column pane extends its clip only downward.
					highlightArea.set(highlightArea.left, highlightArea.top,
							highlightArea.right,
							highlightArea.bottom + 10);

				} else if (isInActiveRow(selectedRange)) {
					visible = firstVisibleColumn == pane.getFirstColumn();
				}
			}

			if (visible) {
				int saveCount = canvas.save();
				canvas.clipRect(highlightArea);
				sheet.getNormalMode().getTouchTracker()
						.drawHandles(canvas, pane.getFirstColumn(),
								pane.getFirstRow());
				canvas.restoreToCount(saveCount);
			}
		}
	}

	private boolean isInActiveRow(org.apache.poi.ss.util.b selectedRange) {
		// Reads the active cell again from the document, and returns false when the range or the
		// cell is null.
		org.apache.poi.ss.util.a activeCell = sheet.getDocument().getActiveCell(sheet.getDocument().getActiveSheetIndex());
		return selectedRange != null && activeCell != null
				&& selectedRange.e() == activeCell.b();
	}

	private boolean isInActiveColumn(org.apache.poi.ss.util.b selectedRange) {
		org.apache.poi.ss.util.a activeCell = sheet.getDocument().getActiveCell(sheet.getDocument().getActiveSheetIndex());
		return selectedRange != null && activeCell != null
				&& selectedRange.d() == activeCell.a();
	}

	/**
	 * Returns false when either argument is null; the same holds for isBeforeActiveColumns.
	 */
	private static boolean isBeforeActiveRows(org.apache.poi.ss.util.a activeCell, org.apache.poi.ss.util.b selectedRange) {
		return selectedRange != null && activeCell != null
				&& selectedRange.i() < activeCell.b();
	}

	private static boolean isBeforeActiveColumns(org.apache.poi.ss.util.a activeCell, org.apache.poi.ss.util.b selectedRange) {
		return selectedRange != null && activeCell != null
				&& selectedRange.f() < activeCell.a();
	}
	
	public final void drawHeaderLayer(Canvas canvas) {
		// Header drawing is skipped while the sheet's headers are hidden.
		if(sheet.isHeaderVisible()) {
			int saveCount = canvas.save();
			canvas.clipRect(pane.getViewRect());
			int hx = sheet.getRowHeaderWidth();
			int hy = sheet.getColumnHeaderHeight();
			// The column header is drawn with its left edge clipped at the row-header width. The
			// row header is then clipped at the column-header height, and each save is undone by
			// its matching restore before the next one.
			int state = QSSheetGridView.saveClipLeft(canvas, hx);
			sheet.getColumnHeader().getRenderer().drawContent(canvas);
			QSSheetGridView.restoreTranslateX(canvas, hx, state);
			state = QSSheetGridView.saveClipTop(canvas, hy);
			sheet.getRowHeader().getRenderer().drawContent(canvas);
			QSSheetGridView.restoreTranslateY(canvas, hy, state);
			canvas.restoreToCount(saveCount);
		}
	}

	public final void drawTopLayer(Canvas canvas) {
		int saveCount = canvas.save();
		canvas.clipRect(pane.getViewRect());
		// Charts are drawn at the pane's first column and row, clipped to the pane's view rect.
		sheet.getSheetView().getChartLayerDrawer().drawAt(canvas,
				pane.getFirstColumn(), pane.getFirstRow());
		canvas.restoreToCount(saveCount);
	}
	
	public final SheetController getSheet() {
		return this.sheet;
	}
}
