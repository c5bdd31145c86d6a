package org.apache.poi.ddf;

/**
 * One property of a shape's options record: its id (with the blip and complex flags) and value.
 */
public class EscherProperty {

    protected final short id;
    protected int value;

    public EscherProperty(short id, int value) {
        this.id = id;
        this.value = value;
    }

    /** The value. */
    public int getPropertyValue() {
        return value;
    }

    /** The property number without the flags. */
    public short getPropertyNumber() {
        return (short) (id & 0x3FFF);
    }

    public short getId() {
        return id;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
