/*
 * Keeps a chart title's text, which a() replaces and b() appends to. When no text was set, it
 * resolves the shown text against the parent chart.
 */
package org.apache.poi.xssf.usermodel.chart;

import java.util.ArrayList;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.xmlpull.v1.XmlPullParser;

public class XPOIChartTitle extends XPOIStubObject implements org.apache.poi.ssf.a.h {
    private String title = "";

    @Override
    public Object clone() {
        XPOIChartTitle rv = new XPOIChartTitle();
        rv.title = this.title;
        rv.m_FullName = this.m_FullName;
        // The copy refers to the same attributes object as this title, so a change to one's
        // attributes shows in the other.
        rv.attributes = this.attributes;
        

        return rv;
    }
    
    public XPOIChartTitle() {
    }

    public XPOIChartTitle(XmlPullParser in) {
        super(in);
    }

    // without an own title, a chart with a single series shows that series' title
    @Override
    public final String getText() {
        if ("".equals(this.title) && (this.parent instanceof XPOIChart) && ((XPOIChart) this.parent).e().size() == 1) {
            return ((XPOIChart) this.parent).e().get(0).c();
        }
        return this.title;
    }

    @Override
    public final boolean hasText() {
        // Works on the resolved text, so an empty own title still counts as text when the parent
        // chart's single series has a title.
        return !"".equals(getText());
    }

    @Override
    public final ArrayList<CellReference> getSourceCells() {
        return null;
    }

    public final void a(String title) {
        this.title = title;
    }

    public final void b(String title) {
        // Starting from the empty string, calling b("Sales") then b(" 2") leaves the title "Sales
        // 2", so text can arrive in pieces.
        this.title += title;
    }

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf("XPOIChartTitle{") + "title='").append(this.title).append("'}").toString();
    }
}
