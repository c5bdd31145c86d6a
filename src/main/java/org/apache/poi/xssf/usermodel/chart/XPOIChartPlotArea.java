/*
 * Holds a chart plot area's bounds, shape properties and line. These are set through setters and
 * read back through the interface getters c, d, e, f, a and b.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOILayout;
import org.xmlpull.v1.XmlPullParser;

public class XPOIChartPlotArea extends XPOIStubObject implements org.apache.poi.ssf.a.s {
    /**
     * The bounds stay zero unless the setters run, because neither constructor assigns them.
     */
    private float x = 0.0f;
    private float y = 0.0f;
    private float w = 0.0f;
    private float h = 0.0f;
    XPOIStubObject areaChart;
    XPOILayout layout;
    XPOIChartLine line;
    XPOISpPr spPr;

    public XPOIChartPlotArea(float x, float y, float w, float h) {
        // the given values are ignored; the bounds start at zero
    }
    
    public XPOIChartPlotArea(XmlPullParser in) {
        super(in);
    }

    @Override
    public final float c() {
        return this.x;
    }

    @Override
    public final float d() {
        return this.y;
    }

    @Override
    public final float e() {
        return this.w;
    }

    @Override
    public final float f() {
        return this.h;
    }

    @Override
    public final org.apache.poi.ssf.a.b a() {
        // Returns the stored XPOISpPr as the interface type, or null if setSpPr was never called.
        return this.spPr;
    }

    @Override
    public final org.apache.poi.ssf.a.o b() {
        // Likewise null until setLine is called.
        return this.line;
    }

    public final void setSpPr(XPOISpPr spPr) {
        this.spPr = spPr;
    }

    public final void setLine(XPOIChartLine line) {
        this.line = line;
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
