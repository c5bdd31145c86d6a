package org.apache.poi.ss.formula;

/**
 * A cell as the formula evaluator reads it. Cell types: 0 number, 1 text, 2 formula, 3 blank,
 * 4 boolean, 5 error.
 */
public interface g {
    /** Boolean value. */
    boolean b();

    /** Cell type. */
    int c();

    /** Zero-based column index. */
    int d();

    /** Error code. */
    int e();

    /** Number value. */
    double f();

    /** Zero-based row index. */
    int g();

    /** The sheet the cell stands on. */
    i h();

    /** Text value. */
    String i();

    /** The model cell behind this view. */
    Object j();
}
