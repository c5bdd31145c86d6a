package org.apache.poi.xwpf.writer;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>styleLink (Numbering Style Definition)</i>: the styleID of the numbering style that this
 * abstract list definition defines. The value goes to the parent abstract numbering.
 */
public final class StyleProcessorN extends org.apache.poi.commonxml.b.e
{
    @Override
    public XPOIFullName elementName() {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                          "styleLink");
    }

    @Override
    public final XPOIStubObject newNode(final XmlPullParser parser, final XPOIStubObject parentObject)
    {
        final XPOIStubObject e = super.newNode(parser, parentObject);
        if (parentObject instanceof AbstractNumbering) {
            ((AbstractNumbering) parentObject).setStyleLink(e.h("val"));
        }
        return null;
    }
}
