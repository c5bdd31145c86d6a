/*
 * Holds shared qualified names for elements in the VML namespace, each pairing that namespace with
 * a local element name so parsers can match elements by value instead of repeating the strings.
 * The constants are immutable references built once when the class loads.
 */
package org.apache.poi.xslf.drawingml;

import org.apache.poi.commonxml.XPOIFullName;

public final class VmlNames {
    public static final XPOIFullName f =
            new XPOIFullName("urn:schemas-microsoft-com:vml", "f");
    public static final XPOIFullName fill =
            new XPOIFullName("urn:schemas-microsoft-com:vml", "fill");
    public static final XPOIFullName formulas =
            new XPOIFullName("urn:schemas-microsoft-com:vml", "formulas");
    /**
     * The Java field is camel-cased but the local name is all lowercase, matching the element
     * spelling in the markup.
     */
    public static final XPOIFullName imageData =
            new XPOIFullName("urn:schemas-microsoft-com:vml", "imagedata");
    public static final XPOIFullName path =
            new XPOIFullName("urn:schemas-microsoft-com:vml", "path");
    public static final XPOIFullName shape =
            new XPOIFullName("urn:schemas-microsoft-com:vml", "shape");
    public static final XPOIFullName shapetype =
            new XPOIFullName("urn:schemas-microsoft-com:vml", "shapetype");
    public static final XPOIFullName stroke =
            new XPOIFullName("urn:schemas-microsoft-com:vml", "stroke");
}
