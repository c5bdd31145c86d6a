/*
 * Keeps a shape's properties as a list read from a table of six bytes per entry, and keeps any
 * data after the table as one block. decode splits the data into entries and gives complex
 * properties their slices of that block. encode rebuilds the count in options from the list, then
 * writes the table followed by the block. Options must be set before decode, because they carry
 * the property count.
 */
package org.apache.poi.ddf;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.util.n;

/**
 * The options record of a shape: its properties. Complex property data is kept after the
 * property table as read.
 */
public class EscherOptRecord extends EscherRecord {

    private final List<EscherProperty> properties = new ArrayList<EscherProperty>();
    private byte[] complexData = new byte[0];

    public EscherOptRecord() {
        setOptions((short) 0x0003);
    }

    @Override
    protected void decode() {
        // The count is bits 4 to 15 of options: options 0x0033 gives 3 properties and an 18-byte
        // table.
        int count = (getOptions() >> 4) & 0x0FFF;
        // Stops early when the data is shorter than the count says, so a cut-off record keeps only
        // whole entries.
        for (int i = 0; i < count && i * 6 + 6 <= data.length; i++) {
            properties.add(new s(n.a(data, i * 6), n.c(data, i * 6 + 2)));
        }
        // Clamped to the data length, so a count too large for the data leaves complexData empty
        // rather than of negative size.
        int table = Math.min(count * 6, data.length);
        complexData = new byte[data.length - table];
        System.arraycopy(data, table, complexData, 0, complexData.length);
        // Complex properties take their data from the block after the table, in table order.
        int offset = 0;
        for (int i = 0; i < properties.size(); i++) {
            final EscherProperty property = properties.get(i);
            final int length = property.value;
            // For a complex property, the value is the length of its data, taken in table order:
            // lengths 10 and 4 get complexData [0,10) and [10,14). Slices that don't fit are
            // skipped.
            if ((property.getId() & 0x8000) != 0 && length > 0 && offset + length <= complexData.length) {
                final byte[] array = new byte[length];
                System.arraycopy(complexData, offset, array, 0, length);
                properties.set(i, new b(property.getId(), length, array));
                offset += length;
            }
        }
    }

    @Override
    protected byte[] encode() {
        // Version 3, with the current list size as the count, so properties added by setProperty
        // are counted.
        setOptions((short) (0x0003 | properties.size() << 4));
        byte[] body = new byte[properties.size() * 6 + complexData.length];
        for (int i = 0; i < properties.size(); i++) {
            n.a(body, i * 6, properties.get(i).getId());
            n.c(body, i * 6 + 2, properties.get(i).value);
        }
        System.arraycopy(complexData, 0, body, properties.size() * 6, complexData.length);
        return body;
    }

    /** The properties. */
    public List<EscherProperty> getEscherProperties() {
        return properties;
    }

    /** Sets a simple property, replacing one with the same number. */
    public void setProperty(short id, int value) {
        for (EscherProperty property : properties) {
            // Matches on the number without flag bits, so an id that differs only in its flags
            // updates the existing entry, which keeps its old flags.
            if (property.getPropertyNumber() == (id & 0x3FFF)) {
                property.setValue(value);
                return;
            }
        }
        properties.add(new s(id, value));
    }
}
