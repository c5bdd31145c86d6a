/*
 * Holds the object headers recorded during one save in insertion order and counts those numbered
 * at or above the first new object number, a count the writer adds to allocateRef() to get each
 * fresh number.
 */
package com.qo.android.pdflib.pdf;

import java.util.Enumeration;
import java.util.Vector;

class XRefEntryList extends Vector {
    private static final long serialVersionUID = 1L;

    private int numNewObjects;
    private int numXRefEntries;

    final AnnotObjWriter writer;

    XRefEntryList(AnnotObjWriter annotObjWriter, int numXRefEntries) {
        super();
        writer = annotObjWriter;
        this.numXRefEntries = numXRefEntries;
    }

    public final void addEntry(PdfObjectHeader header) {
        super.addElement(header);
        // A number added twice is counted twice, since nothing checks for duplicates.
        if (header.num >= numXRefEntries) {
            numNewObjects++;
        }
    }

    final PdfObjectHeader findEntry(int num) {
        PdfObjectHeader objHdr = null;
        Enumeration objEnum = elements();
        while (objEnum.hasMoreElements()) {
            objHdr = (PdfObjectHeader) objEnum.nextElement();
            if (objHdr.num == num)
                return objHdr;
        }
        return null;
    }

    final int getNewObjectCount() {
        return numNewObjects;
    }

}
