package org.apache.poi.ssf.a;

/**
 * A chart axis.
 */
public interface c {
    /** Shown. */
    boolean a();
    /** Value range. */
    w b();
    /** Title. */
    h c();
    /** Has a title. */
    boolean d();
    /** Major gridlines shown. */
    boolean e();
    /** Tick labels shown. */
    boolean f();
}
