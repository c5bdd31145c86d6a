/*
 * Callback from ChartRangeTracker mapping old ranges to new ones, null when dropped.
 */
package com.qo.android.quicksheet.chart;

import java.util.Map;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.a.g;

public interface RangeMapListener {
    void onRangeMapChanged(g sheetModel, Map<b, b> ranges);
}
