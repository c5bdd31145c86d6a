package org.apache.poi.xwpf.filter.processors;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.xmlpull.v1.XmlPullParser;

// Support of additional Microsoft extensions
// 1. Contextual alternates
public final class CntxtAltsProcessor extends org.apache.poi.commonxml.b.e
{
    @Override
    public final XPOIFullName elementName()
    {
        return XPOIFullName.a("http://schemas.microsoft.com/office/word/2010/wordml", "cntxtAlts");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser p, XPOIStubObject lastModel)
    {
        // The flag is TRUE unless val is false, 0 or off. Other parents ignore the
        // element, and null is returned either way.
        if (lastModel instanceof XCharacterProperties)
        {
            String val = p.getAttributeValue(null, "val");
            boolean on = val == null || !("false".equals(val) || "0".equals(val) || "off".equals(val));
            ((XCharacterProperties)lastModel).setContextualAlternates(Boolean.valueOf(on));
        }
        return null;
    }
}
