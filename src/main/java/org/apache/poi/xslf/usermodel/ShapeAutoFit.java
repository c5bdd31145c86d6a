/*
 * Represents an auto-fit element with no content. It keeps no attributes or children and returns
 * null from both getAttributes and getChildObjects, so only the element name from spAutoFitName is
 * preserved.
 */
package org.apache.poi.xslf.usermodel;

import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class ShapeAutoFit extends XSLFFullRoundtripContainer {

    public ShapeAutoFit() {
        super(DrawingMlNames.spAutoFitName);
    }

    public ShapeAutoFit(XmlPullParser parser) {
        super(parser);
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {}

    @Override
    protected final void storeAttribute(String name, String value, String prefix) {}

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        return null;
    }
}
