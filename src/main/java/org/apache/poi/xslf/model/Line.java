/*
 * Captures width, compound, cap and alignment attributes, plus fill, dash, join, end and extension
 * children, while parsing, and writes them back in a fixed order. Getters turn the raw strings
 * into numbers with defaults, passing end and dash values through helper mappings. withFill makes
 * a reduced copy that uses another fill.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class Line extends XSLFFullRoundtripContainer {
    private String w;
    private PresetDash prstDash;
    private Fill fill;
    private TailEnd tailEnd;
    private String algn;
    private String cap;
    private String cmpd;
    private Bevel bevel;
    private CustDash custDash;
    private ExtLst extLst;
    private Miter miter;
    private Round round;
    private HeadEnd headEnd;

    /**
     * The cast selects the XPOIFullName constructor, because a bare null would match both
     * single-argument constructors.
     */
    public Line() {
        super((XPOIFullName)null);
    }

    public Line(XmlPullParser parser) {
        super(parser);
    }

    public Line(XPOIFullName name) {
        super(name);
    }

    @Override
    protected final void storeChild(final XPOIStubObject object) {
        // Each test is independent, so a child is stored under every type it matches; a later
        // child of the same type replaces an earlier one, and other children are dropped.
        if (object instanceof Bevel) {
            bevel = (Bevel)object;
        }
        if (object instanceof CustDash) {
            custDash = (CustDash)object;
        }
        if (object instanceof ExtLst) {
            extLst = (ExtLst)object;
        }
        if (object instanceof Fill) {
            fill = (Fill)object;
        }
        if (object instanceof HeadEnd) {
            headEnd = (HeadEnd)object;
        }
        if (object instanceof Miter) {
            miter = (Miter)object;
        }
        if (object instanceof PresetDash) {
            prstDash = (PresetDash)object;
        }
        if (object instanceof Round) {
            round = (Round)object;
        }
        if (object instanceof TailEnd) {
            tailEnd = (TailEnd)object;
        }
    }

    /**
     * Unknown names are ignored; values are stored raw and are only parsed by the getters.
     */
    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
        if (name.equals("algn")) {
            algn = value;
        }
        if (name.equals("cap")) {
            cap = value;
        }
        if (name.equals("cmpd")) {
            cmpd = value;
        }
        if (name.equals("w")) {
            w = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        final Hashtable<String, String> table = new Hashtable<String, String>();
        if (algn != null) {
            table.put("algn", algn);
        }
        if (cap != null) {
            table.put("cap", cap);
        }
        if (cmpd != null) {
            table.put("cmpd", cmpd);
        }
        if (w != null) {
            table.put("w", w);
        }
        return table;
    }

    /**
     * Children are written in this order: fill, custom dash, preset dash, bevel, miter, round,
     * head end, tail end, extension list, regardless of the order in which they were read.
     */
    @Override
    public final List<XPOIStubObject> getChildObjects() {
        final List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();
        if (fill != null) {
            list.add(fill);
        }
        if (custDash != null) {
            list.add(custDash);
        }
        if (prstDash != null) {
            list.add(prstDash);
        }
        if (bevel != null) {
            list.add(bevel);
        }
        if (miter != null) {
            list.add(miter);
        }
        if (round != null) {
            list.add(round);
        }
        if (headEnd != null) {
            list.add(headEnd);
        }
        if (tailEnd != null) {
            list.add(tailEnd);
        }
        if (extLst != null) {
            list.add(extLst);
        }
        return list;
    }

    public final PresetDash getPrstDash() {
        return prstDash;
    }

    public final Fill getFill() {
        return fill;
    }

    public final void setFill(Fill fill) {
        this.fill = fill;
    }

    public final HeadEnd getHeadEnd() {
        return headEnd;
    }

    public final void setHeadEnd(HeadEnd headEnd) {
        this.headEnd = headEnd;
    }

    public final void setPrstDash(PresetDash prstDash) {
        this.prstDash = prstDash;
    }

    public final TailEnd getTailEnd() {
        return tailEnd;
    }

    public final void setTailEnd(TailEnd tailEnd) {
        this.tailEnd = tailEnd;
    }

    /**
     * Defaults to 9525 when w is absent; non-integer text throws NumberFormatException.
     */
    public final int getWidth() {
        return w != null ? Integer.parseInt(w) : 9525;
    }

    /**
     * Stored as decimal text, so 12700 becomes "12700".
     */
    public final void setWidth(final int width) {
        w = String.valueOf(width);
    }

    /**
     * A missing head end passes null to the mapping, the same as a head end that has no type.
     */
    public final int getHeadEndType() {
        return android.support.v4.content.a.n(headEnd != null ? headEnd.getType() : null);
    }

    public final int getTailEndType() {
        return android.support.v4.content.a.n(tailEnd != null ? tailEnd.getType() : null);
    }

    /**
     * Falls back to 16 when there is no head end or it has no w; the tail-end and length getters
     * use the same default.
     */
    public final int getHeadEndWidth() {
        final String type = headEnd != null ? headEnd.getW() : null;
        return type != null ? android.support.v4.content.a.p(type) : 16;
    }

    public final int getHeadEndLength() {
        final String type = headEnd != null ? headEnd.getLen() : null;
        return type != null ? android.support.v4.content.a.o(type) : 16;
    }

    public final int getTailEndWidth() {
        final String type = tailEnd != null ? tailEnd.getW() : null;
        return type != null ? android.support.v4.content.a.p(type) : 16;
    }

    public final int getTailEndLength() {
        final String type = tailEnd != null ? tailEnd.getLen() : null;
        return type != null ? android.support.v4.content.a.o(type) : 16;
    }

    public final int getCompoundType() {
        // 0 sng, 1 dbl, 2 thickThin, 3 thinThick, 4 tri; 0 when "cmpd" is absent or unknown.
        return Math.max(0, java.util.Arrays.asList("sng", "dbl", "thickThin", "thinThick", "tri").indexOf(cmpd));
    }

    /**
     * Returns 0 when there is no preset dash child; a custom dash is not consulted.
     */
    public final int getDashType() {
        return prstDash != null ? android.support.v4.content.a.q(prstDash.getVal()) : 0;
    }

    /**
     * The copy keeps the element name, width and preset dash and takes the given fill; the ends,
     * join, cap, compound, alignment and extensions are not carried over.
     */
    public final Line withFill(Fill fill) {
        Line line = new Line(this.getFullName());
        line.w = w;
        line.prstDash = prstDash;
        line.fill = fill;
        return line;
    }
}
