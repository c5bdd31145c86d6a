/*
 * Undoable step that freezes panes at a stored row and column of a stored sheet, and unfreezes
 * that sheet on undo. It reaches the workbook through ActionsFactory's selection controller on
 * each call. Its three indexes round-trip through toJson and restoreState.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.SheetController2;

import org.json.JSONException;
import org.json.JSONObject;

public class FreezePaneAction implements Undoable {

    private int rowIndex;
    private int columnIndex;
    private int sheetIndex;

    /**
     * Set by the field initializer, so instances made by the default constructor for JSON
     * restoring get it too; toJson does not write it.
     */
    private transient ActionsFactory actionFactory = ActionsFactory.getInstance();

    /**
     * Default constructor required for JSON restoring.
     */
    public FreezePaneAction() {
    }

    public FreezePaneAction(org.apache.poi.ss.util.a cellRefs) {
        this.rowIndex = cellRefs.a();
        this.columnIndex = cellRefs.b();
        this.sheetIndex = cellRefs.c();
    }
    
    @Override
    public final boolean execute() {
        SheetController2 controller = actionFactory.getSelection();
        // freezePane takes the column first, while the address below is built with the row first.
        controller.getWorkbook().getSheetAt(sheetIndex).freezePane(this.columnIndex, this.rowIndex);
        org.apache.poi.ss.util.a address = new org.apache.poi.ss.util.a(this.rowIndex, this.columnIndex, this.sheetIndex);
        controller.setActiveCell(address);
        // The freeze pane controller rebuilds its panes from the new split.
        controller.notifyTabReset(address);
        return true;
    }

    @Override
    public final boolean undo() {
        SheetController2 controller = actionFactory.getSelection();
        controller.getWorkbook().getSheetAt(sheetIndex).unfreezePane();
        controller.notifyTabChanged(this.sheetIndex);
        controller.selectSheet(this.sheetIndex);
        return true;
    }

    @Override
    public final void restoreState(JSONObject state) throws JSONException {
        if (state != null) {
            // A missing key leaves the current value in place, which is 0 on a freshly constructed
            // instance.
            if (state.has("sheetIndex")) {
                this.sheetIndex = state.getInt("sheetIndex");
            }
            if (state.has("rowIndex")) {
                this.rowIndex = state.getInt("rowIndex");
            }
            if (state.has("columnIndex")) {
                this.columnIndex = state.getInt("columnIndex");
            }
        }
    }

    /**
     * Returns JSON format of this action.
     */
    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonResponse = new JSONObject();
        jsonResponse.put("actionId", this.getClass().getCanonicalName()); //$NON-NLS-1$
        jsonResponse.put("sheetIndex", sheetIndex); //$NON-NLS-1$
        jsonResponse.put("rowIndex", rowIndex); //$NON-NLS-1$
        jsonResponse.put("columnIndex", columnIndex); //$NON-NLS-1$
        return jsonResponse;
    }

    /**
     * This action is not user-visible.
     */
    @Override
    public final boolean isFinished() {
        // Because this never turns true, a ComplexAction waiting after a restore polls this action
        // until its limit (101 polls, about 2020 ms) before moving on.
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Example: sheet 0, row 2, column 3 gives (0 * 31 + 2) * 31 + 3 = 65.
        int result = this.sheetIndex;
        result = prime * result + this.rowIndex;
        result = prime * result + this.columnIndex;
        return result;
    }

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
        // Equal only when all three indexes match, the same fields hashCode uses.
        FreezePaneAction other = (FreezePaneAction) obj;
        if (this.columnIndex != other.columnIndex) {
            return false;
        } else if (this.rowIndex != other.rowIndex) {
            return false;
        } else if (this.sheetIndex != other.sheetIndex) {
            return false;
        }
        return true;
    }
}
