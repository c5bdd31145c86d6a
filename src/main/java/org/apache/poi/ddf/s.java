package org.apache.poi.ddf;

/**
 * A simple property of an options record (a 32-bit value, not complex data).
 */
public class s extends EscherProperty {

    public s(short id, int value) {
        super(id, value);
    }

    /** Whether the value is an index into the blip store. */
    public boolean isBlipId() {
        return (id & 0x4000) != 0;
    }
}
