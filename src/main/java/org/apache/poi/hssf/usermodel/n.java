/*
 * Adapts a cell d to the formula engine's cell interface by forwarding each query to the cell. Its
 * o context is built with the cell's workbook and this adapter, so looking up the same cell
 * through it returns this object instead of a new wrapper.
 */
package org.apache.poi.hssf.usermodel;

import org.apache.poi.ssf.b_2;

final class n implements org.apache.poi.ss.formula.g {

     private final d b;
     private final org.apache.poi.ss.formula.i a;

     public n(final d cell) {
         this.b = cell;
         a = new o(cell.a(), this);
     }

     public final d a() {
         return b;
     }

     @Override
     public final boolean b() {
         return b.s();
     }

     @Override
     public final int c() {
         return b.h();
     }

     @Override
     public final int d() {
         return b.e();
     }

     @Override
     public final int e() {
         return b.t();
     }

     @Override
     public final double f() {
         return b.o();
     }

     @Override
     public final int g() {
         return b.c();
     }

     @Override
     public final org.apache.poi.ss.formula.i h() {
         return a;
     }

     @Override
     public final String i() {
         return b.r().a();
     }
     
     @Override
     public final b_2 j() {
         return b;
     }
}
