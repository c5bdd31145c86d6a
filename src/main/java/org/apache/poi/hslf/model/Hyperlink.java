package org.apache.poi.hslf.model;

/**
 * The hyperlink record of a text run of a binary (.ppt) slide, kept with the run converted from it
 * so it is written back.
 */
public class Hyperlink {
    private final String address;

    public Hyperlink(String address) {
        this.address = address;
    }

    // the link target (a URL or a slide reference)
    public final String getAddress() {
        return address;
    }
}
