package org.apache.poi.ssf.a;

/**
 * Line (border) of a chart element.
 */
public interface o {
    /** Line colour as red, green and blue, or null. */
    int[] e();
    /** Dash pattern: 0 solid, 1 dash, 2 dot, 3 dash dot, 4 dash dot dot, 5 none, 8 long dash. */
    short f();
    /** Weight. */
    short g();
    boolean h();
}
