package com.qo.android.quicksheet.chart;

import java.util.Set;

import org.apache.poi.ssf.a.g;

/**
 * Interface to listen to changes in charts.
 * 
 */
public interface ChartUpdateListener {
    /**
     * Indicates that the given charts have changed.
     */
    public void onChartsChanged(Set<g> charts);

    /**
     * Indicates that a single chart has changed.
     */
    public void onChartChanged(g chart);
}
