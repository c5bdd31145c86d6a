package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>numStyleLink (Numbering Style Definition Location)</i>.
 *
 * This element specifies the styleID of the numbering style that can be used for this abstract list
 * definition.
 */
public final class o extends org.apache.poi.commonxml.b.e
{
    /**
     * Maps w:numStyleLink to the parent abstract numbering.
     */
    public o()
    {
        super();
    }

    @Override
    public XPOIFullName elementName() {
        return XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                          "numStyleLink");
    }



    /**
     * @param parser xml pull parser
     */
    @Override
    public final XPOIStubObject newNode(
        final XmlPullParser parser,
        final XPOIStubObject parentObject)

    {
        // The parent must be an AbstractNumbering, or the cast fails.
        XPOIStubObject e = super.newNode(parser, parentObject);
        final AbstractNumbering p = (AbstractNumbering)parentObject;
        // The linked style id is stored as an unchecked string.
        p.setNumStyleLink(e.h("val"));
        return null;
    }

}
