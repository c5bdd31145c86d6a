package com.qo.android.quicksheet.chart.factory;

import com.qo.android.quicksheet.QSCell2003;
import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.chart.ChartHost;
import com.qo.logger.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.util.a;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.a.g;
import org.apache.poi.ssf.a.u;
import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Template for chart builders. findChart creates the model, adds one series per row of the range,
 * then lets the subclass finish it. setWorkbook must be called first, because fillSeries reads
 * through the sheet field.
 */
public abstract class BaseChartFactory implements ChartHost {

	protected SheetController2 sheet;
	
	/**
	 * Default values, kept until onSheetRemoved and onSheetChanged overwrite them.
	 */
	protected int seriesStartRow=3;
	protected int seriesLimit = 7;
	
	BaseChartFactory() {
	}
	
	@Override
	public final void setWorkbook(SheetController2 sheet) {
		this.sheet = sheet;
	}

	/**
	 * @return chart model built from the given range, or null if the chart type is not supported
	 */
	@Override
	public g findChart(int type, b chartRange) {
		a chartPos = new a(chartRange.d(), chartRange.e(), chartRange.j());
		// Stays null when createChart throws, so an unsupported type yields null.
		g model = null;
		try {
			model = createChart(type, chartPos);
			for (u s : buildSeries(model, chartRange)) {
				model.a(s);
			}
			
			// The returned model replaces the one built so far, and a subclass may return another
			// instance or null.
			model = finishChart(model);
		}
		catch (ChartNotSupportedException e) {
			int chartType = e.getChartType();
			Logger2.error("Can't create chart type: " + chartType);
		}
		
		return model;
	}
	
	/**
	 * Creates one series for each row of the given range
	 * @param model
	 * @param range
	 */
	protected final List<u> buildSeries(g model, b range) {
		List<u> result = new ArrayList<u>();
		int startRow = range.e();
					
		// When the model type passes XPOIChart.r and the range spans more than one row, the first
		// row is skipped as labels. A single-row range keeps its only row as data.
		if (XPOIChart.isStockChartType(model.j()) && 
				(range.e() != range.i()))
		{
			startRow++; // first row holds the series labels
		}
		
		// Series are numbered from 1 in row order. For example, rows 5..7 with a label row give
		// series 1 and 2 for rows 6 and 7.
		int seriesIndex = 1;
		for (int i = startRow; i <= range.i(); i++) {
			u series =createSeries(model, range, seriesIndex, i);
			seriesIndex++;
			result.add(series);
		}
		
		return result;
	}
	

	
	/**
	 * @param seriesType - index of the series, used in the default title
	 * @param range - current calculated chart-range in sheet
	 */
	protected final void fillSeries(g model, u series, b range,
			int seriesType, int rowNumber) 
		{
			range.b();
			// The values range is one row wide and spans the first to the last column of the
			// range.
			b iRange = new b(range.d(), rowNumber, range.f(), rowNumber, range.j());
			
			// Default title used when the first cell is not a label, for example "Series3".
			String title="Series"+seriesType;
			QSCell2003 titleCell =sheet.getCell(range.d(), rowNumber, range.j(), false);
			
			if (isLabelCell(titleCell))
			{
				try
				{
					// Failures are swallowed. If reading the label fails, the default title stays.
					// If applying it fails, the label is still used as the title.
					title = titleCell.getCell().q();
					applySeriesName(title, series, range, rowNumber);
				}
				catch(Exception e)
				{
				}

				// Only when more than one column exists, so the values range never becomes empty.
				if (range.d() < range.f()) {
					iRange = new b(range.d()+1, rowNumber, range.f(), rowNumber, range.j()); // exclude the title cell from the values
				}
			}
			
		Map<Integer, Double> values = sheet.getNumericValues(iRange);
			series.a(sheet.getWorkbook().g_(range.j()), iRange);
			series.a(values);
			// The point count comes from the values map and is cast to short.
			series.b((short) values.size());
			
			series.a(title);
					
			// Same label-row test as buildSeries. The style is read from the first row of the
			// range.
			if (XPOIChart.isStockChartType(model.j()) && 
					(range.e() != range.i())) {
				b labelRange = new b(range.d(), range.e(), range.f(), range.e(), range.j());
				series.b(sheet.getStringValues(labelRange));
			}

		}

	protected final boolean hasLabelAt(int c, int r, int sheet) {
		QSCell2003 cell =this.sheet.getCell(c, r, sheet, false);
		
		return isLabelCell(cell);
	}

	/**
	 * The wrapped cell may be null, but the QSCell2003 itself must not be.
	 */
	private static boolean isLabelCell(QSCell2003 cell) {
		return cell.getCell() != null && cell.getCell().h() == 1;
	}
	

	/**
	 * @return new instance of chart model, without any data
	 */
	protected abstract g createChart(int type, a chartPos)
			throws ChartNotSupportedException;
	
	/**
	 * Create series for the given row. Series data range
	 * is not set.
	 * @param model
	 * @param range
	 * @param seriesType
	 * @param row
	 * @return single chart series model
	 */
	protected abstract u createSeries(g model,
			b range, int seriesType, int row);
	
	/**
	 * Set series title
	 * @param title
	 * @param series
	 * @param range
	 * @param row
	 */
	protected abstract void applySeriesName(String title,
			u series, b range, int row);
	
	/**
	 * Called after adding all series.
	 * @param model
	 */
	protected abstract g finishChart(g model);
	
	@Override
	public final void onSheetRemoved(int oldCount)
	{
		this.seriesStartRow=oldCount;
	}
	@Override
	public final void onSheetChanged(int sheetsCount)
	{
		this.seriesLimit=sheetsCount;
	}


}
