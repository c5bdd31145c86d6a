/*
 * Ordered list of PDF array items tied to the document's cross-reference table, so getObject can
 * resolve indirect references while getRawObject and getItemUnchecked return the stored items as
 * they are.
 */
package com.qo.android.pdflib.pdf;

import java.util.Enumeration;
import java.util.Vector;

public final class PdfArray
{
    private XrefTable document;
    private Vector<Object> items;

    public PdfArray(XrefTable tempDoc)
    {
        document = tempDoc;
        items = new Vector<Object>(4);
    }

    public final int size()
    {
        return items.size();
    }

    public final void add(Object obj)
    {
        items.addElement(obj);
    }

    public final Object getObject(int i)
    {
        Object obj;
        if (i >= 0 && i < items.size())
        {
            obj = items.elementAt(i);
            // Only the top-level reference is looked up.
            if (obj instanceof PDFRef)
                obj = document.getObject((PDFRef) obj);
        }

        else
            obj = null;
        return obj;
    }

    public final Object getRawObject(int i)
    {
        // Out-of-range indexes give null, whereas getItemUnchecked lets elementAt throw.
        return (i >= 0 && i < items.size() ? items.elementAt(i) : null);
    }

    final Object getItemUnchecked(int i)
    {
        return items.elementAt(i);
    }

    @Override
    public final String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append('[');
        boolean first = true;
        Enumeration<Object> e = items.elements();
        while (e.hasMoreElements())
        {
            String obj = e.nextElement().toString();
            // A space goes between items except before those whose text starts with / or <, so
            // items 1, 2 and /A print as "[1 2/A]".
            if (!first && !obj.startsWith("/") && !obj.startsWith("<"))
            {
                buf.append(' ');
            }
            buf.append(obj);
            first = false;
        }
        return buf.append(']').toString();
    }
}
