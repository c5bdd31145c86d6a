/*
 * Callback from ChartRangeTracker naming the models with ranges on a renamed tab.
 */
package com.qo.android.quicksheet.chart;

import java.util.Set;

import org.apache.poi.ssf.a.g;

public interface SheetRenameListener {
    void onSheetRenamed(Set<g> affectedGrids, int tabIndex, String name);
}
