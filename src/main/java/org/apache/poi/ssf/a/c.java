package org.apache.poi.ssf.a;

/**
 * A chart axis.
 */
public interface c {
    /** Shown. */
    boolean a();
    /** Value range. */
    w getValueRange();
    /** Title. */
    h getTitle();
    /** Has a title. */
    boolean hasTitle();
    /** Major gridlines shown. */
    boolean e();
    /** Tick labels shown. */
    boolean f();
}
