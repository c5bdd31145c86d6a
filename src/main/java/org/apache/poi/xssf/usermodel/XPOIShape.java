/*
 * Describes a drawn shape in a sheet: its anchor, its from and to cell corners, a numeric shape
 * type, arrow ends, flips, vertical alignment and text paragraphs. The position getters and
 * setters forward to the from and to XPOICoord objects, so setFrom and setTo must run before any
 * of them, or they throw NullPointerException. String setters translate attribute values into
 * numeric codes. A builds the shape's text from the paragraph list, and f takes its horizontal
 * alignment from the first paragraph. Several interface methods return fixed values.
 */
package org.apache.poi.xssf.usermodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.n;

public class XPOIShape extends XPOIStubObject implements n
{
    private final List<XPOIParagraph> paragraphList;
    /**
     * Stays 0 until setShapeType recognises a name, which is what hasShapeType tests for.
     */
    private int shapeType;
    private XPOICoord from;
    private XPOICoord to;
    private int headArrowEnd;
    private int tailArrowEnd;
    private boolean flipH;
    private boolean flipV;
    private final XPOIAnchor anchor;
    /**
     * Stays 0 until setVAlign recognises a value.
     */
    private short vAlign;
    
    public XPOIShape(final XPOIAnchor anchor) {
        this.paragraphList = new ArrayList<XPOIParagraph>();
        this.shapeType = 0;
        this.headArrowEnd = 0;
        this.tailArrowEnd = 0;
        this.flipH = false;
        this.flipV = false;
        this.anchor = anchor;
    }
    
    public final void addParagraph(final XPOIParagraph xpoiParagraph) {
        this.paragraphList.add(xpoiParagraph);
    }
    
    public final XPOIAnchor getAnchor() {
        return this.anchor;
    }
    
    /**
     * Column of the from corner; p gives its row, and q and r give the same pair for the to
     * corner.
     */
    @Override
    public final int o() {
        return this.from.c();
    }
    
    @Override
    public final int p() {
        return this.from.d();
    }
    
    @Override
    public final int q() {
        return this.to.c();
    }
    
    @Override
    public final int r() {
        return this.to.d();
    }
    
    /**
     * The int setters c, d, e and f set the column and row of the from corner and then of the to
     * corner.
     */
    @Override
    public final void c(final int col) {
        this.from.a(col);
    }
    
    @Override
    public final void d(final int row) {
        this.from.b(row);
    }
    
    @Override
    public final void e(final int col) {
        this.to.a(col);
    }
    
    @Override
    public final void f(final int row) {
        this.to.b(row);
    }
    
    /**
     * Offsets inside the corner cells, as longs: s and t for the from corner, u and v for the to
     * corner; the long setters below write them in the same order.
     */
    @Override
    public final long s() {
        return this.from.e();
    }
    
    @Override
    public final long t() {
        return this.from.f();
    }
    
    @Override
    public final long u() {
        return this.to.e();
    }
    
    @Override
    public final long v() {
        return this.to.f();
    }
    
    @Override
    public final void a(final long colOff) {
        this.from.a(colOff);
    }
    
    @Override
    public final void b(final long rowOff) {
        this.from.b(rowOff);
    }
    
    @Override
    public final void c(final long colOff) {
        this.to.a(colOff);
    }
    
    @Override
    public final void d(final long rowOff) {
        this.to.b(rowOff);
    }
    
    @Override
    public final int e() {
        return this.shapeType;
    }
    
    /**
     * Maps a preset name to a code, ignoring case. line and straightConnector1 share code 1, and
     * an unrecognised or null name leaves the current type unchanged.
     */
    public final void setShapeType(final String s) {
        if ("line".equalsIgnoreCase(s)) {
            this.shapeType = 1;
        }
        else if ("roundRect".equalsIgnoreCase(s)) {
            this.shapeType = 6;
        }
        else if ("ellipse".equalsIgnoreCase(s)) {
            this.shapeType = 3;
        }
        else if ("rect".equalsIgnoreCase(s)) {
            this.shapeType = 2;
        }
        else if ("straightConnector1".equalsIgnoreCase(s)) {
            this.shapeType = 1;
        }
        else if ("foldedCorner".equalsIgnoreCase(s)) {
            this.shapeType = 65;
        }
    }
    
    @Override
    public final boolean w() {
        return this.flipH;
    }
    
    @Override
    public final boolean x() {
        return this.flipV;
    }
    
    public final void setFlipH(final boolean flipH) {
        this.flipH = flipH;
    }
    
    public final void setFlipV(final boolean flipV) {
        this.flipV = flipV;
    }
    
    public final void setFrom(final XPOICoord from) {
        this.from = from;
    }
    
    public final void setTo(final XPOICoord to) {
        this.to = to;
    }
    
    @Override
    public final int y() {
        return this.headArrowEnd;
    }
    
    @Override
    public final int aq_() {
        return this.tailArrowEnd;
    }
    
    /**
     * Maps an arrow name, ignoring case, to codes 0 to 5 in the order none, arrow, stealth,
     * diamond, oval, triangle; any other name keeps the previous value. setTailArrowEnd uses the
     * same table.
     */
    public final void setHeadArrowEnd(final String s) {
        if ("none".equalsIgnoreCase(s)) {
            this.headArrowEnd = 0;
        }
        else if ("arrow".equalsIgnoreCase(s)) {
            this.headArrowEnd = 1;
        }
        else if ("stealth".equalsIgnoreCase(s)) {
            this.headArrowEnd = 2;
        }
        else if ("diamond".equalsIgnoreCase(s)) {
            this.headArrowEnd = 3;
        }
        else if ("oval".equalsIgnoreCase(s)) {
            this.headArrowEnd = 4;
        }
        else if ("triangle".equalsIgnoreCase(s)) {
            this.headArrowEnd = 5;
        }
    }
    
    public final void setTailArrowEnd(final String s) {
        if ("none".equalsIgnoreCase(s)) {
            this.tailArrowEnd = 0;
        }
        else if ("arrow".equalsIgnoreCase(s)) {
            this.tailArrowEnd = 1;
        }
        else if ("stealth".equalsIgnoreCase(s)) {
            this.tailArrowEnd = 2;
        }
        else if ("diamond".equalsIgnoreCase(s)) {
            this.tailArrowEnd = 3;
        }
        else if ("oval".equalsIgnoreCase(s)) {
            this.tailArrowEnd = 4;
        }
        else if ("triangle".equalsIgnoreCase(s)) {
            this.tailArrowEnd = 5;
        }
    }
    
    /**
     * Joins the text runs of each paragraph and ends every paragraph with a newline, then deletes
     * the last newline: paragraphs "ab" and "c" give "ab\nc". A paragraph with no runs adds an
     * empty line, and an empty list gives "".
     */
    @Override
    public final String A() {
        final StringBuilder sb = new StringBuilder();
        if (this.paragraphList.size() > 0) {
            final Iterator<XPOIParagraph> iterator = this.paragraphList.iterator();
            while (iterator.hasNext()) {
                final Iterator<XPOIParagraph$XPOITextRun> iterator2 = iterator.next().getTextRuns().iterator();
                while (iterator2.hasNext()) {
                    sb.append(iterator2.next().getTextString());
                }
                sb.append("\n");
            }
            sb.delete(sb.length() - 1, sb.length());
        }
        return sb.toString();
    }
    
    /**
     * Returns 0 for this type.
     */
    @Override
    public final short B() {
        return 0;
    }
    
    public final boolean hasShapeType() {
        return this.shapeType != 0;
    }
    
    /**
     * Takes the alignment of the first paragraph only, or 1 when there are no paragraphs.
     */
    @Override
    public final short f() {
        short alignment;
        if (this.paragraphList != null && this.paragraphList.size() > 0) {
            alignment = this.paragraphList.get(0).getAlignment();
        }
        else {
            alignment = 1;
        }
        return alignment;
    }
    
    public final List<XPOIParagraph> getParagraphs() {
        return this.paragraphList;
    }
    
    @Override
    public final short g() {
        return this.vAlign;
    }
    
    /**
     * Unlike the other setters, this one is case-sensitive: "b" gives 3, "t" gives 1, "ctr" gives
     * 2, and any other value keeps the current one.
     */
    public final void setVAlign(final String s) {
        if ("b".equals(s)) {
            this.vAlign = 3;
        }
        else if ("t".equals(s)) {
            this.vAlign = 1;
        }
        else if ("ctr".equals(s)) {
            this.vAlign = 2;
        }
    }
    
    /**
     * an_, ao_ and D return the fixed values false, 0 and false, and aj_ and ak_ have no effect.
     */
    @Override
    public final boolean an_() {
        return false;
    }
    
    @Override
    public final int ao_() {
        return 0;
    }
    
    @Override
    public final boolean D() {
        return false;
    }
    
    @Override
    public final void aj_() {
    }
    
    @Override
    public final void ak_() {
    }
}
