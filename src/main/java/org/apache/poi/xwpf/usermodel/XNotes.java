package org.apache.poi.xwpf.usermodel;

import java.util.ArrayList;

/**
 * The footnotes or the endnotes of a document, in the order they were read.
 */
public final class XNotes<T> {
    private final ArrayList<T> notes = new ArrayList<T>();

    /** @return the notes. */
    public ArrayList<T> a() {
        return notes;
    }

    /** Adds a note. */
    public void a(T note) {
        notes.add(note);
    }
}
