package org.apache.poi.xwpf.model;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The font scheme of a document's theme part: the major (headings) and minor (body) fonts for
 * Latin, East Asian and complex script text, which run properties name as "minorHAnsi" and the
 * like.
 */
public final class Theme2 {
    private final HashMap<String, String> fonts = new HashMap<String, String>();

    /** Reads the font scheme of a theme part. */
    public static Theme2 load(InputStream in) throws IOException {
        Theme2 theme = new Theme2();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            String group = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("majorFont".equals(name)) {
                        group = "major";
                    } else if ("minorFont".equals(name)) {
                        group = "minor";
                    } else if (group != null && ("latin".equals(name) || "ea".equals(name) || "cs".equals(name))) {
                        String typeface = parser.getAttributeValue(null, "typeface");
                        if (typeface != null && typeface.length() > 0) {
                            theme.fonts.put(group + name, typeface);
                        }
                    }
                } else if (event == XmlPullParser.END_TAG
                        && ("majorFont".equals(parser.getName()) || "minorFont".equals(parser.getName()))) {
                    group = null;
                }
            }
        } catch (XmlPullParserException ex) {
            throw new IOException(ex.getMessage());
        } finally {
            in.close();
        }
        return theme;
    }

    /**
     * @param themeFont a theme font as run properties name it: major or minor, then HAnsi, Ascii,
     *        EastAsia or Bidi
     * @return the typeface, or null when the theme gives none
     */
    public String getThemeFont(String themeFont) {
        String group = themeFont.startsWith("major") ? "major" : themeFont.startsWith("minor") ? "minor" : null;
        if (group == null) {
            return null;
        }
        String script = themeFont.substring(5);
        String kind = "EastAsia".equals(script) ? "ea" : "Bidi".equals(script) ? "cs" : "latin";
        return fonts.get(group + kind);
    }
}
