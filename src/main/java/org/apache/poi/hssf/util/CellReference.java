/*
 * Parses a cell reference from text such as "Sheet1!$B$3", or builds one from a sheet name, a row,
 * a column and the absolute flags. It keeps the values unchanged and formats them back to text.
 * Equality looks only at sheet, row and column, so this type can serve as a set or map key for
 * changed cells.
 */
package org.apache.poi.hssf.util;

import org.apache.poi.ssf.util.ValueFormatter;

/**
 * A reference to one cell, such as "Sheet1!$B$3", with an optional sheet name and absolute
 * markers. Row and column are zero-based.
 */
public class CellReference implements org.apache.poi.ssf.c {
    private final String sheetName;
    private final int row;
    private final int column;
    private final boolean rowAbsolute;
    private final boolean columnAbsolute;

    public CellReference(String reference) {
        String ref = reference;
        // The last '!' splits off the sheet, so a '!' inside a quoted sheet name stays part of the
        // name.
        int bang = ref.lastIndexOf('!');
        if (bang >= 0) {
            String sheet = ref.substring(0, bang);
            // A quoted sheet name loses its outer quotes and has doubled quotes undone, so
            // 'It''s'!A1 gives the sheet It's.
            if (sheet.length() > 1 && sheet.charAt(0) == '\'' && sheet.charAt(sheet.length() - 1) == '\'') {
                sheet = sheet.substring(1, sheet.length() - 1).replace("''", "'");
            }
            sheetName = sheet;
            ref = ref.substring(bang + 1);
        } else {
            sheetName = null;
        }
        int i = 0;
        columnAbsolute = ref.startsWith("$");
        if (columnAbsolute) {
            i++;
        }
        int letters = i;
        while (letters < ref.length() && Character.isLetter(ref.charAt(letters))) {
            letters++;
        }
        int digits = letters;
        rowAbsolute = digits < ref.length() && ref.charAt(digits) == '$';
        if (rowAbsolute) {
            digits++;
        }
        // Rejects text with no column letters, with more than three letters, or with nothing after
        // the letters and any '$'.
        if (letters == i || letters - i > 3 || digits >= ref.length()) {
            throw new NotSupportCellReferenceException("Bad cell reference: " + reference);
        }
        // Only digits may follow; a row of 0 passes this check, becomes -1 below and is rejected
        // there.
        for (int k = digits; k < ref.length(); k++) {
            if (!Character.isDigit(ref.charAt(k))) {
                throw new NotSupportCellReferenceException("Bad cell reference: " + reference);
            }
        }
        // One is subtracted so the stored column is zero-based, as the class comment states.
        column = ValueFormatter.columnNameToIndex(ref.substring(i)) - 1;
        row = Integer.parseInt(ref.substring(digits)) - 1;
        if (row < 0) {
            throw new NotSupportCellReferenceException("Bad cell reference: " + reference);
        }
    }

    public CellReference(String sheetName, int row, int column, boolean rowAbsolute, boolean columnAbsolute) {
        this.sheetName = sheetName;
        this.row = row;
        this.column = column;
        this.rowAbsolute = rowAbsolute;
        this.columnAbsolute = columnAbsolute;
    }

    public final int getRow() {
        return row;
    }

    public final int getCol() {
        return column;
    }

    /** Row, for the changed-cell view. */
    @Override
    public final int a() {
        return row;
    }

    /** Column, for the changed-cell view. */
    @Override
    public final int b() {
        return column;
    }

    /** Sheet name, for the changed-cell view. */
    @Override
    public final String e() {
        return sheetName;
    }

    public final String getSheetName() {
        return sheetName;
    }

    public final boolean isRowAbsolute() {
        return rowAbsolute;
    }

    public final boolean isColAbsolute() {
        return columnAbsolute;
    }

    /** The reference as text, "Sheet1!$B$3" or "B3". */
    public final String formatAsString() {
        // Row and column get one added back because the text form counts from 1.
        String cell = ValueFormatter.toAbsoluteReference(row + 1, column + 1, rowAbsolute, columnAbsolute);
        if (sheetName == null) {
            return cell;
        }
        return sheetName + "!" + cell;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellReference)) {
            return false;
        }
        CellReference other = (CellReference) o;
        // The absolute flags are ignored, so $B$3 equals B3 on the same sheet. hashCode also
        // leaves them out, which keeps it consistent with equals.
        return row == other.row && column == other.column
            && (sheetName == null ? other.sheetName == null : sheetName.equals(other.sheetName));
    }

    @Override
    public int hashCode() {
        return row * 31 + column + (sheetName == null ? 0 : sheetName.hashCode());
    }

    @Override
    public String toString() {
        return formatAsString();
    }

    /** Thrown for text that is no cell reference. */
    public static class NotSupportCellReferenceException extends RuntimeException {
        public NotSupportCellReferenceException(String message) {
            super(message);
        }
    }
}
