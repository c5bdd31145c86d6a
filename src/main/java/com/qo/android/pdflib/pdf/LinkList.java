/*
 * Builds the page's links from its annotations array and keeps them in order for indexed access by
 * getCount and getLink.
 */
package com.qo.android.pdflib.pdf;

import java.util.Vector;

public final class LinkList
{

    private Vector<Link> links;

    LinkList(Object annots, String docUrl)
    {
        links = new Vector<Link>();

        // A missing or non-array value leaves an empty list, not null.
        if (!(annots instanceof PdfArray))
        {
            return;
        }

        PdfArray linkArray = (PdfArray) annots;

        for (int i = 0; i < linkArray.size(); i++)
        {
            Object obj = linkArray.getObject(i);
            if ((obj instanceof PDFDict))
            {
                PDFDict linkDict = (PDFDict) obj;
                if (linkDict.getResolved("/Subtype") == "/Link")
                {
                    try
                    {
                        // A SyntaxException from one link is logged and only that entry is
                        // skipped, so the remaining links still load.
                        links.addElement(new Link(linkDict, docUrl));
                    }
                    catch (SyntaxException e)
                    {
                        PdfLog.log(-1, e.getMessage());
                    }
                }
            }
        }
    }

    public final int getCount()
    {
        return links.size();
    }

    public final Link getLink(int i)
    {
        return links.elementAt(i);
    }
}
