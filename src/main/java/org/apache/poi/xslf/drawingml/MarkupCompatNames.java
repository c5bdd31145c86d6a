/*
 * Holds the qualified names of the Markup Compatibility elements AlternateContent, Choice and
 * Fallback, all in one namespace. The local names keep their capital first letters because XML
 * names are case-sensitive.
 */
package org.apache.poi.xslf.drawingml;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Names used in handling of Markup-Compatibility.
 */
public final class MarkupCompatNames {
    public final static XPOIFullName alternateContent  = new XPOIFullName("http://schemas.openxmlformats.org/markup-compatibility/2006", "AlternateContent");
    public final static XPOIFullName choice  = new XPOIFullName("http://schemas.openxmlformats.org/markup-compatibility/2006", "Choice");
    public final static XPOIFullName fallback  = new XPOIFullName("http://schemas.openxmlformats.org/markup-compatibility/2006", "Fallback");
}
