/*
 * Builds a HyperLink from a hyperlink element, binds it to the nearest paragraph above it, copies
 * its string attributes and resolves its relationship id to a URL through the registry. When the
 * element ends, finishNode passes the link to the registry's field table, adds it to its
 * paragraph, tags each XCharacterRun in H() with the returned index, then resets the link.
 */
package org.apache.poi.xwpf.filter.processors;

import com.qo.logger.Logger2;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.b.e;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.interfaces.a;
import org.apache.poi.xwpf.usermodel.HyperLink;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.xmlpull.v1.XmlPullParser;

public final class HyperLinkProcessor extends e
{
    /**
     * Set once in the constructor and used for the id lookup and the field table.
     */
    private a registry;


    public HyperLinkProcessor(a theRegistry)
    {
        registry=theRegistry;
        m_FullName = XPOIFullName.a("http://schemas.openxmlformats.org/wordprocessingml/2006/main","hyperlink");
    }

    @Override
    public XPOIStubObject newNode(XmlPullParser reader, XPOIStubObject parentPrtObj)
    {
        HyperLink hl = new HyperLink(reader);
        XPOIStubObject newPrtObj = parentPrtObj;

        // nested hyperlinks belong to the enclosing paragraph
        while(newPrtObj instanceof HyperLink)
            newPrtObj = newPrtObj.getParent();

        // This cast throws ClassCastException unless the first non-HyperLink ancestor is an
        // XParagraph.
        hl.setParagraph((XParagraph) newPrtObj);

        hl.setAnchor(hl.h("anchor"));
        hl.setHistory(hl.h("history"));
        hl.setDocLocation(hl.h("docLocation"));
        hl.setTgtFrame(hl.h("tgtFrame"));
        hl.setToolTip(hl.h("toolTip"));

        String rId = hl.h("id");
        if(rId != null)
        {
            // If the lookup throws, the error is logged, url and id stay unset, and parsing
            // continues.
            try
            {
                hl.setUrl(registry.av_().getRawTargetById(rId));
                hl.setId(rId);
            }
            catch (Exception ex)
            {
                Logger2.error(ex);
            }
        }
        return hl;
    }

    @Override
    public void finishNode(XmlPullParser reader, XPOIStubObject parentPrtObj, XPOIStubObject currentPrtObj)
    {
        HyperLink link = (HyperLink)currentPrtObj;
        registry.getFieldTable().a(link);
        // addHyperLink returns the index that every XCharacterRun below is given.
        int hlIdx = link.getParagraph().addHyperLink(link);

        if (currentPrtObj.H() != null)
        {
            for (XPOIStubObject childs : currentPrtObj.H())
            {
                if (childs instanceof XCharacterRun)
                {
                    ((XCharacterRun) childs).setHyperlinkIndex(hlIdx);
                }
            }
        }
        link.reset();
        super.finishNode(reader, parentPrtObj, currentPrtObj);
    }
}
