package org.apache.poi.xslf.drawingml;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Defines XML element names for PowerPoint 2010.
 *
 * Namespace is
 * http://schemas.microsoft.com/office/powerpoint/2010/main
 */
public final class Ppt2010ElementNames
{
    /**
     * The media element.
     */
    public static final XPOIFullName MEDIA = new XPOIFullName("http://schemas.microsoft.com/office/powerpoint/2010/main", "media");
}
