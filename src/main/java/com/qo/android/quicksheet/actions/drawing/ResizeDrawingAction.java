/*
 * Undoable action that resizes a drawing by moving its far corner to a new grid point. execute and
 * undo first deactivate normal mode and the drawing layer and wait briefly for it to stop showing,
 * then act on drawing type 1 through the chart manager, and in a finally block post an
 * EnableSheetUpdateRunnable to re-enable updates. execute captures the current anchor before
 * changing it so undo can hand it back. newBottom, newRight and the drawing's identity are what
 * toJson, restoreState, equals and hashCode use.
 */
package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.drawing.CellAnchor;
import com.qo.android.quicksheet.drawing.DrawingPosition;
import com.qo.android.quicksheet.drawing.ShapeBounds;

import org.json.JSONException;
import org.json.JSONObject;

public class ResizeDrawingAction extends BaseDrawingAction implements Undoable {

    /**
     * Grid coordinates of the new far corner; unlike ReplaceDrawingAction, no top or left is
     * stored.
     */
    private int newBottom;

    private int newRight;

    /* transient fields */
    private transient CellAnchor previousDrawing;

    /**
     * Backs isFinished; cleared on entry to execute and undo, set when the type switch completes.
     */
    private transient boolean executed;

    /**
     * Constructs an action instance from the JSON data
     */
    public ResizeDrawingAction() {
        super();
        controller = ActionsFactory.getInstance().getSheetController();
        sheet = ActionsFactory.getInstance().getSelection();
    }

    public ResizeDrawingAction(SheetController controller, SheetController2 sheet, ShapeBounds bounds, int gridTop,
            int gridLeft, int gridBottom, int gridRight) {
        this.controller = controller;
        this.sheet = sheet;
        sheetIndex = bounds.getLevel();
        drawingType = bounds.getIndex();
        drawingKey = bounds.getOffset();
        // Each value is a bounds edge plus two grid arguments: getTop 5 with gridLeft 2 and
        // gridRight 3 gives newBottom 10; getLeft 4 with gridTop 1 and gridBottom 6 gives newRight
        // 11.
        newBottom = bounds.getTop() + gridLeft + gridRight;
        newRight = bounds.getLeft() + gridTop + gridBottom;
    }

    @Override
    public final boolean execute() {
        executed = false;
        try {
            // Runs inside the try so the finally block re-enables updates even when locking or the
            // chart update throws.
            lockAndWait();
            // Captured before resizeChart so that undo can restore it.
            previousDrawing = android.support.v4.content.a.b(sheet, sheetIndex, drawingType, drawingKey);

            // Only the far corner is converted to a cell anchor; updateChartBounds receives it
            // with the sheet index and drawing key.
            DrawingPosition dp = new DrawingPosition(sheetIndex, newRight, newBottom);
            CellAnchor position2 = android.support.v4.content.a.a(sheet, dp);
            boolean result = true;
            switch (drawingType) {
            case (byte) 1: {
                boolean isChart = sheet.getChartManager()
                        .updateChartBounds(sheetIndex, position2, drawingKey);

                // undo reverts through drawingIndex, so it depends on this call having run.
                drawingIndex = drawingKey;
                result = applyDrawingChange(isChart) && result;
                executed = true;
                break;
            }
            // Other types change nothing but still count as executed and return true.
            default: {
                executed = true;
            }

            }
            return result;
        } finally {
            postResumeUpdate();
        }
    }

    /**
     * Disables sheet updates and waits a short while for the drawing layer to suspend.
     */
    private void lockAndWait() {
        // Normal mode and the drawing layer are switched off before waiting;
        // EnableSheetUpdateRunnable turns normal mode back on later.
        controller.getNormalMode().setActive(false);
        controller.getDrawingLayer().deactivate();

        // Polls at most 10 times, 50 ms apart, so the wait is capped near 500 ms; if the layer
        // still shows after that, the action goes ahead anyway.
        int sleepCount = 0;
        while (sleepCount < 10 && controller.getDrawingLayer().isShowing()) {
            try {
                // An interrupted or failed sleep is swallowed and still counts as one attempt.
                Thread.sleep(50);
            } catch (Throwable ex) {
                // ignored
            }
            sleepCount++;
        }
    }

    private void postResumeUpdate() {
        // post queues the runnable on the view's thread, so normal mode comes back after this
        // method returns, not during it.
        controller.getSheetView().post(new EnableSheetUpdateRunnable(this));
    }

    @Override
    public final boolean undo() {
        // Restores previousDrawing, which is null unless execute ran first.
        executed = false;
        try {
            lockAndWait();
            boolean result = true;

            switch (drawingType) {
            case (byte) 1: {
                // Passes the anchor captured by execute together with drawingIndex, which only
                // execute sets.
                boolean isChart = sheet.getChartManager()
                        .updateChartBounds(sheetIndex, previousDrawing, drawingIndex);

                result = undoDrawingChange(isChart) && result;
                executed = true;
                break;
            }
            default: {
                executed = true;
            }
            }
            return result;
        } finally {
            postResumeUpdate();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Hashes the five fields that equals compares, so equal actions hash alike.
        final int prime = 31;
        int result = 1;
        result = prime * result + drawingKey;
        result = prime * result + drawingType;
        result = prime * result + newBottom;
        result = prime * result + newRight;
        result = prime * result + sheetIndex;
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ResizeDrawingAction other = (ResizeDrawingAction) obj;
        if (drawingKey != other.drawingKey) {
            return false;
        }
        if (drawingType != other.drawingType) {
            return false;
        }
        if (newBottom != other.newBottom) {
            return false;
        }
        if (newRight != other.newRight) {
            return false;
        }
        if (sheetIndex != other.sheetIndex) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void restoreState(JSONObject actionJson) throws JSONException {
        // Null input or missing keys leave the matching fields unchanged.
        if (actionJson != null) {
            if (actionJson.has("sheetIndex")) {
                sheetIndex = actionJson.getInt("sheetIndex");
            }

            if (actionJson.has("drawingType")) {
                drawingType = actionJson.getInt("drawingType");
            }
            if (actionJson.has("drawingKey")) {
                drawingKey = actionJson.getInt("drawingKey");
            }
            if (actionJson.has("newRightOnGrid")) {
                newRight = actionJson.getInt("newRightOnGrid");
            }
            if (actionJson.has("newBottomOnGrid")) {
                newBottom = actionJson.getInt("newBottomOnGrid");
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The canonical class name lets SheetIActionReaderFactory rebuild the action through the
        // no-argument constructor.
        json.put("actionId", getClass().getCanonicalName());
        json.put("sheetIndex", sheetIndex);
        json.put("drawingType", drawingType);
        json.put("drawingKey", drawingKey);
        json.put("newBottomOnGrid", newBottom);
        json.put("newRightOnGrid", newRight);
        return json;
    }

    @Override
    public final boolean isFinished() {
        return executed;
    }
}
