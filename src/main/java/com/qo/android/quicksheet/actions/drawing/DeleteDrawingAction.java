/*
 * Undoable removal of a chart. For type 1, execute calls commitChart and undo calls clearChart,
 * each with the sheet index and drawingKey. applyDrawingChange is overridden to only deactivate
 * the drawing layer, so execute never scrolls or switches sheets. Undo keeps the base
 * undoDrawingChange, which refreshes the drawing or first switches to its sheet. Only sheetIndex,
 * drawingType and drawingKey go to JSON.
 */
package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.drawing.ShapeBounds;
import com.qo.android.quicksheet.SheetController2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * execute deletes the chart and undo restores it. Equality and hashing use drawingKey,
 * drawingType and sheetIndex.
 */
public class DeleteDrawingAction extends BaseDrawingAction implements Undoable {
    /**
     * This is reset only at the start of execute, and set to true by execute and by a type-1 undo.
     */
    private transient boolean executed = false;

    /**
     * sheetIndex, drawingType and drawingKey stay 0 until restoreState sets them.
     */
    public DeleteDrawingAction() {
        this.controller = ActionsFactory.getInstance().getSheetController();
        this.sheet = ActionsFactory.getInstance().getWorkbookController();
    }

    /**
     * The target comes from the shape's bounds: getLevel gives the sheet index, getIndex the
     * drawing type and getOffset the key.
     */
    public DeleteDrawingAction(SheetController controller, SheetController2 sheet, ShapeBounds sbounds) {
        this.controller = controller;
        this.sheet = sheet;
        this.sheetIndex = sbounds.getLevel();
        this.drawingType = sbounds.getIndex();
        this.drawingKey = sbounds.getOffset();
    }

    @Override
    public final boolean execute() {
        this.executed = false;
        boolean result = false;
        switch (this.drawingType) {
            case 1:
                boolean deleteChartResult = this.sheet.getChartManager().commitChart(this.sheetIndex, this.drawingKey);
                // The override below ignores the view, deactivates the drawing layer and returns
                // commitChart's result.
                result = this.applyDrawingChange(deleteChartResult);
                // -1 is passed whether or not commitChart succeeded.
                this.controller.setActiveChartType(-1);
                this.executed = true;
                break;
            default:
                // Other drawing types change nothing but still report success.
                this.executed = true;
                result = true;
                break;
        }

        return result;
    }

    @Override
    protected final boolean applyDrawingChange(boolean result) {
        this.controller.getDrawingLayer().deactivate();
        return result;
    }

    @Override
    public final boolean undo() {
        boolean result = false;
        // Only type 1 is undone; other types return false here, although execute returns true
        // for them.
        switch (this.drawingType) {
            case 1:
                boolean undoChartResult = this.undoDrawingChange(this.sheet.getChartManager().clearChart(this.sheetIndex, this.drawingKey));
                // findSeries is called even when clearChart returned false, and its j() becomes
                // the active chart type.
                int key = this.sheet.getChartManager().findSeries(this.sheetIndex, this.drawingKey).j();
                this.controller.setActiveChartType(key);
                result = undoChartResult;
                this.executed = true;
                break;
        }

        return result;
    }

    @Override
    public int hashCode() {
        // The three identity fields are combined with the usual 31 multiplier, and executed is
        // left out; for example, key 7, type 1 and sheet 0 give 31*(31*(31+7)+1)+0 = 36549.
        int result = 1;
        result = 31 * result + this.drawingKey;
        result = 31 * result + this.drawingType;
        result = 31 * result + this.sheetIndex;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this == obj) {
            result = true;
        } else if (obj == null) {
            result = false;
        } else if (this.getClass() != obj.getClass()) {
            result = false;
        } else {
            DeleteDrawingAction other = (DeleteDrawingAction) obj;
            if (this.drawingKey != other.drawingKey) {
                result = false;
            } else if (this.drawingType != other.drawingType) {
                result = false;
            } else if (this.sheetIndex != other.sheetIndex) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final void restoreState(JSONObject json) throws JSONException {
        // A null object changes nothing, and fields missing from the JSON keep their current
        // values.
        if (json == null) {
            return;
        }
        if (json.has("sheetIndex")) {
            this.sheetIndex = json.getInt("sheetIndex");
        }
        if (json.has("drawingType")) {
            this.drawingType = json.getInt("drawingType");
        }
        if (json.has("drawingKey")) {
            this.drawingKey = json.getInt("drawingKey");
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        // actionId carries the canonical class name beside the three fields that restoreState
        // reads back.
        result.put("actionId", getClass().getCanonicalName());
        result.put("sheetIndex", this.sheetIndex);
        result.put("drawingType", this.drawingType);
        result.put("drawingKey", this.drawingKey);
        return result;
    }

    @Override
    public final boolean isFinished() {
        return this.executed;
    }
}
