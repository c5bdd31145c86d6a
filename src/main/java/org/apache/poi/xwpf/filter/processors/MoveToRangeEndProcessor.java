/*
 * Handles moveToRangeEnd by popping the latest entry from MoveToRangeStartProcessor's per-thread
 * stack and returning null; on an empty stack, a stray end changes nothing.
 */
package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

public final class MoveToRangeEndProcessor extends org.apache.poi.commonxml.b.e
{
    @Override
    public final XPOIFullName elementName()
    {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "moveToRangeEnd");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser p, XPOIStubObject o)
    {
        MoveToRangeStartProcessor.removeLastRevision();
        return null;
    }
}
