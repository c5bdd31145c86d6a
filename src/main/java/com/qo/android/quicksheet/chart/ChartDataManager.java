/*
 * Keeps sheet charts in step with edits to the workbook held by the SheetController2 host. Each
 * changed range is compared for exact equality with ranges resolved from a chart's header cells
 * and from four references per series. Every match pulls fresh string or numeric values from the
 * host into that series; in the map form, a null target removes the reference instead. Sheet
 * renames go to SheetReferenceUpdater. Charts are found by sheet index and hashCode, and edits are
 * reported to one ChartUpdateListener, while ChartHost listeners hear only of removals on commit.
 */
package com.qo.android.quicksheet.chart;

import android.support.v4.content.a;

import com.qo.android.quicksheet.SheetController2;
import com.qo.android.quicksheet.drawing.CellAnchor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.ss.util.b;
import org.apache.poi.ssf.a.g;
import org.apache.poi.ssf.a.h;
import org.apache.poi.ssf.a.u;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.p;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;

/**
 * Main class for data manipulation of Charts inside workbook.
 * 
 */
public final class ChartDataManager implements RangeListListener, RangeMapListener, SheetRenameListener
{
    /**
     * Told through onChartRemoved by commitChart; addListener skips null but not duplicates, so a
     * host added twice is called twice.
     */
    private final ArrayList<ChartHost> listeners = new ArrayList<ChartHost>();
    /**
     * Package-visible so SheetReferenceUpdater can report to it; setListener replaces any earlier
     * listener, and while it is null notifyChanged does nothing.
     */
    ChartUpdateListener listener;
    /**
     * When null, updateChartPosition, updateChartBounds, commitChart and clearChart return false
     * without looking anything up.
     */
    private final SheetController2 host;

    public ChartDataManager(final SheetController2 controller2)
    {
        host = controller2;
    }

    public final void setListener(ChartUpdateListener listener)
    {
        this.listener = listener;
    }

    public final void addListener(final ChartHost listener)
    {
        if (listener != null)
        {
            listeners.add(listener);
        }
    }

    public final List<g> getAllSeries()
    {
        // Only the active sheet is read; other sheets need getSeries with their index.
        return getSeries(host.getWorkbook().getActiveSheetIndex());
    }

    public final List<g> getSeries(int sheetID)
    {
        List<g> result = new ArrayList<g>();
        final p workbook = host.getWorkbook();
        // A missing sheet yields a new empty list rather than null, so callers can loop without a
        // check.
        if (workbook.getSheetAt(sheetID) != null)
        {
            result = workbook.getSheetAt(sheetID).getCharts();
        }
        return result;
    }

    /**
     * Linear scan by hashCode: the first non-null chart whose hash matches is returned, and null
     * when none does or the sheet is missing.
     */
    public final g findSeries(int sheetIndex, int hash)
    {
        for (g chart : getSeries(sheetIndex))
        {
            if (chart != null && chart.hashCode() == hash)
            {
                return chart;
            }
        }
        return null;
    }

    /**
     * Updates the chart and its series whose references match any of the given ranges.
     * 
     * @param chart the chart to update.
     * @param rangeList list of ranges whose values are applied to the matching references.
     */
    @Override
    public final void onRangeListChanged(g chart, List<b> rangeList)
    {
        if (chart != null)
        {
            // Update the chart name
            for (b range : rangeList)
            {
                // Fetched per range; when chart.f() gives null the name is never updated.
                final h headersList = chart.f();
                // Only exact equality with the range resolved from the header's source cells
                // counts; a range that merely overlaps it is ignored.
                if ((headersList == null ? false : range.equals(resolveRange(headersList.getSourceCells()))))
                {
                    Map<Integer, String> names = host.getStringValues(range);
                    String name = null;
                    // Only the value under the first key the iterator yields becomes the name; a
                    // null or empty map, or a null value, leaves the name as it was.
                    if (names != null && names.size() > 0)
                    {
                        Iterator<Integer> iterator = names.keySet().iterator();
                        if (iterator.hasNext())
                        {
                            name = names.get(iterator.next());
                        }
                    }
                    if (name != null)
                    {
                        chart.a(name);
                    }
                }
            }

            final List<u> seriesList = chart.e();
            for (u series : seriesList)
            {
                // Every range is tested against every reference of every series, and a range
                // matching several references runs each matching update.
                for (b range : rangeList)
                {
                    if (referencesValues(series, range))
                    {
                        // The values are fetched once and their count, cast to short, goes to
                        // series.b; a map of 3 entries passes 3.
                        Map<Integer, Double> values = host.getNumericValues(range);
                        series.a(host.getWorkbook().g_(range.j()), range);
                        series.a(values);
                        series.b((short) values.size());
                    }
                    if (referencesTitle(series, range))
                    {
                        applySeriesTitle(series, range);
                    }
                    if (referencesLabels(series, range))
                    {
                        applyCategoryLabels(series, range);
                    }
                    if (referencesCategories(series, range))
                    {
                        applySeriesValues(series, range);
                    }
                }
            }
            // Sent once per non-null chart, even if no range matched.
            notifyChanged(chart);
        }
    }

    private void applySeriesTitle(u series, b range)
    {
        // Shared by both range handlers whenever the range equals the one resolved from
        // series.g(); onRangeMapChanged passes the new range, not the old key.
        series.b(host.getStringValues(range));
        series.b(host.getWorkbook().g_(range.j()), range);
    }

    private void applyCategoryLabels(u series, b range)
    {
        // Stays null when the map is empty, and unlike the chart name update a null is still
        // passed to series.a.
        String mainSeriesCategoryString = null;
        Map<Integer, String> mainSeriesSheetCategories = host.getStringValues(range);
        if (mainSeriesSheetCategories.size() > 0)
        {
            Iterator<Integer> iterator = mainSeriesSheetCategories.keySet().iterator();
            if (iterator != null && iterator.hasNext())
            {
                mainSeriesCategoryString = mainSeriesSheetCategories.get(iterator.next());
            }
        }
        series.a(mainSeriesCategoryString);
        series.d(host.getWorkbook().g_(range.j()), range);
    }

    private void applySeriesValues(u series, b range)
    {
        // Called when the range equals the one resolved from series.f(), with the same numeric
        // fetch as the values update but without setting a count.
        series.c(host.getNumericValues(range));
        series.c(host.getWorkbook().g_(range.j()), range);
    }

    /**
     * Updates the references of the chart's series based on the provided map. A {@code null} value removes the matching
     * reference.
     * 
     * @param chart the chart to update.
     * @param rangeMap map where the range to be replaced is a key and the new range is a value.
     */
    @Override
    public final void onRangeMapChanged(g chart, Map<b, b> rangeMap)
    {
        if (chart != null)
        {
            // Created on first use; chart.a receives it only if some series ends up in it.
            ArrayList<u> seriesWithCacheList = null;
            final List<u> seriesList = chart.e();
            for (u series : seriesList)
            {
                // Per-series flags let each of the four references take only the first map entry
                // whose key matches it, even if later keys resolve to the same range.
                boolean hasValuesUpdate = false;
                boolean hasTitleUpdate = false;
                boolean hasLabelsUpdate = false;
                boolean hasCategoryUpdate = false;
                for (Map.Entry<b, b> entry : rangeMap.entrySet())
                {
                    // Keys must be non-null, as each is the receiver of equals in the reference
                    // checks.
                    final b oldRange = entry.getKey();
                    final b range = entry.getValue();
                    if (referencesValues(series, oldRange))
                    {
                        if (!hasValuesUpdate)
                        {
                            // don't add more than once
                            if (range == null)
                            {
                                // A null new range removes the reference. Supported charts clear
                                // it on the series itself and keep the list collected so far;
                                // other series are collected for chart.a.
                                if (isSupportedChart(series))
                                {
                                    ((XPOISeries) series).clearCategoriesRef();
                                    // The list is only ensured here, not filled, so if no other
                                    // series is collected it stays empty and chart.a is skipped.
                                    seriesWithCacheList = seriesWithCacheList == null ? new ArrayList<u>() : seriesWithCacheList;
                                }
                                else
                                {
                                    seriesWithCacheList = collectSeries(seriesWithCacheList, series);
                                }
                            }
                            else
                            {
                                // Same steps as the values update in onRangeListChanged, applied
                                // with the new range.
                                Map<Integer, Double> values = host.getNumericValues(range);
                                series.a(host.getWorkbook().g_(range.j()), range);
                                series.a(values);
                                series.b((short) values.size());
                            }
                            hasValuesUpdate = true;
                        }
                    }
                    if (referencesTitle(series, oldRange))
                    {
                        if (!hasTitleUpdate)
                        {
                            if (range == null)
                            {
                                if (isSupportedChart(series))
                                {
                                    ((XPOISeries) series).clearValuesRef();
                                    seriesWithCacheList = seriesWithCacheList == null ? new ArrayList<u>() : seriesWithCacheList;
                                }
                                else
                                {
                                    seriesWithCacheList = collectSeries(seriesWithCacheList, series);
                                }
                            }
                            else
                            {
                                applySeriesTitle(series, range);
                            }
                            hasTitleUpdate = true;
                        }
                    }
                    if (referencesLabels(series, oldRange))
                    {
                        if (!hasLabelsUpdate)
                        {
                            if (range == null)
                            {
                                // Labels have no supported-chart branch, so a removed label
                                // reference always collects the series.
                                seriesWithCacheList = collectSeries(seriesWithCacheList, series);
                            }
                            else
                            {
                                applyCategoryLabels(series, range);
                            }
                            hasLabelsUpdate = true;
                        }
                    }
                    if (referencesCategories(series, oldRange))
                    {
                        if (!hasCategoryUpdate)
                        {
                            // don't add more than once
                            if (range == null)
                            {
                                if (isSupportedChart(series))
                                {
                                    ((XPOISeries) series).clearAdditionalValuesRef();
                                    seriesWithCacheList = seriesWithCacheList == null ? new ArrayList<u>() : seriesWithCacheList;
                                }
                                else
                                {
                                    seriesWithCacheList = collectSeries(seriesWithCacheList, series);
                                }
                            }
                            else
                            {
                                applySeriesValues(series, range);
                            }
                            hasCategoryUpdate = true;
                        }
                    }
                }
            }

            // Example: removing the values reference of one series that fails isSupportedChart
            // gives a one-entry list passed to chart.a; removing it only from supported series
            // leaves the list empty and skips the call.
            if (seriesWithCacheList != null && seriesWithCacheList.size() > 0)
            {
                chart.a(seriesWithCacheList);
            }
            // Sent for every non-null chart, whether or not any reference matched.
            notifyChanged(chart);
        }
    }

    /**
     * Creates the list on first use, appends the series and calls aj_() on it; a series losing
     * several references is appended once per reference, so it can appear more than once.
     */
    private static ArrayList<u> collectSeries(ArrayList<u> cellList, u cell)
    {
        if (cellList == null)
        {
            cellList = new ArrayList<u>();
        }
        cellList.add(cell);
        cell.aj_();
        return cellList;
    }

    private static boolean isSupportedChart(u series)
    {
        // Needs an XPOISeries whose getXpoiChart() is non-null and whose chart j() is 69 or passes
        // XPOIChart.isStockChartType; other series take the collectSeries path when a reference is
        // removed.
        if (series instanceof XPOISeries && ((XPOISeries) series).getXpoiChart() != null)
        {
            XPOIChart chart = ((XPOISeries) series).getXpoiChart();
            return chart.j() == 69 || XPOIChart.isStockChartType(chart.j());
        }
        return false;
    }

    private boolean referencesValues(u series, b range)
    {
        // Each check resolves the series' cell references again on every call, so the work grows
        // with series times ranges.
        return range.equals(resolveRange(series.e()));
    }

    private boolean referencesTitle(u series, b range)
    {
        return range.equals(resolveRange(series.g()));
    }

    private boolean referencesCategories(u series, b range)
    {
        return range.equals(resolveRange(series.f()));
    }

    private boolean referencesLabels(u series, b range)
    {
        return range.equals(resolveRange(series.s()));
    }

    /**
     * Resolves the range described by the given cell references, so that it can be compared with updated ranges.
     */
    private b resolveRange(ArrayList<CellReference> array)
    {
        return a.a(host, array);
    }

    @Override
    public final void onSheetRenamed(Set<g> charts, int sheetIdx, String newName)
    {
        // The rewrite is left to SheetReferenceUpdater, which reports the whole set through
        // listener.onChartsChanged rather than notifyChanged.
        new SheetReferenceUpdater(this, charts, host, sheetIdx, newName).execute();
    }

    private void notifyChanged(g chart)
    {
        if (listener != null)
        {
            listener.onChartChanged(chart);
        }
    }

    /**
     * Updates the anchor rectangle for a chart, given by its top-left and bottom-right anchors.
     * 
     * @param fromAnchor new anchor of the top-left point of chart.
     * @param hash object hashcode to find the chart in list.
     * @param toAnchor new anchor of the bottom-right point of chart.
     * @return {@code true} if the anchors have changed.
     */
    public final boolean updateChartPosition(int sheetIndex, int hash, CellAnchor fromAnchor, CellAnchor toAnchor)
    {
        boolean res = false;
        if (host != null)
        {
            g chartElement = findSeries(sheetIndex, hash);
            if (chartElement != null && fromAnchor != null)
            {
                // Compared before any setter runs, so the result tells whether the new anchors
                // differ from the stored ones; the setters run even when they are equal.
                boolean isAnchorsEqual = (chartElement.o() == fromAnchor.getCol()
                        && chartElement.p() == fromAnchor.getRow()
                        && chartElement.s() == fromAnchor.getOffsetX()
                        && chartElement.t() == fromAnchor.getOffsetY()
                        && chartElement.q() == toAnchor.getCol() && chartElement.r() == toAnchor.getRow()
                        && chartElement.u() == toAnchor.getOffsetX() && chartElement.v() == toAnchor
                        .getOffsetY());
                // Set new values
                chartElement.c(fromAnchor.getCol());
                chartElement.d(fromAnchor.getRow());
                chartElement.a(fromAnchor.getOffsetX());
                chartElement.b(fromAnchor.getOffsetY());
                chartElement.e(toAnchor.getCol());
                chartElement.f(toAnchor.getRow());
                chartElement.c(toAnchor.getOffsetX());
                chartElement.d(toAnchor.getOffsetY());
                // Example: if only the bottom-right row moves from 10 to 12, r() no longer equals
                // toAnchor.getRow(), so true is returned.
                res = !isAnchorsEqual;
            }
        }
        return res;
    }

    /**
     * Updates the bottom-right anchor of a chart.
     * 
     * @param toAnchor new anchor of the bottom-right point of chart.
     * @param hash object hashcode to find the chart in list.
     * @return {@code true} if the anchor has changed.
     */
    public final boolean updateChartBounds(int sheetIndex, CellAnchor toAnchor, int hash)
    {
        boolean res = false;
        if (host != null)
        {
            g chartElement = findSeries(sheetIndex, hash);
            if (chartElement != null)
            {
                // toAnchor must be non-null; unlike updateChartPosition only the bottom-right
                // fields are compared and written.
                int newEndRow = toAnchor.getRow();
                int newEndCol = toAnchor.getCol();
                long newEndOffsetX = toAnchor.getOffsetX();
                long newEndOffsetY = toAnchor.getOffsetY();
                boolean isAnchorsEqual = (chartElement.r() == newEndRow && chartElement.q() == newEndCol
                        && chartElement.u() == newEndOffsetX && chartElement.v() == newEndOffsetY);
                chartElement.f(newEndRow);
                chartElement.e(newEndCol);
                chartElement.c(newEndOffsetX);
                chartElement.d(newEndOffsetY);
                res = !isAnchorsEqual;
            }
        }
        return res;
    }

    /**
     * Accepts the changes made to a chart and notifies the listeners if the chart was removed.
     * 
     * @param hash object hashcode to find the chart in list.
     * @return the chart's state after committing.
     */
    public final boolean commitChart(int sheetIndex, int hash)
    {
        boolean res = false;
        if (host != null)
        {
            g chart = findSeries(sheetIndex, hash);
            if (chart != null)
            {
                // aj_() runs before D() is read, so the result and the onChartRemoved calls follow
                // the state after it.
                chart.aj_();
                res = chart.D();
                if (res)
                {
                    for (ChartHost host : listeners)
                    {
                        host.onChartRemoved(chart);
                    }
                }
            }
        }
        return res;
    }

    /**
     * Discards the changes made to a chart without applying them.
     * 
     * @param hash object hashcode to find the chart in list.
     * @return the negated chart's state after discarding.
     */
    public final boolean clearChart(int sheetIndex, int hash)
    {
        boolean res = false;
        if (host != null)
        {
            g chart = findSeries(sheetIndex, hash);
            if (chart != null)
            {
                chart.ak_();
                // Inverse of commitChart's result: true only when D() is false after ak_().
                if (!chart.D())
                {
                    res = true;
                }
            }
        }
        return res;
    }

    /**
     * Adds new chart to a given sheet.
     */
    public final void addChart(int sheetIndex, g newChart)
    {
        // getSheetAt must return a sheet here, as its result is used without a check.
        o sheet = host.getWorkbook().getSheetAt(sheetIndex);
        List<g> seriesList = sheet.getCharts();
        // A null or empty list is replaced by a new one; otherwise the chart is appended to the
        // existing list, which is then set back on the sheet.
        if (seriesList == null || seriesList.size() == 0)
        {
            seriesList = new ArrayList<g>();
        }
        seriesList.add(newChart);
        sheet.setCharts(seriesList);
        // Runs after the chart is on the sheet, handing it to the host's chart controller.
        host.getChartController().collectRanges(newChart);
    }
}
