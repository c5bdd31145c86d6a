/*
 * Turns each endnote element met during pull parsing into an XEndnote. newNode reads the type and
 * numeric id attributes, builds the endnote from the parser and from the document held since
 * construction, and registers it with that document at once. finishNode runs after the element's
 * children have been handled and copies the ones that are blocks into the endnote's block list.
 */
package org.apache.poi.xwpf.filter.processors.a;

import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.b.e;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.endnotes.XEndnote;
import org.xmlpull.v1.XmlPullParser;

/**
 * Processes the endnote element and registers the created endnote in the document.
 */
public final class a extends e
{
    /**
     * Document supplied at construction; it is used both to build each endnote and to register it.
     */
    private final org.apache.poi.xwpf.usermodel.e a;
    
    public a(org.apache.poi.xwpf.usermodel.e document)
    {
        this.a = document;
        this.m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnote");
    }

    @Override
    public final XPOIStubObject newNode(XmlPullParser parser, XPOIStubObject parentObject)
    {
        a.a(true);
        // endnote attributes
        String type = parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type");
        // The id attribute must be present and be a decimal integer; a missing or non-numeric
        // value makes parseInt throw NumberFormatException, and no endnote is created.
        int id = Integer.parseInt(parser.getAttributeValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "id"));

        XEndnote endnote = new XEndnote(parser, a);
        endnote.setId(Integer.valueOf(id));
        endnote.setType(type);
        
        // Registration happens here, before the body is parsed, so the endnote is already in the
        // document while its block list is still empty; blocks are added in finishNode.
        a.L().a(endnote);
        
        return endnote;
    }

    @Override
    public final void finishNode(XmlPullParser parser, XPOIStubObject startedObject, XPOIStubObject createdObject)
    {
        super.finishNode(parser, startedObject, createdObject);
        
        // add block children to the endnote
        XEndnote endnote = (XEndnote) createdObject;
        List<XPOIStubObject> children = endnote.H();
        if (children != null)
        {
            for (XPOIStubObject child : children)
            {
                // Children that are not blocks are skipped; blocks are added in the order the
                // child list returns them.
                if (child instanceof XPOIBlock)
                    endnote.addBlock((XPOIBlock) child);
            }
        }
    }
}
