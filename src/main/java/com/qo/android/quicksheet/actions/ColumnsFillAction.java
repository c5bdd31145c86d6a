/*
 * Sets one fill colour on a range of columns and keeps enough of the old state to undo it. execute
 * first stores a colour for each index from range.e() to range.i(), read from the style that
 * sheet.j returns. It then calls applyColumnFormat and stores each in-range cell's colour before
 * writing the new one. Finally it writes the new colour into the column styles. undo reads both
 * maps back in the same order: cells first, then column styles. The maps are transient and filled
 * only by execute, so undo works only on an instance whose execute has run.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import com.qo.android.quicksheet.QSCell2003;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.ssf.b_2;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ColumnsFillAction.
 */
public class ColumnsFillAction extends BasicRowColumnFormatAction {

    /** The new fill color. */
    private int newFillColor;
    
    /** The original fill color of each column. */
    private transient HashMap<Integer, Integer> rowFillColors;
    
    /** The cell fill colors. */
    private transient HashMap<org.apache.poi.ss.util.a, Integer> cellFillColors;

    /**
     * Instantiates a new columns fill action.
     */
    public ColumnsFillAction() {
        this.actionsFactory = ActionsFactory.getInstance();
        // The column map is created here so that execute can fill it without a null check.
        rowFillColors = new HashMap<Integer, Integer>();
    }

    /**
     * newFillColor is read with android.graphics.Color as an ARGB int. The column map starts empty
     * and is filled by execute.
     */
    public ColumnsFillAction(final ActionsFactory factory, final int newFillColor) {
        super(factory, factory.getSelection().getSelection(), factory.getSelection().getActiveSheetIndex());
        this.newFillColor = newFillColor;
        this.newFillColor = newFillColor;

        rowFillColors = new HashMap<Integer, Integer>();
    }

    @Override
    public final boolean execute() {
        executed = false;

        // Both loops and the cell scan use this inclusive pair as bounds. Cells whose f() falls
        // outside it are skipped.
        final int cb = this.range.e();
        final int ce = this.range.i();
        final org.apache.poi.ssf.p workbook = this.actionsFactory.getSelection().getWorkbook();
        final org.apache.poi.ssf.o sheet = workbook.getSheetAt(this.sheetIndex);

        // we have to record the original region-color for each column
        for (int i = cb; i <= ce; i++) {
            // A column with no style, or whose style has a null x(), is stored as 0.
            Integer c1 = 0;
            final org.apache.poi.ssf.d style = sheet.j(i);
            if (style != null && style.x() != null) {
                final short[] colors = style.x().b();
                // When x().d() is true the stored value is 0. Otherwise the first three shorts of
                // x().b() are packed by Color.rgb, which forces alpha to 255. For example, {255,
                // 0, 0} becomes 0xFFFF0000.
                c1 = (style.x().d()) ? 0 : Color.rgb(colors[0], colors[1], colors[2]);
            }

            rowFillColors.put(i, c1);
        }
        
        // The column colours are read before this call, so the map holds the values from before
        // applyColumnFormat ran.
        applyColumnFormat();
        // The cell map is replaced on every execute, so undo only sees cells recorded by the
        // latest run.
        cellFillColors = new HashMap<org.apache.poi.ss.util.a, Integer>();
        org.apache.poi.ssf.o quickSheet = actionsFactory.getSelection().getWorkbook().getSheetAt(sheetIndex);
        final int b = this.range.e();
        final int e = this.range.i();

        // check for cells in the target-range
        if (quickSheet != null) {
            final Iterator<org.apache.poi.ssf.m> rows = quickSheet.rowIterator();
            while (rows.hasNext()) {
               final org.apache.poi.ssf.m row = rows.next();
                if (row == null) {
                    continue;
                }

               final Iterator<b_2> qcells = row.cellIterator();

                while (qcells.hasNext()) {
                    final b_2 cell = qcells.next();
                    if (cell.f() < b || cell.f() > e) {
                        continue;
                    }
                    final org.apache.poi.ss.util.a ref = new org.apache.poi.ss.util.a(row.getRowNum(), cell.f(), this.sheetIndex);

                    final QSCell2003 qsCell = this.actionsFactory.getSelection().getCell(ref, false, this.sheetIndex);
                    // A merged cell, when range.c() is false, is only handled if isCellInRange
                    // accepts it. A skipped cell is neither recorded nor recoloured.
                    if (this.actionsFactory.getActiveSheet().hasMergedRange(ref) && !this.range.c()) {
                        if (!this.actionsFactory.getSheetController().isCellInRange(ref, this.range)) {
                            continue;
                        }
                    }

                    if (qsCell == null) {
                        continue;
                    }

                    // A cell without a fill is stored as 0, and undo writes that 0 back.
                    if (qsCell.hasFill()) {
                       final Integer tmpColor = qsCell.getFillColor();

                        cellFillColors.put(ref, tmpColor);
                    } else {
                        cellFillColors.put(ref, 0);
                    }

                    // The old colour is stored before this write, so the map never holds
                    // newFillColor for a cell that had something else.
                    qsCell.setFillColorIndex(newFillColor);
                    this.actionsFactory.getActiveSheet().refreshSheetView();
                }
            }
        }

        // The ARGB int is split into parts for style.a. For example, 0xFF336699 gives a=255, r=51,
        // g=102, b=153.
        final int a = Color.alpha(newFillColor);
        final int r = Color.red(newFillColor);
        final int g = Color.green(newFillColor);
        final int blue = Color.blue(newFillColor);

        for (int i = cb; i <= ce; i++) {
            this.actionsFactory.getSelection().updateColumn(i);
            // The changed copy from createCellStyle is passed to addCellStyle, and the result is
            // handed to sheet.h for the same column index.
            final org.apache.poi.ssf.d style = workbook.createCellStyle(sheet.j(i));
            if (style != null) {
                style.a(workbook, a, r, g, blue);
                sheet.h(i, workbook.addCellStyle(style));
            }
        }

        // UI work is posted through runOnUi, and execute returns true on every path.
        this.actionsFactory.getSheetController().runOnUi(new ColumnsFillRunnable(this));
        return true;
    }    

    /**
     * This undoes the fill. Each in-range cell gets its recorded colour, or else its column's
     * colour, or else 0. Then each column style gets its recorded colour. It needs execute to
     * have run on this instance.
     */
    @Override
    public final boolean undo() {
        executed = false;
        int c;

        final org.apache.poi.ssf.o sheet = this.actionsFactory.getSelection().getWorkbook().getSheetAt(this.sheetIndex);

        final int b = this.range.e();
        final int e = this.range.i();

        if (sheet != null) {
            final Iterator<org.apache.poi.ssf.m> rows = sheet.rowIterator();

            while (rows.hasNext()) {
                final org.apache.poi.ssf.m row = rows.next();
                if (row == null) {
                    continue;
                }

               final Iterator<b_2> qcells = row.cellIterator();
                b_2 cell;

                while (qcells.hasNext()) {
                    cell = qcells.next();
                   final org.apache.poi.ss.util.a ref = new org.apache.poi.ss.util.a(row.getRowNum(), cell.f(), this.sheetIndex);

                    // The range test is the same one execute uses, so only cells in the same
                    // column span are restored.
                    if (cell.f() < b || cell.f() > e) {
                        continue;
                    }

                    int color;

                    // Cells missing from the cell map are looked up by column next. This covers
                    // cells execute skipped or that did not exist then. A column with no entry
                    // gets 0.
                    if (this.cellFillColors.containsKey(ref)) {
                        color = this.cellFillColors.get(ref);
                    } else {
                        c = cell.f();
                       final Integer state = this.rowFillColors.get(c);
                        if (state != null) {
                            color = state;
                        } else {
                            color = 0;
                        }
                    }
                   final QSCell2003 qsCell = this.actionsFactory.getSelection().getCell(ref, false, this.sheetIndex);
                    // A merged cell is only restored when isCellInRange holds for it,
                    // unless range.c() is true.
                    if (this.actionsFactory.getActiveSheet().hasMergedRange(ref) && !this.range.c()) {
                        if (!this.actionsFactory.getSheetController().isCellInRange(ref, this.range)) {
                            continue;
                        }
                    }
                    qsCell.setFillColorIndex(color);
                    this.actionsFactory.getActiveSheet().refreshSheetView();
                }
            }
        }

        final org.apache.poi.ssf.p wb = this.actionsFactory.getSelection().getWorkbook();
        final org.apache.poi.ssf.o s = wb.getSheetAt(this.sheetIndex);
        final int b1 = this.range.e();
        final int e1 = this.range.i();
        // Column styles are restored after the cells, using the colour stored for each column. A
        // stored 0 gives a, r, g and b all equal to 0.
        for (int i = b1; i <= e1; i++) {
            this.actionsFactory.getSelection().updateColumn(c = i);
            this.actionsFactory.getActiveSheet().refreshSheetView();
            final org.apache.poi.ssf.d style = wb.createCellStyle(s.j(c));
            if (style != null) {
               final Integer rc = this.rowFillColors.get(new Integer(c));
                final int color = rc.intValue();
                final int a = Color.alpha(color);
                final int r = Color.red(color);
                final int g = Color.green(color);
                final int b2 = Color.blue(color);

                style.a(wb, a, r, g, b2);
                s.h(c, wb.addCellStyle(style));
            }
        }

        this.actionsFactory.getSelection().refreshColumns(b1, e1);
        // Like execute, undo ends by posting UI work and returns true.
        this.actionsFactory.getSheetController().runOnUi(new ColumnsFillUnconditionalRunnable(this));
        return true;
    }

    @Override
    public final void restoreState(final JSONObject json) throws JSONException {
        // A null object leaves every field unchanged.
        if (json != null) {
            super.restoreState(json);
            // Without the key, the current newFillColor is kept.
            if (json.has("newFillColor")) {
                newFillColor = json.getInt("newFillColor");
            }

            // Only newFillColor comes from JSON. The column map is reset, and the cell map is
            // rebuilt by execute.
            rowFillColors = new HashMap<Integer, Integer>();
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Only actionId, newFillColor and the superclass fields are written. The transient maps
        // are not.
        final JSONObject json = super.toJson();
        json.put("actionId", this.getClass().getCanonicalName());
        json.put("newFillColor", newFillColor);

        return json;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Combines the superclass hash with the raw colour int, matching the fields that equals
        // compares.
        result = prime * result + newFillColor;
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
        // Exact class equality means a subclass instance never equals this class, even with the
        // same colour.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ColumnsFillAction other = (ColumnsFillAction) obj;
        if (newFillColor != other.newFillColor) {
            return false;
        }
        return true;
    }
}
