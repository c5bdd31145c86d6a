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

    /** A new gradient path element, its fill-to rectangle added as a child. */
    public Path() {
        super(org.apache.poi.xslf.drawingml.DrawingMlNames.pathName);
    }

    public final void setPathType(String type) {
        setAttribute("path", type);
    }

    /**
     * The "path" attribute of a gradient path: circle, rect or shape.
     */
    public final String getPathType() {
        return getAttribute("path");
    }
    /** The fill-to rectangle of a gradient path, or null without one. */
    private org.apache.poi.xslf.usermodel.FillToRectangle getFillToRect() {
        if (getChildObjects() != null) {
            for (org.apache.poi.commonxml.model.XPOIStubObject child : getChildObjects()) {
                if (child instanceof org.apache.poi.xslf.usermodel.FillToRectangle) {
                    return (org.apache.poi.xslf.usermodel.FillToRectangle) child;
                }
            }
        }
        return null;
    }

    public final Integer getFillToLeft() {
        return getFillToRect() != null ? getFillToRect().getLeftOffset() : null;
    }

    public final Integer getFillToTop() {
        return getFillToRect() != null ? getFillToRect().getTopOffset() : null;
    }

    public final Integer getFillToRight() {
        return getFillToRect() != null ? getFillToRect().getRightOffset() : null;
    }

    public final Integer getFillToBottom() {
        return getFillToRect() != null ? getFillToRect().getBottomOffset() : null;
    }
}
