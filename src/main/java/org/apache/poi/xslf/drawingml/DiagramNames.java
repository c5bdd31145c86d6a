package org.apache.poi.xslf.drawingml;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Names used in XLFS for diagrams.
 */
public final class DiagramNames {
    /**
     * relIds is in the DrawingML diagram namespace, separate from the main one.
     */
    public final static XPOIFullName relIds  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/diagram", "relIds");
}
