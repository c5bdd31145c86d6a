/*
 * Turns wrapping on or off for every cell and row of a row selection and can put the previous wrap
 * settings back. execute stores each cell's previous wrap flag in cellWraps and each row style's
 * flag in rowWraps. It then writes wrap into the cells and into a new style for each row, creating
 * missing rows, and adjusts every row's height for the current zoom. undo replays the saved flags,
 * falling back to the row flag and then to false, and adjusts heights again. It needs execute to
 * have run on the same instance.
 */
package com.qo.android.quicksheet.actions;

import java.util.HashMap;
import java.util.Iterator;

import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.utils.RowHeightUtils;
import org.apache.poi.ssf.b_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies wrap change for a row or a row range
 */

public class RowWrapAction extends BasicRowColumnFormatAction {
    /**
     * Only wrap is written to JSON, under the key newWrap. rowWraps and cellWraps are transient
     * and exist only after execute has run.
     */
    private boolean                    wrap;
    /**
     * Maps a row index to the flag from its row style before execute; false for rows created here
     * or rows without a style.
     */
    private transient HashMap<Integer, Boolean> rowWraps;
    /**
     * Maps a cell address to the flag the cell had before execute. undo uses it before the row
     * entry.
     */
    private transient HashMap<org.apache.poi.ss.util.a, Boolean> cellWraps;

    
    /**
     * @param actionsFactory
     * @param wrap
     *            - indicates if the rows should be wrapped or not
     */
    public RowWrapAction(ActionsFactory actionsFactory, boolean wrap) {
        // The range and sheet index are taken from the selection when the action is built.
        super(actionsFactory, actionsFactory.getSelection().getSelection(), actionsFactory.getSelection()
                .getActiveSheetIndex());
        this.wrap = wrap;
    }

    /**
     * Empty constructor, used when the action is restored from JSON.
     * Initializes the {@link ActionsFactory} instance.
     */
    public RowWrapAction() {
        // wrap stays false until restoreState reads newWrap.
        super.actionsFactory = ActionsFactory.getInstance();
    }

    @Override
	public final boolean execute() {
        executed = false;
        applyRowFormat();
        int startRowIndex = range.d();
        int endRowIndex = range.f();
        org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
        // Made again on each execute, so a redo records the flags as they are at that moment.
        cellWraps = new HashMap<org.apache.poi.ss.util.a, Boolean>();

        if (sheet != null) {

            for (Iterator<org.apache.poi.ssf.m> it = sheet.rowIterator(); it.hasNext();) {
                org.apache.poi.ssf.m row = it.next();
                if (row != null) {
                    // The break relies on rowIterator returning rows in ascending order; rows
                    // before range.d() are skipped just below.
                    if (row.getRowNum() > endRowIndex) {
                        break;
                    }
                    if (row.getRowNum() < startRowIndex || row.getRowNum() > endRowIndex) {
                        continue;
                    }

                    Iterator<b_2> cells = row.cellIterator();
                    while (cells.hasNext()) {
                        b_2 actCell = cells.next();
                        org.apache.poi.ss.util.a actCellAddress = new org.apache.poi.ss.util.a(actCell.d(), actCell
                                .f(), sheetIndex);
                        QSCell2003 cell = actionsFactory.getSelection().getCell(actCellAddress, false,
                                sheetIndex);
                        if (cell != null) {

                            // A merged cell is changed only when range.c() holds or isCellInRange
                            // accepts it. Every unmerged cell that getCell resolves is changed.
                            if (!actionsFactory.getActiveSheet().hasMergedRange(actCellAddress)
                                    || range.c()
                                    || actionsFactory.getSheetController().isCellInRange(actCellAddress,
                                            range)) {
                                // With no effective style, the previous flag is recorded as false.
                                if (cell.getEffectiveStyle() != null) {

                                    cellWraps.put(actCellAddress, cell.getEffectiveStyle().f());

                                } else {
                                    cellWraps.put(actCellAddress, false);
                                }

                                // setWrapped receives the selection along with the new flag.
                                cell.setWrapped(
                                		actionsFactory.getSelection(), wrap);
                                actionsFactory.getActiveSheet().refreshSheetView();
                            }

                        } else {
                            // A cell that getCell cannot resolve is recorded as false and left
                            // unchanged here.
                            cellWraps.put(actCellAddress, false);
                        }
                    }
                }
            }
        }

        rowWraps = new HashMap<Integer, Boolean>();
        org.apache.poi.ssf.p workbook = actionsFactory.getSelection().getWorkbook();
        org.apache.poi.ssf.o actSheet = workbook.getSheetAt(sheetIndex);
        for (int i = range.d(), endRow = range.f(); i <= endRow; i++) {
        	boolean isRowExist = false;
            actionsFactory.getSelection().refreshRow(i);
            org.apache.poi.ssf.m row = actSheet.getRow(i);
            
            //create row if it is not exist. (e.g. entire row is selected but there is no such row)
            if (row == null) {
                row = actSheet.createRow(i);
            } else {
            	isRowExist = true;
            }
            org.apache.poi.ssf.d style = row.getRowStyle();
            // False is recorded for rows created here and for rows without a style.
            Boolean returned = false;
            if (isRowExist && style != null) {     
                returned = style.f();
            }   
            
            rowWraps.put(i, returned);
            
            //Update row style.        
           
            org.apache.poi.ssf.d destStyle = workbook.createCellStyle(style);
            // When the derived style is null, the row keeps its old style, though its old flag has
            // already been recorded.
            if (destStyle != null) {
                // The derived style gets wrap through a(...), and addCellStyle returns the id that
                // becomes the row's style index.
                destStyle.a(wrap);
                int newStyleId = workbook.addCellStyle(destStyle);
                row.setStyleIndex(newStyleId);
            }

            // Height is computed again after the style change, using the current zoom, for each
            // row of the range, whether or not it has cells.
            RowHeightUtils.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, row, actionsFactory.getSelection().getZoomManager().getZoom());
        }
        // On another sheet, RowWrapCallback posts the task after the switch. queueCellUpdate runs in
        // both cases.
        if (sheetIndex != actionsFactory.getSelection().getActiveSheetIndex()) {
            actionsFactory.getQuicksheet().runAfterSheetSwitch(new RowWrapCallback(this));
        } else {
            postUpdate();
        }
        actionsFactory.queueCellUpdate(range, range.j());
        return true;
    }

    /**
     * Hands a {@link RowWrapTask} for this action to the sheet controller.
     */
    final void postUpdate() {
        actionsFactory.getSheetController().runOnUi(new RowWrapTask(this));
    }

    /**
     * Queues a {@link RowWrapTask} for this action on the sheet controller.
     */
    final void scheduleRefresh() {
        actionsFactory.getSheetController().runOnUi(new RowWrapTask(this));
    }

    @Override
	public final boolean undo() {
        executed = false;
        org.apache.poi.ssf.o actSheet = actionsFactory.getSelection().getWorkbook().getSheetAt(
        		sheetIndex);
        int startRowIndex = range.d();
        int endRowIndex = range.f();
        if (actSheet != null) {
            Iterator<org.apache.poi.ssf.m> it = actSheet.rowIterator();
            while (it.hasNext()) {
                final org.apache.poi.ssf.m row = it.next();
                if (row.getRowNum() >= startRowIndex && row.getRowNum() <= endRowIndex) {
                    Iterator<b_2> cells = row.cellIterator();
                    while (cells.hasNext()) {
                        b_2 actCell = cells.next();
                        org.apache.poi.ss.util.a actCellAddress = new org.apache.poi.ss.util.a(row.getRowNum(),
                                actCell.f(), sheetIndex);

                        Boolean destinationWrap = false;
                        // A cell missing from cellWraps takes its row's saved flag, or false when
                        // the row has none.
                        if (cellWraps.containsKey(actCellAddress)) {
                            
                            destinationWrap = cellWraps.get(actCellAddress);
                        } else {
                            final int rowNumber = row.getRowNum();
                            Boolean destinationWrp = rowWraps.get(rowNumber);
                            
                            if (destinationWrp == null) {
                            	destinationWrp = false;
                            }
                            destinationWrap = destinationWrp;
                        }
                        // getCell is called with true here, unlike in execute.
                        QSCell2003 cell = actionsFactory.getSelection()
                                .getCell(actCellAddress, true, sheetIndex);

                        // Merged cells are skipped on the same terms as in execute.
                        if (actionsFactory.getActiveSheet().hasMergedRange(actCellAddress)) {

                            if (!range.c()) {
                                if (!actionsFactory.getSheetController().isCellInRange(actCellAddress,
                                        range)) {
                                    continue;
                                }
                            }
                        }
                        // Writes the chosen saved flag back to the cell.
                        cell.setWrapped(
                        		actionsFactory.getSelection(), destinationWrap);
                        actionsFactory.getActiveSheet().refreshSheetView();
                    }
                }
            }
        }
        org.apache.poi.ssf.p workbook = actionsFactory.getSelection().getWorkbook();
        int activeSheetIndex = sheetIndex;
        org.apache.poi.ssf.o activeSheet = workbook.getSheetAt(activeSheetIndex);
        // Every row index in the range is created again if absent and gets its saved flag back in
        // a new style.
        for (int i = range.d(), endRow = range.f(); i <= endRow; i++) {
            actionsFactory.getSelection().refreshRow(i);
            org.apache.poi.ssf.m row = activeSheet.getRow(i);

            if (row == null) {
                row = activeSheet.createRow(i);
            }

            org.apache.poi.ssf.d style = workbook.createCellStyle(row.getRowStyle());
            if (style != null && rowWraps.get(i) != null) {
                style.a(rowWraps.get(i));
                int newStyleId = workbook.addCellStyle(style);
                row.setStyleIndex(newStyleId);
            }
            // Heights are computed again after the flags are restored.
            RowHeightUtils.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, row, actionsFactory.getSelection().getZoomManager().getZoom());
        }
        actionsFactory.getSheetController().runOnUi(new RowWrapUndoTask(this));
        return true;

    }

    @Override
	public final void restoreState(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            super.restoreState(jsonObj);
            // A missing newWrap leaves wrap unchanged, which is false for the empty constructor.
            if (jsonObj.has("newWrap")) {
                wrap = jsonObj.getBoolean("newWrap");
            }
        }
    }

    @Override
	public final JSONObject toJson() throws JSONException {
        JSONObject jsonObj = super.toJson();
        jsonObj.put("actionId", this.getClass().getCanonicalName());
        // Saved under newWrap, the key that restoreState reads.
        jsonObj.put("newWrap", wrap);
        return jsonObj;
    }

    @Override
	public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (wrap ? 1231 : 1237);
        return result;
    }

    @Override
	public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (super.equals(obj) && getClass() == obj.getClass()) {
            RowWrapAction other = (RowWrapAction) obj;
            // Equal only when super.equals holds, the runtime classes are the same and the wrap
            // flags match.
            if (wrap == other.wrap) {
                return super.equals(other);
            }
        }
        return false;
    }

}
