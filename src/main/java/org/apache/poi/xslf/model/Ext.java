package org.apache.poi.xslf.model;

import org.apache.poi.xslf.drawingml.DrawingMlNames;
import org.xmlpull.v1.XmlPullParser;

/**
 * An "ext" element: the extents (cx, cy) of a transform, or one entry of an extension list (uri
 * and its content). Attributes and children are kept as read and written back.
 */
public class Ext extends XSLFRoundtripContainer {

    public Ext() {
        super(DrawingMlNames.extName);
    }

    public Ext(XmlPullParser parser) {
        super(parser);
    }

    public final int getCx() {
        final String cx = getAttribute("cx");
        return cx != null ? Integer.parseInt(cx) : 0;
    }

    public final void setCx(int cx) {
        setAttribute("cx", String.valueOf(cx));
    }

    public final int getCy() {
        final String cy = getAttribute("cy");
        return cy != null ? Integer.parseInt(cy) : 0;
    }

    public final void setCy(int cy) {
        setAttribute("cy", String.valueOf(cy));
    }
}
