/*
 * Chart factory used for workbooks that are not XLSX, and it builds nothing. Its createChart,
 * createSeries, finishChart and duplicateChart return null, and its applySeriesName and
 * onChartRemoved do nothing. ChartFactory picks it in setWorkbook whenever the sheet reports a
 * format other than XLSX.
 */
package com.qo.android.quicksheet.chart.factory;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.a.g;
import org.apache.poi.ssf.a.u;

final class NullChartFactory extends BaseChartFactory {

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final g createChart(int type, a chartPos) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final u createSeries(g model, b range, int seriesType, int row) {
		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void applySeriesName(String title, u series, b range, int row) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final g finishChart(g model) {
		return null;
	}

	@Override
	public final void onChartRemoved(g chartModel) {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final g duplicateChart(g chartModel, int droppedAt) {
		return null;
	}

}
