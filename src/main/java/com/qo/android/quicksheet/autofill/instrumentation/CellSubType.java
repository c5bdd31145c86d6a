package com.qo.android.quicksheet.autofill.instrumentation;

/**
 * The java.text.DateFormat style a date or time cell was read with, NONE when not yet known and
 * NOT_APPLICABLE for cells that are no date or time.
 */
public enum CellSubType {
    NONE, NOT_APPLICABLE, FULL, LONG, MEDIUM, SHORT
}
