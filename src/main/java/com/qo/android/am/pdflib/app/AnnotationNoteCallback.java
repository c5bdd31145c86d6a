/*
 * Writes the text saved in a note dialog into the annotation's contents and then calls the view's
 * asr.save with the annotation's group number and 0.
 */
package com.qo.android.am.pdflib.app;

import com.qo.android.am.pdflib.annot.PdfAnnot;

final class AnnotationNoteCallback implements NoteCallback {
    private AnnotationMenuListener menuListener;
    /** The annotation */
    private final PdfAnnot annotation;

    /**
     * Constructor
     */
    AnnotationNoteCallback(AnnotationMenuListener menuListener, PdfAnnot annotation) {
        this.menuListener = menuListener;
        this.annotation = annotation;
    }

    @Override
    public final void onNoteSaved(String note) {
        // Contents are set before save so the saved annotation carries the new note.
        annotation.setContents(note);
        menuListener.view.asr.save(annotation.getGroupNum(), 0);
    }

}
