/*
 * Wraps a GraphicData child and forwards requests for its main and fallback objects to it,
 * returning null for both when there is none.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

public class Graphic extends XSLFFullRoundtripContainer {

    /**
     * A later GraphicData child replaces an earlier one, and children of other types are not kept.
     */
    private GraphicData graphicData;

    public Graphic(XmlPullParser pullParser) {
        super(pullParser);

    }

    @Override
    protected final void storeAttribute(String name, String value, String namespace) {
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildObjects() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (null != graphicData) {
            children.add(graphicData);
        }
        return children;
    }

    @Override
    protected final void storeChild(XPOIStubObject child) {
        if (child instanceof GraphicData) {
            graphicData = (GraphicData) child;
        }
    }

    public final XPOIStubObject getGraphicObject() {
        return (null == graphicData) ? null : graphicData.getObject();
    }
    
    public final XPOIStubObject getFallbackObject() {
        return (null == graphicData) ? null : graphicData.getFallbackObject();
    }

}
