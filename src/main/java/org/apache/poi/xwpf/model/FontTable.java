package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The fonts of a document (its fontTable part, w:fonts with one w:font each), in the order read,
 * over a base table whose fonts it inherits.
 */
public final class FontTable {

    private static final String W = "http://schemas.openxmlformats.org/wordprocessingml/2006/main";

    private static FontTable defaultTable = new FontTable();

    private final LinkedHashMap<String, FontInfo> fonts = new LinkedHashMap<String, FontInfo>();

    /** The table every document starts from. */
    public static FontTable getDefault() {
        return defaultTable;
    }

    public static void setDefault(final FontTable table) {
        if (table != null) {
            defaultTable = table;
        }
    }

    /**
     * Reads a w:fonts part into a new table holding the base table's fonts (base may be null)
     * followed by those read. The stream is closed.
     */
    public static FontTable load(final FontTable base, final InputStream in) throws IOException {
        final FontTable table = new FontTable();
        if (base != null) {
            table.fonts.putAll(base.fonts);
        }
        try {
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            FontInfo font = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG || !W.equals(parser.getNamespace())) {
                    continue;
                }
                final String tag = parser.getName();
                final String val = parser.getAttributeValue(W, "val");
                if ("font".equals(tag)) {
                    font = new FontInfo(parser.getAttributeValue(W, "name"));
                    if (font.getName() != null) {
                        table.fonts.put(font.getName(), font);
                    }
                } else if (font != null && "altName".equals(tag)) {
                    font.setAltName(val);
                } else if (font != null && "charset".equals(tag)) {
                    font.setCharset(val);
                } else if (font != null && "family".equals(tag)) {
                    font.setFamily(val);
                } else if (font != null && "pitch".equals(tag)) {
                    font.setPitch(val);
                }
            }
        } catch (final XmlPullParserException ex) {
            throw new IOException("Cannot read font table", ex);
        } finally {
            in.close();
        }
        return table;
    }

    /** The font of this name, or null. */
    public final FontInfo a(final String name) {
        return name == null ? null : fonts.get(name);
    }

    /** Adds a font, or replaces the one of the same name. */
    public final void a(final FontInfo font) {
        fonts.put(font.getName(), font);
    }

    /** The names of the fonts, in table order. */
    public final ArrayList<String> b() {
        return new ArrayList<String>(fonts.keySet());
    }

    /** The fonts, in table order. */
    public final ArrayList<FontInfo> c() {
        return new ArrayList<FontInfo>(fonts.values());
    }
}
