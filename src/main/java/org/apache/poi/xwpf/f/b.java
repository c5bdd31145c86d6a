package org.apache.poi.xwpf.f;

/**
 * The fonts installed for documents: whether a font is there (b) and the file it is in (a).
 */
public interface b {

    boolean b(String fontName);

    String a(String fontName);
}
