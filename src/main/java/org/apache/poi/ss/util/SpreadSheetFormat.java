/*
 * Keeps the size limits of the chosen file format in one shared instance: a() returns it,
 * a(SSFormat) sets the limits, and the getters read them back.
 */
package org.apache.poi.ss.util;

/**
 * SpreadSheet Format singleton
 */
public final class SpreadSheetFormat {
    private SSFormat format;
    private int maxRows;
    private int maxColumns;
    private int maxRowIndex;
    private int maxColumnIndex;
    private String maxColumnName;

    SpreadSheetFormat(byte unused) {
        this();
    }

    private SpreadSheetFormat() {
    }

    public static SpreadSheetFormat a() {
            return SpreadSheetFormatHolder.INSTANCE;
    }

    /**
     * For XLS this gives 256 columns and 65536 rows, so index limits 255 and 65535; for XLSX 16384
     * and 1048576, so 16383 and 1048575. A null format sets no limits, so the earlier values, or
     * zero before any call, are kept and still pushed on.
     */
    public final void a(SSFormat format) {
    	this.format = format;
        if(format == SSFormat.XLS) {
        	maxColumns = 256;
            maxColumnName = "IV";
            maxColumnIndex = (maxColumns - 1);
            maxRows = 65536;
            maxRowIndex = (maxRows - 1);
        } else if(format == SSFormat.XLSX) {
        	maxColumns = 16384;
            maxColumnName = "XFD";
            maxColumnIndex = (maxColumns - 1);
            maxRows = 1048576;
            maxRowIndex = (maxRows - 1);
        }
        // Runs for every format, so the range class always gets the limits stored above.
        b.b_3 = maxRowIndex;
        b.a_3 = maxColumnIndex;
    }

	public final SSFormat b() {
		return format;
	}

	public final int e() {
		return maxRows;
	}

	public final int getMaxColumnIndex() {
		return maxColumnIndex;
	}

	public final int getMaxRowIndex() {
		return maxRowIndex;
	}

	public final String getMaxColumnName() {
		return maxColumnName;
	}

    /** The two file formats. */
    public enum SSFormat {
        XLS, XLSX
    }
}
