package com.qo.android.quicksheet.actions.drawing;

import com.qo.android.quickcommon.undoredo.Undoable;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.chart.factory.ChartFactory;
import com.qo.android.quicksheet.drawing.ShapeBounds;

import java.util.ListIterator;

import org.apache.poi.ssf.a.g;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * execute performs the type change and undo reverts it. Each moves drawingKey to the
 * replacement chart's hash so that the next call can find it.
 */
public class ChangeTypeChartAction extends BaseDrawingAction implements Undoable {
    /**
     * Transient; the hash of the chart that the last replacement removed from the list.
     */
    private transient int oldChartHash;
    private transient int oldTypeChart;
    private int newTypeChart;
    /**
     * Drives isFinished.
     */
    private transient boolean finished = false;

    public ChangeTypeChartAction() {
        this.controller = ActionsFactory.getInstance().getSheetController();
        this.sheet = ActionsFactory.getInstance().getWorkbookController();
    }

    public ChangeTypeChartAction(int drawingKey, int newTypeChart) {
        this.controller = ActionsFactory.getInstance().getSheetController();
        this.sheet = ActionsFactory.getInstance().getWorkbookController();
        this.sheetIndex = this.sheet.getActiveSheetIndex();
        // Type 1 is the only type that either switch acts on.
        this.drawingType = 1;
        this.newTypeChart = newTypeChart;
        this.drawingKey = drawingKey;
    }

    @Override
    public final boolean execute() {
        boolean result = false;
        this.finished = false;
        switch (this.drawingType) {
            case 1:
                g oldChart = this.replaceChart(this.newTypeChart);
                // No chart with this key, or the factory returned null: nothing changed, and the
                // result is false.
                if (oldChart == null) {
                    this.finished = true;
                }
                if (oldChart != null) {
                    this.oldTypeChart = oldChart.j();
                    this.sheet.setModified();
                    this.controller.refresh();
                    this.finished = true;
                    result = true;
                }
                break;
            // Other drawing types are a no-op reported as success.
            default:
                this.finished = true;
                result = true;
                break;
        }
        return result;
    }

    @Override
    public final boolean undo() {
        boolean result = false;
        this.finished = false;
        switch (this.drawingType) {
            case 1:
                // replaceChart overwrites oldTypeChart with the current type, and newTypeChart
                // then mirrors the returned chart, so the two swap roles for the next call. Unlike
                // execute, this does not mark the sheet modified.
                g newChart = this.replaceChart(this.oldTypeChart);
                if (newChart == null) {
                    this.finished = true;
                }
                if (newChart != null) {
                    this.newTypeChart = newChart.j();
                    this.controller.refresh();
                    this.finished = true;
                    result = true;
                }
                break;
            default:
                this.finished = true;
                result = true;
                break;
        }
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
        if (json.has("newTypeChart")) {
            this.newTypeChart = json.getInt("newTypeChart");
        }
        if (json.has("oldTypeChart")) {
            this.oldTypeChart = json.getInt("oldTypeChart");
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put("actionId", getClass().getCanonicalName());
        result.put("sheetIndex", this.sheetIndex);
        result.put("drawingType", this.drawingType);
        result.put("drawingKey", this.drawingKey);
        result.put("newTypeChart", this.newTypeChart);
        result.put("oldTypeChart", this.oldTypeChart);
        return result;
    }

    /**
     * Replaces the chart with the current drawing key by a chart of the given type.
     * Returns the replaced chart, or null if nothing was replaced.
     */
    private g replaceChart(int newChartType) {
        // Chart identity is its hashCode. The first non-null chart whose hash equals drawingKey is
        // used, and the loop ends there even if the factory returns null.
        ListIterator<g> iterator = this.sheet.getChartManager().getSeries(this.sheetIndex).listIterator();
        while (iterator.hasNext()) {
            g sheetModel = iterator.next();
            if (sheetModel == null) continue;
            int chartHashCode = sheetModel.hashCode();
            if (chartHashCode != this.drawingKey) continue;
            // store old chart type and hash
            this.oldTypeChart = sheetModel.j();
            this.oldChartHash = chartHashCode;
            g newModel = ChartFactory.getInstance().duplicateChart(sheetModel, newChartType);
            if (newModel != null) {
                if (this.controller.getSheetView() != null) {
                    // The list adapter entry is removed under the old hash before the model is
                    // swapped.
                    this.controller.getSheetView().getChartLayerDrawer().invalidatePicture(chartHashCode);
                }
                // substitute model in iterator
                iterator.set(newModel);
                ShapeBounds shapeBounds = this.controller.getDrawingLayer().getBounds();
                // set new chart hashCode
                if (shapeBounds != null) {
                    shapeBounds.setOffset(newModel.hashCode());
                }
                // Must follow the new chart, or the reverse call would not find it.
                this.drawingKey = newModel.hashCode();
                return sheetModel;
            }
            break;
        }
        return null;
    }

    @Override
    public final boolean isFinished() {
        return this.finished;
    }
}
