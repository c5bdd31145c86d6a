/*
 * Represents one spreadsheet chart, built either by parsing or by hand. It holds the chart's type
 * code, series, axes, title, legend, plot area, styling options and the anchor that places it on a
 * sheet. A second chart type added through addChartType becomes a linked secondChart whose
 * firstChart points back here, and syncSecondChart copies shared layout and styling onto it.
 * Position and size come from the anchor's from/to coordinates, found by walking the sheet's
 * column widths and row heights. resolveChartType refines a base type code from the 3D flag, the
 * grouping and the first series, and groupingForChartType maps codes back to a grouping string.
 * Removal is forwarded to the anchor and decides isDirty.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.chart.XPOIChartAxis;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLegend;
import org.apache.poi.xssf.usermodel.chart.XPOIChartLine;
import org.apache.poi.xssf.usermodel.chart.XPOIChartPlotArea;
import org.apache.poi.xssf.usermodel.chart.XPOIChartTitle;
import org.apache.poi.xssf.usermodel.chart.XPOISeries;
import org.apache.poi.xssf.usermodel.chart.XPOISpPr;
import org.apache.poi.xssf.usermodel.chart.XSSFLineChart;
import org.apache.poi.xssf.usermodel.chart.XSSFScatterChart;
import org.xmlpull.v1.XmlPullParser;

public class XPOIChart extends XPOIStubObject implements org.apache.poi.ssf.a.g, org.apache.poi.ssf.Flaggable {
    /**
     * -1 means no type has been set yet; addChartType checks for it to decide whether a new type
     * goes on this chart or on a new second chart.
     */
    protected int chartType = -1;
    /**
     * Axis ids this chart refers to. h() checks this chart's list, and i() checks the second
     * chart's list, to pick the vertical axis that belongs to each chart. The copy constructor
     * shares this list object with its source.
     */
    protected ArrayList<String> axId = new ArrayList<String>();
    /**
     * Derived geometry: the copy constructor and syncSecondChart fill these from from/to, a(int)
     * and b(int) overwrite width and height, and equals compares all four.
     */
    protected int chartX = 0, chartY = 0, chartWidth = 0, chartHeight = 0;
    protected ArrayList<org.apache.poi.ssf.a.u> series = new ArrayList<org.apache.poi.ssf.a.u>();
    /**
     * Default used when no gap width is set: 150. Likewise, unless set, the center hole size is
     * 10, the split type is auto and colors vary.
     */
    protected int gapWidth = 150;
    protected short angle = 0;
    protected boolean varyColors = true;
    protected int explode = 0;
    protected int centerHoleSize = 10;
    protected String splitType = "auto";
    private boolean is3d = false;
    private int chartIndex = -1;
    private boolean removed = false;
    /**
     * Taken from the superclass hash code at construction; the copy constructor carries the
     * source's id over, and setId can replace it.
     */
    private int id;

    private boolean isStackedSeriesPrepared;

    @Override
    public final org.apache.poi.ssf.a.g x() {
        return this.secondChart;
    }
    
    /**
     * Used by addChartType for a second chart. No sheet, anchor or position is set here;
     * syncSecondChart supplies them from the first chart.
     */
    private XPOIChart(int chartType, XPOIStubObject typeChartStubObject) {
        super();
        this.chartType = chartType;
        this.typeChartStubObject = typeChartStubObject;
        id = super.hashCode();
    }
    public XPOIChart(int chartType, org.apache.poi.ssf.o sheet, XPOIStubObject typeChartStubObject) {
        super();
        this.chartType = chartType;
        this.sheet = sheet;
        this.typeChartStubObject = typeChartStubObject;
        id = super.hashCode();
    }
    /**
     * Builds a copy placed on another sheet. The XML data, anchor, axes, legend, plot area,
     * styling objects and second chart are shared with the source by reference, not duplicated.
     */
    public XPOIChart(XPOIChart chart, org.apache.poi.ssf.o sheet) {
        super();
        this.m_FullName = chart.m_FullName;
        this.attributes = chart.attributes;
        this.children = chart.children;
        this.parent = chart.parent;

        this.sheet = sheet;
        // Reading the source title through f() can first build one from a single series, when the
        // source has no title or its text is the default. A null result leaves this chart's title
        // unset.
        XPOIChartTitle title = (XPOIChartTitle) chart.f();
        if (title != null)
            this.title = title;

        this.from = chart.from;
        this.to = chart.to;
        // Position is recomputed against the new sheet, so the same anchor yields different
        // numbers when the two sheets' column widths or row heights differ.
        if (from != null && to != null) {
            this.chartX = computeX(from);
            this.chartY = computeY(from);
            this.chartWidth = computeX(to) - chartX;
            this.chartHeight = computeY(to) - chartY;
        }

        this.anchor = chart.anchor;
        this.firstHorizontalAxis = chart.firstHorizontalAxis;
        this.firstVerticalAxis = chart.firstVerticalAxis;
        this.secondHorizontalAxis = chart.secondHorizontalAxis;
        this.secondVerticalAxis = chart.secondVerticalAxis;
        // The list is new, but the series objects are shared. Each series is re-pointed at this
        // copy, so those series now report the copy as their chart.
        this.series = new ArrayList<org.apache.poi.ssf.a.u>(chart.e());
        for (org.apache.poi.ssf.a.u s : this.series)
            ((XPOISeries) s).setXpoiChart(this);
        this.legend = (XPOIChartLegend) chart.legend;
        this.plotArea = (XPOIChartPlotArea) chart.plotArea;
        this.spPr = (XPOISpPr) chart.spPr;
        this.line = (XPOIChartLine) chart.line;
        this.grouping = chart.grouping;
        this.scatterStyle = chart.scatterStyle;
        this.gapWidth = chart.gapWidth;
        this.overlap = chart.overlap;
        this.angle = chart.angle;
        this.varyColors = chart.varyColors;
        this.explode = chart.explode;
        this.centerHoleSize = chart.centerHoleSize;
        this.splitType = chart.splitType;
        this.splitPos = chart.splitPos;
        this.secondChartSize = chart.secondChartSize;
        this.secondChart = chart.secondChart;
        // The second chart's back link now names this copy instead of the source.
        if (secondChart != null)
            this.secondChart.firstChart = this;
        this.axId = chart.axId;

        this.displayBlanksAsZero = chart.displayBlanksAsZero;
        this.is3d = chart.is3d;
        this.chartRelId = chart.chartRelId;
        this.chartType = chart.chartType;
        this.typeChartStubObject = chart.typeChartStubObject;
        manuallyCreated = chart.manuallyCreated;
        this.id = chart.id;
        this.idGraphic = chart.idGraphic; 
    }
    /**
     * Parsing constructor; the relationship id is kept so setChartRelId can later push a new one
     * to the anchor.
     */
    public XPOIChart(XmlPullParser xpp, String chartRelId) {
        super(xpp);
        this.chartRelId = chartRelId;
        id = super.hashCode();
    }
    public final void addAxId(String axId) {
        this.axId.add(axId);
    }
    public final void setIs3d(boolean is3d) {
        this.is3d = is3d;
    }
    public final boolean getIs3d() {
        return this.is3d;
    }
    public final org.apache.poi.ssf.a.l getLabelProperties() {
        // Created on first use; later calls return the same instance.
        if (labelProperties == null)
            labelProperties = new org.apache.poi.xssf.usermodel.chart.ChartFlags();
        return labelProperties;
    }
    /**
     * Call this after the first chart's anchor, axes and styling are final, since it copies
     * references and values as they are at that moment. Series, axId, chart type, 3D flag and
     * blanks setting stay the second chart's own.
     */
    public final void syncSecondChart() {
        if (secondChart != null) {
            secondChart.sheet = sheet;
            secondChart.title = title;

            secondChart.from = this.from;
            secondChart.to = this.to;
            secondChart.anchor = this.anchor;

            // Without both corners, the second chart keeps its previous position and size.
            if (from != null && to != null) {
                secondChart.chartX = computeX(from);
                secondChart.chartY = computeY(from);
                secondChart.chartWidth = computeX(to) - secondChart.chartX;
                secondChart.chartHeight = computeY(to) - secondChart.chartY;
            }

            secondChart.firstHorizontalAxis = this.firstHorizontalAxis;
            secondChart.firstVerticalAxis = this.firstVerticalAxis;
            secondChart.secondHorizontalAxis = this.secondHorizontalAxis;
            secondChart.secondVerticalAxis = this.secondVerticalAxis;

            secondChart.legend = this.legend;
            secondChart.plotArea = this.plotArea;
            secondChart.spPr = this.spPr;
            secondChart.line = this.line;

            secondChart.grouping = this.grouping;
            secondChart.scatterStyle = this.scatterStyle;
            secondChart.gapWidth = this.gapWidth;
            secondChart.overlap = this.overlap;
            secondChart.angle = this.angle;
            secondChart.varyColors = this.varyColors;
            secondChart.explode = this.explode;
            secondChart.centerHoleSize = this.centerHoleSize;
            secondChart.splitType = this.splitType;
            secondChart.splitPos = this.splitPos;
            secondChart.secondChartSize = this.secondChartSize;

            secondChart.chartRelId = this.chartRelId;
            secondChart.idGraphic = this.idGraphic;
        }
    }
    // Column widths are in 1/256 character units, offsets in EMU (12700 per point).
    private int computeX(XPOICoord coord) {
        int col = coord.c();
        long colOff = coord.e();

        int x = 0;
        // Each column before col adds width*7/256, truncated per column. Example: two columns of
        // width 2048 add 56 each, 112 in all, and an offset of 127000 adds 10, giving 122. Summing
        // starts at column 0, so sheet must be set.
        for (int i = 0; i < col; ++i) {
            int colWidth = sheet.getColumnWidth(i);
            x +=(colWidth*7)>>8;
        }
        x += (int) (colOff / 12700.0f);

        return x;
    }
    // Row heights are in twips, offsets in EMU (12700 per point).
    private int computeY(XPOICoord coord) {
        int line = coord.d();
        long rowOff = coord.f();

        int y = 0;
        // Rows are summed from the index sheet.e() returns up to, but not including, line. Rows
        // with no Row object use the default height. Each row is truncated after dividing by 20,
        // so a height of 290 adds 14, not 14.5, and the loss grows over many rows.
        for (int i = sheet.e(); i < line; ++i) {
            if (sheet.getRow(i) != null) {
                y += (int) (sheet.getRow(i).getHeight() / 20.0f);
            } else
                y += (int) ((int) sheet.getDefaultRowHeight() / 20.0f);
        }
        y += (int) (rowOff / 12700.0f);

        return y;
    }
    @Override
    public final int j() {
        return this.chartType;
    }
    @Override
    public final int c() {
        return this.chartWidth;
    }
    @Override
    public final int d() {
        return this.chartHeight;
    }
    @Override
    public final void a(int chartWidth) {
        this.chartWidth = chartWidth;
    }
    @Override
    public final void b(int chartHeight) {
        this.chartHeight = chartHeight;
    }
    @Override
    public final void a(org.apache.poi.ssf.a.u series) {
        this.series.add(series);
    }
    @Override
    public final org.apache.poi.ssf.a.h f() {
        // Replaces the title only when it is missing or its text is exactly "Chart Title", and
        // only when there is exactly one series. The new title takes its text from that series'
        // c(). With zero or several series, the existing title, possibly null, is returned. The
        // replacement is stored, so later calls reuse it.
        boolean setTitleName = title == null;
        if (!setTitleName)
            setTitleName = "Chart Title".equals(title.getText());
        if (setTitleName) {
            if (this.series != null && this.series.size() == 1) {
                XPOISeries s = (XPOISeries) this.series.get(0);
                title = new XPOIChartTitle();
                title.a(s.c());
            }
        }
        return title;
    }
    public final void setTitle(XPOIChartTitle title) {
        this.title = title;
    }
    @Override
    public final org.apache.poi.ssf.a.c g() {
        // For the codes isStockChartType accepts, and for scatter charts, the first vertical axis
        // is returned here. Otherwise the first horizontal axis is returned, falling back to the
        // second, then to null.
        return isStockChartType(this.chartType) || this instanceof XSSFScatterChart
            ? firstVerticalAxis
            : this.firstHorizontalAxis != null
            ? firstHorizontalAxis
            : this.secondHorizontalAxis != null
                ? secondHorizontalAxis
                : null;
    }
    @Override
    public final org.apache.poi.ssf.a.c h() {
        // Code 55 and scatter charts return the second vertical axis directly, even when it is
        // null.
        if (chartType == 55 || this instanceof XSSFScatterChart)
            return this.secondVerticalAxis;
        else if (this.firstVerticalAxis != null) {
            // The vertical axis whose id appears in this chart's axId list wins. When two charts
            // share a plot, each therefore gets its own axis. With no match, the first non-null
            // vertical axis is returned.
            if (firstVerticalAxis.g() != null && this.axId.contains(this.firstVerticalAxis.g()))
                return this.firstVerticalAxis;
            else if (secondVerticalAxis != null && secondVerticalAxis.g() != null && this.axId.contains(this.secondVerticalAxis.g()))
                return this.secondVerticalAxis;
        }

        return this.firstVerticalAxis != null
            ? firstVerticalAxis
            : this.secondVerticalAxis != null
                ? secondVerticalAxis
                : null;
    }
    @Override
    public final org.apache.poi.ssf.a.c i() {
        // Returns the vertical axis whose id is listed in the second chart's axId. The result is
        // null when there is no second chart, no first vertical axis or no matching id.
        XPOIChartAxis axis = null;
        if (secondChart != null && this.firstVerticalAxis != null) {
            if (firstVerticalAxis.g() != null && this.secondChart.axId.contains(this.firstVerticalAxis.g()))
                axis = this.firstVerticalAxis;
            else if (secondVerticalAxis != null && secondVerticalAxis.g() != null && this.secondChart.axId.contains(this.secondVerticalAxis.g()))
                axis = this.secondVerticalAxis;
        }
        return axis;
    }
    @Override
    public final org.apache.poi.ssf.a.s n() {
        return plotArea;
    }
    @Override
    public final org.apache.poi.ssf.a.m k() {
        return legend;
    }
    @Override
    public final ArrayList<org.apache.poi.ssf.a.u> e() {
        return series;
    }
    @Override
    public final void a(List<org.apache.poi.ssf.a.u> series) {
        // Removes every element equal to any element of the given list; series not in this chart
        // are ignored.
        this.series.removeAll(series);
    }
    @Override
    public final org.apache.poi.ssf.a.b l() {
        return spPr;
    }
    @Override
    public final org.apache.poi.ssf.a.o m() {
        return line;
    }
    public final void setFrom(XPOICoord from) {
        this.from = from;
    }
    public final void setTo(XPOICoord to) {
        this.to = to;
    }
    public final void setPlotArea(XPOIChartPlotArea plotArea) {
        this.plotArea = plotArea;
    }
    public final void setLegend(XPOIChartLegend legend) {
        this.legend = legend;
    }
    public final void setSpPr(XPOISpPr spPr) {
        this.spPr = spPr;
    }
    public final void setLine(XPOIChartLine line) {
        this.line = line;
    }
    private XPOIStubObject typeChartStubObject;
    public final XPOIStubObject getTypeChartStubObject() {
        return typeChartStubObject;
    }
    public final void addChartType(int chartType, XPOIStubObject typeChartStubObject) {
        // The first call fills this chart. A later call replaces any existing second chart rather
        // than adding a third, and the new chart receives only the type and stub object.
        if (this.chartType == -1) {
            this.chartType = chartType;
            this.typeChartStubObject = typeChartStubObject;
        } else {
            secondChart = new XPOIChart(chartType, typeChartStubObject);
            secondChart.firstChart = this;
        }
    }
    public final void setChartType(int chartType) {
        this.chartType = chartType;
    }
    private XPOIChart firstChart;
    public final void setFirstChart(XPOIChart firstChart) {
        this.firstChart = firstChart;
    }
    public final void setLastChartType(int chartType) {
        XPOIChart lastChart = this;
        // Follows secondChart links to the last chart; with no second chart, this chart's own type
        // changes.
        while (lastChart.secondChart != null)
            lastChart = lastChart.secondChart;
        lastChart.chartType = chartType;
    }
    public final void addHorizontalAxis(XPOIChartAxis firstHorizontalAxis) {
        // The first call fills the first slot. The second and later calls overwrite the second
        // slot; the same applies to addVerticalAxis.
        if (this.firstHorizontalAxis == null)
            this.firstHorizontalAxis = firstHorizontalAxis;
        else
            secondHorizontalAxis = firstHorizontalAxis;
    }
    public final void addVerticalAxis(XPOIChartAxis firstVerticalAxis) {
        if (this.firstVerticalAxis == null)
            this.firstVerticalAxis = firstVerticalAxis;
        else
            secondVerticalAxis = firstVerticalAxis;
    }
    public final void setGrouping(String grouping) {
        this.grouping = grouping;
    }
    public final void setScatterStyle(String scatterStyle) {
        this.scatterStyle = scatterStyle;
    }
    @Override
    public boolean equals(Object o) {
        boolean result;
        if (this == o)
            result = true;
        else if (o == null || getClass() != o.getClass())
            result = false;
        else {
            XPOIChart chart = (XPOIChart) o;
            if (chartHeight != chart.chartHeight)
                result = false;
            else if (chartWidth != chart.chartWidth)
                result = false;
            else if (chartX != chart.chartX)
                result = false;
            else if (chartY != chart.chartY)
                result = false;
            else
                result = true;
        }
        return result;
    }
    @Override
    public final int o() {
        // Returns 0 when no from corner is set. The accessors p, q, r and s through v below follow
        // the same rule for their corner.
        return from != null
                ? from.c()
                : 0;
    }
    @Override
    public final int p() {
        return from != null
                ? from.d()
                : 0;
    }
    @Override
    public final int q() {
        return to != null
                ? to.c()
                : 0;
    }
    @Override
    public final int r() {
        return to != null
                ? to.d()
                : 0;
    }
    private XPOICoord from;
    private XPOICoord to;
    @Override
    public final void c(int col) {
        // Silently does nothing when the corner is absent; d, e and f below behave the same way.
        if (from != null)
            from.a(col);
    }
    @Override
    public final void d(int row) {
        if (from != null)
            from.b(row);
    }
    @Override
    public final void e(int col) {
        if (to != null)
            to.a(col);
    }
    @Override
    public final void f(int row) {
        if (to != null)
            to.b(row);
    }
    @Override
    public final long s() {
        return from != null
                ? from.e()
                : 0L;
    }
    @Override
    public final long t() {
        return from != null
                ? from.f()
                : 0L;
    }
    @Override
    public final long u() {
        return to != null
                ? to.e()
                : 0L;
    }
    @Override
    public final long v() {
        return to != null
                ? to.f()
                : 0L;
    }
    public final void setGapWidth(int gapWidth) {
        this.gapWidth = gapWidth;
    }
    public final void setOverlap(int overlap) {
        this.overlap = overlap;
    }
    @Override
    public final boolean w() {
        return this.secondChart != null;
    }
    public final XPOIChart getSecondChart() {
        return this.secondChart;
    }
    @Override
    public final org.apache.poi.ssf.o al_() {
        return this.sheet;
    }
    public final void setAngle(short angle) {
        this.angle = angle;
    }
    public final void setVaryColors(boolean varyColors) {
        this.varyColors = varyColors;
    }
    public final void setExplode(int explode) {
        this.explode = explode;
    }
    public final void setCenterHoleSize(int centerHoleSize) {
        this.centerHoleSize = centerHoleSize;
    }
    public final void setSplitType(String splitType) {
        this.splitType = splitType;
    }
    public final void setSplitPos(int splitPos) {
        this.splitPos = splitPos;
    }
    public final void setSecondChartSize(int secondChartSize) {
        this.secondChartSize = secondChartSize;
    }
    @Override
    public final org.apache.poi.ssf.a.g y() {
        return this.firstChart;
    }
    public final void setDisplayBlanksAsZero(boolean displayBlanksAsZero) {
        this.displayBlanksAsZero = displayBlanksAsZero;
    }
    @Override
    public final boolean A() {
        // When this is a line chart that also implements p, has at least one series and J()
        // returns true, blanks are shown as zero.
        if (this instanceof XSSFLineChart
                && this instanceof org.apache.poi.ssf.a.p
                && this.series != null && this.series.size() > 0) {
            if (((org.apache.poi.ssf.a.p) this).J())
                displayBlanksAsZero = true;
        }
        // This runs after the line-chart check, so codes 49, 39 and 36 return false even when J()
        // was true. The field itself is rewritten, so the result persists for later reads.
        if (chartType == 49 || chartType == 39 || chartType == 36)
            displayBlanksAsZero = false;
        return displayBlanksAsZero;
    }
    public final String getChartRelId() {
        return chartRelId;
    }
    public final void setChartRelId(String chartRelId) {
        this.chartRelId = chartRelId;
        // Keeps the anchor's chart id in step. Without an anchor, only this chart holds the new
        // id.
        if (anchor != null)
            anchor.setChartId(this.chartRelId);
    }
    @Override
    public String toString() {
        String text;
        // f() runs up to three times here and may create a title as a side effect. Without title
        // text, the hash code, which is idGraphic, is shown in brackets: [-1] for a chart whose
        // graphic id was never set.
        if (f() != null && f().getText() != null)
            text = f().getText();
        else {
            int code = hashCode();
            text = "[" + code + "]";
        }
        return text;
    }
    private org.apache.poi.xssf.usermodel.chart.ChartFlags labelProperties;
    @Override
    public final void a(String name) {
        // Creates an empty title when none exists, then sets its text. Unlike f(), this works
        // regardless of the series count.
        if (title == null)
            title = new XPOIChartTitle();
        title.a(name);
    }
    @Override
    public final boolean am_() {
        // Requires an anchor; aj_ and ak_ likewise dereference it without a null check. A chart
        // at one cell is drawn (the sheet works out its far corner); one in a group is not.
        return anchor.isGroup();
    }
    /**
     * Unlike the int setters above, these four write offsets with no null check. from and to must
     * be set first, for example by setAnchor.
     */
    @Override
    public final void a(long l) {
        from.a(l);
    }
    @Override
    public final void b(long l) {
        from.b(l);
    }
    @Override
    public final void c(long l) {
        to.a(l);
    }
    @Override
    public final void d(long l) {
        to.b(l);
    }
    @Override
    public final boolean D() {
        return removed;
    }
    @Override
    public final void aj_() {
        // The flag changes before the call is forwarded to the anchor, which must be non-null.
        // While the flag is set, D() reports true and isDirty reports false.
        removed = true;
        anchor.aj_();
    }
    @Override
    public final void ak_() {
        removed = false;
        anchor.ak_();
    }
    public final XPOIAnchor getAnchor() {
        return anchor;
    }
    public final void setAnchor(XPOIAnchor anchor) {
        this.anchor = anchor;
        // Replaces from and to with the anchor's corners. chartX, chartY, width and height are not
        // recomputed here.
        this.from = this.anchor.getFrom();
        this.to = this.anchor.getTo();
    }
    private boolean manuallyCreated = false;
    @Override
    public final boolean an_() {
        return manuallyCreated;
    }
    public final void setManuallyCreated(boolean manuallyCreated) {
        this.manuallyCreated = manuallyCreated;
    }
    @Override
    public final int ao_() {
        // Needs sheet set; a second chart only gets one from syncSecondChart.
        return this.sheet.getSheetIndex();
    }
    public final void setChartIndex(int chartIndex) {
        this.chartIndex = chartIndex;
    }
    public final void clearAxes() {
        // Clears only this chart's slots. A second chart keeps its axis references until
        // syncSecondChart copies the nulls over.
        firstHorizontalAxis = null;
        firstVerticalAxis = null;
        secondHorizontalAxis = null;
        secondVerticalAxis = null;
    }
    private int idGraphic = -1;
    public final void setIdGraphic(int idGraphic) {
        this.idGraphic = idGraphic;
    }

    public static String groupingForChartType(int chartType) {
        String grouping;
        // Matches the grouping choices in resolveChartType: 2 and 22 give stacked, 5 gives
        // clustered and 42 gives standard. Codes such as 43, 55 or -1 give null.
        switch (chartType) {
            case 1:
            case 5:
            case 8:
            case 12:
            case 16:
            case 21:
            case 24:
            case 27:
            case 30:
            case 33:
                grouping = "clustered";
                break;
            case 2:
            case 6:
            case 10:
            case 14:
            case 18:
            case 22:
            case 25:
            case 28:
            case 31:
            case 34:
            case 37:
            case 40:
            case 50:
            case 53:
                grouping = "stacked";
                break;
            case 3:
            case 7:
            case 11:
            case 15:
            case 19:
            case 23:
            case 26:
            case 29:
            case 32:
            case 35:
            case 38:
            case 41:
            case 51:
            case 54:
                grouping = "percentStacked";
                break;
            case 4:
            case 9:
            case 13:
            case 17:
            case 36:
            case 39:
            case 42:
            case 49:
            case 52:
                grouping = "standard";
                break;
            default:
                grouping = null;
                break;
        }
        return grouping;
    }
    public final void setId(int id) {
        this.id = id;
    }
    /** A chart inserted in this session is registered so that saving writes its part. */
    @Override
    public final int getId() {
        return id;
    }
    @Override
    public final boolean isDirty() {
        // A chart counts as changed unless aj_ has marked it removed; ak_ makes it count again.
        return !removed;
    }
    @Override
    public int hashCode() {
        // Uses idGraphic, which is -1 until setIdGraphic is called, so charts without a graphic id
        // share one hash code.
        return idGraphic;
    }
    // Refines the base chart type from the 3D flag, the grouping and the first series' flags.
    public final void resolveChartType() {
        // Each grouped branch treats a null, standard or clustered grouping as the base variant.
        // An unrecognised grouping string leaves the code unchanged. Example: type 1 with is3d and
        // grouping stacked becomes 6; without 3D it becomes 2.
        switch (chartType) {
            case 1:
                if (is3d) {
                    if (grouping == null || grouping.equals("standard") || grouping.equals("clustered"))
                        this.chartType = 5;
                    else if (grouping.equals("stacked"))
                        this.chartType = 6;
                    else if (grouping.equals("percentStacked"))
                        this.chartType = 7;
                } else {
                    if (grouping == null || grouping.equals("standard") || grouping.equals("clustered"))
                        this.chartType = 1;
                    else if (grouping.equals("stacked"))
                        this.chartType = 2;
                    else if (grouping.equals("percentStacked"))
                        this.chartType = 3;
                }
                break;
            case 21:
                if (is3d) {
                    if (grouping == null || grouping.equals("standard") || grouping.equals("clustered"))
                        this.chartType = 24;
                    else if (grouping.equals("stacked"))
                        this.chartType = 25;
                    else if (grouping.equals("percentStacked"))
                        this.chartType = 26;
                } else {
                    if (grouping == null || grouping.equals("standard") || grouping.equals("clustered"))
                        this.chartType = 21;
                    else if (grouping.equals("stacked"))
                        this.chartType = 22;
                    else if (grouping.equals("percentStacked"))
                        this.chartType = 23;
                }
                break;
            case 36:
                // Markers come from the first series' o(). With markers and percentStacked the
                // code becomes 41. The 3D check after this overrides any of these results with 42.
                boolean hasChartMarkers = series != null && series.size() > 0 && series.get(0) != null && series.get(0).o();
                if (hasChartMarkers) {
                    if (grouping == null || grouping.equals("standard") || grouping.equals("clustered"))
                        this.chartType = 39;
                    else if (grouping.equals("stacked"))
                        this.chartType = 40;
                    else if (grouping.equals("percentStacked"))
                        this.chartType = 41;
                } else {
                    if (grouping == null || grouping.equals("standard") || grouping.equals("clustered"))
                        this.chartType = 36;
                    else if (grouping.equals("stacked"))
                        this.chartType = 37;
                    else if (grouping.equals("percentStacked"))
                        this.chartType = 38;
                }
                if (is3d)
                    this.chartType = 42;
                break;
            case 43:
                // Any positive explode value changes 43 to 45; zero or a negative value keeps 43.
                if (explode > 0)
                    this.chartType = 45;
                break;
            case 49:
                if (is3d) {
                    if (grouping == null || grouping.equals("standard") || grouping.equals("clustered"))
                        this.chartType = 52;
                    else if (grouping.equals("stacked"))
                        this.chartType = 53;
                    else if (grouping.equals("percentStacked"))
                        this.chartType = 54;
                } else {
                    if (grouping == null || grouping.equals("standard") || grouping.equals("clustered"))
                        this.chartType = 49;
                    else if (grouping.equals("stacked"))
                        this.chartType = 50;
                    else if (grouping.equals("percentStacked"))
                        this.chartType = 51;
                }
                break;
            case 55:
                hasChartMarkers = series != null && series.size() > 0 && series.get(0) != null && series.get(0).o();
                // Both flags come from the first series. Markers with p() give 58, and no markers
                // with p() give 59. Without p(), the code stays 55 whether or not markers are set.
                boolean hasVerticalAxis = series != null && series.size() > 0 && series.get(0) != null && series.get(0).p();
                if (hasChartMarkers) {
                    if (hasVerticalAxis)
                        this.chartType = 58;
                } else if (hasVerticalAxis)
                    this.chartType = 59;
                break;
            case 60:
                if (explode > 0)
                    this.chartType = 61;
                break;
            default:
                break;
        }
    }

    /**
     * Used by g() to choose the vertical axis as the category axis.
     */
    public static boolean isStockChartType(int chartType) {
        boolean result;
        switch (chartType) {
        case 55:
        case 56:
        case 57:
        case 58:
        case 59:
            result = true;
            break;
        default:
            result = false;
            break;
        }
        return result;
    }
    /**
     * Used by computeX, computeY and ao_; a second chart receives it through syncSecondChart.
     */
    protected org.apache.poi.ssf.o sheet;
    protected XPOIChartTitle title;
    private XPOIAnchor anchor;
    protected XPOIChartAxis firstHorizontalAxis;
    protected XPOIChartAxis firstVerticalAxis;
    protected XPOIChartAxis secondHorizontalAxis;
    protected XPOIChartAxis secondVerticalAxis;
    protected XPOIChartLegend legend;
    protected XPOIChartPlotArea plotArea;
    private XPOISpPr spPr;
    private XPOIChartLine line;
    protected String grouping;
    protected String scatterStyle;
    protected int overlap;
    protected double splitPos;
    protected int secondChartSize;
    /**
     * Link to the chart holding a second type; setLastChartType follows these links to their end,
     * and w() reports whether one exists.
     */
    protected XPOIChart secondChart;
    private boolean displayBlanksAsZero;
    private String chartRelId;
}
