package org.apache.poi.xslf.model.geom;

import org.apache.poi.xslf.model.XSLFRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

/**
 * A "path" element: one path of a custom geometry, or the shape (circle, rect, shape) of a path gradient.
 */
public class Path extends XSLFRoundtripContainer {

    public Path(XmlPullParser parser) {
        super(parser);
    }

    /**
     * The "path" attribute of a gradient path: circle, rect or shape.
     */
    public final String getPathType() {
        return getAttribute("path");
    }
}
