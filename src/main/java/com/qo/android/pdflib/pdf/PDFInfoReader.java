/*
 * Reads text entries from the document info dictionary and decodes them into Java strings.
 */
package com.qo.android.pdflib.pdf;

public class PDFInfoReader extends PDFDocument {
    public PDFInfoReader(String path) {
        super(null);
    }

    /**
     * Returns null when the info object is not a dictionary or the entry is not a string. The name
     * is looked up with a leading slash added, so pass 'Title' rather than '/Title'.
     */
    public final String getInfoString(String name) {
        if (pdfFile == null) {
            throw new NullPointerException();
        }

        Object obj = pdfFile.getInfo();
        if (!(obj instanceof PDFDict)) {
            return null;
        }

        obj = ((PDFDict) obj).getResolved("/" + name);
        if (!(obj instanceof PDFString)) {
            return null;
        }

        String buffer = ((PDFString) obj).getValue();
        StringBuffer val = new StringBuffer();

        // check for Unicode string (starts with 0xfeff)
        if (buffer.startsWith("\u00fe\u00ff")) {
            // After the two-byte marker, bytes are joined in big-endian pairs and an odd trailing
            // byte is dropped. Example: FE FF 00 41 decodes to 'A'.
            for (int i = 2; i < buffer.length() - 1; i += 2) {
                val.append((char) ((buffer.charAt(i) & 0xff) << 8 | buffer.charAt(i + 1) & 0xff));
            }
        } else // PDFDocEncoding
        {
            for (int i = 0; i < buffer.length(); ++i) {
                val.append((char) PDFDocEncoding.table[buffer.charAt(i) & 0xff]);
            }
        }

        return val.toString();
    }
}
