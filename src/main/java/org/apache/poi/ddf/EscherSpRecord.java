/*
 * Holds a shape record's id and flags: both are read from the first eight bytes, and encode always
 * writes exactly eight bytes back.
 */
package org.apache.poi.ddf;

import org.apache.poi.util.n;

/**
 * The shape record: the shape's id and flags.
 */
public class EscherSpRecord extends EscherRecord {

    private int shapeId;
    private int flags;

    @Override
    protected void decode() {
        // Data shorter than eight bytes leaves both fields at zero, and encode then writes zeros.
        if (data.length >= 8) {
            shapeId = n.c(data, 0);
            flags = n.c(data, 4);
        }
    }

    @Override
    protected byte[] encode() {
        byte[] body = new byte[8];
        n.c(body, 0, shapeId);
        n.c(body, 4, flags);
        return body;
    }

    /** The shape id. */
    public int getShapeId() {
        return shapeId;
    }

    /** The flags. */
    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }
}
