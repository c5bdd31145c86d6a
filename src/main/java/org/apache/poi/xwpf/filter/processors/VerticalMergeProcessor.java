/*
 * Sets the vertical merge state of a parent TableCellProperties from a vMerge element and returns
 * no node.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processor for <vMerge> element
 */
public final class VerticalMergeProcessor extends org.apache.poi.commonxml.b.e
{
    public VerticalMergeProcessor()
    {
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vMerge");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        // Only restart, in any letter case, starts a merge. A missing val or any other value, such
        // as "continue" or "RESTARTX", yields continue, and other parents are left untouched.
        if (parent instanceof TableCellProperties)
            if (xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null &&
                    "restart".equalsIgnoreCase(xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")))
            {
                ((TableCellProperties) parent).setVMerge("restart");
            }
            else
                ((TableCellProperties) parent).setVMerge("continue");
        return null;
    }
}
