package org.apache.poi.ssf.a;

/**
 * Fill of a chart element.
 */
public interface b {
    /** No fill set (automatic). */
    boolean a();
    /** Fill colour as red, green and blue. */
    int[] b();
    /** Fill colour as red, green and blue. */
    int[] e();
}
