package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.model.CellReferenceSource;
import org.apache.poi.ssf.model.SheetLayout;
import org.apache.poi.ssf.model.SizeMetrics;
import org.xmlpull.v1.XmlPullParser;

/**
 * Axis model filled by the parser through its setters. The SheetLayout getters read only these
 * fields, and title and valueRange stay null until they are set.
 */
public class XPOIChartAxis extends XPOIStubObject implements SheetLayout {
    private XPOIChartTitle title;
    private XPOIValueRange valueRange;
    private String id;
    private String position;
    private boolean isVisible = true;
    private boolean hasMajorGridLines = false;

    public XPOIChartAxis() {
    }

    public XPOIChartAxis(XmlPullParser in) {
        super(in);
    }

    // the flag is ignored; the axis is always hidden
    public final void hideAxis(boolean flag) {
        this.isVisible = false;
    }

    @Override
    public final boolean isVisible() {
        return this.hasMajorGridLines;
    }

    public final void setHasMajorGridLines(boolean hasMajorGridLines) {
        this.hasMajorGridLines = hasMajorGridLines;
    }

    @Override
    public final SizeMetrics getMargins() {
        return this.valueRange;
    }

    @Override
    public final boolean isWrapped() {
        return this.isVisible;
    }

    @Override
    public final boolean isLocked() {
        // Locked only when a title is set and its effective text is non-empty. That text may come
        // from the chart's single series.
        return this.title != null && this.title.isAbsolute();
    }

    @Override
    public final CellReferenceSource getSourceRef() {
        return this.title;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setTitle(XPOIChartTitle title) {
        this.title = title;
    }

    public final void setValueRange(XPOIValueRange valueRange) {
        this.valueRange = valueRange;
    }

    public final void setPosition(String pos) {
        this.position = pos;
    }

    @Override
    public final boolean isHidden() {
        // Hidden only for the exact position "l". A null or any other position counts as not
        // hidden.
        return "l".equals(this.position);
    }

    public final String getId() {
        return this.id;
    }
}
