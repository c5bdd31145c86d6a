package org.apache.poi.ssf;

/**
 * A shape in a sheet.
 */
public interface n extends CellRegion {
    /** Flipped horizontally. */
    boolean w();

    /** Flipped vertically. */
    boolean x();

    /** Shape type. */
    int y();

    int aq_();

    /** The text. */
    String A();

    /** Text alignment. */
    short B();

    /** Kind of shape: 1 is a line. */
    int e();

    /** Horizontal text alignment. */
    short f();

    /** Vertical text alignment. */
    short g();
}
