/*
 * Undoable action that moves a drawing to a new top-left and bottom-right grid position on a
 * sheet. execute captures the drawing's current two anchors, converts the stored corners into cell
 * anchors and, for drawing type 1, hands both to the chart manager; undo passes the captured
 * anchors back the same way. The seven coordinate and identity fields are what toJson and
 * restoreState round-trip and what equals and hashCode compare, so a restored action matches the
 * saved one.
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

public class ReplaceDrawingAction extends BaseDrawingAction implements Undoable {

    /**
     * Grid coordinates of the target rectangle that execute moves the drawing to.
     */
    private int newTop;

    private int newLeft;

    private int newBottom;

    private int newRight;

    /* transient fields */
    private transient CellAnchor previousDrawing;

    /**
     * Second anchor captured by execute; undo passes it as the second position alongside
     * previousDrawing.
     */
    private transient CellAnchor previousDrawingData;

    /**
     * Backs isFinished; cleared at the start of execute and undo and set once the type switch
     * completes.
     */
    private transient boolean executed;
    
    /**
     * Constructs an action instance from the JSON data
     */
    public ReplaceDrawingAction() {
        super();
        // The no-argument form takes controller and sheet from the ActionsFactory singleton, since
        // an action built from its class name has no other source for them; restoreState then
        // fills the coordinates.
        controller = ActionsFactory.getInstance().getSheetController();
        sheet = ActionsFactory.getInstance().getSelection();
    }

    public ReplaceDrawingAction(SheetController controller, SheetController2 sheet, ShapeBounds bounds, int gridTop,
            int gridLeft) {
        this.controller = controller;
        this.sheet = sheet;
        sheetIndex = bounds.getLevel();
        drawingType = bounds.getIndex();
        drawingKey = bounds.getOffset();
        // The bottom-right corner is the top-left plus the bounds' size: height 3 and width 2 at
        // gridTop 10 and gridLeft 4 give newBottom 13 and newRight 6.
        newBottom = bounds.getHeight() + gridTop;
        newRight = bounds.getWidth() + gridLeft;
        newTop = gridTop;
        newLeft = gridLeft;
    }

    @Override
    public final boolean execute() {
        // executed is reset here and set again only once the switch completes, so isFinished
        // reports false if this call throws midway.
        executed = false;
        // The current state must be captured before replaceChart changes it, because undo
        // restores from these two values.
        previousDrawing = android.support.v4.content.a.a(sheet, sheetIndex, drawingType, drawingKey);
        previousDrawingData = android.support.v4.content.a.b(sheet, sheetIndex, drawingType, drawingKey);
        boolean result = true;
        // Both corners become cell anchors on the same sheet: (newLeft, newTop) for the first and
        // (newRight, newBottom) for the second.
        DrawingPosition dp = new DrawingPosition(sheetIndex, newLeft, newTop);
        CellAnchor top = android.support.v4.content.a.a(sheet, dp);
        DrawingPosition dpBottom = new DrawingPosition(sheetIndex, newRight, newBottom);
        CellAnchor bottom = android.support.v4.content.a.a(sheet, dpBottom);
        // Only type 1 is moved; any other type changes nothing, yet is still marked executed and
        // returns true.
        switch (drawingType) {
        case (byte) 1: {
            boolean isChart = sheet.getChartManager().updateChartPosition(sheetIndex, drawingKey, top, bottom);

            // undo reads drawingIndex, not drawingKey, so this assignment is what lets it find the
            // drawing again.
            drawingIndex = drawingKey;
            // result starts true, so this returns whatever applyDrawingChange reports.
            result = applyDrawingChange(isChart) && result;
            executed = true;
            break;
        }
        default: {
            executed = true;
        }
        }
        return result;
    }

    @Override
    public final boolean undo() {
        // Reverts using values captured in execute. Before that call, previousDrawing and
        // previousDrawingData are still null.
        executed = false;
        boolean result = true;

        switch (drawingType) {
        case (byte) 1: {

            // The two anchors captured in execute take the place of the top and bottom anchors
            // used there, restoring the earlier placement.
            boolean isChart = sheet.getChartManager().updateChartPosition(sheetIndex, drawingIndex, previousDrawing,
                    previousDrawingData);

            result = undoDrawingChange(isChart) && result;
            executed = true;
            break;
        }
        default: {
            executed = true;
        }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal actions hash alike;
        // transient, controller and sheet fields are left out.
        final int prime = 31;
        int result = 1;
        result = prime * result + sheetIndex;
        result = prime * result + drawingType;
        result = prime * result + drawingKey;
        result = prime * result + newTop;
        result = prime * result + newLeft;
        result = prime * result + newBottom;
        result = prime * result + newRight;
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
        ReplaceDrawingAction other = (ReplaceDrawingAction) obj;
        if (sheetIndex != other.sheetIndex) {
            return false;
        }
        if (drawingType != other.drawingType) {
            return false;
        }
        if (drawingKey != other.drawingKey) {
            return false;
        }
        if (newTop != other.newTop) {
            return false;
        }
        if (newLeft != other.newLeft) {
            return false;
        }
        if (newBottom != other.newBottom) {
            return false;
        }
        if (newRight != other.newRight) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void restoreState(JSONObject actionJson) throws JSONException {
        // A null object changes nothing, and each missing key keeps the field's current value, so
        // on a fresh action an absent newTopOnGrid leaves newTop at 0.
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
            if (actionJson.has("newTopOnGrid")) {
                newTop = actionJson.getInt("newTopOnGrid");
            }
            if (actionJson.has("newLeftOnGrid")) {
                newLeft = actionJson.getInt("newLeftOnGrid");
            }
            if (actionJson.has("newBottomOnGrid")) {
                newBottom = actionJson.getInt("newBottomOnGrid");
            }
            if (actionJson.has("newRightOnGrid")) {
                newRight = actionJson.getInt("newRightOnGrid");
            }
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // actionId is the class's canonical name, which SheetIActionReaderFactory passes to
        // Class.forName to rebuild the action through its no-argument constructor.
        json.put("actionId", getClass().getCanonicalName());
        json.put("sheetIndex", sheetIndex);
        json.put("drawingType", drawingType);
        json.put("drawingKey", drawingKey);
        json.put("newTopOnGrid", newTop);
        json.put("newLeftOnGrid", newLeft);
        json.put("newBottomOnGrid", newBottom);
        json.put("newRightOnGrid", newRight);
        return json;
    }

    @Override
    public final boolean isFinished() {
        return executed;
    }
}
