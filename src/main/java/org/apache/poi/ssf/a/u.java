package org.apache.poi.ssf.a;

import java.util.ArrayList;
import java.util.Map;

import org.apache.poi.hssf.util.CellReference;

/**
 * A series of a chart: its title, values, categories, the formulas they come from, and its format.
 */
public interface u {
    /** Number of points. */
    short b();
    void b(short count);
    /** Title. */
    String c();
    void a(String title);
    String d();
    /** Cells of the values. */
    ArrayList<CellReference> e();
    /** Cells of the additional values. */
    ArrayList<CellReference> f();
    /** Cells of the categories. */
    ArrayList<CellReference> g();
    String h();
    /** Sets the values formula over a range. */
    void a(String sheetName, org.apache.poi.ss.util.b range);
    /** Series fill. */
    b i();
    /** Values by point index. */
    Map<Integer, Double> l();
    void a(Map<Integer, Double> values);
    /** Categories by point index. */
    Map<Integer, String> m();
    String n();
    /** Markers shown. */
    boolean o();
    /** Line shown. */
    boolean p();
    /** Automatic colour of a point. */
    int[] b(int index);
    /** Data label settings. */
    l q();
    int r();
    /** Explosion of a point, or -1. */
    int c(int index);
    void b(String formula);
    void c(String formula);
    void b(String sheetName, org.apache.poi.ss.util.b range);
    void b(Map<Integer, String> categories);
    /** Cells of the bubble sizes. */
    ArrayList<CellReference> s();
    void c(Map<Integer, Double> values);
    void c(String sheetName, org.apache.poi.ss.util.b range);
    void d(String sheetName, org.apache.poi.ss.util.b range);
    /** Fill of a point, or null. */
    b d(int index);
    /** Line format. */
    o u();
    /** Deleted. */
    boolean D();
    void aj_();
    void ak_();
}
