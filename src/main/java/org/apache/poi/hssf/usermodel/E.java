package org.apache.poi.hssf.usermodel;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates over the non-null entries of the array held by a {@link D}.
 */
final class E
    implements Iterator
{
    private D c;
    private int a;
    private int b;

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException("At last element");
        }
        d el;
        el = c.d[b];
        // Keeps the returned index for remove(); b then moves on, so clearing that slot does not
        // disturb iteration.
        a = b;
        a();
        return el;
    }

    public E(D container) {
        this.c = container;
        a = -1;
        b = -1;
        // Positions b on the first non-null slot so hasNext() is correct before the first next().
        a();
    }

    @Override
    public final boolean hasNext()
    {
        return b < c.d.length;
    }

    @Override
    public final void remove()
    {
        // a stays -1 until next() has been called once.
        if(a == -1)
        {
            throw new IllegalStateException("remove() called before next()");
        } else
        {
            c.d[a] = null;
            return;
        }
    }

    // Moves b to the next non-null index, or to the array length if there is none.
    private void a()
    {
        int i;
        for(i = b + 1; i < c.d.length && c.d[i] == null; i++) { }
        b = i;
    }
}
