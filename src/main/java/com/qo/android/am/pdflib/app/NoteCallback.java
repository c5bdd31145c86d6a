/*
 * Receives the note text when NoteOkListener decides the note should be saved.
 */
package com.qo.android.am.pdflib.app;

public interface NoteCallback
{
    public void onNoteSaved(String text);
}
