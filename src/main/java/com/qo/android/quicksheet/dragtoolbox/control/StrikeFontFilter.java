/*
 * Font filter that passes exactly the fonts whose h() returns true; the scanner argument is
 * unused.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import org.apache.poi.ssf.IFont;

final class StrikeFontFilter implements FontFilter {
    StrikeFontFilter(SelectionFontScanner selectionFontScanner) {}

    @Override
    public final boolean matches(IFont ssFont) {
        return ssFont.h();
    }
}
