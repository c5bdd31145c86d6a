/*
 * Marks a set of rectangles on a page with a type code and the data that type carries. Each
 * constructor fixes the type. Type 3 keeps an annotation action with start and end, type 4 keeps a
 * name string with start and end, and type 1 keeps a value list and a name. The no-argument form
 * gives type 0 with a fresh empty rect list, and the two-argument form takes the type from its
 * cursor argument. Parameters named dummy are ignored.
 */
package com.qo.android.am.pdflib.layout;

import com.qo.android.pdflib.pdf.PDFAnnotationAction;
import com.qo.android.am.pdflib.render.XYRect;

import java.util.Vector;

public final class Marker {
    public Vector<XYRect> rects;
    public int type;
    public PDFAnnotationAction action;
    public int start;
    public int end;
    public String name;
    public Vector<Integer> values;

    public Marker(Vector<XYRect> rects, int cursor) {
        this.rects = rects;
        this.type = cursor;
    }

    public Marker(Vector<XYRect> rects, PDFAnnotationAction action, int dummy, int start, int end) {
        this.rects = rects;
        this.action = action;
        this.type = 3;
        this.start = start;
        this.end = end;
    }

    public Marker(Vector<XYRect> rects, String url, int dummy, int start, int end) {
        this.rects = rects;
        this.name = url;
        this.type = 4;
        this.start = start;
        this.end = end;
    }

    public Marker(Vector<XYRect> rects, Vector<Integer> dummy0, Vector<Integer> links, String url, int dummy1) {
        this.rects = rects;
        this.values = links;
        this.name = url;
        this.type = 1;
    }

    public Marker() {
        this.rects = new Vector();
        this.type = 0;
    }
}
