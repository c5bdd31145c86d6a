/*
 * Applies a gridSpan element's val attribute as the grid span of the enclosing
 * TableCellProperties, ignoring the element when the parent is anything else or val is absent.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.b.e;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.xmlpull.v1.XmlPullParser;

//<gridSpan/>
public final class GridSpanProcessor extends e
{
    public GridSpanProcessor()
    {
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "gridSpan");
    }

    public XPOIStubObject newNode(XmlPullParser reader, XPOIStubObject parentPrtObj)
    {
        if(parentPrtObj instanceof TableCellProperties)
        {
          String spanvalue = reader.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
          // A missing val leaves the current span untouched, but a present non-numeric val still
          // makes parseInt throw NumberFormatException; for example, val="3" sets a span of 3.
          if(spanvalue != null)
            ((TableCellProperties) parentPrtObj).setGridSpan(Integer.parseInt(reader.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")));
        }
        // No node is created for this element.
        return null;
    }
}
