/*
 * Declares the cell style contract: font, colours, borders, alignment, wrap and protection, with
 * several setters overloaded on four ints or on a short array. The border constants give each line
 * style a fixed code.
 */
package org.apache.poi.ssf;

/**
 * A cell style: font, fill, borders, alignment, wrap, indent, number format and protection.
 */
public interface d {
    /** Border line styles, numbered as the file formats number them. */
    int BORDER_NONE = 0;
    /**
     * Interface fields are compile-time constants, so callers keep a copy of each value, and
     * renumbering one means recompiling every user.
     */
    int BORDER_THIN = 1;
    int BORDER_MEDIUM = 2;
    int BORDER_DASHED = 3;
    int BORDER_DOTTED = 4;
    int BORDER_THICK = 5;
    int BORDER_DOUBLE = 6;
    int BORDER_HAIR = 7;
    int BORDER_MEDIUM_DASHED = 8;
    int BORDER_DASH_DOT = 9;
    int BORDER_MEDIUM_DASH_DOT = 10;
    int BORDER_DASH_DOT_DOT = 11;
    int BORDER_MEDIUM_DASH_DOT_DOT = 12;
    /**
     * The codes run from 0 to 13 with no gaps, fourteen border styles in all.
     */
    int BORDER_SLANTED_DASH_DOT = 13;

    short[] A();

    void a(IFont font);

    void a(String theString);

    void a(boolean locked);

    void a(d objectOther);

    void a(int a, int r, int g, int b);

    IFont a(p book);

    void a(p book, int theColor, int r, int g, int b);

    int a(p book, short color, int colorValue, boolean isBack);

    int a(short color, int colorValue, p book);

    void a(short[] colors);

    short[] B();

    void b(int a, int r, int g, int b);

    void b(short fp);

    void b(short[] colors);

    short[] C();

    short c();

    void c(int a, int r, int g, int b);

    void c(short color);

    void c(short[] colors);

    String d();

    void d(int a, int r, int g, int b);

    void d(short color);

    void d(short[] colors);

    short e();

    void e(short fontIndex);

    boolean f();

    void f(short bs);

    short g();

    void g(short align);

    short h();

    void h(short align);

    short i();

    short j();

    short k();

    short l();

    short m();

    short n();

    short o();

    short p();

    short q();

    short r();

    short[] s();

    boolean t();

    boolean u();

    boolean v();

    boolean w();

    g x();

    int y();

    short[] z();
}
