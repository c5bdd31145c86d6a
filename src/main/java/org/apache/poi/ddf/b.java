package org.apache.poi.ddf;

import org.apache.poi.util.n;

/**
 * A complex property whose data is an array (gradient colours, path points): a six-byte header
 * (element count, count reserved, element size) followed by the elements.
 */
public final class b extends EscherProperty {

    private final byte[] data;

    public b(short id, int value, byte[] data) {
        super(id, value);
        this.data = data;
    }

    /** The number of elements. */
    @Override
    public int getPropertyValue() {
        return data.length < 2 ? 0 : n.b(data, 0);
    }

    private int elementSize() {
        final int size = data.length < 6 ? 0 : n.a(data, 4);
        // A negative size means elements of a quarter of its magnitude.
        return size < 0 ? (-size) >> 2 : size;
    }

    /** The bytes of the element at index. */
    public byte[] getElement(int index) {
        final int size = elementSize();
        final byte[] element = new byte[size];
        System.arraycopy(data, 6 + index * size, element, 0, size);
        return element;
    }
}
