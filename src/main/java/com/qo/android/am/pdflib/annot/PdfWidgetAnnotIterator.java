package com.qo.android.am.pdflib.annot;

import java.util.Iterator;
import java.util.Vector;

/** Iterates over the widget annotations of one page in the annotation manager */
public final class PdfWidgetAnnotIterator implements Iterator {
    
    // list under iteration
    private Vector<PdfAnnot> annots;
    // number of objects in this.annots
    private int size;
    // next item to return
    private int index;
    // next annotation to return
    private PdfAnnot nextAnnot;
    
    /**
     * Without a list for pageNum, size stays 0 and hasNext is false from the start. The first
     * advance call only primes nextAnnot.
     */
    public PdfWidgetAnnotIterator(PdfAnnotManager manager, int pageNum) {
        
        this.annots = manager.annotsByPage.get(pageNum);
        if (this.annots != null) {
            this.size = this.annots.size();
            advance();
        }
    }
    
    public boolean hasNext() {
        return this.nextAnnot != null;
    }
    
    /** Returns the next widget annotation. */
    public Object next() {
        return advance();
    }
    
    /**
     * Returns the look-ahead annotation and moves to the next one of type 21. Once the list is
     * exhausted, next returns null rather than throwing.
     */
    private PdfWidgetAnnot advance() {
        
        PdfWidgetAnnot annot = (PdfWidgetAnnot) this.nextAnnot;
        this.nextAnnot = null;
        
        // 21 marks a widget annotation
        while (this.index < this.size) {
            PdfAnnot next = this.annots.elementAt(this.index++);
            if (next.getType() == 21) {
                this.nextAnnot = next;
                break;
            }
        }
        
        return annot;
    }
    
    /**
     * Does nothing; the list is never changed through this iterator.
     */
    public void remove() {
        // unsupported operation
    }
    
}
