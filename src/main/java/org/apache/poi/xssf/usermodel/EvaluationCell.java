package org.apache.poi.xssf.usermodel;

import org.apache.poi.ssf.b_2;

/**
 * Adapter that presents an XPOICell to the formula evaluator. Each getter reads straight from the cell.
 */
final class EvaluationCell implements org.apache.poi.ss.formula.g {
   private final XPOICell cell;
   private final org.apache.poi.ss.formula.i formulaRef;

   public EvaluationCell(XPOICell cell2, EvaluationSheet evaluationSheet) {
      this.cell = cell2;
      this.formulaRef = evaluationSheet;
   }

   public EvaluationCell(XPOICell cell2) {
      // Builds a new EvaluationSheet from the cell's sheet on every call, so cells made this way never
      // share a sheet wrapper.
      this(cell2, new EvaluationSheet(cell2.getSheet()));
   }

   public final XPOICell getCell() {
      return this.cell;
   }

   @Override
   public final boolean b() {
      return this.cell.w();
   }

   @Override
   public final int c() {
      return this.cell.h();
   }

   @Override
   public final int d() {
      return this.cell.f();
   }

   @Override
   public final int e() {
      return this.cell.t();
   }

   @Override
   public final double f() {
      return this.cell.o();
   }

   @Override
   public final int g() {
      // Shifts c() down by one. For example, a c() of 1 gives 0.
      return this.cell.c() - 1;
   }

   @Override
   public final org.apache.poi.ss.formula.i h() {
      return this.formulaRef;
   }

   @Override
   public final String i() {
      return this.cell.q();
   }

   @Override
   public final b_2 j() {
      return this.cell;
   }
}
