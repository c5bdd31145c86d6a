package org.apache.poi.ssf.a;

/**
 * A bar of pie chart: the split slices are stacked in a bar.
 */
public interface e extends r {
}
