package org.apache.poi.xwpf.model;

import java.util.Iterator;

import org.apache.poi.commonxml.model.XPOIStubObject;

/**
 * Iterates the blocks of a block collection as element nodes, over the collection's live list;
 * remove takes the block out of that list.
 */
final class BlockIterator implements Iterator<XPOIStubObject> {

    private final Iterator<? extends XPOIStubObject> blocks;

    BlockIterator(final XPOIStubObject collection, final Iterator<? extends XPOIStubObject> blocks) {
        this.blocks = blocks;
    }

    @Override
    public boolean hasNext() {
        return blocks.hasNext();
    }

    @Override
    public XPOIStubObject next() {
        return blocks.next();
    }

    @Override
    public void remove() {
        blocks.remove();
    }
}
