/*
 * Reads the w and type attributes of a tcW element into the width and width type of a parent
 * TableCellProperties; it returns no node and sets nothing under any other parent.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.xmlpull.v1.XmlPullParser;

public final class CellWidthProcessor extends org.apache.poi.commonxml.b.e
{
    public CellWidthProcessor()
    {
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcW");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        if (parent instanceof TableCellProperties)
        {
            String w = xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w");
            // Width and type are set independently, so either may be present alone; a percentage
            // w is stored in fiftieths of a percent, and an unparsable w is skipped.
            if (w != null)
            {
                try
                {
                    // For "12.5%", the sign is dropped, 12.5 is parsed and multiplied by 50 to
                    // give 625, and Math.round keeps the result whole. A plain value such as
                    // "2880" goes straight to Integer.parseInt.
                    if (w.endsWith("%"))
                        ((TableCellProperties) parent).setWidth((int) Math.round(Double.parseDouble(w.substring(0, w.length() - 1)) * 50));
                    else
                        ((TableCellProperties) parent).setWidth(Integer.parseInt(w));
                }
                catch (NumberFormatException e)
                {
                }
            }

            String unit = xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
            if (unit != null)
                ((TableCellProperties) parent).setWidthType(unit);
        }
        return null;
    }
}
