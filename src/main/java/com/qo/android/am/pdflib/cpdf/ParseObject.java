/*
 * Base of the parsed object model: each node keeps the source object it came from and writes
 * itself back as PDF syntax. createObject converts a source value into the matching subclass
 * according to its runtime type, recursing through arrays and dictionaries. It returns null for
 * any type not covered. writePdf on a tree serialises it, passing an EncryptionContext down to
 * strings and streams.
 */
package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.DecryptStream;
import com.qo.android.am.pdflib.pdf.FastFlateStream;
import com.qo.android.am.pdflib.pdf.PDFArray;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;
import com.qo.android.am.pdflib.pdf.PDFStream;
import com.qo.android.am.pdflib.pdf.PDFString;
import com.qo.android.am.pdflib.pdf.WrapDecryptStream;
import com.qo.android.am.pdflib.pdf.WrapFastFlateStream;

import java.io.DataOutput;
import java.io.IOException;

public abstract class ParseObject {
    /**
     * Null for objects built directly rather than converted from a source value.
     */
    Object xpdfObj;

    ParseObject(Object xpdfObj) {
        this.xpdfObj = xpdfObj;
    }

    Object getXpdfObj() {
        return xpdfObj;
    }

    public String toString() {
        return xpdfObj.toString();
    }

    public static ParseObject createObject(Object pdfObj) {
        ParseObject obj = null;

        if (pdfObj instanceof Boolean) {
            obj = new ParseObject$ParseBoolean(pdfObj);
        } else if (pdfObj instanceof Integer || pdfObj instanceof Long) {
            obj = new ParseObject$ParseInteger(pdfObj);
        } else if (pdfObj instanceof Float || pdfObj instanceof Double) {
            obj = new ParseObject$ParseFloat(pdfObj);
        } else if (pdfObj instanceof String || pdfObj instanceof PDFString) {
            String s;
            if (pdfObj instanceof PDFString) {
                s = ((PDFString) pdfObj).getString();
            } else {
                s = (String) pdfObj;
            }

            // Only a plain String that starts with a slash becomes a name: the String "/Type"
            // gives a ParseName, while a PDFString holding "/Type" gives a ParseString.
            if (pdfObj instanceof String && s.charAt(0) == '/')
                obj = new ParseObject$ParseName(s);
            else
                obj = new ParseObject$ParseString(s);
        } else if (pdfObj instanceof PDFArray || pdfObj instanceof PDFDict) {
            obj = ParseObject$ParseContainer.createObject(pdfObj);
        } else if (pdfObj instanceof PDFStream) {
            PDFStream stream = (PDFStream) pdfObj;
            // Flate and decrypt streams are wrapped in their Wrap classes before ParseStream reads
            // their bytes.
            if (stream instanceof FastFlateStream) {
                stream = new WrapFastFlateStream((FastFlateStream) stream);
            } else if (stream instanceof DecryptStream) {
                stream = new WrapDecryptStream((DecryptStream) stream);
            }

            obj = new ParseObject$ParseStream(stream);
        } else if (pdfObj instanceof PDFRef) {
            obj = new ParseObject$ParseIndirect(pdfObj);
        }
        return obj;
    }

    abstract public void writePdf(DataOutput outPdf, EncryptionContext context) throws IOException;
}
