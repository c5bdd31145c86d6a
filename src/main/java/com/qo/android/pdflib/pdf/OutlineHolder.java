/*
 * Reads the top-level outline chain, /First through /Last, of an outline dictionary; any other
 * object leaves getOutlines returning null instead of an empty list.
 */
package com.qo.android.pdflib.pdf;

import java.util.Vector;

final class OutlineHolder
{
    private Vector<Outline> outlines;

    OutlineHolder(Object obj, XrefTable document)
    {
        outlines = null;
        if ((obj instanceof PDFDict))
            outlines = Outline.readOutlines(((PDFDict) obj).getRaw("/First"), ((PDFDict) obj).getRaw("/Last"), document);
    }

    final Vector<Outline> getOutlines()
    {
        return outlines;
    }
}
