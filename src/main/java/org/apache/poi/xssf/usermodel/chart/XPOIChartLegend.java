/*
 * Collects a chart legend's parsed parts (position, entry, overlay, text and shape properties,
 * line format) and its bounds, all assigned through setters. Of the bounds, only the height is
 * returned, through b(), and e() depends entirely on the line format.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIChartLegend extends XPOIStubObject implements org.apache.poi.ssf.a.m {
    /**
     * The bounds stay zero unless the setters below run, because neither constructor assigns them.
     */
    private float x = 0f;
    private float y = 0f;
    private float w = 0f;
    private float h = 0f;
    XPOIStubObject legendPos;
    XPOIStubObject legendEntry;
    XPOIStubObject overlay;
    XPOIStubObject txPr;
    XPOISpPr spPr;
    XPOIChartLine lineFormat;

    public XPOIChartLegend(float x, float y, float w, float h) {
        // the given values are ignored; the bounds start at zero
    }
    
    public XPOIChartLegend(XmlPullParser in) {
        super(in);
    }

    public final void setLegendPos(XPOIStubObject legendPos) {
        this.legendPos = legendPos;
    }

    public final void setLegendEntry(XPOIStubObject legendEntry) {
        this.legendEntry = legendEntry;
    }

    public final void setOverlay(XPOIStubObject overlap) {
        this.overlay = overlap;
    }

    public final void setSpPr(XPOISpPr spPr) {
        this.spPr = spPr;
    }

    public final void setTxPr(XPOIStubObject txPr) {
        this.txPr = txPr;
    }

    @Override
    public final float b() {
        return this.h;
    }

    @Override
    public final boolean e() {
        // True only when a line format is set and its e() returns a color; a line with no
        // background color makes this false.
        return this.lineFormat != null && this.lineFormat.e() != null;
    }

    public final void setLineFormat(XPOIChartLine lineFormat) {
        this.lineFormat = lineFormat;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setY(float y) {
        this.y = y;
    }

    public final void setW(float w) {
        this.w = w;
    }

    public final void setH(float h) {
        this.h = h;
    }
}
