package com.qo.android.quicksheet.chart;

import com.qo.android.quicksheet.SheetController2;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.a.g;

/**
 * Receives notifications about chart and sheet changes.
 */
public interface ChartHost
{
    /**
     * ChartDataManager calls onChartRemoved on every registered host when commitChart reports the
     * chart as removed.
     */
    void setWorkbook(SheetController2 workbook);

    void onSheetRemoved(int sheetIdx);

    void onSheetChanged(int sheetIdx);

    g duplicateChart(g srcChart, int newSheetIndex);

    g findChart(int sheetIndex, b range);

    /**
     * Called when a committed chart was removed.
     */
    void onChartRemoved(g chart);
}
