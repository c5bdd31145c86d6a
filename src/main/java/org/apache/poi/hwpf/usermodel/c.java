package org.apache.poi.hwpf.usermodel;

/**
 * Line spacing of a paragraph (LSPD): the distance in twips and whether it is a multiple of the
 * single line (240 for single) or a fixed / minimum height.
 */
public final class c {

    private int distance = 240;
    private int multiple = 1;

    public c() {
    }

    public c(int distance, int multiple) {
        this.distance = distance;
        this.multiple = multiple;
    }

    /** The distance; negative for an exact height. */
    public int b() {
        return distance;
    }

    /** 1 for a multiple of the line, 0 for an at-least or exact height. */
    public int c() {
        return multiple;
    }
}
