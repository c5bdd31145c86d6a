package org.apache.poi.xwpf.filter.processors.c;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.AbstractNumbering;
import org.xmlpull.v1.XmlPullParser;

/**
 * <i>multiLevelType (Abstract Numbering Definition MultiLevel Type)</i>.
 *
 * This element specifies the multi-level list behavior of this abstract numbering
 * definition.
 *
 * [Example:
 * <w:abstractNum w:abstractNumId="1">
 * <w:multiLevelType w:val="hybridMultilevel"/>
 * ...
 * </w:abstractNum>
 * end example]
 */
public final class h extends org.apache.poi.commonxml.b.e
{
    /**
     * Maps w:multiLevelType to the parent abstract numbering. The element name is fixed in the
     * constructor instead of through P_().
     */
    public h()
    {
        super();
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                                     "multiLevelType");
    }



    /**
     * @param parser  xml pull parser
     * @param parentObject  parent abstract numbering
     */
    @Override
    public final XPOIStubObject newNode(
        final XmlPullParser parser,
        final XPOIStubObject   parentObject
                                        )
    {
        // The parent must be an AbstractNumbering, or the cast fails.
        XPOIStubObject e = super.newNode(parser, parentObject);
        final AbstractNumbering p = (AbstractNumbering)parentObject;
        // The behaviour keyword is stored as an unchecked string, for example "hybridMultilevel".
        p.setMultiLevelType(e.h("val"));
        return null;
    }

}
