/*
 * Font filter that passes any font whose m() is non-zero, while zero fails; the scanner argument
 * is unused.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import org.apache.poi.ssf.IFont;

final class UnderlineFontFilter implements FontFilter {
    UnderlineFontFilter(SelectionFontScanner selectionFontScanner) {}

    @Override
    public final boolean matches(IFont ssFont) {
        return ssFont.m() != 0;
    }
}
