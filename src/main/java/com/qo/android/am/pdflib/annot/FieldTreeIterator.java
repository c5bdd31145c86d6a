/*
 * Snapshots a field subtree at construction. collect walks depth-first and adds each field before
 * its kid fields; iteration then replays that list, so later tree changes are not seen. Widget
 * children are skipped. Like the ancestor iterator, it is its own Iterable and supports one pass.
 */
package com.qo.android.am.pdflib.annot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FieldTreeIterator implements Iterable<FormField>, Iterator {

    private FieldFilter         filter;
    private List<FormField>     items;
    private Iterator<FormField> iterator;


    public FieldTreeIterator(FormField field, FieldFilter filter) {
        items = new ArrayList<FormField>();
        this.filter = filter;
        collect(field, items);
        iterator = items.iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public final Object next() {
        return iterator.next();
    }

    @Override
    public final void remove() {
    }

    @Override
    public final Iterator<FormField> iterator() {
        return this;
    }

    /**
     * A null filter accepts every field. A rejected field is left out, but its kid fields are
     * still visited.
     */
    private void collect(FormField field, List<FormField> list) {
        if (filter == null || (filter != null && filter.accept(field))) {
            list.add(field);
        }

        for (FieldChild childEntry : field.getKidEntries()) {
            if (childEntry.hasField()) {
                FormField kid = childEntry.getField();
                collect(kid, list);
            }
        }
    }

}
