/*
 * Font filter that passes exactly the fonts whose g() returns true; the scanner argument is
 * unused.
 */
package com.qo.android.quicksheet.dragtoolbox.control;

import org.apache.poi.ssf.IFont;

final class ItalicFontFilter implements FontFilter {
    ItalicFontFilter(SelectionFontScanner selectionFontScanner) {}

    @Override
    public final boolean matches(IFont ssFont) {
        return ssFont.g();
    }
}
