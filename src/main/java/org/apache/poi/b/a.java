package org.apache.poi.b;

import java.util.Date;

/**
 * The document properties of a document (title, subject, author, dates, counts and the like), as
 * the package's core and extended properties hold them.
 */
public interface a {

    String c();

    String d();

    String e();

    String f();

    String g();

    String h();

    int i();

    String j();

    String k();

    Date l();

    void a(Date value);

    Date m();

    int n();

    int o();

    int p();

    int q();

    String r();

    int s();

    int t();

    int u();

    int v();

    String w();

    boolean x();

    int y();

    boolean A();

    boolean B();

    String C();

    String D();
}
