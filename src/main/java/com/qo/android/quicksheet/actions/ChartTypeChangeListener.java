/*
 * Reacts to a chart type choice by notifying the action's chart-selected listener, storing the id
 * as the action's selected index, and marking it selected in the details control.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quicksheet.chart.dialog.ChartDetailsCallback;
import com.qo.android.quicksheet.chart.dialog.ChartDetailsControl;

/**
 * Listener for changing the chart type.
 */
final class ChartTypeChangeListener implements ChartDetailsCallback {

	private ChartAction action;

	ChartTypeChangeListener(ChartAction action) {
		this.action = action;
	}

	@Override
	public final void onChartTypeSelected(int chartId) {
		action.chartSelectedListener.onChartSelected(chartId);
		action.selectedIndex = chartId;
		ChartDetailsControl.selectItem(chartId);
	}
}
