/*
 * Checked exception that carries the chart type code a factory could not build, read back through
 * getChartType.
 */
package com.qo.android.quicksheet.chart.factory;

public final class ChartNotSupportedException extends Exception {

	private final int chartType;

	public ChartNotSupportedException(int chartType) {
		this.chartType = chartType;
	}

	/**
	 * @return the chartType
	 */
	public final int getChartType() {
		return chartType;
	}
}
