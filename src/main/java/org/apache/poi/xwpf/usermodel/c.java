package org.apache.poi.xwpf.usermodel;

/**
 * One field of a document: its id, its instruction text (such as HYPERLINK "url" or TOC \o),
 * the field it is nested in, if any, and whether its result (after the separator) has begun.
 */
public final class c {

    private final int id;
    private final c parent;
    private final StringBuilder code = new StringBuilder();
    private boolean separated;

    public c(final int id, final c parent) {
        this.id = id;
        this.parent = parent;
    }

    /** The instruction text. */
    public final String a() {
        return code.toString();
    }

    public final void a(final String text) {
        if (text != null) {
            code.append(text);
        }
    }

    public final int b() {
        return id;
    }

    /** The enclosing field, or null. */
    public final c c() {
        return parent;
    }

    public final boolean d() {
        return separated;
    }

    public final void e() {
        separated = true;
    }
}
