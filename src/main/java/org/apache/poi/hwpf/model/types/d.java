/*
 * Keeps a further set of optional values as boxed Boolean, Byte and Integer fields, four
 * BorderCode references and two arrays, with null meaning unset. Nearly all setters here take
 * boxed values, so passing null clears a property. R is the one field with a default,
 * Boolean.TRUE, so Q() reports true until g(Boolean) changes it. Getters and setters pair by field
 * rather than by letter, and z() reads no field at all.
 */
package org.apache.poi.hwpf.model.types;

import org.apache.poi.hwpf.usermodel.BorderCode;

public abstract class d
{
  private Integer A;
  private Byte B;
  private Byte C;
  private Integer D;
  private Integer E;
  private Integer F;
  private Integer G;
  private Integer H;
  private Integer I;
  private Integer J;
  private Integer K;
  private Integer L;
  private Integer M;
  private Integer N;
  private Integer O;
  private Integer P;
  private Integer Q;
  private Integer S;
  protected BorderCode a;
  protected BorderCode b;
  protected BorderCode c;
  protected BorderCode d;
  /**
   * e has no accessor in this class and is reached only through protected access from subclasses.
   */
  protected int[] e;
  protected byte[] f;
  private Byte g;
  private Boolean h;
  private Boolean i;
  private Byte j;
  private Boolean k;
  private Byte l;
  private Boolean m;
  private Boolean n;
  private Byte o;
  private Byte p;
  private Integer q;
  private Integer r;
  private Integer s;
  private Integer t;
  private Boolean u;
  private Byte v;
  private Integer w;
  private Integer x;
  private Integer y;
  private Integer z;
  /**
   * A newly built object therefore reads true from Q(), while every other Boolean getter reads
   * null.
   */
  private Boolean R = Boolean.TRUE;

  public final Byte a() {
    return g; }
  /**
   * The only setter here that takes a primitive. Because it boxes the byte, g cannot be set back
   * to null through it.
   */
  public final void a(byte value) {
    g = Byte.valueOf(value); }

  public final Boolean b() {
    return h; }
  /**
   * The overloads a(byte), a(Boolean), a(Byte), a(Integer), a(BorderCode) and a(byte[]) each write
   * a different field. A bare null literal is ambiguous between them, so pass a typed null such as
   * (Boolean) null.
   */
  public final void a(Boolean value) {
    h = value; }

  public final Boolean c() {
    return i; }
  public final void b(Boolean value) {
    i = value; }

  public final Byte d() {
    return j; }

  public final void a(Byte value) {
    j = value; }

  public final Boolean e() {
    return k; }
  public final void c(Boolean value) {
    k = value; }

  public final Byte f() {
    return l; }

  public final void b(Byte value) {
    l = value; }

  public final Boolean g() {
    return m; }
  public final void d(Boolean value) {
    m = value; }

  public final Boolean h() {
    return n; }
  public final void e(Boolean value) {
    n = value; }

  public final Byte i() {
    return o; }

  public final void c(Byte value) {
    o = value; }

  public final Byte j() {
    return p; }
  public final void d(Byte value) {
    p = value; }

  public final Integer k() {
    return q; }
  public final void a(Integer value) {
    q = value; }

  public final Integer l() {
    return r; }

  public final void b(Integer value) {
    r = value; }

  public final Integer m() {
    return s; }

  public final void c(Integer value) {
    s = value; }

  public final Integer n() {
    return t; }

  public final void d(Integer value) {
    t = value; }

  public final Boolean o() {
    return u; }

  public final void f(Boolean value) {
    u = value; }

  public final Byte p() {
    return v; }

  public final void e(Byte value) {
    v = value; }

  public final Integer q() {
    return w; }

  public final void e(Integer value) {
    w = value; }

  public final Integer r() {
    return x; }
  public final void f(Integer value) {
    x = value; }

  public final Integer s() {
    return y; }

  public final void g(Integer value) {
    y = value; }

  /**
   * t() through w() read a, b, c and d in order, and each is set by the setter of the same letter,
   * a(BorderCode) through d(BorderCode).
   */
  public final BorderCode t() {
    return a; }

  public final void a(BorderCode value) {
    a = value; }

  public final BorderCode u() {
    return b; }

  public final void b(BorderCode value) {
    b = value; }

  public final BorderCode v() {
    return c; }

  public final void c(BorderCode value) {
    c = value; }

  public final BorderCode w() {
    return d; }

  public final void d(BorderCode value) {
    d = value; }

  /**
   * x() reads z and y() reads A. From A() onward, each capital-letter getter reads the field one
   * letter later; for example, C() reads D and P() reads Q.
   */
  public final Integer x() {
    return z; }

  public final void h(Integer value) {
    z = value; }

  public final Integer y() {
    return A; }

  public final void i(Integer value) {
    A = value; }

  public final Integer z()
  {
    // Returns null whatever has been set, because no field backs it.
    return null; }

  public final Byte A() {
    return B; }
  public final void f(Byte value) {
    B = value; }

  public final Byte B() {
    return C; }

  public final void g(Byte value) {
    C = value; }

  public final Integer C() {
    return D; }

  public final void j(Integer value) {
    D = value; }

  public final Integer D() {
    return E; }
  public final void k(Integer value) {
    E = value; }

  public final Integer E() {
    return F; }

  public final void l(Integer value) {
    F = value; }

  public final Integer F() {
    return G; }
  public final void m(Integer value) {
    G = value; }

  public final Integer G() {
    return H; }

  public final void n(Integer value) {
    H = value; }

  public final Integer H() {
    return I; }

  public final void o(Integer value) {
    I = value; }

  public final Integer I() {
    return J; }

  public final void p(Integer value) {
    J = value; }

  public final Integer J() {
    return K; }
  public final void q(Integer value) {
    K = value; }

  public final Integer K() {
    return L; }

  public final void r(Integer value) {
    L = value; }

  public final Integer L() {
    return M; }

  public final void s(Integer value) {
    M = value; }

  public final Integer M() {
    return N; }

  public final void t(Integer value) {
    N = value; }

  public final Integer N() {
    return O; }

  public final void u(Integer value) {
    O = value; }

  public final Integer O() {
    return P; }
  public final void v(Integer value) {
    P = value; }

  public final Integer P() {
    return Q; }
  public final void w(Integer value) {
    Q = value; }

  /**
   * Passing null to g(Boolean) replaces the TRUE default, after which Q() yields null rather than
   * true.
   */
  public final Boolean Q() {
    return R; }
  public final void g(Boolean value) {
    R = value; }

  public final Integer R() {
    return S; }
  public final void x(Integer value) {
    S = value; }

  /**
   * Returns f by reference, so changes to the returned array alter the stored bytes.
   */
  public final byte[] S() {
    return f; }

  public final void a(byte[] value) {
    f = value; }
}
