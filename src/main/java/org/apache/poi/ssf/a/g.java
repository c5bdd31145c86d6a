package org.apache.poi.ssf.a;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ssf.CellRegion;

/**
 * A chart in a sheet: its size, series, title, axes, legend, plot area, and a second chart of
 * another type drawn over the same plot area.
 */
public interface g extends CellRegion {
    /** Width. */
    int c();
    /** Height. */
    int d();
    void a(int width);
    void b(int height);
    /** The series. */
    ArrayList<u> e();
    void a(u series);
    /** Removes the series. */
    void a(List<u> series);
    /** The title, or null. */
    h f();
    /** Sets the title text. */
    void a(String title);
    /** Category (horizontal) axis. */
    c g();
    /** Value (vertical) axis. */
    c h();
    /** Value axis of the second chart. */
    c i();
    /** Chart type. */
    int j();
    /** Legend. */
    m k();
    /** Chart area fill. */
    b l();
    /** Chart area border. */
    o m();
    /** Plot area. */
    s n();
    /** Has a second chart. */
    boolean w();
    /** The second chart. */
    g x();
    /** The chart this one is the second chart of. */
    g y();
    /** The sheet. */
    org.apache.poi.ssf.o al_();
    /** Placed in a group of drawings, which the sheet does not draw. */
    boolean am_();
    /** Blank cells are shown as zero. */
    boolean A();
}
