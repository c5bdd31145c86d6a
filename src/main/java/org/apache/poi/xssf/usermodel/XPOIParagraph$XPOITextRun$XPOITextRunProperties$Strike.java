package org.apache.poi.xssf.usermodel;

/**
 * The strike-through of a text run of a drawing, as the strike attribute names it.
 */
public enum XPOIParagraph$XPOITextRun$XPOITextRunProperties$Strike {
    NO_STRIKE, SINGLE_STRIKE, DOUBLE_STRIKE
}
