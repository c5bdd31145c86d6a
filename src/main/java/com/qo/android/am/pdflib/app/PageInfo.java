/*
 * Works out where a go-to action leads: the destination comes from the action itself or, failing
 * that, from a named-destination lookup in the document. getPageIndex resolves the page lazily and
 * caches it, defaulting to page 1 when there is no destination. getWidth and getHeight share one
 * cached computeSize result made of the destination's left and top times 100, with the page height
 * as a fallback for an unset top.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.pdflib.pdf.Destination;
import com.qo.android.pdflib.pdf.GotoDestAction;
import com.qo.android.pdflib.pdf.PDFRef;
import com.qo.android.pdflib.pdf.PdfPageRenderer;
import com.qo.android.am.pdflib.render.XYPoint;

/**
 * Resolves the page and position that a go-to action points at.
 */
final class PageInfo
{
    private PdfPageRenderer document;
    private int pageIndex;
    private Destination page;
    private XYPoint cachedSize;

    PageInfo(GotoDestAction action, PdfPageRenderer document)
    {
        this.document = document;
        // -1 means not yet resolved; getPageIndex fills it on first use.
        this.pageIndex = -1;

        page = action.getDestination();
        if (page == null)
        {
            String name = action.getDestinationName();
            if (name != null)
                page = document.getNamedDestination(name);
        }
    }

    final boolean hasPage()
    {
        return page != null;
    }

    final int getPageIndex()
    {
        if (pageIndex == -1)
        {
            // Without any destination the target is page 1.
            if (page == null)
                pageIndex = 1;
            else if (page.isPageRef())
            {
                PDFRef ref = page.getPageRef();
                pageIndex = document.resolveRef(ref);
            }
            else
                pageIndex = page.getPageNumber();
        }

        return pageIndex;
    }

    final XYPoint computeSize()
    {
        int width = 0;
        int height = 0;

        if (page == null)
        {
            try
            {
                height = document.getPageHeight(getPageIndex());
            }
            catch (Exception ignore)
            {
            }
        }
        else
        {
            // Left and top are scaled by 100 and truncated. Example: a top of 12.345 gives 1234.
            width = (int) (page.getLeft() * 100);
            height = (int) (page.getTop() * 100);

            // Falls back to the page height only when top is 0 and was not set, so an explicit top
            // of 0 stays 0; a failed lookup leaves 0.
            if (height == 0 && !page.isTopSet())
            {
                try
                {
                    height = document.getPageHeight(getPageIndex());
                }
                catch (Exception ignore)
                {
                }
            }
        }

        return new XYPoint(width, height);
    }

    final int getWidth()
    {
        // The first call to getWidth or getHeight computes both values; later calls reuse them.
        if (cachedSize == null)
            cachedSize = computeSize();

        return cachedSize.x;
    }

    final int getHeight()
    {
        if (cachedSize == null)
            cachedSize = computeSize();

        return cachedSize.y;
    }
}
