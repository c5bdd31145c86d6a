/*
 * Keeps snapshots so that chart data and chart positions can be put back after a cell operation.
 * captureCharts records one ChartSnapshotKey for each u in the e() list of every g that
 * findGridsByRange returns. restoreCharts re-reads the workbook values for each key's ranges,
 * writes them onto the matching u, empties the map and refreshes the charts once.
 * captureChartPositions and restoreChartPositions do the same for anchors, using a separate map
 * that holds the two CellAnchor corners of each chart on a sheet. Each restore only acts on what
 * the matching capture stored.
 */
package com.qo.android.quicksheet.actions.charts;

import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.drawing.AnchorPair;
import com.qo.android.quicksheet.drawing.CellAnchor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.a.g;
import org.apache.poi.ssf.a.u;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.p;

public class ChartSaveRestoreAction {
    /**
     * ChartSnapshotKey overrides neither equals nor hashCode, so every put adds a new entry, even
     * for a u that was captured before.
     */
    private final HashMap<ChartSnapshotKey, g> savedCharts = new HashMap<>();
    /**
     * A second capture of an equal g replaces its earlier anchor pair.
     */
    private final HashMap<g, AnchorPair> savedChartPositions = new HashMap<>();

    final ActionsFactory actionsFactory;

    public ChartSaveRestoreAction(ActionsFactory actionsFactory) {
        this.actionsFactory = actionsFactory;
    }

    /**
     * Null results from findGridsByRange are skipped, and a g whose e() list is empty contributes
     * no key.
     */
    public final void captureCharts(b range) {
        for (g chart : actionsFactory.getWorkbookController().getChartController().findGridsByRange(range))
            if (chart != null) {
                for (u s : chart.e()) {
                    // Building the key resolves its four ranges now, so the restore later uses the
                    // ranges as they were at capture time.
                    savedCharts.put(new ChartSnapshotKey(this, s), chart);
                }
            }
    }

    /**
     * For each key, the values are written onto every u in the saved g's e() list that equals the
     * key's u.
     */
    public final void restoreCharts() {
        for (HashMap.Entry<ChartSnapshotKey, g> item : savedCharts.entrySet()) {
            ChartSnapshotKey key = item.getKey();
            u restoringSheet = key.chart;
            g chartToRestore = item.getValue();

            if (restoringSheet != null) {
                if (restoringSheet.D()) {
                    chartToRestore.a(restoringSheet);
                    restoringSheet.ak_();
                }
                for (u sheet : chartToRestore.e()) {
                    if (sheet != null && sheet.equals(restoringSheet)) {
                        b valuesRange = key.valuesRange;
                        // Each of the four ranges is optional; a null range leaves that part of
                        // the u unchanged.
                        if (valuesRange != null) {
                            p wb = actionsFactory.getWorkbookController().getWorkbook();
                            Map<Integer, Double> map = actionsFactory.getWorkbookController().getNumericValues(valuesRange);
                            // The range's j() is used as a sheet index, as in
                            // captureChartPositions, so the name comes from the range's own sheet.
                            String sheetName = wb.g_(valuesRange.j());
                            sheet.a(sheetName, valuesRange);
                            sheet.a(map);
                            // The count passed is the number of values read, narrowed to short.
                            sheet.b((short) map.size());
                        }
                        b labelsRange = key.labelsRange;
                        if (labelsRange != null) {
                            p wb = actionsFactory.getWorkbookController().getWorkbook();
                            String sheetName;
                            Map<Integer, String> map = actionsFactory.getWorkbookController().getStringValues(labelsRange);
                            sheetName = wb.g_(labelsRange.j());
                            sheet.b(map);
                            sheet.b(sheetName, labelsRange);

                        }
                        b titleRange = key.titleRange;
                        if (titleRange != null) {
                            Map<Integer, String> map = actionsFactory.getWorkbookController().getStringValues(titleRange);
                            String title = null;
                            // The title is the value of the first key the map's iterator yields,
                            // so which one wins depends on the map that getStringValues returns;
                            // for an empty map, a(null) is still called.
                            if (map.size() > 0) {
                                Iterator<Integer> iterator = map.keySet().iterator();
                                if (iterator != null && iterator.hasNext()) title = map.get(iterator.next());
                            }
                            sheet.a(title);
                        }
                        b categoryRange = key.categoryRange;
                        if (categoryRange != null) {
                            p wb = actionsFactory.getWorkbookController().getWorkbook();
                            String sheetName;
                            Map<Integer, Double> map = actionsFactory.getWorkbookController().getNumericValues(categoryRange);
                            sheetName = wb.g_(categoryRange.j());
                            sheet.c(map);
                            sheet.c(sheetName, categoryRange);
                        }
                    }
                }
            }
        }
        // The map is emptied only after every entry is applied, so a second restore without a new
        // capture writes nothing and only refreshes the charts.
        savedCharts.clear();
        // The refresh runs once for the whole batch rather than once per chart.
        actionsFactory.getWorkbookController().refreshCharts();
    }

    /**
     * Saves the anchors of all charts on the sheet of the given range
     */
    public final void captureChartPositions(b cellRange) {
        // Without a factory or workbook controller this returns early and leaves the saved
        // positions as they were.
        if (actionsFactory == null || actionsFactory.getWorkbookController() == null) {
            return;
        }
        p wrkBook = actionsFactory.getWorkbookController().getWorkbook();
        // Only the range's sheet index is used: every chart on that sheet is captured, whatever
        // rows and columns the range covers.
        o sheet = wrkBook.getSheetAt(cellRange.j());
        if (sheet == null) {
            return;
        }
        for (g chart : sheet.getCharts()) {
            if (chart == null) {
                continue;
            }
            // from is built from the chart's p, o, s and t, and to from r, q, u and v, both tagged
            // with the range's sheet index; restoreChartPositions writes them back through the
            // anchor getters.
            CellAnchor from = new CellAnchor(cellRange.j(), chart.p(), chart.o(), chart.s(), chart.t());
            CellAnchor to = new CellAnchor(cellRange.j(), chart.r(), chart.q(), chart.u(), chart.v());
            savedChartPositions.put(chart, new AnchorPair(from, to));
        }
    }

    /**
     * The map is not emptied here, so calling this again writes the same positions once more.
     */
    public final void restoreChartPositions() {
        for (HashMap.Entry<g, AnchorPair> entry : savedChartPositions.entrySet()) {
            g sheetModel = entry.getKey();
            AnchorPair anchorPair = entry.getValue();
            CellAnchor from = anchorPair.getFrom();
            CellAnchor to = anchorPair.getTo();

            sheetModel.c(from.getRow());
            sheetModel.d(from.getCol());
            sheetModel.a(from.getOffsetX());
            sheetModel.b(from.getOffsetY());

            sheetModel.e(to.getRow());
            sheetModel.f(to.getCol());

            sheetModel.c(to.getOffsetX());
            sheetModel.d(to.getOffsetY());
        }
    }

}
