/*
 * Undoable action that unmerges one merged region and can merge it back. The constructor resolves
 * the region on the active sheet, fills in a missing sheet index and snapshots each cell's display
 * text and style index. execute unmerges the region and copies the style of the cell at range.m()
 * onto its cells with four style fields zeroed. It then draws side borders from that style on the
 * region's outer cells and queues the view update. undo writes the snapshot back, merges again,
 * queues an UnmergeCellsTask and is the only method here that sets executed true. Only the
 * region's bounds and sheet index are persisted.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.dialogs.borders.BorderInfo;
import com.qo.android.quicksheet.listeners.BordersChangeListener.AFFECTED_BORDERS;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UnmergeCellsAction implements Undoable, HasActionCallback {
    ActionsFactory actionsFactory;
    /**
     * The merged region acted on. It is null when the constructor gets no range or when the
     * no-argument constructor is used and restoreState has not yet run; with a null region,
     * execute and undo do nothing.
     */
    org.apache.poi.ss.util.b range;
    protected transient boolean executed;
    /**
     * Display text of every cell the region covers, keyed by cell address and captured before
     * unmerging. undo writes these texts back.
     */
    private transient HashMap<org.apache.poi.ss.util.a, String> originalValues;
    /**
     * Style index per cell, taken from the style's y() or from the active sheet's default style
     * index when a cell has no style. undo passes each value to setRotation.
     */
    private transient HashMap<org.apache.poi.ss.util.a, Integer> originalFormatIndexes;
    transient Callback callback;

    /**
     * Leaves range null and takes no snapshot. restoreState later builds the region, and execute
     * snapshots it on its first run.
     */
    public UnmergeCellsAction() {
        executed = false;
        actionsFactory = ActionsFactory.getInstance();
    }

    public UnmergeCellsAction(ActionsFactory factory, org.apache.poi.ss.util.b mergedRange) {
        executed = false;
        actionsFactory = factory;
        // The region is looked up by mergedRange.a().m() on the active sheet, so the stored region
        // is the merged region found there and not the argument itself.
        range = mergedRange != null ? factory.getSelection().getMergedRegionIn(mergedRange.a().m(),
                factory.getSelection().getActiveSheetIndex()) : null;
        if (range != null) {
            // A sheet index of -1 is replaced with the active sheet's index, so every later call
            // passes that index.
            if (range.j() == -1) {
                range.c(factory.getSelection().getActiveSheetIndex());
            }
            // The snapshot is taken now, before any execute, so undo has values for actions built
            // through this constructor.
            snapshotOriginals(range);
        }
    }

    /**
     * Visits every cell address that range.c() yields for the sheet's maximum row and column
     * counts, fetching each cell with true. Each call replaces both maps, so only the latest
     * snapshot is kept.
     */
    private void snapshotOriginals(org.apache.poi.ss.util.b range) {
        int height = actionsFactory.getSelection().getMaxRows();
        int width = actionsFactory.getSelection().getMaxColumns();
        originalValues = new HashMap<org.apache.poi.ss.util.a, String>();
        originalFormatIndexes = new HashMap<org.apache.poi.ss.util.a, Integer>();
        for (org.apache.poi.ss.util.a ca : range.c(height, width)) {
            QSCell2003 cell = actionsFactory.getSelection().getCell(ca, true);
            originalValues.put(ca, cell.getDisplayText());
            org.apache.poi.ssf.d style = cell.getCellStyle();
            int fmt = actionsFactory.getSelection().getActiveSheet().getDefaultStyleIndex();
            if (style != null) {
                fmt = style.y();
            }
            originalFormatIndexes.put(ca, fmt);
        }
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean execute() {
        executed = false;
        if (range != null) {
            // Actions rebuilt by restoreState reach this point without maps, so the snapshot is
            // taken before unmerging. Later runs keep the first snapshot.
            if (originalValues == null || originalFormatIndexes == null) {
                snapshotOriginals(range);
            }
            actionsFactory.getSelection().unmergeRange(range, range.j());
            org.apache.poi.ss.util.b finalRange = range;
            QSCell2003 cell = actionsFactory.getSelection().getCell(finalRange.m(), true);
            // The style of the cell at range.m() is the template for every cell below. If that
            // cell has no style, no cell is restyled and no border is drawn, but the view update
            // is still queued.
            org.apache.poi.ssf.d defaultStyle = cell.getCellStyle();
            int firstRow = finalRange.d();
            int lastRow = finalRange.f();
            int firstCol = finalRange.e();
            int lastCol = finalRange.i();
            QSCell2003 topLeftCell = actionsFactory.getSelection().getCell(finalRange.m(), finalRange.j());
            // Each of the four cells at m(), n(), o() and p() first gets the template with four
            // fields zeroed. It then gets the two border sides named for it, with that side's
            // width and colour taken from the template.
            if (defaultStyle != null) {
                applyFormatWithoutBorders(topLeftCell, defaultStyle);
                addAffectedBorder(topLeftCell, AFFECTED_BORDERS.TOP, defaultStyle.k(), defaultStyle.B());
                addAffectedBorder(topLeftCell, AFFECTED_BORDERS.LEFT, defaultStyle.i(), defaultStyle.z());
                QSCell2003 topRightCell = actionsFactory.getSelection().getCell(finalRange.n(), finalRange.j());
                applyFormatWithoutBorders(topRightCell, defaultStyle);
                addAffectedBorder(topRightCell, AFFECTED_BORDERS.TOP, defaultStyle.k(), defaultStyle.B());
                addAffectedBorder(topRightCell, AFFECTED_BORDERS.RIGHT, defaultStyle.j(), defaultStyle.A());
                QSCell2003 bottomRightCell = actionsFactory.getSelection().getCell(finalRange.o(), finalRange.j());
                applyFormatWithoutBorders(bottomRightCell, defaultStyle);
                addAffectedBorder(bottomRightCell, AFFECTED_BORDERS.BOTTOM, defaultStyle.l(), defaultStyle.C());
                addAffectedBorder(bottomRightCell, AFFECTED_BORDERS.RIGHT, defaultStyle.j(), defaultStyle.A());
                QSCell2003 bottomLeftCell = actionsFactory.getSelection().getCell(finalRange.p(), finalRange.j());
                applyFormatWithoutBorders(bottomLeftCell, defaultStyle);
                addAffectedBorder(bottomLeftCell, AFFECTED_BORDERS.BOTTOM, defaultStyle.l(), defaultStyle.C());
                addAffectedBorder(bottomLeftCell, AFFECTED_BORDERS.LEFT, defaultStyle.i(), defaultStyle.z());
                // Both bounds are excluded, so rows 2 to 5 restyle only rows 3 and 4 in column
                // firstCol. A region one or two rows tall makes this loop and the next do nothing.
                for (int i = firstRow + 1; i < lastRow; i++) {
                    QSCell2003 cell2 = actionsFactory.getSelection().getCell(i, firstCol, finalRange.j(), true);
                    applyFormatWithoutBorders(cell2, defaultStyle);
                    addAffectedBorder(cell2, AFFECTED_BORDERS.LEFT, defaultStyle.i(), defaultStyle.z());
                }
                // Same rows as the previous loop, in column lastCol, with the right border.
                for (int i = firstRow + 1; i < lastRow; i++) {
                    QSCell2003 cell2 = actionsFactory.getSelection().getCell(i, lastCol, finalRange.j(), true);
                    applyFormatWithoutBorders(cell2, defaultStyle);
                    addAffectedBorder(cell2, AFFECTED_BORDERS.RIGHT, defaultStyle.j(), defaultStyle.A());
                }
                // Columns strictly between firstCol and lastCol in row firstRow get the top
                // border. A region one or two columns wide skips this loop and the next.
                for (int i = firstCol + 1; i < lastCol; i++) {
                    QSCell2003 cell2 = actionsFactory.getSelection().getCell(firstRow, i, finalRange.j(), true);
                    applyFormatWithoutBorders(cell2, defaultStyle);
                    addAffectedBorder(cell2, AFFECTED_BORDERS.TOP, defaultStyle.k(), defaultStyle.B());
                }
                // The same columns in row lastRow get the bottom border.
                for (int i = firstCol + 1; i < lastCol; i++) {
                    QSCell2003 cell2 = actionsFactory.getSelection().getCell(lastRow, i, finalRange.j(), true);
                    applyFormatWithoutBorders(cell2, defaultStyle);
                    addAffectedBorder(cell2, AFFECTED_BORDERS.BOTTOM, defaultStyle.l(), defaultStyle.C());
                }
                // Inner cells exist only when the region spans more than two rows and more than
                // two columns; for example, rows 0–2 by columns 0–1 has none. Inner cells get the
                // restyle but no border.
                boolean wipeMiddleCells = Math.abs(lastRow - firstRow) > 1 && Math.abs(lastCol - firstCol) > 1;
                if (wipeMiddleCells) {
                    for (int i = firstRow + 1; i < lastRow; i++) {
                        for (int j = firstCol + 1; j < lastCol; j++) {
                            QSCell2003 cell2 = actionsFactory.getSelection().getCell(i, j, finalRange.j(), true);
                            applyFormatWithoutBorders(cell2, defaultStyle);
                        }
                    }
                }
            }
            // The view refresh goes through runWhenReady. When the region is on a sheet other than
            // the active one, a listener is also added to the quicksheet for the next sheet
            // change.
            actionsFactory.getSheetController().runWhenReady(new UnmergeCellsRunnable(this));
            if (range.j() != actionsFactory.getSelection().getActiveSheetIndex()) {
                actionsFactory.getQuicksheet().addListener(new UnmergeCellsCallback(this));
            }
            // The cell update covers the whole region on the region's own sheet, not the active
            // one.
            actionsFactory.queueCellUpdate(finalRange, finalRange.j());
        }
        return true;
    }

    @Override
    public final boolean undo() {
        // Relies on the maps filled by snapshotOriginals, so it must follow the constructor's
        // snapshot or a run of execute.
        executed = false;
        if (range != null) {
            // Walks the same range.c() cells as snapshotOriginals and writes back each cell's text
            // and style index before merging the region again.
            int height = actionsFactory.getSelection().getMaxRows();
            int width = actionsFactory.getSelection().getMaxColumns();
            for (org.apache.poi.ss.util.a ca : range.c(height, width)) {
                QSCell2003 cell = actionsFactory.getSelection().getCell(ca, true);
                cell.setText(originalValues.get(ca));
                cell.setRotation(originalFormatIndexes.get(ca));
            }
            actionsFactory.getSelection().mergeRange(range, range.j());
            // UnmergeCellsTask is handed to runWhenReady after the merge, and the cell update for
            // the region is queued after that.
            actionsFactory.getSheetController().runWhenReady(new UnmergeCellsTask(this));
            actionsFactory.queueCellUpdate(range, range.j());
            // Undo sets executed itself; execute leaves it false.
            executed = true;
        }
        return true;
    }

    /**
     * Creates a new workbook style from the template, copies the template into it with a(), sets
     * e(), f(), g() and h() to 0, and passes it to addCellStyle. The index returned is applied
     * with setRotation. Each call creates one style, so a region restyles with one new style per
     * cell.
     */
    private void applyFormatWithoutBorders(QSCell2003 cell, org.apache.poi.ssf.d fmt) {
        org.apache.poi.ssf.d style = actionsFactory.getSelection().getWorkbook().createCellStyle(fmt);
        style.a(fmt);
        style.e((short) 0);
        style.f((short) 0);
        style.g((short) 0);
        style.h((short) 0);
        int fmtRot = actionsFactory.getSelection().getWorkbook().addCellStyle(style);
        cell.setRotation(fmtRot);
    }

    /**
     * The colors array is read as four entries passed in order to Color.argb, which takes alpha,
     * red, green and blue. For example, {255, 0, 0, 255} gives opaque blue. A null array gives
     * colour 0.
     */
    private static void addAffectedBorder(QSCell2003 cell, AFFECTED_BORDERS affectedBorder, int width, short[] colors) {
        int color = colors != null ? Color.argb(colors[0], colors[1], colors[2], colors[3]) : 0;
        BorderInfo border = new BorderInfo(affectedBorder, width, color);
        cell.applyBorder(border);
    }

    @Override
    public final void restoreState(JSONObject json) throws JSONException {
        // A null JSON object leaves range unchanged. Otherwise a new region replaces any earlier
        // one, while existing snapshot maps are kept.
        if (json != null) {
            // Missing keys default to 0. No snapshot is taken here; execute takes it on its
            // first run.
            int firstRow = json.has("firstRow") ? json.getInt("firstRow") : 0;
            int firstCol = json.has("firstCol") ? json.getInt("firstCol") : 0;
            int lastRow = json.has("lastRow") ? json.getInt("lastRow") : 0;
            int lastCol = json.has("lastCol") ? json.getInt("lastCol") : 0;
            int sheetIndex = json.has("sheetIndex") ? json.getInt("sheetIndex") : 0;
            range = new org.apache.poi.ss.util.b(firstRow, firstCol, lastRow, lastCol, sheetIndex);
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Writes the region's d(), e(), f(), i() and j() under firstRow, firstCol, lastRow,
        // lastCol and sheetIndex, the same keys restoreState reads back.
        JSONObject json = new JSONObject();
        json.put("actionId", this.getClass().getCanonicalName());
        json.put("firstRow", range.d());
        json.put("firstCol", range.e());
        json.put("lastRow", range.f());
        json.put("lastCol", range.i());
        json.put("sheetIndex", range.j());
        return json;
    }

    /**
     * The hash depends only on the region: 31 plus the region's hash, or 31 when range is null.
     */
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + (range == null ? 0 : range.hashCode());
        return result;
    }

    /**
     * Two actions are equal when they are of the same class and their ranges are both null or
     * equal. Snapshots, flags, factory and callback are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UnmergeCellsAction other = (UnmergeCellsAction) obj;
        if (range == null) {
            if (other.range != null)
                return false;
        } else if (!range.equals(other.range))
            return false;
        return true;
    }

    /**
     * Reports executed. execute always clears it, and in this class only undo sets it to true.
     */
    @Override
    public final boolean isFinished() {
        return executed;
    }
}
