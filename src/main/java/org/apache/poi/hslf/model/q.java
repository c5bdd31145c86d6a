package org.apache.poi.hslf.model;

import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherProperty;

/**
 * A shape of a binary slide: its Escher shape container, with helpers to find its records and
 * read and write the drawing properties of its option record.
 */
public class q {

    private final EscherContainerRecord spContainer;

    public q(EscherContainerRecord spContainer) {
        this.spContainer = spContainer;
    }

    /** The shape's container record. */
    public final EscherContainerRecord getSpContainer() {
        return spContainer;
    }

    /** Sets a drawing property of the shape, adding its option record when it has none. */
    public final void setEscherProperty(short propertyId, int value) {
        EscherOptRecord opt = (EscherOptRecord) findChild(spContainer, 0xF00B);
        if (opt == null) {
            opt = new EscherOptRecord();
            spContainer.getChildRecords().add(opt);
        }
        putProperty(opt, propertyId, value);
    }

    /** A drawing property of the shape, 0 when it is not set. */
    public final int getEscherProperty(short propertyId) {
        final EscherProperty property = findProperty((EscherOptRecord) findChild(spContainer, 0xF00B), propertyId);
        return property == null ? 0 : property.getPropertyValue();
    }

    /** The first child record of the container with the given id (0xF00B or -4085 alike). */
    public static EscherRecord findChild(EscherContainerRecord container, int recordId) {
        if (container == null) {
            return null;
        }
        for (EscherRecord child : container.getChildRecords()) {
            if ((child.getRecordId() & 0xFFFF) == (recordId & 0xFFFF)) {
                return child;
            }
        }
        return null;
    }

    /** The property with the given number, or null. */
    public static EscherProperty findProperty(EscherOptRecord opt, int propertyNumber) {
        if (opt == null) {
            return null;
        }
        for (EscherProperty property : opt.getEscherProperties()) {
            if (property.getPropertyNumber() == (propertyNumber & 0x3FFF)) {
                return property;
            }
        }
        return null;
    }

    /** Sets a 32-bit drawing property, replacing the one with the same number. */
    public static void putProperty(EscherOptRecord opt, short propertyId, int value) {
        opt.setProperty(propertyId, value);
    }
}
