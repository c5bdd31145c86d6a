/*
 * Undoable insertion of a chart that ChartFactory.findChart builds from a chart id and a cell
 * range, with drawingKey set to the chart's hash code. For type 1, execute calls clearChart and
 * undo calls commitChart with that key. execute calls super.undoDrawingChange, so it takes the
 * base class's refresh or sheet-switch path, while undo uses this class's override, which only
 * deactivates the drawing layer and resets the active chart type. The range is saved as four
 * coordinates and rebuilt with the saved sheet index.
 */
package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.chart.factory.ChartFactory;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.a.g;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * execute adds the chart again and undo removes it. The constructor with chartId
 * already creates the chart and adds it before either runs.
 */
public class InsertDrawingAction extends BaseDrawingAction implements Undoable {
    /**
     * This is reset at the start of execute and set only when a chart is available; undo never
     * changes it.
     */
    private transient boolean executed = false;
    /**
     * Not written by toJson. After restoreState it is null, so execute rebuilds it from
     * chartId and range.
     */
    private g chart;
    /**
     * This is passed to ChartFactory.findChart and, after a successful execute, to
     * setActiveChartType.
     */
    private int chartId;
    // cell range the chart is built from
    private b range;

    /**
     * Sets the active sheet and type 1 but no chart or range; restoreState later supplies chartId
     * and range for execute to build from.
     */
    public InsertDrawingAction() {
        this.controller = ActionsFactory.getInstance().getSheetController();
        this.sheet = ActionsFactory.getInstance().getWorkbookController();
        this.sheetIndex = this.sheet.getActiveSheetIndex();
        this.drawingType = 1;
    }

    public InsertDrawingAction(int chartId) {
        this.controller = ActionsFactory.getInstance().getSheetController();
        this.sheet = ActionsFactory.getInstance().getWorkbookController();
        this.sheetIndex = this.sheet.getActiveSheetIndex();
        this.drawingType = 1;
        this.chartId = chartId;
        // The current selection becomes the chart's source range.
        this.range = this.sheet.getSelection();
        this.createChart();
    }

    /**
     * If findChart returns null, nothing is added and drawingKey keeps its previous value.
     */
    private void createChart() {// create a new chart instance
        this.chart = ChartFactory.getInstance().findChart(this.chartId, this.range);
        if (this.chart != null) {
            this.sheet.getChartManager().addChart(this.sheetIndex, this.chart);
            if (this.controller.getSheetView() != null) {
                this.controller.getSheetView().refreshView();
            }
            // clearChart and commitChart are later passed this hash code to reach the chart.
            this.drawingKey = this.chart.hashCode();
        }
    }

    @Override
    public final boolean execute() {
        this.executed = false;
        boolean result = false;
        switch (this.drawingType) {
            case 1:
                // Rebuilding also calls addChart and replaces drawingKey with the new chart's hash
                // code before clearChart uses it.
                if (this.chart == null) {
                    this.createChart();
                }
                if (this.chart != null) {
                    this.sheet.setModified();
                    // super is needed because this class's own undoDrawingChange only deactivates
                    // the layer, while the base version refreshes the drawing or switches to its
                    // sheet.
                    boolean applyChartResult = super.undoDrawingChange(this.sheet.getChartManager().clearChart(this.sheetIndex, this.drawingKey));
                    this.controller.setActiveChartType(this.chartId);
                    this.executed = true;
                    result = applyChartResult;
                    break;
                }
                // no chart could be created: fall through
            default:
                // Other types, and type 1 without a chart, report true without setting executed.
                result = true;
                break;
        }
        return result;
    }

    @Override
    public final boolean undo() {
        boolean result = false;
        switch (this.drawingType) {
            case 1:
                // This goes to the override below, so undo never scrolls or switches sheets; it
                // returns commitChart's result.
                boolean applyChartResult = this.undoDrawingChange(this.sheet.getChartManager().commitChart(this.sheetIndex, this.drawingKey));
                result = applyChartResult;
                break;
        }

        return result;
    }

    @Override
    protected final boolean applyDrawingChange(boolean result) {
        return super.undoDrawingChange(result);
    }

    @Override
    protected final boolean undoDrawingChange(boolean result) {
        this.controller.getDrawingLayer().deactivate();
        this.controller.setActiveChartType(-1);
        return result;
    }

    @Override
    public final void restoreState(JSONObject json) throws JSONException {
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
        if (json.has("chartId")) {
            this.chartId = json.getInt("chartId");
        }
        // A missing coordinate defaults to 0, and the range is rebuilt even with none present, so
        // an empty object gives b(0,0,0,0,sheetIndex).
        int firstCol = json.has("firstCol") ? json.getInt("firstCol") : 0;
        int firstRow = json.has("firstRow") ? json.getInt("firstRow") : 0;
        int lastCol = json.has("lastCol") ? json.getInt("lastCol") : 0;
        int lastRow = json.has("lastRow") ? json.getInt("lastRow") : 0;
        // sheetIndex is read above first, so the rebuilt range carries the restored sheet.
        this.range = new b(firstRow, firstCol, lastRow, lastCol, this.sheetIndex);
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("actionId", getClass().getCanonicalName());
        result.put("sheetIndex", this.sheetIndex);
        result.put("drawingType", this.drawingType);
        result.put("drawingKey", this.drawingKey);
        result.put("chartId", this.chartId);
        // Coordinates are written only when a range exists; e, d, i and f are saved as firstCol,
        // firstRow, lastCol and lastRow, which restoreState passes to b in row, column, row,
        // column order.
        if (this.range != null) {
            result.put("firstCol", this.range.e());
            result.put("firstRow", this.range.d());
            result.put("lastCol", this.range.i());
            result.put("lastRow", this.range.f());
        }
        return result;
    }

    @Override
    public final boolean isFinished() {
        return this.executed;
    }
}
