/*
 * Bundles a glyph with a render key and an index for use within the layout package.
 */
package com.qo.android.am.pdflib.layout;

import com.qo.android.am.pdflib.render.RenderKey;

public final class Link {
    Glyph glyph;
    RenderKey renderKey;
    int index;

    Link() {
    }
}
