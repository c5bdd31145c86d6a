/*
 * Holds one pie slice with a fixed value, fill colour and label, ordered by value so that
 * filterSlices can sort copies of the slice list.
 */
package com.qo.android.quicksheet.chart.renderer;

public final class PieSlice implements Comparable
{
    // The value of this pie slice
    private final double value;

    // Fill color
    private final int color;

    // A label for this pie slice
    private final String label;

    PieSlice(PieChartRenderer model, double val, final int col, String lab, byte r)
    {
        this(model, val, col, lab);
    }

    private PieSlice(PieChartRenderer model, double val, final int col, String lab)
    {
        super();
        value = val;
        color = col;
        label = lab;
    }

    public final double getValue()
    {
        return this.value;
    }

    public final int getColor()
    {
        return this.color;
    }

    public final String getLabel()
    {
        return this.label;
    }

    /**
     * Orders by value ascending, returning -1, 0 or 1; the argument must be a PieSlice, otherwise
     * the cast throws ClassCastException.
     */
    @Override
    public final int compareTo(Object another)
    {

        return (this.value - ((PieSlice) another).value) > 0 ? 1 : ((this.value - ((PieSlice) another).value) < 0 ? -1 : 0);
    }
}
