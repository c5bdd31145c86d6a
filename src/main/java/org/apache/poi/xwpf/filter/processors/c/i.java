package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>numFmt (Numbering Format for this Level)</i>.
 *
 * This element specifies the numbering format for a given list level.
 */
public final class i extends org.apache.poi.commonxml.b.e
{
    /**
     * Maps w:numFmt to the parent list level.
     */
    public i()
    {
        super();
    }

    @Override
    public XPOIFullName elementName() {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                          "numFmt");
    }



    /**
     * @param parser xml pull parser
     */
    @Override
    public final XPOIStubObject newNode(
        final XmlPullParser parser,
        final XPOIStubObject parentObject)

    {
        // The parent must be an XListLevel, or the cast fails.
        XPOIStubObject e = super.newNode(parser, parentObject);
        final XListLevel ll = (XListLevel)parentObject;
        // The lvl processor calls this same setter when it reads mc:Fallback formats, which can
        // replace this value.
        ll.setFormat(e.h("val"));
        return null;
    }

}
