/*
 * Holds one chart axis's parsed settings (title, value range, id, position, visibility and major
 * gridline flag), filled in through setters and read back through the interface methods it
 * overrides. Visibility starts true and only hideAxis changes it. The title check defers to
 * XPOIChartTitle, which may fall back to the chart's single series title.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIChartAxis extends XPOIStubObject implements org.apache.poi.ssf.a.c {
    private XPOIChartTitle title;
    private XPOIValueRange valueRange;
    private String id;
    private String position;
    /**
     * Starts visible, and nothing in this class sets it back to true once hideAxis has run.
     */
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
    public final boolean a() {
        return this.hasMajorGridLines;
    }

    public final void setHasMajorGridLines(boolean hasMajorGridLines) {
        this.hasMajorGridLines = hasMajorGridLines;
    }

    @Override
    public final org.apache.poi.ssf.a.w getValueRange() {
        return this.valueRange;
    }

    @Override
    public final boolean f() {
        return this.isVisible;
    }

    @Override
    public final boolean hasTitle() {
        // A null title, or one whose resolved text is the empty string, both count as no title.
        return this.title != null && this.title.hasText();
    }

    @Override
    public final org.apache.poi.ssf.a.h getTitle() {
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
    public final boolean e() {
        // Only the exact position string "l" yields true; a null position or any other value, such
        // as "r", gives false.
        return "l".equals(this.position);
    }

    public final String g() {
        return this.id;
    }
}
