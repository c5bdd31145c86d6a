/*
 * Maps each tblStylePr element to a new TableStyleProperties read from the parser. The parent is
 * never consulted, so the node is built wherever the element appears.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.TableStyleProperties;
import org.xmlpull.v1.XmlPullParser;

public final class TableStyleProcessor extends org.apache.poi.commonxml.b.e
{
    @Override
    public final XPOIFullName elementName()
    {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStylePr");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        return new TableStyleProperties(xmlParser);
    }
}
