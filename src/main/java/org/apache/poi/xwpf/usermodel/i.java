package org.apache.poi.xwpf.usermodel;

/**
 * The resources a document draws on: the picture renderer (a) and the installed fonts (b).
 */
public final class i {
    public org.apache.poi.xwpf.f.a a;
    public org.apache.poi.xwpf.f.b b;
}
