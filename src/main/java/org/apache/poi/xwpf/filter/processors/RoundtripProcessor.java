/*
 * Wraps every element it is given in a new XWPFRoundtripObject built from the parser, whatever the
 * parent.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XWPFRoundtripObject;
import org.xmlpull.v1.XmlPullParser;

public final class RoundtripProcessor extends org.apache.poi.commonxml.b.e
{
    @Override
    public final XPOIStubObject newNode(XmlPullParser xmlParser, XPOIStubObject parent)
    {
        return new XWPFRoundtripObject(xmlParser);
    }
}
