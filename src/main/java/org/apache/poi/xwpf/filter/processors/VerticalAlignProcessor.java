/*
 * Copies the val attribute of a vAlign element onto a parent TableCellProperties or
 * XSectionProperties and returns no node.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.xmlpull.v1.XmlPullParser;

public final class VerticalAlignProcessor extends org.apache.poi.commonxml.b.e
{
    public VerticalAlignProcessor()
    {
        m_FullName =  XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vAlign");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        String val = xmlParser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val");
        // Interning lets equal values share one String instance. A missing val stays null and is
        // still passed to the parent.
        if (val != null)
            val = val.intern();

        // Under any other parent, the value is read and discarded.
        if (parent instanceof TableCellProperties)
            ((TableCellProperties) parent).setVAlign(val);
        else if (parent instanceof XSectionProperties)
            ((XSectionProperties) parent).setVerticalAlignment(val);

        return null;
    }
}
