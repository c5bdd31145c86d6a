package org.apache.poi.ssf;

/**
 * A cell style: font, fill, borders, alignment, wrap, indent, number format and protection.
 */
public interface d {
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
