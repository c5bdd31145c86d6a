/*
 * Holds a set of optional properties as boxed Byte, Integer and Short fields plus border, shading
 * and array values, where null means the property has never been set. Each setter that takes a
 * primitive boxes it with valueOf, and each getter returns the field unchanged, so callers must
 * check for null before unboxing. Most getter and setter pairs touch one field only, but two
 * couple fields: v(byte) may also switch on ak, and a(Integer) writes both s and r. The short U is
 * read only as bit flags, through ag, ah and ai. Object and array setters store the reference they
 * are given, so later changes by the caller show through.
 */
package org.apache.poi.hwpf.model.types;

import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.hwpf.usermodel.e;
import org.apache.poi.util.BitField;
import org.apache.poi.util.BitFieldFactory;

public abstract class c {
  /**
   * Masks for the three low bits of U: 0x1 is tested by ag, 0x2 by ah and 0x4 by ai. They are
   * static and shared by all instances, so they hold no per-object state.
   */
  private static BitField V = BitFieldFactory.getInstance(0x1);
  private static BitField W = BitFieldFactory.getInstance(0x2);
  private static BitField X = BitFieldFactory.getInstance(0x4);

  private Byte A;
  private Integer B;
  private Byte C;
  private Byte D;
  private Byte E;
  private Integer F;
  private Integer G;
  private Integer H;
  private Integer I;
  private Integer J;
  private Integer K;
  private Integer L;
  private Integer M;
  private Byte N;
  private Byte O;
  private Byte P;
  private Byte Q;
  private Byte R;
  private Byte S;
  private Integer T;
  private Short U;
  private Byte Y;
  private Byte Z;
  /**
   * Protected, like the array, border and shading fields, so subclasses can read or replace it
   * directly without going through t() or a(...).
   */
  protected org.apache.poi.hwpf.usermodel.c a;
  private Byte aa;
  private Byte ab;
  private Integer ac;
  private Integer ad;
  private Integer ae;
  private Integer af;
  private Integer ag;
  private Integer ah;
  private Byte ai;
  private Byte aj;
  private Byte ak;
  private Byte al;
  private Byte am;
  private Byte an;
  private Byte ao;
  private Byte ap;
  /**
   * b and c have no accessors in this class and are reached only through protected access from
   * subclasses.
   */
  protected byte[] b;
  protected byte[] c;
  protected BorderCode d;
  protected BorderCode e;
  protected BorderCode f;
  protected BorderCode g;
  protected BorderCode h;
  protected BorderCode i;
  /**
   * j_2 and q hold two shading kinds side by side, and setting one leaves the other as it was.
   */
  protected ShadingDescriptor j_2;
  protected org.apache.poi.hwpf.usermodel.a k;
  protected byte[] l;
  protected e m;
  protected int[] n;
  protected int[] o;
  protected byte[] p;
  protected ShadingDescriptor2000 q;
  private Integer r;
  private Integer s;
  private Byte t;
  private Byte u;
  private Byte v;
  private Byte w;
  private Byte x;
  private Byte y;
  private Byte z;

  /**
   * Reads r, which a(int) sets alone and a(Integer) sets together with s; it stays null until one
   * of them runs.
   */
  public final Integer a() {
    return r; }
  public final void a(int value) {
    r = Integer.valueOf(value); }

  public final Byte b() {
    return t; }
  /**
   * The overloads named a write different fields, and the argument's static type decides which
   * one: a(5) stores r, but a((byte) 5) stores t.
   */
  public final void a(byte value) {
    t = Byte.valueOf(value); }

  public final Byte c() {
    return u; }
  public final void b(byte value) {
    u = Byte.valueOf(value); }

  public final Byte d() {
    return v; }
  public final void c(byte value) {
    v = Byte.valueOf(value); }

  public final Byte e() {
    return w; }

  public final void d(byte value) {
    w = Byte.valueOf(value); }

  // The value is not stored.
  public final void e(byte value)
  {
    Byte.valueOf(value);
  }

  // The value is not stored.
  public final void f(byte value) {
    Byte.valueOf(value);
  }

  public final Byte f() {
    return x; }

  public final void g(byte value) {
    x = Byte.valueOf(value); }

  public final Byte g() {
    return y; }

  public final void h(byte value) {
    y = Byte.valueOf(value); }

  public final Byte h() {
    return z; }

  public final void i(byte value) {
    z = Byte.valueOf(value); }

  public final Byte i() {
    return A; }

  public final void j(byte value) {
    A = Byte.valueOf(value); }

  /**
   * Getter and setter names do not match letter for letter: j() reads B, which b(int) writes.
   * Check the field each method touches before pairing them.
   */
  public final Integer j() {
    return B; }
  public final void b(int value) {
    B = Integer.valueOf(value); }

  public final Byte k() {
    return C; }

  public final void k(byte value) {
    C = Byte.valueOf(value); }

  public final Byte l() {
    return D; }
  public final void l(byte value) {
    D = Byte.valueOf(value); }

  public final Byte m() {
    return E; }

  public final void m(byte value) {
    E = Byte.valueOf(value); }

  public final Integer n() {
    return F; }

  public final void c(int value) {
    F = Integer.valueOf(value); }

  public final Integer o() {
    return G; }

  public final void d(int value) {
    G = Integer.valueOf(value); }

  public final Integer p() {
    return H; }

  public final void e(int value) {
    H = Integer.valueOf(value); }

  /**
   * q() reads J, r() reads K and s() reads I; these are written by f(int), g(int) and h(int) in
   * that order.
   */
  public final Integer q() {
    return J; }
  public final void f(int value) {
    J = Integer.valueOf(value); }

  public final Integer r() {
    return K; }
  public final void g(int value) {
    K = Integer.valueOf(value); }

  public final Integer s() {
    return I; }
  public final void h(int value) {
    I = Integer.valueOf(value); }

  public final org.apache.poi.hwpf.usermodel.c t() {
    return a; }

  public final void a(org.apache.poi.hwpf.usermodel.c run) {
    a = run; }

  public final Integer u() {
    return L; }
  public final void i(int value) {
    L = Integer.valueOf(value); }

  public final Integer v() {
    return M; }
  public final void j(int value) {
    M = Integer.valueOf(value); }

  // The value is not stored.
  public final void n(byte value) {
    Byte.valueOf(value);
  }

  // The value is not stored.
  public final void o(byte value) {
    Byte.valueOf(value);
  }

  public final Byte w() {
    return N; }
  public final void p(byte value) {
    N = Byte.valueOf(value); }

  public final Byte x() {
    return O; }
  public final void q(byte value) {
    O = Byte.valueOf(value); }

  public final Byte y() {
    return P; }
  public final void r(byte value) {
    P = Byte.valueOf(value); }

  public final Byte z() {
    return Q; }

  public final void s(byte value) {
    Q = Byte.valueOf(value); }

  public final Byte A() {
    return R; }

  public final void t(byte value) {
    R = Byte.valueOf(value); }

  public final Byte B() {
    return S; }
  public final void u(byte value) {
    S = Byte.valueOf(value); }

  public final Integer C() {
    return T; }
  public final void k(int value) {
    T = Integer.valueOf(value); }

  /**
   * U has no getter, so its bits are seen only through ag, ah and ai. Storing 5 (binary 101) makes
   * ag and ai true and ah false.
   */
  public final void a(short value) {
    U = Short.valueOf(value); }

  public final Byte D() {
    return Y; }
  /**
   * The test is on the signed byte, so (byte) 0x80, which is -128, counts as not positive. Order
   * matters with A(byte): v(3) then A(0) leaves ak at 0, while A(0) then v(3) leaves ak at 1. If
   * ak is already non-zero, for example 4, it is left untouched.
   */
  public final void v(byte value) {
    Y = Byte.valueOf(value);

    // A positive value also switches on ak when it is unset or zero.
    if ((Y.byteValue() > 0) && 
      ((ak == null) || (ak.byteValue() == 0)))
      ak = Byte.valueOf((byte) 1);
  }

  public final Byte E() {
    return Z; }
  public final void w(byte value) {
    Z = Byte.valueOf(value); }

  public final Byte F() {
    return aa; }
  public final void x(byte value) {
    aa = Byte.valueOf(value); }

  public final Byte G() {
    return ab; }

  public final void y(byte value) {
    ab = Byte.valueOf(value); }

  public final Integer H() {
    return ac; }
  public final void l(int value) {
    ac = Integer.valueOf(value); }

  public final Integer I() {
    return ad; }
  public final void m(int value) {
    ad = Integer.valueOf(value); }

  public final Integer J() {
    return ae; }
  public final void n(int value) {
    ae = Integer.valueOf(value); }

  /**
   * K() through O() read d, e, f, g and i; h is written by e(BorderCode) but has no getter here.
   */
  public final BorderCode K() {
    return d; }

  public final void a(BorderCode value) {
    d = value; }

  public final BorderCode L() {
    return e; }

  public final void b(BorderCode value) {
    e = value; }

  public final BorderCode M() {
    return f; }

  public final void c(BorderCode value) {
    f = value; }

  public final BorderCode N() {
    return g; }

  public final void d(BorderCode value) {
    g = value; }

  public final void e(BorderCode value) {
    h = value; }

  public final BorderCode O() {
    return i; }

  public final void f(BorderCode value) {
    i = value; }

  public final Integer P() {
    return af; }

  public final void o(int value) {
    af = Integer.valueOf(value); }

  public final Integer Q() {
    return ag; }

  public final void p(int value) {
    ag = Integer.valueOf(value); }

  public final Integer R() {
    return ah; }
  public final void q(int value) {
    ah = Integer.valueOf(value); }

  /**
   * Yields null whatever setters have run, because no field backs it.
   */
  public final Byte S() {
    return null; }

  public final ShadingDescriptor T() {
    return j_2; }

  public final void a(ShadingDescriptor value) {
    j_2 = value; }

  public final ShadingDescriptor2000 U() {
    return q; }

  public final void a(ShadingDescriptor2000 value) {
    q = value; }

  public final org.apache.poi.hwpf.usermodel.a V() {
    return k; }

  public final void a(org.apache.poi.hwpf.usermodel.a value) {
    k = value; }

  public final Byte W() {
    return ai; }
  public final void z(byte value) {
    ai = Byte.valueOf(value); }

  public final Byte X() {
    return aj; }

  /**
   * Takes a boxed Byte, unlike most setters here, so passing null returns aj to unset.
   */
  public final void a(Byte value) {
    aj = value; }

  public final byte[] Y() {
    return l; }

  public final void a(byte[] value) {
    l = value; }

  public final e Z() {
    return m; }

  public final void a(e value) {
    m = value; }

  /**
   * aa() reads n, set by a(int[]), and ab() reads o, set by b(int[]); the arrays are shared with
   * the caller, not copied.
   */
  public final int[] aa() {
    return n; }
  public final int[] ab() {
    return o; }

  public final void a(int[] value) {
    n = value; }
  public final void b(int[] value) {
    o = value; }

  public final byte[] ac() {
    return p; }

  public final void b(byte[] value) {
    p = value; }

  /**
   * ak is also written as a side effect of v(byte).
   */
  public final Byte ad() {
    return ak; }

  public final void A(byte value) {
    ak = Byte.valueOf(value); }

  public final Byte ae() {
    return al; }

  public final void B(byte value) {
    al = Byte.valueOf(value); }

  public final Byte af() {
    return am; }

  public final void C(byte value) {
    am = Byte.valueOf(value); }

  // Bit tests on U; false while U is unset.
  public final boolean ag() {
    // isSet ANDs the widened short with the mask, so a negative U such as -1 has all three bits
    // set and all three tests return true.
    return U != null ? 
      V.isSet(U.shortValue()) : 
      false;
  }
  public final boolean ah() {
    return U != null ? 
      W.isSet(U.shortValue()) : 
      false;
  }
  public final boolean ai() {
    return U != null ? 
      X.isSet(U.shortValue()) : 
      false;
  }
  public final Byte aj() {
    return an; }

  public final void D(byte value) {
    an = Byte.valueOf(value); }

  public final Byte ak() {
    return ao; }

  public final void E(byte value) {
    ao = Byte.valueOf(value); }

  public final Byte al() {
    return ap; }

  public final void F(byte value) {
    ap = Byte.valueOf(value); }

  // The value is not stored.
  public final void r(int value) {
    Integer.valueOf(value);
  }

  // The value is not stored.
  public final void s(int value) {
    Integer.valueOf(value);
  }

  // The value is not stored.
  public final void t(int value) {
    Integer.valueOf(value);
  }

  /**
   * Reads s, which only a(Integer) writes; that call also overwrites r.
   */
  public final Integer am() {
    return s; }

  // Sets s and r to the same value.
  public final void a(Integer value) {
    // A null argument clears both s and r. A later a(int) changes r alone, so after that the two
    // can differ.
    s = value;

    r = value;
  }
}
