/*
 * Holds one data point's shape properties, index and explosion value as plain fields with getters
 * and setters.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XPOIDpt extends XPOIStubObject {
    private XPOISpPr spPr;
    private XPOIIdx idx;
    /**
     * Stays -1 until setExplosion assigns a value, and getExplosion returns it unchanged.
     */
    private int explosion = -1;
    
    private XPOIDpt() {
    }
    
    public XPOIDpt(XmlPullParser in) {
        super(in);
    }

    public final XPOISpPr getSpPr() {
        return this.spPr;
    }

    public final XPOIIdx getIdx() {
        return this.idx;
    }

    public final int getExplosion() {
        return this.explosion;
    }

    public final void setSpPr(XPOISpPr spPr) {
        this.spPr = spPr;
    }

    public final void setIdx(XPOIIdx idx) {
        this.idx = idx;
    }

    public final void setExplosion(int explosion) {
        this.explosion = explosion;
    }
}
