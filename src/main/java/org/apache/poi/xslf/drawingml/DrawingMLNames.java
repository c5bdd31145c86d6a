/*
 * Holds deprecated qualified-name constants for DrawingML elements, each pairing a namespace URI
 * with a local element name. As interface fields they are implicitly public, static and final, and
 * are built once when the interface is initialized.
 */
package org.apache.poi.xslf.drawingml;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Names used in DrawingML as part of XLSF.
 */
@Deprecated
public interface DrawingMLNames {
    /**
     * Every name here except style uses the DrawingML main namespace URI, so only the local part
     * tells those names apart.
     */
    public final static XPOIFullName alphaModFix  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "alphaModFix");
    public final static XPOIFullName fillRect  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRect");
    public final static XPOIFullName shade  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "shade");
    public final static XPOIFullName tint  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tint");
    public final static XPOIFullName blip  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "blip");
    /**
     * style alone is qualified by the PresentationML main namespace, so it names a different
     * element from a style in the DrawingML namespace.
     */
    public final static XPOIFullName style  = new XPOIFullName("http://schemas.openxmlformats.org/presentationml/2006/main", "style");
    /**
     * lnRef, fillRef, fontRef and effectRef are the local names of the line, fill, font and effect
     * references inside a shape style.
     */
    public final static XPOIFullName lnRef  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lnRef");
    public final static XPOIFullName fillRef  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillRef");
    public final static XPOIFullName fontRef  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fontRef");
    public final static XPOIFullName effectRef  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "effectRef");
    /**
     * headEnd and tailEnd name the decorations drawn at the two ends of a line.
     */
    public final static XPOIFullName headEnd  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "headEnd");
    public final static XPOIFullName tailEnd  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tailEnd");
    public final static XPOIFullName noFill  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "noFill");
    public final static XPOIFullName bodyPr  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "bodyPr");
    /**
     * gs, lin and path belong to gradient fills: gradient stops, linear shading and path shading.
     */
    public final static XPOIFullName gs  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "gs");
    public final static XPOIFullName lin  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "lin");
    public final static XPOIFullName path  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "path");
    public final static XPOIFullName tileRect  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "tileRect");
    public final static XPOIFullName fillToRect  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fillToRect");
    /**
     * fontScheme groups majorFont and minorFont, whose latin child gives the typeface used for
     * Latin text.
     */
    public final static XPOIFullName fontScheme  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "fontScheme");
    public final static XPOIFullName majorFont  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "majorFont");
    public final static XPOIFullName minorFont  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "minorFont");
    public final static XPOIFullName latin  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "latin");
    public final static XPOIFullName snd  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "snd");
    public final static XPOIFullName br  = new XPOIFullName("http://schemas.openxmlformats.org/drawingml/2006/main", "br");
}
