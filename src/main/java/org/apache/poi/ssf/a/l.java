package org.apache.poi.ssf.a;

/**
 * What the data labels show.
 */
public interface l {
    /** The percentage. */
    boolean b();
    /** The value. */
    boolean e();
    /** The category name. */
    boolean f();
    /** The series name. */
    boolean g();
}
