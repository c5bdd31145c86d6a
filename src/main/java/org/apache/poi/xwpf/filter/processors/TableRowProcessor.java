/*
 * Maps each tr element to a new XTableRow built from the parser, without checking the parent, so
 * every row element becomes a row node.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XTableRow;
import org.xmlpull.v1.XmlPullParser;

public final class TableRowProcessor extends org.apache.poi.commonxml.b.e
{
    @Override
    public final XPOIFullName elementName()
    {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tr");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        return new XTableRow(xmlParser);
    }
}
