/*
 * Holds one u together with the four ranges resolved from it when the key is built: values from
 * e(), labels from g(), title from s() and category from f(), each passed through
 * android.support.v4.content.a.a with the workbook controller. With no equals or hashCode, keys
 * compare by identity.
 */
package com.qo.android.quicksheet.actions.charts;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.a.u;

final class ChartSnapshotKey {
    final u chart;
    /**
     * Any of the four ranges can be null, and ChartSaveRestoreAction.restoreCharts then skips that
     * part.
     */
    final b valuesRange;
    final b labelsRange;
    final b titleRange;
    final b categoryRange;

    ChartSnapshotKey(ChartSaveRestoreAction action, u chart) {
        this.chart = chart;
        this.valuesRange = android.support.v4.content.a.a(action.actionsFactory.getWorkbookController(), chart.e());
        this.labelsRange = android.support.v4.content.a.a(action.actionsFactory.getWorkbookController(), chart.g());
        this.titleRange = android.support.v4.content.a.a(action.actionsFactory.getWorkbookController(), chart.s());
        this.categoryRange = android.support.v4.content.a.a(action.actionsFactory.getWorkbookController(), chart.f());
    }

    @Override
    public String toString() {
        String str;
        if (this.chart.c() != null) {
            String chartStr = String.valueOf(this.chart.c());
            String rangeStr = String.valueOf(this.valuesRange);
            str = new StringBuilder(chartStr.length() + 3 + rangeStr.length()).append("[").append(chartStr).append(":").append(rangeStr).append("]").toString();
        } else {
            String rangeStr = String.valueOf(this.valuesRange);
            str = new StringBuilder(rangeStr.length() + 2).append("[").append(rangeStr).append("]").toString();
        }
        return str;
    }
}
