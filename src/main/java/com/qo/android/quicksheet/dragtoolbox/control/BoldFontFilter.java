/*
 * Font filter that passes only fonts whose k() value is exactly 700; the scanner argument is
 * ignored.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import org.apache.poi.ssf.IFont;

final class BoldFontFilter implements FontFilter {
    BoldFontFilter(SelectionFontScanner selectionFontScanner) {}

    @Override
    public final boolean matches(IFont ssFont) {
        return ssFont.k() == 700;
    }
}
