/*
 * Walks from a starting field up through getParent until the parent is null, yielding the start
 * field first. It returns itself from iterator(), so each instance serves one for-each loop, and
 * remove does nothing.
 */
package com.qo.android.am.pdflib.annot;

import java.util.Iterator;

public final class FieldAncestorIterator implements Iterable<FormField>, Iterator {

    private FormField current;


    public FieldAncestorIterator(FormField owner, FormField field) {
        current = field;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean hasNext() {
        return current != null;
    }

    @Override
    public final Object next() {
        FormField saved = current;
        current = current.getParent();
        return saved;
    }

    @Override
    public final void remove() {
    }

    @Override
    public final Iterator<FormField> iterator() {
        return this;
    }
}
