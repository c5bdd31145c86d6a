package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XListLevel;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>lvlText (Numbering Level Text)</i>.
 *
 * This element specifies the text pattern of a list level, in which %1 to %9 stand
 * for the current values of the list levels.
 */
public final class f extends org.apache.poi.commonxml.b.e
{
    /**
     * Maps w:lvlText to the parent list level.
     */
    public f()
    {
        super();
    }

    @Override
    public XPOIFullName elementName() {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                          "lvlText");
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
        // The pattern is stored as raw text, for example "%1.". The level placeholders are not
        // expanded here.
        ll.setText(e.h("val"));
        return null;
    }

}
