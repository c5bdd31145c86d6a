package com.qo.android.am.pdflib.annot;

import org.w3c.dom.Document;

/**
 * Holds the parsed document and the header, datasets and footer entries of an XDP package.
 */
public final class XdpParts {
    Document document;
    XfaEntry header;
    XfaEntry datasets;
    XfaEntry footer;

    XdpParts() {
    }
}
