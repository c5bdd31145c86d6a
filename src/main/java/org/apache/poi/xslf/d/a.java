package org.apache.poi.xslf.d;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.NamedElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.xmlpull.v1.XmlPullParser;

/**
 * Handler of shape trees and shape groups.
 */
public final class a extends NamedElementHandler {

    public a(XPOIFullName name) {
        super(name);
    }

    /**
     * Builds the object by the element's local name; an unknown name gives null.
     */
    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        final String name = parser.getName();
        if ("spTree".equals(name)) {
            return new ShapeTree(parser);
        } else if ("grpSp".equals(name)) {
            return new ShapeGroup(parser);
        }
        return null;
    }
}
