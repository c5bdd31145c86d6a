/*
 * Copies a sheetView element's attributes into a new XPOISheetView and attaches it to the parent
 * sheet. Each value comes from h on the node the base newNode returns, and an absent attribute is
 * skipped, so that field keeps whatever create() gave it. Flag attributes pass through
 * android.support.v4.content.a.u and are boxed as Boolean, numeric ones go through
 * Integer.parseInt, and view and topLeftCell are stored as strings. Unlike the sibling sheet
 * handlers, this one returns the base node instead of null.
 */
package org.apache.poi.xssf.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOISheetView;
import org.xmlpull.v1.XmlPullParser;

public final class SheetViewHandler extends org.apache.poi.commonxml.b.e
{
    private static final XPOIFullName name = XPOIFullName.a("http://schemas.openxmlformats.org/spreadsheetml/2006/main", "sheetView");

    @Override
    public final XPOIFullName elementName()
    {
        return name;
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlPullParser, XPOIStubObject parent)
    {
        // The attribute values come from this node, which must be non-null because h is called on
        // it without a check.
        XPOIStubObject element = super.newNode(xmlPullParser, parent);

        XPOISheetView sheetView = XPOISheetView.create();

        //ColorId
        String value = element.h("colorId");
        // Integer.parseInt throws NumberFormatException on a value such as 64.5, and the exception
        // leaves this method before the view reaches the sheet.
        if (value != null)
        {
            sheetView.setColorId(Integer.valueOf(Integer.parseInt(value)));
        }

        //windowProtection
        value = element.h("windowProtection");
        if (value != null)
        {
            // The result of u is boxed with Boolean.valueOf; each flag below repeats this pattern
            // under its own attribute name.
            sheetView.setWindowProtection(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //showFormulas
        value = element.h("showFormulas");
        if (value != null)
        {
            sheetView.setShowFormulas(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //showGridLines
        value = element.h("showGridLines");
        if (value != null)
        {
            sheetView.setShowGridLines(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //showRowColHeaders
        value = element.h("showRowColHeaders");
        if (value != null)
        {
            sheetView.setShowRowColHeaders(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //showZeros
        value = element.h("showZeros");
        if (value != null)
        {
            sheetView.setShowZeros(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //rightToLeft
        value = element.h("rightToLeft");
        if (value != null)
        {
            sheetView.setRightToLeft(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //tabSelected
        value = element.h("tabSelected");
        if (value != null)
        {
            sheetView.setTabSelected(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //showRuler
        value = element.h("showRuler");
        if (value != null)
        {
            sheetView.setShowRuler(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //showOutlineSymbols
        value = element.h("showOutlineSymbols");
        if (value != null)
        {
            sheetView.setShowOutlineSymbols(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //defaultGridColor
        value = element.h("defaultGridColor");
        if (value != null)
        {
            sheetView.setDefaultGridColor(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //showWhiteSpace
        value = element.h("showWhiteSpace");
        if (value != null)
        {
            sheetView.setShowWhiteSpace(Boolean.valueOf(android.support.v4.content.a.u(value)));
        }

        //view
        value = element.h("view");
        // view is stored as the raw string, with no check against a set of allowed values.
        if (value != null)
        {
            sheetView.setView(value);
        }

        //topLeftCell
        value = element.h("topLeftCell");
        // topLeftCell is kept as a reference string such as B3, not split into row and column.
        if (value != null)
        {
            sheetView.setTopLeftCell(value);
        }

        //zoomScale
        value = element.h("zoomScale");
        if (value != null)
        {
            // Zoom values are stored as given; for example, zoomScale 85 stores 85, with no range
            // enforced here.
            sheetView.setZoomScale(Integer.valueOf(Integer.parseInt(value)));
        }

        //zoomScaleNormal
        value = element.h("zoomScaleNormal");
        if (value != null)
        {
            sheetView.setZoomScaleNormal(Integer.valueOf(Integer.parseInt(value)));
        }

        //zoomScaleSheetLayoutView
        value = element.h("zoomScaleSheetLayoutView");
        if (value != null)
        {
            sheetView.setZoomScaleSheetLayoutView(Integer.valueOf(Integer.parseInt(value)));
        }

        //zoomScalePageLayoutView
        value = element.h("zoomScalePageLayoutView");
        if (value != null)
        {
            sheetView.setZoomScalePageLayoutView(Integer.valueOf(Integer.parseInt(value)));
        }

        //workbookViewId
        value = element.h("workbookViewId");
        if (value != null)
        {
            sheetView.setWorkbookViewId(Integer.valueOf(Integer.parseInt(value)));
        }

        // The parent must be an XPOISheet: any other type fails this cast, and a null parent fails
        // on the call below.
        XPOISheet xSheet = (XPOISheet) parent;
        xSheet.a(sheetView);

        // Returning the base node rather than null keeps it available as the parent for nested
        // elements.
        return element;
    }
}
