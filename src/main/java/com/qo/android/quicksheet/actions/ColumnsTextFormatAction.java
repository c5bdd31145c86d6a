/*
 * Applies one font to a range of columns and restores the old fonts on undo. execute stores a font
 * for each index from range.e() to range.i() from the column style, or a new font from createFont.
 * It then calls applyColumnFormat, stores and replaces each in-range cell's font, and sets the new
 * font on the column styles. Row heights are then recomputed by refreshRowLayout. undo restores
 * cells from the cell map, then the column map, then a new font, and restores column styles before
 * recomputing heights again. The transient maps come only from execute, so undo needs execute to
 * have run on this same instance.
 */
package com.qo.android.quicksheet.actions;

import org.apache.poi.ssf.util.ValueFormatter;

import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.actions.util.JSONUtilityClass;
import com.qo.android.quicksheet.utils.RowHeightUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.poi.ssf.IFont;
import org.apache.poi.ssf.IFont.AFFECTED_PROPS;
import org.apache.poi.ssf.b_2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ColumnsTextFormatAction.
 */
public class ColumnsTextFormatAction extends BasicRowColumnFormatAction {

    /** The font. */
    private IFont font;
    
    /** The original font of each column. */
    private transient HashMap<Integer, IFont> rowFonts;
    
    /** The cell fonts. */
    private transient HashMap<org.apache.poi.ss.util.a, IFont> cellFonts;

    /** The affected props. */
    private Set<AFFECTED_PROPS> affectedProps;

    /**
     * Instantiates a new columns text format action.
     */
    public ColumnsTextFormatAction() {
    }

    /**
     * Instantiates a new columns text format action.
     *
     * @param factory the actions factory
     * @param font the font
     * @param affectedProps the affected props
     */
    public ColumnsTextFormatAction(final ActionsFactory factory, final IFont font, final Set<AFFECTED_PROPS> affectedProps) {
        super(factory, factory.getSelection().getSelection(), factory.getSelection().getActiveSheetIndex());
        this.font = font;
        this.affectedProps = affectedProps;
    }

    @Override
    public final boolean execute() {
        executed = false;
        // The column map is replaced on every execute, so an earlier run's entries are never
        // reused.
        rowFonts = new HashMap<Integer, IFont>();
        final int cb = this.range.e();
        final int ce = this.range.i();
        final org.apache.poi.ssf.p workbook = this.actionsFactory.getSelection().getWorkbook();
        final org.apache.poi.ssf.o sheet = workbook.getSheetAt(sheetIndex);

        // we have to record the original font for each column
        IFont c = null;
        for (int i = cb; i <= ce; i++) {
            final org.apache.poi.ssf.d style = sheet.j(i);
            // A column whose style is null, or has no font, is stored with a new font from
            // createFont, so every index in the range gets an entry.
            if (style != null && style.a(workbook) != null) {
                c = style.a(workbook);
            } else {
                c = workbook.createFont();
            }
            rowFonts.put(i, c);
        }

        // Column fonts are captured before this call. Cell fonts are captured after it, in
        // recordOriginalFonts, which also writes the new font to each cell.
        applyColumnFormat();
        recordOriginalFonts();
        for (int i = cb; i <= ce; i++) {
            actionsFactory.getSelection().updateColumn(i);
            final org.apache.poi.ssf.d style = workbook.createCellStyle(sheet.j(i));
            if (style != null) {
                style.a(font);
                sheet.h(i, workbook.addCellStyle(style));
            }
        }

        // Heights are recomputed only after both cells and column styles carry the new font, so
        // each row is adjusted with the new fonts in place.
        refreshRowLayout(workbook, sheet);

        actionsFactory.getSheetController().runOnUi(new ColumnsTextFormatRefresh(this));
        return true;
    }

    private void refreshRowLayout(final org.apache.poi.ssf.p workbook, final org.apache.poi.ssf.o sheet) {
        // The height is taken at sheetIndex and range.e(), then used as the sheet's default row
        // height.
        float rowHeight = RowHeightUtils.getCellHeight(actionsFactory.getSelection(), sheetIndex, range.e());
        // For workbooks of type org.apache.poi.xssf.usermodel.WorkbookDocument the height goes through
        // ValueFormatter.pointsToColumnWidth first. Other workbooks pass it through as it is.
        sheet.setDefaultRowHeight(workbook instanceof org.apache.poi.xssf.usermodel.WorkbookDocument ? ValueFormatter.pointsToColumnWidth(rowHeight) : rowHeight);
        // Every row in the sheet is adjusted at the current zoom, not only rows that hold cells in
        // the range.
        final Iterator<org.apache.poi.ssf.m> rows = sheet.rowIterator();
        while (rows.hasNext()) {
            final org.apache.poi.ssf.m r1 = rows.next();
            RowHeightUtils.adjustRowHeight(actionsFactory.getSelection(), sheetIndex, r1, actionsFactory.getSelection().getZoomManager().getZoom());
        }
    }

    /**
     * record original font for each cell in the target range and set new font for each cell in the
     * target range.
     */
    private void recordOriginalFonts() {
        cellFonts = new HashMap<org.apache.poi.ss.util.a, IFont>();

        final org.apache.poi.ssf.p workbook = actionsFactory.getSelection().getWorkbook();
        final org.apache.poi.ssf.o sheet = workbook.getSheetAt(sheetIndex);
        final int b = this.range.e();
        final int e = this.range.i();

        // check for cells in the target-range
        if (sheet != null) {
            final Iterator<org.apache.poi.ssf.m> rows = sheet.rowIterator();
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
                    final org.apache.poi.ss.util.a ref = new org.apache.poi.ss.util.a(row.getRowNum(), cell.f(), sheetIndex);
                    final QSCell2003 qsCell = actionsFactory.getSelection().getCell(ref, true, sheetIndex);
                    // A merged cell, when range.c() is false, is only handled if isCellInRange
                    // accepts it. Otherwise it keeps its font and gets no entry.
                    if (actionsFactory.getActiveSheet().hasMergedRange(ref) && !this.range.c()) {
                        if (!actionsFactory.getSheetController().isCellInRange(ref, this.range)) {
                            continue;
                        }
                    }

                    if (qsCell == null) {
                        continue;
                    }
                    final org.apache.poi.ssf.d style = qsCell.getCellStyle();
                    // A cell without a style gets no entry in the cell map, so undo gives it its
                    // column's stored font instead.
                    if (style != null) {
                       final IFont font1 = style.a(workbook);
                        cellFonts.put(ref, font1);
                    }

                    // Only the properties in affectedProps are passed on. The font stored above is
                    // the cell's whole font from before this write.
                    qsCell.applyFont(font, affectedProps, null);
                    actionsFactory.getActiveSheet().refreshSheetView();
                }
            }
        }

        // Queued once for the whole range after the loop ends.
        actionsFactory.queueCellUpdate(this.range, sheetIndex);
    }

    /**
     * This undoes the font. Each in-range cell gets its recorded font, or else its column's font,
     * or else workbook.u(). Then the column styles get their recorded fonts and row heights are
     * recomputed. It needs execute to have run on this instance.
     */
    @Override
    public final boolean undo() {
        executed = false;
        int c;

        // Undo passes all seven properties, so every one of them comes from the stored font. A
        // bold-only change therefore also resets face, size, colour and the other styles to their
        // stored values.
        final Set<AFFECTED_PROPS> affectedProps1 = new HashSet<AFFECTED_PROPS>();
        affectedProps1.add(AFFECTED_PROPS.BOLD);
        affectedProps1.add(AFFECTED_PROPS.ITALIC);
        affectedProps1.add(AFFECTED_PROPS.UNDERLINE);
        affectedProps1.add(AFFECTED_PROPS.STRIKE);
        affectedProps1.add(AFFECTED_PROPS.FONTFACE);
        affectedProps1.add(AFFECTED_PROPS.FONTSIZE);
        affectedProps1.add(AFFECTED_PROPS.FONTCOLOR);

        final org.apache.poi.ssf.p workbook = actionsFactory.getSelection().getWorkbook();
        final org.apache.poi.ssf.o sheet = workbook.getSheetAt(sheetIndex);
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
                   final org.apache.poi.ss.util.a ref = new org.apache.poi.ss.util.a(row.getRowNum(), cell.f(), sheetIndex);
                    if (cell.f() < b || cell.f() > e) {
                        continue;
                    }
                    final IFont f;

                    // Lookup order is cell map, then column map, then a new font from createFont.
                    // Cells with no style at execute time take the column path.
                    if (cellFonts.containsKey(ref)) {
                        f = cellFonts.get(ref);
                    } else {
                        c = cell.f();
                        IFont f1 = rowFonts.get(c);
                        if (f1 == null) {
                            f1 = workbook.createFont();
                        }
                        f = f1;
                    }

                    final QSCell2003 qsCell = actionsFactory.getSelection().getCell(ref, true, sheetIndex);
                    if (actionsFactory.getActiveSheet().hasMergedRange(ref) && !this.range.c()) {
                        if (!actionsFactory.getSheetController().isCellInRange(ref, this.range)) {
                            continue;
                        }
                    }
                    if (qsCell == null) {
                        continue;
                    }
                    qsCell.applyFont(f, affectedProps1, null);
                    actionsFactory.getActiveSheet().refreshSheetView();
                }
            }
        }

        final org.apache.poi.ssf.p workbook1 = actionsFactory.getSelection().getWorkbook();
        final org.apache.poi.ssf.o sheet1 = workbook1.getSheetAt(sheetIndex);
        final int b1 = this.range.e();
        final int e1 = this.range.i();
        // Column styles get back the fonts stored per column. execute stored one for every index
        // in the same range.
        for (int i = b1; i <= e1; i++) {
            actionsFactory.getSelection().updateColumn(c = i);
            actionsFactory.getActiveSheet().refreshSheetView();
            final org.apache.poi.ssf.d style = workbook1.createCellStyle(sheet1.j(c));
            if (style != null) {
                final IFont font = rowFonts.get(Integer.valueOf(c));
                style.a(font);
                sheet1.h(c, workbook1.addCellStyle(style));
            }
        }

        // Heights are recomputed with the restored fonts, in the same way as in execute.
        refreshRowLayout(workbook1, sheet1);

        actionsFactory.getSheetController().runOnUi(new ColumnsTextFormatApplier(this, b1, e1));
        return true;
    }

    @Override
    public final void restoreState(final JSONObject json) throws JSONException {
        if (json != null) {
            super.restoreState(json);

            // getJSONArray throws JSONException when the key is absent, so a saved action must
            // contain this array.
            final JSONArray affectedPropertyJsonArray = json.getJSONArray("affectedPropertyArray");

            for (int afpropsIt = 0; afpropsIt < affectedPropertyJsonArray.length(); afpropsIt++) {
                final JSONObject affectedPropertyJson = affectedPropertyJsonArray.getJSONObject(afpropsIt);
                if (affectedPropertyJson != null) {
                    // An entry without the key falls back to 0 before it is mapped.
                    int affectedProperty = 0;

                    if (affectedPropertyJson.has("affectedProperty")) {
                        affectedProperty = affectedPropertyJson.getInt("affectedProperty");
                    }

                    // The set is made only when the first non-null entry appears. With an empty
                    // array and no earlier set, affectedProps stays null. A LinkedHashSet keeps
                    // the order read from JSON.
                    if (affectedProps == null) {
                        affectedProps = new LinkedHashSet<AFFECTED_PROPS>();
                    }

                    // Values that toAffectedProp cannot map are dropped. The others are added to
                    // any set already present.
                    final AFFECTED_PROPS prop = JSONUtilityClass.toAffectedProp(affectedProperty);
                    if (prop != null) {
                        affectedProps.add(prop);
                    }
                }
            }

            // getJSONObject throws when fontObject is missing. The font is rebuilt with
            // jsonToFont.
            final JSONObject  fontJsonObject = json.getJSONObject("fontObject");
            font = jsonToFont(fontJsonObject);
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        final JSONObject json = super.toJson();
        json.put("actionId", this.getClass().getCanonicalName());

        final Iterator<AFFECTED_PROPS> it = affectedProps.iterator();

        final JSONArray affectedPropertyJsonArray = new JSONArray();

        while (it.hasNext()) {
            final AFFECTED_PROPS ap = it.next();

            final JSONObject affectedPropertyJson = new JSONObject();

            // Properties are saved by ordinal, and restoreState turns them back through
            // toAffectedProp. The numbers therefore depend on the enum's declaration order.
            affectedPropertyJson.put("affectedProperty", ap.ordinal());

            affectedPropertyJsonArray.put(affectedPropertyJson);
        }

        json.put("affectedPropertyArray", affectedPropertyJsonArray);

        // The font goes through fontToJson, the counterpart of the jsonToFont call in
        // restoreState.
        final JSONObject fontJsonObject = fontToJson(font);
        json.put("fontObject", fontJsonObject);

        return json;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // A null set or font adds 0, in line with equals treating two nulls as equal.
        result = prime * result + ((affectedProps == null) ? 0 : affectedProps.hashCode());
        result = prime * result + ((font == null) ? 0 : font.hashCode());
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
        // Exact class equality means a subclass never equals this class, even with the same font
        // and properties.
        if (getClass() != obj.getClass()) {
            return false;
        }
        ColumnsTextFormatAction other = (ColumnsTextFormatAction) obj;
        if (affectedProps == null) {
            if (other.affectedProps != null) {
                return false;
            }
        } else if (!affectedProps.equals(other.affectedProps)) {
            return false;
        }
        if (font == null) {
            if (other.font != null) {
                return false;
            }
        } else if (!font.equals(other.font)) {
            return false;
        }
        return true;
    }
}
