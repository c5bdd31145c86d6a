package org.apache.poi.hssf.usermodel;

/**
 * Computes the formulas of a binary .xls workbook. Reading the cells a formula refers to needs the
 * workbook's sheets, which come with its record layer (see M); until then computing fails, and the
 * recalculator marks the cell "#ERROR".
 */
final class s {
    private final M workbook;

    s(M workbook) {
        this.workbook = workbook;
    }

    void a(d cell) {
        throw new IllegalStateException("No sheets of the .xls workbook " + workbook + " can be read yet");
    }
}
