package org.apache.poi.ssf.a;

/**
 * The plot area: its fill and border, and its edges as fractions of the chart.
 */
public interface s {
    b a();
    o b();
    float c();
    float d();
    float e();
    float f();
}
