package org.apache.poi.xslf.e;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Defines XML element names for PowerPoint 2010.
 *
 * Namespace is
 * http://schemas.microsoft.com/office/powerpoint/2010/main
 */
public final class h
{
    /**
     * The media element.
     */
    public static final XPOIFullName a = new XPOIFullName("http://schemas.microsoft.com/office/powerpoint/2010/main", "media");
}
