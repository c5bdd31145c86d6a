/*
 * An iterator over nothing, which XPOIStubObject.iterator() returns when a node has no child list.
 * hasNext is always false, and next or remove log a debug note and then throw, as the Iterator
 * contract requires of an exhausted iterator.
 */
package org.apache.poi.commonxml.model;

import java.util.Iterator;
import java.util.NoSuchElementException;

import com.qo.logger.Logger2;

final class EmptyIterator<E> implements Iterator<E>
{
    EmptyIterator(final XPOIStubObject owner) {
    }
    
    @Override
    public final boolean hasNext() {
        return false;
    }
    
    @Override
    public final E next() {
        Logger2.debugDeprecated("This method should NOT be called because hasNext() returned FALSE");
        throw new NoSuchElementException();
    }
    
    @Override
    public final void remove() {
        Logger2.debugDeprecated("This method should NOT be called because hasNext() returned FALSE");
        throw new IllegalStateException();
    }
}
