package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>lvlJc (Level Justification)</i>.
 *
 * This element specifies the horizontal positioning of the numbering text of the
 * current list level.
 */
public final class e extends org.apache.poi.commonxml.b.e
{
    /**
     * Maps w:lvlJc to the parent list level.
     */
    public e()
    {
        super();
    }

    @Override
    public XPOIFullName elementName() {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                          "lvlJc");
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
        // The justification keyword is stored as an unchecked string.
        ll.setJustification(e.h("val"));
        return null;
    }



}
