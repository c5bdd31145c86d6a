package org.apache.poi.xssf;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Element names of the chart part (c:), and the two DrawingML elements a series line is hidden with.
 */
public final class c_2 {
    public static final String C = "http://schemas.openxmlformats.org/drawingml/2006/chart";
    public static final String A = "http://schemas.openxmlformats.org/drawingml/2006/main";

    /** The chart space, root of the part. */
    public static final XPOIFullName b = XPOIFullName.of(C, "chartSpace");
    public static final XPOIFullName c = XPOIFullName.of(C, "roundedCorners");
    /** The chart, and the reference to a chart part in a drawing. */
    public static final XPOIFullName d = XPOIFullName.of(C, "chart");
    public static final XPOIFullName j = XPOIFullName.of(C, "catAx");
    public static final XPOIFullName k = XPOIFullName.of(C, "valAx");
    public static final XPOIFullName l = XPOIFullName.of(C, "serAx");
    public static final XPOIFullName q = XPOIFullName.of(C, "axPos");
    public static final XPOIFullName r = XPOIFullName.of(C, "axId");
    public static final XPOIFullName s = XPOIFullName.of(C, "majorTickMark");
    public static final XPOIFullName t = XPOIFullName.of(C, "marker");
    public static final XPOIFullName u = XPOIFullName.of(C, "symbol");
    public static final XPOIFullName v = XPOIFullName.of(C, "majorGridlines");
    public static final XPOIFullName w = XPOIFullName.of(C, "dLbls");
    public static final XPOIFullName x = XPOIFullName.of(C, "ser");
    public static final XPOIFullName y = XPOIFullName.of(C, "cat");
    public static final XPOIFullName z = XPOIFullName.of(C, "tx");
    public static final XPOIFullName A = XPOIFullName.of(C, "val");
    public static final XPOIFullName B = XPOIFullName.of(C, "xVal");
    public static final XPOIFullName C = XPOIFullName.of(C, "yVal");
    public static final XPOIFullName D = XPOIFullName.of(C, "f");
    public static final XPOIFullName E = XPOIFullName.of(C, "v");
    public static final XPOIFullName F = XPOIFullName.of(C, "ptCount");
    public static final XPOIFullName G = XPOIFullName.of(C, "pt");
    public static final XPOIFullName H = XPOIFullName.of(C, "idx");
    public static final XPOIFullName J = XPOIFullName.of(C, "spPr");
    public static final XPOIFullName V = XPOIFullName.of(C, "plotArea");
    public static final XPOIFullName W = XPOIFullName.of(C, "view3D");
    public static final XPOIFullName X = XPOIFullName.of(C, "perspective");
    public static final XPOIFullName Y = XPOIFullName.of(C, "area3DChart");
    public static final XPOIFullName Z = XPOIFullName.of(C, "areaChart");
    public static final XPOIFullName aa = XPOIFullName.of(C, "bar3DChart");
    public static final XPOIFullName ab = XPOIFullName.of(C, "shape");
    public static final XPOIFullName ac = XPOIFullName.of(C, "barChart");
    public static final XPOIFullName ae = XPOIFullName.of(C, "doughnutChart");
    public static final XPOIFullName af = XPOIFullName.of(C, "line3DChart");
    public static final XPOIFullName ag = XPOIFullName.of(C, "lineChart");
    public static final XPOIFullName ah = XPOIFullName.of(C, "ofPieChart");
    public static final XPOIFullName ai = XPOIFullName.of(C, "pie3DChart");
    public static final XPOIFullName aj = XPOIFullName.of(C, "pieChart");
    public static final XPOIFullName al = XPOIFullName.of(C, "scatterChart");
    public static final XPOIFullName an = XPOIFullName.of(C, "barDir");
    public static final XPOIFullName ao = XPOIFullName.of(C, "gapWidth");
    public static final XPOIFullName ar = XPOIFullName.of(C, "varyColors");
    public static final XPOIFullName aw = XPOIFullName.of(C, "ofPieType");
    public static final XPOIFullName ax = XPOIFullName.of(C, "secondPieSize");
    public static final XPOIFullName ay = XPOIFullName.of(C, "showVal");
    public static final XPOIFullName aA = XPOIFullName.of(C, "showCatName");
    public static final XPOIFullName aB = XPOIFullName.of(C, "showPercent");
    public static final XPOIFullName aC = XPOIFullName.of(C, "numFmt");
    public static final XPOIFullName aD = XPOIFullName.of(C, "grouping");
    public static final XPOIFullName aE = XPOIFullName.of(C, "scatterStyle");
    public static final XPOIFullName aF = XPOIFullName.of(C, "legend");
    public static final XPOIFullName aG = XPOIFullName.of(C, "legendPos");
    public static final XPOIFullName aL = XPOIFullName.of(C, "order");
    public static final XPOIFullName aM = XPOIFullName.of(C, "formatCode");
    public static final XPOIFullName aN = XPOIFullName.of(C, "numRef");
    public static final XPOIFullName aO = XPOIFullName.of(C, "strRef");
    public static final XPOIFullName aP = XPOIFullName.of(C, "numCache");
    public static final XPOIFullName aQ = XPOIFullName.of(C, "strCache");
    public static final XPOIFullName aR = XPOIFullName.of(C, "printSettings");
    public static final XPOIFullName aS = XPOIFullName.of(C, "lang");
    public static final XPOIFullName aT = XPOIFullName.of(C, "style");
    public static final XPOIFullName aU = XPOIFullName.of(C, "clrMapOvr");
    public static final XPOIFullName aV = XPOIFullName.of(C, "scaling");
    public static final XPOIFullName aW = XPOIFullName.of(C, "orientation");
    public static final XPOIFullName aX = XPOIFullName.of(C, "crossAx");
    public static final XPOIFullName aY = XPOIFullName.of(C, "crosses");
    public static final XPOIFullName aZ = XPOIFullName.of(C, "crossBetween");
    public static final XPOIFullName ba = XPOIFullName.of(C, "auto");
    public static final XPOIFullName bb = XPOIFullName.of(C, "lblAlgn");
    public static final XPOIFullName bc = XPOIFullName.of(C, "lblOffset");
    public static final XPOIFullName bd = XPOIFullName.of(C, "pageSetup");
    public static final XPOIFullName be = XPOIFullName.of(C, "pageMargins");
    public static final XPOIFullName bf = XPOIFullName.of(C, "headerFooter");
    public static final XPOIFullName bg = XPOIFullName.of(C, "smooth");
    public static final XPOIFullName bh = XPOIFullName.of(C, "serLines");
    /** The line of a series (a:ln). */
    public static final XPOIFullName Q = XPOIFullName.of(A, "ln");
    public static final XPOIFullName L = XPOIFullName.of(A, "noFill");

    private c_2() {
    }
}
