/*
 * Parses a package's content-type list into two ordered maps and answers which content type a part
 * has. The constructor reads the XML once, if the file exists, filling defaults by extension and
 * overrides by part name. The add and remove methods then edit those maps in memory. Lookups check
 * overrides before defaults, and the map getters hand out the live maps, so callers see and make
 * the same changes.
 */
package org.apache.poi.commonxml.container;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.util.exceptions.InvalidFormatException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The [Content_Types].xml part of a package: the content type of each file extension (Default)
 * and of single parts (Override, keyed by part name such as "/ppt/slides/slide1.xml").
 */
public class ContentTypes {

    private final String path;
    private final File file;
    private final Map<String, String> defaults = new LinkedHashMap<String, String>();
    private final Map<String, String> overrides = new LinkedHashMap<String, String>();

    /** Reads the part from file when it exists; path is the package's temp folder. */
    public ContentTypes(String path, File file) throws FileNotFoundException {
        this.path = path;
        this.file = file;
        // A null or absent file leaves both maps empty, as for a new package.
        if (file != null && file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                read(in);
            } catch (XmlPullParserException e) {
                // Parse failures and I/O failures both become InvalidFormatException, which must
                // be unchecked since the constructor declares only FileNotFoundException.
                throw new InvalidFormatException("Invalid format", e);
            } catch (IOException e) {
                throw new InvalidFormatException("Invalid format", e);
            } finally {
                android.support.v4.content.a.a((java.io.Closeable) in);
            }
        }
    }

    private void read(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, "UTF-8");
        // Every start tag is matched by its name alone, at any depth. A repeated Extension or
        // PartName replaces the earlier value but keeps its first place in the map order.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("Default".equals(parser.getName())) {
                defaults.put(parser.getAttributeValue(null, "Extension"), parser.getAttributeValue(null, "ContentType"));
            } else if ("Override".equals(parser.getName())) {
                overrides.put(parser.getAttributeValue(null, "PartName"), parser.getAttributeValue(null, "ContentType"));
            }
        }
    }

    public final String getPath() {
        return path;
    }

    public final File getFile() {
        return file;
    }

    public final void addOverride(String partName, String contentType) {
        overrides.put(partName, contentType);
    }

    public final boolean hasOverride(String partName, String contentType) {
        // Returns false when the part has no override, because equals is then given null.
        return contentType.equals(overrides.get(partName));
    }

    public final void removeOverride(String partName) {
        overrides.remove(partName);
    }

    public final void addDefault(String extension, String contentType) {
        defaults.put(extension, contentType);
    }

    /** The content type of the part: its override, else its extension's default, else null. */
    public final String getContentType(String partName) {
        String type = overrides.get(partName);
        if (type == null) {
            // For example, "/ppt/media/image1.PNG" with no override is cut after its last dot to
            // "PNG", which is looked up as "png"; a name with no dot gets null.
            int dot = partName.lastIndexOf('.');
            type = dot >= 0 ? defaults.get(partName.substring(dot + 1).toLowerCase(java.util.Locale.US)) : null;
        }
        return type;
    }

    /** Part names with the given content type, in the order they were read or added. */
    public final List<String> getPartNames(String contentType) {
        List<String> names = new ArrayList<String>();
        // Only overrides are searched, so a part typed only through a default extension is never
        // listed.
        for (Map.Entry<String, String> e : overrides.entrySet()) {
            if (e.getValue().equals(contentType)) {
                names.add(e.getKey());
            }
        }
        return names;
    }

    /**
     * This is the live map, not a copy, so changes made through it affect later lookups.
     */
    public final Map<String, String> getDefaultTypes() {
        return defaults;
    }

    public final Map<String, String> getOverrideTypes() {
        return overrides;
    }
}
