package org.apache.poi.ss.util;

/**
 * Holds the one SpreadSheetFormat, made on first use.
 */
final class SpreadSheetFormatHolder {
    static final SpreadSheetFormat INSTANCE = new SpreadSheetFormat((byte) 0);

    private SpreadSheetFormatHolder() {
    }
}
