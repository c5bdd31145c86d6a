/*
 * Copies the attributes of a pane element into a new XPOIViewPane and sets it on the sheet that is
 * the pane's grandparent stub. Each attribute is optional and is copied only when present.
 * topLeftCell is split into a column index and a row index. The caller gets the stub from
 * super.createObject, not the pane.
 */
package org.apache.poi.xssf.handlers;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ssf.util.ValueFormatter;
import org.apache.poi.xssf.usermodel.XPOISheet;
import org.apache.poi.xssf.usermodel.XPOIViewPane;
import org.xmlpull.v1.XmlPullParser;

public final class PaneHandler
    extends StubHandler
{
    /** The name for the element */
    private static final XPOIFullName elementName = XPOIFullName.valueOf("http://schemas.openxmlformats.org/spreadsheetml/2006/main",
                                                                                          "pane");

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
        
        XPOIViewPane pane = new XPOIViewPane();

        final String string = createObject.getAttribute("activePane");
        if (string != null)
        {
            pane.setActivePaneValue(string);
        }
        final String string2 = createObject.getAttribute("state");
        if (string2 != null)
        {
            pane.setViewPaneState(string2);
        }
        final String string3 = createObject.getAttribute("topLeftCell");
        if (string3 != null)
        {
            // topLeftCell is an A1-style reference such as "B3", and ValueFormatter derives both
            // the column index and the row index from that one string.
            pane.setLeftVisibleCellColumn(ValueFormatter.columnNameToIndex(string3));
            pane.setTopVisibleCellRow(ValueFormatter.rowNameToIndex(string3));
        }
        final String string4 = createObject.getAttribute("xSplit");
        if (string4 != null)
        {
            // Split values are parsed as doubles. Non-numeric text makes Double.parseDouble throw
            // NumberFormatException, which is not caught here, so the pane is never attached.
            pane.setXSplit(Double.parseDouble(string4));
        }
        final String string5 = createObject.getAttribute("ySplit");
        if (string5 != null)
        {
            pane.setYSplit(Double.parseDouble(string5));
        }
        // When the grandparent is missing or is not an XPOISheet, the pane is built and then
        // dropped, since nothing else refers to it.
        if (parent != null && parent.getParent() != null && parent.getParent() instanceof XPOISheet)
        {
            ((XPOISheet)parent.getParent()).setViewPane(pane);
        }
        // The pane reaches the model only through the sheet, never through this return value.
        return createObject;
    }
}
