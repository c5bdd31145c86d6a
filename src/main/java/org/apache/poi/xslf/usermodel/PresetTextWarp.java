/*
 * Keeps a preset text warp element. The "prst" attribute string and an optional AvLst child are
 * captured while parsing, and getAttributes and getChildObjects return them so the element can be
 * written back.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.geom.AvLst;
import org.xmlpull.v1.XmlPullParser;

public class PresetTextWarp extends XSLFFullRoundtripContainer {
    private String  prst;
    private AvLst   avLst;

    /**
     * Creates a new PresetTextWarp object.
     */
    public PresetTextWarp() {
        super(DrawingMlNames.prstTxWarpName);
    }

    /**
     * Creates a new PresetTextWarp object.
     */
    public PresetTextWarp(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {
        // Only an AvLst child is kept, and a second one replaces the first.
        if (child instanceof AvLst) {
            avLst = (AvLst) child;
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
        // When prst was never set, an empty table is returned rather than null.
        Hashtable<String, String> out = new Hashtable<String, String>();
        if (prst != null) {
            out.put("prst", prst);
        }
        return out;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        // The list is empty, not null, when no AvLst was read.
        List<XPOIStubObject> child = new ArrayList<XPOIStubObject>();
        if (avLst != null) {
            child.add(avLst);
        }
        return child;
    }
}
