/*
 * A callback with one method that receives an int chart type.
 */
package com.qo.android.quicksheet.actions;

public interface ChartAction$OnChartSelectedListener {
    void onChartSelected(int chartTypes);
}
