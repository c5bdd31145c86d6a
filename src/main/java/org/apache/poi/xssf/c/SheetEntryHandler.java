/*
 * Turns each spreadsheet sheet element into an XPOISheetID, completes it and registers it with the
 * workbook, then returns null so no node is kept for the element.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.model.XPOISheetID;
import org.xmlpull.v1.XmlPullParser;

public final class SheetEntryHandler extends org.apache.poi.commonxml.b.e
{
    private static XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheet");
    private org.apache.poi.xssf.usermodel.WorkbookDocument workbook;

    public SheetEntryHandler(org.apache.poi.xssf.usermodel.WorkbookDocument workbook)
    {
        this.workbook = workbook;
    }

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject nil)
    {
        XPOISheetID sheet = new XPOISheetID(xmlPullParser);
        // Called before addSheetId so the workbook receives the ID after its onChildrenRead step
        // has run.
        sheet.onChildrenRead();
        workbook.addSheetId(sheet);

        return null;
    }
}
