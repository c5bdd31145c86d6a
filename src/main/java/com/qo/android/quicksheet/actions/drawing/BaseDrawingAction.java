/*
 * Provides the screen handling that drawing undo actions share. Subclasses set controller, sheet
 * and the sheet, type and key fields, make the model change, and pass its success flag through
 * applyDrawingChange or undoDrawingChange, which return that flag unchanged. If the drawing's
 * sheet is active, the drawing is refreshed or scrolled into view. Otherwise a callback is
 * registered with runAfterSheetSwitch and a sheet switch is posted, so the view work happens once
 * that sheet is shown. A false flag skips all view work.
 */
package com.qo.android.quicksheet.actions.drawing;

import android.graphics.Rect;

import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.drawing.DrawingPosition;
import com.qo.android.quicksheet.drawing.ShapeBounds;
import com.qo.android.quicksheet.utils.CellPosition;

public abstract class BaseDrawingAction {
    /**
     * These are transient; the subclasses' toJson writes only sheetIndex, drawingType, drawingKey
     * and their own fields, so the constructors must set controller and sheet again.
     */
    protected transient SheetController controller;
    protected transient SheetController2 sheet;
    protected int sheetIndex;
    protected int drawingType;
    /**
     * In the subclasses this holds a chart's hash code and is passed to the chart manager to pick
     * the chart.
     */
    protected int drawingKey;
    protected transient int drawingIndex;

    protected BaseDrawingAction() {
    }

    /**
     * View work runs only for a true result and a sheet controller that is not read-only.
     */
    protected boolean applyDrawingChange(boolean result) {
        if (result && !ActionsFactory.getInstance().getSheetController().isReadOnly()) {
            if (this.sheet.getActiveSheetIndex() == this.sheetIndex) {
                int index = this.drawingIndex;
                // This is the visible area in view coordinates, from 0,0 to the view's width and
                // height.
                Rect scroll = new Rect(0, 0, this.controller.getSheetView().getViewWidth(), this.controller.getSheetView().getViewHeight());
                DrawingPosition currentBounds = this.getDrawingBounds(index);
                // currentBounds comes from a.c and newBounds from a.d for the same drawing, and
                // together they give the corners of drRect.
                DrawingPosition newBounds = android.support.v4.content.a.d(this.sheet, this.sheetIndex, this.drawingType, index);
                CellPosition newAnchorPosition = new CellPosition(newBounds.getX(), newBounds.getY());
                int deltaX = 0;
                int deltaY = 0;
                // Without a freeze pane controller both shifts stay 0.
                if (this.controller.getFreezePaneController() != null) {
                    deltaX = this.controller.getFreezePaneController().getColumnAt(newAnchorPosition);
                    deltaY = this.controller.getFreezePaneController().getRowAt(newAnchorPosition);
                }
                // Both corners are shifted by the column and row values looked up at the second
                // corner; for example, (100,50) and (300,200) with deltaX 20 and deltaY 10 give
                // Rect(80,40,280,190).
                Rect drRect = new Rect(currentBounds.getX() - deltaX, currentBounds.getY() - deltaY, newBounds.getX() - deltaX, newBounds.getY() - deltaY);
                boolean intersects = false;
                // Rect.intersect also shrinks scroll to the overlap, but scroll is not read
                // afterwards.
                if (scroll.intersect(drRect)) {
                    intersects = true;
                }
                // An off-screen drawing goes through refreshDrawing, while one on screen gets an
                // EnsureDrawingVisibleRunnable posted with bounds read again.
                if (!intersects) {
                    this.refreshDrawing(this.drawingIndex);
                } else {
                    // drawing is on screen: bring it into view
                    int visibleIndex = this.drawingIndex;
                    if (!ActionsFactory.getInstance().getSheetController().isReadOnly()) {
                        DrawingPosition bounds = this.getDrawingBounds(visibleIndex);
                        this.controller.post(new EnsureDrawingVisibleRunnable(this, bounds, visibleIndex));
                    }
                }
            } else {
                // The callback is registered first; the switch itself is only posted, so it runs
                // later on the controller's queue.
                this.controller.getActivity().runAfterSheetSwitch(new UndoDrawingCallback(this));
                this.scheduleSheetSwitch(this.sheetIndex);
            }
        }
        return result;
    }

    /**
     * Unlike applyDrawingChange, this refreshes by drawingKey rather than drawingIndex and leaves
     * the read-only check to refreshDrawing.
     */
    protected boolean undoDrawingChange(boolean result) {
        if (result) {
            if (this.sheet.getActiveSheetIndex() == this.sheetIndex) {
                this.refreshDrawing(this.drawingKey);
            } else {
                this.controller.getActivity().runAfterSheetSwitch(new RedoDrawingCallback(this));
                this.scheduleSheetSwitch(this.sheetIndex);
            }
        }
        return result;
    }

    private void scheduleSheetSwitch(int sheetIndex) {
        this.controller.post(new ScrollToRowRunnable(this, sheetIndex));
    }

    /**
     * The selection is redrawn only while the drawing layer is showing and its selected bounds
     * have the same offset as this drawing; the scroll to the drawing is posted in every
     * non-read-only case.
     */
    protected final void refreshDrawing(int drawingIndex) {
        if (!ActionsFactory.getInstance().getSheetController().isReadOnly()) {
            DrawingPosition bounds = this.getDrawingBounds(drawingIndex);
            ShapeBounds drawingInfo = this.createDrawingInfo(bounds, drawingIndex);
            ShapeBounds selected = this.controller.getDrawingLayer().getBounds();
            if (this.controller.getDrawingLayer().isShowing() && selected != null
                    && selected.getOffset() == drawingInfo.getOffset()) {
                this.controller.getDrawingLayer().showDrawing(drawingInfo);
            }
            this.controller.getSheetView().post(new ScrollToDrawingRunnable(this, bounds));
        }
    }

    private DrawingPosition getDrawingBounds(int drawingIndex) {
        return android.support.v4.content.a.c(this.sheet, this.sheetIndex, this.drawingType, drawingIndex);
    }

    /**
     * Converts the two corners to screen coordinates by subtracting the view's scroll offsets; for
     * example, (500,300) and (700,450) with scroll (400,250) give Rect(100,50,300,200).
     */
    protected final ShapeBounds createDrawingInfo(DrawingPosition p1, int drawingIndex) {
        int scrollX = this.controller.getSheetView().getScrollOffsetX();
        int scrollY = this.controller.getSheetView().getScrollOffsetY();
        DrawingPosition p2 = android.support.v4.content.a.d(this.sheet, this.sheetIndex, this.drawingType, drawingIndex);
        Rect r = new Rect(p1.getX() - scrollX, p1.getY() - scrollY, p2.getX() - scrollX, p2.getY() - scrollY);
        return new ShapeBounds(this.drawingType, drawingIndex, r, this.sheetIndex);
    }
}
