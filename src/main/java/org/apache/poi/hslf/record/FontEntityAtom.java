package org.apache.poi.hslf.record;

/**
 * A font of the document's font collection (atom 0x0FB7): its face name.
 */
public final class FontEntityAtom {

    private final String name;

    public FontEntityAtom(String name) {
        this.name = name;
    }

    /** The face name. */
    public String a() {
        return name;
    }
}
