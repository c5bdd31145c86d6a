package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.QSCell2003;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.ssf.b_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ColumnWrapAction.
 */
public class ColumnWrapAction extends BasicRowColumnFormatAction {

    /** The new wrap. */
    private boolean newWrap;
    
    /** The original wrap state of each column. */
    private transient HashMap<Integer, Boolean> rowWrapStates;
    
    /** The cell wrap states. */
    private transient HashMap<org.apache.poi.ss.util.a, Boolean> cellWrapStates;

    /**
     * Selects the current cell of the active sheet again and refreshes the sheet.
     */
    static void refreshActiveCell(final ColumnWrapAction action) {
        // The cell is fetched again from the current row and column on each call, and it is made
        // the active cell before the sheet refresh redraws it.
        final QSCell2003 cell = action.actionsFactory.getActiveSheet().getCellAt(
                action.actionsFactory.getActiveSheet().getSelectedRow(),
                action.actionsFactory.getActiveSheet().getSelectedColumn());
        action.actionsFactory.getSheetController().setActiveCell(cell);
        action.actionsFactory.getActiveSheet().refresh();
    }

    /**
     * Instantiates a new column wrap action.
     */
    public ColumnWrapAction() {
        this.actionsFactory = ActionsFactory.getInstance();
    }

    /**
     * This captures the current sheet index once. Every workbook lookup below uses this index,
     * even though invalidation goes through getActiveSheet.
     */
    public ColumnWrapAction(final ActionsFactory factory, final boolean newWrap) {
        super(factory, factory.getSelection().getSelection(), factory.getSelection().getActiveSheetIndex());
        this.newWrap = newWrap;
    }

    /**
     * This applies the wrap. It stores each column's wrap state and each in-range cell's wrap
     * state, then writes newWrap to the cells and the column styles. It always returns true. Both
     * maps are transient and are created here, so undo needs this call to have run on the
     * same instance first.
     */
    @Override
    public final boolean execute() {
        executed = false;

        rowWrapStates = new HashMap<Integer, Boolean>();

        final int cb = this.range.e();
        final int ce = this.range.i();
        final org.apache.poi.ssf.p workbook = this.actionsFactory.getSelection().getWorkbook();
        final org.apache.poi.ssf.o sheet = workbook.getSheetAt(this.sheetIndex);

        // we have to record the original wrap for each column
        for (int i = cb; i <= ce; i++) {
            // A column with no style is recorded as false, so undo writes false to it.
            Boolean state = false;
            final org.apache.poi.ssf.d style = sheet.j(i);
            if (style != null) {
                state = style.f();
            }
            rowWrapStates.put(i, state);
        }
        
        // The column states above are read before applyColumnFormat and before the column writes
        // below. This way the map holds values from before the action. Cell states are recorded
        // next, also before the column styles change.
        applyColumnFormat();
        recordOriginalWraps();

        // set the new wrap for each column in the target range
        for (int i = cb; i <= ce; i++) {
            this.actionsFactory.getSelection().updateColumn(i);
            // The style from workbook.a is changed and stored back through workbook.b and sheet.h.
            // A column where workbook.a gives null is left out.
            final org.apache.poi.ssf.d style = workbook.createCellStyle(sheet.j(i));
            if (style != null) {
                style.a(newWrap);
                sheet.h(i, workbook.addCellStyle(style));
            }
        }

        this.actionsFactory.getSheetController().runOnUi(new ColumnWrapRunnable(this));
        return true;
    }    

    /**
     * This undoes the wrap. Each cell gets back its recorded state, or else its column's state, or
     * else false. Then each column style gets back its recorded state. It needs the maps built by
     * execute on this instance.
     */
    @Override
    public final boolean undo() {
        executed = false;
        int c;
        final org.apache.poi.ssf.o sheet = this.actionsFactory.getSelection().getWorkbook().getSheetAt(this.sheetIndex);
        int b, e;

        b = this.range.d();
        e = this.range.f();
        Iterator<org.apache.poi.ssf.m> rows;
        if (sheet != null) {
            rows = sheet.rowIterator();
            for (org.apache.poi.ssf.m row; rows.hasNext();) {
                row = rows.next();
                if (row.getRowNum() < b || row.getRowNum() > e) {
                    continue;
                }

                Iterator<b_2> qcells;
                b_2 cell;
                qcells = row.cellIterator();
                for (org.apache.poi.ss.util.a ref; qcells.hasNext();) {
                    cell = qcells.next();
                    if (cell.f() < this.range.e() || cell.f() > this.range.i()) {
                        continue;
                    }
                    ref = new org.apache.poi.ss.util.a(row.getRowNum(), cell.f(), this.sheetIndex);

                    Boolean state = false;

                    // A state recorded for the cell itself takes precedence over its column's
                    // state.
                    if (cellWrapStates.containsKey(ref)) {
                        state = cellWrapStates.get(ref);
                    } else {
                        c = cell.f();
                        state = rowWrapStates.get(c);
                        if (state == null) {
                            state = false;
                        }
                    }
                    QSCell2003 qsCell = this.actionsFactory.getSelection().getCell(ref, true, this.sheetIndex);
                    // A merged cell is only changed when isCellInRange holds for it,
                    // unless range.c() is true.
                    if (this.actionsFactory.getActiveSheet().hasMergedRange(ref) && !this.range.c()) {
                        if (this.actionsFactory.getSheetController().isCellInRange(ref, this.range)) {
                            qsCell.setWrapped(this.actionsFactory.getSelection(), state);
                            this.actionsFactory.getActiveSheet().refreshSheetView();
                        }
                    } else {
                        qsCell.setWrapped(this.actionsFactory.getSelection(), state);
                        this.actionsFactory.getActiveSheet().refreshSheetView();
                    }
                }
            }
        }

        final org.apache.poi.ssf.p workbook = this.actionsFactory.getSelection().getWorkbook();
        final org.apache.poi.ssf.o s = workbook.getSheetAt(this.sheetIndex);
        b = this.range.e();
        e = this.range.i();
        for (int i = b; i <= e; i++) {
            this.actionsFactory.getSelection().updateColumn(c = i);
            this.actionsFactory.getActiveSheet().refreshSheetView();
            final org.apache.poi.ssf.d style = workbook.createCellStyle(s.j(c));
            if (style != null) {
                // A column with no recorded state keeps its current style.
                final int index = Integer.valueOf(c);
                final Boolean state = rowWrapStates.get(index);
                if (state != null) {
                    style.a(state);
                    s.h(c, workbook.addCellStyle(style));
                }
            }
        }

        // The columns are refreshed once, after all styles are written, rather than once per
        // column.
        this.actionsFactory.getSelection().refreshColumns(b, e);
        this.actionsFactory.getSheetController().runOnUi(new ColumnWrapResetRunnable(this));
        return true;
    }

    /**
     * gather original wraps of cells in the target range
     * and set new wrap for the cells in the target range.
     */
    private void recordOriginalWraps() {
        // This replaces any earlier map, so states from a previous run are dropped.
        cellWrapStates = new HashMap<org.apache.poi.ss.util.a, Boolean>();

        final org.apache.poi.ssf.p workbook = this.actionsFactory.getSelection().getWorkbook();
        final org.apache.poi.ssf.o sheet = workbook.getSheetAt(this.sheetIndex);
        final int b = this.range.e();
        final int e = this.range.i();

        // check for cells in the target-range
        if (sheet != null) {
            final Iterator<org.apache.poi.ssf.m> rows = sheet.rowIterator();
            while (rows.hasNext()) {
               final org.apache.poi.ssf.m row = rows.next();
                final Iterator<b_2> qcells = row.cellIterator();
                while (qcells.hasNext()) {
                   final b_2 cell = qcells.next();
                    if (cell.f() < b || cell.f() > e) {
                        continue;
                    }
                   final org.apache.poi.ss.util.a ref = new org.apache.poi.ss.util.a(row.getRowNum(), cell.f(), this.sheetIndex);
                   final QSCell2003 qsCell = this.actionsFactory.getSelection().getCell(ref, true, this.sheetIndex);
                    if (this.actionsFactory.getActiveSheet().hasMergedRange(ref) && !this.range.c()) {
                        if (!this.actionsFactory.getSheetController().isCellInRange(ref, this.range)) {
                            continue;
                        }
                    }

                    // Cells skipped here get no entry, and on undo they take their column's
                    // recorded state.
                    if (qsCell == null) {
                        continue;
                    }
                    if (qsCell.getCellStyle() != null) {
                       final org.apache.poi.ssf.d style = qsCell.getCellStyle();
                        if (style != null) {
                            cellWrapStates.put(ref, style.f());
                        } else {
                            cellWrapStates.put(ref, false);
                        }
                    } else {
                        cellWrapStates.put(ref, false);
                    }
                    // The new wrap is written right after this cell's old state is recorded.
                    qsCell.setWrapped(this.actionsFactory.getSelection(), newWrap);
                    this.actionsFactory.getActiveSheet().refreshSheetView();
                }
            }
        }
    }

    @Override
    public final void restoreState(final JSONObject json) throws JSONException {
        if (json != null) {
            super.restoreState(json);
            // newWrap is kept as it is when the key is absent. The transient maps are not restored
            // from JSON.
            if (json.has("newWrap")) {
                newWrap = json.getBoolean("newWrap");
            }

        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        final JSONObject json = super.toJson();
        json.put("actionId", this.getClass().getCanonicalName());
        json.put("newWrap", newWrap);

        return json;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (newWrap ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // The class must match exactly, so a subclass instance never equals this one even when
        // super.equals accepts it.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ColumnWrapAction other = (ColumnWrapAction) obj;
        if (newWrap != other.newWrap) {
            return false;
        }
        return true;
    }
}
