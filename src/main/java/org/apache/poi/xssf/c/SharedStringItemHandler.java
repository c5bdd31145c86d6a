/*
 * Creates a fresh XPOIStringItem for each spreadsheet si element, giving it the workbook document
 * and context supplied at construction; neither the parser nor the parent is consulted in this
 * handler.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIStringItem;
import org.xmlpull.v1.XmlPullParser;

public final class SharedStringItemHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "si");
    private final org.apache.poi.commonxml.b.a context;
    /**
     * Workbook document from the constructor; every XPOIStringItem created receives it together
     * with context, so all items of one parse share both.
     */
    private final org.apache.poi.xssf.usermodel.WorkbookDocument stringTable;

    public SharedStringItemHandler(org.apache.poi.xssf.usermodel.WorkbookDocument workbook, org.apache.poi.commonxml.b.a context)
    {
        this.context = context;
        stringTable = workbook;
    }

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject parent)
    {
        XPOIStringItem xStringItem = new XPOIStringItem(stringTable, context);
        return xStringItem;
    }
}
