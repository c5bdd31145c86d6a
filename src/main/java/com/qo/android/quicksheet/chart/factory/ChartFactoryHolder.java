package com.qo.android.quicksheet.chart.factory;

/**
 * Holds the shared ChartFactory, built when this class is first loaded.
 */
final class ChartFactoryHolder {
	static final ChartFactory instance=new ChartFactory();
}
