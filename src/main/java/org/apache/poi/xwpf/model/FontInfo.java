package org.apache.poi.xwpf.model;

/**
 * One font of a font table: its name, the name to use instead, its character set, family and
 * pitch, and the file it is installed as, if known.
 */
public class FontInfo {

    private final String name;
    private String altName;
    private String charset;
    private String family;
    private String pitch;
    private String path;

    public FontInfo(final String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    public final String getAltName() {
        return altName;
    }

    public final void setAltName(final String altName) {
        this.altName = altName;
    }

    public final String getCharset() {
        return charset;
    }

    public final void setCharset(final String charset) {
        this.charset = charset;
    }

    public final String getFamily() {
        return family;
    }

    public final void setFamily(final String family) {
        this.family = family;
    }

    public final String getPitch() {
        return pitch;
    }

    public final void setPitch(final String pitch) {
        this.pitch = pitch;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(final String path) {
        this.path = path;
    }
}
