package com.qo.android.quicksheet.chart;

import org.apache.poi.ssf.a.g;

/**
 * Wraps a chart and exposes two of its values.
 */
public class ChartSize
{
    private final g element;

    public ChartSize(final g element)
    {
        this.element = element;
    }

    /**
     * Both values are read from the wrapped chart on every call, not cached.
     */
    public final int getColumn()
    {
        return element.c();
    }

    public final int getRow()
    {
        return element.d();
    }
}
