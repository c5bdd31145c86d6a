package org.apache.poi.xslf.f;

import org.apache.poi.xslf.parser.A;
import org.apache.poi.xslf.parser.B;
import org.apache.poi.xslf.parser.C;
import org.apache.poi.xslf.parser.D;
import org.apache.poi.xslf.parser.E;
import org.apache.poi.xslf.parser.F;
import org.apache.poi.xslf.parser.G;
import org.apache.poi.xslf.parser.I;
import org.apache.poi.xslf.parser.J;
import org.apache.poi.xslf.parser.K;
import org.apache.poi.xslf.parser.L;
import org.apache.poi.xslf.parser.M;
import org.apache.poi.xslf.parser.N;
import org.apache.poi.xslf.parser.O;
import org.apache.poi.xslf.parser.Q;
import org.apache.poi.xslf.parser.R;
import org.apache.poi.xslf.parser.h;
import org.apache.poi.xslf.parser.i;
import org.apache.poi.xslf.parser.j;
import org.apache.poi.xslf.parser.k;
import org.apache.poi.xslf.parser.l;
import org.apache.poi.xslf.parser.m;
import org.apache.poi.xslf.parser.n;
import org.apache.poi.xslf.parser.o;
import org.apache.poi.xslf.parser.p;
import org.apache.poi.xslf.parser.q;
import org.apache.poi.xslf.parser.r;
import org.apache.poi.xslf.parser.s;
import org.apache.poi.xslf.parser.t;
import org.apache.poi.xslf.parser.u;
import org.apache.poi.xslf.parser.v;
import org.apache.poi.xslf.parser.w;
import org.apache.poi.xslf.parser.x;
import org.apache.poi.xslf.parser.y;
import org.apache.poi.xslf.parser.z;

/**
 * Handler registry filled with the default element handlers; the shared
 * instance is created lazily by {@link #a()}.
 */
public class a extends g
{
    /**
     * Stays null until a() is first called. The field, this class and the static method all use
     * the name a, and Java tells them apart by where each use appears.
     */
    private static a a;

    /**
     * Returns the shared registry. The first call builds it and caches it in the field, and every
     * later call returns that same object. Nothing shown here ever sets the field back to null, so
     * it is built at most once per cache lifetime.
     */
    public static a a()
    {
        if(a == null)
        {
            a = new a();
        }
        return a;
    }

    /**
     * The constructor is public, so new a() still builds a separate registry that is not the one
     * cached by a(). Each run creates a fresh object for every entry below, so no object made here
     * is shared between two instances of this class.
     */
    public a()
    {
        // d.b, d.a and the other d.* classes are written with their full package. In this file a
        // plain a means this class, and a plain b means the class b in this same package.
        a(new org.apache.poi.xslf.d.b(
                org.apache.poi.xslf.e.g.bw));
        // The constants come from several classes: e.g, e.c, e.e, e.f and e.h. A matching short
        // name in two of them refers to two separate fields. For example, e.g.Z here and e.c.Z in
        // the E group are different constants, as are e.g.ce and e.c.ce, and e.g.bW and e.c.bW.
        a(new org.apache.poi.xslf.d.b(
                org.apache.poi.xslf.e.g.Z));
        a(new org.apache.poi.xslf.d.b(
                org.apache.poi.xslf.e.g.aT));
        a(new org.apache.poi.xslf.d.a(
                org.apache.poi.xslf.e.g.aq));
        a(new org.apache.poi.xslf.d.a(
                org.apache.poi.xslf.e.g.bz));
        a(new u(
                org.apache.poi.xslf.e.g.ap));
        a(new u(
                org.apache.poi.xslf.e.c.ba));
        a(new u(
                org.apache.poi.xslf.e.c.aZ));
        // This is the only entry built from an e.e constant. The other u entries use e.g and e.c.
        a(new u(
                org.apache.poi.xslf.e.e.a));

        // e.c.dP is passed here with Q and again with o near the end of the o group. Both calls
        // reach a(...), and this one runs first. Swapping their positions changes the order in
        // which that constant is seen.
        a(new Q(
                org.apache.poi.xslf.e.c.dP));
        a(new Q(
                org.apache.poi.xslf.e.g.ce));
        a(new Q(
                org.apache.poi.xslf.e.c.cn));
        a(new Q(
                org.apache.poi.xslf.e.c.ad));
        a(new Q(
                org.apache.poi.xslf.e.c.ac));

        a(new I(
                org.apache.poi.xslf.e.g.bx));
        a(new I(
                org.apache.poi.xslf.e.g.ar));

        a(new A(
                org.apache.poi.xslf.e.g.aM));
        a(new A(
                org.apache.poi.xslf.e.g.aK));
        a(new A(
                org.apache.poi.xslf.e.g.aH));
        a(new A(
                org.apache.poi.xslf.e.g.aJ));
        a(new A(
                org.apache.poi.xslf.e.g.aI));
        a(new A(
                org.apache.poi.xslf.e.g.D));
        a(new A(
                org.apache.poi.xslf.e.g.G));
        a(new A(
                org.apache.poi.xslf.e.g.H));
        a(new A(
                org.apache.poi.xslf.e.g.F));
        a(new A(
                org.apache.poi.xslf.e.g.E));
        a(new A(
                org.apache.poi.xslf.e.g.C));
        a(new A(
                org.apache.poi.xslf.e.g.aL));
        a(new A(
                org.apache.poi.xslf.e.g.av));
        a(new A(
                org.apache.poi.xslf.e.g.aw));
        a(new A(
                org.apache.poi.xslf.e.g.bt));
        a(new A(
                org.apache.poi.xslf.e.c.dc));
        a(new A(
                org.apache.poi.xslf.e.c.cv));
        a(new A(
                org.apache.poi.xslf.e.c.as));
        a(new A(
                org.apache.poi.xslf.e.c.bj));
        a(new A(
                org.apache.poi.xslf.e.c.bb));
        a(new A(
                org.apache.poi.xslf.e.c.s));
        a(new A(
                org.apache.poi.xslf.e.c.t));
        a(new A(
                org.apache.poi.xslf.e.g.X));
        a(new A(
                org.apache.poi.xslf.e.g.aS));
        a(new A(
                org.apache.poi.xslf.e.c.cE));
        a(new A(
                org.apache.poi.xslf.e.c.dM));
        a(new A(
                org.apache.poi.xslf.e.c.dN));
        a(new A(
                org.apache.poi.xslf.e.g.ad));
        a(new A(
                org.apache.poi.xslf.e.g.bB));
        a(new A(
                org.apache.poi.xslf.e.g.W));
        a(new A(
                org.apache.poi.xslf.e.g.bJ));
        a(new A(
                org.apache.poi.xslf.e.g.af));
        a(new A(
                org.apache.poi.xslf.e.g.bD));

        a(new t(
                org.apache.poi.xslf.e.c.cz));
        a(new t(
                org.apache.poi.xslf.e.c.ap));
        a(new t(
                org.apache.poi.xslf.e.c.g));
        a(new t(
                org.apache.poi.xslf.e.c.u));
        a(new t(
                org.apache.poi.xslf.e.c.ar));
        a(new t(
                org.apache.poi.xslf.e.c.aq));
        a(new t(
                org.apache.poi.xslf.e.c.cw));
        a(new t(
                org.apache.poi.xslf.e.c.aW));
        a(new t(
                org.apache.poi.xslf.e.c.aV));
        a(new t(
                org.apache.poi.xslf.e.c.ct));
        a(new t(
                org.apache.poi.xslf.e.c.cs));
        a(new t(
                org.apache.poi.xslf.e.c.r));
        a(new t(
                org.apache.poi.xslf.e.c.ae));
        a(new t(
                org.apache.poi.xslf.e.c.an));
        a(new t(
                org.apache.poi.xslf.e.c.bQ));
        a(new t(
                org.apache.poi.xslf.e.c.ci));
        a(new t(
                org.apache.poi.xslf.e.c.cD));
        a(new t(
                org.apache.poi.xslf.e.c.cC));
        a(new t(
                org.apache.poi.xslf.e.c.cH));

        a(new p(
                org.apache.poi.xslf.e.c.aG));
        a(new p(
                org.apache.poi.xslf.e.c.aF));
        // Two entries in the p group take e.g constants while the rest take e.c constants. When
        // adding to a group, check which class the new constant lives in.
        a(new p(org.apache.poi.xslf.e.g.aj));
        a(new p(org.apache.poi.xslf.e.g.ai));

        a(new O(
                org.apache.poi.xslf.e.g.bW));
        a(new O(
                org.apache.poi.xslf.e.c.dF));

        a(new h(
                org.apache.poi.xslf.e.c.N));
        a(new h(
                org.apache.poi.xslf.e.c.aQ));
        a(new h(
                org.apache.poi.xslf.e.c.cj));
        a(new h(
                org.apache.poi.xslf.e.c.cm));
        a(new h(
                org.apache.poi.xslf.e.c.cB));
        a(new h(
                org.apache.poi.xslf.e.c.db));

        a(new M(org.apache.poi.xslf.e.g.bG));
        a(new M(org.apache.poi.xslf.e.c.bR));

        a(new G(
                org.apache.poi.xslf.e.c.cT));
        a(new G(
                org.apache.poi.xslf.e.c.v));
        a(new G(
                org.apache.poi.xslf.e.c.q));
        a(new G(
                org.apache.poi.xslf.e.c.cl));
        a(new G(
                org.apache.poi.xslf.e.c.dL));
        a(new G(
                org.apache.poi.xslf.e.c.ab));
        a(new G(
                org.apache.poi.xslf.e.c.bE));
        a(new G(
                org.apache.poi.xslf.e.c.cO));

        a(new L(
                org.apache.poi.xslf.e.c.da));
        a(new L(
                org.apache.poi.xslf.e.c.C));
        a(new L(
                org.apache.poi.xslf.e.c.B));
        a(new L(
                org.apache.poi.xslf.e.c.aH));
        a(new L(
                org.apache.poi.xslf.e.c.al));

        a(
                new y(org.apache.poi.xslf.e.c.bG));
        a(
                new y(org.apache.poi.xslf.e.c.dI));
        a(
                new y(org.apache.poi.xslf.e.c.bJ));
        a(
                new y(org.apache.poi.xslf.e.c.bO));
        a(
                new y(org.apache.poi.xslf.e.c.bK));
        a(
                new y(org.apache.poi.xslf.e.c.bH));
        a(new y(
                org.apache.poi.xslf.e.c.bL));
        a(new y(
                org.apache.poi.xslf.e.c.dq));
        a(new y(
                org.apache.poi.xslf.e.c.bm));
        a(new y(
                org.apache.poi.xslf.e.c.ch));
        a(
                new y(org.apache.poi.xslf.e.c.cP));

        a(new n(
                org.apache.poi.xslf.e.c.cy));
        a(new n(
                org.apache.poi.xslf.e.c.ao));

        a(new q(org.apache.poi.xslf.e.c.cZ));
        a(new q(org.apache.poi.xslf.e.c.aY));
        a(new q(org.apache.poi.xslf.e.c.bi));
        a(new q(org.apache.poi.xslf.e.c.aL));
        a(new q(org.apache.poi.xslf.e.c.ck));
        a(new q(org.apache.poi.xslf.e.c.cu));
        // This is the only e.g constant in the long run of q entries, apart from e.g.u further
        // down.
        a(new q(org.apache.poi.xslf.e.g.l));
        a(new q(
                org.apache.poi.xslf.e.c.aK));
        a(new q(org.apache.poi.xslf.e.c.bl));
        a(new q(org.apache.poi.xslf.e.c.bk));
        a(new q(org.apache.poi.xslf.e.c.bF));
        a(new q(
                org.apache.poi.xslf.e.c.aN));
        a(new q(
                org.apache.poi.xslf.e.c.dB));
        a(new q(
                org.apache.poi.xslf.e.c.I));
        a(new q(
                org.apache.poi.xslf.e.g.u));
        a(new q(
                org.apache.poi.xslf.e.c.H));
        a(new q(
                org.apache.poi.xslf.e.c.dA));
        a(new q(
                org.apache.poi.xslf.e.c.dh));
        a(new q(
                org.apache.poi.xslf.e.c.dj));
        a(new q(
                org.apache.poi.xslf.e.c.D));
        a(new q(
                org.apache.poi.xslf.e.c.aI));

        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.e.c.i));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.e.c.j));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.e.c.k));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.e.c.l));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.e.c.m));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.e.c.n));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.e.c.o));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.e.c.p));
        a(new org.apache.poi.xslf.d.d(
                org.apache.poi.xslf.e.c.h));

        a(
                new o(org.apache.poi.xslf.e.c.F));
        a(
                new o(org.apache.poi.xslf.e.c.G));
        a(
                new o(org.apache.poi.xslf.e.c.M));
        a(new o(
                org.apache.poi.xslf.e.c.af));
        a(new o(
                org.apache.poi.xslf.e.c.ag));
        a(new o(
                org.apache.poi.xslf.e.c.ah));
        a(
                new o(org.apache.poi.xslf.e.c.ai));
        a(
                new o(org.apache.poi.xslf.e.c.ak));
        a(
                new o(org.apache.poi.xslf.e.c.ay));
        a(
                new o(org.apache.poi.xslf.e.c.aA));
        a(new o(
                org.apache.poi.xslf.e.c.aD));
        a(new o(
                org.apache.poi.xslf.e.c.aB));
        a(new o(
                org.apache.poi.xslf.e.c.aC));
        a(new o(
                org.apache.poi.xslf.e.c.aJ));
        a(
                new o(org.apache.poi.xslf.e.c.aX));
        a(
                new o(org.apache.poi.xslf.e.c.bd));
        a(
                new o(org.apache.poi.xslf.e.c.bq));
        a(new o(
                org.apache.poi.xslf.e.c.bv));
        a(new o(
                org.apache.poi.xslf.e.c.co));
        a(new o(
                org.apache.poi.xslf.e.c.cA));
        a(new o(
                org.apache.poi.xslf.e.c.cL));
        a(
                new o(org.apache.poi.xslf.e.c.cM));
        a(new o(
                org.apache.poi.xslf.e.c.cY));
        // This is the second use of e.c.dP. The call with Q earlier in the constructor runs before
        // this one.
        a(
                new o(org.apache.poi.xslf.e.c.dP));

        a(new m(
                org.apache.poi.xslf.e.c.dl));
        a(new m(
                org.apache.poi.xslf.e.c.di));
        a(new m(
                org.apache.poi.xslf.e.c.cU));
        a(new m(
                org.apache.poi.xslf.e.c.cx));
        a(new m(
                org.apache.poi.xslf.e.c.br));
        a(new m(
                org.apache.poi.xslf.e.c.cV));
        a(new m(
                org.apache.poi.xslf.e.c.cW));
        a(
                new m(org.apache.poi.xslf.e.c.dC));
        a(
                new m(org.apache.poi.xslf.e.c.J));
        a(
                new m(org.apache.poi.xslf.e.c.K));
        a(
                new m(org.apache.poi.xslf.e.c.L));
        a(
                new m(org.apache.poi.xslf.e.c.aj));
        a(
                new m(org.apache.poi.xslf.e.c.aU));
        a(new m(
                org.apache.poi.xslf.e.c.bc));
        a(new m(
                org.apache.poi.xslf.e.c.be));
        a(new m(
                org.apache.poi.xslf.e.c.bf));
        a(new m(
                org.apache.poi.xslf.e.c.bg));
        a(
                new m(org.apache.poi.xslf.e.c.bs));
        a(
                new m(org.apache.poi.xslf.e.c.bt));
        a(
                new m(org.apache.poi.xslf.e.c.bu));
        a(
                new m(org.apache.poi.xslf.e.c.by));
        a(new m(
                org.apache.poi.xslf.e.c.bz));
        a(
                new m(org.apache.poi.xslf.e.c.bU));
        a(new m(
                org.apache.poi.xslf.e.c.bV));
        a(new m(
                org.apache.poi.xslf.e.c.bW));
        a(
                new m(org.apache.poi.xslf.e.c.cI));
        a(
                new m(org.apache.poi.xslf.e.c.cJ));
        a(
                new m(org.apache.poi.xslf.e.c.cK));
        a(
                new m(org.apache.poi.xslf.e.c.cQ));
        a(new m(
                org.apache.poi.xslf.e.c.cR));
        a(new m(
                org.apache.poi.xslf.e.c.cS));
        a(new m(org.apache.poi.xslf.e.g.ax));
        a(new m(org.apache.poi.xslf.e.g.be));

        a(new E(
                org.apache.poi.xslf.e.c.cr));
        a(new E(
                org.apache.poi.xslf.e.c.aE));
        a(new E(
                org.apache.poi.xslf.e.c.at));
        a(new E(
                org.apache.poi.xslf.e.c.df));
        a(new E(
                org.apache.poi.xslf.e.c.dg));
        a(new E(
                org.apache.poi.xslf.e.c.Q));
        a(new E(
                org.apache.poi.xslf.e.c.R));
        a(new E(
                org.apache.poi.xslf.e.c.S));
        a(new E(
                org.apache.poi.xslf.e.c.T));
        a(new E(
                org.apache.poi.xslf.e.c.U));
        a(new E(
                org.apache.poi.xslf.e.c.V));
        a(new E(
                org.apache.poi.xslf.e.c.W));
        a(new E(
                org.apache.poi.xslf.e.c.X));
        a(new E(
                org.apache.poi.xslf.e.c.Y));
        a(new E(
                org.apache.poi.xslf.e.c.Z));
        a(new E(
                org.apache.poi.xslf.e.c.aa));
        a(new E(
                org.apache.poi.xslf.e.c.au));
        a(new E(
                org.apache.poi.xslf.e.c.bM));
        a(new E(
                org.apache.poi.xslf.e.c.dd));
        a(new E(
                org.apache.poi.xslf.e.c.de));
        a(new E(
                org.apache.poi.xslf.e.c.do__2));
        a(
                new E(org.apache.poi.xslf.e.c.dn));

        // The second argument runs 0 to 8 in step with the constants e.c.bX through e.c.cf, in the
        // order listed. A new entry after e.c.cf would take 9. Reordering the constants without
        // renumbering them pairs each constant with a different number.
        a(new x(
                org.apache.poi.xslf.e.c.bX, 0));
        a(new x(
                org.apache.poi.xslf.e.c.bY, 1));
        a(new x(
                org.apache.poi.xslf.e.c.bZ, 2));
        a(new x(
                org.apache.poi.xslf.e.c.ca, 3));
        a(new x(
                org.apache.poi.xslf.e.c.cb, 4));
        a(new x(
                org.apache.poi.xslf.e.c.cc, 5));
        a(new x(
                org.apache.poi.xslf.e.c.cd, 6));
        a(new x(
                org.apache.poi.xslf.e.c.ce, 7));
        a(new x(
                org.apache.poi.xslf.e.c.cf, 8));

        // D is built with no constant, as are s, C, k, l, F and K further down. They are the only
        // entries here that take no constructor argument.
        a(new D());

        a(new i(
                org.apache.poi.xslf.e.c.cF));
        a(
                new i(org.apache.poi.xslf.e.c.aR));
        a(
                new i(org.apache.poi.xslf.e.c.P));

        a(
                new j(org.apache.poi.xslf.e.c.cG));
        a(new j(
                org.apache.poi.xslf.e.c.am));
        a(new j(
                org.apache.poi.xslf.e.c.az));
        a(new j(
                org.apache.poi.xslf.e.c.bp));
        a(new j(
                org.apache.poi.xslf.e.c.bo));
        a(new j(
                org.apache.poi.xslf.e.c.dk));
        a(new j(
                org.apache.poi.xslf.e.c.dG));
        // R is used for two constants only, e.c.dH and e.c.dJ, and s right after it takes no
        // argument.
        a(new R(
                org.apache.poi.xslf.e.c.dH));
        a(
                new R(org.apache.poi.xslf.e.c.dJ));
        a(new s());

        a(new w(
                org.apache.poi.xslf.e.c.bC));

        // d.f and d.g each appear exactly once, with e.g.j and e.g.k respectively.
        a(new org.apache.poi.xslf.d.f(
                org.apache.poi.xslf.e.g.j));

        a(new org.apache.poi.xslf.d.g(
                org.apache.poi.xslf.e.g.k));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bN));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bT));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.a));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.b));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.c));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.d));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.e));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.f));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.i));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.R));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.ah));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.aR));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bg));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bh));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.ca));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.A));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.J));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bM));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.M));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.ae));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.T));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bS));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.ay));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bs));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bv));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.by));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bH));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bX));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.K));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.aQ));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.ag));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bC));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bI));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.aD));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.aW));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.B));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.p));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.n));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.o));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.q));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.r));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bV));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.h));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.g));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bU));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.y));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.az));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.al));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bE));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.Q));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bL));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bK));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bZ));

        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.z));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.an));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.aB));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bP));
        a(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bQ));

        // From here to the end of this group, the d.e objects go to b(...) instead of a(...),
        // unlike the long d.e run above. Moving an entry across that boundary changes which
        // inherited method receives it.
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.t));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.L));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.N));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.S));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.V));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.Y));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.aa));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.ab));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.ak));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.aC));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.aU));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.aY));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.aZ));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bb));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bc));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bA));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.bF));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.cb));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.cc));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.cd));
        b(new org.apache.poi.xslf.d.e(
                org.apache.poi.xslf.e.g.cf));

        // This plain b is the class b from this package, not the inherited method b(...) used just
        // above. These three are the only entries built from e.f constants.
        a(new b(
                org.apache.poi.xslf.e.f.a));
        a(new b(
                org.apache.poi.xslf.e.f.b));
        a(new b(
                org.apache.poi.xslf.e.f.c));

        a(
                new N(org.apache.poi.xslf.e.c.dr));
        a(new N(
                org.apache.poi.xslf.e.c.ds));
        a(new N(
                org.apache.poi.xslf.e.c.dt));
        a(
                new N(org.apache.poi.xslf.e.c.dE));
        a(
                new N(org.apache.poi.xslf.e.c.dw));
        a(
                new N(org.apache.poi.xslf.e.c.dx));
        a(new N(
                org.apache.poi.xslf.e.c.bh));

        // These entries come from org.apache.poi.commonxml.b rather than the xslf packages. Their
        // constructor taking one e.c constant must stay compatible with these calls.
        a(new org.apache.poi.commonxml.b.b(
                org.apache.poi.xslf.e.c.dp));
        a(new org.apache.poi.commonxml.b.b(
                org.apache.poi.xslf.e.c.bI));
        a(new org.apache.poi.commonxml.b.b(
                org.apache.poi.xslf.e.c.bP));

        a(new C());

        // k takes no argument, and the d.c entries that follow mix one e.c constant, e.c.cp, in
        // with e.g constants.
        a(new k());
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.bi));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.bl));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.bo));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.aE));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.I));

        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.O));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.P));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.c.cp));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.au));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.bY));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.bO));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.v));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.aP));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.bn));
        a(new org.apache.poi.xslf.d.c(
                org.apache.poi.xslf.e.g.bm));

        a(new l());
        a(new F());
        // J, B, v and r each take e.g constants only. The neighbouring l, F and K take none.
        a(new J(
                org.apache.poi.xslf.e.g.bj));
        a(new J(
                org.apache.poi.xslf.e.g.bk));
        a(new J(
                org.apache.poi.xslf.e.g.bp));
        a(new J(
                org.apache.poi.xslf.e.g.bq));
        a(new K());
        a(new B(
                org.apache.poi.xslf.e.g.aF));
        a(new B(
                org.apache.poi.xslf.e.g.aG));
        a(new v(
                org.apache.poi.xslf.e.g.as));
        a(new v(
                org.apache.poi.xslf.e.g.at));
        a(new r(
                org.apache.poi.xslf.e.g.ac));
        a(
                new r(org.apache.poi.xslf.e.g.am));
        a(
                new r(org.apache.poi.xslf.e.g.w));
        a(
                new r(org.apache.poi.xslf.e.g.x));
        a(
                new r(org.apache.poi.xslf.e.g.aA));
        a(
                new r(org.apache.poi.xslf.e.g.bd));

        // This is the last call, and the only one using a constant from e.h.
        a(new z(org.apache.poi.xslf.e.h.a));
    }
}
