package org.apache.poi.xssf;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Element names of the spreadsheet drawing part (xdr:) and the DrawingML elements a chart frame
 * holds (a:).
 */
public final class DrawingElementNames {
    public static final String XDR = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
    public static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";

    /** The drawing root. */
    public static final XPOIFullName WS_DR = XPOIFullName.of(XDR, "wsDr");
    public static final XPOIFullName b = XPOIFullName.of(XDR, "twoCellAnchor");
    public static final XPOIFullName FROM = XPOIFullName.of(XDR, "from");
    public static final XPOIFullName TO = XPOIFullName.of(XDR, "to");
    public static final XPOIFullName ROW = XPOIFullName.of(XDR, "row");
    public static final XPOIFullName COL = XPOIFullName.of(XDR, "col");
    public static final XPOIFullName g = XPOIFullName.of(XDR, "rowOff");
    public static final XPOIFullName h = XPOIFullName.of(XDR, "colOff");
    public static final XPOIFullName GRAPHIC_FRAME = XPOIFullName.of(XDR, "graphicFrame");
    public static final XPOIFullName GRAPHIC = XPOIFullName.of(A, "graphic");
    public static final XPOIFullName GRAPHIC_DATA = XPOIFullName.of(A, "graphicData");
    public static final XPOIFullName XFRM = XPOIFullName.of(XDR, "xfrm");
    public static final XPOIFullName OFF = XPOIFullName.of(A, "off");
    public static final XPOIFullName r = XPOIFullName.of(A, "ext");
    public static final XPOIFullName s = XPOIFullName.of(XDR, "nvGraphicFramePr");
    public static final XPOIFullName t = XPOIFullName.of(XDR, "cNvGraphicFramePr");
    public static final XPOIFullName u = XPOIFullName.of(XDR, "cNvPr");
    public static final XPOIFullName CLIENT_DATA = XPOIFullName.of(XDR, "clientData");

    private DrawingElementNames() {
    }

    /**
     * A chart made in this session has no drawing id from a file: it takes its own id, which its
     * hash code, the key the sheet knows it by, then gives.
     */
    public static void assignOwnGraphicId(XPOIChart chart) {
        chart.setIdGraphic(chart.getId());
    }
}
