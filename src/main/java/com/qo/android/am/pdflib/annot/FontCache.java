/*
 * Keeps appearance fonts already created in a list and looks them up, either by name, size, height
 * and encoding or by render version. Lookups scan in insertion order and return the first match or
 * null. addFont does not check for duplicates, so after duplicates are added the earliest entry
 * wins.
 */
package com.qo.android.am.pdflib.annot;

import com.qo.android.am.pdflib.render.RenderKey;

import java.util.ArrayList;
import java.util.Iterator;

final class FontCache
{
    private ArrayList<AppearanceFont> fonts = new ArrayList();

    final AppearanceFont findFont(String name, float size, int height, String encoding)
    {
        Iterator<AppearanceFont> iterator = this.fonts.iterator();
        while (iterator.hasNext())
        {
            AppearanceFont font = iterator.next();
            RenderKey key = font.getRenderFont();
            // Matches when the cap height equals size, the render height matches and name equals
            // the full or the short name. For composite fonts the short name must also contain the
            // encoding, so the same CID font under two CMaps stays apart.
            if ((font.getCapHeight() == size) && (key.height == height) &&
                    ((name.equals(font.getName())) || (name.equals(font.getFontName()))) &&
                    (!key.settings.isComposite() ||
                            (font.getFontName().contains(encoding)))) {
                return font;
            }
        }
        return null;
    }

    final AppearanceFont findFontByVersion(RenderKey key)
    {
        Iterator<AppearanceFont> iterator = this.fonts.iterator();
        while (iterator.hasNext())
        {
            AppearanceFont font = iterator.next();
            // Compares only the version number of each cached font's renderFont with that of key.
            if (font.renderFont.version == key.version) {
                return font;
            }
        }
        return null;
    }

    final void addFont(AppearanceFont font)
    {
        this.fonts.add(font);
    }
}
