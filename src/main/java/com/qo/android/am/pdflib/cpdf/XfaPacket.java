/*
 * Pairs an XFA packet's name with its stream and, for packets read from a PDF array, the indirect
 * reference to that stream.
 */
package com.qo.android.am.pdflib.cpdf;

class XfaPacket {
    ParseObject.ParseString name;
    ParseObject.ParseStream stream;
    ParseObject.ParseIndirect streamRef;

    XfaPacket(ParseObject.ParseString name, ParseObject.ParseStream stream, ParseObject.ParseIndirect streamRef) {
        this.name = name;
        this.stream = stream;
        this.streamRef = streamRef;
    }

    XfaPacket() {
        super();
    }
}
