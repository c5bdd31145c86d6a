package org.apache.poi.hwpf.usermodel;

/**
 * Table row properties (TAP) of the binary format.
 */
public final class TableProperties extends org.apache.poi.hwpf.model.types.d {

    public TableProperties() {
    }
}
