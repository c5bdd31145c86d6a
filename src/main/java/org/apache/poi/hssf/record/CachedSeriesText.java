package org.apache.poi.hssf.record;

/** A cached text of a chart's series data. */
public interface CachedSeriesText extends CachedSeriesValue {

    /** The column: the series the text belongs to. */
    int b();

    /** The text. */
    String f();
}
