/*
 * Callback from ChartRangeTracker carrying a model's non-empty list of ranges.
 */
package com.qo.android.quicksheet.chart;

import java.util.List;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.a.g;

public interface RangeListListener {
    void onRangeListChanged(g sheetModel, List<b> ranges);
}
