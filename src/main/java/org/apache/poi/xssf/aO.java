package org.apache.poi.xssf;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.xssf.usermodel.XPOIChart;

/**
 * Element names of the spreadsheet drawing part (xdr:) and the DrawingML elements a chart frame
 * holds (a:).
 */
public final class aO {
    public static final String XDR = "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing";
    public static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";

    /** The drawing root. */
    public static final XPOIFullName W = XPOIFullName.of(XDR, "wsDr");
    public static final XPOIFullName b = XPOIFullName.of(XDR, "twoCellAnchor");
    public static final XPOIFullName c = XPOIFullName.of(XDR, "from");
    public static final XPOIFullName d = XPOIFullName.of(XDR, "to");
    public static final XPOIFullName e = XPOIFullName.of(XDR, "row");
    public static final XPOIFullName f = XPOIFullName.of(XDR, "col");
    public static final XPOIFullName g = XPOIFullName.of(XDR, "rowOff");
    public static final XPOIFullName h = XPOIFullName.of(XDR, "colOff");
    public static final XPOIFullName k = XPOIFullName.of(XDR, "graphicFrame");
    public static final XPOIFullName n = XPOIFullName.of(A, "graphic");
    public static final XPOIFullName o = XPOIFullName.of(A, "graphicData");
    public static final XPOIFullName p = XPOIFullName.of(XDR, "xfrm");
    public static final XPOIFullName q = XPOIFullName.of(A, "off");
    public static final XPOIFullName r = XPOIFullName.of(A, "ext");
    public static final XPOIFullName s = XPOIFullName.of(XDR, "nvGraphicFramePr");
    public static final XPOIFullName t = XPOIFullName.of(XDR, "cNvGraphicFramePr");
    public static final XPOIFullName u = XPOIFullName.of(XDR, "cNvPr");
    public static final XPOIFullName v = XPOIFullName.of(XDR, "clientData");

    private aO() {
    }

    /**
     * A chart made in this session has no drawing id from a file: it takes its own id, which its
     * hash code, the key the sheet knows it by, then gives.
     */
    public static void a(XPOIChart chart) {
        chart.setIdGraphic(chart.getVersion());
    }
}
