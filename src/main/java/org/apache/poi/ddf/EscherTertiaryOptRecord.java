package org.apache.poi.ddf;

/**
 * The second set of drawing properties of a shape (record 0xF122), such as the extended fill
 * flags.
 */
public final class EscherTertiaryOptRecord extends EscherOptRecord {

    public EscherTertiaryOptRecord() {
        setRecordId((short) 0xF122);
    }
}
