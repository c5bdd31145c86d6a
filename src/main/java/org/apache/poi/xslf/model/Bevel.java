/*
 * Models a bare element with a fixed name that keeps no attributes or children; every stored value
 * is dropped, both getters return null, and unlike its siblings it has no constructor taking a
 * parser.
 */
package org.apache.poi.xslf.model;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;

public class Bevel extends XSLFFullRoundtripContainer {

    public Bevel() {
        super(DrawingMlNames.bevelName);
    }

    @Override
    protected void storeChild(XPOIStubObject n) {
        // no children
    }

    @Override
    protected void storeAttribute(String attribute, String aValue, String aNamespace) {
        // no attributes
    }

    @Override
    public Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
