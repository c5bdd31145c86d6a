/*
 * Reads the w attribute of a wBefore element into the width-before of a parent TableRowProperties.
 * Other parents are ignored, and no node is returned.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.xmlpull.v1.XmlPullParser;

public final class WidthBeforeProcessor extends org.apache.poi.commonxml.b.e
{
    public WidthBeforeProcessor()
    {
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "wBefore");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        if (parent instanceof TableRowProperties)
        {
            String w = xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "w");
            // A missing w leaves the width unset. A non-numeric or percentage w throws
            // NumberFormatException from Integer.parseInt.
            if (w != null)
                ((TableRowProperties) parent).setWidthBefore(Integer.parseInt(w));

        }
        return null;
    }
}
