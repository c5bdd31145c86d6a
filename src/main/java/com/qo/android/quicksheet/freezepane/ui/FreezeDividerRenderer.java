/*
 * Paints the header strips and the two split lines of the frozen area onto the canvas of
 * FreezePaneLayout. The left offset is the width of the row-header strip and the top offset is the
 * height of the column-header strip. Both offsets also shift the split lines, so they sit past the
 * headers. setOffsets and setPane must both be called before any draw method, because each one
 * reads the pane's view rect. The layout's onDraw calls drawRows, drawColumns and drawDividers in
 * that order, so the lines are painted over the headers.
 */
package com.qo.android.quicksheet.freezepane.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.qo.android.quicksheet.ColumnHeaderPainter;
import com.qo.android.quicksheet.QSSheetGridView;
import com.qo.android.quicksheet.RowHeaderDrawer;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.freezepane.model.pane.FreezePanePart;

public final class FreezeDividerRenderer {
	/**
	 * Top inset from setOffsets. It is the column-strip height, the shift passed to
	 * prepareRowHeaderCanvas, and the downward shift of the horizontal split line.
	 */
	private int rowOffset;
	/**
	 * Left inset from setOffsets. It is the row-strip width, the shift passed to
	 * prepareColumnHeaderCanvas, and the rightward shift of the vertical split line.
	 */
	private int columnOffset;
	private final SheetController sheet;
	private FreezePanePart pane;
	
	public FreezeDividerRenderer(SheetController sheet) {
		this.sheet = sheet;
	}
	
	public final void setOffsets(int top, int left) {
		columnOffset = left;
		rowOffset = top;
	}
	
	public final void setPane(FreezePanePart pane) {
		this.pane = pane;
	}
	
	/**
	 * The prepare call shifts the canvas by the row offset and returns a state that the restore
	 * call at the end needs, so the two calls must stay paired around the header drawing.
	 */
	public final void drawRows(Canvas canvas) {
		int offset = rowOffset;
		sheet.getSheetView();
		int saveState = QSSheetGridView.prepareRowHeaderCanvas(canvas, offset);

		// The strip is as tall as the pane's view rect. For example, top 0 and bottom 120 give h =
		// 120, and the row labels are drawn with a height of 121.
		int h = pane.getViewRect().bottom - pane.getViewRect().top;
		int w = columnOffset;
		((RowHeaderDrawer) sheet.getRowHeader().getRenderer()).drawBackground(canvas, w, h);
		((RowHeaderDrawer) sheet.getRowHeader().getRenderer()).drawRightBorder(canvas, w, h);
		((RowHeaderDrawer) sheet.getRowHeader().getRenderer()).drawRowHeaders(canvas, w,
				h+1, pane.getFirstRow(), pane.getLastColumn() + 1, pane.getFirstRow());
		
		sheet.getSheetView();
		QSSheetGridView.restoreRowHeaderCanvas(canvas, offset, saveState);
	}
	
	public final void drawColumns(Canvas canvas) {
		int offset = columnOffset;
		sheet.getSheetView();
		int saveState = QSSheetGridView.prepareColumnHeaderCanvas(canvas, offset);

		// The strip is as wide as the pane's view rect, and the labels get one extra pixel of
		// width, the same as the row labels in drawRows.
		int w = pane.getViewRect().right - pane.getViewRect().left;
		int h = rowOffset;
		((ColumnHeaderPainter) sheet.getColumnHeader().getRenderer()).drawBackground(canvas, w, h);
		((ColumnHeaderPainter) sheet.getColumnHeader().getRenderer()).drawBorders(canvas, w, h);
		((ColumnHeaderPainter) sheet.getColumnHeader().getRenderer()).drawColumnHeaders(canvas, w+1, h,
				pane.getFirstColumn(), pane.getLastRow() + 1, pane.getFirstColumn());
		
		sheet.getSheetView();
		QSSheetGridView.restoreColumnHeaderCanvas(canvas, offset, saveState);
	}
	
	/**
	 * Paints each split line two pixels thick, with gray on the outer pixel and black on the inner
	 * one. New Paint objects are created on every call.
	 */
	public final void drawDividers(Canvas canvas) {
		Paint gray = new Paint();
		gray.setColor(Color.GRAY);
		
		Paint black = new Paint();
		black.setColor(Color.BLACK);
		
		// For example, a view-rect right of 200 and a column offset of 40 put the gray line
		// between x 239 and 240 and the black line between x 238 and 239.
		canvas.drawLine(pane.getViewRect().right + columnOffset - 1, pane.getViewRect().top, 
				pane.getViewRect().right + columnOffset, pane.getViewRect().bottom - 1, gray);
		canvas.drawLine(pane.getViewRect().right + columnOffset - 2, pane.getViewRect().top, 
				pane.getViewRect().right + columnOffset - 1, pane.getViewRect().bottom - 1, black);
		
		// With a view-rect bottom of 100 and a row offset of 30, the gray line is at y 129 and the
		// black line is at y 128.
		canvas.drawLine(pane.getViewRect().left, pane.getViewRect().bottom + rowOffset - 1, 
				pane.getViewRect().right, pane.getViewRect().bottom + rowOffset - 1, gray);
		canvas.drawLine(pane.getViewRect().left, pane.getViewRect().bottom + rowOffset - 2, 
				pane.getViewRect().right, pane.getViewRect().bottom + rowOffset - 2, black);
	}
	
	public final SheetController getSheet() {
		return this.sheet;
	}
}
