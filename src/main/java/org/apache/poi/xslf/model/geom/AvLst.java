package org.apache.poi.xslf.model.geom;

import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * The adjust values of a geometry: a list of shape guides.
 */
public class AvLst extends XSLFRoundtripContainer {

    public AvLst(XmlPullParser parser) {
        super(parser);
    }

    /**
     * The names of the adjust values, in document order.
     */
    public final java.util.Vector<String> getNames() {
        final java.util.Vector<String> names = new java.util.Vector<String>();
        if (getChildObjects() != null) {
            for (org.apache.poi.commonxml.model.XPOIStubObject child : getChildObjects()) {
                if (child.getAttribute("name") != null) {
                    names.add(child.getAttribute("name"));
                }
            }
        }
        return names;
    }
}
