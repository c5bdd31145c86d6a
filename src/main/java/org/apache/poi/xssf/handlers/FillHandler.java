/*
 * Creates a fill for each fill element, registers it with FillRegistry, and returns it as the
 * parsed object.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.FillRegistry;
import org.apache.poi.xssf.usermodel.XPOIFill;
import org.xmlpull.v1.XmlPullParser;

public final class FillHandler extends StubHandler
{
    private final static XPOIFullName fillName = XPOIFullName.of("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
        "fill");
    
    @Override
    public final XPOIFullName getFullName()
    {
        return fillName;
    }
    
    @Override
    public final XPOIStubObject createObject(XmlPullParser parser, XPOIStubObject owner)
    {
        XPOIFill fill = new XPOIFill(parser);
        // The result of getInstance is not used; register is called statically on the next line.
        FillRegistry.getInstance();
        FillRegistry.register(fill);
        return fill;
    }
}
