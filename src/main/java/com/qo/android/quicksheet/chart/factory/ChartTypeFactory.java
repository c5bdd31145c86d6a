/*
 * Builds chart models for a sheet and changes the type of existing ones. Each chart is a tree of
 * XPOIStubObject elements, and XPOIChart setters hold matching values. findChart saves the data
 * range and calls createChart, which builds the chart space, type element, series, anchor, plot
 * area, legend and print settings. It then passes the chart through ChartFactory.createChartFor
 * and registers it with ListenerRegistry. duplicateChart builds a chart of a new type from an old
 * one and reruns the same apply methods; most of them remove their own element first and add it
 * back only for the type numbers they list. lastRange, anchorOffset and lastChartHash persist
 * across calls: charts made again on one range are shifted further, and onChartRemoved can undo
 * the last shift.
 */
package com.qo.android.quicksheet.chart.factory;

import com.qo.logger.Logger2;
import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.a.g;
import org.apache.poi.ssf.a.u;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.util.ValueFormatter;
import org.apache.poi.ssf.Flaggable;
import org.apache.poi.ssf.ListenerRegistry;
import org.apache.poi.xssf.DrawingElementNames;
import org.apache.poi.xssf.c_2;
import org.apache.poi.xssf.usermodel.XPOIAnchor;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOICoord;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLine;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.apache.poi.xssf.usermodel.chart.XPOIChartTitle;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;

/**
 * Modify existing chart or create new chart.
 */
final class ChartTypeFactory extends BaseChartFactory {
    /**
     * Copy of the data range from the last successful findChart. It is compared with the next
     * range to decide whether anchorOffset restarts, and with the sheet selection in
     * onChartRemoved. It stays null until the first chart is created, and dataRange.equals(null)
     * is false, so the first call resets the offset.
     */
    private org.apache.poi.ss.util.b lastRange;

    /**
     * Data range of the current findChart call. createChart does not take a range argument; it
     * passes this field to buildSeries, so it relies on findChart setting it first.
     */
    private org.apache.poi.ss.util.b range;

    /**
     * Used as both offset arguments of the FROM and TO XPOICoord of each new anchor. It starts at
     * 1000, grows by 100000 for each anchor built and shrinks by 100000 in onChartRemoved. Three
     * charts made on one range get 1000, 101000 and 201000.
     */
    private int anchorOffset = 1000;

    /**
     * hashCode of the chart most recently created or duplicated. onChartRemoved rolls back
     * anchorOffset only for a model whose hash equals this value.
     */
    private int lastChartHash = 0;


    /**
     * Creates new chart model from selected data and user request.
     * 
     * @param chartType
     *            Selected type of chart
     * @param dataRange
     *            Chart data area
     * @return Created model
     */
    @Override
    public final g findChart(int chartType, final org.apache.poi.ss.util.b dataRange) {
        // Set before createChart runs, because createChart reads this field through buildSeries
        // rather than taking dataRange as a parameter.
        this.range = dataRange;
        // Built from dataRange.d(), dataRange.e() and dataRange.j(); createAnchor uses this origin
        // for the FROM corner and as the base for the TO corner.
        final org.apache.poi.ss.util.a chartOrigin = new org.apache.poi.ss.util.a(dataRange.d(), dataRange.e(), dataRange.j());

        //Repeated calls for the same range should shift picture position.
        if (!dataRange.equals(lastRange)) {
            // A different range restarts at 1000. For the same range, the offset left by the
            // previous createAnchor call is kept, so the new chart lands 100000 further on.
            anchorOffset = 1000;
        }

        XPOIChart chart = null;
        try {
            // createChart throws ChartNotSupportedException when getChartTypeName has no name for
            // the type. The catch only logs, so findChart then returns null.
            chart = (XPOIChart) createChart(chartType, chartOrigin);
            // The chart built by createChart is replaced by the object createChartFor returns for
            // the active sheet; every later step here uses that returned object.
            chart = (XPOIChart) org.apache.poi.xssf.usermodel.chart.ChartFactory.getInstance().createChartFor(chart,
                    sheet.getActiveSheet());
            chart.setManuallyCreated(true);
            ListenerRegistry.getInstance().register(chart);
            // lastRange and lastChartHash are updated only after every step above succeeded, so an
            // unsupported type leaves the previous values for onChartRemoved.
            lastRange = new org.apache.poi.ss.util.b(dataRange);
            lastChartHash = chart.hashCode();
        } catch (ChartNotSupportedException ex) {
            final int chartTypeValue = ex.getChartType();
            Logger2.error("Can't create chart type: " + chartTypeValue);
        }
        // null when the chart type is not supported.
        return chart;
    }

    @Override
    protected final g createChart(final int chartType, final org.apache.poi.ss.util.a chartOrigin)
            throws ChartNotSupportedException {
        XPOIFullName chartName;
        // chartSpace is given the lang stub first, then the chart, and last the print-settings
        // stub. It is a local variable, and only the chart is returned.
        XPOIStubObject chartSpace = new XPOIStubObject(c_2.b);
        XPOIStubObject lang = new XPOIStubObject(c_2.aS);
        // The language value is the fixed string "ru-RU"; nothing here reads it from the workbook.
        lang.a("val", "ru-RU");

        chartSpace.a(lang);

        // A null name marks an unsupported type. The check comes before the XPOIChart is built, so
        // no graphic id is assigned for such a type.
        chartName = getChartTypeName(chartType);

        if (chartName == null) {
            throw new ChartNotSupportedException(chartType);
        }

        XPOIStubObject plotArea;
        // The type-specific element named by chartName. It is given to the XPOIChart constructor
        // here and later passed to xpoiChartPlotArea after the layout stub.
        plotArea = new XPOIStubObject(chartName);

        XPOIChart chart = new XPOIChart(chartType, sheet.getActiveSheet(), plotArea);
        // The graphic id is assigned right after construction, before setChartType and the apply
        // methods run.
        DrawingElementNames.assignOwnGraphicId(chart);
        chart.setChartType(chartType);
        chart.a("");
        chart.a(c_2.d);

        chartSpace.a(chart);

        // These two apply methods run before any series exist; applyPlotVisibility works on the
        // chart itself rather than on the type element.
        applyMarkerStyle(chartType, chart);
        applyPlotVisibility(chartType, chart);

        if (plotArea != null) {
            // buildSeries reads the range saved by findChart. Each element it yields is passed to
            // the chart and cast to XPOISeries for plotArea, so createSeries must keep returning
            // XPOISeries instances.
            final Iterable<u> chartSeries = buildSeries(chart, range);
            for (u session : chartSeries) {
                chart.a(session);
                plotArea.a((XPOISeries) session);
            }
        }

        final int hashCode = chart.hashCode();
        // The chart's hash as a decimal string becomes the frame id, paired with the fixed name
        // "Chart1". A hash of -42 gives "-42". The capacity of 11 fits the longest int text,
        // "-2147483648".
        final String number = new StringBuilder(11)
                .append(hashCode).toString();
        // createAnchor also advances anchorOffset by 100000, so each chart built here moves the
        // next one.
        final XPOIAnchor anchor = createAnchor(chart, chartOrigin, "Chart1", number);
        chart.setAnchor(anchor);

        // The plot area starts with four zero values; the layout stub comes next, then the type
        // element.
        XPOIChartPlotArea xpoiChartPlotArea = new XPOIChartPlotArea(0.0f, 0.0f, 0.0f, 0.0f);
        xpoiChartPlotArea.a(c_2.V);
        chart.a((XPOIStubObject) xpoiChartPlotArea);

        chart.setPlotArea(xpoiChartPlotArea);

        XPOIStubObject xpoiStubObject = new XPOIStubObject(
                XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/chart", "layout")
        );
        xpoiChartPlotArea.a(xpoiStubObject);

        xpoiChartPlotArea.a(plotArea);

        // The apply calls come after the series are attached, because applyExplosion,
        // applyLineMarkers and applyMarkers loop over chart.e(). applyAxes casts chart.n() to
        // XPOIChartPlotArea and runs after setPlotArea above. applySmoothSeries is not called on
        // this path; createSeries writes the smoothing stub itself.
        applyVaryColors(chartType, chart);
        applyBarGrouping(chartType, chart);
        applyPieGrouping(chartType, chart);
        applyDataLabelFlags(chartType, chart);
        applyShape3D(chartType, chart);
        applyOverlap(chartType, chart);
        applyExplosion(chartType, chart);
        applyHoleSize(chartType, chart);
        applyLineMarkers(chartType, chart);
        applyMarkers(chartType, chart);
        applyGapWidth(chartType, chart);
        applyGapDepth(chartType, chart);
        applyDropLines(chartType, chart);
        applyAxes(chartType, chart);

        // Legend with a c_2.aG stub whose value is "r", plus its own layout stub. It is both
        // passed to the chart and set through setLegend.
        XPOIChartLegend xpoiChartLegend = new XPOIChartLegend(0.0f, 0.0f, 0.0f, 0.0f);
        xpoiChartLegend.a(c_2.aF);
        XPOIStubObject stubObject = new XPOIStubObject(c_2.aG);
        stubObject.a("val", "r");
        xpoiChartLegend.a(stubObject);

        xpoiStubObject = new XPOIStubObject(
                XPOIFullName.a("http://schemas.openxmlformats.org/drawingml/2006/chart", "layout")
        );
        xpoiChartLegend.a(xpoiStubObject);

        chart.a((XPOIStubObject) xpoiChartLegend);
        chart.setLegend(xpoiChartLegend);

        // Print settings: an empty page setup, margins of 0.7 left and right, 0.75 top and bottom
        // and 0.3 header and footer, and an empty header/footer stub. They are given to chartSpace
        // last.
        XPOIStubObject printStubObject = new XPOIStubObject(c_2.aR);
        XPOIStubObject pageSetup = new XPOIStubObject(c_2.bd);
        printStubObject.a(pageSetup);

        XPOIStubObject pageMargins = new XPOIStubObject(c_2.be);
        pageMargins.a("footer", "0.3");
        pageMargins.a("header", "0.3");
        pageMargins.a("r", "0.7");
        pageMargins.a("t", "0.75");
        pageMargins.a("l", "0.7");
        pageMargins.a("b", "0.75");
        printStubObject.a(pageMargins);

        XPOIStubObject headerFooter = new XPOIStubObject(c_2.bf);
        printStubObject.a(headerFooter);

        chartSpace.a(printStubObject);

        return chart;
    }

    /**
     * Maps a chart type number to one of eleven element names from c_2, and several ranges share a
     * name: 1–3 and 21–23 both give c_2.ac. Numbers with no case, such as 0, 20, negatives or
     * anything above 61, return null. createChart and duplicateChart treat null as unsupported.
     */
    private static XPOIFullName getChartTypeName(final int chartType) {
        XPOIFullName chartName = null;

        switch (chartType) {
            case 1:
            case 2:
            case 3: {
                chartName = c_2.ac;
                break;
            }
            // Types 4–7, 8–19 with 27–35, and 24–26 resolve to the same c_2.aa through three
            // separate groups.
            case 4:
            case 5:
            case 6:
            case 7: {
                chartName = c_2.aa;
                break;
            }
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
            case 27:
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35: {
                chartName = c_2.aa;
                break;
            }
            case 21:
            case 22:
            case 23: {
                chartName = c_2.ac;
                break;
            }
            case 24:
            case 25:
            case 26: {
                chartName = c_2.aa;
                break;
            }
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
            case 41: {
                chartName = c_2.ag;
                break;
            }
            // Type 42 is the only number mapped to c_2.af.
            case 42: {
                chartName = c_2.af;
                break;
            }
            case 43:
            case 45: {
                chartName = c_2.aj;
                break;
            }
            case 44:
            case 46: {
                chartName = c_2.ah;
                break;
            }
            case 47:
            case 48: {
                chartName = c_2.ai;
                break;
            }
            case 49:
            case 50:
            case 51: {
                chartName = c_2.Z;
                break;
            }
            case 52:
            case 53:
            case 54: {
                chartName = c_2.Y;
                break;
            }
            case 55:
            case 56:
            case 57:
            case 58:
            case 59: {
                chartName = c_2.al;
                break;
            }
            case 60:
            case 61: {
                chartName = c_2.ae;
                break;
            }
        }

        return chartName;
    }

    /**
     * Creates an axis and sets up properties.
     * 
     * @param id
     *            Axis id
     * @param crossAxisId
     *            Cross Axis ID
     * @param majorGridlines
     *            True for draw major gridlines
     * @return Created axis
     */
    private static XPOIChartAxis createAxis(final String id, final String crossAxisId,
                                            final boolean majorGridlines) {
        // Children are passed in a fixed sequence: id, scaling with "minMax" orientation,
        // position, optional gridlines, number format, tick mark, cross axis, crosses and
        // crossBetween.
        XPOIChartAxis valAx = new XPOIChartAxis();
        valAx.setId(id);

        // The gridline flag is stored on the axis, and when it is true a c_2.v stub is also added
        // below; the two always match.
        valAx.setHasMajorGridLines(majorGridlines);
        valAx.a(c_2.k);

        XPOIStubObject axId = new XPOIStubObject(c_2.r);
        axId.a("val", id);
        valAx.a(axId);

        XPOIStubObject scaling = new XPOIStubObject(c_2.aV);
        XPOIStubObject orientation = new XPOIStubObject(c_2.aW);
        orientation.a("val", "minMax");
        scaling.a(orientation);
        valAx.a(scaling);

        XPOIStubObject axPos = new XPOIStubObject(c_2.q);
        // Position is always "l", including when applyAxes uses this method for the axis with id
        // 54433322 in stock types.
        axPos.a("val", "l");
        valAx.a(axPos);

        if (majorGridlines) {
            XPOIStubObject valMajorGridlines = new XPOIStubObject(c_2.v);
            valAx.a(valMajorGridlines);
        }

        XPOIStubObject numFmt = new XPOIStubObject(c_2.aC);
        // Number format "General", with sourceLinked set to "1".
        numFmt.a("sourceLinked", "1");
        numFmt.a("formatCode", "General");
        valAx.a(numFmt);

        XPOIStubObject majorTickMark = new XPOIStubObject(c_2.s);
        majorTickMark.a("val", "nextTo");
        valAx.a(majorTickMark);

        XPOIStubObject crossAx = new XPOIStubObject(c_2.aX);
        // crossAxisId names the partner axis; applyAxes passes each pair of ids in swapped order
        // so that the two axes point at each other.
        crossAx.a("val", crossAxisId);
        valAx.a(crossAx);

        XPOIStubObject crosses = new XPOIStubObject(c_2.aY);
        crosses.a("val", "autoZero");
        valAx.a(crosses);

        XPOIStubObject crossBetween = new XPOIStubObject(c_2.aZ);
        crossBetween.a("val", "between");
        valAx.a(crossBetween);

        return valAx;
    }

    /**
     * Builds an XPOIAnchor with FROM and TO coordinates, a graphic frame carrying name and id, and
     * a client-data stub, and attaches it to chart. It then advances anchorOffset by 100000 for
     * the next anchor.
     */
    private XPOIAnchor createAnchor(final XPOIChart chart, final org.apache.poi.ss.util.a chartOrigin,
                                    final String name, final String id) {
        final XPOIAnchor xpoiAnchor = new XPOIAnchor();
        xpoiAnchor.a(DrawingElementNames.b);

        // The FROM corner sits at the origin, with anchorOffset as both offset arguments.
        final  XPOICoord xpoiCoord = new XPOICoord(chartOrigin.b(), chartOrigin.a(), anchorOffset, anchorOffset);
        xpoiCoord.a(DrawingElementNames.FROM);

        // The anchor spans a fixed number of visible columns and rows; hidden ones are skipped.
        int x = 0;
        int h = 0;

        // x counts every column stepped over, hidden ones included, until seriesStartRow visible
        // ones are passed. With seriesStartRow 3 and only the second column hidden, x ends at 4. A
        // value of 0 or less leaves x at 0.
        while (h < seriesStartRow) {
            if (!sheet.isColumnHidden(x + chartOrigin.b())) {
                h++;
            }
            x++;
        }

        int y = 0;
        h = 0;

        // The same count for rows against seriesLimit: y is the number of rows stepped over to
        // reach seriesLimit visible rows.
        while (h < seriesLimit) {
            if (!sheet.isRowHidden(y + chartOrigin.a())) {
                h++;
            }
            y++;
        }
        // The TO corner is the origin plus x and y, with the same anchorOffset as FROM, so both
        // corners move by the same amount.
        final XPOICoord xpoiCoord1 = new XPOICoord(chartOrigin.b() + x, chartOrigin.a() + y, anchorOffset, anchorOffset);
        xpoiCoord1.a(DrawingElementNames.TO);

        xpoiAnchor.setFrom(xpoiCoord);
        xpoiAnchor.setTo(xpoiCoord1);

        xpoiAnchor.setChart(chart);

        xpoiAnchor.a((XPOIStubObject) xpoiCoord);
        xpoiAnchor.a((XPOIStubObject) xpoiCoord1);

        XPOIStubObject graphicFrame = new XPOIStubObject(DrawingElementNames.GRAPHIC_FRAME);

        graphicFrame.a("macro", "");
        xpoiAnchor.a(graphicFrame);

        XPOIStubObject nvGraphicFramePr = new XPOIStubObject(DrawingElementNames.s);
        graphicFrame.a(nvGraphicFramePr);

        XPOIStubObject cNvPr = new XPOIStubObject(DrawingElementNames.u);
        // From createChart these are "Chart1" and the chart's hash string.
        cNvPr.a("name", name);
        cNvPr.a("id", id);
        nvGraphicFramePr.a(cNvPr);

        XPOIStubObject cNvGraphicFramePr = new XPOIStubObject(DrawingElementNames.t);
        nvGraphicFramePr.a(cNvGraphicFramePr);

        XPOIStubObject xfrm = new XPOIStubObject(DrawingElementNames.XFRM);
        graphicFrame.a(xfrm);

        // The frame offset and extent are all "0".
        XPOIStubObject off = new XPOIStubObject(DrawingElementNames.OFF);
        off.a("x", "0");
        off.a("y", "0");

        XPOIStubObject ext = new XPOIStubObject(DrawingElementNames.r);
        ext.a("cx", "0");
        ext.a("cy", "0");
        xfrm.a(off);
        xfrm.a(ext);

        XPOIStubObject aGraphic = new XPOIStubObject(DrawingElementNames.GRAPHIC);
        graphicFrame.a(aGraphic);

        XPOIStubObject aGraphicData = new XPOIStubObject(DrawingElementNames.GRAPHIC_DATA);
        aGraphicData.a("uri", "http://schemas.openxmlformats.org/drawingml/2006/chart");
        aGraphic.a(aGraphicData);
        // The graphic data holds a c_2.d stub, the same name createChart gives the chart with
        // chart.a(c_2.d).
        XPOIStubObject chartSpace = new XPOIStubObject(c_2.d);
        aGraphicData.a(chartSpace);

        XPOIStubObject clientData = new XPOIStubObject(DrawingElementNames.CLIENT_DATA);
        xpoiAnchor.a(clientData);

        // The increment comes after both coords are built, so this anchor uses the old value.
        // onChartRemoved subtracts the same 100000.
        anchorOffset += 100000;
        return xpoiAnchor;
    }

    /**
     * Builds one series for currentRow. It adds index and order stubs, lets fillSeries add its
     * part, adds a category reference for stock types when range.e() differs from range.i(), and
     * ends with the value reference along currentRow.
     */
    @Override
    protected final u createSeries(final g model, final org.apache.poi.ss.util.b range,
                                   final int idx, final int currentRow) {
        final XPOISeries series = new XPOISeries((XPOIChart) model);
        series.a(c_2.x);

        final XPOIStubObject xpoiStubObject = new XPOIStubObject(
                c_2.H
        );
        // idx counts from 1 here: idx 1 gives index and order "0", and setIndex below receives the
        // same value.
        final int seriesIndex = idx - 1;
        xpoiStubObject.a("val", String.valueOf(seriesIndex));
        final XPOIStubObject order = new XPOIStubObject(c_2.aL);
        order.a("val", String.valueOf(seriesIndex));

        series.a(xpoiStubObject);
        series.a(order);
        // fillSeries runs before both references are added, so its stubs come ahead of them in the
        // series.
        fillSeries(model, series, range, idx, currentRow);

        final int first = range.d();

        int realPos = 0;

        // When hasLabelAt reports a label at first on currentRow, realPos becomes 1 and both
        // references start one step past first.
        if (hasLabelAt(first, currentRow, range.j())) {
            realPos = 1;
        }
        if (XPOIChart.isStockChartType(model.j())
                && range.e() != range.i()) {

            XPOIStubObject cat = new XPOIStubObject(c_2.B);
            series.a(cat);
            XPOIStubObject stubObject = new XPOIStubObject(c_2.aN);
            cat.a(stubObject);
            XPOIStubObject ref = new XPOIStubObject(c_2.D);
            final String name = String.valueOf(sheet.getWorkbook().g_(range.j()));
            // Example: with first 2, realPos 1 and range.e() 4, the category reference runs from
            // toAbsoluteReference(4, 5) to toAbsoluteReference(range.f() + 1, 5). It is joined as
            // g_(range.j()) + "!" + s1 + ":" + s2.
            final String s1 = String.valueOf(ValueFormatter.toAbsoluteReference(first + 1 + realPos,
                    range.e() + 1, true, true));
            final String s2 = String.valueOf(ValueFormatter.toAbsoluteReference(range.f() + 1, range.e() + 1,
                    true, true));
            final String first_part = new StringBuilder()
                    .append(name)
                    .append("!")
                    .append(s1)
                    .append(":")
                    .append(s2)
                    .toString();
            ref.a("text", first_part);
            stubObject.a(ref);

            XPOIStubObject strCache = new XPOIStubObject(c_2.aP);
            stubObject.a(strCache);

            XPOIStubObject ptCount1 = new XPOIStubObject(c_2.aM);
            ptCount1.a("text", "General");
            strCache.a(ptCount1);

            series.c(first_part);

            final int chartType = model.j();

            // Types 56 and 57 also get a c_2.bg stub with "1". applySmoothSeries handles the same
            // stub when the type changes, but createChart never calls it, so new charts get the
            // stub only here.
            final boolean hasSmoothedLine = ((chartType == 56)
                        || (chartType == 57));

            if (hasSmoothedLine) {
                stubObject = new XPOIStubObject(c_2.bg);
                stubObject.a("val", "1");
                series.a(stubObject);
            }
        }

        XPOIStubObject stubObject;
        // The value element name depends on r(). swapBarLineTypes renames c_2.A to c_2.C and c_2.y to
        // c_2.B, and back, when a type change crosses that boundary, so both places must agree.
        if (!XPOIChart.isStockChartType(model.j())) {
            // The choice uses isStockChartType(model.j()), the same test swapBarLineTypes applies
            // to the old and new types.
            stubObject = new XPOIStubObject(c_2.A);

        } else {
            stubObject = new XPOIStubObject(c_2.C);
        }

        series.a(stubObject);

        XPOIStubObject ref = new XPOIStubObject(c_2.aN);
        stubObject.a(ref);
        stubObject = new XPOIStubObject(c_2.D);
        final String name = String.valueOf(sheet.getWorkbook().g_(range.j()));
        // Example: with first 0, realPos 1, currentRow 2 and range.f() 5, the reference runs from
        // toAbsoluteReference(2, 3) to toAbsoluteReference(6, 3). Both calls have both absolute
        // flags true.
        final String s1 = String.valueOf(ValueFormatter.toAbsoluteReference(first + 1 + realPos, currentRow + 1,
                true, true));
        final String s2 = String.valueOf(ValueFormatter.toAbsoluteReference(range.f() + 1, currentRow + 1, true, true));
        final String second_part = new StringBuilder().append(name).append("!")
                .append(s1).append(":").append(s2).toString();
        stubObject.a("text", second_part);
        ref.a(stubObject);

        final XPOIStubObject strCache = new XPOIStubObject(c_2.aP);
        ref.a(strCache);

        ref = new XPOIStubObject(c_2.aM);
        ref.a("text", "General");
        strCache.a(ref);

        series.b(second_part);

        // Matches the index and order stubs, so all three carry idx - 1.
        series.setIndex(seriesIndex);

        return series;
    }

    /**
     * Gives the series a title that points at a single cell, range.d() + 1 and start + 1, and
     * holds a one-point cache containing v.
     */
    @Override
    protected final void applySeriesName(final String v, final u session,
                                         final org.apache.poi.ss.util.b range, final int start) {
        XPOIStubObject tx = new XPOIStubObject(c_2.z);
        XPOIStubObject strRef = new XPOIStubObject(c_2.aO);

        XPOIStubObject f = new XPOIStubObject(c_2.D);
        String name = String.valueOf(sheet.getWorkbook().g_(range.j()));

        // There is no ":" part; with range.d() 0 and start 3 the reference is the prefix, "!",
        // then toAbsoluteReference(1, 4).
        String s1 = String.valueOf(ValueFormatter.toAbsoluteReference(range.d() + 1, start + 1, true, true));
        String first_part = new StringBuilder().append(name).append("!").append(s1).toString();
        f.a("text", first_part);
        strRef.a(f);

        XPOIStubObject strCache = new XPOIStubObject(c_2.aQ);
        XPOIStubObject ptCount1 = new XPOIStubObject(c_2.F);
        // A count of "1" matches the single point with idx "0" below.
        ptCount1.a("val", "1");
        strCache.a(ptCount1);

        XPOIStubObject pt = new XPOIStubObject(c_2.G);
        pt.a("idx", "0");

        XPOIStubObject v1 = new XPOIStubObject(c_2.E);
        v1.a("text", v);

        pt.a(v1);
        strCache.a(pt);
        strRef.a(strCache);
        // The title stub is finished before the series gets the parse flag 0, the same formula
        // string and the tx stub.
        tx.a(strRef);

        ((XPOISeries) session).setParseFlag((byte) 0);
        ((XPOISeries) session).setSeriesTitleFormula(first_part);
        ((XPOISeries) session).a(tx);
    }

    /**
     * For every entry of chart.e(), rebuilds the c_2.t stub for types 36, 37, 38, 57 and 59, with
     * a c_2.u child of "none". It then sets the marker name through setMarker.
     */
    private void applyMarkers(final int newType, final XPOIChart chart) {
        for (final u nextSession : chart.e()) {
            final XPOISeries s = (XPOISeries) nextSession;
            // Removing first means every type outside that list ends with no c_2.t stub.
            s.removeChild(c_2.t);

            final boolean lineWithMarkers = (newType == 36) || (newType == 37)
                    || (newType == 38) || (newType == 57) || (newType == 59);
            if (lineWithMarkers) {
                XPOIStubObject xpoiStubObject = new XPOIStubObject(c_2.t);
                s.a(xpoiStubObject);
                XPOIStubObject noSymbol = new XPOIStubObject(c_2.u);
                noSymbol.a("val", "none");
                xpoiStubObject.a(noSymbol);
            }
            String symbolName;
            // "diamond" for 39–41, 55, 56 and 58, and "none" for every other type, including 57
            // and 59, which still receive the c_2.t stub above.
            switch (newType) {
                case 39:
                case 40:
                case 41:
                case 55:
                case 56:
                case 58:{
                    symbolName = "diamond";
                    break;
                }
                default:
                    symbolName = "none";
            }
            s.setMarker(symbolName);
        }
    }

    /**
     * Removes c_2.bg from every entry of chart.e(), then adds it back with "1" only for types 56
     * and 57. The method is private, and duplicateChart is its only caller.
     */
    private static void applySmoothSeries(final int newType, final XPOIChart chart) {
        for (final u nextSession : chart.e()) {
            final XPOISeries s = (XPOISeries) nextSession;
            s.removeChild(c_2.bg);

            final boolean hasSmoothedLine = (newType == 56)
                    || (newType == 57);
            if (!hasSmoothedLine) {
                continue;
            }
            XPOIStubObject xpoiStubObject = new XPOIStubObject(c_2.bg);
            xpoiStubObject.a("val", "1");
            s.a(xpoiStubObject);
        }
    }

    /**
     * Removes the c_2.aE stub from the type element. Only for stock types does it add the stub
     * back and pass the same value to setScatterStyle; for other types setScatterStyle is left as
     * it was.
     */
    private void applyMarkerStyle(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            plotArea.removeChild(c_2.aE);

            if (XPOIChart.isStockChartType(newType)) {
                String markerValue = "";

                // 55 gives "marker", 56 and 57 give "smoothMarker", 58 and 59 give "lineMarker".
                // Any other stock type keeps the empty string.
                switch (newType) {
                    case 55: {
                        markerValue = "marker";
                        break;
                    }
                    case 56: {
                        markerValue = "smoothMarker";
                        break;
                    }
                    case 57: {
                        markerValue = "smoothMarker";
                        break;
                    }
                    case 58: {
                        markerValue = "lineMarker";
                        break;
                    }
                    case 59: {
                        markerValue = "lineMarker";
                        break;
                    }
                }
                XPOIStubObject xpoiStubObject = new XPOIStubObject(c_2.aE);
                xpoiStubObject.a("val", markerValue);

                plotArea.a(xpoiStubObject);

                chart.setScatterStyle(markerValue);
            }
        }
    }

    @Override
    protected final g finishChart(final g chart) {
        // The same createChartFor step that findChart performs inline, run against the active
        // sheet.
        return org.apache.poi.xssf.usermodel.chart.ChartFactory.getInstance().createChartFor(chart, sheet.getActiveSheet());
    }

    @Override
    public final void onChartRemoved(final g model) {
        // Steps back only when the current selection equals lastRange and the removed model's hash
        // matches lastChartHash. After two charts on one range the offset is 201000; removing the
        // second leaves 101000, the position the second chart used, for the next chart.
        if (sheet.getSelection().equals(lastRange)
                && (lastChartHash == model.hashCode())) {
            anchorOffset -= 100000;
        }
    }

    @Override
    public final g duplicateChart(final g duplicated, final int newType) {
        // Builds a chart of newType from duplicated and reruns the apply methods. It carries axis
        // titles over, renames reference elements when the stock test changes, copies the anchor
        // and moves listener registration to the new chart. When newType has no element name it
        // logs and returns null.
        XPOIChart newChart = null;
        final XPOIFullName newChartName = getChartTypeName(newType);
        g result = null;

        if (newChartName == null) {
            Logger2.error("Can't change chart type: " + newType);
        } else {
            final org.apache.poi.xssf.usermodel.chart.ChartFactory factory = org.apache.poi.xssf.usermodel.chart.ChartFactory.getInstance();
            final o targetSheet = sheet.getWorkbook().getSheetAt(
                    duplicated.ao_());
            if ((duplicated instanceof XPOIChart) && (targetSheet instanceof XPOISheet)) {
                newChart = (XPOIChart) org.apache.poi.xssf.usermodel.chart.ChartFactory.createChartOfType(newType,
                        (XPOIChart) duplicated, (XPOISheet) targetSheet);
            }
            // Both ids of the new chart are taken from duplicated's hashCode.
            newChart.setId(duplicated.hashCode());
            newChart.setIdGraphic(duplicated.hashCode());

            XPOIChart oldChart = (XPOIChart) duplicated;
            // The old chart's type element, not a new one, is given newChartName and handed to
            // addChartType after the chart type is set to -1.
            XPOIStubObject newSubObject = oldChart.getTypeChartStubObject();
            newSubObject.a(newChartName);
            newChart.setChartType(-1);
            newChart.addChartType(newType, newSubObject);
            result = newChart;

            // They run after addChartType. Compared with createChart, applySmoothSeries and
            // applyDataLabels run only here, and applyPlotVisibility, applyGapWidth, applyGapDepth
            // and applyDropLines come after swapBarLineTypes.
            applyMarkerStyle(newType, newChart);
            applyVaryColors(newType, newChart);
            applyBarGrouping(newType, newChart);
            applyPieGrouping(newType, newChart);
            applyDataLabelFlags(newType, newChart);
            applyShape3D(newType, newChart);
            applyOverlap(newType, newChart);
            applyExplosion(newType, newChart);
            applyHoleSize(newType, newChart);
            applyLineMarkers(newType, newChart);
            applySmoothSeries(newType, newChart);
            applyMarkers(newType, newChart);
            applyAxes(newType, newChart);

            // A title is copied only when both charts return non-null from g(), or separately from
            // h(), and the old one has a title.
            if ((oldChart.g() != null) && (newChart.g() != null)) {
                if (oldChart.g().hasTitle()) {
                    ((XPOIChartAxis) newChart.g())
                            .a((XPOIChartTitle) oldChart.g().getTitle());
                }
            }
            if ((oldChart.h() != null) && (newChart.h() != null)) {
                if (oldChart.h().hasTitle()) {
                    ((XPOIChartAxis) newChart.h())
                            .a((XPOIChartTitle) oldChart.h().getTitle());
                }
            }

            // Compares isStockChartType for oldChart.j() and newChart.j(); it runs after the apply
            // methods have rebuilt the stubs.
            swapBarLineTypes(oldChart, newChart);

            applyPlotVisibility(newType, newChart);
            applyGapWidth(newType, newChart);
            applyGapDepth(newType, newChart);
            applyDropLines(newType, newChart);

            // Keeps only part of the old data-label element on the type element and clears
            // series-level labels, as described in applyDataLabels.
            applyDataLabels(newChart);

            // The new chart keeps a copy of the old anchor, pointed back at the new chart, so
            // anchorOffset is not advanced on this path.
            newChart.setAnchor(oldChart.getAnchor().copy());
            newChart.getAnchor().setChart(newChart);

            // duplicated.aj_() is called, and the old chart is unregistered only when
            // duplicated.an_() is true. The new chart is always registered.
            duplicated.aj_();
            if (duplicated.an_()) {
                ListenerRegistry.getInstance().unregister((Flaggable) duplicated);
            }

            ListenerRegistry.getInstance().register((Flaggable) result);

            newChart.setManuallyCreated(true);
            // Only lastChartHash moves to the new chart; lastRange and anchorOffset stay as they
            // were.
            lastChartHash = newChart.hashCode();
        }
        return result;
    }

    /**
     * Removes c_2.aD. For every type except 43–48 and 55–61, it writes the stub with
     * XPOIChart.groupingForChartType(newType) and passes the same value to setGrouping. For the
     * listed types (deleteFlag true) the stub stays removed and setGrouping is not called.
     */
    private static void applyVaryColors(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            plotArea.removeChild(c_2.aD);

            boolean deleteFlag = false;

            switch (newType) {
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                case 61:{
                    deleteFlag = true;
                    break;
                }
                default:
                    deleteFlag = false;
            }

            if (!deleteFlag) {
                XPOIStubObject varyColors = new XPOIStubObject(c_2.aD);
                varyColors.a("val",
                        XPOIChart.groupingForChartType(newType));
                plotArea.a(varyColors);

                chart.setGrouping(XPOIChart.groupingForChartType(newType));
            }
        }
    }

    /**
     * Writes c_2.an as "col" for types 1–19 and "bar" for 21–35. Every other type, 20 included,
     * ends with no c_2.an stub.
     */
    private void applyBarGrouping(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            plotArea.removeChild(c_2.an);

            String groupingValue = null;

            switch (newType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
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
                case 19: {
                    groupingValue = "col";
                    break;
                }
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35: {
                    groupingValue = "bar";
                    break;
                }
            }

            if (groupingValue != null) {
                XPOIStubObject barDir = new XPOIStubObject(c_2.an);
                barDir.a("val", groupingValue);
                plotArea.a(barDir);
            }
        }
    }

    /**
     * Writes c_2.aw as "bar" for type 46 and "pie" for type 44. Every other type ends with the
     * stub removed.
     */
    private static void applyPieGrouping(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            plotArea.removeChild(c_2.aw);

            String groupingValue = null;

            if (newType == 46) {
                groupingValue = "bar";
            } else if (newType == 44) {
                groupingValue = "pie";
            }
            if (groupingValue != null) {
                XPOIStubObject barDir = new XPOIStubObject(c_2.aw);
                barDir.a("val", groupingValue);
                plotArea.a(barDir);
            }
        }
    }

    /**
     * Adds c_2.ar with "1" for 43–48, 60 and 61; every other type ends without it.
     */
    private static void applyDataLabelFlags(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            plotArea.removeChild(c_2.ar);

            switch (newType) {
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 60:
                case 61:{
                    XPOIStubObject varyColors = new XPOIStubObject(c_2.ar);
                    varyColors.a("val", "1");
                    plotArea.a(varyColors);
                    break;
                }
            }
        }
    }

    /**
     * Writes c_2.ab only for types 8–19 and 27–35. Type 13, for example, goes through the outer
     * case and then the inner one to "cone".
     */
    private void applyShape3D(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            plotArea.removeChild(c_2.ab);

            switch (newType) {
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
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:{
                    String shapeValue = null;

                    // "cylinder" for 8–11 and 27–29, "cone" for 12–15 and 30–32, "pyramid" for
                    // 16–19 and 33–35.
                    switch (newType) {
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 27:
                        case 28:
                        case 29: {
                            shapeValue = "cylinder";
                            break;
                        }
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 30:
                        case 31:
                        case 32: {
                            shapeValue = "cone";
                            break;
                        }
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 33:
                        case 34:
                        case 35: {
                            shapeValue = "pyramid";
                            break;
                        }
                        default:
                            shapeValue = "box";
                    }
                    XPOIStubObject xpoiStubObject = new XPOIStubObject(c_2.ab);
                    xpoiStubObject.a("val", shapeValue);
                    plotArea.a(xpoiStubObject);
                    break;
                }
            }
        }
    }

    /**
     * Removes the explosion stub from every entry of chart.e() and sets explode to 0. For types
     * 45, 48 and 61 it then sets explode to 25 and gives each entry the explosion stub with "25".
     */
    private static void applyExplosion(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            // The name is built from the chart namespace and "explosion" instead of coming from
            // c_2.
            final XPOIFullName explosion = XPOIFullName.a(
                    "http://schemas.openxmlformats.org/drawingml/2006/chart", "explosion"
            );

            for (final u nextSession : chart.e()) {
                ((XPOISeries) nextSession).removeChild(explosion);
            }

            chart.setExplode(0);

            if ((newType == 48)
                    || (newType == 45)
                    || (newType == 61)) {
                chart.setExplode(25);

                XPOIStubObject xpoiStubObject = new XPOIStubObject(explosion);
                xpoiStubObject.a("val", "25");

                for (final u nextSession : chart.e()) {
                    ((XPOISeries) nextSession).a(xpoiStubObject);
                }
            }
        }
    }

    /**
     * Resets overlap to 0 and removes the stub. Types 2, 3, 22 and 23 get 100 both through
     * setOverlap and in a new stub.
     */
    private static void applyOverlap(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            XPOIFullName overlap = XPOIFullName.a(
                    "http://schemas.openxmlformats.org/drawingml/2006/chart", "overlap"
            );
            plotArea.removeChild(overlap);
            chart.setOverlap(0);

            if ((newType == 22)
                    || (newType == 23)
                    || (newType == 2)
                    || (newType == 3)) {
                chart.setOverlap(100);

                XPOIStubObject xpoiStubObject = new XPOIStubObject(overlap);
                xpoiStubObject.a("val", "100");
                plotArea.a(xpoiStubObject);
            }
        }
    }

    /**
     * Hole size is 0 with no stub, except 50 in both places for types 60 and 61.
     */
    private static void applyHoleSize(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            XPOIFullName xpoiFullName = XPOIFullName.a(
                    "http://schemas.openxmlformats.org/drawingml/2006/chart", "holeSize"
            );
            plotArea.removeChild(xpoiFullName);
            chart.setCenterHoleSize(0);

            if ((newType == 60)

                    || (newType == 61)) {
                chart.setCenterHoleSize(50);

                XPOIStubObject xpoiStubObject = new XPOIStubObject(xpoiFullName);
                xpoiStubObject.a("val", "50");
                plotArea.a(xpoiStubObject);
            }
        }
    }

    /**
     * Rebuilds the axes from scratch. It clears every c_2.r id from the type element and every
     * c_2.k, c_2.j and c_2.l child of the plot area, then calls clearAxes. It adds two axes for
     * all types except 43–48, 60 and 61, and a third for 9, 13, 17, 42 and 52–54.
     */
    private void applyAxes(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            // Repeats until findChild no longer finds c_2.r, so any number of earlier ids are
            // cleared; the same pattern follows for the plot-area children.
            while (plotArea.findChild(c_2.r) != null) {
                plotArea.removeChild(c_2.r);
            }

            XPOIChartPlotArea xpoiChartPlotArea = (XPOIChartPlotArea) chart.n();
            while (xpoiChartPlotArea.findChild(c_2.k) != null) {
                xpoiChartPlotArea.removeChild(c_2.k);
            }
            while (xpoiChartPlotArea.findChild(c_2.j) != null) {
                xpoiChartPlotArea.removeChild(c_2.j);
            }
            while (xpoiChartPlotArea.findChild(c_2.l) != null) {
                xpoiChartPlotArea.removeChild(c_2.l);
            }

            chart.clearAxes();

            XPOIStubObject xpoiStubObject;
            XPOIChartAxis primaryAxis;
            XPOIChartAxis xpoiChartAxis;
            // deleteAxis is true for the types that get axes; types 43–48, 60 and 61 end with no
            // axis at all.
            boolean deleteAxis = false;
            switch (newType) {
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 60:
                case 61:{
                    deleteAxis = false;
                    break;
                }
                default:
                    deleteAxis = true;
            }

            if (deleteAxis) {
                XPOIStubObject xpoiStubObject1 = new XPOIStubObject(c_2.r);

                // The type element receives id 54433322, then 54433311. The axes below refer to
                // each other by these same strings, so all copies must match exactly.
                xpoiStubObject1.a("val", "54433322");
                plotArea.a(xpoiStubObject1);

                xpoiStubObject = new XPOIStubObject(c_2.r);
                xpoiStubObject.a("val", "54433311");
                plotArea.a(xpoiStubObject);

                if (!XPOIChart.isStockChartType(newType)) {
                    // Non-stock types: primaryAxis comes from createAxis with gridlines and
                    // crosses 54433322. The second axis is built inline with c_2.j, position "b",
                    // crosses 54433311, and extra c_2.ba "1", c_2.bb "ctr" and c_2.bc "100" stubs.
                    primaryAxis = createAxis("54433311", "54433322", true);
                    xpoiChartAxis = new XPOIChartAxis();
                    xpoiChartAxis.setId("54433322");
                    xpoiChartAxis.a(c_2.j);

                    xpoiStubObject = new XPOIStubObject(c_2.r);
                    xpoiStubObject.a("val", "54433322");
                    xpoiChartAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.aV);
                    XPOIStubObject orientation = new XPOIStubObject(c_2.aW);
                    orientation.a("val", "minMax");
                    xpoiStubObject.a(orientation);
                    xpoiChartAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.q);
                    xpoiStubObject.a("val", "b");
                    xpoiChartAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.s);
                    xpoiStubObject.a("val", "nextTo");
                    xpoiChartAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.aX);
                    xpoiStubObject.a("val", "54433311");
                    xpoiChartAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.aY);
                    xpoiStubObject.a("val", "autoZero");
                    xpoiChartAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.ba);
                    xpoiStubObject.a("val", "1");
                    xpoiChartAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.bb);
                    xpoiStubObject.a("val", "ctr");
                    xpoiChartAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.bc);
                    xpoiStubObject.a("val", "100");
                    xpoiChartAxis.a(xpoiStubObject);

                    // One axis is registered as vertical and one as horizontal.
                    chart.addVerticalAxis(primaryAxis);
                    chart.addHorizontalAxis(xpoiChartAxis);
                } else {
                    // Stock types get two createAxis axes, both registered as vertical. Only
                    // 54433311 has gridlines, and both have position "l".
                    xpoiChartAxis = createAxis("54433322", "54433311", false);
                    primaryAxis = createAxis("54433311", "54433322", true);
                    chart.addVerticalAxis(xpoiChartAxis);
                    chart.addVerticalAxis(primaryAxis);
                }
                // Both ids are added to the chart in the order 54433311 then 54433322, the reverse
                // of the type element's order.
                chart.addAxId("54433311");
                chart.addAxId("54433322");

                // xpoiChartAxis goes to the plot area before primaryAxis in both branches.
                xpoiChartPlotArea.a(xpoiChartAxis);
                xpoiChartPlotArea.a(primaryAxis);

                boolean hasTertiaryAxis = false;

                switch (newType) {
                    case 9:
                    case 13:
                    case 17:
                    case 42:
                    case 52:
                    case 53:
                    case 54: {
                        hasTertiaryAxis = true;
                        break;
                    }
                    default:
                        hasTertiaryAxis = false;
                }
                if (hasTertiaryAxis) {
                    // The third axis uses c_2.l, id 54433344 and position "b", and crosses
                    // 54433311. Its id goes to the chart, the plot area and the type element, but
                    // it is not passed to addVerticalAxis or addHorizontalAxis.
                    XPOIChartAxis dateAxis = new XPOIChartAxis();
                    dateAxis.setId("54433344");
                    dateAxis.a(c_2.l);

                    xpoiStubObject = new XPOIStubObject(c_2.r);
                    xpoiStubObject.a("val", "54433344");
                    dateAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.aV);
                    XPOIStubObject orientation = new XPOIStubObject(c_2.aW);
                    orientation.a("val", "minMax");
                    xpoiStubObject.a(orientation);
                    dateAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.q);
                    xpoiStubObject.a("val", "b");
                    dateAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.s);
                    xpoiStubObject.a("val", "nextTo");
                    dateAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.aX);
                    xpoiStubObject.a("val", "54433311");
                    dateAxis.a(xpoiStubObject);

                    xpoiStubObject = new XPOIStubObject(c_2.aY);
                    xpoiStubObject.a("val", "autoZero");
                    dateAxis.a(xpoiStubObject);

                    chart.addAxId("54433344");

                    xpoiChartPlotArea.a(dateAxis);

                    XPOIStubObject axisId = new XPOIStubObject(c_2.r);
                    axisId.a("val", "54433344");
                    plotArea.a(axisId);
                }
            }
        }
    }

    /**
     * Removes the chart's c_2.W stub. When c.b(newType) is true it adds it back with a c_2.X child
     * of "30"; setIs3d gets that same result either way.
     */
    private static void applyPlotVisibility(final int newType, final XPOIChart chart) {
        chart.removeChild(c_2.W);

        if (com.google.android.gms.maps.c.b(newType)) {
            XPOIStubObject dTable = new XPOIStubObject(c_2.W);
            XPOIStubObject depth = new XPOIStubObject(c_2.X);
            depth.a("val", "30");
            dTable.a(depth);

            chart.a(dTable);
        }

        chart.setIs3d(com.google.android.gms.maps.c.b(newType));
    }

    /**
     * Renames elements in newChart's entries only when isStockChartType gives different answers
     * for the two charts. Leaving stock maps c_2.B to c_2.y and c_2.C to c_2.A, and entering stock
     * maps them back; equal answers change nothing.
     */
    private static void swapBarLineTypes(final XPOIChart oldChart, final XPOIChart newChart) {
        if (XPOIChart.isStockChartType(oldChart.j())
                && (!XPOIChart.isStockChartType(newChart.j()))) {
            for (final u nextSession : newChart.e()) {
                final XPOISeries s = (XPOISeries) nextSession;
                // Only the element findChild returns for each name is renamed in each entry.
                XPOIStubObject tag = s.findChild(c_2.B);
                if (tag != null) {
                    tag.a(c_2.y);
                }
                tag = s.findChild(c_2.C);
                if (tag != null) {
                    tag.a(c_2.A);
                }
            }
        } else if (!XPOIChart.isStockChartType(oldChart.j())
                && (XPOIChart.isStockChartType(newChart.j()))) {
            for (final u nextSession : newChart.e()) {
                final XPOISeries s = (XPOISeries) nextSession;
                XPOIStubObject tag = s.findChild(c_2.y);
                if (tag != null) {
                    tag.a(c_2.B);
                }
                tag = s.findChild(c_2.A);
                if (tag != null) {
                    tag.a(c_2.C);
                }
            }
        }
    }

    /**
     * The model gap width defaults to 150 with no stub. Types 44 and 46 get 100 in both places.
     */
    private static void applyGapWidth(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            XPOIFullName xpoiFullName = c_2.ao;
            plotArea.removeChild(xpoiFullName);
            chart.setGapWidth(150);

            if ((newType == 46)
                    || (newType == 44)) {
                chart.setGapWidth(100);

                XPOIStubObject xpoiStubObject = new XPOIStubObject(xpoiFullName);
                xpoiStubObject.a("val", "100");
                plotArea.a(xpoiStubObject);
            }
        }
    }

    /**
     * setSecondChartSize is 0 with no stub. Types 44 and 46 get 75 in both places.
     */
    private static void applyGapDepth(final int newType, final XPOIChart chart) {
        XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea != null) {
            XPOIFullName xpoiFullName = c_2.ax;
            plotArea.removeChild(xpoiFullName);
            chart.setSecondChartSize(0);

            if (newType == 46
                    || newType == 44) {
                chart.setSecondChartSize(75);

                XPOIStubObject xpoiStubObject = new XPOIStubObject(xpoiFullName);
                xpoiStubObject.a("val", "75");
                plotArea.a(xpoiStubObject);
            }
        }
    }

    /**
     * Types 44 and 46 get an empty c_2.bh stub. Unlike gap width and depth, no model setter
     * mirrors this one.
     */
    private static void applyDropLines(final int newType, final XPOIChart chart) {
        final XPOIStubObject chartStub = chart.getTypeChartStubObject();

        if (chartStub != null) {
            XPOIFullName xpoiFullName = c_2.bh;
            chartStub.removeChild(c_2.bh);

            if (newType == 46
                    || newType == 44) {
                XPOIStubObject xpoiStubObject = new XPOIStubObject(xpoiFullName);
                chartStub.a(xpoiStubObject);
            }
        }
    }

    /**
     * Every entry loses its c_2.J stub and its line format. Only type 55 gets a new c_2.J holding
     * c_2.Q with a c_2.L child, plus a fresh XPOIChartLine.
     */
    private static void applyLineMarkers(final int newType, final XPOIChart chart) {
        for (final u session : chart.e()) {
            final XPOISeries series = (XPOISeries) session;
            series.removeChild(c_2.J);
            ((XPOISeries) session).setLineFormat(null);

            if (newType == 55) {
                final XPOIStubObject marker = new XPOIStubObject(c_2.J);
                series.a(marker);

                XPOIStubObject symbol = new XPOIStubObject(c_2.Q);
                marker.a(symbol);

                XPOIStubObject xpoiStubObject = new XPOIStubObject(c_2.L);
                symbol.a(xpoiStubObject);

                ((XPOISeries) session).setLineFormat(new XPOIChartLine());
            }
        }
    }

    /**
     * Only duplicateChart calls this, after the other apply methods and swapBarLineTypes.
     */
    private static void applyDataLabels(final XPOIChart chart) {
        final XPOIStubObject plotArea = chart.getTypeChartStubObject();

        if (plotArea == null) {
            return;
        }
        // Read before removal. The new plot-area element keeps only the c_2.aB, c_2.ay and c_2.aA
        // children of the old one, and all series-level labels are dropped. With no old element,
        // nothing is written.
        final XPOIStubObject currentDataLabels = plotArea.findChild(c_2.w);

        plotArea.removeChild(c_2.w);

        for (final u session : chart.e()) {
            final XPOISeries series = (XPOISeries) session;
            // Series-level labels are removed even when there is no plot-level element to carry
            // over.
            series.removeChild(c_2.w);
        }

        if (currentDataLabels != null) {
            final XPOIStubObject dLbls = new XPOIStubObject(c_2.w);
            plotArea.a(dLbls);

            // The kept children are passed in a fixed order: c_2.aB, then c_2.ay, then c_2.aA. Any
            // that findChild does not find are skipped.
            XPOIStubObject found = currentDataLabels.findChild(c_2.aB);
            if (found != null) {
                dLbls.a(found);
            }

            found = currentDataLabels.findChild(c_2.ay);
            if (found != null) {
                dLbls.a(found);
            }

            found = currentDataLabels.findChild(c_2.aA);
            if (found != null) {
                dLbls.a(found);
            }
        }

    }
}
