/*
 * Sets one number format string on every cell and row of a row selection and can put the previous
 * formats back. execute records each cell's format in cellNumberFormats and each row style's
 * format in rowNumberFormats before overwriting them. It creates missing rows so that every index
 * in the range gets a row style. When the target sheet is active the UI task is posted at once;
 * otherwise RowNumberFormatCallback posts it after the sheet switch. undo reads both maps, so it
 * has to follow execute on the same instance.
 */
package com.qo.android.quicksheet.actions;

import java.util.HashMap;
import java.util.Iterator;

import com.qo.android.quicksheet.QSCell2003;
import org.apache.poi.ssf.b_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies number format change on row range
 */
public class RowNumberFormatAction extends BasicRowColumnFormatAction {

    /**
     * Only destinationNumberFormat is written to JSON. The two maps hold the prior formats
     * captured by execute and read by undo.
     */
    private String                    destinationNumberFormat;
    /**
     * Maps a row index to the format of that row's style before execute, or General when the row
     * did not exist or had no style. execute adds an entry for every index in the range.
     */
    private HashMap<Integer, String>  rowNumberFormats;
    /**
     * Maps a cell address to the format the cell had before execute. undo uses this entry before
     * the row entry.
     */
    private HashMap<org.apache.poi.ss.util.a, String> cellNumberFormats;

    /**
     * Empty constructor, used when the action is restored from JSON.
     * Initializes the {@link ActionsFactory} instance.
     */
    public RowNumberFormatAction() {
        // destinationNumberFormat stays null until restoreState reads it.
        super.actionsFactory = ActionsFactory.getInstance();
    }

    /**
     * @param actionFactory
     * @param destinationNumberFormat
     */
    public RowNumberFormatAction(ActionsFactory actionFactory, String destinationNumberFormat) {
        // The range and sheet index come from the selection when the action is built.
        super(actionFactory, actionFactory.getSelection().getSelection(), actionFactory.getSelection()
                .getActiveSheetIndex());
        this.destinationNumberFormat = destinationNumberFormat;
    }

    @Override
    public final boolean execute() {
        executed = false;
        applyRowFormat();
        int startRowIndex = range.d();
        int endRowIndex = range.f();
        org.apache.poi.ssf.o sheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
        // Made again on each execute, so a redo records the formats as they are at that moment.
        cellNumberFormats = new HashMap<org.apache.poi.ss.util.a, String>();
        if (sheet != null) {

            // Walks existing rows only. Absent rows have no cells to change and are handled by the
            // row pass below.
            for (Iterator<org.apache.poi.ssf.m> it = sheet.rowIterator(); it.hasNext();) {
                org.apache.poi.ssf.m row = it.next();
                if (row != null) {
                    // The break relies on rowIterator returning rows in ascending order, so the
                    // first row past range.f() ends the walk. Rows before range.d() are skipped by
                    // the check below.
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
                        // The false flag is passed to getCell here, while undo passes true.
                        QSCell2003 cell = actionsFactory.getSelection().getCell(actCellAddress, false,
                        		sheetIndex);
                        if (cell != null) {
                            // A merged cell is changed only when range.c() holds or
                            // isCellInRange accepts it. Skipped merged cells get no map
                            // entry.
                            if (!actionsFactory.getActiveSheet().hasMergedRange(actCellAddress)
                                    || range.c()
                                    || actionsFactory.getSheetController().isCellInRange(actCellAddress,
                                            range)) {
                                // A cell without an effective style or format is recorded as General.
                                if (cell.getEffectiveStyle() != null && cell.getEffectiveStyle().d() != null) {

                                    // Saved before setNumberFormat below, so the map holds the old
                                    // value.
                                    cellNumberFormats.put(actCellAddress, cell.getEffectiveStyle()
                                            .d());

                                } else {
                                    cellNumberFormats.put(actCellAddress, "General");
                                }

                                // The new format is set and the sheet view is refreshed once for
                                // each changed cell.
                                cell.setNumberFormat(destinationNumberFormat);
                                actionsFactory.getActiveSheet().refreshSheetView();
                            }

                        } else {
                            // A cell the selection cannot resolve is recorded as General and left
                            // unchanged here.
                            cellNumberFormats.put(actCellAddress, "General");
                        }
                    }
                }
            }
        }

        rowNumberFormats = new HashMap<Integer, String>();
        org.apache.poi.ssf.p workbook = actionsFactory.getSelection().getWorkbook();
        org.apache.poi.ssf.o actSheet = workbook.getSheetAt(sheetIndex);
        for (int i = range.d(), endRow = range.f(); i <= endRow; i++) {
        	boolean isRowExist = false;
            // Each row index is refreshed before its style is read.
            actionsFactory.getSelection().refreshRow(i);
            org.apache.poi.ssf.m row = actSheet.getRow(i);           
            
            //create row if it is not exist. (e.g. entire row is selected but there is no such row)
            if (row == null) {
                row = actSheet.createRow(i);
            } else {
            	isRowExist = true;
            }
            org.apache.poi.ssf.d style = row.getRowStyle();
            // General is recorded for rows created here or rows without a style, so undo gives
            // them a General row format.
            String returned = "General";
            if (isRowExist && style != null) {     
            	returned = style.d();
            }   
            
            rowNumberFormats.put(i, returned);
            
            //Update row style.        
            org.apache.poi.ssf.d destStyle = workbook.createCellStyle(style);
            // A style derived from the current row style gets the target format and is registered
            // with the workbook, and the returned id becomes the row's style index. When
            // createCellStyle returns null, the row keeps its style, but its old format has
            // already been recorded.
            if (destStyle != null) {
                destStyle.a(destinationNumberFormat);
                int newStyleId = workbook.addCellStyle(destStyle);
                row.setStyleIndex(newStyleId);
            }
        }
        // For example, if the action was built on sheet 1 and sheet 0 is now active, the task is
        // deferred through RowNumberFormatCallback until the switch, and cell updates are queued
        // for range with range.j(). On the active sheet only postUpdate runs.
        if (sheetIndex != actionsFactory.getSelection().getActiveSheetIndex()) {
            actionsFactory.getQuicksheet().runAfterSheetSwitch(new RowNumberFormatCallback(this));
            actionsFactory.queueCellUpdate(range, range.j());
        } else {
            postUpdate();
        }
        return true;
    }

    /**
     * Hands a {@link RowNumberFormatTask} for this action to the sheet controller.
     */
    final void postUpdate() {
        actionsFactory.getSheetController().runOnUi(new RowNumberFormatTask(this));
    }

    /**
     * Queues a {@link RowNumberFormatTask} for this action on the sheet controller.
     */
    final void scheduleRefresh() {
        actionsFactory.getSheetController().runOnUi(new RowNumberFormatTask(this));
    }

    /**
     * Undo. Writes back each cell's recorded format, falling back to its row's recorded format and
     * then to General for cells that had none. It then restores the row styles and queues a
     * RowNumberFormatUndoTask. execute must have filled both maps first.
     */
    @Override
    public final boolean undo() {
        executed = false;
        org.apache.poi.ssf.o actSheet = actionsFactory.getSelection().getWorkbook().getSheetAt(
        		sheetIndex);
        int startRowIndex = range.d();
        int endRowIndex = range.f();
        if (actSheet != null) {
            // Unlike execute, this walk has no early break; every row is checked against the
            // range.
            Iterator<org.apache.poi.ssf.m> it = actSheet.rowIterator();
            while (it.hasNext()) {
                final org.apache.poi.ssf.m row = it.next();
                if (row.getRowNum() >= startRowIndex && row.getRowNum() <= endRowIndex) {
                    Iterator<b_2> cells = row.cellIterator();
                    while (cells.hasNext()) {
                        b_2 actCell = cells.next();
                        // The key is built from the row number and f(). The lookup below hits only
                        // when it equals the address that execute stored.
                        org.apache.poi.ss.util.a actCellAddress = new org.apache.poi.ss.util.a(row.getRowNum(),
                                actCell.f(), sheetIndex);

                        // This local variable hides the field of the same name, so the format used
                        // by execute stays as it is.
                        String destinationNumberFormat = "";
                        if (cellNumberFormats.containsKey(actCellAddress)) {

                            destinationNumberFormat = cellNumberFormats.get(actCellAddress);

                        } else {
                            final int rowNumber = row.getRowNum();
                            // A cell with no recorded entry, such as one added after execute,
                            // takes its row's recorded format, then General.
                            String destinationNumberFmt = rowNumberFormats.get(rowNumber);
                            
                            if (destinationNumberFmt == null) {
                            	destinationNumberFmt = "General";
                            }
                            destinationNumberFormat = destinationNumberFmt;
                        }
                        // getCell is called with true here, unlike in execute.
                        QSCell2003 cell = actionsFactory.getSelection()
                                .getCell(actCellAddress, true, sheetIndex);

                        // Merged cells outside the accepted regions are left untouched, matching
                        // the filter in execute.
                        if (actionsFactory.getActiveSheet().hasMergedRange(actCellAddress)) {

                            if (!range.c()) {
                                if (!actionsFactory.getSheetController().isCellInRange(actCellAddress,
                                        range)) {
                                    continue;
                                }
                            }
                        }
                        cell.setNumberFormat(destinationNumberFormat);
                        actionsFactory.getActiveSheet().refreshSheetView();
                    }
                }
            }
        }
        
        org.apache.poi.ssf.p workbook = actionsFactory.getSelection().getWorkbook();
        int sheetIndex = this.sheetIndex;
        org.apache.poi.ssf.o activeSheet = workbook.getSheetAt(sheetIndex);
        // Rows are created again if absent, so every index in the range gets its recorded row
        // format back.
        for (int i = range.d(), endRow = range.f(); i <= endRow; i++) {
            actionsFactory.getSelection().refreshRow(i);
            org.apache.poi.ssf.m row = activeSheet.getRow(i);
            
            if (row == null) {
                row = activeSheet.createRow(i);
            }
            org.apache.poi.ssf.d style = workbook.createCellStyle(row.getRowStyle());
            // After execute there is an entry for every index in the range. A null style from
            // createCellStyle leaves the row untouched.
            if (style != null && rowNumberFormats.get(i) != null) {
                
                style.a(rowNumberFormats.get(i));
                int newStyleId = workbook.addCellStyle(style);
                row.setStyleIndex(newStyleId);
            }
        }
        // Posted directly, with no check of which sheet is active.
        actionsFactory.getSheetController().runOnUi(new RowNumberFormatUndoTask(this));
        return true;

    }

    @Override
    public final void restoreState(JSONObject jsonObj) throws JSONException {
        if (jsonObj != null) {
            super.restoreState(jsonObj);
            // A missing key leaves destinationNumberFormat as it was, which is null for an action
            // made by the empty constructor.
            if (jsonObj.has("destinationNumberFormat")) {
                destinationNumberFormat = jsonObj.getString("destinationNumberFormat");
            }

        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObj = super.toJson();
        jsonObj.put("actionId", getClass().getCanonicalName());
        // This is the only field saved besides what super.toJson writes; execute builds the undo
        // maps again.
        jsonObj.put("destinationNumberFormat", destinationNumberFormat);
        return jsonObj;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null format contributes 0, which matches equals, where two null formats are equal.
        result = prime
                * result
                + ((destinationNumberFormat == null) ? 0 : destinationNumberFormat.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only when super.equals holds, the runtime classes are the same and the formats
        // match.
        if (super.equals(obj) && getClass() == obj.getClass()) {
            RowNumberFormatAction other = (RowNumberFormatAction) obj;
            if (destinationNumberFormat == null ? other.destinationNumberFormat == null
                    : destinationNumberFormat.equals(other.destinationNumberFormat)) {
                return super.equals(other);
            }
        }
        return false;
    }

}
