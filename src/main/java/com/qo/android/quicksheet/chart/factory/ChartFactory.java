/*
 * Exposes one shared ChartHost that forwards chart requests to a delegate chosen by the workbook's
 * format. setWorkbook must run first: it picks ChartTypeFactory for an XLSX sheet or
 * NullChartFactory for any other, hands the sheet on, and registers this factory with the sheet's
 * chart manager. Until then findChart throws, while the chart-removed, duplicate and sheet
 * callbacks do nothing or return null. A static list of type codes backs isUnsupported.
 */
package com.qo.android.quicksheet.chart.factory;

import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.chart.ChartHost;

import java.util.ArrayList;

import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.a.g;

public final class ChartFactory implements ChartHost{
	
	/**
	 * Null until setWorkbook runs, and replaced by a fresh factory on each later call.
	 */
	private ChartHost delegate;
	/** Chart type codes the factory cannot build or change (isUnsupported) */
	private static ArrayList<Integer> supportedChartTypes = new ArrayList<Integer>();

	
	static {
		supportedChartTypes.add(62);
		supportedChartTypes.add(63);
		supportedChartTypes.add(64);
		supportedChartTypes.add(65);
		supportedChartTypes.add(65);
		supportedChartTypes.add(66);
		supportedChartTypes.add(67);
		supportedChartTypes.add(68);
		supportedChartTypes.add(69);
		supportedChartTypes.add(70);
		supportedChartTypes.add(71);
		supportedChartTypes.add(73);
		supportedChartTypes.add(74);
		supportedChartTypes.add(72);
		supportedChartTypes.add(71);
	}
	
	@Override
	public final g findChart(final int type, final b chartRange) {
		if(delegate == null)
			throw new IllegalStateException("Original chart factory is not inited");
		
		return delegate.findChart(type, chartRange);
	}
	
	public static ChartHost getInstance() {
		// The holder class builds the instance when it is first loaded, so every caller shares one
		// delegate.
		return ChartFactoryHolder.instance;
	}
	
	ChartFactory() {
		
	}
	
	@Override
	public final void setWorkbook(SheetController2 sheet)
	{
			// An XLSX sheet gets ChartTypeFactory, any other sheet gets NullChartFactory.
			// Calling again replaces the delegate and registers again.
			if(sheet.isXlsxFormat())
				delegate = new ChartTypeFactory();
			else
				delegate = new NullChartFactory();
			
			delegate.setWorkbook(sheet);
			sheet.getChartManager().addListener(this);
		}

	@Override
	public final void onChartRemoved(g chartModel) {
		if (delegate != null)
			delegate.onChartRemoved(chartModel);
	}

	public static boolean isUnsupported(int type)
	{
		// The answer is list membership alone, so a code such as 62 returns true.
		return supportedChartTypes.contains(type);
	}

	@Override
	public final g duplicateChart(g chartModel, int droppedAt) {
		return (delegate != null) ? delegate.duplicateChart(chartModel, droppedAt) : null;
	}

	@Override
	public final void onSheetRemoved(int oldCount) {
		if (delegate != null)
			delegate.onSheetRemoved(oldCount);
	}

	@Override
	public final void onSheetChanged(int sheetsCount) {
		if (delegate != null)
			delegate.onSheetChanged(sheetsCount);
	}
	
}
