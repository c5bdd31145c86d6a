/*
 * Holds one PDF dictionary as a hashtable from name keys to parsed values, together with the
 * cross-reference table used to look up indirect objects. putValue turns parser values into Float,
 * Integer or the stored object, and getResolved follows a stored PDFRef through that table, while
 * getRaw returns the entry unresolved.
 */
package com.qo.android.pdflib.pdf;

import java.util.Enumeration;
import java.util.Hashtable;

public class PDFDict extends Hashtable {
    private static final long serialVersionUID = 1;
    private XrefTable xref;

    public PDFDict(XrefTable xref) {
        super(8);
        this.xref = xref;
    }

    public final void putValue(String name, PdfValue value) {
        // Null names and values of type 14 are dropped; type 2 is stored as a Float, type 1 as an
        // Integer, and any other type stores its value field as is.
        if (name != null && value.type != 14) {
            if (value.type == 2) {
                put(name, new Float(value.floatValue));
            } else if (value.type == 1) {
                put(name, new Integer(value.intValue));
            } else {
                put(name, value.value);
            }
        }
    }

    final void putObject(String name, Object object) {
        if (name != null && object != null) {
            put(name, object);
        }
    }

    final boolean isType(String type) {
        return get("/Type") == type;
    }

    public final Object getResolved(String name) {
        Object result = get(name);
        if (result instanceof PDFRef) {
            return this.xref.getObject((PDFRef) result);
        }
        return result;
    }

    public final Object getRaw(String name) {
        return get(name);
    }

    final void setXref(XrefTable x) {
        this.xref = x;
    }

    public final XrefTable getXref() {
        return this.xref;
    }

    @Override
    public String toString() {
        // Entries come out in hashtable order as key, space, value, with nothing between entries,
        // so a single entry /Type mapped to /Page prints as <</Type /Page>>.
        StringBuffer sb = new StringBuffer();
        sb.append("<<");
        Enumeration<String> e = keys();
        while (e.hasMoreElements()) {
            String key = (String) e.nextElement();
            sb.append(key);
            sb.append(' ');
            sb.append(get(key));
        }
        sb.append(">>");
        return sb.toString();
    }
}
