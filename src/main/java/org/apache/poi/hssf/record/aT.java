package org.apache.poi.hssf.record;

/** A cached text of a chart's series data. */
public interface aT extends bL {

    /** The column: the series the text belongs to. */
    int b();

    /** The text. */
    String f();
}
