/*
 * Handler bound to the numPr element of the WordprocessingML main namespace; for each such element
 * it builds a new XListPropertiesStyle from the parser and ignores currentTarget.
 */
package org.apache.poi.xwpf.filter;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.handler.StubHandler;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListPropertiesStyle;
import org.xmlpull.v1.XmlPullParser;

public final class NumPrFilter extends StubHandler
{
    @Override
    public final XPOIFullName getFullName()
    {
        return XPOIFullName.of("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numPr");
    }

    @Override
    public final XPOIStubObject createObject(final XmlPullParser parser, final XPOIStubObject currentTarget)
    {
        return new XListPropertiesStyle(parser);
    }
}
