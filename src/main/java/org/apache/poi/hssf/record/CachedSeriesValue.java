package org.apache.poi.hssf.record;

/** A cached value of a chart's series data: a NUMBER or LABEL record in the chart's records. */
public interface CachedSeriesValue {
}
