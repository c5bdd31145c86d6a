package org.apache.poi.hwpf.model;

/**
 * The record of a text box story in the binary format (FTXBXS): how many text boxes share the
 * story, whether it may be reused, the next reusable story, the shape and the undo id.
 */
public final class r {
    public int a;
    public int b;
    public short c;
    public int d;
    public int e;
    public int f;
}
