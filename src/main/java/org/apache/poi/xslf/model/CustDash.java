/*
 * Holds at most one Ds child and no attributes: storeChild keeps the last Ds it receives and
 * ignores everything else, and getChildObjects returns it in a new list, which is empty if no Ds
 * was read.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

public class CustDash extends XSLFFullRoundtripContainer {


    private Ds ds;

    public CustDash() {
        super(DrawingMlNames.custDashName);
    }

    public CustDash(XmlPullParser in) {
        super(in);
    }

    @Override
    protected void storeChild(XPOIStubObject n) {
        if (n instanceof Ds) {
            this.ds = (Ds) n;
        }
    }

    /**
     * Returns null, not an empty table.
     */
    @Override
    public Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    protected void storeAttribute(String attribute, String aValue, String aNamespace) {
        // no attributes
    }

    @Override
    public List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> aChildren = new ArrayList<>();
        if (ds != null) {
            aChildren.add(ds);
        }
        return aChildren;
    }
}
