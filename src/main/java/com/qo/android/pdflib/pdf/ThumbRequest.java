/*
 * Request record shared with ThumbnailThread and guarded by its own monitor; both constructors
 * ignore their arguments and leave ready false.
 */
package com.qo.android.pdflib.pdf;

final class ThumbRequest {
    int command;
    int page;
    boolean annotated;
    boolean forceRender;
    boolean ready = false;
    boolean textOnly;
    boolean redraw;

    private ThumbRequest(PdfPageRenderer o) {
    }

    ThumbRequest(PdfPageRenderer o, byte marker) {
        this(o);
    }
}
