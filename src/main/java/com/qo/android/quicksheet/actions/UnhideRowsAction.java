/*
 * Undoable action that unhides the rows from firstRow to lastRow on one sheet. execute first
 * records which rows in that span are currently hidden, grouped into runs of consecutive rows. It
 * then unhides the whole span and queues UnhideRowsRunnable. undo hides exactly those recorded
 * runs again and queues UnhideRowsFallbackRunnable. Only firstRow, lastRow and sheetIndex are
 * written by toJson and read by restoreState, and they alone define equality and the hash.
 * executed is cleared at the start of both execute and undo, and isFinished reports it.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.SheetController;
import com.qo.android.quicksheet.SheetController2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class UnhideRowsAction implements Undoable, HasActionCallback {
    transient SheetController sheetView;
    private transient ActionsFactory actionsFactory;
    private transient SheetController2 sheet;
    protected transient boolean executed;
    /**
     * Runs of consecutive hidden rows, rebuilt on every execute. The field stays null until
     * execute has run once.
     */
    private transient List<RowRange> rangesToUnhide;
    /**
     * Passed to unhideRows as the last argument. restoreState sets it to false, so the first
     * execute after a restore passes false; that execute then sets it back to true for all later
     * runs.
     */
    private transient boolean fresh;
    private int firstRow;
    private int lastRow;
    private int sheetIndex;

    /**
     * Returns null for every action.
     */
    static Callback getCompletionListener(UnhideRowsAction action) {
        return null;
    }

    /**
     * The factory singleton, its selection and its sheet controller are looked up once here and
     * reused by every later execute and undo.
     */
    public UnhideRowsAction() {
        executed = false;
        fresh = true;
        actionsFactory = ActionsFactory.getInstance();
        sheet = actionsFactory.getSelection();
        sheetView = actionsFactory.getSheetController();
    }

    public UnhideRowsAction(int firstRow, int lastRow, int sheetIndex) {
        this();
        this.sheetIndex = sheetIndex;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
    }

    @Override
    public final boolean execute() {
        executed = false;
        List<RowRange> rangesList = new ArrayList<RowRange>();
        TreeSet<Integer> hiddenRows = new TreeSet<Integer>();
        Integer start = null;
        Integer previousRow = null;
        // Only hidden rows inside the inclusive span are kept. The TreeSet sorts them ascending
        // and drops duplicates, which the run grouping below relies on.
        for (Integer rowNum : sheet.getHiddenRows(sheetIndex)) {
            if (rowNum >= firstRow && rowNum <= lastRow) {
                hiddenRows.add(rowNum);
            }
        }
        // Group the sorted hidden rows into contiguous ranges so undo can hide them again
        Iterator<Integer> iterator = hiddenRows.iterator();
        // For hidden rows 3, 4, 5, 8, 9, the gap of 3 at row 8 closes the run 3–5. Row 9 is the
        // last element, so the run 8–9 is added. With no hidden rows in the span, no runs are
        // recorded.
        while (iterator.hasNext()) {
            Integer rowNum = iterator.next();
            if (previousRow != null && rowNum - previousRow > 1) {
                rangesList.add(new RowRange(this, start, previousRow));
                start = null;
            }
            if (start == null) {
                start = rowNum;
            }
            previousRow = rowNum;
            // The last row always closes the open run, so a single hidden row 7 yields the run
            // 7–7.
            if (start != null
                    && !iterator.hasNext()) {
                rangesList.add(new RowRange(this, start, previousRow));
                start = previousRow = null;
            }
        }
        // The runs come from hidden rows read before unhideRows is called, so undo hides again
        // exactly what was hidden at that point.
        rangesToUnhide = rangesList;
        sheet.unhideRows(firstRow, lastRow, sheetIndex, fresh);
        // After the first execute following a restore, fresh returns to true, so later executes
        // pass true.
        if (!fresh) {
            fresh = true;
        }
        sheetView.queueRunnable(new UnhideRowsRunnable(this));
        return true;
    }

    @Override
    public final boolean undo() {
        // Undo hides again exactly the ranges recorded by execute, so it must follow a call
        // to it.
        executed = false;
        for (RowRange rowRange : rangesToUnhide) {
            // Each recorded run is hidden again on the stored sheetIndex, always with true as the
            // last argument.
            sheet.hideRows(rowRange.first, rowRange.last, sheetIndex, true);
        }
        actionsFactory.getSheetController().queueRunnable(new UnhideRowsFallbackRunnable(this));
        return true;
    }

    @Override
    public final void restoreState(JSONObject json) throws JSONException {
        // A null JSON object changes nothing, not even fresh. A missing key leaves its field at
        // its current value.
        if (json != null) {
            if (json.has("sheetIndex")) {
                sheetIndex = json.getInt("sheetIndex");
            }
            if (json.has("firstRow")) {
                firstRow = json.getInt("firstRow");
            }
            if (json.has("lastRow")) {
                lastRow = json.getInt("lastRow");
            }
            fresh = false;
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("actionId", this.getClass().getCanonicalName());
        json.put("sheetIndex", sheetIndex);
        json.put("firstRow", firstRow);
        json.put("lastRow", lastRow);
        return json;
    }

    /**
     * Combines firstRow, lastRow and sheetIndex with the multiplier 31. For example, 0, 2 and 1
     * give ((31+0)*31+2)*31+1 = 29854.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + firstRow;
        result = prime * result + lastRow;
        result = prime * result + sheetIndex;
        return result;
    }

    /**
     * Two actions are equal when they are of the same class and share firstRow, lastRow and
     * sheetIndex. Recorded runs and flags are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UnhideRowsAction other = (UnhideRowsAction) obj;
        if (firstRow != other.firstRow)
            return false;
        if (lastRow != other.lastRow)
            return false;
        if (sheetIndex != other.sheetIndex)
            return false;
        return true;
    }

    @Override
    public final boolean isFinished() {
        return executed;
    }
}
