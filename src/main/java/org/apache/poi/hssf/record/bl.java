package org.apache.poi.hssf.record;

/** A cached number of a chart's series data. */
public interface bl extends CachedSeriesValue {

    /** The column: the series the value belongs to. */
    int b();

    /** The number. */
    double f();
}
