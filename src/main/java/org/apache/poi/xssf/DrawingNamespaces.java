/*
 * Fixed qualified names, each made once by XPOIFullName.of in the c_2.NS namespace, for the chart
 * elements that carry a series' text, categories, values, x and y values and bubble sizes, down to
 * the cached points; the private constructor keeps the class from being instantiated.
 */
package org.apache.poi.xssf;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Names of the chart part elements that hold a series' data, its references and caches.
 */
public final class DrawingNamespaces {
    /**
     * Same local name and namespace that DrawingTypes matches to find a chart frame's relationship
     * id and to start the chart model.
     */
    public static final XPOIFullName chart = XPOIFullName.of(c_2.NS, "chart");
    public static final XPOIFullName SERIES_TEXT = XPOIFullName.of(c_2.NS, "tx");
    public static final XPOIFullName CATEGORIES = XPOIFullName.of(c_2.NS, "cat");
    public static final XPOIFullName VALUES = XPOIFullName.of(c_2.NS, "val");
    public static final XPOIFullName X_VALUES = XPOIFullName.of(c_2.NS, "xVal");
    public static final XPOIFullName Y_VALUES = XPOIFullName.of(c_2.NS, "yVal");
    public static final XPOIFullName BUBBLE_SIZE = XPOIFullName.of(c_2.NS, "bubbleSize");
    /**
     * A series' data comes as a numRef or strRef, each holding an f formula and a numCache or
     * strCache of values.
     */
    public static final XPOIFullName NUMBER_REF = XPOIFullName.of(c_2.NS, "numRef");
    public static final XPOIFullName STRING_REF = XPOIFullName.of(c_2.NS, "strRef");
    public static final XPOIFullName NUMBER_CACHE = XPOIFullName.of(c_2.NS, "numCache");
    public static final XPOIFullName STRING_CACHE = XPOIFullName.of(c_2.NS, "strCache");
    public static final XPOIFullName FORMULA = XPOIFullName.of(c_2.NS, "f");
    public static final XPOIFullName FORMAT_CODE = XPOIFullName.of(c_2.NS, "formatCode");
    public static final XPOIFullName POINT_COUNT = XPOIFullName.of(c_2.NS, "ptCount");
    /**
     * Each pt has an idx attribute and keeps its value in a v child; DrawingTypes keys data points
     * by that idx.
     */
    public static final XPOIFullName POINT = XPOIFullName.of(c_2.NS, "pt");
    public static final XPOIFullName POINT_VALUE = XPOIFullName.of(c_2.NS, "v");
    public static final XPOIFullName EXTENSION_LIST = XPOIFullName.of(c_2.NS, "extLst");

    private DrawingNamespaces() {
    }
}
