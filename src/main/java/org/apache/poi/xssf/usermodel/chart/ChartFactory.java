/*
 * Turns a generic chart model into the matching chart-sheet model class by reading the chart's
 * integer type code. A caller gets the shared factory from getInstance. It then calls
 * createChartFor, which checks the inputs, passes them to createChart and on to the static
 * createChartOfType. That switch picks a subclass such as column, bar, line, pie or area, and may
 * mark the result as 3D or exploded. Codes with no case log a warning and give null, so a null
 * result can come from a bad input pair or from an unknown type.
 */
package org.apache.poi.xssf.usermodel.chart;

import com.qo.logger.Logger2;
import org.apache.poi.ssf.o;
import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * ChartFactory
 *
 */
public final class ChartFactory {

    /**
     * Created lazily and only by getInstance, so every caller shares this one factory.
     */
    private static ChartFactory instance;

    /**
     * Get instance
     * @return an instance
     */
    public static synchronized ChartFactory getInstance() {
        // The method is synchronized, so two threads cannot both see null here and build two
        // factories.
        if (instance == null) {
            instance = new ChartFactory();
        }
        return instance;
    }

    /**
     * create chart from sheetModel
     * @param drawSheetModel abstract model
     * @param sheet sheet for "chart sheet"
     * @return org.apache.poi.ssf.a.g
     */
    public final org.apache.poi.ssf.a.g createChartFor(org.apache.poi.ssf.a.g drawSheetModel, o sheet) {
        // Stays null when the guard below rejects the inputs.
        org.apache.poi.ssf.a.g chartSheetModel = null;

        // Only an .xlsx chart on a sheet can be built. Any other pair, including null, returns
        // null without logging.
        if (drawSheetModel instanceof XPOIChart && sheet != null) {
            XPOIChart chart = (XPOIChart) drawSheetModel;
            o chartSheet = sheet;
            chartSheetModel = createChart(chart, chartSheet);
        }

        return chartSheetModel;
    }

    /**
     * Create chart base on abstract chart type.
     * @param abstractChart abstract chart like Line Chart, Bar Chart, etc
     * @param chartSheet sheet of chart
     * @return org.apache.poi.ssf.a.g with composition of model properties of abstract and xssf sheet.
     */
    public final org.apache.poi.ssf.a.g createChart(XPOIChart abstractChart, org.apache.poi.ssf.o chartSheet) {
        // The source chart holds the type code; for example, a chart whose j() returns 45 becomes
        // an exploded pie. Callers must pass a non-null chart, which createChartFor guarantees.
        int type = abstractChart.j();
        return createChartOfType(type, abstractChart, chartSheet);
    }

    /**
     * Create {@link org.apache.poi.ssf.a.g} for given type.
     * @param type of chart.
     * @param chart abstractChart
     * @param chartSheet chartSheet
     * @return {@link org.apache.poi.ssf.a.g} for given type, or null for an unknown type.
     */
    public static org.apache.poi.ssf.a.g createChartOfType(int type, XPOIChart chart, org.apache.poi.ssf.o chartSheet) {
        // Stays null for any code that matches no case, and that null is returned to the caller.
        XPOIChart chartToCreate = null;
        switch (type) {
        // creates column chart
            case 1:
            // Codes 1 to 3 give a flat column chart.
            case 2:
            case 3:
                chartToCreate = new XSSFColumnChart(chart, chartSheet);
                break;
                
            // Codes 4 to 7 give a 3D column chart.
            case 4:
            case 5:
            case 6:
            case 7:
                chartToCreate = new XSSFColumnChart(chart, chartSheet);
                chartToCreate.setIs3d(true);
                break;

            // Codes 8 to 19 give the same 3D column chart as codes 4 to 7.
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                chartToCreate = new XSSFColumnChart(chart, chartSheet);
                chartToCreate.setIs3d(true);
                break;

                // creates bar chart
            case 21:
            // Codes 21 to 23 give a flat bar chart, and codes 24 to 35 give a 3D bar chart.
            case 22:
            case 23:
                chartToCreate = new XSSFBarChart(chart, chartSheet);
                break;

            case 24:
            case 25:
            case 26:
                chartToCreate = new XSSFBarChart(chart, chartSheet);
                chartToCreate.setIs3d(true);
                break;

            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
                chartToCreate = new XSSFBarChart(chart, chartSheet);
                chartToCreate.setIs3d(true);
                break;

            // Codes 36 to 41 give a flat line chart, and code 42 gives a 3D line chart.
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41:
                chartToCreate = new XSSFLineChart(chart, chartSheet);
                break;

            case 42:
                chartToCreate = new XSSFLineChart(chart, chartSheet);
                chartToCreate.setIs3d(true);
                break;
                
            // Codes 43 to 48 form the pie family: 45 and 48 set explode to 25, 47 and 48 set 3D,
            // and 44 and 46 build the secondary-plot variants.
            case 43:
                chartToCreate = new XSSFPieChart(chart, chartSheet);
                break;
                
            case 44:
                chartToCreate = new XSSFPieOfPieChart(chart, chartSheet);
                break;
                
            case 45:
                chartToCreate = new XSSFPieChart(chart, chartSheet);
                chartToCreate.setExplode(25);
                break;
                
            case 46:
                chartToCreate = new XSSFBarOfPieChart(chart, chartSheet);
                break;
                
            case 47:
                chartToCreate = new XSSFPieChart(chart, chartSheet);
                chartToCreate.setIs3d(true);
                break;
                
            case 48:
                chartToCreate = new XSSFPieChart(chart, chartSheet);
                chartToCreate.setExplode(25);
                chartToCreate.setIs3d(true);
                break;

            // Codes 49 to 51 give a flat area chart, and codes 52 to 54 give a 3D area chart.
            case 49:
            case 50:
            case 51:
                chartToCreate = new XSSFAreaChart(chart, chartSheet);
                break;

            case 52:
            case 53:
            case 54:
                chartToCreate = new XSSFAreaChart(chart, chartSheet);
                chartToCreate.setIs3d(true);
                break;

            // Codes 55 to 59 all map to one scatter class; its smoothing is later read from the
            // chart's scatter style, not from this code.
            case 55:
            case 56:
            case 57:
            case 58:
            case 59:
                chartToCreate = new XSSFScatterChart(chart, chartSheet);
                break;

            // doughnut charts
            case 60:
            // Doughnut charts reuse the pie chart class as their base, so they carry the same
            // angle and explode values.
            case 61:
                chartToCreate = new XSSFDoughnutChart(chart, chartSheet);
                break;
            
            case 62:
                chartToCreate = new XSSFRadarChart(chart, chartSheet);
                break;
            
            case 64:
                chartToCreate = new XSSFFilledRadarChart(chart, chartSheet);
                break;
                
            case 69:
                chartToCreate = new XSSFBubbleChart(chart, chartSheet);
                break;
            
            case 71:
                chartToCreate = new XSSFStockChart(chart, chartSheet);
                break;

            // Codes with no case land here, such as 20, 63, 65 to 68, 70, and anything below 1 or
            // above 71. The warning shows the chart's own j() code, and null is returned.
            default: 
                int chartType = chart.j();
                String message = new StringBuilder(40)
                                    .append("Warning! unknown chart type: ")
                                    .append(chartType).toString();
                Logger2.warning(message);
        }
        return chartToCreate;
    }
}
