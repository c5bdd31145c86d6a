/*
 * Holds a pattern fill read from XML, keeping its "prst" attribute and its foreground and
 * background color children, and hands them back through getAttributes and getChildObjects so they
 * can be written out again. applyColor does not recolor this fill: it builds a new PatternFill
 * carrying the same three values, so the pattern stays as it was read.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.BgClr;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.FgClr;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SlideContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * DrawingML PatternFill
 * 
 */
public class PatternFill extends Fill {

    /**
     * Both arguments are ignored. The copy gets the same color object references as this fill, not
     * new color objects.
     */
    @Override
    public final Fill applyColor(Color fillColor, SlideContainer slideContainer) {

        // this type of fill shouldn't change.
        PatternFill fill = new PatternFill();
        fill.bgClr = bgClr;
        fill.fgClr = fgClr;
        fill.prst = prst;

        return fill;

    }

    /**
     * The preset pattern name, kept as raw text. It stays null when the attribute is absent, and
     * getAttributes then leaves it out.
     */
    private String prst;
    private FgClr  fgClr;
    private BgClr  bgClr;

    public PatternFill() {
        super(DrawingMlNames.pattFillName);
    }

    /**
     * Creates a new PatternFill object.
     * 
     */
    public PatternFill(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {
        // A later child of the same color type replaces the earlier one. Children of any other
        // type are not kept.
        if (child instanceof BgClr) {
            bgClr = (BgClr) child;
        }
        else {
            if (child instanceof FgClr) {
                fgClr = (FgClr) child;
            }
        }
    }

    @Override
    protected final void storeAttribute(String name, String value, String prefix) {
        if (name.equals("prst")) {
            prst = value;
        }
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> out = new Hashtable<String, String>();
        if (prst != null) {
            out.put("prst", prst);
        }
        return out;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // Children always come back foreground first, then background, whatever order they were
        // read in.
        List<XPOIStubObject> child = new ArrayList<XPOIStubObject>();
        if (fgClr != null) {
            child.add(fgClr);
        }
        if (bgClr != null) {
            child.add(bgClr);
        }
        return child;
    }

}
