/*
 * Holds the header, footer and datasets packets and the parsed document that
 * XfaForm.assembleDatasetDocument builds.
 */
package com.qo.android.am.pdflib.cpdf;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XfaDocument {
    final XfaForm xfaForm;
    XfaPacket header;
    XfaPacket footer;
    XfaPacket dataset;
    Element datasets;
    Element data;
    Document doc;

    XfaDocument(XfaForm xfaForm) {
        this.xfaForm = xfaForm;
    }

}
