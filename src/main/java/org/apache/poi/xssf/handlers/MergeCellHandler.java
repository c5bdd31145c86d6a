/*
 * Records the ref range of each mergeCell element on the enclosing XPOISheet. The ref attribute is
 * required: without it, parsing stops with a RuntimeException instead of skipping the element.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hssf.util.b;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.xmlpull.v1.XmlPullParser;

/**
 * This class is the handler for merge cell elements in the sheet class.
 */
public final class MergeCellHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "mergeCell");

    /** {@inheritDoc} */
    @Override
    public final XPOIFullName getFullName()
    {
        return elementName;
    }

    /** {@inheritDoc} */
    @Override
    public final XPOIStubObject createObject(XmlPullParser xpp, XPOIStubObject parent)
    {
        XPOIStubObject createObject = super.createObject(xpp, parent);
        final String ref = createObject.getAttribute("ref");
        boolean incomplete = ref == null;
        // A missing ref aborts the whole parse, since the exception is not caught here.
        if (createObject == null || incomplete)
        {
            throw new RuntimeException("refis required for mergeCell according to 2007 specification!");
        }
        // The parent must be an XPOISheet; any other type throws ClassCastException.
        XPOISheet sheet = (XPOISheet)parent;
        // The range text, e.g. "A1:B2", is passed on unparsed. Casting null to b fixes at compile
        // time which overload of a is called.
        sheet.a(ref, (b)null);
        return null;
    }
}
