package org.apache.poi.hwpf.usermodel;

/**
 * Paragraph properties (PAP) of the binary format, filled from a style and the paragraph's sprms.
 */
public final class g extends org.apache.poi.hwpf.model.types.c implements Cloneable {

    public g() {
    }

    @Override
    public g clone() {
        try {
            return (g) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
