package com.qo.android.pdflib.pdf;

/**
 * The alias of a font.
 * <p>
 * The font is used to get the substitute font.
 */
final class FontAlias
{
    /**
     * Key of the binary search in Type3Font; entries must stay sorted by it.
     */
    String name;

    String substitute;

    FontAlias(String n, String s)
    {
        name = n;
        substitute = s;
    }
}
