package org.apache.poi.xslf.parser;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.ElementHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.drawingml.PmlElementNames;
import org.apache.poi.xslf.usermodel.SlideMaster;
import org.xmlpull.v1.XmlPullParser;

/**
 * Registered under PmlElementNames.CLR_MAP rather than by constructor argument. It never produces
 * a stub object for that element.
 */
public final class SlideMasterHandler extends ElementHandler {

    @Override
    public XPOIFullName getFullName() {
        return PmlElementNames.CLR_MAP;
    }

    /**
     * Expects a SlideMaster among the ancestors of parent. The loop stops at the first one it
     * finds.
     */
    @Override
    public XPOIStubObject createStubObject(XmlPullParser parser, XPOIStubObject parent) {
        // Walks up to the enclosing slide master; no stub object is created for this element.
        while (!(parent instanceof SlideMaster))
            parent = parent.getParent();

        // Null is returned whether or not a SlideMaster was found above.
        return null;
    }
}
