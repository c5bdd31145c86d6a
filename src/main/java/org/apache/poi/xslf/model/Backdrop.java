/*
 * Models a container that holds up to four child parts, an Anchor, Norm, Up and ExtLst, and has no
 * attributes of its own. storeChild sorts each incoming child into its slot by type, so a second
 * child of the same type replaces the first, and getChildObjects hands them back in a fixed order
 * whatever the order they were read in.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class Backdrop extends XSLFFullRoundtripContainer {

    private Anchor anchor;
    private ExtLst extLst;
    private Norm norm;
    private Up up;

    public Backdrop() {
        super(DrawingMlNames.backdropName);
    }

    public Backdrop(XmlPullParser in) {
        super(in);
    }

    @Override
    protected void storeChild(XPOIStubObject n) {
        if (n instanceof Anchor) {
            this.anchor = (Anchor) n;
        }
        if (n instanceof ExtLst) {
            this.extLst = (ExtLst) n;
        }
        if (n instanceof Norm) {
            this.norm = (Norm) n;
        }
        if (n instanceof Up) {
            this.up = (Up) n;
        }
    }

    /**
     * Returns null rather than an empty table, since there are no attributes to report.
     */
    @Override
    public Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    protected void storeAttribute(String attribute, String aValue, String aNamespace) {
        // no attributes
    }

    /**
     * The output order is anchor, norm, up, then extLst; absent slots are skipped, so an empty
     * backdrop returns an empty list.
     */
    @Override
    public List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> aChildren = new ArrayList<>();
        if (this.anchor != null) {
            aChildren.add(this.anchor);
        }
        if (this.norm != null) {
            aChildren.add(this.norm);
        }
        if (this.up != null) {
            aChildren.add(this.up);
        }
        if (this.extLst != null) {
            aChildren.add(this.extLst);
        }
        return aChildren;
    }
}
