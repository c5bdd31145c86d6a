/*
 * Element that collects parentless child objects in a list as they are added and returns that live
 * list as its children.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public class XSLFRoundtripContainer extends XPOIStubObject {

    /**
     * Transient, so it is not serialized. addChild recreates it when it is null.
     */
    protected transient List<XPOIStubObject> objects = new ArrayList<XPOIStubObject>();

    public XSLFRoundtripContainer() {
        super();
    }

    public XSLFRoundtripContainer(XPOIFullName name) {
        super(name);
    }

    public XSLFRoundtripContainer(XmlPullParser parser) {
        super(parser);
    }

    @Override
    public void addChild(XPOIStubObject object) {
        if (null != object) {
            // only objects without a parent are kept here
            if (object.getParent() == null) {
                if (null != object) {
                    if (objects == null) {
                        objects = new ArrayList<XPOIStubObject>();
                    }
                    objects.add(object);
                }
            }
            // Every non-null object reaches the parent's addChild, whether or not it was buffered
            // here.
            super.addChild(object);
        }
    }

    /**
     * Returns the live list. It is null after deserialization until addChild runs again, and in
     * XSLFFullRoundtripContainer it is null after onChildrenRead.
     */
    public List<XPOIStubObject> getChildObjects() {
        return objects;
    }
}
