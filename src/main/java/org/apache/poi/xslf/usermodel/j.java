package org.apache.poi.xslf.usermodel;

/**
 * Properties of a slide, layout or master read from a binary (.ppt) file, kept to write it back.
 */
public final class j {

    // reference of the slide's record in the binary slide list
    public int b;

    // whether the slide follows the master's objects and scheme
    public boolean d;
    public boolean e;

    // layout type of the slide
    public int f;

    // id of the master the slide uses
    public int h;
}
