package org.apache.poi.xssf.usermodel;

/**
 * The underline of a text run of a drawing, as the u attribute names it.
 */
public enum XPOIParagraph$XPOITextRun$XPOITextRunProperties$UnderLine {
    NONE, WORDS, SINGLE, DOUBLE, HEAVY, DOTTED, HEAVY_DOTTED, DASHED, HEAVY_DASHED, LONG_DASHED,
    HEAVY_LONG_DASHED, DOT_DASH, HEAVY_DOT_DASH, DOT_DOT_DASH, HEAVY_DOT_DOT_DASH, WAVY, HEAVY_WAVY,
    DOUBLE_WAVY
}
