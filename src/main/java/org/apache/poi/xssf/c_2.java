/*
 * Holds shared qualified element names for chart markup together with a small reader for one chart
 * part. Every constant is built once at class load by XPOIFullName.of from one of the two
 * namespace strings, pairing a namespace with a local name. A reader instance keeps only the part
 * name given to its constructor. Its method a passes a stream and that name to
 * DrawingTypes.readChartSpace, wraps a non-null result in a new list and closes the stream on
 * every path, so each stream serves one call only.
 */
package org.apache.poi.xssf;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import com.qo.logger.Logger2;

/**
 * Element names of the chart part (c:), and the two DrawingML elements a series line is hidden with.
 * An instance reads a chart part on its own, as a document embeds it.
 */
public final class c_2 {
    /**
     * Chart namespace, used by every constant from b through bh.
     */
    public static final String NS = "http://schemas.openxmlformats.org/drawingml/2006/chart";
    /**
     * DrawingML main namespace, used in this class only by Q and L.
     */
    public static final String NS_A = "http://schemas.openxmlformats.org/drawingml/2006/main";

    /** The chart space, root of the part. */
    public static final XPOIFullName b = XPOIFullName.of(NS, "chartSpace");
    public static final XPOIFullName c = XPOIFullName.of(NS, "roundedCorners");
    /** The chart, and the reference to a chart part in a drawing. */
    public static final XPOIFullName d = XPOIFullName.of(NS, "chart");
    /**
     * Axis element names: the category, value and series axes, followed by the settings an axis
     * carries.
     */
    public static final XPOIFullName j = XPOIFullName.of(NS, "catAx");
    public static final XPOIFullName k = XPOIFullName.of(NS, "valAx");
    public static final XPOIFullName l = XPOIFullName.of(NS, "serAx");
    public static final XPOIFullName q = XPOIFullName.of(NS, "axPos");
    public static final XPOIFullName r = XPOIFullName.of(NS, "axId");
    public static final XPOIFullName s = XPOIFullName.of(NS, "majorTickMark");
    public static final XPOIFullName t = XPOIFullName.of(NS, "marker");
    public static final XPOIFullName u = XPOIFullName.of(NS, "symbol");
    public static final XPOIFullName v = XPOIFullName.of(NS, "majorGridlines");
    public static final XPOIFullName w = XPOIFullName.of(NS, "dLbls");
    /**
     * Series element names and the children that hold a series' title, categories and values.
     */
    public static final XPOIFullName x = XPOIFullName.of(NS, "ser");
    public static final XPOIFullName y = XPOIFullName.of(NS, "cat");
    public static final XPOIFullName z = XPOIFullName.of(NS, "tx");
    public static final XPOIFullName A = XPOIFullName.of(NS, "val");
    public static final XPOIFullName B = XPOIFullName.of(NS, "xVal");
    public static final XPOIFullName C = XPOIFullName.of(NS, "yVal");
    public static final XPOIFullName D = XPOIFullName.of(NS, "f");
    public static final XPOIFullName E = XPOIFullName.of(NS, "v");
    /**
     * Cached data points: ptCount gives the count, and each pt has an idx and a v child.
     */
    public static final XPOIFullName F = XPOIFullName.of(NS, "ptCount");
    public static final XPOIFullName G = XPOIFullName.of(NS, "pt");
    public static final XPOIFullName H = XPOIFullName.of(NS, "idx");
    public static final XPOIFullName J = XPOIFullName.of(NS, "spPr");
    public static final XPOIFullName V = XPOIFullName.of(NS, "plotArea");
    public static final XPOIFullName W = XPOIFullName.of(NS, "view3D");
    public static final XPOIFullName X = XPOIFullName.of(NS, "perspective");
    /**
     * Chart-type group elements; the entries that follow are settings read inside those groups.
     */
    public static final XPOIFullName Y = XPOIFullName.of(NS, "area3DChart");
    public static final XPOIFullName Z = XPOIFullName.of(NS, "areaChart");
    public static final XPOIFullName aa = XPOIFullName.of(NS, "bar3DChart");
    public static final XPOIFullName ab = XPOIFullName.of(NS, "shape");
    public static final XPOIFullName ac = XPOIFullName.of(NS, "barChart");
    public static final XPOIFullName ae = XPOIFullName.of(NS, "doughnutChart");
    public static final XPOIFullName af = XPOIFullName.of(NS, "line3DChart");
    public static final XPOIFullName ag = XPOIFullName.of(NS, "lineChart");
    public static final XPOIFullName ah = XPOIFullName.of(NS, "ofPieChart");
    public static final XPOIFullName ai = XPOIFullName.of(NS, "pie3DChart");
    public static final XPOIFullName aj = XPOIFullName.of(NS, "pieChart");
    public static final XPOIFullName al = XPOIFullName.of(NS, "scatterChart");
    public static final XPOIFullName an = XPOIFullName.of(NS, "barDir");
    public static final XPOIFullName ao = XPOIFullName.of(NS, "gapWidth");
    public static final XPOIFullName ar = XPOIFullName.of(NS, "varyColors");
    public static final XPOIFullName aw = XPOIFullName.of(NS, "ofPieType");
    public static final XPOIFullName ax = XPOIFullName.of(NS, "secondPieSize");
    public static final XPOIFullName ay = XPOIFullName.of(NS, "showVal");
    public static final XPOIFullName aA = XPOIFullName.of(NS, "showCatName");
    public static final XPOIFullName aB = XPOIFullName.of(NS, "showPercent");
    public static final XPOIFullName aC = XPOIFullName.of(NS, "numFmt");
    public static final XPOIFullName aD = XPOIFullName.of(NS, "grouping");
    public static final XPOIFullName aE = XPOIFullName.of(NS, "scatterStyle");
    /**
     * Legend element names; the print-setting names start a few entries below.
     */
    public static final XPOIFullName aF = XPOIFullName.of(NS, "legend");
    public static final XPOIFullName aG = XPOIFullName.of(NS, "legendPos");
    public static final XPOIFullName aL = XPOIFullName.of(NS, "order");
    public static final XPOIFullName aM = XPOIFullName.of(NS, "formatCode");
    public static final XPOIFullName aN = XPOIFullName.of(NS, "numRef");
    public static final XPOIFullName aO = XPOIFullName.of(NS, "strRef");
    public static final XPOIFullName aP = XPOIFullName.of(NS, "numCache");
    public static final XPOIFullName aQ = XPOIFullName.of(NS, "strCache");
    public static final XPOIFullName aR = XPOIFullName.of(NS, "printSettings");
    public static final XPOIFullName aS = XPOIFullName.of(NS, "lang");
    public static final XPOIFullName aT = XPOIFullName.of(NS, "style");
    public static final XPOIFullName aU = XPOIFullName.of(NS, "clrMapOvr");
    public static final XPOIFullName aV = XPOIFullName.of(NS, "scaling");
    public static final XPOIFullName aW = XPOIFullName.of(NS, "orientation");
    public static final XPOIFullName aX = XPOIFullName.of(NS, "crossAx");
    public static final XPOIFullName aY = XPOIFullName.of(NS, "crosses");
    public static final XPOIFullName aZ = XPOIFullName.of(NS, "crossBetween");
    public static final XPOIFullName ba = XPOIFullName.of(NS, "auto");
    public static final XPOIFullName bb = XPOIFullName.of(NS, "lblAlgn");
    public static final XPOIFullName bc = XPOIFullName.of(NS, "lblOffset");
    public static final XPOIFullName bd = XPOIFullName.of(NS, "pageSetup");
    public static final XPOIFullName be = XPOIFullName.of(NS, "pageMargins");
    public static final XPOIFullName bf = XPOIFullName.of(NS, "headerFooter");
    public static final XPOIFullName bg = XPOIFullName.of(NS, "smooth");
    public static final XPOIFullName bh = XPOIFullName.of(NS, "serLines");
    /** The line of a series (a:ln). */
    public static final XPOIFullName Q = XPOIFullName.of(NS_A, "ln");
    /**
     * Pairs with Q, since both use the DrawingML namespace rather than the chart namespace.
     */
    public static final XPOIFullName L = XPOIFullName.of(NS_A, "noFill");

    /**
     * Set once in the constructor and never changed. It is passed to readChartSpace and also
     * appears in the error log.
     */
    private final String name;

    /** A reader of the chart part of this name. */
    public c_2(String name) {
        // The name is not checked here, so a null name is stored as is and reaches readChartSpace
        // and the log message.
        this.name = name;
    }

    /**
     * The chart space of the part, whose "chart" child is the chart; empty when the part cannot
     * be read.
     */
    public final List<XPOIStubObject> a(InputStream in) {
        // Each call makes a new list, so separate calls never share results, and the list holds at
        // most one entry.
        List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
        try {
            // readChartSpace receives both the stream and the part name. A null result is not
            // added, so the list never contains null.
            XPOIStubObject chartSpace = DrawingTypes.readChartSpace(in, name);
            if (chartSpace != null)
                result.add(chartSpace);
        } catch (IOException e) {
            // An IOException is logged with the part name and not rethrown, so the caller gets an
            // empty list. Other exceptions are not caught and propagate after the finally block
            // closes the stream.
            Logger2.error("can't read chart " + name, e);
        } finally {
            // The stream is closed whether the read succeeded, returned null or failed, so callers
            // must not read from it after this method.
            try {
                // A failure while closing is ignored, so a list that is already filled is still
                // returned.
                in.close();
            } catch (IOException e) {
                // already read
            }
        }
        // The list has size one after a successful read, and is empty after a null result or an
        // IOException.
        return result;
    }
}
