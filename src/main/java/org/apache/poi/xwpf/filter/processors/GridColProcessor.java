/*
 * Reads a gridCol element's w attribute as an integer and appends it as a grid column to the
 * enclosing XTable; under any other parent the element is ignored.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.b.e;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XTable;
import org.xmlpull.v1.XmlPullParser;

// <gridCol\>
public final class GridColProcessor extends e
{
    public GridColProcessor()
    {
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main","gridCol");
    }

    public XPOIStubObject newNode(XmlPullParser reader, XPOIStubObject parentPrtObj)
    {
        if(parentPrtObj instanceof XTable)
        {
            XTable thisTbl = (XTable)parentPrtObj;

            // A missing or non-numeric w makes Integer.parseInt throw NumberFormatException; for
            // example, w="2880" adds a grid column of 2880.
            int wtable= Integer.parseInt(reader.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w"));
            thisTbl.addGridColumn(wtable);
        }
        return null;
    }
}
