package org.apache.poi.xssf;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Element names of the chart part (c:).
 */
public final class c_2 {
    public static final String C = "http://schemas.openxmlformats.org/drawingml/2006/chart";

    /** The chart space, root of the part. */
    public static final XPOIFullName a = XPOIFullName.of(C, "chartSpace");
    public static final XPOIFullName c = XPOIFullName.of(C, "printSettings");
    /** The chart, and the reference to a chart part in a drawing. */
    public static final XPOIFullName d = XPOIFullName.of(C, "chart");
    public static final XPOIFullName J = XPOIFullName.of(C, "style");
    public static final XPOIFullName aR = XPOIFullName.of(C, "legend");
    public static final XPOIFullName aS = XPOIFullName.of(C, "clrMapOvr");
    public static final XPOIFullName aT = XPOIFullName.of(C, "roundedCorners");
    public static final XPOIFullName aU = XPOIFullName.of(C, "dispBlanksAs");

    private c_2() {
    }
}
