package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;

/**
 * This handler is used for the cellStyles tag.
 */
public final class CellStylesHandler extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "cellStyles");

    /**
     * Only supplies the element name; object creation is inherited unchanged.
     */
    @Override
    public final XPOIFullName getFullName()
    {
        return elementName;
    }
}
